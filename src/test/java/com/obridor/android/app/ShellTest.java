/*
 * Drives the splash screen, the main shell and the handling of push notifications under
 * Robolectric against the stub server. It checks what each screen starts, shows and stores. Most
 * tests first store a seeded account with signIn, then start or open an activity and move the main
 * looper's virtual clock forward so that delayed steps run. Push tests build a notification tap
 * with tap, which runs the splash with push extras and returns the intent the splash hands to
 * MainActivity. That intent is then given to MainActivity at launch or through newIntent, and the
 * MessageConfirmDialog it raises is found in the shadow's list of shown dialogs. Several
 * MyApplication fields are static and outlive a test, so tests reset the ones they check before
 * they start.
 */
package com.obridor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.google.firebase.iid.FirebaseInitProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.MessageConfirmDialog;
import com.obridor.android.app.dialog.YesNoDialog;
import com.obridor.android.app.model.LessonLangModelPraise;
import com.obridor.android.app.model.UserModel;
import com.obridor.android.app.ui._class.ClassTabFragment;
import com.obridor.android.app.ui.hall.HallTabFragment;
import com.obridor.android.app.ui.live.LiveInitActivity;
import com.obridor.android.app.ui.login.LoginActivity;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.main.WelcomeActivity;
import com.obridor.android.app.ui.message.MessageTabFragment;
import com.obridor.android.app.ui.product.ProductTabFragment;
import com.obridor.android.app.ui.self_person.MyFragment;
import com.obridor.android.app.utils.MyInstanceIDService;
import com.obridor.android.myhttplibrary.utils.MyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

/** The start and the shell (issue 4) and the push jobs (issue 12). */
public class ShellTest extends AppTestBase {

