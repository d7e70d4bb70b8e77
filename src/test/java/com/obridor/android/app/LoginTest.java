/*
 * Robolectric tests that drive LoginActivity through its two rule dialogs, phone login with an SMS
 * code, and Facebook or Google sign-in. Each test judges the outcome by the toast, the activity
 * that is started, whether the screen finishes, and the user id kept in shared preferences.
 * phonePage and choserPage start a fresh screen, wait with answered until its first requests are
 * done, and only then tap through to the page under test. loggedIn is the common end of every
 * successful login: the screen finishes, MainActivity is started and the stored account is read
 * back.
 */
package com.obridor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.widget.EditText;

import com.obridor.android.app.ui.login.LoginActivity;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login screen: terms and privacy, phone login with the SMS code, Facebook / Google login.
 */
public class LoginTest extends AppTestBase {

    @Test
    public void termsAndPrivacyShowTheServerTextsAndClose() {
        LoginActivity login = start(LoginActivity.class, null);
        // The rule dialogs show texts that come from the start-up answers, so no link is tapped
        // while this activity still shows a wait dialog.
        answered(login);

        // Both links run the same checks; the two ternaries pick the expected heading and title
        // string for whichever link is being tapped.
        for (int link : new int[]{R.id.fragment_login_service_ruler, R.id.fragment_login_private_ruler}) {
            login.findViewById(link).performClick();
            // getLatestDialog returns the dialog the click has just opened.
            Dialog ruler = ShadowDialog.getLatestDialog();
            String title = text(ruler.getWindow().getDecorView(), R.id.dialog_desc_ruler_title);
            // the seeded texts begin with their own heading
            assertTrue(text(ruler.getWindow().getDecorView(), R.id.dialog_desc_ruler_message).startsWith(
                    link == R.id.fragment_login_service_ruler ? "服務條款\n\n1. " : "隱私權政策\n\n1. "));
            assertEquals(login.getString(link == R.id.fragment_login_service_ruler ? R.string.login_4a : R.string.login_6), title);

            // The back area closes only the dialog, and the short settle lets the dismissal take
            // effect. The screen must stay open because the second link is tapped on the same
            // activity in the next pass of the loop.
            ruler.findViewById(R.id.dialog_desc_ruler_back_area).performClick();
            settle(200);
            assertFalse(ruler.isShowing());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void phoneLoginMakesANewAccountThenLogsInASeededOne() {
        LoginActivity login = phonePage();
        type(login, R.id.fragment_login_phone_number, "0933111222");
        // This first re-send only checks the toast, and its code is thrown away. The code typed
        // next comes from a second re-send, which is the latest one issued for the number.
        resend(login);
        assertEquals(login.getString(R.string.login_10), lastToast());
        type(login, R.id.fragment_login_phone_auth, resend(login));
        login.findViewById(R.id.fragment_login_phone_login).performClick();
        String newId = loggedIn(login);
        // A number not in the seed data gets a new student id: it starts with "S" and is not the
        // seeded S100001.
        assertTrue(newId.startsWith("S") && !newId.equals("S100001"));
        // The welcome toast is login_11 followed by the nickname. For the new account the expected
        // name ends with the number's last four digits: "0933111222" gives "1222".
        assertEquals(login.getString(R.string.login_11) + "學員1222", lastToast());

        // The first login finished its screen, so a fresh LoginActivity is needed for the seeded
        // account.
        login = phonePage();
        type(login, R.id.fragment_login_phone_number, "0912000001");
        type(login, R.id.fragment_login_phone_auth, resend(login));
        login.findViewById(R.id.fragment_login_phone_login).performClick();
        assertEquals("S100001", loggedIn(login));
        assertEquals(login.getString(R.string.login_11) + "學員一號", lastToast());
    }

    @Test
    public void phoneLoginRefusesEmptyFieldsAndWrongOrOldCodes() {
        LoginActivity login = phonePage();
        // With an empty number field, both re-send and login stop at the same login_8 toast.
        login.findViewById(R.id.fragment_login_phone_reAuth).performClick();
        assertEquals(login.getString(R.string.login_8), lastToast());
        login.findViewById(R.id.fragment_login_phone_login).performClick();
        assertEquals(login.getString(R.string.login_8), lastToast());

        type(login, R.id.fragment_login_phone_number, "0912000003");
        login.findViewById(R.id.fragment_login_phone_login).performClick();
        // A number with no code gives login_9.
        assertEquals(login.getString(R.string.login_9), lastToast());

        String first = resend(login);
        String last = resend(login);
        // Each re-send issues a new code, so the first one is now out of date.
        assertNotEquals(first, last);
        // The made-up code is whichever of 12345 or 54321 is not the live code, so it can never
        // match by chance.
        String wrong = last.equals("12345") ? "54321" : "12345";
        for (String code : new String[]{wrong, first}) {
            type(login, R.id.fragment_login_phone_auth, code);
            login.findViewById(R.id.fragment_login_phone_login).performClick();
            // This waits for the refused request to come back before checking. Otherwise the
            // checks below could pass only because no answer had arrived yet.
            answered(login);
            assertFalse(login.isFinishing());
            assertNull(nextStarted());
            assertEquals("", MyUtils.loadSharedPreferencesData(login, Consts.Shared_KEY_userdata_userId));
        }
        // the last code still works after the wrong ones
        type(login, R.id.fragment_login_phone_auth, last);
        login.findViewById(R.id.fragment_login_phone_login).performClick();
        // The seeded number 0912000003 belongs to S100002, and only the latest code logs it in.
        assertEquals("S100002", loggedIn(login));
    }

    @Test
    public void facebookAndGoogleLogInTheBoundAccounts() {
        LoginActivity login = choserPage();
        signInWith(login, R.id.fragment_login_chose_fb, "小明", "student1@example.com");
        assertEquals("S100001", loggedIn(login));
        assertEquals(login.getString(R.string.login_11) + "學員一號", lastToast());

        // A fresh screen is needed again, because the Facebook login finished the first one.
        login = choserPage();
        signInWith(login, R.id.fragment_login_chose_google, "Amy", "teacher1@example.com");
        assertEquals("T200001", loggedIn(login));
        assertEquals(login.getString(R.string.login_11) + "Amy老師", lastToast());
    }

    @Test
    public void cancelledSignInChangesNothingAndAnUnknownIdGoesToPhoneLogin() {
        LoginActivity login = choserPage();
        // This is the baseline count: a cancelled sign-in must open no dialog at all.
        int dialogs = ShadowDialog.getShownDialogs().size();
        signInWith(login, R.id.fragment_login_chose_fb, null, null);
        settle(300);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(login.findViewById(R.id.fragment_login_chose_fb).isShown());

        signInWith(login, R.id.fragment_login_chose_google, "新朋友", "new.friend@example.com");
        // A Google id that is bound to no account switches the screen to the phone page. The test
        // waits for that page's number field to appear.
        waitUntil(() -> login.findViewById(R.id.fragment_login_phone_number) != null);
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.text_not_auth),
                text(message.getWindow().getDecorView(), R.id.dialog_message_auto_dissmiss_message));
        // The chooser's button is gone, so the chooser page was replaced rather than covered.
        assertNull(login.findViewById(R.id.fragment_login_chose_fb));
        assertFalse(login.isFinishing());
        assertEquals("", MyUtils.loadSharedPreferencesData(login, Consts.Shared_KEY_userdata_userId));
    }

