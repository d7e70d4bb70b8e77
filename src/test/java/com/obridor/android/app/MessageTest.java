/*
 * Robolectric tests of the messages tab (the fourth main tab): system channels listed by
 * SystemListAdapter, teacher conversations listed by TeacherListAdapter, and their two detail
 * screens. Rows are read from the RecyclerView inside each list. The helpers channel, talk and
 * line flatten a row into one string, so a single assert checks its title, text and badge or side.
 * Server state is checked directly with post, for example through thread. Screens started by the
 * app are opened by hand from the captured intent, with MainActivity paused and stopped in
 * between, to act out leaving the tab and coming back. The tall screen qualifier gives the lists
 * room to lay out every row as a child view.
 */
package com.obridor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obridor.android.app.adapter.SystemListAdapter;
import com.obridor.android.app.adapter.TeacherListAdapter;
import com.obridor.android.app.dialog.MessageConfirmDialog;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.model.SystemMessageModel;
import com.obridor.android.app.model.TeacherMessageModel;
import com.obridor.android.app.ui._class.ClassDetailActivity;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.message.MessageSystemDetailActivity;
import com.obridor.android.app.ui.message.MessageTeacherDetailActivity;
import com.obridor.android.app.ui.self_person.UserDataEditActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The messages tab: system channels, teacher conversations, the chat thread and its pop-up. */
@Config(qualifiers = "w360dp-h1200dp")
public class MessageTest extends AppTestBase {

    /**
     * DATA_limit is a static on MyApplication, and the load-more test sets it to 1 and then 3. It
     * is put back to 10 after each test so later tests page normally.
     */
    @After
    public void restoreLimit() {
        MyApplication.DATA_limit = 10;
    }

    @Test
    public void systemChannelShowsItsMessagesAndItsBadgeGoesOnTheNextLoad() {
        signIn("S100001");
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        // nav_4 is the messages tab. Its system list loads asynchronously, so the test waits for
        // the row count.
        main.get().findViewById(R.id.view_main_nav_4).performClick();
        waitUntil(() -> tabRows(main.get(), SystemListAdapter.class).size() == 3);
        List<View> tab = tabRows(main.get(), SystemListAdapter.class);
        // The format is title|last message|badge count.
        assertEquals("系統通知|您的帳號已成功綁定 Facebook。|3", channel(tab.get(0)));
        assertEquals("訂閱通知|提醒：今天 10:00 有「英文會話小班」。|2", channel(tab.get(1)));
        assertEquals("活動消息|儲值 1000 點方案限時優惠中。|1", channel(tab.get(2)));

        tab.get(0).performClick();
        // started only captures the intent. The detail screen is then opened by hand with that
        // intent, after the main screen has been paused and stopped.
        Intent next = started(MessageSystemDetailActivity.class);
        main.pause().stop();
        ActivityController<MessageSystemDetailActivity> detail = open(MessageSystemDetailActivity.class, next);
        View list = detail.get().findViewById(R.id.activity_message_system_detail_SystemDetailAdapter);
        waitUntil(() -> rows(list).size() == 3);
        assertEquals("系統通知", text(detail.get().getWindow().getDecorView(), R.id.activity_message_system_detail_title));
        assertEquals("您的帳號已成功綁定 Facebook。", text(rows(list).get(0), R.id.layout_message_system_detail_column_message));
        assertEquals("歡迎加入！完成個人資料即可開始預約課程。", text(rows(list).get(2), R.id.layout_message_system_detail_column_message));

        // back to the tab: its list loads again, the channel read has no badge, the others keep theirs
        detail.get().findViewById(R.id.activity_message_system_detail_back).performClick();
        // The back button finishes the detail screen.
        assertTrue(detail.get().isFinishing());
        // Restarting and resuming the main screen makes the tab load its list again.
        main.restart().resume();
        // (the pages are built anew on the return, so the rows are looked up again)
        waitUntil(() -> tabRows(main.get(), SystemListAdapter.class).size() == 3
                && channel(tabRows(main.get(), SystemListAdapter.class).get(0)).endsWith("|-"));
        assertEquals("訂閱通知|提醒：今天 10:00 有「英文會話小班」。|2", channel(tabRows(main.get(), SystemListAdapter.class).get(1)));
    }

