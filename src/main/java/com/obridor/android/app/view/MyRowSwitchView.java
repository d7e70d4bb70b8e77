/*
 * Renders a labelled switch row. initValue stores the listener and a caller-chosen id, then sets
 * the title and the initial state. Each change of the switch calls the listener with that id,
 * whether the change comes from the user or from setChecked inside initValue or setValue.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MyRowSwitchView;

public class MyRowSwitchView extends FrameLayout
{

	public MyRowSwitchView(Context context)
	{
		super(context);
		this.init();
	}

	public MyRowSwitchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init();
	}

	private Switch view_my_row_switch;
	private TextView view_my_row_switch_title;

	private Listener_MyRowSwitchView mListener_MyRowSwitchView = null;
	private int nowViewId = 0;

	private void init()
	{
		inflate(getContext(), R.layout.view_my_row_switch, this);

		this.view_my_row_switch = this.findViewById(R.id.view_my_row_switch);
		this.view_my_row_switch_title = this.findViewById(R.id.view_my_row_switch_title);

		this.view_my_row_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The listener must be set before the switch changes; initValue stores it before
				// calling setChecked.
				mListener_MyRowSwitchView.onSwitchCheck(nowViewId, isChecked);

			}
		});

	}

	public void setText(String t)
	{
		this.view_my_row_switch_title.setText(t);
	}

	public void initValue(int nowViewId, final Listener_MyRowSwitchView mListener_MyRowSwitchView, String t, boolean checked)
	{
		this.mListener_MyRowSwitchView = mListener_MyRowSwitchView;
		// The id is stored before setChecked, so if setChecked changes the state, the callback
		// already carries this row's id.
		this.nowViewId = nowViewId;
		this.view_my_row_switch_title.setText(t);
		this.view_my_row_switch.setChecked(checked);

	}

	public boolean getValue()
	{

		return this.view_my_row_switch.isChecked();
	}

	/**
	 * Like a user toggle, this calls the listener when it changes the state.
	 */
	public void setValue(boolean f)
	{
		this.view_my_row_switch.setChecked(f);
	}

}
