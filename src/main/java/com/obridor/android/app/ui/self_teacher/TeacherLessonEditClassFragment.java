/*
 * Runs a teacher's lesson form in two modes: in create mode the user fills rows in order from
 * server-supplied choice lists and submits a new lesson, and in edit mode a loaded lesson is shown
 * with its pick dialogs disabled and only its notes sent on save. On its first resume the fragment
 * either requests that lesson's data or requests the pay, language, level and class lists. Later
 * lookups for start times, lengths, dates, addresses and points are sent once earlier picks supply
 * their parameters. Replies land in onNoHttpDataFinish, which on code "0" loads them into the
 * matching holder, whose getChoseList feeds the next ItemChoseDialog, or into lessonModel for
 * display. Pick listeners store IDs in the chose* fields and call checkShowColumn to reveal the
 * next section, and a successful save shows an auto-dismiss message before MyHandler navigates
 * back.
 */
package com.obridor.android.app.ui.self_teacher;

import android.annotation.SuppressLint;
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
import com.obridor.android.app.dialog.ChosePointInputDialog;
import com.obridor.android.app.dialog.InputClassAddrDialog;
import com.obridor.android.app.dialog.ItemChoseDialog;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.StudentIDDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_ChoseItemOOView;
import com.obridor.android.app.listener.Listener_ChoseStr;
import com.obridor.android.app.listener.Listener_ChoseStringInputDialog;
import com.obridor.android.app.listener.Listener_MessageAutoDismissTimeout;
import com.obridor.android.app.listener.Listener_MyRowEditView;
import com.obridor.android.app.listener.Listener_SutdentIDDialog;
import com.obridor.android.app.model.LessonAddrModel;
import com.obridor.android.app.model.LessonAddrModelPraise;
import com.obridor.android.app.model.LessonClassModel;
import com.obridor.android.app.model.LessonClassModelPraise;
import com.obridor.android.app.model.LessonDateSetModelPraise;
import com.obridor.android.app.model.LessonJedaPointModelPraise;
import com.obridor.android.app.model.LessonLanguageModel;
import com.obridor.android.app.model.LessonLanguageModelPraise;
import com.obridor.android.app.model.LessonLevelModel;
import com.obridor.android.app.model.LessonLevelModelPraise;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.model.LessonPayModel;
import com.obridor.android.app.model.LessonPayModelPraise;
import com.obridor.android.app.model.LessonTimeSetModelPraise;
import com.obridor.android.app.model.LessonTimeStartModel;
import com.obridor.android.app.model.LessonTimeStartModelPraise;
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
 * Requests go out through noHttp with a Consts id, and replies are matched by that same id in
 * onNoHttpDataFinish. The chose* fields below are the state shared between the pick listeners,
 * checkShowColumn and the create request sent on save.
 */
public class TeacherLessonEditClassFragment  extends BaseFragment {
    /**
     * Set to false on the first onResume, so the initial load requests are sent once per instance
     * even though onResume runs every time the fragment returns to the foreground.
     */
    private boolean firstIn = true;


    /**
     * When true, every row is built without the add icon and every pick listener returns without
     * opening a dialog, so the loaded values cannot be changed here.
     */
    private boolean editMode = false;
    private MyRowEditView fragment_teacher_lesson_edit_class_pay, fragment_teacher_lesson_edit_class_student;
    private MyRowEditView fragment_teacher_lesson_edit_class_date, fragment_teacher_lesson_edit_class_time, fragment_teacher_lesson_edit_class_addr;
    private MyRowEditView fragment_teacher_lesson_edit_class_class,fragment_teacher_lesson_edit_class_title;
    private MyRowEditView fragment_teacher_lesson_edit_class_language,fragment_teacher_lesson_edit_class_level;
    private MyRowEditView fragment_teacher_lesson_edit_class_point, fragment_teacher_lesson_edit_class_area,fragment_teacher_lesson_edit_class_desc;
    private EditText fragment_teacher_lesson_edit_class_desc_edit;
    private LinearLayout fragment_teacher_lesson_online_edit_area_1, fragment_teacher_lesson_online_edit_area_2,fragment_teacher_lesson_online_edit_area_1addr,fragment_teacher_lesson_online_edit_area_1class;
    private TextView  fragment_teacher_lesson_edit_class_save;
    /**
     * In edit mode this supplies LessonID for the data request and is then filled by its reply;
     * checkShowColumn reads its LessonStatusNum even before that reply arrives.
     */
    private LessonModel lessonModel = null;
    /**
     * Sent as the class type with every list lookup and with the create request; nothing in this
     * class assigns it a different value.
     */
    private String nowClassType = "0";//0 線上
    private String choseClassID = "";// 班別
    private String choseLengID = "";//學程
    private String choseLevelID = "";//學制
    private String chosePayID = "";//類別
    private String choseLessonDate = "";//日期
    private String choseStartTime = "";//開始時間
    private String choseSetTime = "";//時間長度
    private String choseSchoolID ="";//地址
    private String choseStudentId_1 ="";//學員名稱 1
    private String choseStudentId_2 ="";//學員名稱 2
    private String choseStudentId_3 ="";//學員
    private String tempChoseTimeStart = "";//開始時間  暫用
    private String choseSetMinute = "";//分鐘
    /**
     * These defaults are replaced in onCreate by the current year and month, which are the only
     * month the date lookups ask for.
     */
    private String choseYear = "2019";
    private String choseMonth = "6";
    /**
     * Derived from chosePayID in checkShowColumn, not set by the user: "-1" and "-3" need 1
     * student, "-2" needs 2, and any other pay ID needs 0.
     */
    private int choseStudentNum = 0;
    /**
     * One holder per server list; each is refilled only on a successful reply, so a dialog opened
     * before its reply arrives shows whatever list the holder had at that moment.
     */
    private LessonLanguageModelPraise lessonLanguageModelPraise = new LessonLanguageModelPraise();
    private LessonLevelModelPraise lessonLevelModelPraise = new LessonLevelModelPraise();
    private LessonClassModelPraise lessonClassModelPraise = new LessonClassModelPraise();
    private LessonPayModelPraise lessonPayModelPraise = new LessonPayModelPraise();
    private LessonTimeStartModelPraise lessonTimeStartModelPraise = new LessonTimeStartModelPraise();
    private LessonDateSetModelPraise lessonDateSetModelPraise  = new LessonDateSetModelPraise();
    private LessonTimeSetModelPraise lessonTimeSetModelPraise = new LessonTimeSetModelPraise();
    private LessonAddrModelPraise lessonAddrModelPraise = new LessonAddrModelPraise();
    private LessonJedaPointModelPraise lessonJedaPointModelPraise = new LessonJedaPointModelPraise();

