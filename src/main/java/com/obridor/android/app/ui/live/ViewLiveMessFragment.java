/*
 * Shows the chat side panel of a live lesson: a teacher header, a chat list, a message input and a
 * product list that opens a buy dialog. The lesson and teacher ids arrive through the constructor
 * and are restored from the arguments in onCreate. The first resume loads the chat and the teacher
 * and starts a timer that keeps reposting the chat request, and onStop cancels that timer. Every
 * response comes back through onNoHttpDataFinish, keyed by request type, which fills the shared
 * models chatModelPraise, productModelPraise and teacherModel and then redraws. A single click
 * listener dispatches all control taps by view id.
 */
package com.obridor.android.app.ui.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.LiveProductBuyDialog;
import com.obridor.android.app.dialog.LiveShareDialog;
import com.obridor.android.app.dialog.TeacherProfileDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_OrderLessonDialog;
import com.obridor.android.app.model.ChatModel;
import com.obridor.android.app.model.ChatModelPraise;
import com.obridor.android.app.model.ProductModel;
import com.obridor.android.app.model.ProductModelPraise;
import com.obridor.android.app.model.TeacherModel;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.CommonHeadView_S;
import com.obridor.android.app.view.MyProductSmallView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.MultiShapeView;
import com.obridor.android.myhttplibrary.view.MyViewRecycle;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ViewLiveMessFragment extends BaseFragment {
    /**
     * Starts true so the first onResume runs the loading block. onStop sets it back to true, so
     * the next resume loads again and starts a new timer.
     */
    private boolean firstIn = true;
    /**
     * Stays "" when the no-argument constructor is used. It becomes null if the arguments lack the
     * key, and reflashChatRoom turns either value into a toast instead of a request.
     */
    private String LessonID = "";
    private String LessonTeacherID = "";
    /**
     * Replaced by a new instance on each successful teacher query. The head click checks
     * TeacherName to choose between querying again and opening the profile dialog.
     */
    private TeacherModel teacherModel = new TeacherModel();
    private ProductModelPraise productModelPraise = new ProductModelPraise();
    /**
     * Reassigned by showDataTalkList on every successful chat load, so any earlier reference
     * points to a detached adapter.
     */
    private DataAdapter dataAdapter = null;
    private MyViewRecycle fragment_live_mess_talk_MyViewRecycle = null;
    /**
     * Its m_List is the same list instance the adapter reads, so every clear and parse changes
     * what the chat shows.
     */
    private ChatModelPraise chatModelPraise = new ChatModelPraise();
    //-----------Layout------------------------
    private MultiShapeView fragment_live_mess_head;
    private TextView fragment_live_mess_teacher;
    private TextView fragment_live_mess_num;
    private RelativeLayout fragment_live_mess_talk_area;
    private ImageButton fragment_live_mess_control_share;
    private ImageButton fragment_live_mess_control_expen;
    private Button fragment_live_mess_talk_talkarea_sendout;
    private EditText fragment_live_mess_talk_talkarea_edit;
    private ImageButton fragment_live_mess_control_show_talk;
    private LinearLayout fragment_live_mess_talk_input_edit_view;
    private ImageButton fragment_live_mess_control_show_product;
    private RelativeLayout fragment_live_mess_product_all_area;
    private LinearLayout fragment_live_mess_product_list_area;
    private TextView fragment_live_mess_product_list_num;
    private ImageButton fragment_live_mess_product_list_close;
    /**
     * Sets no arguments, so onCreate finds a null bundle and both ids keep their "" defaults.
     */
    public ViewLiveMessFragment() {
    }

    @SuppressLint("ValidFragment")
    public ViewLiveMessFragment(String liveId, String LessonTeacherID) {
        // The ids are kept in these fields, read when the chat, send and product requests are
        // built, and in the arguments, which a fragment the system recreates gets back.
        this.LessonID = liveId;
        this.LessonTeacherID = LessonTeacherID;
        Bundle bundle = new Bundle();
        bundle.putString("LessonID", liveId);
        bundle.putString("LessonTeacherID", LessonTeacherID);
        setArguments(bundle);
    }

    /**
     * Passes both ids unchanged to the two-argument constructor, which also stores them in the
     * arguments.
     */
    public static ViewLiveMessFragment newInstance(String liveId, String LessonTeacherID) {
        return new ViewLiveMessFragment(liveId, LessonTeacherID);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        MyLog.e(".============>  ViewLiveMessFragment    .onCreate     ");
        super.onCreate(savedInstanceState);
        // The arguments override the fields, so an instance built with the ids and one restored by
        // the system end up with the same values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            LessonID = bundle.getString("LessonID");
            LessonTeacherID = bundle.getString("LessonTeacherID");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_mess, container, false);
        getResources();
        //---------Layout---------------
        fragment_live_mess_talk_MyViewRecycle = view.findViewById(R.id.fragment_live_mess_talk_MyViewRecycle);
        fragment_live_mess_head = view.findViewById(R.id.fragment_live_mess_head);
        fragment_live_mess_teacher = view.findViewById(R.id.fragment_live_mess_teacher);
        fragment_live_mess_num = view.findViewById(R.id.fragment_live_mess_num);
        fragment_live_mess_talk_area = view.findViewById(R.id.fragment_live_mess_talk_area);
        fragment_live_mess_control_share = view.findViewById(R.id.fragment_live_mess_control_share);
        fragment_live_mess_control_expen = view.findViewById(R.id.fragment_live_mess_control_expen);
        fragment_live_mess_talk_talkarea_sendout = view.findViewById(R.id.fragment_live_mess_talk_talkarea_sendout);
        fragment_live_mess_talk_talkarea_edit = view.findViewById(R.id.fragment_live_mess_talk_talkarea_edit);
        fragment_live_mess_control_show_talk = view.findViewById(R.id.fragment_live_mess_control_show_talk);
        fragment_live_mess_talk_input_edit_view = view.findViewById(R.id.fragment_live_mess_talk_input_edit_view);
        // The input row starts hidden, and the show-talk button toggles it.
        fragment_live_mess_talk_input_edit_view.setVisibility(View.GONE);
        // The list is bound to an adapter over the still-empty chat list, so it has something to
        // show before the first response arrives.
        fragment_live_mess_talk_MyViewRecycle.initRecycleView(null, LinearLayoutManager.VERTICAL, 0);
        dataAdapter = new DataAdapter(chatModelPraise.m_List);
        fragment_live_mess_talk_MyViewRecycle.mySetAdapter(dataAdapter);
        fragment_live_mess_control_show_product = view.findViewById(R.id.fragment_live_mess_control_show_product);
        fragment_live_mess_product_all_area = view.findViewById(R.id.fragment_live_mess_product_all_area);
        fragment_live_mess_product_list_area = view.findViewById(R.id.fragment_live_mess_product_list_area);
        fragment_live_mess_product_list_num = view.findViewById(R.id.fragment_live_mess_product_list_num);
        fragment_live_mess_product_list_close = view.findViewById(R.id.fragment_live_mess_product_list_close);
        //--------------Value---DisplayMetrics-------
        fragment_live_mess_product_all_area.getLayoutParams().width = (int)((float)MyApplication.DisplayMetrics_widthPixels/MyApplication.SmallProductView_widthPixels);
        // All seven controls share one listener, which tells them apart by view id.
        fragment_live_mess_control_share.setOnClickListener(m_Click_ProudcutListener);
        fragment_live_mess_control_expen.setOnClickListener(m_Click_ProudcutListener);
        fragment_live_mess_talk_talkarea_sendout.setOnClickListener(m_Click_ProudcutListener);
        fragment_live_mess_control_show_talk.setOnClickListener(m_Click_ProudcutListener);
        fragment_live_mess_product_list_close.setOnClickListener(m_Click_ProudcutListener);
        fragment_live_mess_control_show_product.setOnClickListener(m_Click_ProudcutListener);
        fragment_live_mess_head.setOnClickListener(m_Click_ProudcutListener);
        // Placeholder header values stay until a successful teacher query calls showDataTeacher.
        fragment_live_mess_head.setHeadUrl("");
        fragment_live_mess_teacher.setText("");
        fragment_live_mess_num.setText("0");
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The chat load, the teacher query and the polling timer are started on the first resume
        // and again on the first resume after each onStop.
        if (firstIn) {
            firstIn = false;
            reflashChatRoom();
            // Loads the header's teacher by LessonTeacherID, and the response is handled in the
            // POST_TYPE_Json_TeacherQuery branch.
            noHttp(Consts.POST_TYPE_Json_TeacherQuery, HttpPostParams.Json_TeacherQuery(LessonTeacherID), true, true);
            // The chat is polled from here on. Each poll response goes through the same chat
            // branch as the first load.
            newDataTimer();
        }
    }

    private void reflashChatRoom() {
        // Any id shorter than two characters, including "", skips the request and only shows a
        // toast.
        if (LessonID != null && LessonID.length() >= 2) {
            noHttp(Consts.POST_TYPE_API_Json_LiveChatRoom, HttpPostParams.Json_LiveChatRoom(MyApplication.userModel.userId, LessonID), true, false);
        } else {
            MyUtils.toastString(getContext(), getResources().getString(R.string.live_18));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancelled Timer cannot be scheduled again, so newDataTimer builds a fresh one on each
        // restart.
        timer_reflash_toast_time.cancel();
        firstIn = true;
    }

    /**
     * 刷新数据Timer
     */
    private Timer timer_reflash_toast_time;

    /**
     * The task first runs after MapTracker_timeCount ms and then repeats at that interval. For
     * example, 5000 gives requests at 5 s, 10 s, 15 s and so on. It runs on the Timer's own thread
     * and, unlike reflashChatRoom, does not check LessonID.
     */
    private void newDataTimer() {
        timer_reflash_toast_time = new Timer();
        timer_reflash_toast_time.schedule(new TimerTask() {
            @Override
            public void run() {
                noHttp(Consts.POST_TYPE_API_Json_LiveChatRoom, HttpPostParams.Json_LiveChatRoom(MyApplication.userModel.userId, LessonID), true, false);
            }
        }, MyApplication.MapTracker_timeCount, MyApplication.MapTracker_timeCount);
    }

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_live_mess_control_expen:
                    // Flips the activated state and sizes the chat area from it. On a 1920 px
                    // screen, activated gives 1920 / 1.4 = 1371 px and inactive gives 1920 / 3.0 =
                    // 640 px.
                    fragment_live_mess_control_expen.setActivated(!fragment_live_mess_control_expen.isActivated());
                    if (fragment_live_mess_control_expen.isActivated()) {
                        fragment_live_mess_talk_area.getLayoutParams().height = (int) ((float) MyApplication.DisplayMetrics_heightPixels / 1.4f);
                    } else {
                        fragment_live_mess_talk_area.getLayoutParams().height = (int) ((float) MyApplication.DisplayMetrics_heightPixels / 3.0f);
                    }
                    // The height is written straight into the LayoutParams, which does not request
                    // a layout by itself. Hiding and showing the view does request one, so the new
                    // height takes effect.
                    fragment_live_mess_talk_area.setVisibility(View.GONE);
                    fragment_live_mess_talk_area.setVisibility(View.VISIBLE);
                    break;
                case R.id.fragment_live_mess_control_share:
                    showDialogBig(new LiveShareDialog(getContext(), ""));
                    break;
                case R.id.fragment_live_mess_talk_talkarea_sendout:
                    // Only an empty field is skipped. A text of spaces has a length above zero and
                    // is sent.
                    String talkCon = fragment_live_mess_talk_talkarea_edit.getText().toString();
                    if (talkCon.length() > 0) {
                        noHttp(Consts.POST_TYPE_API_Json_LiveSendTalk, HttpPostParams.Json_LiveSendTalk(MyApplication.userModel.userId, LessonID, talkCon), true, false);
                        // The field is cleared as soon as the send request is issued, before any
                        // response. The chat reload happens in the LiveSendTalk branch of
                        // onNoHttpDataFinish.
                        fragment_live_mess_talk_talkarea_edit.setText("");
                    }
                    break;
                case R.id.fragment_live_mess_control_show_talk:
                    if (fragment_live_mess_talk_input_edit_view.getVisibility() == View.GONE) {
                        fragment_live_mess_talk_input_edit_view.setVisibility(View.VISIBLE);
                    } else {
                        fragment_live_mess_talk_input_edit_view.setVisibility(View.GONE);
                    }
                    break;
                case R.id.fragment_live_mess_control_show_product:
                    // Opening the panel queries the products each time, and closing it sends
                    // nothing. showDataProductList fills the panel when the response arrives.
                    if (fragment_live_mess_product_all_area.getVisibility() == View.GONE) {
                        fragment_live_mess_product_all_area.setVisibility(View.VISIBLE);
                        noHttp(Consts.POST_TYPE_API_Json_LiveProductQuery, HttpPostParams.Json_LiveProductQuery(MyApplication.userModel.userId, LessonID), true, true);
                    } else {
                        fragment_live_mess_product_all_area.setVisibility(View.GONE);
                    }
                    break;
                case R.id.fragment_live_mess_product_list_close:
                    fragment_live_mess_product_all_area.setVisibility(View.GONE);
                    break;
                case R.id.fragment_live_mess_head:
                    // An empty name means no teacher query has succeeded yet, so the tap retries
                    // the query. Otherwise it opens the profile from the cached model.
                    if(teacherModel.TeacherName.length()==0){
                        noHttp(Consts.POST_TYPE_Json_TeacherQuery,HttpPostParams.Json_TeacherQuery(LessonTeacherID),true,true);
                    }else{
                        showDialog(new TeacherProfileDialog(getContext(),teacherModel));
                    }
                    break;
            }
        }
    };

    /**
     * 展示教师个人资料
     */
    private void showDataTeacher(){
        // Called only after a response with code "0" has been parsed into a new teacherModel.
        fragment_live_mess_head.setHeadUrl(teacherModel.Photo);
        fragment_live_mess_teacher.setText(teacherModel.TeacherName);
    }
    /**
     * 展示聊天列表
     */
    private void showDataTalkList(){
        // Wraps the same chatModelPraise.m_List in a new adapter and rebinds the list, so the view
        // reads the freshly parsed rows.
        dataAdapter = new DataAdapter(chatModelPraise.m_List);
        fragment_live_mess_talk_MyViewRecycle.mySetAdapter(dataAdapter);
    }

    /**
     * 展示商品列表
     */
    private void showDataProductList() {
        // Shows the count in brackets. For example, three products give "(3)".
        fragment_live_mess_product_list_num.setText("(" + productModelPraise.m_List.size() + ")");
        // Clears the previous rows so that reopening the panel does not stack duplicates.
        fragment_live_mess_product_list_area.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ProductModel productModel : productModelPraise.m_List) {
            // Each row is inflated without a parent, and its height is then set on the inner
            // product view's params.
            View view = inflater.inflate(R.layout.layout_product_small_view, null);
            MyProductSmallView myProductSmallView = view.findViewById(R.id.layout_product_small_view_MyProductSmallView);
            myProductSmallView.initValue(productModel);
            // The click handler reads the product back from this tag instead of capturing the loop
            // variable.
            view.setTag(productModel);
            // Row height is screen height divided by SmallProductView_heightPixels. For example,
            // 1920 / 8.0 gives 240 px.
            myProductSmallView.getLayoutParams().height = (int) ((float) MyApplication.DisplayMetrics_heightPixels / MyApplication.SmallProductView_heightPixels);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductModel product = (ProductModel) v.getTag();
                    // A row without a tag opens the dialog with an empty ProductModel rather than
                    // null.
                    if (product == null) {
                        product = new ProductModel();
                    }
                    try {
                        // Both callbacks are empty, so choices made in the buy dialog do nothing
                        // in this fragment.
                        Listener_OrderLessonDialog listener_buy_lesson = new Listener_OrderLessonDialog() {
                            @Override
                            public void onBuyPoint() {
                            }

                            @Override
                            public void onOrderLesson(String strMoney) {
                            }
                        };
                        showDialogBig(new LiveProductBuyDialog(getContext(), product, listener_buy_lesson));
                    } catch (Exception e) {
                        MyLog.e("Exception====>  " + e.toString());
                    }
                }
            });
            fragment_live_mess_product_list_area.addView(view);
        }
    }

    @Override
    public void onNoHttpDataFinish(int nHttpWhat, String strData) {
        // The base class sees every response first, and then this switch handles the four request
        // types it knows.
        super.onNoHttpDataFinish(nHttpWhat, strData);
        MyLog.d("Resopne :---------" + nHttpWhat + "------------->\n" + strData);
        switch (nHttpWhat) {
            case Consts.POST_TYPE_API_Json_LiveProductQuery:
                try {
                    // The list is emptied before the code check. A code other than "0" skips
                    // showDataProductList, so the rows drawn earlier stay on screen while the list
                    // itself is empty.
                    productModelPraise.m_List.clear();
                    // Only code "0" is acted on, and every other code falls through silently.
                    switch (erroJsonCode(strData)) {
                        case "0":
                            productModelPraise.parser(strData);
                            showDataProductList();
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                break;
            case Consts.POST_TYPE_API_Json_LiveChatRoom: {
                try {
                    // The adapter holds this same list instance, so clearing it here also empties
                    // what the adapter reads, and it is told so. Only code "0" parses the list
                    // again and rebinds the adapter.
                    chatModelPraise.m_List.clear();
                    dataAdapter.notifyDataSetChanged();
                    switch (erroJsonCode(strData)) {
                        case "0":
                            chatModelPraise.parser(strData);
                            showDataTalkList();
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
            }
            break;
            case Consts.POST_TYPE_API_Json_LiveSendTalk: {
                try {
                    // Any send response triggers a chat reload without checking its code, so the
                    // sender sees the list refreshed after each send.
                    noHttp(Consts.POST_TYPE_API_Json_LiveChatRoom, HttpPostParams.Json_LiveChatRoom(MyApplication.userModel.userId, LessonID), true, true);
                } catch (Exception e) {
                    MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e.toString());
                }
            }
            break;
            case Consts.POST_TYPE_Json_TeacherQuery: {
                try {
                    switch (erroJsonCode(strData)) {
                        case "0":
                            // A fresh model before parsing keeps fields from an earlier response
                            // from carrying over.
                            teacherModel = new TeacherModel();
                            teacherModel.parser(strData);
                            showDataTeacher();
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
            }
            break;
        }
    }

    /**
     * Caches the avatar and text views of one chat row so that binding does not look them up
     * again.
     */
    private class ViewHolderBlog extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CommonHeadView_S view_adapter_message_head;
        public TextView view_adapter_message_txt;

        public ViewHolderBlog(View itemView) {
            super(itemView);
            view_adapter_message_head = itemView.findViewById(R.id.view_adapter_message_head);
            view_adapter_message_txt = itemView.findViewById(R.id.view_adapter_message_txt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Reads the list it is given directly, so clears and parses done through chatModelPraise show
     * up after a notify call.
     */
    private class DataAdapter extends RecyclerView.Adapter<ViewHolderBlog> {

        private ArrayList<ChatModel> m_List;

        /**
         * Swaps in another list instance and redraws everything.
         */
        public void reflashData(ArrayList<ChatModel> m_List) {
            this.m_List = m_List;
            notifyDataSetChanged();
        }

        public DataAdapter(ArrayList<ChatModel> m_List) {
            this.m_List = m_List;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of failing.
            return m_List != null ? m_List.size() : 0;
        }

        @Override
        public ViewHolderBlog onCreateViewHolder(ViewGroup parent, int viewType) {
            MyLog.d("---- ViewHolderType:" + viewType);
            // Inflates with the parent for layout params but does not attach, because RecyclerView
            // attaches the row itself.
            View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.view_adapter_message, parent, false);
            return new ViewHolderBlog(layoutView);
        }

        @Override
        public void onBindViewHolder(ViewHolderBlog holder, int position) {
            MyLog.d("---33333- onBindViewHolder:" + position);
            ChatModel model = m_List.get(position);
            // The row's model is kept as its tag, replaced each time the holder is rebound.
            holder.itemView.setTag(model);
            holder.view_adapter_message_head.setData(model.userPhoto, 0, 10);
            holder.view_adapter_message_txt.setText(model.userNotes);
        }
    }
}
