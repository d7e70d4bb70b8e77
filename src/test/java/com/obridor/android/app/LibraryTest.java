/*
 * Tests the rules of library and app classes that the screens use: model parsing of missing or bad
 * JSON, reading of error codes, saving and clearing the stored account, the intents built for
 * pushes and sign-in, two custom views and the page ContainActivity picks for each jumpFragment.
 * Most tests build their own subject and check it at once. The account test works on the static
 * MyApplication.userModel, and the picture test waits with waitUntil and settle for background
 * decodes and downloads.
 */
package com.obridor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.obridor.android.app.model.FcmModelPraise;
import com.obridor.android.app.model.LessonLangModelPraise;
import com.obridor.android.app.model.UserModel;
import com.obridor.android.app.ui._class.ClassMyPageFragment;
import com.obridor.android.app.ui.hall.HallLessonPageFragment;
import com.obridor.android.app.ui.login.LoginActivity;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.main.WebViewFragment;
import com.obridor.android.app.ui.main.WelcomeActivity;
import com.obridor.android.app.ui.product.ProductClassPageFragment;
import com.obridor.android.app.ui.self_teacher.TeacherLessonFragment;
import com.obridor.android.app.view.AutoNextLineLinearlayout;
import com.obridor.android.app.view.MyShapeImageView;
import com.obridor.android.myhttplibrary.utils.WebAndLocalPathRule;
import com.obridor.android.myhttplibrary.view.BaseActivity;
import com.obridor.android.myhttplibrary.view.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The rules of the library and app classes the jobs rest on (issue 3). */
public class LibraryTest extends AppTestBase {

    @Test
    public void modelsReadMissingKeysAsEmptyAndKeepTheirValuesOnBadJson() {
        UserModel user = new UserModel();
        // A null or missing key reads as "", a quoted "2" becomes the int 2, and 1 becomes true.
        // Input that is not JSON leaves every field as it was.
        user.parser("{\"userId\":\"S100001\",\"nickname\":null,\"account_type\":\"2\",\"BindingFaceBook\":1}");
        assertEquals("S100001", user.userId);
        assertEquals("", user.nickname);
        assertEquals("", user.mobile);
        assertEquals(2, user.account_type);
        assertTrue(user.BindingFaceBook);
        assertFalse(user.BindingGoogle);
        user.parser("<html>502</html>");
        assertEquals("S100001", user.userId);

        LessonLangModelPraise langs = new LessonLangModelPraise();
        // A list entry missing its name still counts and gets "". Bad JSON and a 999 answer both
        // leave the earlier two entries in place.
        langs.parser("{\"errorcode\":0,\"data\":[{\"LengID\":\"12\",\"LengName\":\"英文\"},{\"LengID\":\"4\"}]}");
        assertEquals(2, langs.m_List.size());
        assertEquals("", langs.m_List.get(1).LengName);
        langs.parser("not json");
        langs.parser("{\"errorcode\":999,\"desc\":\"錯誤\"}");
        assertEquals(2, langs.m_List.size());
        // getChoseList carries each language name as item, in list order.
        assertEquals("英文", langs.getChoseList().get(0).item);
    }

    @Test
    public void errorCodeIsReadOr999() {
        // Any BaseActivity will do here; the welcome screen only supplies an instance to call
        // erroJsonCode on.
        BaseActivity activity = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        // The code comes back as a string whether the JSON holds a number or a string, and "999"
        // when the key is missing or the text is not JSON.
        assertEquals("0", activity.erroJsonCode("{\"errorcode\":0,\"desc\":\"\"}"));
        assertEquals("1", activity.erroJsonCode("{\"errorcode\":\"1\"}"));
        assertEquals("999", activity.erroJsonCode("{\"desc\":\"no code\"}"));
        assertEquals("999", activity.erroJsonCode("<html>500</html>"));
    }