    @Test
    public void splashGreetsAStoredAccountAndOpensMainElseLogin() {
        // The nickname is set before signIn, and the in-memory user is replaced right after it, so
        // the greeting can only come from the stored account and not from the live model.
        MyApplication.userModel.nickname = "學員一號";
        signIn("S100001");
        MyApplication.userModel = new UserModel();
        WelcomeActivity splash = start(WelcomeActivity.class, null);
        // Nothing is started while the looper's clock stands still; idle(1000) then lets the
        // delayed step run.
        assertNull(nextStarted());
        idle(1000);
        assertEquals("歡迎回來，學員一號", lastToast());
        started(MainActivity.class);
        assertTrue(splash.isFinishing());

        // With the stored account cleared, the same splash path must lead to login instead.
        MyApplication.clearAccount(RuntimeEnvironment.getApplication());
        splash = start(WelcomeActivity.class, null);
        idle(1000);
        started(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void navBarShowsEachTabsPage() {
        signIn("S100001");
        MainActivity main = start(MainActivity.class, null);
        assertTrue(shown(main) instanceof HallTabFragment);
        // tabs and pages are parallel arrays: clicking tabs[i] must show pages[i]. The order ends
        // on nav_1, so the last step returns to the hall. The third tab is clicked through its
        // text view's id.
        int[] tabs = {R.id.view_main_nav_2, R.id.view_main_nav_3_txt, R.id.view_main_nav_4, R.id.view_main_nav_5,
                R.id.view_main_nav_1};
        Class<?>[] pages = {ClassTabFragment.class, ProductTabFragment.class, MessageTabFragment.class,
                MyFragment.class, HallTabFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle(200);
            assertEquals(pages[i], shown(main).getClass());
            // Each switch leaves exactly one back-stack entry, so a tab replaces the previous page
            // rather than stacking on it.
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        }
        // The last click in the loop was nav_1, so only that item should be activated.
        assertTrue(main.findViewById(R.id.view_main_nav_1).isActivated());
        assertFalse(main.findViewById(R.id.view_main_nav_5).isActivated());
    }

    @Test
    public void backOnMainAsksBeforeLeaving() {
        signIn("S100001");
        MainActivity main = start(MainActivity.class, null);
        // Only ACTION_DOWN is dispatched, so the question must appear on key down alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = showing(YesNoDialog.class);
        assertEquals("確定要離開嗎？", text(ask.getWindow().getDecorView(), R.id.dialog_yes_no_msg));
        assertEquals("取消", text(ask.getWindow().getDecorView(), R.id.dialog_yes_no_btn_cancel));
        ask.findViewById(R.id.dialog_yes_no_btn_cancel).performClick();
        assertFalse(ask.isShowing());
        // Cancel closes the dialog and keeps the activity alive.
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        showing(YesNoDialog.class).findViewById(R.id.dialog_yes_no_btn_confirm).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenLoadsTheLanguageTable() {
        // The field is static, so a fresh model makes sure the size check cannot pass on a list
        // left over from an earlier test.
        MyApplication.lessonLangModelPraise = new LessonLangModelPraise();
        signIn("S100001");
        start(MainActivity.class, null);
        // The table arrives asynchronously from the server, so the test polls until all five
        // entries are in.
        waitUntil(() -> MyApplication.lessonLangModelPraise.m_List.size() == 5);
        assertEquals("12", MyApplication.lessonLangModelPraise.m_List.get(0).LengID);
        assertEquals("英文", MyApplication.lessonLangModelPraise.m_List.get(0).LengName);
        // getChoseList is checked separately from m_List because it is the form handed to the
        // choosers.
        assertEquals("韓文", MyApplication.lessonLangModelPraise.getChoseList().get(2).item);
    }

    @Test
    public void pushTokenIsStoredReadAtStartAndSentAtLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part (Robolectric creates no manifest provider): the Firebase stand-in's
        // start-up provider, then the refresh service it asks for
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create();
        // The provider's create is expected to have started the refresh service; its intent is
        // taken from the application shadow.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(MyInstanceIDService.class.getName(), refresh.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, so the service fetches and stores the
        // token.
        Robolectric.buildService(MyInstanceIDService.class, refresh).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(token.length() > 10);
        // The token must also be stored in shared preferences under this key.
        assertEquals(token, MyUtils.loadSharedPreferencesData(app, "Shared_KEY_fcm_token"));

        // Blanking the static field first proves that the assertion below is met by
        // WelcomeActivity reading the stored token back at start.
        MyApplication.PUSH_FCM_token_id = "";
        start(WelcomeActivity.class, null);
        assertEquals(token, MyApplication.PUSH_FCM_token_id);

        // a Facebook login (the sign-in stand-in's answer for the seeded student) sends it
        LoginActivity login = start(LoginActivity.class, null);
        // The first click opens the other sign-in choices; the second picks the one that starts an
        // activity for a result.
        login.findViewById(R.id.fragment_login_chose_other).performClick();
        login.findViewById(R.id.fragment_login_chose_fb).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // The test answers that activity the way the sign-in flow would, with id, name and email
        // extras.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("id", "2866840339").putExtra("name", "學員一號").putExtra("email", "student1@example.com"));
        // The login screen finishes only after the server has answered, so the test polls.
        waitUntil(() -> login.isFinishing());
        // The token must now be in the server's own user record, not only on the device.
        assertEquals(token, serverUser("S100001", "pushToken"));
    }

    @Test
    public void pushAtLaunchReachesMainAndShowsItsDialog() {
        signIn("S100001");
        // ClassTo 2 with no FromTo is a push that only informs.
        Intent toMain = tap("2", "", "L2001", "課程公告", "本週六停課一次");
        ActivityController<MainActivity> main = open(MainActivity.class, toMain);
        Dialog info = confirmDialog();
        assertEquals(1, pushDialogs()); // once, though onStart and onResume both read the launch intent
        assertEquals("課程公告", text(info.getWindow().getDecorView(), R.id.dialog_message_confirm_title));
        assertEquals("本週六停課一次", text(info.getWindow().getDecorView(), R.id.dialog_message_confirm_message));
        // An informing push offers no cancel button.
        assertEquals(View.GONE, info.findViewById(R.id.dialog_message_confirm_cancel).getVisibility());
        info.findViewById(R.id.dialog_message_confirm_confirm).performClick();
        assertFalse(info.isShowing());
        main.pause().stop().restart().start().resume(); // back from the background: the old push stays read
        assertEquals(1, pushDialogs());
    }

    @Test
    public void pushOnOpenMainInformsOrOpensTheTeacherChats() {
        signIn("S100001");
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        // Two push kinds that only inform: ClassTo 1 alone, and ClassTo 4 with FromTo 1. Each must
        // raise a dialog with just the confirm button.
        for (String[] kind : new String[][]{{"1", ""}, {"4", "1"}}) {
            main.newIntent(tap(kind[0], kind[1], "L2001", "提醒", "內容" + kind[0]));
            Dialog info = confirmDialog();
            assertEquals("內容" + kind[0], text(info.getWindow().getDecorView(), R.id.dialog_message_confirm_message));
            assertEquals(View.GONE, info.findViewById(R.id.dialog_message_confirm_cancel).getVisibility());
            info.findViewById(R.id.dialog_message_confirm_confirm).performClick();
        }

        // ClassTo 3 is a chat message; its confirm button leads to the chats.
        main.newIntent(tap("3", "", "", "Amy老師", "你好"));
        Dialog talk = confirmDialog();
        assertEquals("前往聊天", text(talk.getWindow().getDecorView(), R.id.dialog_message_confirm_confirm));
        talk.findViewById(R.id.dialog_message_confirm_confirm).performClick();
        // Switching to the message tab goes through a delayed step, so the clock is moved on.
        idle(1000);
        Fragment page = shown(main.get());
        assertTrue(page instanceof MessageTabFragment);
        // Page 1 of the message tab's pager is the one expected after a chat push.
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.fragment_message_tab_isScrollViewPager)).getCurrentItem());
    }

    @Test
    public void goLivePushStartsTheTeachersLiveLesson() {
        // As the seeded teacher, a go-live push (ClassTo 4, FromTo 2) can start the teacher's live
        // lesson.
        signIn("T200001");
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        main.newIntent(tap("4", "2", "", "直播提醒", "您的直播即將開始"));
        Dialog go = confirmDialog();
        assertEquals("進入教室", text(go.getWindow().getDecorView(), R.id.dialog_message_confirm_confirm));
        go.findViewById(R.id.dialog_message_confirm_confirm).performClick();
        Intent live = started(LiveInitActivity.class);
        assertEquals("L1001", live.getStringExtra("LessonID"));
        assertEquals("T200001", live.getStringExtra("LessonTeacherID"));
        // Pushflow is the publish address and must use the rtmp scheme.
        assertTrue(live.getStringExtra("Pushflow").startsWith("rtmp://"));

        // a student has no live lesson to start: the error dialog, nothing opens
        signIn("S100001");
        main.newIntent(tap("4", "2", "", "直播提醒", "您的直播即將開始"));
        confirmDialog().findViewById(R.id.dialog_message_confirm_confirm).performClick();
        // The error dialog appears only after the server has answered, so the test polls for it.
        waitUntil(() -> showing(MessageAutoDismissDialog.class) != null);
        assertEquals("網路連線錯誤，請稍後再試", text(showing(MessageAutoDismissDialog.class).getWindow().getDecorView(),
                R.id.dialog_message_auto_dissmiss_message));
        // No activity may have been started for the student.
        assertNull(nextStarted());
    }

    @Test
    public void goToClassPushPlaysABoughtLesson() {
        signIn("S100001");
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        // ClassTo 4 with FromTo 3 names the lesson to play in LessonID.
        main.newIntent(tap("4", "3", "L1001", "上課提醒", "英文直播：旅遊會話 即將開始"));
        confirmDialog().findViewById(R.id.dialog_message_confirm_confirm).performClick();
        Intent player = started(LiveInitActivity.class);
        // The play address must end in the lesson's own path, /live/L1001.
        assertTrue(player.getStringExtra("Live_Url").matches("rtmp://.*/live/L1001"));
        assertEquals("L1001", player.getStringExtra("LessonID"));
        assertEquals("T200001", player.getStringExtra("LessonTeacherID"));

        // a lesson not bought has no address for this student: no player
        main.newIntent(tap("4", "3", "L1002", "上課提醒", "日文直播"));
        confirmDialog().findViewById(R.id.dialog_message_confirm_confirm).performClick();
        // The server's answer gets 1.5 s of looper time before the test checks that nothing was
        // started.
        settle(1500);
        assertNull(nextStarted());
    }

    /** A notification tap: the splash with the push extras, and what it hands to the main screen. */
    private static Intent tap(String classTo, String fromTo, String lessonId, String title, String body) {
        // An explicit intent to WelcomeActivity carrying the five push extras, shaped as a
        // notification tap would deliver it.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("ClassTo", classTo).putExtra("FromTo", fromTo).putExtra("LessonID", lessonId)
                .putExtra("title", title).putExtra("body", body);
        start(WelcomeActivity.class, push);
        // Moves the clock past the splash's delay so that it starts MainActivity.
        idle(1000);
        Intent toMain = started(MainActivity.class);
        // Only ClassTo is checked for being forwarded under the FCM_ prefix; the caller checks the
        // rest through the dialog it raises.
        assertEquals(classTo, toMain.getStringExtra("FCM_ClassTo"));
        return toMain;
    }

    private static Dialog confirmDialog() {
        // The latest MessageConfirmDialog that is still showing; the assertion fails the test if
        // no push dialog is open.
        Dialog d = showing(MessageConfirmDialog.class);
        assertTrue(d != null);
        return d;
    }

    private static long pushDialogs() {
        // Counts every MessageConfirmDialog shown during the test, whether dismissed or not, so a
        // second display of the same push gives a count of 2.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MessageConfirmDialog).count();
    }

    /** The last shown dialog of this type that is still showing, or null. */
    private static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        // The dialogs are walked in the order they were shown, and each match overwrites found, so
        // the last one still showing wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        }
        return found;
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String serverUser(String userId, String field) throws Exception {
        // The stub server's users map is private, so it is read by reflection and keyed by user
        // id.
        Field users = StubServer.class.getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((Map<?, ?>) users.get(server)).get(userId);
        // The named field is read from the user object and cast to String, so it must be a String
        // field.
        Field f = user.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(user);
    }
}
