/*
 * Lets a teacher create a live lesson or, for an existing lesson, view it, edit its notes, delete
 * it or start broadcasting it. The mode and the lesson come in through the fragment arguments.
 * onCreateView builds picker rows whose dialogs open only when not editing. onResume sends the
 * first requests once: the four choice lists for a new lesson, or the stored lesson data for an
 * existing one. Each server reply returns through onNoHttpDataFinish, keyed by request code, and
 * either fills the parsers and rows, opens the live activity, or shows a dialog whose timeout
 * posts a back message to the static handler.
 */
package com.obridor.android.app.ui.self_teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.ChoseDateInputDialog;
import com.obridor.android.app.dialog.ChosePointInputDialog;
import com.obridor.android.app.dialog.ChoseTimeInputDialog;
import com.obridor.android.app.dialog.ItemChoseDialog;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.MessageDeleteDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_ChoseItemOOView;
import com.obridor.android.app.listener.Listener_ChoseStringInputDialog;
import com.obridor.android.app.listener.Listener_MessageAutoDismissTimeout;
import com.obridor.android.app.listener.Listener_MessageConfirmDialog;
import com.obridor.android.app.listener.Listener_MyRowEditView;
import com.obridor.android.app.model.LessonClassModel;
import com.obridor.android.app.model.LessonClassModelPraise;
import com.obridor.android.app.model.LessonJedaPointModelPraise;
import com.obridor.android.app.model.LessonLanguageModel;
import com.obridor.android.app.model.LessonLanguageModelPraise;
import com.obridor.android.app.model.LessonLevelModel;
import com.obridor.android.app.model.LessonLevelModelPraise;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.model.LiveDataPraise;
import com.obridor.android.app.ui.live.LiveInitActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.view.MyClassAddTabView;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.app.view.MyRowEditView;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.VeDate;
import com.obridor.android.myhttplibrary.view.BaseFragment;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Every request goes through the inherited noHttp with a request code. The reply is matched back
 * on that same code in the onNoHttpDataFinish override at the end of the class.
 */
public class TeacherLessonEditLiveFragment extends BaseFragment {
    /**
     * Guards onResume so the initial requests go out only on the first resume of this instance.
     * Later resumes, such as coming back from the live activity, send nothing.
     */
    private boolean firstIn = true;
    /**
     * True means an existing lesson. That locks every picker row, shows the top bar with back,
     * delete and status, and makes save update only the notes.
     */
    private boolean editMode = false;
    /**
     * The constructor replaces a null with an empty LessonModel, so the arguments always carry
     * one. In edit mode its LessonID keys the data, delete and note requests.
     */
    private LessonModel lessonModel = null;

    /**
     * The same value is sent in the point-list request and in the create request, so changing it
     * here changes both.
     */
    private String nowClassType = "2";

    /**
     * In create mode, save reads the picked date, time, title and point back from these rows'
     * texts. In edit mode, showData fills them from the parsed lesson.
     */
    private MyRowEditView fragment_teacher_lesson_edit_live_date;
    private MyRowEditView fragment_teacher_lesson_edit_live_time;
    private MyRowEditView fragment_teacher_lesson_edit_live_title;
    private MyRowEditView fragment_teacher_lesson_edit_live_language;
    private MyRowEditView fragment_teacher_lesson_edit_live_point;
    private MyRowEditView fragment_teacher_lesson_edit_live_level;
    private MyRowEditView fragment_teacher_lesson_edit_live_area;
    private MyRowEditView fragment_teacher_lesson_edit_live_desc;
    /**
     * The notes go in this plain EditText, not in the desc row, which is initialised with empty
     * text and never set. Both save paths read the notes from here.
     */
    private EditText fragment_teacher_lesson_edit_live_desc_edit;


    /**
     * Its label depends on the mode in onCreateView, and it is hidden after a successful create.
     */
    private TextView fragment_teacher_lesson_edit_live_save = null;


    private String choseClassID = "";   //用戶選擇的上課區域
    private String choseLengID = "";   //用戶選擇的上課語系
    private String choseLevelID = "";   //用戶選擇的上課等級

