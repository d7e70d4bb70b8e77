/*
 * Provides an on-screen keypad that edits a whole number, held as a digit string, and hands it to
 * a NumberInputListener. A constructor seeds the string from the starting value and an optional
 * cap. initData sets the shared click handler on every key. That handler appends digits and clamps
 * them to the cap, clears the entry, or sends the string with the caller's inputType and
 * dismisses. setOnNumberInputListener must be called before the send key is pressed, because the
 * handler calls the listener without a null check.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.myhttplibrary.utils.MyUtils;

public class NumberInputDialog extends Dialog {

    /**
     * Type code from the caller, returned unchanged with the result so that one listener can serve
     * several fields.
     */
    private int nowInputType = 0;
    /**
     * Upper limit on the entered value. A value of 0, which the four-argument constructor leaves
     * in place, means no limit.
     */
    private int maxNum = 0;

    /**
     * The number being edited, held as the text shown on screen. Construction sets it to a whole
     * number, and no later step leaves it empty.
     */
    private String editPrice = "";
    /**
     * Hint text from the caller. When it is empty, the title row is also where the cap warning
     * appears.
     */
    private String tipTitle = "";

    private TextView dialog_pi_number_input_price = null;
    private TextView dialog_pi_number_input_title = null;

    private Button dialog_pi_number_input_num_c = null;
    private Button dialog_pi_number_input_num_0 = null;
    private Button dialog_pi_number_input_num_1 = null;
    private Button dialog_pi_number_input_num_2 = null;
    private Button dialog_pi_number_input_num_3 = null;
    private Button dialog_pi_number_input_num_4 = null;
    private Button dialog_pi_number_input_num_5 = null;
    private Button dialog_pi_number_input_num_6 = null;
    private Button dialog_pi_number_input_num_7 = null;
    private Button dialog_pi_number_input_num_8 = null;
    private Button dialog_pi_number_input_num_9 = null;

    private NumberInputListener numberInputCallback = null;

    public NumberInputDialog(Context context,int inputType,int max,String orign,final String tipText) {
        super(context);

        nowInputType = inputType;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_number_input);

        // The int cast truncates whatever str2float returns toward zero, so a starting value of
        // 12.7 becomes "12" and any fraction is dropped.
        editPrice = ""+(int)MyUtils.str2float(orign);
        tipTitle = tipText;
        maxNum = max;

        initData();
    }

    /**
     * Builds the keypad with no cap, because maxNum keeps its default of 0.
     */
    public NumberInputDialog(Context context,int inputType,String orign,final String tipText) {
        super(context);

        nowInputType = inputType;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_number_input);

        editPrice = ""+(int)MyUtils.str2float(orign);
        tipTitle = tipText;

        initData();

    }

    private void initData() {
        dialog_pi_number_input_num_c = findViewById(R.id.dialog_pi_number_input_num_c);
        dialog_pi_number_input_num_0 = findViewById(R.id.dialog_pi_number_input_num_0);
        dialog_pi_number_input_num_1 = findViewById(R.id.dialog_pi_number_input_num_1);
        dialog_pi_number_input_num_2 = findViewById(R.id.dialog_pi_number_input_num_2);
        dialog_pi_number_input_num_3 = findViewById(R.id.dialog_pi_number_input_num_3);
        dialog_pi_number_input_num_4 = findViewById(R.id.dialog_pi_number_input_num_4);
        dialog_pi_number_input_num_5 = findViewById(R.id.dialog_pi_number_input_num_5);
        dialog_pi_number_input_num_6 = findViewById(R.id.dialog_pi_number_input_num_6);
        dialog_pi_number_input_num_7 = findViewById(R.id.dialog_pi_number_input_num_7);
        dialog_pi_number_input_num_8 = findViewById(R.id.dialog_pi_number_input_num_8);
        dialog_pi_number_input_num_9 = findViewById(R.id.dialog_pi_number_input_num_9);
        dialog_pi_number_input_price = findViewById(R.id.dialog_pi_number_input_price);
        dialog_pi_number_input_title = findViewById(R.id.dialog_pi_number_input_title);
        Button dialog_pi_number_input_sendout = findViewById(R.id.dialog_pi_number_input_sendout);

        // Each digit key carries its own value as a tag, so the shared handler can read the digit
        // without a separate case per key.
        dialog_pi_number_input_num_0.setTag(0);
        dialog_pi_number_input_num_1.setTag(1);
        dialog_pi_number_input_num_2.setTag(2);
        dialog_pi_number_input_num_3.setTag(3);
        dialog_pi_number_input_num_4.setTag(4);
        dialog_pi_number_input_num_5.setTag(5);
        dialog_pi_number_input_num_6.setTag(6);
        dialog_pi_number_input_num_7.setTag(7);
        dialog_pi_number_input_num_8.setTag(8);
        dialog_pi_number_input_num_9.setTag(9);

        // Every key, including send and clear, uses this one handler, which switches on the view
        // id.
        dialog_pi_number_input_num_0.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_num_1.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_num_2.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_num_3.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_num_4.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_num_5.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_num_6.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_num_7.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_num_8.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_num_9.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_sendout.setOnClickListener(m_Click_ProudcutListener);
        dialog_pi_number_input_num_c.setOnClickListener(m_Click_ProudcutListener);

        dialog_pi_number_input_price.setText(editPrice);

        // The title row is shown only when there is hint text.
        if(tipTitle.length()==0){
            dialog_pi_number_input_title.setVisibility(View.GONE);
        }else{
            dialog_pi_number_input_title.setVisibility(View.VISIBLE);
            dialog_pi_number_input_title.setText(tipTitle);
        }
    }

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.dialog_pi_number_input_num_0:
                case R.id.dialog_pi_number_input_num_1:
                case R.id.dialog_pi_number_input_num_2:
                case R.id.dialog_pi_number_input_num_3:
                case R.id.dialog_pi_number_input_num_4:
                case R.id.dialog_pi_number_input_num_5:
                case R.id.dialog_pi_number_input_num_6:
                case R.id.dialog_pi_number_input_num_7:
                case R.id.dialog_pi_number_input_num_8:
                case R.id.dialog_pi_number_input_num_9:
                    // The Integer tag is converted back to an int through its string form.
                    int addNum = Integer.valueOf(""+v.getTag());
                    // Keeps a single leading zero. Pressing 0 on "0" leaves "0", and pressing 5 on
                    // "0" replaces it to give "5". Otherwise the digit is appended, so "12"
                    // followed by 3 gives "123".
                    if(editPrice.length()==0||(editPrice.equals("0")&&addNum==0)){
                        editPrice = "0";
                    }else{
                        if(editPrice.equals("0"))
                            editPrice = "";
                        editPrice += addNum;
                    }
                    // With maxNum 100, pressing 9 on "99" gives 999, which is clamped to "100".
                    // The warning text appears only when no hint was given.
                    if(maxNum>0){
                        if(MyUtils.str2int(editPrice)>maxNum){
                            editPrice=""+maxNum;

                            if(tipTitle.length()==0) {
                                dialog_pi_number_input_title.setVisibility(View.VISIBLE);
                                dialog_pi_number_input_title.setText("最多...");
                            }

                        }else{
                            // A digit press that stays within the cap, or any digit press when
                            // there is no cap, hides the title row, including the caller's hint.
                            dialog_pi_number_input_title.setVisibility(View.GONE);
                        }
                    }else {
                        dialog_pi_number_input_title.setVisibility(View.GONE);
                    }
                    reflashPrice();
                    break;
                case R.id.dialog_pi_number_input_num_c:
                    // Clearing resets the entry to "0" but leaves the title row's visibility
                    // unchanged.
                    editPrice = "0";

                    reflashPrice();
                    break;
                case R.id.dialog_pi_number_input_sendout:
                    // Sends the raw digit string, not a parsed number, together with the type code
                    // given at construction.
                    numberInputCallback.onNumberInputClick(nowInputType,editPrice);
                    dismiss();
                    break;
            }
        }
    };

    public void setOnNumberInputListener(NumberInputListener cb){
        numberInputCallback = cb;
    }

    private void reflashPrice() {
        dialog_pi_number_input_price.setText(editPrice);
    }

}
