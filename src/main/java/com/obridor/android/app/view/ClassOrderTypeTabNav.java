/*
 * Shows three tabs for choosing how classes are ordered: by date, teacher or language. init
 * inflates the layout into this frame and wires all three tabs to one click listener. A click
 * highlights the tapped tab through changeTab and passes the matching Consts.CLASS_ORDER_TYPE
 * value, 1 to 3, to the listener. setListener must be called before any tap, because the click
 * handler calls the listener without a null check. setListener also marks the date tab as selected
 * without notifying the listener.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_CommTabchose;
import com.obridor.android.app.utils.Consts;

public class ClassOrderTypeTabNav extends FrameLayout {


    /**
     * Stays null until setListener is called; onClick calls it directly.
     */
    private Listener_CommTabchose mListener_CommTabchose = null;

    private TextView view_class_order_type_tab_1;
    private TextView view_class_order_type_tab_2;
    private TextView view_class_order_type_tab_3;
    public ClassOrderTypeTabNav(Context context) {
        super(context);
        init();
    }

    public ClassOrderTypeTabNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() { // Inflate layout后，LayoutInflater会依据你的Layout资源，
        //帮你填充(new)一个全新的View，书面上的话就叫inflate了。
        this.inflate(getContext(), R.layout.view_class_order_type_tab,
                this);

        // These lookups need the inflate above to have added the layout's views as children of
        // this view.
        view_class_order_type_tab_1 = findViewById(R.id.view_class_order_type_tab_1);
        view_class_order_type_tab_2 = findViewById(R.id.view_class_order_type_tab_2);
        view_class_order_type_tab_3 = findViewById(R.id.view_class_order_type_tab_3);

        //event init
        view_class_order_type_tab_1.setOnClickListener(m_Click_ProudcutListener);
        view_class_order_type_tab_2.setOnClickListener(m_Click_ProudcutListener);
        view_class_order_type_tab_3.setOnClickListener(m_Click_ProudcutListener);

    }

    public void setListener(Listener_CommTabchose mListener_CommTabchose) {
        this.mListener_CommTabchose = mListener_CommTabchose;

        view_class_order_type_tab_1.setBackgroundResource(0);
        view_class_order_type_tab_2.setBackgroundResource(0);
        view_class_order_type_tab_3.setBackgroundResource(0);

        // Tab 1 is the date ordering, the same one the first tab reports when tapped.
        changeTab(1);
    }


    private OnClickListener m_Click_ProudcutListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.view_class_order_type_tab_1:
                    changeTab(1);
                    // Tab number and constant value match: tab 1 reports 1, tab 2 reports 2 and
                    // tab 3 reports 3.
                    mListener_CommTabchose.onTabClick(Consts.CLASS_ORDER_TYPE_date);
                    break;
                case R.id.view_class_order_type_tab_2:
                    changeTab(2);
                    mListener_CommTabchose.onTabClick(Consts.CLASS_ORDER_TYPE_teacher);
                    break;
                case R.id.view_class_order_type_tab_3:
                    changeTab(3);
                    mListener_CommTabchose.onTabClick(Consts.CLASS_ORDER_TYPE_lang);
                    break;
            }
        }
    };

    /**
     * Clears all three backgrounds first so that only one tab is highlighted; a type other than 1,
     * 2 or 3 leaves none highlighted.
     */
    public void changeTab(int type) {


        view_class_order_type_tab_1.setBackgroundResource(0);
        view_class_order_type_tab_2.setBackgroundResource(0);
        view_class_order_type_tab_3.setBackgroundResource(0);


        switch (type) {

            case 1:
                view_class_order_type_tab_1.setBackgroundResource(R.drawable.bg_shape_rec_gr);
                break;

            case 2:
                view_class_order_type_tab_2.setBackgroundResource(R.drawable.bg_shape_rec_gr);
                break;
            case 3:
                view_class_order_type_tab_3.setBackgroundResource(R.drawable.bg_shape_rec_gr);
                break;
        }
    }

}
