/*
 * Robolectric tests that drive the hall tab of the main screen, and the live room it leads to,
 * against the stub server. Each test signs a user in, starts an activity, taps views and then
 * waits with waitUntil for the asynchronous loads, and only after that checks card titles, toasts,
 * dialogs, started intents or server state. Static settings on MyApplication (cash payment, page
 * size, interval) are changed by some tests and put back after each one by restoreSettings. The
 * helpers find a hall page by its pager tag and read titles only from laid-out RecyclerView
 * children, so the tall screen qualifier gives each list room to lay out more cards.
 */
package com.obridor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obridor.android.app.dialog.GotoLiveDialog;
import com.obridor.android.app.dialog.LiveProductBuyDialog;
import com.obridor.android.app.dialog.LiveShareDialog;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.TeacherProfileDialog;
import com.obridor.android.app.ui.hall.HallTabFragment;
import com.obridor.android.app.ui.live.LiveInitActivity;
import com.obridor.android.app.ui.live.LivePlayerActivity;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.main.WebViewFragment;
import com.obridor.android.app.view.MyScrollViewPage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import stubserver.StubServer;

/** The hall tab: lesson pages, live-lesson search, joining or buying a live lesson, the live room. */
@Config(qualifiers = "w360dp-h1600dp")
public class HallTest extends AppTestBase {

    /**
     * These MyApplication fields are static and outlive a test, so this runs after every test.
     * Without it, one test's page size, payment mode or interval would carry into the next.
     */
    @After
    public void restoreSettings() {
        MyApplication.PAY_BY_CASH = false;
        MyApplication.DATA_limit = 10;
        MyApplication.MapTracker_timeCount = 5000;
    }

    @Test
    public void lessonPagesShowTheirFilterWithBannerPagingAndRefresh() throws Exception {
        // With four lessons per request, the hot page goes 4, then 8 after one drag, then 9 when
        // the next page holds a single lesson. A third drag returns nothing and gives the toast,
        // and a refresh drops back to the first 4.
        MyApplication.DATA_limit = 4;
        MainActivity main = hall("S100001");
        // hot: every live lesson, live ones first; the banner holds the three ads
        assertEquals(Arrays.asList("VIP 韓文直播：追劇常用句", "英文直播：旅遊會話", "日文直播：N3 文法快問快答", "多益直播：聽力技巧"), titles(main, 1));
        // The banner pager sits inside the hot list as a row, so it is looked up through the list.
        RecyclerView hot = list(main, 1);
        assertEquals(3, ((ViewPager) hot.findViewById(R.id.view_myscrollview_page_viewPager)).getAdapter().getCount());
        // Scrolls the list towards its end so that the next page is requested; the size checks
        // below confirm each load.
        drag(hot, -300);
        waitUntil(() -> titles(main, 1).size() == 8);
        drag(hot, -300);
        waitUntil(() -> titles(main, 1).size() == 9);
        assertEquals("日文直播：旅遊日語", titles(main, 1).get(8));
        drag(hot, -300);
        waitUntil(() -> "沒有更多資料了".equals(lastToast()));
        assertEquals(9, titles(main, 1).size());
        // The refresh is driven through the SwipeRefreshLayout that wraps the list, and it reloads
        // from the first page.
        pullToRefresh((SwipeRefreshLayout) hot.getParent());
        waitUntil(() -> titles(main, 1).size() == 4);

        // A banner tap starts ContainActivity with jumpFragment 4, which shows a WebViewFragment
        // loading the banner's urlLink.
        View banner = hot.findViewById(R.id.imgage1);
        banner.performClick();
        Intent web = nextStarted();
        assertEquals(4, web.getIntExtra("jumpFragment", 0));
        assertTrue(web.getStringExtra("urlLink").endsWith("/dm/1"));
        ContainActivity page = start(ContainActivity.class, web);
        WebView view = (WebView) page.findViewById(R.id.fragment_webview_WebView);
        assertEquals(web.getStringExtra("urlLink"), shadowOf(view).getLastLoadedUrl());

        // favourite teachers (Amy, 佐藤), private, VIP
        tab(main, 1);
        waitUntil(() -> titles(main, 0).size() == 4);
        assertEquals(Arrays.asList("英文直播：旅遊會話", "日文直播：N3 文法快問快答", "一對一直播：面試英文", "日文直播：旅遊日語"), titles(main, 0));
        tab(main, 3);
        waitUntil(() -> titles(main, 2).size() == 2);
        assertEquals(Arrays.asList("一對一直播：面試英文", "一對一直播：法語自我介紹"), titles(main, 2));
        tab(main, 4);
        waitUntil(() -> titles(main, 3).size() == 2);
        assertEquals(Arrays.asList("VIP 韓文直播：追劇常用句", "VIP 商用英文直播：會議簡報"), titles(main, 3));
    }

