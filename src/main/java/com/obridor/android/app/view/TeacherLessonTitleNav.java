/*
 * A title bar that inflates a layout with a title text and four image buttons: back, scan, list
 * and grid. One shared click handler forwards each tap to the Listener_TeacherClassTitleNav given
 * to setListener, which also sets the title and the stored view type that listOrGridIcon uses to
 * mark list or grid as active. setListener must run before any button is tapped, because the
 * handler calls the listener without a null check.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_TeacherClassTitleNav;

public class TeacherLessonTitleNav extends FrameLayout {

	private MyImageButton view_teacher_class_title_nav_back;
	private MyImageButton view_teacher_class_title_nav_scan;
	private MyImageButton view_teacher_class_title_nav_list;
	private MyImageButton view_teacher_class_title_nav_grid;
	
	private TextView view_teacher_class_title_nav_title;
	
	/**
	 * Stays null until setListener; every branch of the click handler calls it directly.
	 */
	private Listener_TeacherClassTitleNav mListener_Teacher_ClassTitleNav = null;
	
	/**
	 * Current view type, read back by the list and grid click branches; starts at 1.
	 */
	private int viewChannelViewType = 1;

	public TeacherLessonTitleNav(Context context) {
		super(context);
		init();
	}

	public TeacherLessonTitleNav(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_teacher_class_title_nav, this);
		view_teacher_class_title_nav_title = findViewById(R.id.view_teacher_class_title_nav_title);
		
		view_teacher_class_title_nav_back = findViewById(R.id.view_teacher_class_title_nav_back);
		// Each MyImageButton gets two drawables; back and scan receive the same one twice, while
		// list and grid get two different ones.
		view_teacher_class_title_nav_back.initData(R.drawable.back_b, R.drawable.back_b);
		
		view_teacher_class_title_nav_scan = findViewById(R.id.view_teacher_class_title_nav_scan);
		view_teacher_class_title_nav_scan.initData(R.drawable.scan_qr, R.drawable.scan_qr);
		
		view_teacher_class_title_nav_list = findViewById(R.id.view_teacher_class_title_nav_list);
		view_teacher_class_title_nav_list.initData(R.drawable.m_3b, R.drawable.m_3g);
		
		view_teacher_class_title_nav_grid = findViewById(R.id.view_teacher_class_title_nav_grid);
		view_teacher_class_title_nav_grid.initData(R.drawable.m_4b, R.drawable.m_4g);
		
		// The handler field is set by its initializer, which Java runs before the constructor
		// body, so it is already assigned when init() attaches it here.
		view_teacher_class_title_nav_scan.setOnClickListener(m_Click_ProudcutListener);
		view_teacher_class_title_nav_back.setOnClickListener(m_Click_ProudcutListener);
		view_teacher_class_title_nav_grid.setOnClickListener(m_Click_ProudcutListener);
		view_teacher_class_title_nav_list.setOnClickListener(m_Click_ProudcutListener);
	}

	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_teacher_class_title_nav_back:
				mListener_Teacher_ClassTitleNav.onBackClick();
				break;
			case R.id.view_teacher_class_title_nav_scan:
				mListener_Teacher_ClassTitleNav.onScanClick();
				break;
			case R.id.view_teacher_class_title_nav_list:
				// The listener is told first, then the stored type is re-applied; the click itself
				// does not change viewChannelViewType, so the active icon moves only if the
				// listener updated it through listOrGridIcon or setListener during its callback.
				mListener_Teacher_ClassTitleNav.onListTypeClick();
				listOrGridIcon(viewChannelViewType);
				break;
			case R.id.view_teacher_class_title_nav_grid:
				mListener_Teacher_ClassTitleNav.onGridTypeClick();
				listOrGridIcon(viewChannelViewType);
				break;
			default:
				break;
			}
		}
	};
	
	public void setListener(Listener_TeacherClassTitleNav listener, int viewChannelViewType,String title) {
		this.mListener_Teacher_ClassTitleNav = listener;
		this.viewChannelViewType = viewChannelViewType;
		view_teacher_class_title_nav_title.setText(title); 
		listOrGridIcon(viewChannelViewType);
	}

	// type 1 activates the grid button, any other value the list button
	public void listOrGridIcon(int viewChannelViewType) {
		this.viewChannelViewType = viewChannelViewType;
		if (this.viewChannelViewType == 1) {
			view_teacher_class_title_nav_list.setActivate(false);
			view_teacher_class_title_nav_grid.setActivate(true);
		}else {
			view_teacher_class_title_nav_list.setActivate(true);
			view_teacher_class_title_nav_grid.setActivate(false);
		}
	}

	
}
