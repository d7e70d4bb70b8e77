/*
 * Shows the signed-in user's favourite teachers in a paged list with pull-to-refresh, and lets
 * each entry be removed after a confirmation dialog. The first onResume asks for page 0. The
 * recycler's load-more and reload callbacks call reloadData with the next page or with 0;
 * reloadData records nowPage and posts the list request through noHttp. onNoHttpDataFinish gets
 * the reply, clears the shared TeacherModelPraise list only when nowPage is 0, and parses the new
 * rows into it. showData then gives that same list to the adapter. A successful removal resets
 * nowPage to 0 and asks for the list again, so the screen rebuilds from the first page.
 */
package com.obridor.android.app.ui.self_person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.MessageConfirmDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_CommonTitleBar;
import com.obridor.android.app.listener.Listener_MessageConfirmDialog;
import com.obridor.android.app.model.TeacherModel;
import com.obridor.android.app.model.TeacherModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.CommonTitleBar;
import com.obridor.android.app.view.MyShapeImageView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;
import com.obridor.android.myhttplibrary.view.MyViewRecycleSliding;

import java.util.ArrayList;

/*****************************************************************
 ***********我的收藏老師
 *****************************************************************/


public class FavoriteTeacherFragment extends BaseFragment implements Listener_ViewRSloadData {

    /**
     * The sliding recycler that holds the teacher adapter and calls back into this fragment to
     * load more or reload.
     */
    private MyViewRecycleSliding fragment_hot_message_recycle_view;

    public FavoriteTeacherFragment() {
    }