    @Test
    public void pagesTheSystemRecreatesListTheirLessonsAgain() {
        signIn("S100001");
        ActivityController<MainActivity> c = open(MainActivity.class, null);
        waitUntil(() -> titles(c.get(), 1).size() > 0);
        // Titles are captured before the recreate so the restored hall can be compared to them in
        // order.
        List<String> hot = titles(c.get(), 1);
        recreate(c);
        c.get().onBackPressed(); // back to the hall the system re-created under the new one
        waitUntil(() -> titles(c.get(), 1).equals(hot));
    }

    @Test
    public void searchListsMatchingLiveLessonsOrSaysNone() {
        MainActivity main = hall("S100001");
        main.findViewById(R.id.view_hall_title_nav_search).performClick();
        EditText edit = (EditText) main.findViewById(R.id.view_hall_title_nav_search_Area_edit);
        // A keyword of blanks only must start no search page.
        edit.setText("   ");
        main.findViewById(R.id.view_hall_title_nav_search_Area_search).performClick();
        assertNull(nextStarted());

        // jumpFragment 1 makes ContainActivity show a HallLessonPageFragment with the search text.
        Intent search = search(main, "日文");
        assertEquals(1, search.getIntExtra("jumpFragment", 0));
        ContainActivity found = start(ContainActivity.class, search);
        waitUntil(() -> cards(found).size() == 2);
        assertEquals(Arrays.asList("日文直播：N3 文法快問快答", "日文直播：旅遊日語"), cards(found));
        assertEquals("搜尋 日文 結果", text(found.getWindow().getDecorView(), R.id.fragment_hall_lesson_page_search_area_text));
        found.findViewById(R.id.fragment_hall_lesson_page_search_area_back).performClick();
        // Lets the back click's work run before checking that the activity is finishing.
        settle(100);
        assertTrue(found.isFinishing());

        // A keyword with no match shows an auto-dismissing message dialog and leaves the result
        // list empty.
        ContainActivity none = start(ContainActivity.class, search(main, "商用法文"));
        assertEquals("查無符合的課程", text(dialog(MessageAutoDismissDialog.class).getWindow().getDecorView(), R.id.dialog_message_auto_dissmiss_message));
        assertEquals(0, cards(none).size());
    }

    @Test
    public void cardsOfEndedCancelledAndBoughtLessons() {
        MainActivity main = hall("S100001");
        // An ended lesson and a cancelled one only give a toast and start nothing.
        click(main, "韓文直播：基礎發音");
        assertEquals("直播已結束", lastToast());
        click(main, "日文直播：旅遊日語");
        assertEquals("直播已取消", lastToast());

        // A lesson the user can enter starts LiveInitActivity with the lesson id and an RTMP
        // address ending in /live/ and that id.
        click(main, "英文直播：旅遊會話");
        Intent init = started(LiveInitActivity.class);
        assertEquals("L1001", init.getStringExtra("LessonID"));
        assertTrue(init.getStringExtra("Live_Url").matches("rtmp://.*/live/L1001"));
        LiveInitActivity live = start(LiveInitActivity.class, init);
        // The init screen hides its own area and forwards to LivePlayerActivity, passing the same
        // address as videoPath along with the teacher id.
        assertEquals(View.GONE, live.findViewById(R.id.activity_liveinit_area).getVisibility());
        Intent player = started(LivePlayerActivity.class);
        assertEquals(init.getStringExtra("Live_Url"), player.getStringExtra("videoPath"));
        assertEquals("T200001", player.getStringExtra("LessonTeacherID"));
    }

    @Test
    public void buyingWithPointsTakesThemOrSaysTheBalanceIsTooLow() throws Exception {
        MainActivity main = hall("S100001");
        click(main, "日文直播：N3 文法快問快答");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof GotoLiveDialog);
        // The dialog shows the 50 points the lesson costs. Paying them takes S100001 from 1350 to
        // 1300 and gives errorcode 0 for the lesson in its list.
        assertEquals("50", text(ask.getWindow().getDecorView(), R.id.dialog_goto_live_need_point));
        ask.findViewById(R.id.dialog_goto_live_buy).performClick();
        Intent init = started(LiveInitActivity.class);
        assertTrue(init.getStringExtra("Live_Url").endsWith("/live/L1002"));
        assertEquals("1300", points("S100001"));
        assertEquals(0, post("Json_getMyLessonData", "userId", "S100001", "LessonID", "L1002").getInt("errorcode"));