    @Test
    public void teacherPageListsConversationsAndItsTitleIconOpensProfileEdit() throws Exception {
        // The teacher gets an avatar first, so the conversation row has a picture to load, which
        // the test waits for further down.
        uploadPhoto("T200001");
        signIn("S100001");
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        main.get().findViewById(R.id.view_main_nav_4).performClick();
        View titleIcon = main.get().findViewById(R.id.view_common_title_bar_right);
        // The title bar's right icon is hidden on the system sub-tab and only appears once the
        // teacher sub-tab is chosen.
        assertEquals(View.GONE, titleIcon.getVisibility());
        main.get().findViewById(R.id.view_tab2_nav_tab_2).performClick();
        assertEquals(View.VISIBLE, titleIcon.getVisibility());
        waitUntil(() -> tabRows(main.get(), TeacherListAdapter.class).size() == 2);
        List<View> tab = tabRows(main.get(), TeacherListAdapter.class);
        assertEquals("Amy老師|今天上課記得帶講義喔。|2", talk(tab.get(0)));
        assertEquals("佐藤老師|N3 衝刺課的模擬題已上傳，上課前可以先做做看。|1", talk(tab.get(1)));
        ImageView avatar = tab.get(0).findViewById(R.id.layout_teacher_message_column_pic);
        waitUntil(() -> avatar.getDrawable() != null);

        titleIcon.performClick();
        // Only the intent is checked and the editor is not opened, so the tab is still in front
        // for the row tap that follows.
        started(UserDataEditActivity.class);
        tab.get(1).performClick();
        Intent next = started(MessageTeacherDetailActivity.class);
        // The second row carries the conversation with TalkID K2 in the extra.
        assertEquals("K2", ((TeacherMessageModel) next.getSerializableExtra("TeacherMessageModel")).TalkID);
        main.pause().stop();
        ActivityController<MessageTeacherDetailActivity> chat = open(MessageTeacherDetailActivity.class, next);
        waitUntil(() -> rows(chat.get().findViewById(R.id.activity_message_teacher_detail_MessageTeacherDetailAdapter)).size() == 1);
        chat.get().findViewById(R.id.activity_message_teacher_detail_back).performClick();
        assertTrue(chat.get().isFinishing());

        // back on the tab (its pages are built anew, on the first page): the thread read has no badge
        main.restart().resume();
        // The rebuilt tab opens on the system sub-tab, so the teacher sub-tab must be tapped
        // again.
        main.get().findViewById(R.id.view_tab2_nav_tab_2).performClick();
        waitUntil(() -> tabRows(main.get(), TeacherListAdapter.class).size() == 2
                && talk(tabRows(main.get(), TeacherListAdapter.class).get(1)).endsWith("|-"));
        assertEquals("Amy老師|今天上課記得帶講義喔。|2", talk(tabRows(main.get(), TeacherListAdapter.class).get(0)));
    }

    @Test
    public void chatShowsBothSidesSendsAndPollsTheTeachersReply() throws Exception {
        signIn("S100001");
        // An empty teacher id is enough here, because the conversation K1 already exists.
        ActivityController<MessageTeacherDetailActivity> chat = open(MessageTeacherDetailActivity.class, chatIntent("K1", "", "Amy老師"));
        Activity a = chat.get();
        View list = a.findViewById(R.id.activity_message_teacher_detail_MessageTeacherDetailAdapter);
        waitUntil(() -> rows(list).size() == 3);
        assertEquals("Amy老師", text(a.getWindow().getDecorView(), R.id.activity_message_teacher_detail_title));
        assertEquals("R 老師好，請問小班課需要先預習嗎？", line(rows(list).get(0)));
        assertEquals("L Amy老師 你好！請先看講義第一章就可以了。", line(rows(list).get(1)));

        // an empty input sends nothing
        EditText input = a.findViewById(R.id.activity_message_teacher_detail_edittext);
        a.findViewById(R.id.activity_message_teacher_detail_sent).performClick();
        settle(500);
        // Splitting on the field name and subtracting one counts its occurrences, as long as text
        // follows the last one. For example, three messages give four pieces. The thread still
        // holds its three seeded messages.
        assertEquals(3, thread("S100001", "K1").split("PushDataNotes").length - 1);

        input.setText("好的，謝謝老師！");
        a.findViewById(R.id.activity_message_teacher_detail_sent).performClick();
        waitUntil(() -> rows(list).size() == 4);
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        assertEquals("R 好的，謝謝老師！", line(rows(list).get(3)));

        // the teacher answers from the other side; the poll brings it in
        post("Json_getSystemTeacherData", "userId", "T200001", "TalkID", "K1", "Notes", "不客氣，明天見。", "Send", "Add");
        waitUntil(() -> rows(list).size() == 5);
        assertEquals("L Amy老師 不客氣，明天見。", line(rows(list).get(4)));
    }

