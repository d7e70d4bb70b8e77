/*
 * Exercises the seeded teacher's professional area of My page against the stub server: style
 * notes, the lesson list by day and as a grid, QR check-in, creating live, online and classroom
 * lessons, viewing and cancelling a lesson, keeping screen state across pause and rotation, and
 * going live. Each test reaches its screen through myPage or lessons, which sign in as T200001 and
 * wait for the seeded data. Dialogs are driven through ShadowDialog.getLatestDialog, and answers
 * are awaited with waitUntil because the server replies asynchronously. Several tests then query
 * the server with post, as another caller would, to show a change was stored and not only shown.
 */
package com.obridor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obridor.android.app.model.LiveDataPraise;
import com.obridor.android.app.ui.live.LiveInitActivity;
import com.obridor.android.app.ui.live.LiveStreamingActivity;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.self_person.GotoLiveFragment;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.ScanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My page's professional area of the seeded teacher T200001. A tall screen shows a whole day. */
@Config(qualifiers = "w360dp-h1400dp")
public class TeacherTest extends AppTestBase {

    /**
     * Every date that a form picks or a server query asks for is an offset from this single value,
     * so all steps of a test share one today.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Granted together before scanning or going live; without them the scan icon only shows the
     * permission_not_scan toast.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void styleNotesLoadAndSave() {
        MainActivity main = myPage();
        click(main, R.id.fragment_my_profession_area_teacher_style);
        EditText notes = main.findViewById(R.id.fragment_teacher_style_editext);
        // The editor starts empty and fills once the server's stored notes arrive, so the test
        // polls for the seeded text.
        waitUntil(() -> notes.getText().toString().equals("英文教學十年，擅長旅遊與職場會話。"));
        notes.setText("");
        click(main, R.id.fragment_teacher_style_save);
        settle(1000);
        assertEquals("", notes.getText().toString()); // not sent: an answer would refill the editor
        notes.setText("十年教學，專攻商務會話。  ");
        click(main, R.id.fragment_teacher_style_save); // the text comes back as the server keeps it
        // The two trailing spaces are gone from the echoed text, so the test waits for the trimmed
        // form.
        waitUntil(() -> notes.getText().toString().equals("十年教學，專攻商務會話。"));
    }

    @Test
    public void lessonListByDayGridRefreshAndAppend() throws Exception {
        ContainActivity c = lessons();
        // Today's seeded lessons must appear in this exact order.
        assertEquals(Arrays.asList("英文會話小班", "線上英文會話", "英文直播：旅遊會話"), titles(c));
        // Index 2 of the week view is a day whose two lessons then replace today's list.
        pickDay(c.findViewById(R.id.fragment_teacher_lesson_WeekView), 2);
        waitUntil(() -> titles(c).equals(Arrays.asList("一對一直播：面試英文", "線上英文文法")));
        click(c, R.id.view_teacher_class_title_nav_grid);
        // The grid view hides the week strip; the grid shows all seven seeded lessons at once.
        assertEquals(View.GONE, c.findViewById(R.id.fragment_teacher_lesson_WeekView).getVisibility());
        assertEquals(7, gridCount(c));
        post("Json_CreateJedaLesson", "userId", "T200001", "FromTo", "2", "LengID", "12", "LevelID", "1", "ClassID", "1", "PayID", "1",
                "LessonTime", "08:00", "LessonDate", day(TODAY.plusDays(9)), "LessonTitle", "x", "LessonPoint", "0"); // from another device
        // The grid holds seven rows until the pull-to-refresh fetches again, so this refresh is
        // what makes the new lesson appear.
        pullToRefresh(c.findViewById(R.id.fragment_teacher_lesson_ClassListView_grid)
                .findViewById(R.id.view_recycle_sliding_swipeRefreshLayout));
        waitUntil(() -> gridCount(c) == 8);
        click(c, R.id.fragment_teacher_lesson_append);
        // The append button opens the creation form; its live save button appearing shows the form
        // has loaded.
        waitUntil(() -> c.findViewById(R.id.fragment_teacher_lesson_edit_live_save) != null);
    }

    @Test
    public void qrCheckIn() {
        ContainActivity c = lessons();
        click(c, R.id.view_teacher_class_title_nav_scan);
        // Before the permissions are granted, the scan icon only shows a toast and opens no
        // scanner.
        assertEquals(c.getString(R.string.permission_not_scan), lastToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // A code built for S100001 and L2001 checks that student in on the first scan.
        scan(c, studentCode("S100001", "L2001"));
        waitUntil(() -> dialogText().contains("報到成功：學員一號，「英文會話小班」"));
        scan(c, studentCode("S100001", "L2001"));
        waitUntil(() -> dialogText().contains("完成「英文會話小班」報到")); // the server kept the first one
        // S100003 did not buy L2001, so the server refuses the check-in.
        scan(c, studentCode("S100003", "L2001"));
        waitUntil(() -> dialogText().contains("報到失敗：學員三號 沒有購買「英文會話小班」"));
        // A code that is not a lesson code is rejected on the device with a toast, before any
        // server call.
        scan(c, "https://example.com/not-a-lesson");
        assertEquals("QRcode 有錯！", lastToast());
        waitUntil(() -> dialogText().isEmpty()); // the last answer's dialog closes on its own
    }

    @Test
    public void createLiveLesson() throws Exception {
        ContainActivity c = lessons();
        click(c, R.id.fragment_teacher_lesson_append);
        click(c, R.id.fragment_teacher_lesson_edit_live_save); // nothing filled in: the server says why
        waitUntil(() -> dialogText().contains("請輸入課程名稱"));
        // The server's error dialog is closed so that later dialogText calls read only the new
        // answer.
        ShadowDialog.getLatestDialog().dismiss();
        LocalDate day = TODAY.plusDays(1);
        // The date and time rows are set through wheel dialogs, turned to tomorrow and to 21:30.
        tapRowIcon(c, R.id.fragment_teacher_lesson_edit_live_date);
        wheel(R.id.dialog_date_chose_input_year, "" + day.getYear());
        wheel(R.id.dialog_date_chose_input_month, "" + day.getMonthValue());
        wheel(R.id.dialog_date_chose_input_day, "" + day.getDayOfMonth());
        confirm(R.id.dialog_date_chose_input_confirm);
        tapRowIcon(c, R.id.fragment_teacher_lesson_edit_live_time);
        wheel(R.id.dialog_time_chose_input_hour, "21");
        wheel(R.id.dialog_time_chose_input_min, "30");
        confirm(R.id.dialog_time_chose_input_confirm);
        // Both rows show what was picked: the date in the day() pattern and the time as HH:mm.
        assertEquals(day(day), rowText(c, R.id.fragment_teacher_lesson_edit_live_date));
        assertEquals("21:30", rowText(c, R.id.fragment_teacher_lesson_edit_live_time));
        rowEdit(c, R.id.fragment_teacher_lesson_edit_live_title).setText("英文直播：聖誕歌曲");
        pick(c, R.id.fragment_teacher_lesson_edit_live_language, "英文");
        pick(c, R.id.fragment_teacher_lesson_edit_live_level, "入門");
        pick(c, R.id.fragment_teacher_lesson_edit_live_area, "發音");
        points(c, R.id.fragment_teacher_lesson_edit_live_point, "50");
        click(c, R.id.fragment_teacher_lesson_edit_live_save);
        waitUntil(() -> dialogText().contains(c.getString(R.string.create_live_2)));
        backToList(c);
        click(c, R.id.view_teacher_class_title_nav_grid);
        // Seven seeded lessons plus the new one gives eight rows.
        waitUntil(() -> gridCount(c) == 8);
        // The student's lesson list of type 2 now includes the new live lesson.
        assertTrue(post("Json_getLessonList", "userId", "S100001", "type", "2").toString().contains("英文直播：聖誕歌曲"));
    }

    @Test
    public void createOnlineLessonForOneStudent() throws Exception {
        ContainActivity c = lessons();
        click(c, R.id.fragment_teacher_lesson_append);
        // Tab 3 is the online form; it sits at pager index 1, as another test checks.
        tab(c, R.id.view_class_add_tab_3);
        pick(c, R.id.fragment_teacher_lesson_edit_online_pay, "線上一對一");
        tapRowIcon(c, R.id.fragment_teacher_lesson_edit_online_student);
        students(R.id.dialog_student_id_id1, "S999999", R.id.dialog_student_id_btn1);
        assertEquals("查無此學員編號：S999999", lastToast());
        // Confirming with no verified ID is refused with the birs5 toast.
        confirm(R.id.dialog_student_id_confirm);
        assertEquals(c.getString(R.string.birs5), lastToast());
        students(R.id.dialog_student_id_id1, "S100001", R.id.dialog_student_id_btn1);
        assertEquals("學員：學員一號", lastToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_student_id_id1)).setText("S1000019");
        confirm(R.id.dialog_student_id_confirm); // an ID edited after its check is checked again
        assertEquals(c.getString(R.string.birs5), lastToast());
        students(R.id.dialog_student_id_id1, "S100001", R.id.dialog_student_id_btn1);
        confirm(R.id.dialog_student_id_confirm);
        assertEquals("S100001", rowText(c, R.id.fragment_teacher_lesson_edit_online_student));
        LocalDate day = TODAY.plusDays(3);
        // The date row is filled through the same chooser dialogs as the other rows.
        pick(c, R.id.fragment_teacher_lesson_edit_online_date, day(day)); // a one-student plan gets dates
        pick(c, R.id.fragment_teacher_lesson_edit_online_time, "19:00", "60");
        // A 60-minute length from 19:00 gives an end of 20:00 in the row.
        assertEquals("19:00~20:00", rowText(c, R.id.fragment_teacher_lesson_edit_online_time));
        fill(c, R.id.fragment_teacher_lesson_edit_online_title, "線上一對一：旅遊英文", R.id.fragment_teacher_lesson_edit_online_language,
                R.id.fragment_teacher_lesson_edit_online_level, R.id.fragment_teacher_lesson_edit_online_area);
        points(c, R.id.fragment_teacher_lesson_edit_online_point, "300");
        click(c, R.id.fragment_teacher_lesson_edit_online_save);
        waitUntil(() -> dialogText().contains(c.getString(R.string.create_live_4)));
        backToList(c);
        // The lesson shows up on the student's own list for that day.
        assertTrue(lessonsOn("Json_getMyLesson", "S100001", day).contains("線上一對一：旅遊英文"));
    }

    @Test
    public void createClassroomLessonForTwoStudents() throws Exception {
        ContainActivity c = lessons();
        click(c, R.id.fragment_teacher_lesson_append);
        // Tab 4 is the classroom form.
        tab(c, R.id.view_class_add_tab_4);
        pick(c, R.id.fragment_teacher_lesson_edit_class_pay, "雙人小班");
        tapRowIcon(c, R.id.fragment_teacher_lesson_edit_class_student);
        students(R.id.dialog_student_id_id1, "S100001", R.id.dialog_student_id_btn1);
        confirm(R.id.dialog_student_id_confirm); // the second student is not checked yet
        assertEquals(c.getString(R.string.birs5), lastToast());
        // The second student field has its own check button; both IDs must pass before confirm is
        // accepted.
        students(R.id.dialog_student_id_id2, "S100003", R.id.dialog_student_id_btn2);
        confirm(R.id.dialog_student_id_confirm);
        LocalDate day = TODAY.plusDays(4);
        pick(c, R.id.fragment_teacher_lesson_edit_class_date, day(day));
        // 13:00 with a 90-minute length.
        pick(c, R.id.fragment_teacher_lesson_edit_class_time, "13:00", "90");
        // Both areas are looked up inside the form that holds the save button.
        View form = (View) c.findViewById(R.id.fragment_teacher_lesson_edit_class_save).getParent();
        View room = form.findViewById(R.id.fragment_teacher_lesson_online_edit_area_1class);
        View rest = form.findViewById(R.id.fragment_teacher_lesson_online_edit_area_2);
        assertEquals(View.GONE, room.getVisibility());
        pick(c, R.id.fragment_teacher_lesson_edit_class_addr, "板橋教學中心");
        assertEquals(View.VISIBLE, room.getVisibility()); // the classroom row shows once a school is picked
        // The remaining rows stay hidden until a classroom is entered.
        assertEquals(View.GONE, rest.getVisibility());
        tapRowIcon(c, R.id.fragment_teacher_lesson_edit_class_class);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_class_addr_edit)).setText("5B教室");
        confirm(R.id.dialog_input_class_addr_confirm);
        // Entering a classroom name reveals the remaining rows.
        assertEquals(View.VISIBLE, rest.getVisibility());
        fill(c, R.id.fragment_teacher_lesson_edit_class_title, "雙人英文會話", R.id.fragment_teacher_lesson_edit_class_language,
                R.id.fragment_teacher_lesson_edit_class_level, R.id.fragment_teacher_lesson_edit_class_area);
        points(c, R.id.fragment_teacher_lesson_edit_class_point, "400");
        click(c, R.id.fragment_teacher_lesson_edit_class_save);
        waitUntil(() -> dialogText().contains(c.getString(R.string.create_live_6)));
        backToList(c);
        // The student's list shows the new lesson for that day, and the teacher's query for that
        // day includes the chosen school.
        assertTrue(lessonsOn("Json_getMyLesson", "S100003", day).contains("雙人英文會話"));
        assertTrue(lessonsOn("Json_TeacherLessonQuery", "T200001", day).contains("板橋教學中心"));
    }

    @Test
    public void lessonFormKeepsItsTabAndEntriesWhenTheAppComesBack() {
        click(myPage(), R.id.fragment_my_profession_area_tab_2);
        // Opened through a controller so that the test can drive its lifecycle by hand.
        ActivityController<ContainActivity> ctl = open(ContainActivity.class, nextStarted());
        ContainActivity c = ctl.get();
        waitUntil(() -> titles(c).size() == 3);
        click(c, R.id.fragment_teacher_lesson_append);
        tab(c, R.id.view_class_add_tab_3);
        pick(c, R.id.fragment_teacher_lesson_edit_online_language, "英文");
        rowEdit(c, R.id.fragment_teacher_lesson_edit_online_title).setText("線上英文會話 2");
        ctl.pause().stop().restart().resume(); // another app in between
        // Pager index 1 means the online tab is still the one shown.
        assertEquals(1, ((ViewPager) c.findViewById(R.id.fragment_teacher_lesson_edit_tab_isScrollViewPager)).getCurrentItem());
        // Both the picked language and the typed title must survive the pause and restart.
        assertEquals("英文 線上英文會話 2", rowText(c, R.id.fragment_teacher_lesson_edit_online_language) + " "
                + rowEdit(c, R.id.fragment_teacher_lesson_edit_online_title).getText());
    }

    @Test
    public void timePickedBeforeDateOpensTheNextStepsForThatDate() throws Exception {
        ContainActivity c = lessons();
        click(c, R.id.fragment_teacher_lesson_append);
        String day = day(TODAY.plusDays(1));
        tab(c, R.id.view_class_add_tab_3);
        pick(c, R.id.fragment_teacher_lesson_edit_online_pay, "線上小班");
        // The time is picked before the date here, to show the next steps still open once the date
        // arrives.
        pick(c, R.id.fragment_teacher_lesson_edit_online_time, "19:00", "60");
        pick(c, R.id.fragment_teacher_lesson_edit_online_date, day);
        View online = (View) c.findViewById(R.id.fragment_teacher_lesson_edit_online_save).getParent();
        // Setting the date after the time reveals the next area of the online form.
        assertEquals(View.VISIBLE, online.findViewById(R.id.fragment_teacher_lesson_online_edit_area_2).getVisibility());

        tab(c, R.id.view_class_add_tab_4);
        pick(c, R.id.fragment_teacher_lesson_edit_class_pay, "一般小班");
        pick(c, R.id.fragment_teacher_lesson_edit_class_time, "10:00", "60");
        pick(c, R.id.fragment_teacher_lesson_edit_class_date, day);
        View form = (View) c.findViewById(R.id.fragment_teacher_lesson_edit_class_save).getParent();
        // On the classroom form the school row appears once both time and date are set.
        assertEquals(View.VISIBLE, form.findViewById(R.id.fragment_teacher_lesson_online_edit_area_1addr).getVisibility());
        waitUntil(() -> { // 板橋 has a lesson at 10:00 that day, so the schools offered leave it out
            // The school list comes from the server, so the chooser is opened, read and dismissed
            // until the expected set shows.
            tapRowIcon(c, R.id.fragment_teacher_lesson_edit_class_addr);
            String schools = dialogText();
            ShadowDialog.getLatestDialog().dismiss();
            return schools.contains("信義教學中心") && !schools.contains("板橋教學中心");
        });
    }

    @Test
    public void viewLessonAndEditNotes() {
        ContainActivity c = lessons();
        edit(c, "英文會話小班");
        // The form fills asynchronously; the pay row's text is used as the sign that loading is
        // done.
        waitUntil(() -> "一般小班".equals(rowText(c, R.id.fragment_teacher_lesson_edit_class_pay)));
        assertEquals("學員一號、學員二號", rowText(c, R.id.fragment_teacher_lesson_edit_class_student));
        assertEquals("信義教學中心", rowText(c, R.id.fragment_teacher_lesson_edit_class_addr));
        // The pay row's right icon is hidden on an existing lesson.
        assertEquals(View.GONE, c.findViewById(R.id.fragment_teacher_lesson_edit_class_pay)
                .findViewById(R.id.view_my_row_edit_right_icon_btn).getVisibility());
        EditText notes = c.findViewById(R.id.fragment_teacher_lesson_edit_class_desc_edit);
        assertEquals("日常生活會話練習，每班四人。", notes.getText().toString());
        notes.setText("請帶講義第二章。");
        click(c, R.id.fragment_teacher_lesson_edit_class_save);
        // The save is confirmed by the text_edit_content_ok dialog.
        waitUntil(() -> dialogText().contains(c.getString(R.string.text_edit_content_ok)));
        // Waits until the screen is back on the list before opening the same lesson again.
        waitUntil(() -> !titles(c).isEmpty());
        edit(c, "英文會話小班");
        // Reopening the lesson shows the notes as the server now stores them.
        waitUntil(() -> "請帶講義第二章。".equals(text(c.getWindow().getDecorView(), R.id.fragment_teacher_lesson_edit_class_desc_edit)));
    }

    @Test
    public void cancelLiveLesson() {
        ContainActivity c = lessons();
        pickDay(c.findViewById(R.id.fragment_teacher_lesson_WeekView), 2);
        waitUntil(() -> titles(c).contains("一對一直播：面試英文"));
        edit(c, "一對一直播：面試英文");
        // The time row filling shows the lesson has loaded before delete is pressed.
        waitUntil(() -> "19:30".equals(rowText(c, R.id.fragment_teacher_lesson_edit_live_time)));
        click(c, R.id.fragment_teacher_lesson_edit_live_delete);
        confirm(R.id.dialog_message_delete_confirm);
        waitUntil(() -> dialogText().contains(c.getString(R.string.text_del_lesson_ok)));
        // After the delete the screen returns to the list, where the lesson is still listed.
        waitUntil(() -> titles(c).contains("一對一直播：面試英文"));
        View check = rowOf(c, "一對一直播：面試英文").findViewById(R.id.view_list_teacher_class_check);
        // The row stays, and its check view's background must come from the class_no drawable.
        assertEquals(R.drawable.class_no, shadowOf(check.getBackground()).getCreatedFromResId());
    }

    @Test
    public void liveLessonScreenComesBackAfterRotationAndGoesLiveFromItsStatus() {
        click(myPage(), R.id.fragment_my_profession_area_tab_2);
        ActivityController<ContainActivity> ctl = open(ContainActivity.class, nextStarted());
        waitUntil(() -> titles(ctl.get()).size() == 3);
        edit(ctl.get(), "英文直播：旅遊會話");
        waitUntil(() -> "20:00".equals(rowText(ctl.get(), R.id.fragment_teacher_lesson_edit_live_time)));
        // recreate rebuilds the activity as a rotation would, so the old instance from ctl.get()
        // is no longer used.
        ctl.recreate();
        ContainActivity c = ctl.get();
        c.getSupportFragmentManager().popBackStackImmediate(); // the screen shows its lesson list again on top
        waitUntil(() -> "20:00".equals(rowText(c, R.id.fragment_teacher_lesson_edit_live_time)));
        // Tapping the status row starts LiveInitActivity with the lesson's id and publish address.
        click(c, R.id.fragment_teacher_lesson_edit_live_status);
        Intent init = started(LiveInitActivity.class);
        assertEquals("L1001 rtmp://127.0.0.1:1935/live/L1001", init.getStringExtra("LessonID") + " " + init.getStringExtra("Pushflow"));
    }

    @Test
    public void goLivePanelComesBackAfterRotation() {
        // Only Pushflow is set; that is all the panel needs for this check.
        LiveDataPraise live = new LiveDataPraise();
        live.Pushflow = "rtmp://127.0.0.1:1935/live/L1001";
        ActivityController<ContainActivity> ctl = open(ContainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContainActivity.class).putExtra("jumpFragment", 0));
        ctl.get().showFragment(GotoLiveFragment.newInstance(live));
        // After recreate the container must again hold a GotoLiveFragment, restored by the
        // fragment manager.
        ctl.recreate();
        assertTrue(ctl.get().getSupportFragmentManager().findFragmentById(R.id.activity_hall_lesson_live_search_container)
                instanceof GotoLiveFragment);
    }

    @Test
    public void goLive() {
        MainActivity main = myPage();
        click(main, R.id.fragment_my_profession_area_tab_1);
        // peekNextStartedActivity only looks at the next started intent, so nextStarted can still
        // take it afterwards.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent init = nextStarted();
        assertEquals("rtmp://127.0.0.1:1935/live/L1001", init.getStringExtra("Pushflow"));
        ActivityController<LiveInitActivity> ctl = open(LiveInitActivity.class, init);
        click(ctl.get(), R.id.activity_liveinit_start); // fresh install: the system asks first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // A pause and resume stands for coming back from the system's permission prompt.
        ctl.pause().resume();
        // Coming back with the permissions granted must not close the screen.
        assertFalse(ctl.get().isFinishing());
        click(ctl.get(), R.id.activity_liveinit_start);
        Intent push = started(LiveStreamingActivity.class);
        ActivityController<LiveStreamingActivity> live = open(LiveStreamingActivity.class, push);
        View screen = live.get().getWindow().getDecorView();
        // The state line is av_streaming_on formatted with the publish address.
        assertEquals(live.get().getString(R.string.av_streaming_on, "rtmp://127.0.0.1:1935/live/L1001"),
                text(screen, R.id.activity_av_streaming_state));
        // The teacher's name in the chat panel comes from a later server answer, so the test
        // polls.
        waitUntil(() -> "Amy老師".equals(text(screen, R.id.fragment_live_mess_teacher)));
        live.pause().stop(); // leaving stops the room's chat poll
    }

    // ---------------------------------------------------------------- helpers

    /** My page of the teacher with its professional area shown. */
    private static MainActivity myPage() {
        signIn("T200001");
        MainActivity main = start(MainActivity.class, null);
        // nav_5 is My page; account_type becomes 2 only once the teacher's profile has loaded, and
        // only then is the professional tab opened.
        click(main, R.id.view_main_nav_5);
        waitUntil(() -> MyApplication.userModel.account_type == 2);
        click(main, R.id.view_tab2_nav_tab_1);
        return main;
    }

