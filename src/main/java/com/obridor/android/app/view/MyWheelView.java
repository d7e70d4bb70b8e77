package com.obridor.android.app.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.Arrays;

/**
 * Wheel of text items. choseStr always holds the item shown as selected.
 */
public class MyWheelView extends NumberPicker {
	public String choseStr = "";

	public MyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * Selects initialValue, or the first item when initialValue is not in the list. An empty list
	 * leaves choseStr as it was. The text colour is applied from Android 10 (API 29) on.
	 */
	public void initData(final String[] items, int textColor, String initialValue) {
		setDisplayedValues(null);
		if (items.length == 0) {
			return;
		}
		setMinValue(0);
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
		int index = Math.max(0, Arrays.asList(items).indexOf(initialValue));
		setValue(index);
		choseStr = items[index];
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			setTextColor(textColor);
		}
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				choseStr = items[newVal];
			}
		});
	}
}