    @Test
    public void storedAccountIsSavedLoadedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        MyApplication.userModel.userId = "S100001";
        MyApplication.userModel.name = "範例學員甲";
        MyApplication.userModel.nickname = "學員一號";
        MyApplication.userModel.userPhoto = "http://127.0.0.1/files/a.jpg";
        MyApplication.userModel.auth_id_fb = "fb-demo-1001";
        MyApplication.userModel.point = "1350";
        MyApplication.saveAccount(context);

        MyApplication.userModel = new UserModel();
        MyApplication.loadAccount(context);
        assertEquals("S100001", MyApplication.userModel.userId);
        assertEquals("範例學員甲", MyApplication.userModel.name);
        assertEquals("學員一號", MyApplication.userModel.nickname);
        assertEquals("http://127.0.0.1/files/a.jpg", MyApplication.userModel.userPhoto);
        assertEquals("fb-demo-1001", MyApplication.userModel.auth_id_fb);
        assertEquals("", MyApplication.userModel.auth_id_google);
        // The point balance and the unset Google id come back as "", so a saved balance is not
        // taken from storage.
        assertEquals("", MyApplication.userModel.point);

        // Clearing resets the in-memory user and the stored data. A later load therefore
        // overwrites the userId set by hand with "".
        MyApplication.clearAccount(context);
        assertEquals("", MyApplication.userModel.userId);
        MyApplication.userModel.userId = "S100002";
        MyApplication.loadAccount(context);
        assertEquals("", MyApplication.userModel.userId);
        assertEquals("", MyApplication.userModel.nickname);
    }

    @Test
    public void jumpMainActivityCarriesAPushAsFcmExtras() {
        Context context = Robolectric.buildActivity(LoginActivity.class).create().get();
        FcmModelPraise push = new FcmModelPraise();
        push.title = "上課提醒";
        push.body = "即將開始";
        push.ClassTo = "4";
        push.FromTo = "3";
        push.LessonID = "L1001";
        // Each push field is copied into an extra named with the FCM_ prefix.
        MyApplication.jumpMainActivity(context, push);
        Intent main = started(MainActivity.class);
        assertEquals("上課提醒", main.getStringExtra("FCM_title"));
        assertEquals("即將開始", main.getStringExtra("FCM_body"));
        assertEquals("4", main.getStringExtra("FCM_ClassTo"));
        assertEquals("3", main.getStringExtra("FCM_FromTo"));
        assertEquals("L1001", main.getStringExtra("FCM_LessonID"));

        MyApplication.jumpMainActivity(context, null);
        // With no push, the main screen is started with no extras at all.
        assertNull(nextStarted().getExtras());
        MyApplication.jumpLoginActivity(context);
        started(LoginActivity.class);
    }

    @Test
    public void aPictureViewShowsTheLastPictureItWasGiven() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MyShapeImageView view = new MyShapeImageView(a);
        a.setContentView(view);
        File dir = new File(WebAndLocalPathRule.getLocaLPath(a, "Picture/"));
        File slow = new File(dir, "slow.png"), b = new File(dir, "b.png"), a5 = new File(dir, "a5.png");
        ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB), "png", b);
        ImageIO.write(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB), "png", a5);
        // a pipe: the first picture's decode waits until it is written, after the second is shown
        assertEquals(0, new ProcessBuilder("mkfifo", slow.getPath()).start().waitFor());
        view.setPhoto(slow.getPath());
        view.setPhoto(b.getPath());
        waitUntil(() -> shownWidth(view) == 3);
        // Opening the pipe for writing waits for the view's reader, which is already blocked on
        // it.
        try (OutputStream out = new FileOutputStream(slow)) {
            assertTrue(a5.renameTo(slow));   // its bounds come through the pipe, its pixels from the file
            out.write(read(new FileInputStream(slow)));
        } catch (IOException e) {   // the reader may close once it has what it needs
        }
        settle(300);
        // Once the late decode of the 5-pixel picture finishes, the view still shows the 3-pixel
        // one it was given last.
        assertEquals(3, shownWidth(view));

        // a row bound again: its first picture is downloaded, the second is on disk already
        view.setHeadUrl(BuildConfig.SERVER_URL.replace("/Json/", "/dm/1"));
        view.setHeadUrl("http://127.0.0.1/files/b.png");
        waitUntil(() -> new File(dir, "1").isFile());
        settle(300);
        // The last address wins: the view ends on b.png even though the download finishes after it
        // was set.
        assertEquals(b.getPath(), view.getNowLocalFileName());
        assertEquals(3, shownWidth(view));
    }

    private static int shownWidth(MyShapeImageView view) {
        Drawable shown = ((ImageView) view.findViewById(R.id.view_my_shape_image_pic)).getDrawable();
        // -1 when no bitmap is shown, for example before any decode has finished.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : -1;
    }

    @Test
    public void wrappingRowKeepsEachChildInsideItsPadding() {
        AutoNextLineLinearlayout row = new AutoNextLineLinearlayout(RuntimeEnvironment.getApplication());
        // Children have to fit between 10 and 290 in the 300-wide row.
        row.setPadding(10, 0, 10, 0);
        for (int width : new int[] {100, 100, 90}) {
            View child = new View(row.getContext());
            child.setMinimumWidth(width);
            child.setMinimumHeight(20);
            row.addView(child);
        }
        // A height spec of 0 is UNSPECIFIED, so the row may grow as tall as its wrapped lines
        // need.
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 300, row.getMeasuredHeight());
        // The second child starts at 118, which is 10 + 100 plus a gap of 8.
        assertEquals(Arrays.asList(10, 118), Arrays.asList(row.getChildAt(0).getLeft(), row.getChildAt(1).getLeft()));
        View last = row.getChildAt(2);   // 10 + 100 + 8 + 100 + 8 + 90 would end past 290
        assertEquals(10, last.getLeft());
        assertTrue(last.getTop() >= row.getChildAt(0).getBottom());
    }

    @Test
    public void cameraIsGivenAContentUriForItsPhoto() {
        signIn("S100001");
        MainActivity main = start(MainActivity.class, null);
        // startCam returns the path the photo will be written to, and the camera is started for a
        // result.
        String path = ((BaseFragment) shown(main)).startCam(7);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI, not a file path, and its last segment is that file's name.
        assertEquals("content", out.getScheme());
        assertEquals(new File(path).getName(), out.getLastPathSegment());
    }

    @Test
    public void containActivityShowsThePageItsJumpNames() {
        // Signed in as T200001, the teacher id used in the room tests, for the teacher-lesson
        // route.
        signIn("T200001");
        // Each pair maps a jumpFragment value to the page it must show, and 0 shows none.
        Object[][] routes = {
                {1, HallLessonPageFragment.class}, {2, ClassMyPageFragment.class},
                {3, ProductClassPageFragment.class}, {4, WebViewFragment.class},
                {R.id.fragment_my_profession_area_tab_2, TeacherLessonFragment.class}, {0, null}};
        for (Object[] route : routes) {
            // Every intent carries all the extras, so each page finds whatever it reads.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainActivity.class)
                    .putExtra("jumpFragment", (Integer) route[0]).putExtra("searchTxt", "英文")
                    .putExtra("title", "付款").putExtra("urlLink", "about:blank").putExtra("htmlContent", "");
            ContainActivity contain = start(ContainActivity.class, intent);
            Fragment page = contain.getSupportFragmentManager().findFragmentById(R.id.activity_hall_lesson_live_search_container);
            assertEquals(route[1], page == null ? null : page.getClass());
            if (page instanceof WebViewFragment) {
                // The web page shows the title extra in its title bar.
                assertEquals("付款", text(page.getView(), R.id.view_common_title_bar_title));
            }
        }
    }
}
