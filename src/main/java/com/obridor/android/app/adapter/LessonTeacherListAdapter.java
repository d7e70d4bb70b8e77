/*
 * Presents lessons in a MyViewRecycleSliding inflated from adapter_list, as a grid or a list
 * chosen by viewType. initData must run before the view is used: it saves the listeners and list,
 * sets up the sliding view, and creates and attaches the inner adapter. Each bind tags the item
 * view with its LessonModel and sets the model's Photo from MyApplication.userModel. It then hands
 * the model to the grid or list item view. Reload and load-more reach Listener_ViewRSloadData
 * through a forwarding listener, and in list mode the item's edit action goes to
 * Listener_ClassListView.
 */
package com.obridor.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_ClassListView;
import com.obridor.android.app.listener.Listener_TeacherClassView;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyGridTeacherClasssView;
import com.obridor.android.app.view.MyListTeacherClasssView;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;
import com.obridor.android.myhttplibrary.view.MyViewRecycleSliding;

import java.util.ArrayList;

public class LessonTeacherListAdapter extends FrameLayout {
    /**
     * Read during both holder creation and binding, so it must stay fixed while holders created
     * under one value are still in use.
     */
    private int viewType = Consts.Channel_View_Type_Grid;
    private ArrayList<LessonModel> m_List = null;
    private LessonTeacherListAdapter.DataAdapter dataAdapter = null;
    private MyViewRecycleSliding adapter_list_MyViewRecycleSliding = null;
    private Listener_ClassListView mListener_ClassListView = null;
    private Listener_ViewRSloadData mListener_ViewRSloadData = null;
    /**
     * The sliding view receives this relay rather than the caller's listener. Reload and load-more
     * are forwarded to mListener_ViewRSloadData, which is null until initData sets it. Item clicks
     * reported here go nowhere.
     */
    private Listener_ViewRSloadData myScrollViewPage_Listener = new Listener_ViewRSloadData() {

        @Override
        public void onItemClick(Object obj) {
        }

        @Override
        public void onViewRSReload() {
            mListener_ViewRSloadData.onViewRSReload();
        }

        @Override
        public void onViewRSLoadMore() {
            mListener_ViewRSloadData.onViewRSLoadMore();
        }
    };

    public LessonTeacherListAdapter(Context context) {
        super(context);
        init();
    }

    public LessonTeacherListAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Both constructors call this. Inflating adapter_list into this view must precede
     * findViewById, or the sliding view would not yet exist.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.adapter_list, this);
        adapter_list_MyViewRecycleSliding = findViewById(R.id.adapter_list_MyViewRecycleSliding);
    }
    /**
     * Must be called before items show or scroll events fire, because the relay and the edit
     * callback both use the listeners it stores. It passes 2 to initRecycleView for the grid type
     * and 1 for any other value.
     */
    public void initData(ArrayList<LessonModel> m_List, int viewType,Listener_ClassListView mListener_ClassListView, Listener_ViewRSloadData mListener_ViewRSloadData){
        this.mListener_ClassListView = mListener_ClassListView;
        this.mListener_ViewRSloadData = mListener_ViewRSloadData;
        this.m_List = m_List;
        this.viewType = viewType;
        if(viewType == Consts.Channel_View_Type_Grid)adapter_list_MyViewRecycleSliding.initRecycleView(myScrollViewPage_Listener, 2, 0);
        else  adapter_list_MyViewRecycleSliding.initRecycleView(myScrollViewPage_Listener, 1, 0);
        dataAdapter = new DataAdapter(this.m_List);
        adapter_list_MyViewRecycleSliding.mySetAdapter(dataAdapter);
    }

    private OnClickListener m_Click_ProudcutListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int productId = v.getId();
        }
    };

    private class DataAdapter extends RecyclerView.Adapter<ViewHolderBlog> {
        private ArrayList<LessonModel> m_List = null;
        /**
         * Replaces only the inner adapter's list and redraws everything; the outer m_List is left
         * unchanged.
         */
        public void reflashData(ArrayList<LessonModel> list) {
            this.m_List = list;
            notifyDataSetChanged();
        }

        public DataAdapter(ArrayList<LessonModel> list) {
            this.m_List = list;
        }

        /**
         * Treats a null list as empty, so binding never reaches m_List.get.
         */
        public int getItemCount() {
            return m_List != null ? m_List.size() : 0;
        }

        @Override
        public LessonTeacherListAdapter.ViewHolderBlog onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // The qualified name is required here, because the parameter viewType that
            // RecyclerView passes in hides the outer field.
            if(LessonTeacherListAdapter.this.viewType == Consts.Channel_View_Type_Grid){
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_teacher_class_grid, parent, false);
                // Each grid cell is half the display width tall; for example, 540 px on a 1080 px
                // wide display.
                view.getLayoutParams().height = MyApplication.DisplayMetrics_widthPixels/2;
            }
            else  view = LayoutInflater.from(getContext()).inflate(R.layout.layout_teacher_class_list, parent, false);

            return new LessonTeacherListAdapter.ViewHolderBlog(view);
        }

        @Override
        public void onBindViewHolder(LessonTeacherListAdapter.ViewHolderBlog holderBlog, int position) {
            final LessonModel dtModel = m_List.get(position);
            holderBlog.itemView.setTag(dtModel);
            // Changes the caller's model object in place, because the list holds the same objects
            // that were passed to initData. Each lesson bound here ends up with the Photo value
            // from MyApplication.userModel.
            dtModel.Photo = MyApplication.userModel.userPhoto;

            // Only the list-mode listener forwards anything. Its edit callback passes the model it
            // receives to mListener_ClassListView.onViewClick.
            if(LessonTeacherListAdapter.this.viewType == Consts.Channel_View_Type_Grid){
                holderBlog.layout_teacher_class_grid_MyGridTeacherClasssView.initValue(new Listener_TeacherClassView() {
                    @Override
                    public void onEditClick(LessonModel dtModel) {

                    }

                    @Override
                    public void onCheckClick() {

                    }
                }, dtModel);
            }
            else  holderBlog.layout_teacher_class_list_MyListTeacherClasssView.initValue(new Listener_TeacherClassView() {
                @Override
                public void onEditClick(LessonModel dtModel) {
                    mListener_ClassListView.onViewClick(dtModel);
                }

                @Override
                public void onCheckClick() {

                }
            }, dtModel);
        }
    }


    /**
     * The holder's two child-view fields match the two layouts; only the one for the current
     * viewType is filled.
     */
    private class ViewHolderBlog extends RecyclerView.ViewHolder implements View.OnClickListener  {
        public MyGridTeacherClasssView layout_teacher_class_grid_MyGridTeacherClasssView;
        public MyListTeacherClasssView layout_teacher_class_list_MyListTeacherClasssView;


        /**
         * Here viewType means the outer field, since this constructor has no parameter of that
         * name. Only the matching child view is looked up and the other stays null, which is why
         * viewType must not change between creating and binding holders.
         */
        public ViewHolderBlog(View itemView) {
            super(itemView);
            if(viewType == Consts.Channel_View_Type_Grid){
                layout_teacher_class_grid_MyGridTeacherClasssView = itemView.findViewById(R.id.layout_teacher_class_grid_MyGridTeacherClasssView);
            }
            else layout_teacher_class_list_MyListTeacherClasssView = itemView.findViewById(R.id.layout_teacher_class_list_MyListTeacherClasssView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
