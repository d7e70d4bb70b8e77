/*
 * Drives the class tab, the class search page and the lesson detail screen through Robolectric
 * against the stub server the base class starts, and checks both what the views show and what the
 * server holds afterwards. Most tests begin with openClassTab, which signs a seeded user in, opens
 * the main screen and keeps its controller in mainCtl so the test can later pause, restart or
 * recreate it. Lesson lists are read by collecting title views in tree order, and assertRows polls
 * until the list matches exactly, so each expectation also fixes the order. Static switches some
 * tests change, the page size DATA_limit and PAY_BY_CASH, are put back after use.
 */
package com.obridor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obridor.android.app.model.TeacherMessageModel;
import com.obridor.android.app.ui._class.ClassDetailActivity;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.message.MessageTeacherDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The class tab: all lessons, my lessons, class search, lesson detail with buying, QR code. */
@Config(qualifiers = "w360dp-h1600dp")
public class ClassTest extends AppTestBase {

    @Test
    public void allLessonsByDayAndByLanguage() {
        Activity main = openClassTab("S100001");
        // nav_2 shows the all-lessons page, whose list and week strip the following checks read.
        main.findViewById(R.id.view_class_title_nav_2).performClick();
        int list = R.id.fragment_class_all_page_ClassListAdapter_list;
        // assertRows waits up to ten seconds for an exact, ordered match, so a list still loading
        // or holding an extra row fails here.
        assertRows(main, list, "英文會話小班", "線上英文會話", "日文檢定 N3 衝刺");
        pickDay(main.findViewById(R.id.fragment_class_all_page_WeekView), 1);
        assertRows(main, list, "韓文發音小班", "線上法語入門", "VIP 線上商用英文");
        pickDay(main.findViewById(R.id.fragment_class_all_page_WeekView), 3);
        assertRows(main, list, "日文會話小班");

        // The grid's expected titles differ from the single row the list showed for offset 3, so
        // the grid is checked as its own set.
        main.findViewById(R.id.view_class_title_nav_grid).performClick();
        int grid = R.id.fragment_class_all_page_ClassListAdapter_grid;
        assertRows(main, grid, "英文會話小班", "日文檢定 N3 衝刺", "線上英文文法", "線上韓文會話");
        View tabs = main.findViewById(R.id.fragment_class_all_page_LanguageTabNav);
        tabs.findViewById(R.id.view_language_tab_3).performClick();
        assertRows(main, grid, "線上五十音", "日文文法線上課", "日文檢定 N3 衝刺", "日文會話小班");
        tabs.findViewById(R.id.view_language_tab_4).performClick();
        assertRows(main, grid, "韓文會話小班", "韓文發音小班（停課）", "韓文發音小班", "線上韓文會話");
        tabs.findViewById(R.id.view_language_tab_5).performClick();
        // Tab 5 is checked by count only; ten is the DATA_limit value restoreLimit sets, one full
        // page.
        waitUntil(() -> rows(main, grid).size() == 10);

        main.findViewById(R.id.view_class_title_nav_list).performClick();
        // Back in list mode the earlier offset 3 pick still applies, so that day's single row
        // shows again.
        assertRows(main, list, "日文會話小班");
    }

    @Test
    public void myLessonsByDayAndInGridWithOrderTabs() {
        Activity main = openClassTab("S100001");
        // The class tab opens on my lessons, so its week strip is shown without any title tab tap.
        assertTrue(main.findViewById(R.id.fragment_class_my_page_WeekView).isShown());
        int list = R.id.fragment_class_my_page_ClassListAdapter_list;
        assertRows(main, list, "英文會話小班", "日文檢定 N3 衝刺", "英文直播：旅遊會話");
        pickDay(main.findViewById(R.id.fragment_class_my_page_WeekView), 2);
        assertRows(main, list, "線上英文文法");
        pickDay(main.findViewById(R.id.fragment_class_my_page_WeekView), 1);
        // assertRows with no titles waits for an empty list: this user has no lesson on the day
        // one away from today.
        assertRows(main, list);

        main.findViewById(R.id.view_class_title_nav_grid).performClick();
        int grid = R.id.fragment_class_my_page_ClassListAdapter_grid;
        assertRows(main, grid, "英文會話小班", "日文檢定 N3 衝刺", "英文直播：旅遊會話", "線上英文文法");
        View order = main.findViewById(R.id.fragment_class_all_page_ClassOrderTypeTabNav);
        // Tab 2 narrows the grid to two titles, and tab 3 is then checked by count only.
        order.findViewById(R.id.view_class_order_type_tab_2).performClick();
        assertRows(main, grid, "英文會話小班（上週）", "韓文直播：基礎發音");
        order.findViewById(R.id.view_class_order_type_tab_3).performClick();
        waitUntil(() -> rows(main, grid).size() == 6);

        // from My page: every lesson of mine in the grid, without the order tabs
        main.findViewById(R.id.view_main_nav_5).performClick();
        // The settle lets the My page come up, so the tab below can be found.
        settle(300);
        main.findViewById(R.id.fragment_my_person_area_tab_1).performClick();
        waitUntil(() -> rows(main, grid).size() == 6);
        // The same grid id is used on this route, but the order tab strip must stay hidden.
        assertTrue(!main.findViewById(R.id.fragment_class_all_page_ClassOrderTypeTabNav).isShown());
    }

