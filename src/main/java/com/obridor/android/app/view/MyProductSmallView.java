/*
 * Renders a compact product tile with no listener. initValue logs the model, sets the title, and
 * builds the points line from two string resources around the point value. It also loads the
 * model's Photo into the picture, sets the language badge and always shows the play icon. init,
 * which both constructors run, must have found the views first.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.model.ProductModel;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.MultiShapeView;

public class MyProductSmallView extends FrameLayout
{

	public MyProductSmallView(Context context)
	{
		super(context);
		this.init();
	}

	public MyProductSmallView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init();
	}

	private ProductModel productModel;

	private MultiShapeView view_product_small_pic;
	private MarkTextView view_product_small_MarkTextView1;
	private ImageView view_product_small_play;
	private TextView view_product_small_point;
	private TextView view_product_small_title;

	private void init()
	{
		inflate(getContext(), R.layout.view_product_small, this);
		this.view_product_small_play = this.findViewById(R.id.view_product_small_play);
		this.view_product_small_pic = this.findViewById(R.id.view_product_small_pic);
		this.view_product_small_MarkTextView1 = this.findViewById(R.id.view_product_small_MarkTextView1);
		this.view_product_small_point = this.findViewById(R.id.view_product_small_point);
		this.view_product_small_title = this.findViewById(R.id.view_product_small_title);

	}

	public void initValue(ProductModel productModel)
	{
		this.productModel = productModel;

		// Logging touches the model first, so a null model fails before any view is set.
		MyLog.d("productModel.ProductTitle===> " + this.productModel.ProductTitle);
		MyLog.d("productModel.Photo===> " + this.productModel.Photo);

		this.view_product_small_title.setText(this.productModel.ProductTitle);

		// The text is the prod_8 string, the point value and the prod_9 string joined with nothing
		// added between them. For example, a point value of 50 puts "50" between the two resource
		// texts.
		this.view_product_small_point.setText(getResources().getString(R.string.prod_8) + this.productModel.point + getResources().getString(R.string.prod_9));

		// The picture comes from Photo, not from ProductImg as on the grid card.
		this.view_product_small_pic.setHeadUrl(this.productModel.Photo);
		this.view_product_small_MarkTextView1.setData(1, this.productModel.ProductLanguage);
		// The play icon is made visible on every bind, whatever the model holds.
		this.view_product_small_play.setVisibility(View.VISIBLE);

	}

}