    @Test
    public void loadMoreAsksForTheNextPageAndTheThreadIsThenReadAfresh() {
        // A page size of 1 makes the teacher list show one conversation until more is loaded.
        MyApplication.DATA_limit = 1;
        signIn("S100001");
        Activity main = open(MainActivity.class, null).get();
        main.findViewById(R.id.view_main_nav_4).performClick();
        main.findViewById(R.id.view_tab2_nav_tab_2).performClick();
        waitUntil(() -> tabRows(main, TeacherListAdapter.class).size() == 1);
        // Dragging the RecyclerView up by 300 px scrolls to its end, which asks for the next page.
        // The list is first found by its adapter-named view class.
        drag(find(find(main.getWindow().getDecorView(), TeacherListAdapter.class), RecyclerView.class), -300);
        waitUntil(() -> tabRows(main, TeacherListAdapter.class).size() == 2);
        assertEquals("佐藤老師|N3 衝刺課的模擬題已上傳，上課前可以先做做看。|1", talk(tabRows(main, TeacherListAdapter.class).get(1)));

        // a thread of one full page loads more; a send then shows the thread once, with the new line
        MyApplication.DATA_limit = 3;
        Activity a = open(MessageTeacherDetailActivity.class, chatIntent("K1", "", "Amy老師")).get();
        View list = a.findViewById(R.id.activity_message_teacher_detail_MessageTeacherDetailAdapter);
        waitUntil(() -> rows(list).size() == 3);
        drag(find(list, RecyclerView.class), -300);
        ((EditText) a.findViewById(R.id.activity_message_teacher_detail_edittext)).setText("好的！");
        a.findViewById(R.id.activity_message_teacher_detail_sent).performClick();
        // Exactly four rows, ending with the sent line, shows the thread was read once after the
        // send and not appended twice.
        waitUntil(() -> rows(list).size() == 4 && line(rows(list).get(3)).equals("R 好的！"));
    }

    @Test
    public void deleteAllAsksFirstThenEmptiesTheThread() throws Exception {
        signIn("S100001");
        ActivityController<MessageTeacherDetailActivity> chat = open(MessageTeacherDetailActivity.class, chatIntent("K1", "", "Amy老師"));
        Activity a = chat.get();
        View list = a.findViewById(R.id.activity_message_teacher_detail_MessageTeacherDetailAdapter);
        waitUntil(() -> rows(list).size() == 3);

        // The confirm dialog is opened twice. Cancelling the first must leave the server thread
        // unchanged, which is checked by a word from a seeded message.
        View cancel = deleteAllDialog(a).findViewById(R.id.dialog_message_confirm_cancel);
        assertEquals("取消", ((TextView) cancel).getText().toString());
        cancel.performClick();
        settle(500);
        assertTrue(thread("S100001", "K1").contains("講義"));

        Dialog confirm = deleteAllDialog(a);
        assertEquals("確定要刪除與這位老師的所有對話嗎？", text(confirm.getWindow().getDecorView(), R.id.dialog_message_confirm_message));
        confirm.findViewById(R.id.dialog_message_confirm_confirm).performClick();
        waitUntil(() -> rows(list).isEmpty());
        // After confirming, the server thread holds no message field at all.
        assertFalse(thread("S100001", "K1").contains("PushDataNotes"));
    }