    /**
     * The page size is a static field, so a lowered value would otherwise carry into later tests
     * in the same process.
     */
    @After
    public void restoreLimit() {
        MyApplication.DATA_limit = 10;
    }

    @Test
    public void loadMoreAppendsToMyLessonsAndAShortListStaysFilled() {
        // A limit of 4 makes the three-lesson day a short first page and splits the six lessons of
        // order tab 3 into 4 and then 2.
        MyApplication.DATA_limit = 4;
        Activity main = openClassTab("S100001");
        int list = R.id.fragment_class_my_page_ClassListAdapter_list;
        assertRows(main, list, "英文會話小班", "日文檢定 N3 衝刺", "英文直播：旅遊會話");
        // Dragging up by 300 pixels scrolls toward the end, where a load-more would start; with
        // only three rows the list must stay as it was.
        drag(find(main.findViewById(list), RecyclerView.class), -300);
        settle(500);
        assertRows(main, list, "英文會話小班", "日文檢定 N3 衝刺", "英文直播：旅遊會話");
        pickDay(main.findViewById(R.id.fragment_class_my_page_WeekView), 2); // another day starts at its first page
        assertRows(main, list, "線上英文文法");

        main.findViewById(R.id.view_class_title_nav_grid).performClick();
        int grid = R.id.fragment_class_my_page_ClassListAdapter_grid;
        main.findViewById(R.id.view_class_order_type_tab_3).performClick();
        waitUntil(() -> rows(main, grid).size() == 4);
        // The first drag brings page 2, two more rows; a second drag at the end must neither add
        // nor repeat rows.
        drag(find(main.findViewById(grid), RecyclerView.class), -300);
        waitUntil(() -> rows(main, grid).size() == 6);
        drag(find(main.findViewById(grid), RecyclerView.class), -300);
        settle(500);
        // The count is checked after a fixed settle rather than by waiting, so a late extra answer
        // would show.
        assertEquals(6, rows(main, grid).size());
        mainCtl.pause().stop().restart().start().resume(); // coming back shows the first page once
        waitUntil(() -> rows(main, grid).size() == 4);
        settle(500);
        // Checked once more after settling, so a second page arriving after the reload would be
        // caught.
        assertEquals(4, rows(main, grid).size());
    }