    /**
     * These parse the four lists the create pickers offer. Each is filled only when its reply has
     * code "0". A dialog reads getChoseList at the moment it opens, so it shows the list as it
     * stands then.
     */
    private LessonLanguageModelPraise lessonLanguageModelPraise = new LessonLanguageModelPraise();
    private LessonLevelModelPraise lessonLevelModelPraise = new LessonLevelModelPraise();
    private LessonClassModelPraise lessonClassModelPraise = new LessonClassModelPraise();
    private LessonJedaPointModelPraise lessonJedaPointModelPraise = new LessonJedaPointModelPraise();

    /**
     * The system uses this empty constructor when it rebuilds the fragment. The mode and lesson
     * then come only from the saved arguments read in onCreate.
     */
    public TeacherLessonEditLiveFragment() {
        super();
    }

    /**
     * Factory for callers. It goes straight to the two-argument constructor, so the arguments
     * bundle is always set on fragments made this way.
     */
    public static TeacherLessonEditLiveFragment newInstance( boolean editMode,LessonModel lessonModel) {

        return new TeacherLessonEditLiveFragment(editMode,lessonModel);
    }

    /**
     * Stores the mode and the lesson. A null lesson becomes a new empty LessonModel, so later
     * reads of its fields and the serialized argument never see null.
     */
    @SuppressLint("ValidFragment")
    public TeacherLessonEditLiveFragment(boolean editMode,LessonModel lessonModel) {
        super();
        this.editMode = editMode;

        if(lessonModel == null){
            this.lessonModel = new LessonModel();
        }else{
            this.lessonModel = lessonModel;
        }
        // Kept in the arguments too, so a fragment the system rebuilds through the empty
        // constructor gets them back in onCreate.
        Bundle args = new Bundle();
        args.putBoolean("editMode", editMode);
        args.putSerializable("LessonModel", this.lessonModel);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        MyLog.e(".============>     .onCreate   --->   " + this.getClass().getName());
        super.onCreate(savedInstanceState);

        // These reads overwrite whatever the constructor set, so the factory path and a system
        // rebuild end with the same values. getArguments() is non-null only because the
        // constructors used here call setArguments or the system restores the saved bundle.
        editMode = getArguments().getBoolean("editMode");
        lessonModel = (LessonModel) getArguments().getSerializable("LessonModel");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_lesson_edit_live, container, false);

        Resources resoruce = getResources();

        //編輯模式時不顯示右側圖示
        int editable;
        // One icon value is shared by all six picker rows, so they show or hide the right icon
        // together.
        if (editMode) {
            editable = 0;
        } else {
            editable = R.drawable.clo_add;
        }



        // The save button uses the same click listener as the back, delete and status buttons. The
        // listener tells them apart by view id.
        fragment_teacher_lesson_edit_live_save = view.findViewById(R.id.fragment_teacher_lesson_edit_live_save);
        fragment_teacher_lesson_edit_live_save.setOnClickListener(m_Click_ProudcutListener);