    @Test
    public void lessonPageOpensAThreadTheServerStartsByUserAndTeacher() throws Exception {
        signIn("S100002");
        // Only LessonID is set; the detail screen loads everything else itself.
        LessonModel lesson = new LessonModel();
        lesson.LessonID = "L2001";
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class).putExtra("LessonModel", lesson);
        Activity page = open(ClassDetailActivity.class, it).get();
        // The button only reads lesson_talk2_teacher once the lesson has loaded, so this wait also
        // waits for the page.
        waitUntil(() -> text(page.getWindow().getDecorView(), R.id.activity_class_detail_order).equals(page.getString(R.string.lesson_talk2_teacher)));
        page.findViewById(R.id.activity_class_detail_order).performClick();
        Intent next = nextStarted();
        // An empty TalkID means there is no conversation yet, and the server must start one on the
        // first send.
        assertEquals("", ((TeacherMessageModel) next.getSerializableExtra("TeacherMessageModel")).TalkID);

        Activity a = open(MessageTeacherDetailActivity.class, next).get();
        View list = a.findViewById(R.id.activity_message_teacher_detail_MessageTeacherDetailAdapter);
        // There is nothing to wait for, so a fixed settle is used and then the list must still be
        // empty.
        settle(1000);
        assertTrue(rows(list).isEmpty());
        ((EditText) a.findViewById(R.id.activity_message_teacher_detail_edittext)).setText("老師好，我是新同學。");
        a.findViewById(R.id.activity_message_teacher_detail_sent).performClick();
        waitUntil(() -> rows(list).size() == 1);
        assertEquals("R 老師好，我是新同學。", line(rows(list).get(0)));
        // the teacher sees the new conversation in the list
        String list2 = post("Json_getSystemTeacherList", "userId", "T200001").toString();
        assertTrue(list2, list2.contains("學員二號") && list2.contains("老師好，我是新同學。"));
    }

    @Test
    public void sendThatTheServerRefusesKeepsTheInput() {
        signIn("S100002");
        // another user's conversation: the server answers 999
        Activity a = open(MessageTeacherDetailActivity.class, chatIntent("K3", "", "Amy老師")).get();
        EditText input = a.findViewById(R.id.activity_message_teacher_detail_edittext);
        input.setText("你好");
        a.findViewById(R.id.activity_message_teacher_detail_sent).performClick();
        // A refused send gives no success signal to wait on, so the test settles for a fixed time
        // and then checks the input is kept.
        settle(1500);
        assertEquals("你好", input.getText().toString());
    }

    @Test
    public void morePopupSwitchesAlertsOffAndOnInBothDetailScreens() {
        signIn("S100001");
        Intent sys = new Intent(RuntimeEnvironment.getApplication(), MessageSystemDetailActivity.class);
        SystemMessageModel channel = new SystemMessageModel();
        // Only the id and name of the channel are filled in.
        channel.SystemID = "2";
        channel.SystemName = "訂閱通知";
        sys.putExtra("SystemMessageModel", channel);
        Activity s = open(MessageSystemDetailActivity.class, sys).get();
        View pop = more(s, R.id.activity_message_system_detail_more);
        // With alerts on, the system pop-up hides its "on" entry; tapping "off" clears alertON.
        assertEquals(View.GONE, pop.findViewById(R.id.dialog_pop_message_system_txt_on).getVisibility());
        pop.findViewById(R.id.dialog_pop_message_system_txt_off).performClick();
        assertFalse(MyApplication.userModel.alertON);

        Activity t = open(MessageTeacherDetailActivity.class, chatIntent("K1", "", "Amy老師")).get();
        pop = more(t, R.id.activity_message_teacher_detail_more);
        // The teacher pop-up now hides "off" and shows "on", and it also has a delete entry.
        // Tapping "on" sets alertON again.
        assertEquals(View.GONE, pop.findViewById(R.id.dialog_pop_message_teacher_txt_off).getVisibility());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.dialog_pop_message_teacher_delete).getVisibility());
        pop.findViewById(R.id.dialog_pop_message_teacher_txt_on).performClick();
        assertTrue(MyApplication.userModel.alertON);
        // Reopening the system pop-up shows it reads the shared alertON value, not a state of its
        // own.
        assertEquals(View.GONE, more(s, R.id.activity_message_system_detail_more).findViewById(R.id.dialog_pop_message_system_txt_on).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static Intent chatIntent(String talkId, String teacherId, String name) {
        // Builds the intent a conversation row sends, with only the talk id, teacher id and title
        // filled in.
        TeacherMessageModel m = new TeacherMessageModel();
        m.TalkID = talkId;
        m.TeacherID = teacherId;
        m.TalkName = name;
        return new Intent(RuntimeEnvironment.getApplication(), MessageTeacherDetailActivity.class).putExtra("TeacherMessageModel", m);
    }

    /** Taps the title bar's more button; returns the pop-up's content. */
    private static View more(Activity a, int button) {
        a.findViewById(button).performClick();
        // The pop-up is taken from the application shadow as its latest shown PopupWindow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    private static Dialog deleteAllDialog(Activity a) {
        // Opens the pop-up, taps delete, and checks that the dialog shown is a
        // MessageConfirmDialog before returning it.
        more(a, R.id.activity_message_teacher_detail_more).findViewById(R.id.dialog_pop_message_teacher_delete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MessageConfirmDialog && d.isShowing());
        return d;
    }

    /** The rows of the tab's system or teacher list, none while it is not built. */
    private static List<View> tabRows(Activity main, Class<? extends View> listType) {
        // The list is found by its view class. Before the page is built there is none, and an
        // empty list is returned instead.
        View list = find(main.getWindow().getDecorView(), listType);
        return list == null ? new ArrayList<View>() : rows(list);
    }

    private static List<View> rows(View list) {
        // Only laid-out rows are child views of a RecyclerView, so this counts what is on screen,
        // not what the adapter holds.
        RecyclerView rv = list.findViewById(R.id.view_recycle_sliding_recycle_view);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /** title|last text|badge ("-" when hidden) of a channel row */
    private static String channel(View row) {
        // A badge that is not VISIBLE, whether GONE or INVISIBLE, is reported as "-".
        TextView num = row.findViewById(R.id.layout_message_column_num);
        return text(row, R.id.layout_message_column_title) + "|" + text(row, R.id.layout_message_column_message) + "|"
                + (num.getVisibility() == View.VISIBLE ? num.getText() : "-");
    }

    private static String talk(View row) {
        // This is the same flattening as channel, with the ids of a teacher conversation row.
        TextView num = row.findViewById(R.id.layout_teacher_message_column_num);
        return text(row, R.id.layout_teacher_message_column_title) + "|" + text(row, R.id.layout_teacher_message_column_message) + "|"
                + (num.getVisibility() == View.VISIBLE ? num.getText() : "-");
    }

    /** "R text" for an own line, "L name text" for the other side's */
    private static String line(View row) {
        // An own message shows the right bubble, and the left one must then be gone.
        if (row.findViewById(R.id.layout_message_teacher_detail_cloumn_right).getVisibility() == View.VISIBLE) {
            assertEquals(View.GONE, row.findViewById(R.id.layout_message_teacher_detail_cloumn_left).getVisibility());
            return "R " + text(row, R.id.layout_message_teacher_detail_cloumn_message_right);
        }
        return "L " + text(row, R.id.layout_message_teacher_detail_cloumn_name_left) + " "
                + text(row, R.id.layout_message_teacher_detail_cloumn_message_left);
    }

    private static String thread(String userId, String talkId) throws Exception {
        // The server's JSON answer for the thread, as text, so callers can count or search fields
        // in it.
        return post("Json_getSystemTeacherData", "userId", userId, "TalkID", talkId).toString();
    }

    /** Gives the user an avatar as the app's upload would (multipart, one picture). */
    private static void uploadPhoto(String userId) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A tiny 8×8 PNG is enough for an avatar.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.SERVER_URL + "Json_UserPhotoUpload.aspx").openConnection();
        c.setDoOutput(true);
        // The boundary "XyZ" declared here must match the markers written into the body below.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = c.getOutputStream()) {
            // The first part is the userId field. Its closing boundary is followed directly by the
            // headers of the file part.
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"userId\"\r\n\r\n" + userId + "\r\n--XyZ\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
            out.write(png.toByteArray());
            // The closing boundary ends with "--".
            out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        }
        // The upload counts as accepted only if the answer mentions userPhoto.
        assertTrue(new String(read(c.getInputStream()), "UTF-8").contains("userPhoto"));
    }
}