    public TeacherLessonEditClassFragment() {

    }

    /**
     * A null model is replaced by an empty LessonModel, so onCreate and later steps can read
     * fields from it without a null check.
     */
    @SuppressLint("ValidFragment")
    public TeacherLessonEditClassFragment(boolean editMode, LessonModel model) {
        this.editMode = editMode;
        if (model == null) {
            lessonModel = new LessonModel();
        } else {
            this.lessonModel = model;
        }
        // Kept in the arguments too, so a fragment the system rebuilds through the empty
        // constructor gets them back in onCreate.
        Bundle args = new Bundle();
        args.putBoolean("editMode", editMode);
        args.putSerializable("LessonModel", lessonModel);
        setArguments(args);
    }

    /**
     * Returns the two-argument constructor's instance, so the arguments Bundle is always set when
     * the fragment is built this way.
     */
    public static TeacherLessonEditClassFragment newInstance(boolean editMode, LessonModel model) {
        return new TeacherLessonEditClassFragment(editMode, model);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        MyLog.e(".============>     .onCreate   --->   " + getClass().getName());
        super.onCreate(savedInstanceState);
        // Reads back what the two-argument constructor stored, so after the system rebuilds the
        // fragment the mode and model come from the arguments rather than from fields that are
        // lost.
        editMode = getArguments().getBoolean("editMode");
        lessonModel = (LessonModel) getArguments().getSerializable("LessonModel");
        // Date lookups send this year and month, so the date list covers the current month.
        choseYear = ""+ VeDate.getNowDateShort_year();
        choseMonth = ""+ VeDate.getNowDateShort_month();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teacher_lesson_edit_class, container, false);
        Resources res  = getResources();

        // The add icon marks a row as pickable; in edit mode 0 is passed instead, so the rows show
        // no icon.
        int rightIconRes = R.drawable.clo_add;