        fragment_teacher_lesson_edit_live_date = view.findViewById(R.id.fragment_teacher_lesson_edit_live_date);
        // Each picker row's listener checks editMode itself. Taps in edit mode therefore do
        // nothing, even though the listener is still attached.
        fragment_teacher_lesson_edit_live_date.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                //用戶點下日期
                if (!editMode) {
                    //顯示日期選擇Dialog
                    showDialog(new ChoseDateInputDialog(getContext(),
                            new Listener_ChoseStringInputDialog() {
                                @Override    //當在日期輸入Dialog時,使用者輸入日期時被呼叫
                                public void onChoseStrInput(String choseDate) {
                                    // The picked date is kept only as row text. Save reads it back
                                    // with getText, and no field stores it separately.
                                    fragment_teacher_lesson_edit_live_date.setText(choseDate);
                                }
                            },
                            VeDate.getNowDateShortString(),     //最小日期為現在
                            getResources().getString(R.string.bir_in_1a)));
                }
            }
        }, resoruce.getString(R.string.class_add_2), "", "", true, editable);
        fragment_teacher_lesson_edit_live_date.setTitleMinWidth(0);




        // Works like the date row, except the time dialog gets no lower bound.
        fragment_teacher_lesson_edit_live_time = view.findViewById(R.id.fragment_teacher_lesson_edit_live_time);
        fragment_teacher_lesson_edit_live_time.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                //用戶點下時間
                if (!editMode) {
                    //顯示時間選擇Dialog
                    showDialog(new ChoseTimeInputDialog(getContext(),
                            new Listener_ChoseStringInputDialog() {
                                @Override    //當在時間輸入Dialog時,使用者輸入時間時被呼叫
                                public void onChoseStrInput(String choseDate) {
                                    fragment_teacher_lesson_edit_live_time.setText(choseDate);
                                }
                            }));
                }
            }
        }, resoruce.getString(R.string.class_add_2t), "", "", true, editable);
        fragment_teacher_lesson_edit_live_time.setTitleMinWidth(0);


        fragment_teacher_lesson_edit_live_title = view.findViewById(R.id.fragment_teacher_lesson_edit_live_title);
        // This row takes no listener. It is the only row whose fifth argument follows editMode;
        // the picker rows and the desc row pass true.
        fragment_teacher_lesson_edit_live_title.initValue(null,
                resoruce.getString(R.string.class_add_1), "", "", editMode, 0);
        fragment_teacher_lesson_edit_live_title.setTitleMinWidth(0);


        fragment_teacher_lesson_edit_live_language = view.findViewById(R.id.fragment_teacher_lesson_edit_live_language);
        fragment_teacher_lesson_edit_live_language.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                //用戶點下語言
                if (!editMode) {
                    //顯示語言選擇Dialog
                    showDialog(new ItemChoseDialog(getContext(),
                            getResources().getString(R.string.less_1),
                            lessonLanguageModelPraise.getChoseList(),
                            new Listener_ChoseItemOOView() { //當使用者點選某個選項後,選項的字串,與所對應物件
                                @Override
                                public void onItemChose(String choseTxt, Object choseOb) {
                                    MyLog.d("onItemSelect choseTxt: " + choseTxt);
                                    // The cast requires getChoseList to pair every label with a
                                    // LessonLanguageModel. Any other object would throw
                                    // ClassCastException here in the dialog callback.
                                    LessonLanguageModel resultLessonLanguageModel = (LessonLanguageModel) choseOb;
                                    MyLog.d("onItemSelect choseOb: " + resultLessonLanguageModel.LengID);
                                    MyLog.d("onItemSelect choseOb: " + resultLessonLanguageModel.LengName);
                                    fragment_teacher_lesson_edit_live_language.setText(resultLessonLanguageModel.LengName);
                                    // The name goes to the row for display, while the ID goes to
                                    // choseLengID, which save sends. The level and area rows below
                                    // use the same split between label and ID.
                                    choseLengID = resultLessonLanguageModel.LengID;
                                }
                            }));
                }
            }
        }, resoruce.getString(R.string.class_add_4), "", "", true, editable);
        fragment_teacher_lesson_edit_live_language.setTitleMinWidth(0);

        // Same flow as the language row: LevelName is shown and LevelID is stored in choseLevelID.
        fragment_teacher_lesson_edit_live_level = view.findViewById(R.id.fragment_teacher_lesson_edit_live_level);
        fragment_teacher_lesson_edit_live_level.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                //用戶點下程度
                if (!editMode) {
                    //顯示程度選擇Dialog
                    showDialog(new ItemChoseDialog(getContext(),
                            getResources().getString(R.string.less_2),
                            lessonLevelModelPraise.getChoseList(),
                            new Listener_ChoseItemOOView() { //當使用者點選某個選項後,選項的字串,與所對應物件
                                @Override
                                public void onItemChose(String choseTxt, Object choseOb) {
                                    MyLog.d("onItemSelect choseTxt: " + choseTxt);
                                    LessonLevelModel resultLessonLevelModel = (LessonLevelModel) choseOb;
                                    MyLog.d("onItemSelect choseOb: " + resultLessonLevelModel.LevelID);
                                    MyLog.d("onItemSelect choseOb: " + resultLessonLevelModel.LevelName);
                                    fragment_teacher_lesson_edit_live_level.setText(resultLessonLevelModel.LevelName);
                                    choseLevelID = resultLessonLevelModel.LevelID;
                                }
                            }));
                }
            }
        }, resoruce.getString(R.string.class_add_5), "", "", true, editable);
        fragment_teacher_lesson_edit_live_level.setTitleMinWidth(0);


        fragment_teacher_lesson_edit_live_point = view.findViewById(R.id.fragment_teacher_lesson_edit_live_point);
        // Points are picked as a plain string rather than an object, so there is no ID field. The
        // row text itself is what the create request sends.
        fragment_teacher_lesson_edit_live_point.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                //用戶點下jeda點數
                if (!editMode) {
                    //顯示jeda點數選擇Dialog
                    showDialog(new ChosePointInputDialog(getContext(),
                            lessonJedaPointModelPraise.getChoseList(),
                            new Listener_ChoseStringInputDialog() {
                                @Override    //使用者選擇點數時被呼叫
                                public void onChoseStrInput(String choseDate) {
                                    fragment_teacher_lesson_edit_live_point.setText(choseDate);
                                }
                            }));
                }
            }
        }, resoruce.getString(R.string.class_add_6), "", "", true, editable);
        fragment_teacher_lesson_edit_live_point.setTitleMinWidth(0);


        // Same flow as the language row: ClassName is shown and ClassID is stored in choseClassID.
        // The same string resource serves as both row title and dialog title.
        fragment_teacher_lesson_edit_live_area = view.findViewById(R.id.fragment_teacher_lesson_edit_live_area);
        fragment_teacher_lesson_edit_live_area.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                //用戶點下上課地區
                if (!editMode) {
                    //顯示課程選擇Dialog
                    showDialog(new ItemChoseDialog(getContext(),
                            getResources().getString(R.string.class_add_7),
                            lessonClassModelPraise.getChoseList(),
                            new Listener_ChoseItemOOView() { //當使用者點選某個選項後,選項的字串,與所對應物件
                                @Override
                                public void onItemChose(String choseTxt, Object choseOb) {
                                    MyLog.d("onItemSelect choseTxt: " + choseTxt);
                                    LessonClassModel resultLessonClassModel = (LessonClassModel) choseOb;
                                    MyLog.d("onItemSelect choseOb: " + resultLessonClassModel.ClassID);
                                    MyLog.d("onItemSelect choseOb: " + resultLessonClassModel.ClassName);
                                    fragment_teacher_lesson_edit_live_area.setText(resultLessonClassModel.ClassName);
                                    choseClassID = resultLessonClassModel.ClassID;
                                }
                            }));
                }
            }
        }, resoruce.getString(R.string.class_add_7), "", "", true, editable);
        fragment_teacher_lesson_edit_live_area.setTitleMinWidth(0);


        fragment_teacher_lesson_edit_live_desc_edit = view.findViewById(R.id.fragment_teacher_lesson_edit_live_desc_edit);


        fragment_teacher_lesson_edit_live_desc = view.findViewById(R.id.fragment_teacher_lesson_edit_live_desc);
        fragment_teacher_lesson_edit_live_desc.initValue(null, resoruce.getString(R.string.class_add_8), "", "", true, 0);
        fragment_teacher_lesson_edit_live_desc.setTitleMinWidth(0);


        // The top bar holds back, delete and status, and shows only in edit mode. In create mode
        // it is hidden and those three buttons never get the click listener, so only the save case
        // in the listener can run.
        LinearLayout fragment_teacher_lesson_edit_live_top = view.findViewById(R.id.fragment_teacher_lesson_edit_live_top);

        if(editMode){
            fragment_teacher_lesson_edit_live_top.setVisibility(View.VISIBLE);
            MyClassAddTabView classAddTabView = view.findViewById(R.id.fragment_teacher_lesson_edit_live_MyClassAddTabView);
            classAddTabView.initValue(null,1);

            MyImageButton fragment_teacher_lesson_edit_live_back = view.findViewById(R.id.fragment_teacher_lesson_edit_live_back);
            fragment_teacher_lesson_edit_live_back.initData(R.drawable.back_b);
            fragment_teacher_lesson_edit_live_back.setOnClickListener(m_Click_ProudcutListener);

            TextView fragment_teacher_lesson_edit_live_delete = view.findViewById(R.id.fragment_teacher_lesson_edit_live_delete);
            fragment_teacher_lesson_edit_live_delete.setOnClickListener(m_Click_ProudcutListener);

            TextView fragment_teacher_lesson_edit_live_status = view.findViewById(R.id.fragment_teacher_lesson_edit_live_status);
            fragment_teacher_lesson_edit_live_status.setOnClickListener(m_Click_ProudcutListener);
            // The label differs by mode because the same button sends two different requests: the
            // note update when editing, the lesson creation otherwise.
            fragment_teacher_lesson_edit_live_save.setText(getResources().getString(R.string.teacher_2a));
        }else{
            fragment_teacher_lesson_edit_live_top.setVisibility(View.GONE);

            fragment_teacher_lesson_edit_live_save.setText(getResources().getString(R.string.teacher_2));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstIn) {
            firstIn = false;

            // Edit mode fetches only the lesson itself. The choice lists are not requested because
            // every picker does nothing while editing.
            if(editMode){
                //向伺服器取得該老師的歷史開直播資料
                noHttp(Consts.POST_TYPE_API_Json_TeacherLessonData,HttpPostParams.Json_TeacherLessonData(MyApplication.userModel.userId,lessonModel.LessonID), true, true);
            }else{
                getAllParLession();
            }


        }
    }

    /**
     * Copies the parsed lesson onto the rows and the notes box, so it must run after
     * lessonModel.parser. It sets display names only, so choseLengID, choseLevelID and
     * choseClassID stay empty in edit mode; the edit save does not send them.
     */
    private void showData(){
        fragment_teacher_lesson_edit_live_date.setText(lessonModel.LessonDate);
        fragment_teacher_lesson_edit_live_time.setText(lessonModel.LessonTime);
        fragment_teacher_lesson_edit_live_title.setText(lessonModel.LessonTitle);
        fragment_teacher_lesson_edit_live_language.setText(lessonModel.LessonLanguage);
        fragment_teacher_lesson_edit_live_point.setText(lessonModel.point);
        fragment_teacher_lesson_edit_live_level.setText(lessonModel.LessonLevel);
        fragment_teacher_lesson_edit_live_area.setText(lessonModel.ClassName);
        fragment_teacher_lesson_edit_live_desc_edit.setText(lessonModel.LessonNotes);
    }

    /**
     * Sends the four list requests back to back. Each reply is handled under its own request code
     * and fills only its own parser, so no reply depends on another.
     */
    private void getAllParLession() {
        MyLog.d("開設直播課，不用卡流程，先去取得---》課程語種,課程級別,課程類別，供用戶選擇。日期與時間為同步選擇對話框，");
        //發送HTTP
        noHttp(Consts.POST_TYPE_API_Json_LessonLanguage, HttpPostParams.Json_LessonLanguage(MyApplication.userModel.userId), true, true);
        noHttp(Consts.POST_TYPE_API_Json_LessonLevel, HttpPostParams.Json_LessonLevel(MyApplication.userModel.userId), true, true);
        noHttp(Consts.POST_TYPE_API_Json_LessonClass, HttpPostParams.Json_LessonClass(MyApplication.userModel.userId), true, true);
        // The point list is requested for nowClassType, with the three remaining filters passed as
        // empty strings.
        noHttp(Consts.POST_TYPE_API_Json_LessonJedaPoint, HttpPostParams.Json_LessonJedaPoint(MyApplication.userModel.userId,nowClassType,"","",""), true, true);
    }


    // 用來判定按下的按鈕
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.fragment_teacher_lesson_edit_live_back:
                    // Back leaves at once without a request, so note edits that were not saved are
                    // not sent.
                    MyUtils.onBack();
                    break;

                case R.id.fragment_teacher_lesson_edit_live_delete:

                    // Delete asks first. Only onConfirm sends the cancel request for
                    // lessonModel.LessonID, and onCancel changes nothing. The screen closes later,
                    // from the cancel reply.
                    showDialog(new MessageDeleteDialog(getContext(),
                            getResources().getString(R.string.lesson_del),
                            getResources().getString(R.string.lesson_del_ask),
                            getResources().getString(R.string.text_cancel),
                            getResources().getString(R.string.text_delete),
                            new Listener_MessageConfirmDialog() {
                                @Override
                                public void onConfirm() {
                                    //發送HTTP
                                    noHttp(Consts.POST_TYPE_API_Json_TeacherLessonCancel, HttpPostParams.Json_TeacherLessonCancel(MyApplication.userModel.userId,lessonModel.LessonID), true, true);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }));

                    break;
                case R.id.fragment_teacher_lesson_edit_live_status:
                    //取得直播資料，開直播
                    noHttp(Consts.POST_TYPE_API_Json_Json_TeacherLiveData, HttpPostParams.Json_TeacherLiveData(MyApplication.userModel.userId), true, true);
                    break;
                // In edit mode only the notes text is sent, with the lesson id. In create mode
                // every row is read at tap time, and a language, level or area that was never
                // picked goes out as an empty string. The literal "1", "0" and trailing empty
                // strings are passed unchanged.
                case R.id.fragment_teacher_lesson_edit_live_save:
                    //用戶點下儲存/編輯儲存/開直播
                    if(editMode){
                        //發送儲存
                        noHttp(Consts.POST_TYPE_API_Json_UpdateJedaNote, HttpPostParams.Json_UpdateJedaNote(MyApplication.userModel.userId,lessonModel.LessonID,fragment_teacher_lesson_edit_live_desc_edit.getText().toString()), true, true);
                    }else{
                        //發送建立直播
                        noHttp(Consts.POST_TYPE_API_Json_CreateJedaLesson, HttpPostParams.Json_CreateJedaLesson(
                                MyApplication.userModel.userId,
                                nowClassType,
                                choseLengID,        //選擇語系
                                choseLevelID,
                                choseClassID,
                                "1",
                                fragment_teacher_lesson_edit_live_time.getText(),
                                fragment_teacher_lesson_edit_live_date.getText(),
                                "0",
                                fragment_teacher_lesson_edit_live_title.getText(),
                                fragment_teacher_lesson_edit_live_desc_edit.getText().toString(),
                                "",
                                "",
                                "",
                                fragment_teacher_lesson_edit_live_point.getText()
                        ), true, true);

                    }

                    break;


            }
        }
    };

    /**
     * The handler is static and holds the fragment through a WeakReference, so a delayed message
     * does not keep the fragment alive. If the fragment has been collected or is no longer added
     * (the user left it first) when the message arrives, the message is dropped.
     */
    private final MyHandler myHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<TeacherLessonEditLiveFragment> finalWeakObjct;

        public MyHandler(TeacherLessonEditLiveFragment finalWeakObjct) {
            this.finalWeakObjct = new WeakReference<TeacherLessonEditLiveFragment>(finalWeakObjct);
        }

        @Override
        public void handleMessage(Message msg) {
            final TeacherLessonEditLiveFragment finalObjct = finalWeakObjct.get();
            if (finalObjct == null || !finalObjct.isAdded()) {
                return;
            }
            switch (msg.what) {
                // This is the only message handled. Every success path that leaves this screen
                // (save, delete, create) sends it.
                case Consts.MESSAGE_fragment_onback_return:
                    // Runs on the handler's thread 300 ms after a success dialog times out, and
                    // only if the fragment is still added.
                    MyUtils.onBack();
                    break;
            }

        }
    }
    /**
     * Every reply enters here. Each case reads the result code with erroJsonCode: "0" is success,
     * "999" is handled case by case, and any other code matches no branch and does nothing. Each
     * case has its own try, so a failure in one reply is logged and the method returns normally.
     */
    @Override
    public void onNoHttpDataFinish(int requestCode, String serversResopneString) {
        super.onNoHttpDataFinish(requestCode, serversResopneString);

        MyLog.d("Resopne :---------" + requestCode + "------------->\n" + serversResopneString);

        try {
            switch (requestCode) {
                // List replies only fill their parser, and nothing on screen changes until the
                // teacher opens the matching picker. A "999" reply skips the parser, so the picker
                // offers whatever that parser held before.
                case Consts.POST_TYPE_API_Json_LessonLanguage:
                    try {
                        switch(erroJsonCode(serversResopneString)){
                            case "0":

                                lessonLanguageModelPraise.parser(serversResopneString);

                                break;
                            case "999":
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                case Consts.POST_TYPE_API_Json_LessonLevel:
                    try {
                        switch(erroJsonCode(serversResopneString)){
                            case "0":

                                lessonLevelModelPraise.parser(serversResopneString);

                                break;
                            case "999":
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                case Consts.POST_TYPE_API_Json_LessonClass:
                    try {
                        switch(erroJsonCode(serversResopneString)){
                            case "0":

                                lessonClassModelPraise.parser(serversResopneString);

                                break;
                            case "999":
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                case Consts.POST_TYPE_API_Json_LessonJedaPoint:
                    try {
                        switch(erroJsonCode(serversResopneString)){
                            case "0":

                                lessonJedaPointModelPraise.parser(serversResopneString);

                                break;
                            case "999":
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                case Consts.POST_TYPE_API_Json_TeacherLessonData:
                    try {
                        switch(erroJsonCode(serversResopneString)){
                            case "0":

                                // Parses into the same lessonModel object the fragment holds
                                // rather than a new one, then showData pushes its fields onto the
                                // rows. If parsing throws, showData is skipped and the rows keep
                                // the empty text set in onCreateView.
                                lessonModel.parser(new JSONObject(serversResopneString));
                                showData();

                                break;
                            case "999":
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                // After a note save succeeds, the auto-dismiss dialog's timeout posts the back
                // message 300 ms later through myHandler, so the screen closes only after the
                // confirmation dialog's time has run out.
                case Consts.POST_TYPE_API_Json_UpdateJedaNote:
                    try {
                        switch(erroJsonCode(serversResopneString)){
                            case "0":
                                //儲存OK
                                showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.text_edit_content), getString(R.string.text_edit_content_ok)
                                        , MyApplication.AutoDismissDialogShowTime, new Listener_MessageAutoDismissTimeout() {
                                    @Override
                                    public void onTimeout() {
                                        myHandler.sendEmptyMessageDelayed(Consts.MESSAGE_fragment_onback_return, 300);
                                    }
                                }));

                                break;
                            case "999":
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                // Delete success follows the same pattern as the note save. A "999" reply shows
                // nothing and the screen stays open.
                case Consts.POST_TYPE_API_Json_TeacherLessonCancel:
                    try {
                        switch(erroJsonCode(serversResopneString)){
                            case "0":
                                //刪除OK
                                showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.text_del_lesson), getString(R.string.text_del_lesson_ok)
                                        , MyApplication.AutoDismissDialogShowTime, new Listener_MessageAutoDismissTimeout() {
                                    @Override
                                    public void onTimeout() {
                                        myHandler.sendEmptyMessageDelayed(Consts.MESSAGE_fragment_onback_return, 300);
                                    }
                                }));

                                break;
                            case "999":
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                case Consts.POST_TYPE_API_Json_CreateJedaLesson:
                    try {
                        switch(erroJsonCode(serversResopneString)){
                            case "0":
                                //建立成功
                                fragment_teacher_lesson_edit_live_save.setVisibility(View.INVISIBLE);
                                showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.create_live_1), getString(R.string.create_live_2)
                                        , MyApplication.AutoDismissDialogShowTime, new Listener_MessageAutoDismissTimeout() {
                                    @Override
                                    public void onTimeout() {
                                        myHandler.sendEmptyMessageDelayed(Consts.MESSAGE_fragment_onback_return, 300);
                                    }
                                }));
                                break;
                            case "999":
                                // Only the create reply shows the server's own error text, taken
                                // from the reply by erroJsonDesc. The dialog has no timeout
                                // listener, so the screen stays open and save can be tapped again.
                                showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.text_error), erroJsonDesc(serversResopneString)
                                        , MyApplication.AutoDismissDialogShowTime, null));
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                case Consts.POST_TYPE_API_Json_Json_TeacherLiveData:
                    try {
                        switch(erroJsonCode(serversResopneString)){
                            case "0":
                                // A new LiveDataPraise is made for each reply, so nothing from an
                                // earlier status tap carries over.
                                LiveDataPraise liveDataPraise = new LiveDataPraise();
                                liveDataPraise.parser(serversResopneString);
                                // Only a Pushflow longer than 10 characters opens the live
                                // activity. A shorter one, even with code "0", starts nothing and
                                // shows no message.
                                if(liveDataPraise.Pushflow.length() > 10){
                                    //有拿到推流資料，OK可以開播了！
                                    Intent it = new Intent(getContext(), LiveInitActivity.class);
                                    // LiveInitActivity gets the teacher lesson id, the lesson id
                                    // and the Pushflow from this reply under these three extra
                                    // keys.
                                    it.putExtra("LessonTeacherID", liveDataPraise.LessonTeacherID);
                                    it.putExtra("LessonID", liveDataPraise.LessonID);
                                    it.putExtra("Pushflow", liveDataPraise.Pushflow);
                                    // Started with request code 0. When it returns and the
                                    // fragment resumes, firstIn is already false, so onResume
                                    // sends no requests.
                                    startActivityForResult(it, 0);
                                }
                                break;
                            // Here the "999" case shows a generic network error string instead of
                            // the server's description.
                            case "999":
                                showDialog(new MessageAutoDismissDialog(getContext(), "", getString(R.string.text_net_error)
                                        , MyApplication.AutoDismissDialogShowTime, null));
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
            }
        } catch (Exception e) {
            MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e.toString());
        }
    }

}