        // Finishes the first user's screen before the second user's hall is opened.
        main.finish();
        MainActivity poor = hall("S100002");
        click(poor, "VIP 商用英文直播：會議簡報");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goto_live_buy).performClick();
        // 150 points are needed but only 100 are held, so a toast names both numbers. Nothing is
        // started, the balance stays at 100, and the lesson lookup answers 999.
        waitUntil(() -> lastToast() != null && lastToast().startsWith("點數不足"));
        assertEquals("點數不足：需要 150 點，目前剩餘 100 點，請先儲值", lastToast());
        assertNull(nextStarted());
        assertEquals("100", points("S100002"));
        assertEquals(999, post("Json_getMyLessonData", "userId", "S100002", "LessonID", "L1004").getInt("errorcode"));
    }

    @Test
    public void buyingWithCashOpensThePaymentPageThatStaysUnpaid() throws Exception {
        // With cash payment on, the buy button opens the order page in the main screen instead of
        // taking points.
        MyApplication.PAY_BY_CASH = true;
        MainActivity main = hall("S100001");
        click(main, "日文直播：N3 文法快問快答");
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("購買 佐藤老師 的直播課程", text(buy.getWindow().getDecorView(), R.id.dialog_buy_class_name));
        buy.findViewById(R.id.dialog_buy_class_buy).performClick();
        settle(200);
        Fragment shown = shown(main);
        assertTrue(shown instanceof WebViewFragment);
        String url = shadowOf((WebView) shown.getView().findViewById(R.id.fragment_webview_WebView)).getLastLoadedUrl();
        assertTrue(url.contains("Json_JedaOrderBuyLesson.aspx?userId=S100001&LessonID=L1002"));
        // The order page fetched straight from the server still reads unpaid, and the balance
        // stays at 1350 because no points are taken.
        assertTrue(fetch(url).contains("付款狀態：未付款"));
        assertEquals("1350", points("S100001"));
    }

    @Test
    public void liveRoomShowsTeacherChatProductsAndControls() throws Exception {
        // Lowered from the 5000 restored after each test so that the room's repeated chat requests
        // show new lines within the wait.
        MyApplication.MapTracker_timeCount = 300;
        LivePlayerActivity room = room("S100001", "L1001", "T200001").get();
        View v = room.getWindow().getDecorView();
        waitUntil(() -> "Amy老師".equals(text(v, R.id.fragment_live_mess_teacher)) && chat(room).size() == 2);
        assertEquals(Arrays.asList("老師晚安！", "今天講機場會話嗎？"), chat(room));
        View talk = room.findViewById(R.id.fragment_live_mess_talk_area);
        room.findViewById(R.id.fragment_live_mess_control_expen).performClick();
        // The expand button sets the talk area to the screen height divided by 1.4, and a second
        // press sets it to the height divided by 3. For a height of 2000 that is 1428, then 666.
        assertEquals((int) (MyApplication.DisplayMetrics_heightPixels / 1.4f), talk.getLayoutParams().height);

        // a line another viewer sends shows on the next poll; my own line after sending
        post("Json_LiveSendTalk", "userId", "S100003", "LessonID", "L1001", "Notes", "機場報到要說什麼？");
        waitUntil(() -> chat(room).size() == 3);
        View input = room.findViewById(R.id.fragment_live_mess_talk_input_edit_view);
        room.findViewById(R.id.fragment_live_mess_control_show_talk).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        EditText edit = (EditText) room.findViewById(R.id.fragment_live_mess_talk_talkarea_edit);
        edit.setText("請再說一次登機的句子");
        room.findViewById(R.id.fragment_live_mess_talk_talkarea_sendout).performClick();
        // Sending clears the box at once, before the line comes back in the chat.
        assertEquals("", edit.getText().toString());
        waitUntil(() -> chat(room).size() == 4);
        assertEquals("請再說一次登機的句子", chat(room).get(3));
        room.findViewById(R.id.fragment_live_mess_control_show_talk).performClick();
        assertEquals(View.GONE, input.getVisibility());
        room.findViewById(R.id.fragment_live_mess_control_expen).performClick();
        assertEquals((int) (MyApplication.DisplayMetrics_heightPixels / 3.0f), talk.getLayoutParams().height);

        View panel = room.findViewById(R.id.fragment_live_mess_product_all_area);
        room.findViewById(R.id.fragment_live_mess_control_show_product).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewGroup rows = (ViewGroup) room.findViewById(R.id.fragment_live_mess_product_list_area);
        // The product rows load after the panel opens, and the count label shows "(2)" for the two
        // rows.
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("(2)", text(v, R.id.fragment_live_mess_product_list_num));
        // Tapping a row opens the product buy dialog, which the cancel button closes.
        rows.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveProductBuyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_live_product_buy_cancel).performClick();
        room.findViewById(R.id.fragment_live_mess_product_list_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        room.findViewById(R.id.fragment_live_mess_control_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_liveinit_other).performClick();

        // Tapping the teacher's head opens the profile dialog with the teacher's introduction.
        room.findViewById(R.id.fragment_live_mess_head).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile instanceof TeacherProfileDialog);
        assertEquals("輕鬆對話、大量開口練習", text(profile.getWindow().getDecorView(), R.id.dialog_teacher_profile_introduct));
    }

    @Test
    public void liveChatKeepsPollingAfterTheRoomIsStoppedOrRecreatedAndEmptiesWhenAPollFails() throws Exception {
        MyApplication.MapTracker_timeCount = 300;
        ActivityController<LivePlayerActivity> ctl = room("S100001", "L1001", "T200001");
        waitUntil(() -> chat(ctl.get()).size() == 2);
        // Stopping and restarting the room must not end its chat requests, because a line posted
        // afterwards still arrives.
        ctl.pause().stop();
        settle(500);
        ctl.restart().start().resume();
        settle(500);
        post("Json_LiveSendTalk", "userId", "S100003", "LessonID", "L1001", "Notes", "機場報到要說什麼？");
        waitUntil(() -> chat(ctl.get()).size() == 3);

        ctl.recreate(); // a rotation: the room the system restores keeps its lesson and teacher
        post("Json_LiveSendTalk", "userId", "S100003", "LessonID", "L1001", "Notes", "要帶護照嗎？");
        waitUntil(() -> chat(ctl.get()).size() == 4
                && "Amy老師".equals(text(ctl.get().getWindow().getDecorView(), R.id.fragment_live_mess_teacher)));

        // the lesson is gone from the server: the next poll fails and the chat shows no rows
        Field lessons = StubServer.class.getDeclaredField("lessons");
        lessons.setAccessible(true);
        ((Map<?, ?>) lessons.get(server)).remove("L1001");
        waitUntil(() -> chat(ctl.get()).isEmpty());
    }

    @Test
    public void bannerTimerEndsWithTheBannerAndStartsAgainWhenItIsShownAgain() throws Exception {
        MainActivity main = hall("S100001");
        // Holds on to the first banner view so its timer can be checked after the list is redrawn.
        MyScrollViewPage banner = find(list(main, 1), MyScrollViewPage.class);
        pullToRefresh((SwipeRefreshLayout) list(main, 1).getParent());
        waitUntil(() -> find(list(main, 1), MyScrollViewPage.class) != banner);
        // A refresh rebuilds the rows with a new banner view, and the old view's executor must be
        // shut down.
        assertTrue(timer(banner).isShutdown());   // the redraw replaced the banner

        MyScrollViewPage shown = find(list(main, 1), MyScrollViewPage.class);
        ViewGroup parent = (ViewGroup) shown.getParent();
        parent.removeView(shown);
        // Detaching a banner shuts its timer down, and attaching it again puts a running executor
        // in the field, which timer() reads afresh.
        assertTrue(timer(shown).isShutdown());
        parent.addView(shown);
        assertFalse(timer(shown).isShutdown());
    }

    @Test
    public void followingATeacherPutsTheirLessonsOnTheFavouritePage() throws Exception {
        MainActivity main = hall("S100002");
        tab(main, 1);
        settle(500);
        // S100002 follows no teacher yet, so its favourites page stays empty after the wait.
        assertEquals(0, titles(main, 0).size());

        LivePlayerActivity room = room("S100002", "L1007", "T200003").get();
        waitUntil(() -> "金老師".equals(text(room.getWindow().getDecorView(), R.id.fragment_live_mess_teacher)));
        room.findViewById(R.id.fragment_live_mess_head).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        profile.dismiss();
        // Showing the dismissed dialog again must still let its follow button reach the server.
        profile.show();   // shown again, the same dialog still sends its requests
        profile.findViewById(R.id.dialog_teacher_profile_trace).performClick();
        waitUntil(() -> "已追蹤這位老師".equals(lastToast()));
        room.finish();

        // The favourites page only shows the followed teacher's two lessons after a refresh.
        pullToRefresh((SwipeRefreshLayout) list(main, 0).getParent());
        waitUntil(() -> titles(main, 0).size() == 2);
        assertEquals(Arrays.asList("VIP 韓文直播：追劇常用句", "韓文直播：基礎發音"), titles(main, 0));
    }

    // ------------------------------------------------------------------ helpers

    /** The main screen of a signed-in user, its hall's hot page filled. */
    private static MainActivity hall(String user) {
        // Blocks until the hot page has at least one card, so every caller starts from a loaded
        // list.
        signIn(user);
        MainActivity main = start(MainActivity.class, null);
        waitUntil(() -> titles(main, 1).size() > 0);
        return main;
    }

    /**
     * Reads the banner's private executor by reflection, because the tests check whether it is
     * shut down.
     */
    private static ScheduledExecutorService timer(MyScrollViewPage banner) throws Exception {
        Field f = MyScrollViewPage.class.getDeclaredField("scheduledExecutorService");
        f.setAccessible(true);
        return (ScheduledExecutorService) f.get(banner);
    }

    /**
     * Builds the extras LiveInitActivity passes on (an RTMP address ending in the lesson id, the
     * lesson id and the teacher id) and opens the player with them directly.
     */
    private static ActivityController<LivePlayerActivity> room(String user, String lessonId, String teacherId) {
        signIn(user);
        Intent intent = new Intent().putExtra("videoPath", "rtmp://127.0.0.1:1935/live/" + lessonId)
                .putExtra("LessonID", lessonId).putExtra("LessonTeacherID", teacherId);
        return open(LivePlayerActivity.class, intent);
    }

    /** The pager page (0 to 3) of the hall tab. */
    private static Fragment page(FragmentActivity a, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
        // position, so the page is found without touching the adapter. Null comes back when no
        // HallTabFragment exists or the page is not yet created.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HallTabFragment) {
                return f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_hall_tab_viewPager + ":" + position);
            }
        }
        return null;
    }

    private static RecyclerView list(FragmentActivity a, int position) {
        Fragment page = page(a, position);
        // Null when the page or its view does not exist yet, for example before the pager creates
        // it.
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.view_recycle_sliding_recycle_view);
    }

    private static List<String> titles(FragmentActivity a, int position) {
        RecyclerView list = list(a, position);
        // An empty list stands for a page not yet built, so waitUntil conditions can poll before
        // it exists.
        return list == null ? new ArrayList<String>() : titles(list);
    }

    private static List<String> cards(Activity a) {
        return titles((RecyclerView) a.findViewById(R.id.view_recycle_sliding_recycle_view));
    }

    /** Titles of the lesson cards laid out, in adapter order. */
    private static List<String> titles(RecyclerView list) {
        return texts(list, R.id.view_grid_hall_title);
    }

    /**
     * The chat is a RecyclerView nested inside the talk area's own view, so two lookups are
     * needed.
     */
    private static List<String> chat(Activity room) {
        return texts((RecyclerView) room.findViewById(R.id.fragment_live_mess_talk_MyViewRecycle)
                .findViewById(R.id.view_recycle_sliding_recycle_view), R.id.view_adapter_message_txt);
    }

    private static void tab(Activity main, int tab) {
        // tab is 1-based and maps to the four nav buttons; any value outside 1 to 4 throws.
        int[] ids = {R.id.view_hall_title_nav_1, R.id.view_hall_title_nav_2, R.id.view_hall_title_nav_3, R.id.view_hall_title_nav_4};
        click(main, ids[tab - 1]);
    }

    /** Taps the card with this title on the hot page. */
    private static void click(FragmentActivity main, String title) {
        RecyclerView list = list(main, 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView t = (TextView) card.findViewById(R.id.view_grid_hall_title);
            if (t != null && t.getText().toString().equals(title)) {
                card.performClick();
                return;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * Opens the search bar, enters the keyword and returns the intent it starts, after checking
     * that it carries the keyword as searchTxt.
     */
    private static Intent search(Activity main, String keyword) {
        main.findViewById(R.id.view_hall_title_nav_search).performClick();
        ((EditText) main.findViewById(R.id.view_hall_title_nav_search_Area_edit)).setText(keyword);
        main.findViewById(R.id.view_hall_title_nav_search_Area_search).performClick();
        Intent intent = nextStarted();
        assertEquals(keyword, intent.getStringExtra("searchTxt"));
        return intent;
    }
}
