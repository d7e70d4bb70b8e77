/*
 * Drives the teacher's form for adding an online lesson or editing one that already exists, with
 * `editMode` choosing between the two flows. In add mode, the first resume requests the pay-plan,
 * language, level and class lists. Picking a plan then requests the start-time and length lists,
 * plus the date list once any required student IDs are in. Each answer is parsed into a matching
 * holder, and that holder's `getChoseList()` feeds the picker dialogs. `checkShowColumn` reveals
 * the two form areas step by step, and save posts either a create request or, in edit mode, only
 * the notes.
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
import com.obridor.android.app.dialog.ItemChoseDialog;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.StudentIDDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_ChoseItemOOView;
import com.obridor.android.app.listener.Listener_ChoseStringInputDialog;
import com.obridor.android.app.listener.Listener_MessageAutoDismissTimeout;
import com.obridor.android.app.listener.Listener_MyRowEditView;
import com.obridor.android.app.listener.Listener_SutdentIDDialog;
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

public class TeacherLessonEditOnLineFragment extends BaseFragment {

    /**
     * Makes sure the initial server requests in `onResume` go out only once, on the first resume
     * after creation.
     */
    private boolean firstIn = true;
    private boolean editMode = false; //是編輯模式 ，否是 新增模式
    /**
     * The lesson being edited, or an empty `LessonModel` in add mode; in edit mode it is refilled
     * from the server response before `showData` displays it.
     */
    private LessonModel lessonModel = null;
    private String nowClassType = "1"; //只能新增線上課程 1
    /**
     * The picked IDs stay empty until the user chooses an item, and `checkShowColumn` tests
     * `chosePayID` for length zero to tell that no plan is picked yet.
     */
    private String choseClassID = "";
    private String choseLengID = "";
    private String choseLevelID = "";
    private String chosePayID = "";
    private String choseSchoolID = "";
    private String choseStudentId_1 = "";
    private String choseStudentId_2 = "";
    private String choseStudentId_3 = "";
    private String tempChoseTimeStart = ""; //暫存選的起始時間
    private String choseSetMinute = ""; //暫存選的長度分鐘
    /**
     * These defaults are overwritten in `onCreate` with the current year and month, which go into
     * every date-list request.
     */
    private String choseYear = "2019";
    private String choseMonth ="6";
    private int choseStudentNum = 0; //從方案決定出可選幾位學生

    /**
     * Each form row is a `MyRowEditView` whose right icon opens a picker; the row's text is also
     * what the save request reads back for time, date, title and point.
     */
    private MyRowEditView fragment_teacher_lesson_edit_online_pay;
    private MyRowEditView fragment_teacher_lesson_edit_online_student;
    private MyRowEditView fragment_teacher_lesson_edit_online_date;
    private MyRowEditView fragment_teacher_lesson_edit_online_time;
    private MyRowEditView fragment_teacher_lesson_edit_online_point;
    private MyRowEditView fragment_teacher_lesson_edit_online_title;
    private MyRowEditView fragment_teacher_lesson_edit_online_area;
    private MyRowEditView fragment_teacher_lesson_edit_online_level;
    private MyRowEditView fragment_teacher_lesson_edit_online_language;
    private MyRowEditView fragment_teacher_lesson_edit_online_desc;
    private EditText fragment_teacher_lesson_edit_online_desc_edit;
    private TextView fragment_teacher_lesson_edit_online_save;

    /**
     * Area 1 appears once a pay plan is picked, and area 2 once both date and time rows have text;
     * in edit mode both are shown.
     */
    private LinearLayout fragment_teacher_lesson_online_edit_area_1;
    private LinearLayout fragment_teacher_lesson_online_edit_area_2;

    /**
     * Parsed option lists from the server; each starts empty, so a picker opened before its
     * response arrives offers whatever the holder has parsed so far.
     */
    private LessonLanguageModelPraise lessonLanguageModelPraise = new LessonLanguageModelPraise();
    private LessonLevelModelPraise lessonLevelModelPraise = new LessonLevelModelPraise();
    private LessonClassModelPraise lessonClassModelPraise = new LessonClassModelPraise();
    private LessonPayModelPraise lessonPayModelPraise = new LessonPayModelPraise();
    private LessonTimeStartModelPraise lessonTimeStartModelPraise = new LessonTimeStartModelPraise();
    private LessonDateSetModelPraise lessonDateSetModelPraise = new LessonDateSetModelPraise();
    private LessonTimeSetModelPraise lessonTimeSetModelPraise = new LessonTimeSetModelPraise();
    private LessonJedaPointModelPraise lessonJedaPointModelPraise = new LessonJedaPointModelPraise();

    public TeacherLessonEditOnLineFragment() {
    }

    /**
     * Goes through the two-argument constructor, which also stores both values in the arguments
     * bundle.
     */
    public static TeacherLessonEditOnLineFragment newInstance(boolean editMode, LessonModel lessonModel) {
        return new TeacherLessonEditOnLineFragment(editMode, lessonModel);
    }

    /**
     * The values are kept in the arguments bundle as well, so a fragment the system rebuilds
     * through the empty constructor gets them back in onCreate.
     */
    @SuppressLint("ValidFragment")
    public TeacherLessonEditOnLineFragment(boolean editMode, LessonModel lessonModel) {
        this.editMode = editMode;
        // A null model is replaced here, so the bundle and `onCreate` always get a non-null
        // `LessonModel`.
        if (lessonModel == null) this.lessonModel = new LessonModel();
        else {
            this.lessonModel = lessonModel;

        }
        // `onCreate` reads `editMode` and the model back from these arguments, so the two keys
        // must stay in step with it.
        Bundle args = new Bundle();
        args.putBoolean("editMode", editMode);
        args.putSerializable("LessonModel", this.lessonModel);
        setArguments(args);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables the options menu before the base class's `onCreate` runs.
        setHasOptionsMenu(true);
        MyLog.e(".============>     .onCreate   --->   " + this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The fields are reloaded from the arguments here rather than trusting the constructor,
        // since only the bundle survives the fragment being recreated.
        editMode = getArguments().getBoolean("editMode");
        lessonModel = (LessonModel) getArguments().getSerializable("LessonModel");
        // The year and month are turned into strings because the date-list request builder takes
        // them as text.
        choseYear = "" + VeDate.getNowDateShort_year();
        choseMonth = "" + VeDate.getNowDateShort_month();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_teacher_lesson_edit_online, container, false);

        // In add mode each picker row shows the add icon; in edit mode the icon is removed, and
        // every picker callback also checks `editMode`, so nothing can be re-chosen.
        int imgRes = R.drawable.clo_add;
        if (editMode) imgRes = 0;//若為編輯模式，則不要有選的圖

        Resources res = getResources();

        fragment_teacher_lesson_edit_online_pay = view.findViewById(R.id.fragment_teacher_lesson_edit_online_pay);
        // The pay-plan row opens a list of `LessonPayModel` items and starts the dependent
        // requests for the chosen plan.
        fragment_teacher_lesson_edit_online_pay.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {

                showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_3),
                        lessonPayModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                    @Override
                    public void onItemChose(String choseTxt, Object choseOb) {
                        LessonPayModel model = (LessonPayModel) choseOb;
                        MyLog.d("onItemSelect chose PayID : " + model.PayID);
                        MyLog.d("onItemSelect chose  PayName: " + model.PayName);
                        // A plan change is ignored in edit mode, even if the dialog was somehow
                        // opened.
                        if (editMode == false) {

                            fragment_teacher_lesson_edit_online_pay.setText(model.PayName);
                            chosePayID = model.PayID;
                            // `checkShowColumn` must run before the `choseStudentNum == 0` test
                            // below, because it sets `choseStudentNum` from the new plan ID; for
                            // example, plan "-2" gives 2, so the date request waits for student
                            // input.
                            checkShowColumn();
                            // Students picked for the previous plan are cleared, since the new
                            // plan may need a different number of them.
                            choseStudentId_1 = "";
                            choseStudentId_2 = "";
                            fragment_teacher_lesson_edit_online_student.setText("");

                            MyLog.d("\u9078\u597d\u73ed\u5225\u5f8c \u5148\u53bb\u53d6\u5f97\u9019\u73ed\u5225\u7684 \u65e5\u671f\uff0c\u6642\u9593\uff0c\u9577\u5ea6 \u7684\u9650\u5236\u9805: ------");
                            //選好班別後 先去取得這班別的 日期，時間，長度 的限制項
                            noHttp(Consts.POST_TYPE_API_Json_LessonJedaTimeStart,
                                    HttpPostParams.Json_LessonJedaTimeStart(MyApplication.userModel.userId, chosePayID, nowClassType),
                                    true, true);
                            // The length list is fetched together with the start times, because
                            // the time picker asks for both in one sequence.
                            noHttp(Consts.POST_TYPE_API_Json_LessonJedaTimeSet,
                                    HttpPostParams.Json_LessonJedaTimeSet(MyApplication.userModel.userId, chosePayID, nowClassType),
                                    true, true);
                            //不需指定學生的方案，直接取可選日期
                            if (choseStudentNum == 0)
                                noHttp(Consts.POST_TYPE_API_Json_LessonJedaDate,
                                        HttpPostParams.Json_LessonJedaDate(MyApplication.userModel.userId, chosePayID, nowClassType, choseYear, choseMonth, "", ""),
                                        true, true);


                        }


                    }
                }));


            }
        },
                res.getString(R.string.less_3), "", "",
                true, imgRes);
        fragment_teacher_lesson_edit_online_pay.setTitleMinWidth(0);
        fragment_teacher_lesson_edit_online_student = view.findViewById(R.id.fragment_teacher_lesson_edit_online_student);
        // The student row is visible only for plans that need students, and it opens a dialog for
        // up to `choseStudentNum` IDs, starting from the IDs already entered.
        fragment_teacher_lesson_edit_online_student.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                if (editMode == false)
                    showDialog(new StudentIDDialog(getContext(),chosePayID,choseStudentNum,choseStudentId_1,choseStudentId_2, new Listener_SutdentIDDialog() {
                        @Override
                        public void onSutdentInput(String sutdentID_1,  String sutdentID_2) {
                            choseStudentId_1 = sutdentID_1;
                            choseStudentId_2 = sutdentID_2;
                            // The row text shows the first ID and, for two-student plans, the
                            // second after a slash, e.g. "A" and "B" give "A / B".
                            String outPutTxt = choseStudentId_1;
                            if (choseStudentNum > 1) {
                                outPutTxt += " / " + choseStudentId_2;
                            }
                            // For plans with students, the date list depends on the students, so
                            // it is requested here with the first student's ID as the last
                            // argument instead of right after the plan is chosen.
                            noHttp(Consts.POST_TYPE_API_Json_LessonJedaDate,
                                        HttpPostParams.Json_LessonJedaDate(MyApplication.userModel.userId, chosePayID, nowClassType, choseYear, choseMonth, "", choseStudentId_1),
                                        true, true);
                            fragment_teacher_lesson_edit_online_student.setText(outPutTxt);
                        }
                    }));
            }
        },
                res.getString(R.string.less_4), "", "",
                true, imgRes);
        fragment_teacher_lesson_edit_online_student.setTitleMinWidth(0);
        fragment_teacher_lesson_edit_online_date = view.findViewById(R.id.fragment_teacher_lesson_edit_online_date);
        fragment_teacher_lesson_edit_online_date.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                if (editMode == false)
                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_5),
                            lessonDateSetModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose(String choseTxt, Object choseOb) {
                            // Only the row text is kept, and the date is sent on save from that
                            // text. Area 2 opens once the time has been picked as well.
                            fragment_teacher_lesson_edit_online_date.setText(choseTxt);
                            checkShowColumn();
                        }
                    }));


            }
        },
                res.getString(R.string.class_add_2), "", "",
                true, imgRes);
        fragment_teacher_lesson_edit_online_date.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_online_time = view.findViewById(R.id.fragment_teacher_lesson_edit_online_time);
        // The time row chains two pickers: a start time from the start-time list, then a length
        // from the length list.
        fragment_teacher_lesson_edit_online_time.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                if (editMode == false) {
                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_5),
                            lessonTimeStartModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose(String choseTxt, Object choseOb) {
                            LessonTimeStartModel model = ((LessonTimeStartModel) choseOb);
                            MyLog.d("\u9078\u5230\u958b\u59cb\u6642\u9593\uff0c\u518d\u53bb\u9078\u9577\u5ea6 : " + model.LessonHour);
                            // The start is held in a field because the inner length callback runs
                            // later and needs it to build the row text.
                            tempChoseTimeStart = choseTxt;
                            showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_6),
                                    lessonTimeSetModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                                @Override
                                public void onItemChose(String choseTxt, Object choseOb) {
                                    //找到選中的長度 然後 去找 這個長度的點數
                                    choseSetMinute = choseTxt;
                                    // The end time is whatever `MyUtils.getTimeBetween` returns
                                    // for the start and the length text, and the row then reads
                                    // "start~end"; that whole string is what save sends as the
                                    // time.
                                    String endTxt = MyUtils.getTimeBetween(tempChoseTimeStart, choseTxt);
                                    fragment_teacher_lesson_edit_online_time.setText(tempChoseTimeStart + "~" + endTxt);

                                    checkShowColumn();

                                    MyLog.d("\u9078\u5230\u9577\u5ea6\uff0c\u518d\u53bb\u627e \u672c\u8ab2\u7684\u9ede\u6578 \u9577\u5ea6\uff1a" + choseTxt);
                                    // The point list depends on plan, class and length, so it is
                                    // refreshed after every length choice; if no class is picked
                                    // yet, `choseClassID` goes out empty.
                                    noHttp(Consts.POST_TYPE_API_Json_LessonJedaPoint,
                                            HttpPostParams.Json_LessonJedaPoint(MyApplication.userModel.userId,
                                                    nowClassType, chosePayID, choseClassID, choseTxt),
                                            true, true);

                                }
                            }));
                        }
                    }));

                }
            }
        },
                res.getString(R.string.class_add_2t), "", "",
                true, imgRes);
        fragment_teacher_lesson_edit_online_time.setTitleMinWidth(0);
        fragment_teacher_lesson_edit_online_title = view.findViewById(R.id.fragment_teacher_lesson_edit_online_title);
        // The title row has no icon listener and is filled by the user, with its editable flag
        // taken from `editMode`.
        fragment_teacher_lesson_edit_online_title.initValue(null,
                res.getString(R.string.class_add_1), "", "",
                editMode, 0);
        fragment_teacher_lesson_edit_online_title.setTitleMinWidth(0);


        fragment_teacher_lesson_edit_online_language = view.findViewById(R.id.fragment_teacher_lesson_edit_online_language);
        // Only the language ID is kept for saving; the row shows the language name.
        fragment_teacher_lesson_edit_online_language.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                if (editMode == false)
                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_1),
                            lessonLanguageModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose(String choseTxt, Object choseOb) {
                            MyLog.d("onItemSelect choseTxt: " + choseTxt);
                            LessonLanguageModel model = (LessonLanguageModel) choseOb;
                            MyLog.d("onItemSelect choseOb: " + model.LengID);
                            MyLog.d("onItemSelect choseOb: " + model.LengName);

                            fragment_teacher_lesson_edit_online_language.setText(model.LengName);
                            choseLengID = model.LengID;
                        }
                    }));


            }
        },
                res.getString(R.string.class_add_4), "", "",
                true, imgRes);
        fragment_teacher_lesson_edit_online_language.setTitleMinWidth(0);
        fragment_teacher_lesson_edit_online_level = view.findViewById(R.id.fragment_teacher_lesson_edit_online_level);
        // Only the level ID is kept for saving; the row shows the level name.
        fragment_teacher_lesson_edit_online_level.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                if (editMode == false)
                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.less_2),
                            lessonLevelModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose(String choseTxt, Object choseOb) {
                            MyLog.d("onItemSelect choseTxt: " + choseTxt);
                            LessonLevelModel model = (LessonLevelModel) choseOb;
                            MyLog.d("onItemSelect choseOb: " + model.LevelID);
                            MyLog.d("onItemSelect choseOb: " + model.LevelName);

                            fragment_teacher_lesson_edit_online_level.setText(model.LevelName);

                            choseLevelID = model.LevelID;
                        }
                    }));

            }
        },
                res.getString(R.string.class_add_5), "", "",
                true, imgRes);
        fragment_teacher_lesson_edit_online_level.setTitleMinWidth(0);
        fragment_teacher_lesson_edit_online_point = view.findViewById(R.id.fragment_teacher_lesson_edit_online_point);
        fragment_teacher_lesson_edit_online_point.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                // The point dialog lists the parsed point options and returns a string, which is
                // stored only as the row text and read back on save.
                if (editMode == false)
                    showDialog(new ChosePointInputDialog(getContext(), lessonJedaPointModelPraise.getChoseList(),new Listener_ChoseStringInputDialog() {
                        @Override
                        public void onChoseStrInput(String  choseTxt) {
                            fragment_teacher_lesson_edit_online_point.setText(choseTxt);
                        }
                    }));

            }
        },
                res.getString(R.string.class_add_6), "", "",
                true, imgRes);
        fragment_teacher_lesson_edit_online_point.setTitleMinWidth(0);

        fragment_teacher_lesson_edit_online_area = view.findViewById(R.id.fragment_teacher_lesson_edit_online_area);
        // The class picked here sets `choseClassID`, which both the point request and the create
        // request use.
        fragment_teacher_lesson_edit_online_area.initValue(new Listener_MyRowEditView() {
            @Override
            public void onRightIconClick() {
                if (editMode == false)
                    showDialog(new ItemChoseDialog(getContext(), getResources().getString(R.string.class_add_7),
                            lessonClassModelPraise.getChoseList(), new Listener_ChoseItemOOView() {
                        @Override
                        public void onItemChose(String choseTxt, Object choseOb) {
                            MyLog.d("onItemSelect choseTxt: " + choseTxt);
                            LessonClassModel model = (LessonClassModel) choseOb;
                            MyLog.d("onItemSelect choseOb: " + model.ClassID);
                            MyLog.d("onItemSelect choseOb: " + model.ClassName);

                            fragment_teacher_lesson_edit_online_area.setText(model.ClassName);

                            choseClassID = model.ClassID;
                        }
                    }));

            }
        },
                res.getString(R.string.class_add_7), "", "",
                true, imgRes);
        fragment_teacher_lesson_edit_online_area.setTitleMinWidth(0);

        // The notes are typed into this `EditText`, while the desc row itself serves only as a
        // title with no icon.
        fragment_teacher_lesson_edit_online_desc_edit = view.findViewById(R.id.fragment_teacher_lesson_edit_online_desc_edit);
        fragment_teacher_lesson_edit_online_desc = view.findViewById(R.id.fragment_teacher_lesson_edit_online_desc);
        fragment_teacher_lesson_edit_online_desc.initValue(null,
                res.getString(R.string.class_add_8), "", "",
                true, 0);
        fragment_teacher_lesson_edit_online_desc.setTitleMinWidth(0);
        fragment_teacher_lesson_online_edit_area_1 = view.findViewById(R.id.fragment_teacher_lesson_online_edit_area_1);
        fragment_teacher_lesson_online_edit_area_2 = view.findViewById(R.id.fragment_teacher_lesson_online_edit_area_2);


        fragment_teacher_lesson_edit_online_save = view.findViewById(R.id.fragment_teacher_lesson_edit_online_save);
        // One listener handles save, back, delete and status, and `onClick` tells them apart by
        // view ID.
        fragment_teacher_lesson_edit_online_save.setOnClickListener(m_Click_ProudcutListener);

        // Both areas start hidden; `checkShowColumn` on resume, or `showData` in edit mode, sets
        // their real visibility.
        fragment_teacher_lesson_online_edit_area_1.setVisibility(View.GONE);
        fragment_teacher_lesson_online_edit_area_2.setVisibility(View.GONE);

        LinearLayout fragment_teacher_lesson_edit_online_top = view.findViewById(R.id.fragment_teacher_lesson_edit_online_top);

        // Edit mode shows the top bar with back, delete and status controls, and the save button
        // text changes to the edit wording.
        if (editMode == true) {
            fragment_teacher_lesson_edit_online_top.setVisibility(View.VISIBLE);
            MyClassAddTabView classAddTabView = view.findViewById(R.id.fragment_teacher_lesson_edit_online_MyClassAddTabView);
            classAddTabView.initValue(null, 2);
            MyImageButton b = view.findViewById(R.id.fragment_teacher_lesson_edit_online_back);
            b.initData(R.drawable.back_b);
            b.setOnClickListener(m_Click_ProudcutListener);

            TextView delete = view.findViewById(R.id.fragment_teacher_lesson_edit_online_delete);
            delete.setOnClickListener(m_Click_ProudcutListener);

            TextView status = view.findViewById(R.id.fragment_teacher_lesson_edit_online_status);
            status.setOnClickListener(m_Click_ProudcutListener);

            fragment_teacher_lesson_edit_online_save.setText(this.getResources().getString(R.string.teacher_2a));
        } else {
            fragment_teacher_lesson_edit_online_top.setVisibility(View.GONE);

            fragment_teacher_lesson_edit_online_save.setText(this.getResources().getString(R.string.teacher_2));
        }


        return view;
    }

    /**
     * Fills every row from `lessonModel` after the lesson-data response has been parsed into it;
     * `checkShowColumn` runs first so the areas are visible before they are filled.
     */
    private void showData() {
        checkShowColumn();
        fragment_teacher_lesson_edit_online_date.setText(lessonModel.LessonDate);
        fragment_teacher_lesson_edit_online_time.setText(lessonModel.LessonTime);
        fragment_teacher_lesson_edit_online_title.setText(lessonModel.LessonTitle);
        fragment_teacher_lesson_edit_online_language.setText(lessonModel.LessonLanguage);
        fragment_teacher_lesson_edit_online_point.setText(lessonModel.point);
        fragment_teacher_lesson_edit_online_level.setText(lessonModel.LessonLevel);
        fragment_teacher_lesson_edit_online_area.setText(lessonModel.ClassName);
        fragment_teacher_lesson_edit_online_desc_edit.setText(lessonModel.LessonNotes);
        // Pay and student rows are shown from the model's display text, not from picked IDs, since
        // nothing is picked in edit mode.
        fragment_teacher_lesson_edit_online_pay.setText(lessonModel.LocalPayTxt);
        fragment_teacher_lesson_edit_online_student.setText(lessonModel.LocalUser);


    }

    /**
     * Sets which rows and areas are visible from the mode, the picked plan and the date and time
     * row texts, and in add mode also sets `choseStudentNum`.
     */
    private void checkShowColumn() {

        if (editMode == true) {
            // When editing, the student row shows only for lessons whose `LessonStatusNum` is
            // above zero.
            if (lessonModel.LessonStatusNum > 0) fragment_teacher_lesson_edit_online_student.setVisibility(View.VISIBLE);
            else fragment_teacher_lesson_edit_online_student.setVisibility(View.GONE);

            fragment_teacher_lesson_online_edit_area_1.setVisibility(View.VISIBLE);
            fragment_teacher_lesson_online_edit_area_2.setVisibility(View.VISIBLE);

        } else { //新增模式

            // Hidden first; it is shown again below only when the plan needs students.
            fragment_teacher_lesson_edit_online_student.setVisibility(View.GONE);

            if (chosePayID.length() == 0) {
                fragment_teacher_lesson_online_edit_area_1.setVisibility(View.GONE);
                fragment_teacher_lesson_online_edit_area_2.setVisibility(View.GONE);
            } else {
                fragment_teacher_lesson_online_edit_area_1.setVisibility(View.VISIBLE);
                // Area 2 waits until both the time and date rows have text, so picking only one of
                // them keeps it hidden.
                if (fragment_teacher_lesson_edit_online_time.getText().length() > 0 &&
                        fragment_teacher_lesson_edit_online_date.getText().length() > 0)
                    fragment_teacher_lesson_online_edit_area_2.setVisibility(View.VISIBLE);
                else fragment_teacher_lesson_online_edit_area_2.setVisibility(View.GONE);
                //根據方案 判斷要幾位學生
                switch (chosePayID) {
                    // Plans "-3" and "-1" need one student, "-2" needs two, and any other plan ID
                    // needs none; this count controls both the student dialog and whether the date
                    // list is requested at once.
                    case "-3":
                        choseStudentNum = 1;
                        break;
                    case "-2":
                        choseStudentNum = 2;
                        break;
                    case "-1":
                        choseStudentNum = 1;
                        break;

                    default:
                        choseStudentNum = 0;
                        break;
                }

                if (choseStudentNum > 0) {
                    fragment_teacher_lesson_edit_online_student.setVisibility(View.VISIBLE);

                } else {
                    fragment_teacher_lesson_edit_online_student.setVisibility(View.GONE);

                }

            }


        }


    }

    /**
     * Starts the initial requests on the first resume only, then updates visibility on every
     * resume.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (firstIn) {
            firstIn = false;
            // Editing loads the stored lesson by its ID, while adding loads the option lists used
            // by the pickers.
            if (editMode == true) {
                noHttp(Consts.POST_TYPE_API_Json_TeacherLessonData,
                        HttpPostParams.Json_TeacherLessonData(MyApplication.userModel.userId, lessonModel.LessonID),
                        true, true);
            } else getAllParLession();
        }
        checkShowColumn();

    }

    /**
     * Requests the pay-plan, language, level and class lists, using class type `nowClassType`;
     * each answer arrives in `onNoHttpDataFinish`.
     */
    private void getAllParLession() {
        MyLog.d("\u958b\u8a2d\u7dda\u4e0a\u8ab2\uff0c\u8981\u5361\u6d41\u7a0b\uff0c\u5148\u53bb\u53d6\u5f97---\u300b\u8ab2\u7a0b\u8a9e\u7a2e,\u8ab2\u7a0b\u7d1a\u5225,\u8ab2\u7a0b\u985e\u5225\uff0c\u73ed\u5225\uff0c\u4f9b\u7528\u6236\u9078\u64c7\u3002\u65e5\u671f\u8207\u6642\u9593\u70ba\u540c\u6b65\u9078\u64c7\u5c0d\u8a71\u6846\uff0c");
        //開設線上課，要卡流程，先去取得---》課程語種,課程級別,課程類別，班別，供用戶選擇。日期與時間為同步選擇對話框，
        noHttp(Consts.POST_TYPE_API_Json_LessonPay,
                HttpPostParams.Json_LessonPay(MyApplication.userModel.userId, nowClassType),
                true, true);

        noHttp(Consts.POST_TYPE_API_Json_LessonLanguage,
                HttpPostParams.Json_LessonLanguage(MyApplication.userModel.userId),
                true, true);
        noHttp(Consts.POST_TYPE_API_Json_LessonLevel,
                HttpPostParams.Json_LessonLevel(MyApplication.userModel.userId),
                true, true);

        noHttp(Consts.POST_TYPE_API_Json_LessonClass,
                HttpPostParams.Json_LessonClass(MyApplication.userModel.userId),
                true, true);
    }

    /**
     * The handler holds the fragment only through a `WeakReference`, so a delayed back message
     * does not keep a closed fragment in memory.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<TeacherLessonEditOnLineFragment> finalWeakObjct;

        public MyHandler(TeacherLessonEditOnLineFragment weak) {
            finalWeakObjct = new WeakReference<>(weak);
        }

        @Override
        public void handleMessage(Message msg) {
            TeacherLessonEditOnLineFragment weak = finalWeakObjct.get();
            // If the fragment has already been collected or left, the message is dropped.
            if (weak == null || !weak.isAdded()) return;
            switch (msg.what) {

                // This is posted 300 ms after a success dialog times out, and it leaves this
                // screen.
                case Consts.MESSAGE_fragment_onback_return:
                    MyUtils.onBack();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Created along with the fragment, so the timeout callbacks below can post to it.
     */
    private final MyHandler myHandler = new MyHandler(this);


    /**
     * Sorts each answer by the request ID it was sent with; for every request, code "0" means
     * success, and the other codes are handled below.
     */
    @Override
    public void onNoHttpDataFinish(int id, String serverResponse) {
        super.onNoHttpDataFinish(id, serverResponse);

        MyLog.d("Resopne :" + "---------" + id + "------------->\n" + serverResponse);
        String jsonCode = "";

        try {
            switch (id) {

                // For the list requests, only code "0" has an effect, parsing into the holder that
                // the matching picker reads; "999" and any other code leave the previous list in
                // place.
                case Consts.POST_TYPE_API_Json_LessonPay:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "999":
                            break;
                        case "0":
                            lessonPayModelPraise.parser(serverResponse);

                            break;
                        default:


                            break;
                    }
                    break;


                case Consts.POST_TYPE_API_Json_LessonLanguage:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "999":
                            break;
                        case "0":
                            lessonLanguageModelPraise.parser(serverResponse);

                            break;
                        default:


                            break;
                    }
                    break;

                case Consts.POST_TYPE_API_Json_LessonLevel:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "999":
                            break;
                        case "0":
                            lessonLevelModelPraise.parser(serverResponse);

                            break;
                        default:

                            break;
                    }
                    break;

                case Consts.POST_TYPE_API_Json_LessonClass:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "999":
                            break;
                        case "0":
                            lessonClassModelPraise.parser(serverResponse);

                            break;
                        default:

                            break;
                    }
                    break;
                // The start-time and length lists are requested for each plan choice, so these
                // holders are re-parsed whenever the plan changes.
                case Consts.POST_TYPE_API_Json_LessonJedaTimeStart:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "999":
                            break;
                        case "0":
                            lessonTimeStartModelPraise.parser(serverResponse);

                            break;
                        default:
                            break;
                    }
                    break;

                case Consts.POST_TYPE_API_Json_LessonJedaTimeSet:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "999":
                            break;
                        case "0":
                            lessonTimeSetModelPraise.parser(serverResponse);

                            break;

                        default:

                            break;
                    }
                    break;

                // The date list comes either right after the plan choice or after the student IDs
                // are entered, depending on `choseStudentNum`.
                case Consts.POST_TYPE_API_Json_LessonJedaDate:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "999":
                            break;
                        case "0":
                            lessonDateSetModelPraise.parser(serverResponse);

                            break;

                        default:

                            break;
                    }
                    break;

                // Refilled after each length choice; the point dialog reads from this holder.
                case Consts.POST_TYPE_API_Json_LessonJedaPoint:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "999":
                            break;
                        case "0":
                            lessonJedaPointModelPraise.parser(serverResponse);
                            break;

                        default:

                            break;

                    }
                    break;

                // On a successful create, the save button is made invisible so it cannot be tapped
                // again while the dialog shows; `INVISIBLE` keeps its space in the layout.
                case Consts.POST_TYPE_API_Json_CreateJedaLesson:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "0":
                            fragment_teacher_lesson_edit_online_save.setVisibility(View.INVISIBLE);
                            // The success dialog dismisses itself after
                            // MyApplication.AutoDismissDialogShowTime, and its timeout posts the
                            // back message to leave the screen 300 ms later.
                            showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.create_live_3), getString(R.string.create_live_4), MyApplication.AutoDismissDialogShowTime, new Listener_MessageAutoDismissTimeout() {
                                @Override
                                public void onTimeout() {
                                    myHandler.sendEmptyMessageDelayed(Consts.MESSAGE_fragment_onback_return, 300L);
                                }
                            }));

                            break;
                        // A "999" error shows the server's description in a dialog with no timeout
                        // listener, so the screen stays open for another try.
                        case "999":

                            showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.text_error),
                                    erroJsonDesc(serverResponse), MyApplication.AutoDismissDialogShowTime, null));
                            break;
                        default:

                            break;
                    }
                    break;

                // The lesson data refills the existing `lessonModel`, and then `showData` copies
                // it into the rows.
                case Consts.POST_TYPE_API_Json_TeacherLessonData:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "0":
                            lessonModel.parser(new JSONObject(serverResponse));
                            showData();
                            break;
                        case "999":
                            break;
                        default:
                            break;
                    }
                    break;
                // A successful notes update shows a dialog and then leaves the screen the same way
                // a create does.
                case Consts.POST_TYPE_API_Json_UpdateJedaNote:
                    jsonCode = erroJsonCode(serverResponse);
                    switch (jsonCode) {
                        case "0":
                            showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.text_edit_content), getString(R.string.text_edit_content_ok),
                                    MyApplication.AutoDismissDialogShowTime, new Listener_MessageAutoDismissTimeout() {
                                @Override
                                public void onTimeout() {
                                    myHandler.sendEmptyMessageDelayed(Consts.MESSAGE_fragment_onback_return, 300L);
                                }
                            }));
                            break;
                        case "999":

                            break;
                        default:
                            break;
                    }
                    break;

            }

        } catch (Exception e) {
            // Any failure while parsing is caught and logged here, so a malformed answer leaves
            // the form as it was.
            MyLog.e("--111 -Error parser ----: " + e.toString());
        }

    }

    /**
     * Shared click handler; the back, delete and status views get it only in edit mode.
     */
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {

        @Override
        public void onClick(View clickedView) {

            switch (clickedView.getId()) {
                case R.id.fragment_teacher_lesson_edit_online_back:
                    MyUtils.onBack();
                    break;

                case R.id.fragment_teacher_lesson_edit_online_save:
                    // Editing saves only the notes for the existing lesson ID, while adding sends
                    // every picked ID along with the time, date, title and point row texts.
                    if (editMode == true)
                        noHttp(Consts.POST_TYPE_API_Json_UpdateJedaNote,
                                HttpPostParams.Json_UpdateJedaNote(MyApplication.userModel.userId,
                                        lessonModel.LessonID,
                                        fragment_teacher_lesson_edit_online_desc_edit.getText().toString()),
                                true, true);

                    else noHttp(Consts.POST_TYPE_API_Json_CreateJedaLesson,
                            HttpPostParams.Json_CreateJedaLesson(MyApplication.userModel.userId,
                                    nowClassType,
                                    choseLengID,
                                    choseLevelID,
                                    choseClassID,
                                    chosePayID,
                                    fragment_teacher_lesson_edit_online_time.getText(),
                                    fragment_teacher_lesson_edit_online_date.getText(),
                                    choseSchoolID,
                                    fragment_teacher_lesson_edit_online_title.getText(),
                                    fragment_teacher_lesson_edit_online_desc_edit.getText().toString(),
                                    choseStudentId_1,
                                    choseStudentId_2,
                                    choseStudentId_3,
                                    fragment_teacher_lesson_edit_online_point.getText()),
                            true, true);

                    break;

                case R.id.fragment_teacher_lesson_edit_online_status:

                    break;

                case R.id.fragment_teacher_lesson_edit_online_delete:

                    break;
            }
        }
    };


}
