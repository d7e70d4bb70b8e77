/*
 * Renders a product card in one of two modes chosen by isMy. Owned products show the play icon and
 * a day count between two fixed labels. Other products hide the play icon and show the point value
 * between labels picked by MyApplication.PAY_BY_CASH. initValue stores the listener, model and
 * flag, then fills every view, so init must have run first; both constructors ensure this.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MyRowEditView;
import com.obridor.android.app.model.ProductModel;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.MultiShapeView;

public class MyProductGridView extends FrameLayout
{

	public MyProductGridView(Context context)
	{
		super(context);
		this.init();
	}

	public MyProductGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init();
	}

	private TextView view_product_grid_title;
	private TextView view_product_grid_teacher;
	private TextView view_product_grid_tt1;
	private TextView view_product_grid_tt2;
	private TextView view_product_grid_tt3;
	private MarkTextView view_product_grid_MarkTextView1;
	private MultiShapeView view_product_grid_head;
	private MultiShapeView view_product_grid_pic;
	private ImageView view_product_grid_play;

	/**
	 * initValue stores this listener, but no view in this class reads it.
	 */
	private Listener_MyRowEditView mListener_MyRowEditView = null;

	private ProductModel productModel;
	private boolean isMy = false;

	private void init()
	{
		inflate(getContext(), R.layout.view_product_grid, this);

		this.view_product_grid_tt1 = this.findViewById(R.id.view_product_grid_tt1);
		this.view_product_grid_tt2 = this.findViewById(R.id.view_product_grid_tt2);
		this.view_product_grid_tt3 = this.findViewById(R.id.view_product_grid_tt3);

		this.view_product_grid_play = this.findViewById(R.id.view_product_grid_play);
		this.view_product_grid_pic = this.findViewById(R.id.view_product_grid_pic);
		this.view_product_grid_head = this.findViewById(R.id.view_product_grid_head);
		this.view_product_grid_MarkTextView1 = this.findViewById(R.id.view_product_grid_MarkTextView1);
		this.view_product_grid_teacher = this.findViewById(R.id.view_product_grid_teacher);
		this.view_product_grid_title = this.findViewById(R.id.view_product_grid_title);
	}

	public void initValue(final Listener_MyRowEditView mListener_MyRowEditView, ProductModel productModel, boolean isMy)
	{
		this.mListener_MyRowEditView = mListener_MyRowEditView;
		this.productModel = productModel;
		this.isMy = isMy;

		// The log line is the first to use the model, so a null productModel fails here before any
		// view is changed.
		MyLog.d("productModel.ProductTitle===> " + this.productModel.ProductTitle);

		this.view_product_grid_title.setText(this.productModel.ProductTitle);
		this.view_product_grid_teacher.setText(this.productModel.ProductTeacher);
		this.view_product_grid_pic.setHeadUrl(this.productModel.ProductImg);
		this.view_product_grid_head.setHeadUrl(this.productModel.Photo);

		// The language badge uses setData with a numeric argument, whereas the lesson rows pass a
		// drawable to setData2.
		this.view_product_grid_MarkTextView1.setData(1, this.productModel.ProductLanguage);

		if (isMy)
		{
			this.view_product_grid_play.setVisibility(View.VISIBLE);
			this.view_product_grid_tt1.setText(getResources().getString(R.string.pr_3));
			this.view_product_grid_tt3.setText(getResources().getString(R.string.pr_4));

			// Appending "" makes setText receive a String. A plain number would be taken as a
			// string resource id by setText(int).
			this.view_product_grid_tt2.setText(this.productModel.ProductDayNum + "");
		}else{
			this.view_product_grid_play.setVisibility(View.GONE);
			// The global flag is read at bind time, so cards bound before it changes keep their
			// old labels until they are bound again.
			if(MyApplication.PAY_BY_CASH ){
				this.view_product_grid_tt1.setText(getResources().getString(R.string.pr_1a));
				this.view_product_grid_tt3.setText(getResources().getString(R.string.pr_2a));
			}else{
				this.view_product_grid_tt1.setText(getResources().getString(R.string.pr_1));
				this.view_product_grid_tt3.setText(getResources().getString(R.string.pr_2));
			}
			
			// The point value is shown as text in the same way as the day count above.
			this.view_product_grid_tt2.setText(this.productModel.point + "");
		}
	}

}