    /** The lesson screen the professional area's lesson tab opens, on today's list. */
    private static ContainActivity lessons() {
        MainActivity main = myPage();
        click(main, R.id.fragment_my_profession_area_tab_2);
        // The lesson tab starts ContainActivity; that intent is replayed here to get a live
        // activity.
        ContainActivity c = start(ContainActivity.class, nextStarted());
        // Three lessons are seeded for today, so a count of three shows the list has loaded.
        waitUntil(() -> titles(c).size() == 3);
        return c;
    }

    /** The form goes back to the list once its auto-closing dialog is gone (its timer runs in real time). */
    private static void backToList(Activity a) {
        waitUntil(() -> a.findViewById(R.id.fragment_teacher_lesson_TeacherLessonTitleNav) != null);
    }

    private static void tab(Activity a, int tab) {
        // The click lands inside the form's own tab view, so only the form's tabs are searched.
        click(a.findViewById(R.id.fragment_teacher_lesson_edit_tab_MyClassAddTabView), tab);
    }

    private static void confirm(int id) {
        // Always acts on the most recently shown dialog, then gives the click 100 ms of looper
        // time.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle(100);
    }

    /** Opens a row's chooser until its answers are in, then picks each item in the dialogs it chains. */
    private static void pick(Activity a, int row, String... items) {
        // The whole chain is retried because a chooser's items come from the server; a missing
        // item closes that dialog and returns false, so the next attempt opens the row again.
        waitUntil(() -> {
            tapRowIcon(a, row);
            for (String item : items) {
                Dialog d = ShadowDialog.getLatestDialog();
                RadioButton rb = null;
                for (View v : views(d.getWindow().getDecorView())) {
                    if (v instanceof RadioButton && ((RadioButton) v).getText().toString().equals(item)) rb = (RadioButton) v;
                }
                if (rb == null) {
                    d.dismiss();
                    return false;
                }
                rb.setChecked(true);
                // Each chained chooser is confirmed through the date dialog's confirm id, which
                // the choosers share.
                d.findViewById(R.id.dialog_date_chose_input_confirm).performClick();
            }
            return true;
        });
        settle(100);
    }