    @Test
    public void anotherDayOrLanguageAfterALoadMoreShowsItsFirstPage() {
        // With two rows a page, the three lessons of the day list span two pages.
        MyApplication.DATA_limit = 2;
        Activity main = openClassTab("S100001");
        main.findViewById(R.id.view_class_title_nav_2).performClick();
        int list = R.id.fragment_class_all_page_ClassListAdapter_list;
        assertRows(main, list, "英文會話小班", "線上英文會話");
        drag(find(main.findViewById(list), RecyclerView.class), -300);
        // drag returns after its own settle; assertRows then waits for the third row that page 2
        // adds.
        assertRows(main, list, "英文會話小班", "線上英文會話", "日文檢定 N3 衝刺");
        mainCtl.pause().stop().restart().start().resume(); // coming back shows the first page once
        assertRows(main, list, "英文會話小班", "線上英文會話");
        pickDay(main.findViewById(R.id.fragment_class_all_page_WeekView), 3);
        assertRows(main, list, "日文會話小班");

        main.findViewById(R.id.view_class_title_nav_grid).performClick();
        int grid = R.id.fragment_class_all_page_ClassListAdapter_grid;
        List<String> hot = Arrays.asList("英文會話小班", "日文檢定 N3 衝刺");
        assertRows(main, grid, hot.toArray(new String[0])); // the switch's own answer is in first
        main.findViewById(R.id.view_language_tab_5).performClick();
        // Both pages hold two rows, so the tab 5 answer is told apart from the previous rows by
        // content; waiting on size alone could pass before it arrives.
        waitUntil(() -> rows(main, grid).size() == 2 && !rows(main, grid).equals(hot));
        // The first page is taken from the app itself, so the check after the restart does not fix
        // tab 5's titles.
        String[] firstPage = rows(main, grid).toArray(new String[0]);
        drag(find(main.findViewById(grid), RecyclerView.class), -300);
        waitUntil(() -> rows(main, grid).size() == 4);
        mainCtl.pause().stop().restart().start().resume();
        assertRows(main, grid, firstPage);
        main.findViewById(R.id.view_language_tab_3).performClick();
        // After a load-more, another language must show its own first two rows, not rows appended
        // to the earlier ones.
        assertRows(main, grid, "線上五十音", "日文文法線上課");
    }

    @Test
    public void titleTabsSwitchPagesAndKeepTheTabAfterRestart() {
        Activity main = openClassTab("S100001");
        // marked treats a tab as selected when it has a background, so this checks exactly one of
        // the first two title tabs carries one.
        assertTrue(marked(main, R.id.view_class_title_nav_1) && !marked(main, R.id.view_class_title_nav_2));
        assertTrue(main.findViewById(R.id.fragment_class_my_page_WeekView).isShown());
        main.findViewById(R.id.view_class_title_nav_2).performClick();
        settle(300);
        assertTrue(main.findViewById(R.id.fragment_class_all_page_WeekView).isShown());
        // The restart goes through onRestart without building the activity anew, so the all page
        // and its tab mark must come through that path.
        mainCtl.pause().stop().restart().start().resume();
        settle(300);
        assertTrue(!marked(main, R.id.view_class_title_nav_1) && marked(main, R.id.view_class_title_nav_2));
        assertTrue(main.findViewById(R.id.fragment_class_all_page_WeekView).isShown());
    }

    @Test
    public void pagesTheSystemRecreatedKeepTheirSettingsAndTakeGridOrList() {
        openClassTab("S100001");
        recreate(mainCtl);
        // The rebuilt activity is read from mainCtl, since the one before recreate has been
        // destroyed.
        Activity main = mainCtl.get();
        main.onBackPressed(); // back to the class tab the system re-created under the new hall
        assertRows(main, R.id.fragment_class_my_page_ClassListAdapter_list, "英文會話小班", "日文檢定 N3 衝刺", "英文直播：旅遊會話");
        main.findViewById(R.id.view_class_title_nav_grid).performClick();
        assertRows(main, R.id.fragment_class_my_page_ClassListAdapter_grid, "英文會話小班", "日文檢定 N3 衝刺", "英文直播：旅遊會話", "線上英文文法");

        // jumpFragment 2 with a search word is the intent the title bar's search builds, so the
        // same four titles and header are expected.
        Intent intent = new Intent(main, ContainActivity.class).putExtra("jumpFragment", 2).putExtra("searchTxt", "韓文");
        ActivityController<ContainActivity> search = open(ContainActivity.class, intent);
        // The search page is rebuilt before any check, so its header can only match if the search
        // word comes back after recreation.
        recreate(search);
        search.get().onBackPressed();
        assertRows(search.get(), R.id.fragment_class_my_page_ClassListAdapter_grid, "韓文會話小班", "韓文發音小班（停課）", "韓文發音小班", "線上韓文會話");
        assertEquals("搜尋 韓文 結果", text(search.get().getWindow().getDecorView(), R.id.fragment_class_my_page_search_area_text));
    }

