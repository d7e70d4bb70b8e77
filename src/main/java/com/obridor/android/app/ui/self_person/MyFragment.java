/*
 * Builds the signed-in user's profile screen. It inflates the layout, points one shared click
 * listener at most tappable items, and fills the header from the global MyApplication.userModel. A
 * two-tab switcher toggles between a personal area and a professional area; the professional area
 * appears only when account_type is 2 and is otherwise replaced by a no-level panel. The first
 * onResume posts a profile query and a teacher-notes query, and onNoHttpDataFinish takes their
 * replies, updating and saving the shared user model. Tapping the photo starts a pick, compress
 * and upload chain through onActivityResult and onCompressPhotoFinish, and a live-data reply can
 * open LiveInitActivity.
 */
package com.obridor.android.app.ui.self_person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_CommTabchose;
import com.obridor.android.app.listener.Listener_CommonTitleBar;
import com.obridor.android.app.model.LiveDataPraise;
import com.obridor.android.app.ui._class.ClassMyPageFragment;
import com.obridor.android.app.ui.live.LiveInitActivity;
import com.obridor.android.app.ui.login.LoginActivity;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.product.ProductClassPageFragment;
import com.obridor.android.app.ui.self_teacher.TeacherStyleFragment;
import com.obridor.android.app.view.CommonTitleBar;
import com.obridor.android.app.view.MyShapeImageView;
import com.obridor.android.app.view.Tab2NavView;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Network calls (noHttp, noHttpSingleFile), photo picking and compressing, and showDialog come
 * from BaseFragment. Their results return through the overridden callbacks further down.
 */
public class MyFragment extends BaseFragment {
    /**
     * Header views are assigned in onCreateView and written by showData. showData therefore needs
     * onCreateView to have run first, which the lifecycle ensures for the onResume call.
     */
    private MyShapeImageView fragment_my_userPhoto;
    private TextView fragment_my_nickname;
    private TextView fragment_my_userId;

    /**
     * The person area and the profession area are shown one at a time, according to the selected
     * tab. The no-level panel appears only on the profession tab, and only for accounts whose
     * account_type is not 2.
     */
    private LinearLayout fragment_my_profession_area;
    private LinearLayout fragment_my_person_area;
    private LinearLayout fragment_my_profession_area_no_level;

    private TextView fragment_my_person_area_tab_1;
    private TextView fragment_my_person_area_tab_2;

    private TextView fragment_my_profession_area_tab_1;
    private TextView fragment_my_profession_area_tab_2;
    private TextView fragment_my_profession_area_tab_3;
    private TextView fragment_my_profession_area_tab_4;
    private TextView fragment_my_profession_area_teacher_style;

    private Tab2NavView fragment_my_tab_chose_type;

    /**
     * Limits the two startup queries in onResume to the first resume of this instance. Later
     * resumes only redraw the header from the cached user model.
     */
    private boolean firstIn = true;

