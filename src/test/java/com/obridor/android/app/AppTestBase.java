package com.obridor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obridor.android.app.model.UserModel;
import com.obridor.android.app.ui.main.MyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;
import stubsignin.SignInActivity;

/**
 * Runs each test against a fresh stub server on the port BuildConfig.SERVER_URL names, and gives the
 * helpers the tests share: waiting for the app's answers on the main looper, signing in, driving
 * views as a finger would, and asking the stub server directly.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new URL(BuildConfig.SERVER_URL).getPort());
        MyApplication.userModel = new UserModel();
        MyApplication.choseLessonDate = null;
    }

    /** Every screen the test opened; closing them stops their requests and poll timers. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void stopServer() {
        // an answer still on its way would otherwise reach the next test's start
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        opened.clear();
        server.stop();
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds (answers
     * arrive from worker threads).
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets queued work and answers already on their way settle for the given time. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Stores a seeded account as the app does after a login. */
    protected static void signIn(String userId) {
        MyApplication.userModel.userId = userId;
        MyApplication.saveAccount(RuntimeEnvironment.getApplication());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup();
        opened.add(c);
        return c;
    }

    /**
     * Destroys the screen as the system does on a rotation and builds it anew from its saved state.
     * A fragment's slide runs only while it is drawn, as on a device (Robolectric would otherwise
     * run the slides of views that are never drawn for ever).
     */
    protected static void recreate(ActivityController<?> c) {
        ShadowView.setUseRealViewAnimations(true);
        try {
            c.recreate();
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** The activity the app started last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the activity the intent names, as the system would. */
    protected static Activity start(Intent intent) {
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the app started last, waited for while there is none, checked to be of the type. */
    protected static Intent started(Class<?> type) {
        Intent[] next = {nextStarted()};
        if (next[0] == null) waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits until the latest dialog shown is of the type; returns it. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The fragment the main screen shows. */
    protected static Fragment shown(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }

    /** Taps the view and lets the tap's work settle. */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle(100);
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** The shown text, the editor and the right-hand button of a form row (view_my_row_edit). */
    protected static String rowText(Activity a, int row) {
        return text(a.findViewById(row), R.id.view_my_row_edit_sub);
    }

    protected static EditText rowEdit(Activity a, int row) {
        return (EditText) a.findViewById(row).findViewById(R.id.view_my_row_edit_sub_edit);
    }

    protected static void tapRowIcon(Activity a, int row) {
        a.findViewById(row).findViewById(R.id.view_my_row_edit_right_icon_btn).performClick();
    }

    /** The view and all views below it, parents first. */
    protected static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The first view of the type in the tree, or null. */
    protected static <T> T find(View root, Class<T> type) {
        for (View v : views(root)) if (type.isInstance(v)) return type.cast(v);
        return null;
    }

    /** The text of the view with this id in each child of the list that has one, in order. */
    protected static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** Taps the week strip's day that lies the given number of days from today. */
    protected static void pickDay(View week, int fromToday) {
        int slot = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + fromToday;
        for (; slot > 6; slot -= 7) week.findViewById(R.id.view_week_right).performClick();
        int[] ids = {R.id.view_week_d_7, R.id.view_week_d_1, R.id.view_week_d_2, R.id.view_week_d_3,
                R.id.view_week_d_4, R.id.view_week_d_5, R.id.view_week_d_6};
        week.findViewById(ids[slot]).performClick();
    }

    /** Turns a wheel to the given item as a swipe would, change callback included. */
    protected static void spin(NumberPicker picker, String item) throws Exception {
        int index = Arrays.asList(picker.getDisplayedValues()).indexOf(item);
        assertTrue(item + " not offered", index >= 0);
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(picker, index, true);
    }

    /** Drags a finger over a view by dy pixels (positive: downwards, from its top). */
    protected static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? 5 : v.getHeight() - 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle(300);
    }

    /**
     * Pulls the list down until its spinner shows. On a device the spinner's animation tells the
     * list when it ends; Robolectric never ends it, so that end is played here.
     */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        drag(swipe, 600);
        assertTrue(swipe.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((Animation.AnimationListener) listener.get(swipe)).onAnimationEnd(null);
        settle(300);
    }

    /**
     * Answers the sign-in the activity has just asked for: runs the provider screen and the sign-in
     * stand-in it opens, handing each result back as the system would; a null email cancels.
     */
    protected static void answerSignIn(Activity caller, String name, String email) {
        Intent toProvider = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity provider = start(toProvider);
        Intent toStandIn = shadowOf(provider).getNextStartedActivityForResult().intent;
        SignInActivity standIn = (SignInActivity) start(toStandIn);
        ViewGroup form = (ViewGroup) ((ViewGroup) standIn.findViewById(android.R.id.content)).getChildAt(0);
        if (email == null) {
            form.getChildAt(4).performClick();
        } else {
            ((EditText) form.getChildAt(1)).setText(name);
            ((EditText) form.getChildAt(2)).setText(email);
            form.getChildAt(3).performClick();   // 登入
        }
        shadowOf(provider).receiveResult(toStandIn, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        shadowOf(caller).receiveResult(toProvider, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
    }

    /** Posts a form to the stub server directly, as another client would; returns its answer. */
    protected static JSONObject post(String name, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.SERVER_URL + name + ".aspx").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return new JSONObject(new String(read(c.getInputStream()), "UTF-8"));
    }

    /** Runs the step and returns the code from the SMS it made the server send (the server prints it). */
    protected static String smsCode(Callable<?> send) {
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(sms, true, "UTF-8"));
            send.call();
            Matcher m = Pattern.compile("驗證碼為 (\\d+)").matcher(sms.toString("UTF-8"));
            assertTrue(m.find());
            return m.group(1);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            System.setOut(out);
        }
    }

    /** The account as the server now holds it. */
    protected static JSONObject profile(String userId) throws Exception {
        return post("Json_UserProfileQuery", "userId", userId);
    }

    protected static String points(String userId) throws Exception {
        return profile(userId).getString("point");
    }

    /** The page at the address, as a browser would load it. */
    protected static String fetch(String url) throws Exception {
        return new String(read(new URL(url).openStream()), "UTF-8");
    }

    protected static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream closing = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = closing.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
