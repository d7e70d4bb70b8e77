/*
 * Lets the user pick one string from an array on a non-cyclic wheel and returns the string and its
 * index to a listener on confirm. choseStr and choseIndex start at the first entry and are
 * rewritten by the wheel's selection callback. Cancel dismisses without a callback, and the nested
 * ArrayWheelAdapter feeds the list to the wheel.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_WheelChoseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 選擇 
 */
public class WheelChoseDialog extends Dialog {
	
	private Listener_WheelChoseDialog mListener_WheelChoseDialog;
	
	private String 	choseStr;
	private int 		choseIndex = 0;
	
	public WheelChoseDialog(Context context, final Listener_WheelChoseDialog _mListener_WheelChoseDialog, String title, final String[] listStr) {
		
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wheel_chose);
		
		// listStr needs at least one entry, because an empty array throws here. If the wheel is
		// never moved, confirm reports this first entry with index 0.
		choseStr = listStr[0];
		
		mListener_WheelChoseDialog = _mListener_WheelChoseDialog;
		
		WheelView dialog_wheel_chose_wheelview = findViewById(R.id.dialog_wheel_chose_wheelview);

		dialog_wheel_chose_wheelview.setCyclic(false);	
		
		// The list copies listStr in the same order, so an index the wheel reports from the
		// adapter also fits listStr.
		List<String> list = new ArrayList<>();
		
		for (String jstr : listStr) {
			list.add(jstr);
		}
		
		dialog_wheel_chose_wheelview.setAdapter(new ArrayWheelAdapter<>(list));	
		
		dialog_wheel_chose_wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int index) {				
				
				// The index goes straight into listStr, so this relies on the wheel reporting
				// indexes inside the adapter's count.
				choseStr = listStr[index];
				choseIndex = index;
			
			}
		});

		TextView dialog_wheel_chose_title = findViewById(R.id.dialog_wheel_chose_title);
		dialog_wheel_chose_title.setText(title);
		
		TextView dialog_wheel_chose_cancel = findViewById(R.id.dialog_wheel_chose_cancel);
		dialog_wheel_chose_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		
		TextView dialog_wheel_chose_confirm = findViewById(R.id.dialog_wheel_chose_confirm);
		dialog_wheel_chose_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListener_WheelChoseDialog.onItemSelect(choseStr, choseIndex);
				dismiss();
			}
		});		
		
	}

	/**
	 * A non-static inner class, so each instance belongs to a dialog instance; it reads items
	 * straight from the given list.
	 */
	public class ArrayWheelAdapter<T> implements WheelAdapter {
		
	    // items
	    private List<T> items;

	    public ArrayWheelAdapter(List<T> items) {
	        this.items = items;
	    }

	    @Override
	    public Object getItem(int index) {
	        // An out-of-range index returns "" instead of throwing.
	        if (index >= 0 && index < items.size()) {
	            return items.get(index);
	        }
	        return "";
	    }

	    @Override
	    public int getItemsCount() {
	        return items.size();
	    }

	    /**
	     * Matching uses equals, so a duplicate string gives its first position and a missing one
	     * gives -1.
	     */
	    @Override
	    public int indexOf(Object o) {
	        return items.indexOf(o);
	    }	
	    
	    
	}
	
}
