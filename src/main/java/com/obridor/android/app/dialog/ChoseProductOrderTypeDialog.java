/*
 * Offers four product sort orders as text views and reports the picked one as a code from 1 to 4
 * through Listener_ChoseItemView. The constructor wires one shared click listener to all four
 * views and then highlights the current OrderType via changeOrder. Codes map the same way in both
 * directions: 1 to ProductDayNum, 2 to LessonLevel, 3 to ProducTeacher and 4 to ProductTitle. A
 * code returned here can therefore be passed back as OrderType the next time the dialog is built.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_ChoseItemView;

/**
 * 选择 产品 排序方式
 */
public class ChoseProductOrderTypeDialog extends Dialog {

	private TextView dialog_chose_product_order_type_ProductDayNum;
	private TextView dialog_chose_product_order_type_LessonLevel;
	private TextView dialog_chose_product_order_type_ProducTeacher;
	private TextView dialog_chose_product_order_type_ProductTitle;

	/**
	 * Kept to look up text colours in changeOrder.
	 */
	private Context context;

	/**
	 * Every option click calls this without a null check, so it must be non-null.
	 */
	private Listener_ChoseItemView mListener_ChoseItemView;

	public ChoseProductOrderTypeDialog(final Context context,
			Listener_ChoseItemView mListener_ChoseItemView, final int OrderType) {
		super(context);
		this.context = context;
		this.mListener_ChoseItemView = mListener_ChoseItemView;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_chose_product_order_type);
		dialog_chose_product_order_type_ProductDayNum = findViewById(R.id.dialog_chose_product_order_type_ProductDayNum);
		dialog_chose_product_order_type_LessonLevel = findViewById(R.id.dialog_chose_product_order_type_LessonLevel);
		dialog_chose_product_order_type_ProducTeacher = findViewById(R.id.dialog_chose_product_order_type_ProducTeacher);
		dialog_chose_product_order_type_ProductTitle = findViewById(R.id.dialog_chose_product_order_type_ProductTitle);

		dialog_chose_product_order_type_ProductDayNum
				.setOnClickListener(m_Click_ProudcutListener);
		dialog_chose_product_order_type_LessonLevel
				.setOnClickListener(m_Click_ProudcutListener);
		
		dialog_chose_product_order_type_ProducTeacher
				.setOnClickListener(m_Click_ProudcutListener);

		dialog_chose_product_order_type_ProductTitle
				.setOnClickListener(m_Click_ProudcutListener);
	

		// Runs last, after all four views have been found, because changeOrder touches each of
		// them.
		changeOrder(OrderType);
	}

	/**
	 * 根据传入参数重置选中项
	 * 
	 * @param orderType
	 */

	private void changeOrder(int orderType) {
		// Every option is first cleared to inactive and the base colour, so at most one stays
		// highlighted. A code outside 1..4 leaves all four cleared.
		dialog_chose_product_order_type_ProductDayNum.setActivated(false);
		dialog_chose_product_order_type_LessonLevel.setActivated(false);
		dialog_chose_product_order_type_ProducTeacher.setActivated(false);
		dialog_chose_product_order_type_ProductTitle.setActivated(false);

		dialog_chose_product_order_type_ProductDayNum.setTextColor(context
				.getResources().getColor(R.color.base_system_color11));
		dialog_chose_product_order_type_LessonLevel.setTextColor(context
				.getResources().getColor(R.color.base_system_color11));
		dialog_chose_product_order_type_ProducTeacher.setTextColor(context
				.getResources().getColor(R.color.base_system_color11));
		dialog_chose_product_order_type_ProductTitle.setTextColor(context
				.getResources().getColor(R.color.base_system_color11));

		switch (orderType) {
		case 1:
			// The activated state and the white text mark the current order; for example,
			// OrderType 2 highlights LessonLevel.
			dialog_chose_product_order_type_ProductDayNum.setActivated(true);
			dialog_chose_product_order_type_ProductDayNum.setTextColor(context
					.getResources().getColor(R.color.white));
			break;
		case 2:
			dialog_chose_product_order_type_LessonLevel.setActivated(true);
			dialog_chose_product_order_type_LessonLevel.setTextColor(context
					.getResources().getColor(R.color.white));
			break;
		case 3:
			dialog_chose_product_order_type_ProducTeacher.setActivated(true);
			dialog_chose_product_order_type_ProducTeacher.setTextColor(context
					.getResources().getColor(R.color.white));
			break;
		case 4:
			dialog_chose_product_order_type_ProductTitle.setActivated(true);
			dialog_chose_product_order_type_ProductTitle.setTextColor(context
					.getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	/**
	 * Matches the clicked view's id, reports its code and closes the dialog; clicks from any other
	 * view do nothing. The highlight is not updated here, since the dialog closes at once.
	 */
	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.dialog_chose_product_order_type_ProductDayNum:
				mListener_ChoseItemView.onItemChose(1);
				dismiss();
				break;
			case R.id.dialog_chose_product_order_type_LessonLevel:
				mListener_ChoseItemView.onItemChose(2);
				dismiss();
				break;
			case R.id.dialog_chose_product_order_type_ProducTeacher:
				mListener_ChoseItemView.onItemChose(3);
				dismiss();
				break;
			case R.id.dialog_chose_product_order_type_ProductTitle:
				mListener_ChoseItemView.onItemChose(4);
				dismiss();
				break;
			default:
				break;
			}
		}
	};

}