    /**
     * The system recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public MyFragment() {
    }

    public static MyFragment newInstance(String param1) {
        return new MyFragment(param1);
    }

    /**
     * Suppresses the lint warning about fragments that declare constructors with arguments.
     */
    @SuppressLint("ValidFragment")
    public MyFragment(String param1) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tells the host that this fragment takes part in options-menu callbacks.
        setHasOptionsMenu(true);
        MyLog.e(".============>     .onCreate   --->   " + getClass().getName());
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);

        // 標題列
        CommonTitleBar CommonTitleBar = view.findViewById(R.id.fragment_my_CommonTitleBar);
        // The left button goes back through MyUtils.onBack, and the right button opens
        // UserDataEditActivity. When the user returns, onResume runs showData again, so the header
        // is redrawn from userModel.
        CommonTitleBar.setData(new Listener_CommonTitleBar() {
                                   @Override
                                   public void onLeftClick() {
                                       MyUtils.onBack();
                                   }

                                   @Override
                                   public void onRightClick() {
                                       Intent i = new Intent(getContext(), UserDataEditActivity.class);
                                       startActivity(i);

                                   }
                               }, getResources().getString(R.string.pro_1), View.VISIBLE, R.drawable.edit_1
        );

        Button fragment_my_profession_area_no_level_test = view.findViewById(R.id.fragment_my_profession_area_no_level_test);
        fragment_my_profession_area_no_level_test.setOnClickListener(m_Click_ProudcutListener);

        fragment_my_person_area_tab_1 = view.findViewById(R.id.fragment_my_person_area_tab_1);
        fragment_my_person_area_tab_2 = view.findViewById(R.id.fragment_my_person_area_tab_2);
        fragment_my_person_area_tab_1.setOnClickListener(m_Click_ProudcutListener);
        fragment_my_person_area_tab_2.setOnClickListener(m_Click_ProudcutListener);

        fragment_my_profession_area_tab_1 = view.findViewById(R.id.fragment_my_profession_area_tab_1);
        fragment_my_profession_area_tab_2 = view.findViewById(R.id.fragment_my_profession_area_tab_2);
        fragment_my_profession_area_tab_3 = view.findViewById(R.id.fragment_my_profession_area_tab_3);
        fragment_my_profession_area_tab_4 = view.findViewById(R.id.fragment_my_profession_area_tab_4);
        fragment_my_profession_area_teacher_style = view.findViewById(R.id.fragment_my_profession_area_teacher_style);

        fragment_my_profession_area_tab_1.setOnClickListener(m_Click_ProudcutListener);
        fragment_my_profession_area_tab_2.setOnClickListener(m_Click_ProudcutListener);
        fragment_my_profession_area_tab_3.setOnClickListener(m_Click_ProudcutListener);
        fragment_my_profession_area_tab_4.setOnClickListener(m_Click_ProudcutListener);
        fragment_my_profession_area_teacher_style.setOnClickListener(m_Click_ProudcutListener);

        fragment_my_userId = view.findViewById(R.id.fragment_my_userId);
        fragment_my_nickname = view.findViewById(R.id.fragment_my_nickname);
        fragment_my_userPhoto = view.findViewById(R.id.fragment_my_userPhoto);
        fragment_my_userPhoto.setShape(true, 0, R.color.tran_colr);

        fragment_my_profession_area = view.findViewById(R.id.fragment_my_profession_area);
        fragment_my_person_area = view.findViewById(R.id.fragment_my_person_area);
        fragment_my_profession_area_no_level = view.findViewById(R.id.fragment_my_profession_area_no_level);

        // These starting visibilities match the personal tab, which changeTab(2) selects below.
        fragment_my_person_area.setVisibility(View.VISIBLE);
        fragment_my_profession_area.setVisibility(View.GONE);
        fragment_my_profession_area_no_level.setVisibility(View.GONE);


        fragment_my_tab_chose_type = view.findViewById(R.id.fragment_my_tab_chose_type);
        // Tab 1 shows the professional area and runs testProLevel. Tab 2 restores the personal
        // area and also hides the no-level panel. Tab 3 and any other number change nothing.
        fragment_my_tab_chose_type.setListener(getResources().getString(R.string.pro_2),
                getResources().getString(R.string.pro_3), new Listener_CommTabchose() {
                    @Override
                    public void onTabClick(int tabNo) {

                        switch (tabNo) {
                            case 1:

                                // The profession area is made visible before testProLevel, which
                                // may hide it again. For example, with account_type 1 it ends GONE
                                // and the no-level panel ends VISIBLE.
                                fragment_my_person_area.setVisibility(View.GONE);
                                fragment_my_profession_area.setVisibility(View.VISIBLE);

                                testProLevel();

                                break;
                            case 2:

                                fragment_my_person_area.setVisibility(View.VISIBLE);
                                fragment_my_profession_area.setVisibility(View.GONE);
                                fragment_my_profession_area_no_level.setVisibility(View.GONE);
                                break;
                            case 3:
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSearchClick(String kw) {
                    }

                }
        );

        // Opens on the personal tab.
        fragment_my_tab_chose_type.changeTab(2);

        fragment_my_userPhoto.setOnClickListener(m_Click_ProudcutListener);

        View v_fragment_my_logout_line = view.findViewById(R.id.fragment_my_logout_line);
        TextView fragment_my_logout = view.findViewById(R.id.fragment_my_logout);
        fragment_my_logout.setOnClickListener(m_Click_ProudcutListener);
        TextView fragment_my_deposit = view.findViewById(R.id.fragment_my_deposit);
        fragment_my_deposit.setOnClickListener(m_Click_ProudcutListener);

        TextView fragment_my_consume = view.findViewById(R.id.fragment_my_consume);
        fragment_my_consume.setOnClickListener(m_Click_ProudcutListener);

        TextView fragment_my_alert = view.findViewById(R.id.fragment_my_alert);
        fragment_my_alert.setOnClickListener(m_Click_ProudcutListener);

        TextView fragment_my_favorite_teacher = view.findViewById(R.id.fragment_my_favorite_teacher);
        fragment_my_favorite_teacher.setOnClickListener(m_Click_ProudcutListener);


        // The hide here is undone two lines later, so the logout row and its divider end up
        // visible.
        fragment_my_logout.setVisibility(View.GONE);
        v_fragment_my_logout_line.setVisibility(View.GONE);

        fragment_my_logout.setVisibility(View.VISIBLE);
        v_fragment_my_logout_line.setVisibility(View.VISIBLE);

        // Nothing else in this class changes the deposit entry's visibility, so when PAY_BY_CASH
        // is set it stays hidden for the life of the view.
        if (MyApplication.PAY_BY_CASH)
            fragment_my_deposit.setVisibility(View.GONE);

        return view;
    }

    // 當頁面可操作：戴入資料
    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the requests go out, so a quick second resume cannot send
        // them again.
        if (firstIn) {
            firstIn = false;
            //讀取個人檔案
            noHttp(Consts.POST_TYPE_Json_UserProfileQuery,
                    HttpPostParams.Json_UserProfileQuery(MyApplication.userModel.userId), true, true);
            //讀取老師說明文字
            noHttp(Consts.POST_TYPE_Json_JedaTeacher,
                    HttpPostParams.Json_JedaTeacher(), true, true);
        }

        // Runs on every resume with whatever is cached in userModel, before any reply arrives. The
        // profile reply calls showData again once fresh data has been parsed.
        showData();
    }

    /**
     * Dispatches on the clicked view's id. Most cases cast getContext() to MainActivity and swap
     * content with showFragment, so the fragment must be hosted by MainActivity for those casts to
     * succeed. Ids with no case are ignored.
     */
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i;
            switch (v.getId()) {
                case R.id.fragment_my_userPhoto:
                    // ACTIVITY_photo_picker_1 is the request code shared with onActivityResult and
                    // onCompressPhotoFinish. All three must use the same value for the pick,
                    // compress and upload chain to run.
                    pickPhoto(MyFragment.this, Consts.ACTIVITY_photo_picker_1,
                            1, true);
                    break;

                case R.id.fragment_my_logout:
                    // Clears the stored account and opens the login screen. It then finishes
                    // MainActivity, so Back cannot return to the signed-in screens.
                    MyApplication.clearAccount(getContext());
                    i = new Intent(getContext(), LoginActivity.class);
                    startActivity(i);
                    ((MainActivity) getContext()).finish();
                    break;

                case R.id.fragment_my_person_area_tab_1:
                    ((MainActivity) getContext()).showFragment(ClassMyPageFragment.newInstance(1, false, "", true));
                    break;

                case R.id.fragment_my_person_area_tab_2:
                    ((MainActivity) getContext()).showFragment(ProductClassPageFragment.newInstance(6, false, true, "", true));
                    break;

                // Does not navigate right away. Navigation happens in onNoHttpDataFinish, and only
                // when the live-data reply carries a usable Pushflow value.
                case R.id.fragment_my_profession_area_tab_1:
                    //取得直播資料
                    noHttp(Consts.POST_TYPE_API_Json_Json_TeacherLiveData,
                            HttpPostParams.Json_TeacherLiveData(MyApplication.userModel.userId), true, true);
                    break;

                case R.id.fragment_my_profession_area_tab_2:
                    i = new Intent(getContext(), ContainActivity.class);
                    // The clicked view's own id goes in the "jumpFragment" extra, which is how
                    // ContainActivity is told which content to open.
                    i.putExtra("jumpFragment", R.id.fragment_my_profession_area_tab_2);
                    startActivityForResult(i, 0);
                    break;


                case R.id.fragment_my_profession_area_teacher_style:
                    ((MainActivity) getContext()).showFragment(TeacherStyleFragment.newInstance(""));
                    break;


                case R.id.fragment_my_deposit:
                    ((MainActivity) getContext()).showFragment(DepositFragment.newInstance(""));
                    break;

                case R.id.fragment_my_consume:
                    ((MainActivity) getContext()).showFragment(ConsumeFragment.newInstance(""));
                    break;

                case R.id.fragment_my_alert:
                    ((MainActivity) getContext()).showFragment(AlertFragment.newInstance(""));
                    break;

                case R.id.fragment_my_favorite_teacher:
                    ((MainActivity) getContext()).showFragment(FavoriteTeacherFragment.newInstance(""));
                    break;

            }
        }
    };

    /**
     * Chooses the professional panel based on account_type. With 2, the profession area shows and
     * the no-level panel hides. Any other value, such as 0 or 1, does the reverse.
     */
    private void testProLevel() {

        if (MyApplication.userModel.account_type == 2) {
            fragment_my_profession_area.setVisibility(View.VISIBLE);
            fragment_my_profession_area_no_level.setVisibility(View.GONE);
        } else {
            fragment_my_profession_area.setVisibility(View.GONE);
            fragment_my_profession_area_no_level.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies photo, nickname and id from the shared user model into the header. For example,
     * userId "12345" is shown as "JEDA ID 12345".
     */
    private void showData() {

        fragment_my_userPhoto.setHeadUrl(MyApplication.userModel.userPhoto);
        fragment_my_nickname.setText(MyApplication.userModel.nickname);
        fragment_my_userId.setText("JEDA ID " + MyApplication.userModel.userId);

    }


    /**
     * Sends the avatar as a single-file upload under the part name "photo", tagged with the
     * current userId. The file is read back from the image view rather than passed in, so this
     * runs only right after setPhoto has set the newly compressed file.
     */
    private void uploadHeadFile() {

        noHttpSingleFile(Consts.POST_TYPE_API_Json_UserPhotoUpload,
                HttpPostParams.Json_UserPhotoUpload(MyApplication.userModel.userId),
                "photo",
                fragment_my_userPhoto.getNowLocalFileName());
    }

    @Override
    public void onCompressPhotoFinish(int requestCode, String cpFileName) {
        // The base class's handling runs first, then this class adds the avatar-specific step.
        super.onCompressPhotoFinish(requestCode, cpFileName);
        MyLog.d("onCompressPhotoFinish :-----" + "fileName:" + cpFileName);

        // Only the avatar pick is shown and uploaded. Other compress results are ignored
        // here.
        if (requestCode == Consts.ACTIVITY_photo_picker_1) {

            // The compressed image is shown locally before the upload starts, without waiting for
            // the server.
            fragment_my_userPhoto.setPhoto(cpFileName);
            uploadHeadFile();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d("-requestCode-> " + requestCode);
        // Handles only the avatar picker's request code. Other results, such as the
        // ContainActivity and LiveInitActivity launches with request code 0, go only to the super
        // call above.
        if (requestCode == Consts.ACTIVITY_photo_picker_1) {
            // A cancelled pick or missing data does nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> photos = null;
                //一次只允許處理第一張照片
                if (data != null) {
                    // The picker returns its choices as a string list under "SELECTED_PHOTOS".
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    MyLog.d(" --選到照片，--->" + photos.get(0));
                    // The original requestCode is passed on so that onCompressPhotoFinish can
                    // recognise the finished compression as the avatar pick.
                    compressPhoto(getContext(), photos.get(0), requestCode);
                }
            }
        }
    }

    @Override
    public void onNoHttpDataFinish(int what, String data) {
        super.onNoHttpDataFinish(what, data);
        // Starts as "999", the same value the inner switches treat as an unexpected server error.
        String code = "999";
        MyLog.d("onNoHttpDataFinish : ====what=====>" + what + "\n" + data);
        try {

            // Dispatches on the request type given when each noHttp call was made. Reply types
            // with no case are logged and dropped.
            switch (what) {

                case Consts.POST_TYPE_Json_UserProfileQuery:
                    code = erroJsonCode(data);

                    switch (code) {
                        case "0"://成功取得資料
                            // The parse overwrites the shared model in memory. The model is saved
                            // and redrawn only when the parsed userId is non-empty, so a reply
                            // without an id is never written to storage.
                            MyApplication.userModel.parser(data);

                            if (MyApplication.userModel.userId.length() > 0) {
                                MyApplication.saveAccount(getContext());
                                showData();
                            }
                            break;

                        case "999"://非意料中sever錯誤提示
                            // The auto-dismissing error dialog appears only for "999". Codes other
                            // than "0" and "999" produce no message.
                            showDialog(new MessageAutoDismissDialog(getContext(),
                                    getString(R.string.error_timeout), "",
                                    MyApplication.AutoDismissDialogShowTime, null));

                            break;
                        default:
                            break;
                    }
                    break;


                case Consts.POST_TYPE_API_Json_Json_TeacherLiveData:
                    code = erroJsonCode(data);

                    switch (code) {
                        case "0"://成功取得資料
                            LiveDataPraise mLiveDataPraise = new LiveDataPraise();
                            mLiveDataPraise.parser(data);

                            // A Pushflow of 10 characters or fewer, including an empty string,
                            // means nothing is launched and no message is shown. Only a longer
                            // value opens the live screen.
                            if (mLiveDataPraise.Pushflow.length() > 10) {

                                // Passes the teacher id, lesson id and Pushflow value from the
                                // parsed reply under the extra keys LiveInitActivity reads.
                                Intent i = new Intent(getContext(), LiveInitActivity.class);
                                i.putExtra("LessonTeacherID", mLiveDataPraise.LessonTeacherID);
                                i.putExtra("LessonID", mLiveDataPraise.LessonID);
                                i.putExtra("Pushflow", mLiveDataPraise.Pushflow);
                                startActivityForResult(i, 0);
                            }


                            break;

                        case "999"://非意料中sever錯誤提示
                            showDialog(new MessageAutoDismissDialog(getContext(),
                                    "", getString(R.string.text_net_error),
                                    MyApplication.AutoDismissDialogShowTime, null));

                            break;
                        default:
                            break;
                    }
                    break;

                case Consts.POST_TYPE_Json_JedaTeacher:

                    try {
                        // This reply is read as raw JSON rather than through erroJsonCode. If the
                        // "Notes" key is missing, JSONException is caught and logged, and
                        // JedaTeacher_Notes keeps its previous value.
                        JSONObject json = new JSONObject(data);
                        JedaTeacher_Notes = json.getString("Notes");
                    } catch (Exception e) {
                        try {
                            MyLog.e("--111 -Error parser ----: " + e.toString());
                        } catch (Exception e2) {
                            MyLog.e("---ERROR--parse-> " + e2.toString());
                        }
                    }


                    break;

            }
        } catch (Exception e) {
            try {
                MyLog.e("--111 -Error parser ----: " + e.toString());
            } catch (Exception e2) {
                MyLog.e("---ERROR--parse-> " + e2.toString());
            }
        }
    }

    /**
     * Stays null until the JedaTeacher reply is parsed successfully in onNoHttpDataFinish.
     */
    private String JedaTeacher_Notes;
}