    /**
     * Waits until no wait dialog of the activity is showing (its answers have arrived). A login
     * that finishes the screen leaves its wait dialog up, so only this activity's count.
     */
    private static void answered(Activity activity) {
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // A dialog's context wraps the activity, so comparing the base context ignores
                // wait dialogs left showing by earlier screens that have already finished.
                if (d instanceof ProgressDialog && d.isShowing()
                        && ((ContextWrapper) d.getContext()).getBaseContext() == activity) return false;
            }
            return true;
        });
    }

    /**
     * Opens the login screen, waits for its start-up answers, then taps through to the phone page.
     */
    private static LoginActivity phonePage() {
        LoginActivity login = start(LoginActivity.class, null);
        answered(login);
        login.findViewById(R.id.fragment_login_phone).performClick();
        return login;
    }

    /**
     * Same as phonePage, except the "other" link opens the Facebook / Google chooser.
     */
    private static LoginActivity choserPage() {
        LoginActivity login = start(LoginActivity.class, null);
        answered(login);
        login.findViewById(R.id.fragment_login_chose_other).performClick();
        return login;
    }

    /**
     * This sets the text directly, with no key events, so nothing in the screen reacts to typing.
     */
    private static void type(Activity activity, int id, String s) {
        ((EditText) activity.findViewById(id)).setText(s);
    }

    /** Taps re-send and returns the code from the SMS the server sends. */
    private static String resend(Activity activity) {
        // The action taps re-send and waits for that request's dialog to close. The action's own
        // return value is null; only smsCode's result is passed back.
        return smsCode(() -> {
            activity.findViewById(R.id.fragment_login_phone_reAuth).performClick();
            answered(activity);
            return null;
        });
    }

    /** Waits for the login to finish the screen; checks the main screen opens and returns the stored account. */
    private static String loggedIn(LoginActivity login) {
        // isFinishing is polled because the login ends asynchronously after the server answers.
        waitUntil(login::isFinishing);
        started(MainActivity.class);
        // The application context is used because the login activity is already finishing.
        return MyUtils.loadSharedPreferencesData(RuntimeEnvironment.getApplication(), Consts.Shared_KEY_userdata_userId);
    }

    /** Taps a provider button and answers the sign-in it starts; a null email cancels. */
    private static void signInWith(LoginActivity login, int button, String name, String email) {
        login.findViewById(button).performClick();
        answerSignIn(login, name, email);
    }
}