    @Test
    public void classSearchOpensResultsPageThatPages() {
        Activity main = openClassTab("S100001");
        main.findViewById(R.id.view_class_title_nav_search).performClick();
        ((TextView) main.findViewById(R.id.view_class_title_nav_search_Area_edit)).setText("韓文");
        // The search button starts ContainActivity rather than showing results in place; the test
        // builds that screen from the captured intent.
        main.findViewById(R.id.view_class_title_nav_search_Area_search).performClick();
        Intent intent = nextStarted();
        assertEquals(2, intent.getIntExtra("jumpFragment", 0));
        Activity search = start(ContainActivity.class, intent);
        assertEquals("搜尋 韓文 結果", text(search.getWindow().getDecorView(), R.id.fragment_class_my_page_search_area_text));
        int grid = R.id.fragment_class_my_page_ClassListAdapter_grid;
        assertRows(search, grid, "韓文會話小班", "韓文發音小班（停課）", "韓文發音小班", "線上韓文會話");
        search.findViewById(R.id.fragment_class_my_page_search_area_back).performClick();
        // waitUntil on isFinishing shows the back button closes the results page.
        waitUntil(search::isFinishing);

        // every teacher's name holds the word: 18 lessons, 10 a page; loading more adds page 2
        intent.putExtra("searchTxt", "老師");
        // The intent is reused with a new word, so the app's own jumpFragment value carries over.
        Activity all = start(ContainActivity.class, intent);
        waitUntil(() -> rows(all, grid).size() == 10);
        // A large smooth scroll reaches the grid's end and loads page 2, taking the count from 10
        // to 18.
        find(all.findViewById(grid), RecyclerView.class).smoothScrollBy(0, 100000);
        waitUntil(() -> rows(all, grid).size() == 18);
    }

    @Test
    public void detailShowsLessonAndBuysWithPoints() throws Exception {
        // openTomorrowsLesson goes through all lessons in list mode at offset 1, so the row is
        // looked for among tomorrow's lessons.
        Activity detail = openTomorrowsLesson("S100001", "韓文發音小班").get();
        View root = detail.getWindow().getDecorView();
        // Waiting for the description shows the detail answer has been applied before the other
        // fields are read.
        waitUntil(() -> text(root, R.id.activity_class_detail_2).equals("從子音母音開始。"));
        assertEquals("金老師", text(root, R.id.activity_class_detail_name));
        String info = text(root, R.id.activity_class_detail_1);
        // The expected date comes from the server rather than being computed, so the check holds
        // for whatever date it gives L2003.
        String date = post("Json_getLessonData", "LessonID", "L2003").getString("LessonDate");
        for (String part : new String[] {date + "  10:00~11:00", "板橋教學中心", "新北市板橋區範例街2號5樓", "入門", "韓文", "點數：300 點"}) {
            assertTrue(info, info.contains(part));
        }
        assertEquals("購買課程", text(root, R.id.activity_class_detail_order));
        // Before buying, the button offers a purchase and the QR code stays hidden.
        assertTrue(!root.findViewById(R.id.activity_class_detail_qrcode).isShown());

        root.findViewById(R.id.activity_class_detail_order).performClick();
        View order = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The order dialog is the latest dialog right after the tap; its price must equal the
        // lesson's 300 points.
        assertEquals("300", text(order, R.id.dialog_order_buy_point));
        order.findViewById(R.id.dialog_order_buy_order).performClick();
        waitUntil(() -> text(root, R.id.activity_class_detail_order).equals("聯絡老師"));
        assertTrue(messages().contains("您已成功預約「韓文發音小班」課程"));
        assertTrue(root.findViewById(R.id.activity_class_detail_qrcode).isShown());
        // 1050 after a 300-point lesson means the user started at 1350, the balance
        // cashPaymentPageLeavesTheLessonUnpaid expects to stay untouched.
        assertEquals("1050", points("S100001"));
        // Buy_To is read back with the userId included; it reads 1 here and 0 where a purchase
        // failed or stayed unpaid.
        assertEquals(1, post("Json_getLessonData", "userId", "S100001", "LessonID", "L2003").getInt("Buy_To"));

        root.findViewById(R.id.activity_class_detail_order).performClick();
        // A second tap on the same button now starts the teacher message screen, whose serialized
        // TeacherMessageModel must name this lesson's teacher.
        Intent talk = started(MessageTeacherDetailActivity.class);
        assertEquals("T200003", ((TeacherMessageModel) talk.getSerializableExtra("TeacherMessageModel")).TeacherID);
    }

