/*
 * Robolectric tests of the fifth main tab and the screens it opens: profile, avatar upload,
 * logout, the profile editor, phone and Facebook/Google binding, points, history, alerts,
 * favourites and the lesson and product entries. openMyPage signs in, opens MainActivity and keeps
 * its controller in mainController, so a test can pause and resume it later; tab5 then waits for a
 * fresh profile answer. openEntry and openEditor go one level deeper from the shown page. Results
 * are checked both on screen and on the server through post, profile and points. Native graphics
 * mode gives real bitmap pixels and compression, which the avatar size checks depend on.
 */
package com.obridor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.obridor.android.app.ui._class.ClassMyPageFragment;
import com.obridor.android.app.ui.login.LoginActivity;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.product.ProductClassPageFragment;
import com.obridor.android.app.ui.self_person.AlertFragment;
import com.obridor.android.app.ui.self_person.ConsumeFragment;
import com.obridor.android.app.ui.self_person.DepositFragment;
import com.obridor.android.app.ui.self_person.FavoriteTeacherFragment;
import com.obridor.android.app.ui.self_person.FixFBGoogleActivity;
import com.obridor.android.app.ui.self_person.FixPhoneActivity;
import com.obridor.android.app.ui.self_person.MyFragment;
import com.obridor.android.app.ui.self_person.UserDataEditActivity;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyShapeImageView;
import com.obridor.android.myhttplibrary.utils.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** The fifth tab (MyFragment) and the screens it opens, against the stub server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPageTest extends AppTestBase {

    @Test
    public void profileShowsAccountAndProfessionalAreaOnlyForTeachers() {
        // For a student, the professional area is hidden and the no-level notice is shown in its
        // place.
        MainActivity main = openMyPage("S100001");
        View v = shown(main).getView();
        assertEquals("學員一號", text(v, R.id.fragment_my_nickname));
        assertEquals("JEDA ID S100001", text(v, R.id.fragment_my_userId));
        click(v, R.id.view_tab2_nav_tab_1);
        assertFalse(v.findViewById(R.id.fragment_my_profession_area).isShown());
        assertTrue(v.findViewById(R.id.fragment_my_profession_area_no_level).isShown());

        // The same page, signed in as a teacher.
        v = shown(openMyPage("T200001")).getView();
        assertEquals("Amy老師", text(v, R.id.fragment_my_nickname));
        click(v, R.id.view_tab2_nav_tab_1);
        assertTrue(v.findViewById(R.id.fragment_my_profession_area).isShown());
        assertFalse(v.findViewById(R.id.fragment_my_profession_area_no_level).isShown());
    }

    @Test
    public void avatarIsPickedCompressedShownUploadedAndLoadedAgain() throws Exception {
        // The photo goes into the public Pictures folder so the photo picker lists it.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.jpg");
        photo.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Random rnd = new Random(1);
        // Random colours on every fourth pixel in both directions (400 × 300 = 120,000 pixels)
        // make the JPEG large. The seed 1 makes the file the same on every run.
        for (int y = 0; y < 1200; y += 4) for (int x = 0; x < 1600; x += 4) b.setPixel(x, y, rnd.nextInt());
        try (OutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Read permission is granted so the picker can list the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity main = openMyPage("S100001");
        final View v = shown(main).getView();
        click(v, R.id.fragment_my_userPhoto);
        // The picker is started for a result. The test opens it by hand with the captured intent.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity picker = open(me.iwf.photopicker.PhotoPickerActivity.class, pick).get();
        final ListView list = (ListView) picker.findViewById(android.R.id.list);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The picker's result is handed back to the main screen, as if the picker had returned.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        final MyShapeImageView view = (MyShapeImageView) v.findViewById(R.id.fragment_my_userPhoto);
        // The image view first shows the compressed temporary upload file.
        waitUntil(() -> view.getNowLocalFileName().contains("TempUpload"));
        File compressed = new File(view.getNowLocalFileName());
        // The compressed file must be under a quarter of the picked photo.
        assertTrue(compressed.length() < photo.length() / 4);
        waitUntil(() -> profile("S100001").getString("userPhoto").contains("/files/"));
        String url = profile("S100001").getString("userPhoto");
        // The downloaded file has the compressed file's length, so that file is what was uploaded.
        assertEquals(compressed.length(), read(new URL(url).openStream()).length);

        // Reloading the tab stores the server URL in userModel, and the view loads the picture
        // again into a local file of the same size.
        tab5(main);
        assertEquals(url, MyApplication.userModel.userPhoto);
        final MyShapeImageView again = (MyShapeImageView) shown(main).getView().findViewById(R.id.fragment_my_userPhoto);
        waitUntil(() -> again.getNowLocalFileName().contains("Picture"));
        assertEquals(compressed.length(), new File(again.getNowLocalFileName()).length());
    }

    @Test
    public void logoutClearsStoredAccountAndOpensLogin() {
        MainActivity main = openMyPage("S100001");
        click(shown(main).getView(), R.id.fragment_my_logout);
        started(LoginActivity.class);
        assertTrue(main.isFinishing());
        // Logout clears the stored user id.
        assertEquals("", MyUtils.loadSharedPreferencesData(main, Consts.Shared_KEY_userdata_userId));
    }

    @Test
    public void editProfileSendsRowsSexAndThePickedBirthday() throws Exception {
        UserDataEditActivity edit = openEditor(openMyPage("S100001"));
        // The editor shows the stored birthday with slashes.
        assertEquals("1995/05/20", rowText(edit, R.id.activity_user_data_edit_birthday));

        // the wheel dialog on the birthday row's arrow
        tapRowIcon(edit, R.id.activity_user_data_edit_birthday);
        Dialog d = ShadowDialog.getLatestDialog();
        // spin sets a wheel by its shown value. 1996/2/29 is a leap day and is accepted.
        spin((NumberPicker) d.findViewById(R.id.dialog_date_chose_input_year), "1996");
        spin((NumberPicker) d.findViewById(R.id.dialog_date_chose_input_month), "2");
        spin((NumberPicker) d.findViewById(R.id.dialog_date_chose_input_day), "29");
        d.findViewById(R.id.dialog_date_chose_input_confirm).performClick();
        assertEquals("1996/02/29", rowText(edit, R.id.activity_user_data_edit_birthday));

        // then the date picker on the birthday row's text: this pick is the one sent
        row(edit, R.id.activity_user_data_edit_birthday, R.id.view_my_row_edit_sub).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so 11 is December and the row shows 1990-12-24.
        picker.updateDate(1990, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals("1990-12-24", rowText(edit, R.id.activity_user_data_edit_birthday));

        rowEdit(edit, R.id.activity_user_data_edit_nickname).setText("小明");
        rowEdit(edit, R.id.activity_user_data_edit_email).setText("ming@example.com");
        rowEdit(edit, R.id.activity_user_data_edit_name).setText("");   // an emptied row keeps its value
        // Choosing girl is saved as sex "F".
        row(edit, R.id.activity_user_data_edit_sex, R.id.view_my_row_edit_girl).performClick();
        click(edit.getWindow().getDecorView(), R.id.activity_user_data_edit_confirm);
        // The save is done once userModel holds the new nickname.
        waitUntil(() -> "小明".equals(MyApplication.userModel.nickname));
        JSONObject p = profile("S100001");
        // The four server fields are joined for one assert: the picked date, F, the new email, and
        // the old name.
        assertEquals("1990-12-24 F ming@example.com 範例學員甲", p.getString("birthday") + " " + p.getString("sex")
                + " " + p.getString("contactEmail") + " " + p.getString("name"));
        assertEquals("範例學員甲", rowEdit(edit, R.id.activity_user_data_edit_name).getText().toString());
    }

    @Test
    public void typedEditsStayThroughABirthdayPickAndAVisitToThePhoneScreen() throws Exception {
        // The editor is opened through its controller, not openEditor, so it can be paused and
        // resumed later.
        click(shown(openMyPage("S100001")).getView(), R.id.view_common_title_bar_right);
        ActivityController<UserDataEditActivity> ctl = open(UserDataEditActivity.class, started(UserDataEditActivity.class));
        settle(500);
        UserDataEditActivity edit = ctl.get();
        rowEdit(edit, R.id.activity_user_data_edit_nickname).setText("小華");
        row(edit, R.id.activity_user_data_edit_sex, R.id.view_my_row_edit_girl).performClick();
        tapRowIcon(edit, R.id.activity_user_data_edit_birthday);
        Dialog d = ShadowDialog.getLatestDialog();
        spin((NumberPicker) d.findViewById(R.id.dialog_date_chose_input_year), "1997");
        d.findViewById(R.id.dialog_date_chose_input_confirm).performClick();
        assertEquals("小華", rowEdit(edit, R.id.activity_user_data_edit_nickname).getText().toString());

        tapRowIcon(edit, R.id.activity_user_data_edit_phone);
        started(FixPhoneActivity.class);
        ctl.pause().resume();   // back from the phone screen
        assertEquals("小華", rowEdit(edit, R.id.activity_user_data_edit_nickname).getText().toString());
        click(edit.getWindow().getDecorView(), R.id.activity_user_data_edit_confirm);
        waitUntil(() -> "小華".equals(profile("S100001").getString("nickname")));
        // Only the year wheel was moved, so 1997 is combined with the month and day from the
        // stored 1995/05/20.
        assertEquals("F 1997/05/20", profile("S100001").getString("sex") + " " + profile("S100001").getString("birthday"));
    }

    @Test
    public void newPhoneAccountWithoutBirthdayPicksOne() throws Exception {
        // A new account is made straight on the server: an SMS code for a new number, then a phone
        // login that returns its id.
        String code = smsCode(() -> post("Json_MobileSMS", "mobile", "0987654321"));
        final String id = post("Json_MobileLogin", "mobile", "0987654321", "passcode", code).getString("userId");
        // The new account starts with no birthday.
        assertEquals("", profile(id).getString("birthday"));
        UserDataEditActivity edit = openEditor(openMyPage(id));
        tapRowIcon(edit, R.id.activity_user_data_edit_birthday);
        Dialog d = ShadowDialog.getLatestDialog();
        spin((NumberPicker) d.findViewById(R.id.dialog_date_chose_input_year), "2001");
        d.findViewById(R.id.dialog_date_chose_input_confirm).performClick();
        click(edit.getWindow().getDecorView(), R.id.activity_user_data_edit_confirm);
        // Even without a stored birthday, the wheel's date is saved in slash form.
        waitUntil(() -> profile(id).getString("birthday").startsWith("2001/"));
    }

    @Test
    public void changePhoneAreaCodeCountdownAndConfirm() throws Exception {
        UserDataEditActivity edit = openEditor(openMyPage("S100001"));
        tapRowIcon(edit, R.id.activity_user_data_edit_phone);
        FixPhoneActivity fix = start(FixPhoneActivity.class, started(FixPhoneActivity.class));
        View root = fix.getWindow().getDecorView();
        // The countdown starts at 90 seconds.
        assertEquals("請稍候 90 秒後可重新發送", text(root, R.id.activity_fix_phone_sec));
        click(root, R.id.activity_fix_phone_phone_area);
        Dialog wheel = ShadowDialog.getLatestDialog();
        // The area wheel is the first child of the wheel view.
        spin((NumberPicker) ((ViewGroup) wheel.findViewById(R.id.dialog_wheel_chose_wheelview)).getChildAt(0), "HK +852");
        wheel.findViewById(R.id.dialog_wheel_chose_confirm).performClick();
        assertEquals("HK +852", text(root, R.id.activity_fix_phone_phone_code));
        settle(1200);   // counting down from the 90 shown at the start
        // 1.2 s after a start at 90, a tick may or may not have passed, so 88 or 89 is accepted.
        assertTrue(text(root, R.id.activity_fix_phone_sec).matches("請稍候 8[89] 秒後可重新發送"));
        click(root, R.id.activity_fix_phone_reAuth);
        settle(2200);
        // After another 2.2 s it reads 87 or 88. Re-send during the countdown did not start it
        // again from 90.
        assertTrue(text(root, R.id.activity_fix_phone_sec).matches("請稍候 8[78] 秒後可重新發送"));

        click(root, R.id.activity_fix_phone_login);
        // Confirming with no number gives this toast.
        assertEquals("請輸入手機號碼", lastToast());
        ((EditText) fix.findViewById(R.id.activity_fix_phone_number)).setText("0912999888");
        click(root, R.id.activity_fix_phone_login);
        // Confirming with a number but no code gives this one.
        assertEquals("請輸入驗證碼", lastToast());
        // the code the number got by SMS; confirm sends it with the number (1003), which uses it up
        String code = smsCode(() -> post("Json_MobileSMS", "mobile", "0912999888"));
        ((EditText) fix.findViewById(R.id.activity_fix_phone_auth)).setText(code);
        click(root, R.id.activity_fix_phone_login);
        // Each poll tries a login with the same code; an empty userId means the code is refused.
        waitUntil(() -> post("Json_MobileLogin", "mobile", "0912999888", "passcode", code).getString("userId").isEmpty());
    }

    @Test
    public void leavingThePhoneScreenStopsItsCountdown() {
        // The threads that exist before the screen opens, so the screen's new thread can be told
        // apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<FixPhoneActivity> fix = open(FixPhoneActivity.class, null);
        Thread timer = null;
        // The new thread is the one not in the earlier set whose name has java.util.Timer's
        // default "Timer-" prefix.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t) && t.getName().startsWith("Timer-")) timer = t;
        fix.pause().stop().destroy();
        final Thread ticking = timer;
        // Destroying the screen must end that timer thread.
        waitUntil(() -> !ticking.isAlive());
    }

    @Test
    public void bindFacebookAndGoogleThenLogInWithTheBoundId() throws Exception {
        UserDataEditActivity edit = openEditor(openMyPage("S100002"));
        // The row icon opens the Facebook/Google binding screen.
        tapRowIcon(edit, R.id.activity_user_data_edit_sc_number);
        final FixFBGoogleActivity fix = start(FixFBGoogleActivity.class, nextStarted());
        final TextView fb = (TextView) fix.findViewById(R.id.activity_fix_fb_google_Facebook);
        assertEquals("綁定", fb.getText().toString());
        fb.performClick();
        answerSignIn(fix, "Bob", "bob@example.com");
        waitUntil(() -> "已綁定".equals(fb.getText().toString()));
        assertEquals("綁定成功", lastToast());
        // The server now records the Facebook binding for S100002.
        assertEquals(1, profile("S100002").getInt("BindingFaceBook"));

        // another account can't take the same Facebook id, but binds its own Google id
        MyApplication.userModel.userId = "S100003";
        MyApplication.userModel.BindingFaceBook = false;
        final FixFBGoogleActivity other = start(FixFBGoogleActivity.class, new Intent());
        TextView fb3 = (TextView) other.findViewById(R.id.activity_fix_fb_google_Facebook);
        fb3.performClick();
        answerSignIn(other, "Bob", "bob@example.com");
        // The Facebook id bound to S100002 is refused: a failure toast, and the button is left at
        // "bind".
        waitUntil(() -> "綁定失敗，請稍後再試".equals(lastToast()));
        assertEquals("綁定", fb3.getText().toString());
        final TextView google = (TextView) other.findViewById(R.id.activity_fix_fb_google_Google);
        google.performClick();
        answerSignIn(other, "Cat", "cat@example.com");
        waitUntil(() -> "已綁定".equals(google.getText().toString()));
        assertEquals(1, profile("S100003").getInt("BindingGoogle"));

        // a later Facebook login with Bob's id opens S100002
        MyApplication.clearAccount(fix);
        LoginActivity login = start(LoginActivity.class, null);
        login.showFBLoginActivity();
        answerSignIn(login, "Bob", "bob@example.com");
        waitUntil(() -> "S100002".equals(MyApplication.userModel.userId));
        started(MainActivity.class);
    }

    @Test
    public void buyPointsListsPackagesOpensUnpaidPageAndRefreshesBalance() throws Exception {
        MainActivity main = openMyPage("S100001");
        final View v = openEntry(main, R.id.fragment_my_deposit, DepositFragment.class);
        // The starting balance is 1350 points.
        assertEquals("1350", text(v, R.id.fragment_deposit_point2));
        LinearLayout rows = (LinearLayout) v.findViewById(R.id.fragment_deposit_list_area);
        // The packages are listed in order; the second one is priced at 450.
        assertEquals(Arrays.asList("100", "500", "1000", "3000"), texts(rows, R.id.view_deposit_item_1));
        assertEquals("450", text(rows.getChildAt(1), R.id.view_deposit_item_2));

        // meanwhile 600 points are spent on another device
        assertEquals(0, post("Json_UserBuyProduct", "userId", "S100001", "ProductID", "P3002").getInt("errorcode"));
        rows.getChildAt(1).performClick();
        Intent pay = started(ContainActivity.class);
        String url = pay.getStringExtra("urlLink");
        // The second row (index 1) opens the payment page with PointID=2.
        assertTrue(url, url.contains("Json_JedaOrderBuyPoint") && url.contains("PointID=2"));
        start(ContainActivity.class, pay).finish();
        assertTrue(fetch(url).contains("付款狀態：未付款"));
        // Resuming the main screen reloads the balance: 750, so the unpaid order added no points.
        mainController.pause().resume();   // back from the payment page
        waitUntil(() -> "750".equals(text(v, R.id.fragment_deposit_point2)));
        assertEquals("750", points("S100001"));
    }

    @Test
    public void pointHistoryListsSpendingAndTopUpsWithDatesAndAmounts() {
        final View v = openEntry(openMyPage("S100001"), R.id.fragment_my_consume, ConsumeFragment.class);
        final LinearLayout rows = (LinearLayout) v.findViewById(R.id.fragment_consume_list_area);
        waitUntil(() -> rows.getChildCount() > 1);
        List<String> titles = texts(rows, R.id.view_consume_item_3);
        // Titles are found by text, and their positions are used as child indexes of the list.
        int lesson = titles.indexOf("英文會話小班"), topUp = titles.indexOf("購買點數");
        assertTrue(titles.toString(), lesson >= 0 && topUp >= 0 && titles.contains("英文發音入門 30 講"));
        assertEquals("點數 300 點", text(rows.getChildAt(lesson), R.id.view_consume_item_2));
        assertEquals("點數 3000 點", text(rows.getChildAt(topUp), R.id.view_consume_item_2));
        // The top-up time is shown as yyyy/MM/dd 09:00.
        assertTrue(text(rows.getChildAt(topUp), R.id.view_consume_item_1).matches("\\d{4}/\\d\\d/\\d\\d 09:00"));
    }

    @Test
    public void notificationSwitchesAreSavedOnEachToggleAndComeBack() throws Exception {
        MainActivity main = openMyPage("S100001");
        final Switch sound = rowSwitch(openEntry(main, R.id.fragment_my_alert, AlertFragment.class), R.id.fragment_alert_voice);
        // The sound switch starts on, as loaded from the server.
        waitUntil(sound::isChecked);
        sound.performClick();
        // A single toggle is saved at once: Sound_yn becomes "0" and Live_yn stays "1".
        waitUntil(() -> "0".equals(post("Json_getAppMessage", "userId", "S100001").getString("Sound_yn")));
        assertEquals("1", post("Json_getAppMessage", "userId", "S100001").getString("Live_yn"));

        tab5(main);
        // Reopening the page reads the values back from the server.
        View again = openEntry(main, R.id.fragment_my_alert, AlertFragment.class);
        final Switch live = rowSwitch(again, R.id.fragment_alert_live);
        waitUntil(live::isChecked);
        assertFalse(rowSwitch(again, R.id.fragment_alert_voice).isChecked());
    }

    @Test
    public void favouriteTeachersPageRefreshAndRemoveAfterConfirm() throws Exception {
        // A third favourite is added on the server.
        post("Json_SetFavoriteTeacher", "userId", "S100001", "TeacherID", "T200003", "flag", "1");
        int limit = MyApplication.DATA_limit;
        MyApplication.DATA_limit = 2;   // three favourites make two pages
        // The finally block restores DATA_limit even if an assert fails.
        try {
            View v = openEntry(openMyPage("S100001"), R.id.fragment_my_favorite_teacher, FavoriteTeacherFragment.class);
            final RecyclerView list = (RecyclerView) v.findViewById(R.id.view_recycle_sliding_recycle_view);
            waitUntil(() -> list.getAdapter().getItemCount() == 2);
            // Dragging to the end loads the second page.
            drag(list, -300);
            waitUntil(() -> list.getAdapter().getItemCount() == 3);
            assertEquals("金老師", text(list.getChildAt(2), R.id.layout_favorite_teacher_item_name));
            // Pulling to refresh goes back to just the first page of two.
            pullToRefresh((SwipeRefreshLayout) v.findViewById(R.id.view_recycle_sliding_swipeRefreshLayout));
            waitUntil(() -> list.getAdapter().getItemCount() == 2);

            View first = list.getChildAt(0);
            assertEquals("Amy老師", text(first, R.id.layout_favorite_teacher_item_name));
            click(first, R.id.layout_favorite_teacher_item_delete);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_confirm_cancel).performClick();
            // Cancelling the confirm leaves all three favourites on the server.
            assertEquals(3, favourites("S100001"));
            click(first, R.id.layout_favorite_teacher_item_delete);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_confirm_confirm).performClick();
            waitUntil(() -> "取消追蹤".equals(lastToast()));
            waitUntil(() -> "佐藤老師".equals(text(list.getChildAt(0), R.id.layout_favorite_teacher_item_name)));
            // After confirming, the next teacher moves up and the server holds two.
            assertEquals(2, favourites("S100001"));
        } finally {
            MyApplication.DATA_limit = limit;
        }
    }

    @Test
    public void myLessonsAndMyProductsEntriesOpenThosePages() {
        MainActivity main = openMyPage("S100001");
        // The first shown RecyclerView holds the lessons, and more than one item means they
        // loaded.
        final RecyclerView lessons = firstList(openEntry(main, R.id.fragment_my_person_area_tab_1, ClassMyPageFragment.class));
        waitUntil(() -> lessons.getAdapter().getItemCount() > 1);
        tab5(main);
        final RecyclerView products = firstList(openEntry(main, R.id.fragment_my_person_area_tab_2, ProductClassPageFragment.class));
        waitUntil(() -> products.getAdapter().getItemCount() > 1);
    }

    /**
     * Holds the controller from the last openMyPage, so a test can pause and resume the main
     * screen.
     */
    private ActivityController<MainActivity> mainController;

    /** Signs in, starts the main screen and taps the fifth tab. */
    private MainActivity openMyPage(String userId) {
        signIn(userId);
        mainController = open(MainActivity.class, null);
        MainActivity main = mainController.get();
        // A short settle lets the main screen finish starting before the tab is tapped.
        settle(200);
        tab5(main);
        return main;
    }

    /** Taps the fifth tab and waits for the profile answer. */
    private static void tab5(final MainActivity main) {
        // Clearing the nickname first lets the wait below tell a fresh profile answer from the
        // values already held.
        MyApplication.userModel.nickname = "";
        main.findViewById(R.id.view_main_nav_5).performClick();
        waitUntil(() -> shown(main) instanceof MyFragment && MyApplication.userModel.nickname.length() > 0);
        settle(200);
    }

    /** Taps an entry of the profile page and waits for the page it shows. */
    private static View openEntry(final MainActivity main, int id, final Class<?> page) {
        click(shown(main).getView(), id);
        waitUntil(() -> page.isInstance(shown(main)));
        // The extra settle gives the entry page time to load.
        settle(500);
        return shown(main).getView();
    }

    /** The title bar's right button opens the profile editor. */
    private static UserDataEditActivity openEditor(MainActivity main) {
        click(shown(main).getView(), R.id.view_common_title_bar_right);
        // The editor is started from the captured intent.
        UserDataEditActivity edit = start(UserDataEditActivity.class, started(UserDataEditActivity.class));
        settle(500);
        return edit;
    }

    private static View row(Activity a, int rowId, int partId) {
        // Row layouts share their part ids, so the lookup goes through the row to get the right
        // part.
        return a.findViewById(rowId).findViewById(partId);
    }

    private static Switch rowSwitch(View page, int rowId) {
        return (Switch) page.findViewById(rowId).findViewById(R.id.view_my_row_switch);
    }

    private static RecyclerView firstList(View page) {
        // Takes the first shown RecyclerView in the page's view order and fails the test if there
        // is none.
        for (View v : views(page)) if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        throw new AssertionError("no list shown");
    }

    private static int favourites(String userId) throws Exception {
        // Counts the favourites in the server's data array.
        return post("Json_UserFavoriteTeacherList", "userId", userId).getJSONArray("data").length();
    }
}