        if (editMode) {
            rightIconRes = 0;
        }
        fragment_teacher_lesson_edit_class_pay = view.findViewById(R.id.fragment_teacher_lesson_edit_class_pay);
        fragment_teacher_lesson_edit_class_pay.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                // Same guard as in every row below: in edit mode the click does nothing.
                if (!editMode) {
                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_3), lessonPayModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose( String choseTxt, Object choseOb) {
                            // The chosen object is an item from lessonPayModelPraise's list, so
                            // the cast relies on that holder only producing LessonPayModel items.
                            LessonPayModel model = (LessonPayModel) choseOb;
                            MyLog.d("onItemSelect chose PayID : " + model.PayID);
                            MyLog.d("onItemSelect chose  PayName: " + model.PayName);
                            fragment_teacher_lesson_edit_class_pay.setText(model.PayName);
                            chosePayID = model.PayID;
                            // Must run before the choseStudentNum test below, because it
                            // recomputes that count for the new pay ID. For example, switching
                            // from pay "0" to "-1" sets choseStudentNum to 1 here, so the date
                            // request is skipped until a student is entered.
                            checkShowColumn();

                            // Student IDs belong to the old pay type and the required count may
                            // have changed, so both IDs and the row text are cleared.
                            choseStudentId_1 = "";
                            choseStudentId_2 = "";
                            fragment_teacher_lesson_edit_class_student.setText("");


                            MyLog.d("選好班別後 先去取得這班別的 日期，時間，長度 的限制項: ------");
                            // The start-time and length lists depend on the pay type, so both are
                            // refetched on every pay pick to feed the time row's two dialogs.
                            noHttp(Consts.POST_TYPE_API_Json_LessonJedaTimeStart, HttpPostParams.Json_LessonJedaTimeStart(MyApplication.userModel.userId, chosePayID,""+nowClassType), true, true);
                            noHttp(Consts.POST_TYPE_API_Json_LessonJedaTimeSet, HttpPostParams.Json_LessonJedaTimeSet(MyApplication.userModel.userId, chosePayID,""+nowClassType), true, true);
                            // With no students needed the date list can be requested now with an
                            // empty student ID; otherwise the student row's listener requests it
                            // once a first student ID is known.
                            if(choseStudentNum == 0){
                                noHttp(Consts.POST_TYPE_API_Json_LessonJedaDate, HttpPostParams.Json_LessonJedaDate(MyApplication.userModel.userId, chosePayID,""+nowClassType, choseYear,choseMonth,"",""), true, true);
                            }
                        }
                    }));
                }
            }
        }, res.getString(R.string.less_3), "", "", true, rightIconRes);
        fragment_teacher_lesson_edit_class_pay.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_class_student = view.findViewById(R.id.fragment_teacher_lesson_edit_class_student);
        fragment_teacher_lesson_edit_class_student.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                if (!editMode) {
                    // The dialog receives the pay ID, the required count and the current IDs, so
                    // reopening it starts from the previous entry.
                    showDialog(new StudentIDDialog(getContext(), chosePayID, choseStudentNum, choseStudentId_1, choseStudentId_2, new Listener_SutdentIDDialog() {
                        @Override
                        public void onSutdentInput(String studentID_1, String studentID2) {
                            choseStudentId_1 = studentID_1;
                            choseStudentId_2 = studentID2;
                            String showText = choseStudentId_1;
                            // The row text shows one ID, or two joined by " / " when two are
                            // needed; for example, "A1" and "B2" with choseStudentNum 2 give "A1 /
                            // B2".
                            if (choseStudentNum > 0) {
                                if (choseStudentNum > 1) showText += " / " + choseStudentId_2;
                                // Only pay types that need students reach this request, which
                                // refetches the date list for the entered first student.
                                // choseStudentId_2 is shown (two-student types) but not sent here.
                                noHttp(Consts.POST_TYPE_API_Json_LessonJedaDate, HttpPostParams.Json_LessonJedaDate(MyApplication.userModel.userId, chosePayID, ""+nowClassType,choseYear,choseMonth,"", choseStudentId_1), true, true);
                            }
                            // The row text is updated even when choseStudentNum is 0, in which
                            // case it shows only the first ID.
                            fragment_teacher_lesson_edit_class_student.setText(showText);
                        }
                    }));


                }
            }
        }, res.getString(R.string.less_4), "", "", true, rightIconRes);
        fragment_teacher_lesson_edit_class_student.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_class_date = view.findViewById(R.id.fragment_teacher_lesson_edit_class_date);
        fragment_teacher_lesson_edit_class_date.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                if (!editMode) {

                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_5), lessonDateSetModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose( String choseTxt, Object choseOb) {
                            // The displayed text itself is stored as the date and sent with later
                            // lookups; a time picked first has its address lookup rerun with it.
                            choseLessonDate = choseTxt;
                            fragment_teacher_lesson_edit_class_date.setText(choseLessonDate);
                            checkShowColumn();
                            if (choseSetTime.length() > 0) {
                                noHttp(Consts.POST_TYPE_API_Json_LessonJedaAddr, HttpPostParams.Json_LessonJedaAddr(MyApplication.userModel.userId, chosePayID, "" +nowClassType, choseSetTime,choseStartTime,choseLessonDate, "", choseStudentId_1), true, true);
                            }

                        }
                    }));
                }
            }
        }, res.getString(R.string.class_add_2), "", "", true, rightIconRes);
        fragment_teacher_lesson_edit_class_date.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_class_time = view.findViewById(R.id.fragment_teacher_lesson_edit_class_time);
        fragment_teacher_lesson_edit_class_time.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                if (!editMode) {

                    // Start time and length are picked in two chained dialogs; the length dialog
                    // opens from inside the start-time callback.
                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_5), lessonTimeStartModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose(String choseTxt, Object choseOb) {
                            LessonTimeStartModel model = (LessonTimeStartModel) choseOb;
                            MyLog.d("選到開始時間，再去選長度 : " + model.LessonHour);
                            // Both fields get the same start text; tempChoseTimeStart is the one
                            // the nested length callback reads to build the row text.
                            tempChoseTimeStart = choseTxt;
                            choseStartTime = choseTxt;
                            showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_6), lessonTimeSetModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                                @Override
                                public void onItemChose(String choseTxt, Object choseOb) {
                                    // MyUtils.getTimeBetween combines the start text with the
                                    // chosen length; its result becomes choseSetTime and is shown
                                    // after the start and a "~".
                                    String timeSetTxt = MyUtils.getTimeBetween(tempChoseTimeStart, choseTxt);
                                    choseSetTime = timeSetTxt;
                                    fragment_teacher_lesson_edit_class_time.setText(tempChoseTimeStart + "~" + timeSetTxt);
                                    checkShowColumn();
                                    MyLog.d("111 選到長度，先去找地點---- ");
                                    // Sent with whatever choseLessonDate holds, which is empty if
                                    // no date has been picked yet; the date row's listener then
                                    // resends this request once a date is chosen.
                                    noHttp(Consts.POST_TYPE_API_Json_LessonJedaAddr, HttpPostParams.Json_LessonJedaAddr(MyApplication.userModel.userId, chosePayID, "" +nowClassType, choseSetTime,choseStartTime,choseLessonDate, "", choseStudentId_1), true, true);
                                    MyLog.d("222 選到長度，再去找 本課的點數 長度：" + choseTxt);
                                    // The point lookup gets the raw length text, not the computed
                                    // choseSetTime, and the choseClassID current at this moment,
                                    // which is empty if no class has been picked yet.
                                    noHttp(Consts.POST_TYPE_API_Json_LessonJedaPoint, HttpPostParams.Json_LessonJedaPoint(MyApplication.userModel.userId, ""+nowClassType,chosePayID,choseClassID,choseTxt), true, true);

                                }
                            }));


                        }
                    }));
                }
            }
        }, res.getString(R.string.class_add_2t), "", "", true, rightIconRes);
        fragment_teacher_lesson_edit_class_time.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_class_addr = view.findViewById(R.id.fragment_teacher_lesson_edit_class_addr);
        fragment_teacher_lesson_edit_class_addr.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                if (!editMode) {

                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_7), lessonAddrModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose(String choseTxt, Object choseOb) {
                            LessonAddrModel model = (LessonAddrModel) choseOb;
                            MyLog.d("onItemSelect chose SchoolID : " + model.SchoolID);
                            MyLog.d("onItemSelect chose  SchoolName: " + model.SchoolName);
                            // A non-empty choseSchoolID is what lets checkShowColumn open the
                            // classroom row.
                            choseSchoolID = model.SchoolID;
                            fragment_teacher_lesson_edit_class_addr.setText(model.SchoolName);
                            checkShowColumn();
                        }
                    }));
                }
            }
        }, res.getString(R.string.class_add_65), "", "", true, rightIconRes);
        fragment_teacher_lesson_edit_class_addr.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_class_class = view.findViewById(R.id.fragment_teacher_lesson_edit_class_class);
        fragment_teacher_lesson_edit_class_class.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                if (!editMode) {

                    // The dialog is seeded with the row's current text, so an earlier classroom
                    // entry can be edited instead of retyped.
                    showDialog(new InputClassAddrDialog(getContext(), new Listener_ChoseStr() {
                        @Override
                        public void onChoseString(String choseStr) {
                            // The classroom is kept only as row text; checkShowColumn reads this
                            // text to decide whether area_2 opens.
                            fragment_teacher_lesson_edit_class_class.setText(choseStr);
                            checkShowColumn();
                        }
                    },fragment_teacher_lesson_edit_class_class.getText()));
                }
            }
        }, res.getString(R.string.class_add_66), "", "", true, rightIconRes);
        fragment_teacher_lesson_edit_class_class.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_class_title = view.findViewById(R.id.fragment_teacher_lesson_edit_class_title);
        // This row has no listener and no icon, and it passes editMode where the other rows pass
        // true; on save its text is sent as the lesson title.
        fragment_teacher_lesson_edit_class_title.initValue(null, res.getString(R.string.class_add_1), "", "", editMode, 0);
        fragment_teacher_lesson_edit_class_title.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_class_language = view.findViewById(R.id.fragment_teacher_lesson_edit_class_language);
        fragment_teacher_lesson_edit_class_language.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                if (!editMode) {

                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_1), lessonLanguageModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose(String choseTxt, Object choseOb) {
                            MyLog.d("onItemSelect choseTxt: " + choseTxt);
                            LessonLanguageModel model = (LessonLanguageModel) choseOb;
                            MyLog.d("onItemSelect choseOb: " + model.LengID);
                            MyLog.d("onItemSelect choseOb: " + model.LengName);
                            fragment_teacher_lesson_edit_class_language.setText(model.LengName);
                            // Only the ID is stored; unlike the rows that gate later steps, this
                            // pick does not call checkShowColumn.
                            choseLengID = model.LengID;

                        }
                    }));
                }
            }
        }, res.getString(R.string.class_add_4), "", "", true, rightIconRes);
        fragment_teacher_lesson_edit_class_language.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_class_level = view.findViewById(R.id.fragment_teacher_lesson_edit_class_level);
        fragment_teacher_lesson_edit_class_level.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                if (!editMode) {

                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_2), lessonLevelModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose(String choseTxt, Object choseOb) {
                            MyLog.d("onItemSelect choseTxt: " + choseTxt);
                            LessonLevelModel model = (LessonLevelModel) choseOb;
                            MyLog.d("onItemSelect choseOb: " + model.LevelID);
                            MyLog.d("onItemSelect choseOb: " + model.LevelName);
                            fragment_teacher_lesson_edit_class_level.setText(model.LevelName);
                            // Stored for the create request only; no lookup or visibility depends
                            // on it.
                            choseLevelID = model.LevelID;
                        }
                    }));
                }
            }
        }, res.getString(R.string.class_add_5), "", "", true, rightIconRes);
        fragment_teacher_lesson_edit_class_level.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_class_point = view.findViewById(R.id.fragment_teacher_lesson_edit_class_point);
        fragment_teacher_lesson_edit_class_point.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                if (!editMode) {
                    // Its choices come from lessonJedaPointModelPraise, which is filled only after
                    // a start time and length have been picked.
                    showDialog(new ChosePointInputDialog(getContext(),lessonJedaPointModelPraise.getChoseList(), new Listener_ChoseStringInputDialog() {
                        @Override
                        public void onChoseStrInput(String choseStr) {
                            // The point is kept only as row text, and that text is what the create
                            // request sends.
                            fragment_teacher_lesson_edit_class_point.setText(choseStr);
                        }
                    }));
                }
            }
        }, res.getString(R.string.class_add_6), "", "", true, rightIconRes);
        fragment_teacher_lesson_edit_class_point.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_class_area = view.findViewById(R.id.fragment_teacher_lesson_edit_class_area);
        fragment_teacher_lesson_edit_class_area.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                if (!editMode) {

                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.class_add_7), lessonClassModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose(String choseTxt, Object choseOb) {
                            MyLog.d("onItemSelect choseTxt: " + choseTxt);
                            LessonClassModel model = (LessonClassModel) choseOb;
                            MyLog.d("onItemSelect choseOb: " + model.ClassID);
                            MyLog.d("onItemSelect choseOb: " + model.ClassName);
                            fragment_teacher_lesson_edit_class_area.setText(model.ClassName);
                            // choseClassID is sent both by the point lookup and by the create
                            // request, so picking it before the time length affects which points
                            // are offered.
                            choseClassID = model.ClassID;
                        }
                    }));
                }
            }
        }, res.getString(R.string.class_add_7), "", "", true, rightIconRes);
        fragment_teacher_lesson_edit_class_area.setTitleMinWidth(0);

        // The notes are typed into this EditText, not into the desc row, and both save paths read
        // from it.
        fragment_teacher_lesson_edit_class_desc_edit = view.findViewById(R.id.fragment_teacher_lesson_edit_class_desc_edit);
        fragment_teacher_lesson_edit_class_desc = view.findViewById(R.id.fragment_teacher_lesson_edit_class_desc);
        fragment_teacher_lesson_edit_class_desc.initValue(null, res.getString(R.string.class_add_8), "", "", true, 0);
        fragment_teacher_lesson_edit_class_desc.setTitleMinWidth(0);

        fragment_teacher_lesson_online_edit_area_1addr = view.findViewById(R.id.fragment_teacher_lesson_online_edit_area_1addr);
        fragment_teacher_lesson_online_edit_area_1class = view.findViewById(R.id.fragment_teacher_lesson_online_edit_area_1class);
        fragment_teacher_lesson_online_edit_area_1 = view.findViewById(R.id.fragment_teacher_lesson_online_edit_area_1);
        fragment_teacher_lesson_online_edit_area_2 = view.findViewById(R.id.fragment_teacher_lesson_online_edit_area_2);
        fragment_teacher_lesson_edit_class_save = view.findViewById(R.id.fragment_teacher_lesson_edit_class_save);
        // The save, back, delete and status views all share one click listener, which branches on
        // the view ID.
        fragment_teacher_lesson_edit_class_save.setOnClickListener(m_Click_ProudcutListener);

        // All dependent sections start hidden; the checkShowColumn call in onResume then opens
        // whichever ones the current state allows.
        fragment_teacher_lesson_online_edit_area_1.setVisibility(View.GONE);
        fragment_teacher_lesson_online_edit_area_2.setVisibility(View.GONE);
        fragment_teacher_lesson_online_edit_area_1addr.setVisibility(View.GONE);
        fragment_teacher_lesson_online_edit_area_1class.setVisibility(View.GONE);

        LinearLayout topLay = view.findViewById(R.id.fragment_teacher_lesson_edit_class_top);
        // Only edit mode shows the top bar with its tab view and action buttons, and it relabels
        // the save button.
        if (editMode) {
            topLay.setVisibility(View.VISIBLE);
            MyClassAddTabView mTab = view.findViewById(R.id.fragment_teacher_lesson_edit_class_MyClassAddTabView);
            mTab.initValue(null, 3);
            MyImageButton backBtn = view.findViewById(R.id.fragment_teacher_lesson_edit_class_back);
            backBtn.initData(R.drawable.back_b);
            backBtn.setOnClickListener(m_Click_ProudcutListener);
            TextView deleteBtn = view.findViewById(R.id.fragment_teacher_lesson_edit_class_delete);
            deleteBtn.setOnClickListener(m_Click_ProudcutListener);
            TextView statusBtn = view.findViewById(R.id.fragment_teacher_lesson_edit_class_status);
            statusBtn.setOnClickListener(m_Click_ProudcutListener);
            fragment_teacher_lesson_edit_class_save.setText(getResources().getString(R.string.teacher_2a));

        } else {
            topLay.setVisibility(View.GONE);
            fragment_teacher_lesson_edit_class_save.setText(getResources().getString(R.string.teacher_2));
        }

        return view;
    }

    /**
     * This method recomputes section visibility from the current choices and is called after most
     * picks. In create mode each section opens only when the previous step is done. A chosen pay
     * type shows area_1. Non-empty date and time rows show the address section. A chosen school
     * shows the classroom row, and a classroom typed there shows area_2. In edit mode everything
     * except area_1class is shown, and the student row depends on the loaded LessonStatusNum.
     */
    private void checkShowColumn() {

        // Edit-mode visibility depends only on the loaded model, not on the chose* fields, which
        // stay empty there.
        if (editMode) {
            if(lessonModel.LessonStatusNum>0){
                fragment_teacher_lesson_edit_class_student.setVisibility(View.VISIBLE);
            }else{
                fragment_teacher_lesson_edit_class_student.setVisibility(View.GONE);
            }
            fragment_teacher_lesson_online_edit_area_1.setVisibility(View.VISIBLE);
            fragment_teacher_lesson_online_edit_area_2.setVisibility(View.VISIBLE);
            fragment_teacher_lesson_online_edit_area_1addr.setVisibility(View.VISIBLE);
            return;
        }
        // In create mode every dependent section is hidden first and then reopened by the checks
        // below, so hiding also happens after a choice is undone.
        fragment_teacher_lesson_edit_class_student.setVisibility(View.GONE);

        fragment_teacher_lesson_online_edit_area_2.setVisibility(View.GONE);
        fragment_teacher_lesson_online_edit_area_1addr.setVisibility(View.GONE);
        fragment_teacher_lesson_online_edit_area_1class.setVisibility(View.GONE);

        // Without a pay type nothing past it is shown. For example, with pay "-2", both date and
        // time filled and no school, the result is area_1 and addr visible, the classroom row and
        // area_2 hidden, and the student row visible with a count of 2.
        if (chosePayID.length() == 0) {
            fragment_teacher_lesson_online_edit_area_1.setVisibility(View.GONE);
            fragment_teacher_lesson_online_edit_area_2.setVisibility(View.GONE);

        } else {

            fragment_teacher_lesson_online_edit_area_1.setVisibility(View.VISIBLE);
            // Tests the row texts rather than choseLessonDate or choseSetTime, so in edit mode the
            // text filled in by showData counts as well.
            if (fragment_teacher_lesson_edit_class_time.getText().length() > 0 && fragment_teacher_lesson_edit_class_date.getText().length() > 0) {

                fragment_teacher_lesson_online_edit_area_1addr.setVisibility(View.VISIBLE);

                if (choseSchoolID.length() > 0) {//有選任課地點
                    fragment_teacher_lesson_online_edit_area_1class.setVisibility(View.VISIBLE);


                    // The classroom row is free text, so any non-empty entry opens area_2.
                    if (fragment_teacher_lesson_edit_class_class.getText().length() > 0) {
                        fragment_teacher_lesson_online_edit_area_2.setVisibility(View.VISIBLE);
                    }

                } else {
                    fragment_teacher_lesson_online_edit_area_1class.setVisibility(View.GONE);
                    fragment_teacher_lesson_online_edit_area_2.setVisibility(View.GONE);
                }

            }

            // number of student IDs the chosen pay type needs
            choseStudentNum = 0;
            // Pay IDs outside these four cases, including "0", leave the count at 0 and hide the
            // student row.
            switch (chosePayID) {
                case "0":
                    break;
                case "-1":
                    choseStudentNum = 1;
                    break;
                case "-2":
                    choseStudentNum = 2;
                    break;
                case "-3":
                    choseStudentNum = 1;
                    break;
            }
            // The student row is shown whenever the chosen pay type needs at least one student.
            if(choseStudentNum>0){
                fragment_teacher_lesson_edit_class_student.setVisibility(View.VISIBLE);
            }else{
                fragment_teacher_lesson_edit_class_student.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // In edit mode only the lesson itself is loaded; the pick lists are not fetched, since
        // their dialogs are disabled.
        if(firstIn ){
            firstIn = false;
            if(editMode){
                noHttp(Consts.POST_TYPE_API_Json_TeacherLessonData, HttpPostParams.Json_TeacherLessonData(MyApplication.userModel.userId, lessonModel.LessonID), true, true);
            }else{
                getAllParLession();
            }
        }
        // Runs on every resume, so section visibility is recomputed when the user returns, for
        // example from a dialog.
        checkShowColumn();
    }

    /**
     * A single handler per fragment, used only to post the delayed navigate-back message.
     */
    private final MyHandler myHandler = new MyHandler(this);

    /**
     * The handler is static and holds the fragment weakly, so a delayed message still queued after
     * the fragment is gone does not keep it alive. Such a message, or one arriving after the user
     * left the fragment, is then ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<TeacherLessonEditClassFragment> finalWeakObjct;

        public MyHandler(TeacherLessonEditClassFragment objectFragment) {
            finalWeakObjct = new WeakReference<>(objectFragment);
        }

        @Override
        public void handleMessage(Message msg) {

            // The fragment is re-read from the weak reference at delivery time, and isAdded keeps
            // a late message from navigating away from a screen the user has already left.
            TeacherLessonEditClassFragment web = finalWeakObjct.get();
            if (web != null && web.isAdded()) {
                switch (msg.what) {
                    // This message is posted 300 ms after a success dialog times out and leaves the
                    // screen.
                    case Consts.MESSAGE_fragment_onback_return:
                        MyUtils.onBack();
                        break;
                }

            }
        }
    }

    /**
     * Fills rows from lessonModel after the edit-mode data reply; the values are display text, not
     * the IDs that the create flow stores.
     */
    private void showData() {


        // Called before the rows are filled; in edit mode visibility does not depend on their
        // text, so this order has no effect.
        checkShowColumn();
        fragment_teacher_lesson_edit_class_date.setText(lessonModel.LessonDate);
        fragment_teacher_lesson_edit_class_time.setText(lessonModel.LessonTime);
        fragment_teacher_lesson_edit_class_title.setText(lessonModel.LessonTitle);
        fragment_teacher_lesson_edit_class_language.setText(lessonModel.LessonLanguage);
        fragment_teacher_lesson_edit_class_point.setText(lessonModel.point);
        fragment_teacher_lesson_edit_class_level.setText(lessonModel.LessonLevel);
        fragment_teacher_lesson_edit_class_area.setText(lessonModel.ClassName);
        fragment_teacher_lesson_edit_class_desc_edit.setText(lessonModel.LessonNotes);

        // The pay, student, address and classroom rows show the model's Local* text fields as the
        // server sent them.
        fragment_teacher_lesson_edit_class_pay.setText(lessonModel.LocalPayTxt);
        fragment_teacher_lesson_edit_class_student.setText(lessonModel.LocalUser);
        fragment_teacher_lesson_edit_class_addr.setText(lessonModel.LocalName);
        fragment_teacher_lesson_edit_class_class.setText(lessonModel.LocalRoom);

    }

    /**
     * These four lists have no dependencies, so they are requested together on first entry in
     * create mode; the time, date, address and point lists wait for the user's picks.
     */
    private void getAllParLession(){
        MyLog.d("開設線上課，要卡流程，先去取得---》課程語種,課程級別,課程類別，班別，供用戶選擇。日期與時間為同步選擇對話框，");

        noHttp(Consts.POST_TYPE_API_Json_LessonPay, HttpPostParams.Json_LessonPay(MyApplication.userModel.userId, nowClassType), true, true);

        noHttp(Consts.POST_TYPE_API_Json_LessonLanguage, HttpPostParams.Json_LessonLanguage(MyApplication.userModel.userId), true, true);

        noHttp(Consts.POST_TYPE_API_Json_LessonLevel, HttpPostParams.Json_LessonLevel(MyApplication.userModel.userId), true, true);

        noHttp(Consts.POST_TYPE_API_Json_LessonClass, HttpPostParams.Json_LessonClass(MyApplication.userModel.userId), true, true);

    }

    //======================== 接口回調區 ============================
    @Override
    public void onNoHttpDataFinish(int httpID, String resopne) {
        // The super call runs first, and errors from a reply are only logged, so a failed or
        // malformed reply leaves the holder's earlier list in place.
        super.onNoHttpDataFinish(httpID, resopne);
        MyLog.d("Resopne :---------" + httpID + "------------->\n" + resopne);
        String errCode = "";
        switch (httpID) {
            case Consts.POST_TYPE_API_Json_LessonLanguage:
                try {
                    // Same pattern in every case: erroJsonCode extracts the reply's code, and only
                    // "0" passes the full reply text to the holder's parser. "999" and other codes
                    // do nothing here, and any exception is caught and logged.
                    errCode = erroJsonCode(resopne);
                    switch (errCode) {
                        case "0":

                            lessonLanguageModelPraise.parser(resopne);
                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }

                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            case Consts.POST_TYPE_API_Json_LessonLevel:
                try {
                    errCode = erroJsonCode(resopne);
                    switch (errCode) {
                        case "0":

                            lessonLevelModelPraise.parser(resopne);
                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }

                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            case Consts.POST_TYPE_API_Json_LessonClass:
                try {
                    errCode = erroJsonCode(resopne);
                    switch (errCode) {
                        case "0":

                            lessonClassModelPraise.parser(resopne);
                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }

                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            case Consts.POST_TYPE_API_Json_LessonPay:
                try {
                    errCode = erroJsonCode(resopne);
                    switch (errCode) {
                        case "0":

                            lessonPayModelPraise.parser(resopne);
                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }

                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            // Feeds the first dialog of the time row; requested after each pay pick.
            case Consts.POST_TYPE_API_Json_LessonJedaTimeStart:
                try {
                    errCode = erroJsonCode(resopne);
                    switch (errCode) {
                        case "0":

                            lessonTimeStartModelPraise.parser(resopne);
                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }

                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            // Feeds the length dialog that opens after a start time is picked.
            case Consts.POST_TYPE_API_Json_LessonJedaTimeSet:
                try {
                    errCode = erroJsonCode(resopne);
                    switch (errCode) {
                        case "0":

                            lessonTimeSetModelPraise.parser(resopne);
                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }

                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            // Feeds the date row; requested from a pay pick with no students, or from a student
            // entry with the first student ID.
            case Consts.POST_TYPE_API_Json_LessonJedaDate:
                try {
                    errCode = erroJsonCode(resopne);
                    switch (errCode) {
                        case "0":

                            lessonDateSetModelPraise.parser(resopne);
                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }

                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            // Feeds the address row; requested after a length pick, and again after a date pick
            // once a length exists.
            case Consts.POST_TYPE_API_Json_LessonJedaAddr:
                try {
                    errCode = erroJsonCode(resopne);
                    switch (errCode) {
                        case "0":

                            lessonAddrModelPraise.parser(resopne);
                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }

                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            // Feeds ChosePointInputDialog on the point row.
            case Consts.POST_TYPE_API_Json_LessonJedaPoint:
                try {
                    errCode = erroJsonCode(resopne);
                    switch (errCode) {
                        case "0":

                            lessonJedaPointModelPraise.parser(resopne);
                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }

                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            case Consts.POST_TYPE_API_Json_TeacherLessonData:
                try {
                    errCode = erroJsonCode(resopne);
                    switch (errCode) {
                        case "0":
                            // The whole reply is parsed into the same lessonModel instance that
                            // the fragment holds, and only then is it shown.
                            lessonModel.parser(new JSONObject(resopne));
                            showData();
                            break;
                        case "999":
                            break;
                        default:
                            break;
                    }
                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            case Consts.POST_TYPE_API_Json_UpdateJedaNote:
                try {
                    errCode = erroJsonCode(resopne);

                    switch (errCode) {
                        case "0":

                            // After the notes update succeeds, the message closes by itself and
                            // its timeout posts the back message.
                            showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.text_edit_content), getString(R.string.text_edit_content_ok), MyApplication.AutoDismissDialogShowTime, new Listener_MessageAutoDismissTimeout() {
                                @Override
                                public void onTimeout() {
                                    myHandler.sendEmptyMessageDelayed(Consts.MESSAGE_fragment_onback_return, 300);
                                }
                            }));

                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }
                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
            case Consts.POST_TYPE_API_Json_CreateJedaLesson:
                try {
                    errCode = erroJsonCode(resopne);

                    switch (errCode) {
                        case "0":

                            // INVISIBLE rather than GONE keeps the layout in place while the
                            // button can no longer be pressed again during the success message.
                            fragment_teacher_lesson_edit_class_save.setVisibility(View.INVISIBLE);

                            showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.create_live_5), getString(R.string.create_live_6), MyApplication.AutoDismissDialogShowTime, new Listener_MessageAutoDismissTimeout() {
                                @Override
                                public void onTimeout() {
                                    myHandler.sendEmptyMessageDelayed(Consts.MESSAGE_fragment_onback_return, 300);
                                }
                            }));

                            break;
                        case "999":
                            // Only the create request shows server errors: a "999" reply displays
                            // erroJsonDesc's text and stays on this screen.
                            showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.text_error), erroJsonDesc(resopne), MyApplication.AutoDismissDialogShowTime,null));
                            break;
                        default:
                            break;
                    }

                } catch (Exception e2) {
                    MyLog.e("--111 -Error parser ----: " + e2.toString());
                }
                break;
        }
    }

    /**
     * Handles save and back by view ID; any other view wired to it matches no case and does
     * nothing.
     */
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.fragment_teacher_lesson_edit_class_save:
                    if (editMode) {
                        // Edit mode sends only the lesson ID and the notes text; every other row
                        // is display only.
                        noHttp(Consts.POST_TYPE_API_Json_UpdateJedaNote, HttpPostParams.Json_UpdateJedaNote(MyApplication.userModel.userId, lessonModel.LessonID, fragment_teacher_lesson_edit_class_desc_edit.getText().toString()), true, true);
                    } else {
                        // Create mode sends the stored IDs together with the row texts as they
                        // stand, including the time row's "start~end" text, the date and title
                        // text and the point text. Any field not yet chosen goes out as an empty
                        // string.
                        noHttp(Consts.POST_TYPE_API_Json_CreateJedaLesson, HttpPostParams.Json_CreateJedaLesson(MyApplication.userModel.userId,nowClassType, choseLengID,choseLevelID,choseClassID,chosePayID,fragment_teacher_lesson_edit_class_time.getText(), fragment_teacher_lesson_edit_class_date.getText(), choseSchoolID, fragment_teacher_lesson_edit_class_title.getText(), fragment_teacher_lesson_edit_class_desc_edit.getText().toString(), choseStudentId_1, choseStudentId_2, choseStudentId_3, fragment_teacher_lesson_edit_class_point.getText()), true, true);
                    }
                    break;
                // Back leaves directly through MyUtils.onBack, with no delay and no request.
                case R.id.fragment_teacher_lesson_edit_class_back:
                    MyUtils.onBack();
                    break;

            }
        }
    };
}