    /**
     * param1 is not kept, because the matching constructor's body is empty, so the result is the
     * same as the no-arg constructor.
     */
    public static FavoriteTeacherFragment newInstance(String param1) {
        return new FavoriteTeacherFragment(param1);
    }
    /**
     * SuppressLint hides the lint warning about a Fragment constructor with arguments; the system
     * rebuilds fragments through the public no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public FavoriteTeacherFragment(String param1) {

    }

    /*****************************************************************
     * 產生 view 的時候，被呼叫
     *****************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        MyLog.e(".============>     .onCreate   --->   "+this.getClass().getName());
        super.onCreate(savedInstanceState);

        /*****取得傳進來的參數*****/
        Bundle bundle = getArguments();
    }

    /*****************************************************************
     *  程序結束  被系統呼叫
     ****************************************************************/
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_favorite_teacher, container, false);
        getResources();


        CommonTitleBar commonTitleBar = view.findViewById(R.id.fragment_favorite_teacher_CommonTitleBar);
        Listener_CommonTitleBar listener_CommonTitleBar = new Listener_CommonTitleBar() {
            @Override
            public void onLeftClick() {
                MyUtils.onBack();

            }

            @Override
            public void onRightClick() {
            }
        };
        // The title comes from pro_10 and the left icon is back_1; 0 gives no right icon, and
        // onRightClick does nothing.
        commonTitleBar.setData(listener_CommonTitleBar, getResources().getString(R.string.pro_10), R.drawable.back_1, 0);



        fragment_hot_message_recycle_view = view.findViewById(R.id.fragment_hot_message_recycle_view);
        // This fragment is passed as the view's Listener_ViewRSloadData, which links the view's
        // scroll events to onViewRSLoadMore and onViewRSReload.
        fragment_hot_message_recycle_view.initRecycleView(this, 15, 0);
        // The adapter keeps a reference to teacherModelPraise.m_List itself, so rows parsed into
        // that list show up after the next notifyDataSetChanged.
        myTeacherListAdapter = new MyTeacherListAdapter(teacherModelPraise.m_List);
        fragment_hot_message_recycle_view.mySetAdapter(myTeacherListAdapter);
        return view;
    }


    /**
     * This makes onResume fetch page 0 only on the first resume; later resumes only redraw the
     * rows already held.
     */
    private boolean firstIn = true;
    /**
     * The page index of the last list request. The reply handler reads it to choose between
     * replacing and keeping rows. For example, a load-more while on page 2 sets it to 3.
     */
    private int nowPage = 0;
    /**
     * Holds the rows gathered across pages and the moreData flag, and it is shared with the
     * adapter. It is built when the field is set, so its list already exists when onCreateView
     * builds the adapter.
     */
    private TeacherModelPraise teacherModelPraise = new TeacherModelPraise();

    private MyTeacherListAdapter myTeacherListAdapter;

    /*****************************************************************
     *  每次回到此viewer會被呼叫
     */
    @Override
    public void onResume() {
        super.onResume();

        if(firstIn){
            firstIn = false;
            reloadData(0);
        }

        // This runs on every resume, even before the first reply arrives, so the list shows
        // whatever teacherModelPraise holds at that moment (empty on the first visit).
        showData();
    }
    /**
     * 載入更多資料
     */
    @Override
    public void onViewRSLoadMore() {
        MyLog.d("onViewRSArticleLoadMore...");
        // The request or the toast is posted to the UI thread through the activity, so it runs
        // there however the callback was called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // moreData from the last parsed reply decides whether to ask for nowPage+1 or only
                // show the "no more data" toast.
                if(teacherModelPraise.moreData){
                    reloadData(nowPage+1);
                }else{
                    myToastString(R.string.text_no_more_data);
                }
            }
        });

    }

    /**
     * 頁面重整
     */
    @Override
    public void onViewRSReload() {
        MyLog.d("onViewRSArticleReload..");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadData(0);
            }
        });

    }


    private void reloadData(int nowPage0){
        MyLog.d("---reloadData  nowPage:"+nowPage0);

        // This must be set before the request is sent: the request reads this same field, and
        // onNoHttpDataFinish reads it again to decide whether to clear the list.
        this.nowPage = nowPage0;
        noHttp(Consts.POST_TYPE_API_Json_UserFavoriteTeacherList,
                HttpPostParams.Json_UserFavoriteTeacherList(MyApplication.userModel.userId, nowPage),
                true,
                true);
    }
    /**
     *顯示資料
     * */
    private void showData(){
        try {
            // The recycler is set up again on each redraw, this time with (this, 1, 15).
            fragment_hot_message_recycle_view.initRecycleView( this, 1, 15);

            // A new adapter is made only if none exists yet. Otherwise reflashData points the
            // existing adapter at the list and calls notifyDataSetChanged for a full redraw.
            if (myTeacherListAdapter == null) {
                myTeacherListAdapter = new MyTeacherListAdapter(teacherModelPraise.m_List);
                fragment_hot_message_recycle_view.mySetAdapter(myTeacherListAdapter);
            } else {
                myTeacherListAdapter.reflashData(teacherModelPraise.m_List);
            }
        }catch (Exception e){
            // Any failure while redrawing is only logged; the list keeps its previous look.
            MyLog.d("error showData--:"+e.toString());
        }
    }



    /*****************************************************************
     * NoHttp 資料
     *****************************************************************/
    @Override
    public void onNoHttpDataFinish(int what, final String json) {
        super.onNoHttpDataFinish(what, json);
        MyLog.d("onNoHttpDataFinish : ====what=====>"+what+"\n"+json);
        switch (what) {
            case Consts.POST_TYPE_API_Json_UserFavoriteTeacherList:
                try {
                    // The reply's code decides what happens: "0" loads the rows, "999" shows a
                    // timeout dialog, and any other code changes nothing.
                    String code = erroJsonCode(json);
                    switch (code) {
                        case "0":
                            // Page 0 starts the list again. For later pages the rows already held
                            // are kept before parser runs. For example, nowPage 0 clears and then
                            // parses, while nowPage 2 parses with pages 0 and 1 still present.
                            if(nowPage==0) {
                                teacherModelPraise.m_List.clear();
                            }
                            teacherModelPraise.parser(json);
                            showData();
                            break;
                        case "999":
                            // The dialog shows error_timeout and closes itself after
                            // MyApplication.AutoDismissDialogShowTime.
                            showDialog(new MessageAutoDismissDialog(getContext(),"",getString(R.string.error_timeout), MyApplication.AutoDismissDialogShowTime,null));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // The inner try only guards the logging call, so no exception from this
                    // handler leaves onNoHttpDataFinish.
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception ex) {
                        MyLog.e("---ERROR--parse-> " + ex.toString());
                    }

                }
                break;
            case Consts.POST_TYPE_API_Json_set_favoriteTeacher_cancel:
                try {
                    String code = erroJsonCode(json);
                    switch (code) {
                        case "0":
                            // After the toast, nowPage is set to 0 before the request, so the
                            // reply clears the list and the removed teacher disappears.
                            MyUtils.toastString(getContext(), getContext().getResources().getString(R.string.tea_7));
                            nowPage = 0;
                            noHttp(Consts.POST_TYPE_API_Json_UserFavoriteTeacherList,
                                    HttpPostParams.Json_UserFavoriteTeacherList(MyApplication.userModel.userId, nowPage),
                                    true,
                                    true);
                            break;

                        case "999":

                            // For removal, "999" shows the tea_10 toast instead of the timeout
                            // dialog used for the list.
                            MyUtils.toastString(getContext(), getContext().getResources().getString(R.string.tea_10));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception ex) {
                        MyLog.e("---ERROR--parse-> " + ex.toString());
                    }

                }
                break;


            default:
                break;
        }

    }

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){


            }
        }
    };
    private class MyTeacherListAdapter extends RecyclerView.Adapter<ViewHolderBlog> {
        private ArrayList<TeacherModel> m_List;

        public void reflashData(ArrayList<TeacherModel> m_List0){
            m_List = m_List0;
            notifyDataSetChanged();
        }


        public MyTeacherListAdapter(ArrayList<TeacherModel> m_List0) {
            m_List = m_List0;

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return m_List != null ? m_List.size() : 0;
        }

        @Override
        public ViewHolderBlog onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_favorite_teacher_item, viewGroup, false);
            return new ViewHolderBlog(view);
        }

        @Override
        public void onBindViewHolder(ViewHolderBlog viewHolder, final int position) {
            final TeacherModel t = m_List.get(position);

            // The model is stored as the tag on the row and on the delete button. Handlers read it
            // from the clicked view, and each bind sets it again, so recycled rows never act on an
            // old teacher.
            viewHolder.itemView.setTag(t);

            viewHolder.layout_favorite_teacher_item_photo.setHeadUrl(t.Photo, 2);
            viewHolder.layout_favorite_teacher_item_name.setText(t.TeacherName);

            viewHolder.layout_favorite_teacher_item_delete.setTag(t);
            viewHolder.layout_favorite_teacher_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final TeacherModel tN = (TeacherModel) v.getTag();

                    // The dialog shows tea_7 as its title and the teacher's name as its message.
                    // Only onConfirm sends the request, which sets this TeacherID's favourite flag
                    // to "0"; the reply is handled in onNoHttpDataFinish.
                    showDialog(new MessageConfirmDialog(getContext(), getResources().getString(R.string.tea_7), tN.TeacherName, getResources().getString(R.string.tea_8),  getResources().getString(R.string.tea_9), new Listener_MessageConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            noHttp(Consts.POST_TYPE_API_Json_set_favoriteTeacher_cancel,
                                    HttpPostParams.Json_set_favoriteTeacher(MyApplication.userModel.userId, tN.TeacherID, "0"),
                                    true,
                                    true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }));

                }
            });
        }
    }

    /**
     * Finds the row's name, photo and delete views once, so binding only fills them in.
     */
    private class ViewHolderBlog extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView layout_favorite_teacher_item_name;
        public MyShapeImageView layout_favorite_teacher_item_photo;
        public ImageButton layout_favorite_teacher_item_delete;
        public ViewHolderBlog(View itemView) {
            super(itemView);

            layout_favorite_teacher_item_name = itemView.findViewById(R.id.layout_favorite_teacher_item_name);
            layout_favorite_teacher_item_photo = itemView.findViewById(R.id.layout_favorite_teacher_item_photo);
            layout_favorite_teacher_item_delete = itemView.findViewById(R.id.layout_favorite_teacher_item_delete);

            // The photo's shape is set once here, with tran_colr as the colour argument, and each
            // bind then only loads the head image URL.
            layout_favorite_teacher_item_photo.setShape(true, 0, R.color.tran_colr);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            Context context = v.getContext();
            TeacherModel m = (TeacherModel) v.getTag();
        }
    }

    /*****************************************************************
     * 點到Item被呼叫
     *****************************************************************/
    @Override
    public void onItemClick(Object o) {

    }
}