    @Test
    public void buyingWithTooFewPointsChangesNothing() throws Exception {
        // S100002's balance of 100 is below the 300-point price, so the buy must fail and leave
        // points and purchase unchanged.
        View root = openTomorrowsLesson("S100002", "韓文發音小班").get().getWindow().getDecorView();
        root.findViewById(R.id.activity_class_detail_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_buy_order).performClick();
        // messages reads every dialog shown so far, so the failure text is found even if another
        // dialog came after it.
        waitUntil(() -> messages().contains("購買失敗，請確認點數是否足夠"));
        assertEquals("購買課程", text(root, R.id.activity_class_detail_order));
        assertEquals("100", points("S100002"));
        assertEquals(0, post("Json_getLessonData", "userId", "S100002", "LessonID", "L2003").getInt("Buy_To"));
    }

    @Test
    public void cashPaymentPageLeavesTheLessonUnpaid() throws Exception {
        // PAY_BY_CASH is static, so the finally block turns it off even when an assertion fails.
        MyApplication.PAY_BY_CASH = true;
        try {
            ActivityController<ClassDetailActivity> ctl = openTomorrowsLesson("S100001", "韓文發音小班");
            View root = ctl.get().getWindow().getDecorView();
            // With cash payment the detail shows an NT$ price in place of points.
            waitUntil(() -> text(root, R.id.activity_class_detail_1).contains("價格：NT$ 300 元"));
            root.findViewById(R.id.activity_class_detail_order).performClick();
            // The cash flow's dialog has its own buy button id, different from the points flow.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_class_buy).performClick();
            Intent pay = nextStarted();
            assertEquals(4, pay.getIntExtra("jumpFragment", 0));
            // The payment page is loaded from its urlLink over HTTP, as a browser would, and must
            // report the lesson as unpaid.
            assertTrue(fetch(pay.getStringExtra("urlLink")).contains("付款狀態：未付款"));
            // Pausing and resuming stands for coming back from the payment page; after a second of
            // settling the lesson must still be unbought and the points untouched at 1350.
            ctl.pause().resume();
            settle(1000);
            assertEquals("購買課程", text(root, R.id.activity_class_detail_order));
            assertEquals(0, post("Json_getLessonData", "userId", "S100001", "LessonID", "L2003").getInt("Buy_To"));
            assertEquals("1350", points("S100001"));
        } finally {
            MyApplication.PAY_BY_CASH = false;
        }
    }

    @Test
    public void boughtOnlineLessonOpensItsClassroomPage() throws Exception {
        Activity main = openClassTab("S100001");
        // This lesson is on the my-lessons list the tab opens with, so openDetail finds it without
        // picking a day.
        Activity detail = openDetail(main, R.id.fragment_class_my_page_ClassListAdapter_list, "日文檢定 N3 衝刺").get();
        View root = detail.getWindow().getDecorView();
        // For a bought online lesson the button offers entering the online course instead of
        // buying.
        waitUntil(() -> text(root, R.id.activity_class_detail_order).equals("進入線上課程"));
        root.findViewById(R.id.activity_class_detail_order).performClick();
        // peek leaves the intent queued, so nextStarted below still returns it.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent web = nextStarted();
        assertEquals(4, web.getIntExtra("jumpFragment", 0));
        assertTrue(fetch(web.getStringExtra("urlLink")).contains("日文檢定 N3 衝刺"));
    }