    private static void fill(Activity a, int title, String name, int language, int level, int area) {
        rowEdit(a, title).setText(name);
        // Language, level and area always get the same fixed choices.
        pick(a, language, "英文");
        pick(a, level, "初級");
        pick(a, area, "會話");
    }

    /** Turns a wheel of the latest dialog to the item, as a finger would. */
    private static void wheel(int id, String item) throws Exception {
        spin(ShadowDialog.getLatestDialog().findViewById(id), item);
    }

    private static void points(Activity a, int row, String item) throws Exception {
        waitUntil(() -> {
            tapRowIcon(a, row);
            // getDisplayedValues is null until the point list has loaded; the chooser is reopened
            // until it holds the item.
            String[] shown = ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_point_chose_input_point)).getDisplayedValues();
            if (shown != null && Arrays.asList(shown).contains(item)) return true;
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        wheel(R.id.dialog_point_chose_input_point, item);
        confirm(R.id.dialog_point_chose_input_confirm);
        // The row must show the points picked.
        assertEquals(item, rowText(a, row));
    }

    /** Types a student ID in the open StudentIDDialog and has it checked. */
    private static void students(int field, String id, int check) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(field)).setText(id);
        // The previous toast is kept so the wait ends only on a new toast text; the same text
        // twice in a row would not end it.
        String before = lastToast();
        d.findViewById(check).performClick();
        waitUntil(() -> lastToast() != null && !lastToast().equals(before));
    }

    /** The check-in code a student's phone shows for a bought lesson. */
    private static String studentCode(String student, String lesson) {
        String me = MyApplication.userModel.userId;
        // The code is built while userModel.userId is swapped to the student's, and the teacher's
        // id is put back afterwards.
        MyApplication.userModel.userId = student;
        String code = MyUtils.getClassQrcode(lesson);
        MyApplication.userModel.userId = me;
        return code;
    }

    /** Taps the scan icon and answers as zxing's scan screen does. */
    private static void scan(ContainActivity c, String contents) {
        click(c, R.id.view_teacher_class_title_nav_scan);
        // The scan icon must have started ScanActivity for a result; the test replies with
        // SCAN_RESULT, the extra a zxing scan screen returns.
        ShadowActivity.IntentForResult started = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(c).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        settle(100);
    }

    private static RecyclerView recycler(Activity a, int list) {
        View v = a.findViewById(list);
        // Null while the list's view is not in the screen, for example while a form is on top.
        return v == null ? null : (RecyclerView) v.findViewById(R.id.view_recycle_sliding_recycle_view);
    }

    private static int gridCount(Activity a) {
        RecyclerView r = recycler(a, R.id.fragment_teacher_lesson_ClassListView_grid);
        // Returns -1 when there is no grid or no adapter yet, so that case differs from an empty
        // grid.
        return r == null || r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /** The titles in the day list as shown. */
    private static List<String> titles(Activity a) {
        RecyclerView r = recycler(a, R.id.fragment_teacher_lesson_ClassListView_list);
        // An empty list when the day list is absent or hidden, so a wait on a non-empty list also
        // waits for a return to the list.
        return r == null || r.getVisibility() != View.VISIBLE ? new ArrayList<String>() : texts(r, R.id.view_list_teacher_class_title);
    }

    private static View rowOf(Activity a, String title) {
        assertTrue(title, titles(a).contains(title));
        // The title's index is used as a child index, which relies on every row being laid out as
        // a child in title order; the tall screen leaves room for that.
        return recycler(a, R.id.fragment_teacher_lesson_ClassListView_list).getChildAt(titles(a).indexOf(title));
    }

    private static void edit(Activity a, String title) {
        // Tapping the row's edit view opens that lesson's form.
        rowOf(a, title).findViewById(R.id.view_list_teacher_class_edit).performClick();
        settle(100);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        // Collects every TextView of the latest dialog, one per line; it returns an empty string
        // when no dialog is showing, so a wait on an empty result is a wait for the dialog to
        // close.
        if (d != null && d.isShowing()) {
            for (View v : views(d.getWindow().getDecorView())) if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        }
        return sb.toString();
    }

    private static String day(LocalDate d) {
        // A four-digit year, zero-padded month and day, separated by slashes, which is the form
        // the date rows show.
        return d.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }

    /** The lessons the stub server lists for the user on the day, as another caller sees them. */
    private static String lessonsOn(String name, String userId, LocalDate d) throws Exception {
        // The date is split into separate year, month and day parameters without zero padding, so
        // the third month is sent as "3".
        return post(name, "userId", userId, "year", "" + d.getYear(), "month", "" + d.getMonthValue(),
                "day", "" + d.getDayOfMonth()).toString();
    }
}
