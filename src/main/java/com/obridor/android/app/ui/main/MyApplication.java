package com.obridor.android.app.ui.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.obridor.android.app.BuildConfig;
import com.obridor.android.app.model.FcmModelPraise;
import com.obridor.android.app.model.LessonLangModelPraise;
import com.obridor.android.app.model.UserModel;
import com.obridor.android.app.ui.login.LoginActivity;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;

/**
 * App-wide state read by every screen: the signed-in user, paging and timing settings and the
 * screen size. onCreate starts NoHttp and the streaming library and measures the display.
 */
public class MyApplication extends Application {

    public static UserModel userModel = new UserModel();
    public static LessonLangModelPraise lessonLangModelPraise = new LessonLangModelPraise();

    public static String VERSION = BuildConfig.VERSION_NAME;
    public static String PUSH_FCM_token_id = "";

    public static boolean PAY_BY_CASH = false;          //false: 以點數購買
    public static int DATA_limit = 10;                  //每頁筆數
    public static int AutoDismissDialogShowTime = 2;    //秒
    public static int MapTracker_timeCount = 5000;      //輪詢間隔 ms

    public static int viewChannelViewType = Consts.Channel_View_Type_List;
    public static int productOrderType = Consts.Product_Order_Type_normal;
    public static Date choseLessonDate = null;

    public static int DisplayMetrics_widthPixels, DisplayMetrics_heightPixels;
    /**
     * Divisors, not sizes: a small product card is the screen width / 2.5 wide (as in MyStar5View)
     * and the screen height / 6 high.
     */
    public static float SmallProductView_widthPixels = 2.5f, SmallProductView_heightPixels = 6f;

    public static String m_id = "", m_date = "", m_name = "", m_nickname = "", m_phone = "", m_expiry_date = "",
            m_address = "", m_email = "", m_pic_path = "", m_news = "", piclist = "";

    @Override
    public void onCreate() {
        super.onCreate();
        NoHttp.initialize(this);
        StreamingEnv.init(getApplicationContext());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayMetrics_widthPixels = dm.widthPixels;
        DisplayMetrics_heightPixels = dm.heightPixels;
    }

    /**
     * Restores the stored account fields into userModel; fields that are not stored keep their
     * values.
     */
    public static void loadAccount(Context context) {
        userModel.userId = MyUtils.loadSharedPreferencesData(context, Consts.Shared_KEY_userdata_userId);
        userModel.name = MyUtils.loadSharedPreferencesData(context, Consts.Shared_KEY_userdata_name);
        userModel.nickname = MyUtils.loadSharedPreferencesData(context, Consts.Shared_KEY_userdata_nickname);
        userModel.userPhoto = MyUtils.loadSharedPreferencesData(context, Consts.Shared_KEY_userdata_userPhoto);
        userModel.auth_id_fb = MyUtils.loadSharedPreferencesData(context, Consts.Shared_KEY_userdata_auth_id_fb);
        userModel.auth_id_google = MyUtils.loadSharedPreferencesData(context, Consts.Shared_KEY_userdata_auth_id_google);
    }

    public static void saveAccount(Context context) {
        MyUtils.saveSharedPreferencesData(context, Consts.Shared_KEY_userdata_userId, userModel.userId);
        MyUtils.saveSharedPreferencesData(context, Consts.Shared_KEY_userdata_name, userModel.name);
        MyUtils.saveSharedPreferencesData(context, Consts.Shared_KEY_userdata_nickname, userModel.nickname);
        MyUtils.saveSharedPreferencesData(context, Consts.Shared_KEY_userdata_userPhoto, userModel.userPhoto);
        MyUtils.saveSharedPreferencesData(context, Consts.Shared_KEY_userdata_auth_id_fb, userModel.auth_id_fb);
        MyUtils.saveSharedPreferencesData(context, Consts.Shared_KEY_userdata_auth_id_google, userModel.auth_id_google);
    }

    /**
     * Leaves a fresh, empty userModel and stores its empty fields.
     */
    public static void clearAccount(Context context) {
        userModel = new UserModel();
        saveAccount(context);
    }

    /**
     * A non-null push is passed on under the extras MainActivity reads (FCM_title, FCM_body, ...).
     */
    public static void jumpMainActivity(Context context, FcmModelPraise fcm) {
        Intent intent = new Intent(context, MainActivity.class);
        if (fcm != null) {
            intent.putExtra("FCM_title", fcm.title);
            intent.putExtra("FCM_body", fcm.body);
            intent.putExtra("FCM_ClassTo", fcm.ClassTo);
            intent.putExtra("FCM_LessonID", fcm.LessonID);
            intent.putExtra("FCM_FromTo", fcm.FromTo);
        }
        context.startActivity(intent);
    }

    public static void jumpLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