    @Test
    public void teacherPhotoOpensProfileThatFollows() throws Exception {
        View root = openTomorrowsLesson("S100001", "韓文發音小班").get().getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.activity_class_detail_name).equals("金老師"));
        root.findViewById(R.id.activity_class_detail_head).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertEquals("金老師", ((TextView) profile.findViewById(R.id.dialog_teacher_profile_name)).getText().toString());
        // The profile dialog's trace button follows the teacher and confirms by toast.
        profile.findViewById(R.id.dialog_teacher_profile_trace).performClick();
        waitUntil(() -> "已追蹤這位老師".equals(lastToast()));
        // The follow is checked on the server by looking for the teacher id anywhere in the
        // favourite-teacher answer.
        assertTrue(post("Json_UserFavoriteTeacherList", "userId", "S100001").toString().contains("T200003"));
    }

    @Test
    public void qrCodeOfABoughtLessonFromRowAndDetail() throws Exception {
        Activity main = openClassTab("S100001");
        int list = R.id.fragment_class_my_page_ClassListAdapter_list;
        waitUntil(() -> rows(main, list).contains("英文會話小班"));
        // row finds the recycler child holding the title, so the QR button tapped is the one in
        // that row.
        row(main.findViewById(list), "英文會話小班").findViewById(R.id.view_list_class_Qrcode).performClick();
        // The payload starts with user id and lesson id; whatever follows the second comma is not
        // checked.
        assertTrue(qrText(ShadowDialog.getLatestDialog()).startsWith("S100001,L2001,"));

        View root = openDetail(main, list, "英文會話小班").get().getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.activity_class_detail_qrcode).isShown());
        root.findViewById(R.id.activity_class_detail_qrcode).performClick();
        assertTrue(qrText(ShadowDialog.getLatestDialog()).startsWith("S100001,L2001,"));
    }

    // ------------------------------------------------------------ helpers

    private ActivityController<MainActivity> mainCtl;

    /** The main screen of a signed-in user with the class tab picked in the bottom bar. */
    private Activity openClassTab(String user) {
        // The account is stored before the activity is built, and each settle lets the screen's,
        // then the class tab's, first work run before the next step.
        signIn(user);
        mainCtl = open(MainActivity.class, null);
        settle(300);
        mainCtl.get().findViewById(R.id.view_main_nav_2).performClick();
        settle(300);
        return mainCtl.get();
    }

    /** All lessons, list mode, tomorrow's row with the given title opened. */
    private ActivityController<ClassDetailActivity> openTomorrowsLesson(String user, String title) {
        Activity main = openClassTab(user);
        main.findViewById(R.id.view_class_title_nav_2).performClick();
        // Offset 1 is tomorrow, as pickDay counts from today's weekday.
        pickDay(main.findViewById(R.id.fragment_class_all_page_WeekView), 1);
        return openDetail(main, R.id.fragment_class_all_page_ClassListAdapter_list, title);
    }

    /** Taps the lesson row with the given title and opens the detail screen the app starts for it. */
    private static ActivityController<ClassDetailActivity> openDetail(Activity a, int listId, String title) {
        waitUntil(() -> rows(a, listId).contains(title));
        row(a.findViewById(listId), title).performClick();
        // The app's own start intent builds the detail screen, so the extras the row tap set reach
        // it; started fails if the intent names another class.
        return open(ClassDetailActivity.class, started(ClassDetailActivity.class));
    }

    private static boolean marked(Activity a, int tabId) {
        // Any background drawable counts as marked.
        return a.findViewById(tabId).getBackground() != null;
    }

    /** The lesson titles the list shows, top to bottom. */
    private static List<String> rows(Activity a, int listId) {
        return titles(a.findViewById(listId));
    }

    private static List<String> titles(View root) {
        List<String> out = new ArrayList<>();
        for (View v : views(root)) {
            // Both the list title id and the grid title id are collected, so one helper reads
            // either mode, in the child order that views walks.
            if (v.getId() == R.id.view_list_class_title || v.getId() == R.id.view_grid_teacher_class_title) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static void assertRows(Activity a, int listId, String... titles) {
        List<String> want = Arrays.asList(titles);
        try {
            waitUntil(() -> rows(a, listId).equals(want));
        } catch (AssertionError e) {
            // On timeout the bare failure is replaced by assertEquals, so the report shows the
            // expected and the actual list.
            assertEquals(want, rows(a, listId));
        }
    }

    /** The list item (the recycler's child) that shows the given title. */
    private static View row(View list, String title) {
        RecyclerView rv = find(list, RecyclerView.class);
        // Only the recycler's current children are searched, not its adapter's items, so a row not
        // laid out raises the AssertionError.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (titles(rv.getChildAt(i)).contains(title)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** The texts of the message dialogs shown so far. */
    private static List<String> messages() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is checked, not only the latest, and dialogs without the message
            // view are skipped.
            View m = d.findViewById(R.id.dialog_message_auto_dissmiss_message);
            if (m != null) out.add(((TextView) m).getText().toString());
        }
        return out;
    }

    /** Reads the QR code the dialog shows, as a scanner would, and decodes its Base64 text. */
    private static String qrText(Dialog dialog) throws Exception {
        ImageView pic = (ImageView) dialog.findViewById(R.id.dialog_qrcode_pic_pic);
        Bitmap b = ((BitmapDrawable) pic.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The pixels go through ZXing's luminance source and hybrid binarizer to a QR reader; the
        // decoded text is itself Base64 and is decoded once more as UTF-8.
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        return new String(Base64.decode(new QRCodeReader().decode(bits).getText(), Base64.DEFAULT), "UTF-8");
    }
}
