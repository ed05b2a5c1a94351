/*
 * Drives the account screens under Robolectric against the test backend, which is started once per
 * class. Each test opens activities with open, follows started intents with nextStarted and types
 * into fields. It then checks toasts, field errors, shared preferences, or the backend's own
 * records and logs. Server-backed steps are asynchronous, so their results are polled with
 * TestSupport.waitUntil; local validation errors are checked right after the click. Most tests
 * work on a fresh user from newUser with a stored login.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.AccountTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: sign up, edit profile, change and forgot password, settings, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs before any test, since the sign-up, password, settings and logout flows all reach
        // the backend.
        BackendStandIn.ensureRunning();
    }

    /**
     * Starts from the login screen so sign-up opens through the real button and intent. The last
     * name is always fixed. The Done click runs validation and, when that passes, sends the
     * sign-up request.
     */
    private static SignUpScreenActivity fillSignUp(String first, String mobile, String email, String pw, String pw2) throws Exception {
        LoginScreenActivity login = open(LoginScreenActivity.class, null);
        login.findViewById(R.id.btnSignUp).performClick();
        SignUpScreenActivity s = open(SignUpScreenActivity.class, nextStarted());
        type(s, R.id.etFirstName, first);
        type(s, R.id.etLastName, "Lee");
        type(s, R.id.etMobileNo, mobile);
        type(s, R.id.etEmail, email);
        type(s, R.id.etPassword, pw);
        type(s, R.id.etConfirmPassword, pw2);
        s.findViewById(R.id.tvHeaderDone).performClick();
        return s;
    }

    private static String error(SignUpScreenActivity s, int id) {
        CharSequence e = ((EditText) s.findViewById(id)).getError();
        // Returns null when the field passed validation, so a missing error can be told apart from
        // an empty one.
        return e == null ? null : e.toString();
    }

    @Test
    public void aNewUserSignsUpAndThenLogsIn() throws Exception {
        // nanoTime makes the e-mail unique for each run, so this sign-up never meets an already
        // registered address.
        String email = "sign" + System.nanoTime() + "9@mail.example";
        fillSignUp("Sia", "9123456780", email, "pass99", "pass99");
        // The intent started after sign-up leads back to login; opening login with it shows that
        // the e-mail is carried into the user name field.
        Intent back = nextStarted();
        assertEquals("User registered successfully. Please Login.", ShadowToast.getTextOfLatestToast());
        LoginScreenActivity login = open(LoginScreenActivity.class, back);
        assertEquals(email, ((EditText) login.findViewById(R.id.etUserName)).getText().toString());
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(HomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The login stores the user's mobile in prefBPN, and it must match the number signed up
        // with.
        assertEquals("9123456780", prefs("prefBPN").getString("pref_user_mobile_no", ""));
    }

    @Test
    public void signUpChecksItsFieldsAndShowsTheBackendsRefusal() throws Exception {
        // Each call reopens the form with one bad field and checks that the error is set at once,
        // before any request.
        SignUpScreenActivity s = fillSignUp("", "9123456780", "a9@mail.example", "p1", "p1");
        assertEquals(s.getString(R.string.signup_screen_str_enter_firstname), error(s, R.id.etFirstName));
        // A number that is too short (5 digits) and one with letters get the same mobile error.
        s = fillSignUp("Sia", "12345", "a9@mail.example", "p1", "p1");
        assertEquals("Enter Valid Mobile No.", error(s, R.id.etMobileNo));
        s = fillSignUp("Sia", "98765abc12", "a9@mail.example", "p1", "p1");
        assertEquals("Enter Valid Mobile No.", error(s, R.id.etMobileNo));
        s = fillSignUp("Sia", "9123456780", "a9-at-mail", "p1", "p1");
        assertEquals(s.getString(R.string.forgotpassword_screen_str_enter_valid_email), error(s, R.id.etEmail));
        s = fillSignUp("Sia", "9123456780", "a9@mail.example", "p1", "p2");
        assertEquals("Password does not match", error(s, R.id.etPassword));
        fillSignUp("Sia", "9123456780", "user@mail.example", "p1", "p1");
        TestSupport.waitUntil(() -> "Email is already registered.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editProfileSavesTheNewNameAndMobile() throws Exception {
        String email = newUser();
        JSONObject session = TestSupport.storeLogin(email, "secret1");
        // isFromEdit opens the sign-up screen for the stored user's profile; the Edit header is
        // clicked before typing.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SignUpScreenActivity.class).putExtra("isFromEdit", true);
        SignUpScreenActivity edit = open(SignUpScreenActivity.class, i);
        edit.findViewById(R.id.tvHeaderEdit).performClick();
        type(edit, R.id.etFirstName, "Annie");
        type(edit, R.id.etLastName, "Lee");
        type(edit, R.id.etMobileNo, "9000000009");
        edit.findViewById(R.id.tvHeaderDone).performClick();
        // The screen finishing marks the backend's reply, so the toast is checked only after it.
        TestSupport.waitUntil(edit::isFinishing);
        assertEquals("User detail successfully updated", ShadowToast.getTextOfLatestToast());
        // Reopening with the same intent shows the saved values, and then the backend record is
        // read directly with the session token.
        SignUpScreenActivity shown = open(SignUpScreenActivity.class, i);
        assertEquals("Annie", ((EditText) shown.findViewById(R.id.etFirstName)).getText().toString());
        assertEquals("9000000009", ((EditText) shown.findViewById(R.id.etMobileNo)).getText().toString());
        JSONObject profile = new JSONObject(TestSupport.call("PUT", "https://service.example/api/user/GetProfile?email=", "{}", session.getString("Token")));
        assertEquals("Annie", profile.getString("Firstname"));
        assertEquals("9000000009", profile.getString("MobileNo"));
    }

    /**
     * The new password is typed twice so the confirmation always matches; only the old password
     * varies between tests.
     */
    private static ChangePasswordActivity changePassword(String old, String pw) {
        ChangePasswordActivity c = open(ChangePasswordActivity.class, null);
        type(c, R.id.etOldPassword, old);
        type(c, R.id.etNewPassword, pw);
        type(c, R.id.etConfirmPassword, pw);
        c.findViewById(R.id.change_password_screen_tv_header_change).performClick();
        return c;
    }

    @Test
    public void theNewPasswordWorksAtTheNextLogin() throws Exception {
        String email = newUser();
        TestSupport.storeLogin(email, "secret1");
        SignUpScreenActivity edit = open(SignUpScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignUpScreenActivity.class).putExtra("isFromEdit", true));
        edit.findViewById(R.id.btnChangePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        ChangePasswordActivity c = changePassword("secret1", "newpw9");
        TestSupport.waitUntil(c::isFinishing);
        assertEquals(c.getString(R.string.fragment_passes_screen_str_password_chnaged), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("prefBPN").contains("pref_user_password")); // no password is kept on the device
        // Reaching HomeScreenActivity shows the backend accepted the new password.
        login(email, "newpw9");
        assertEquals(HomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordShowsTheBackendsMessage() throws Exception {
        TestSupport.storeLogin(newUser(), "secret1");
        ChangePasswordActivity c = changePassword("wrong9", "newpw9");
        TestSupport.waitUntil(() -> "The old password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open so the user can retry.
        assertFalse(c.isFinishing());
    }

    @Test
    public void forgotPasswordSendsAResetOnlyForAKnownEmail() throws Exception {
        LoginScreenActivity login = open(LoginScreenActivity.class, null);
        login.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity f = open(ForgotPasswordActivity.class, nextStarted());
        // An unknown address gets the backend's message and leaves the screen open; a fresh user's
        // address then succeeds and closes it.
        type(f, R.id.forgot_password_et_email, "nobody9@mail.example");
        f.findViewById(R.id.forgot_password_btn_send).performClick();
        TestSupport.waitUntil(() -> "This e-mail is not registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(f.isFinishing());
        type(f, R.id.forgot_password_et_email, newUser());
        f.findViewById(R.id.forgot_password_btn_send).performClick();
        TestSupport.waitUntil(f::isFinishing);
        assertEquals("A password reset link has been sent to your e-mail.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsNotificationSwitchIsSentOnAndOff() throws Exception {
        // The UserId from the stored login selects the backend log that the notification calls
        // write to.
        String uid = TestSupport.storeLogin(newUser(), "secret1").getJSONObject("User").getString("UserId");
        SettingsScreen s = open(SettingsScreen.class, null);
        SwitchCompat sw = s.findViewById(R.id.notification_switch);
        // Opening settings sends the activate call by itself, and the switch starts checked.
        TestSupport.waitUntil(() -> logged(uid, "to activate notification"));
        assertTrue(sw.isChecked());
        sw.performClick();
        // Turning the switch off asks for confirmation, and the positive button sends the
        // deactivate call.
        answer(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitUntil(() -> logged(uid, "to deactivate notification"));
        assertFalse(sw.isChecked());
        // opening the screen again keeps the user's choice
        SettingsScreen again = open(SettingsScreen.class, null);
        // Lets the reopened screen's pending work run before the switch is read.
        DashboardTest.idle();
        assertFalse(((SwitchCompat) again.findViewById(R.id.notification_switch)).isChecked());
    }

    /** Whether the app's log calls for the user hold the text. */
    static boolean logged(String uid, String text) {
        try {
            // Any error while reading the log counts as not yet logged, so waitUntil keeps
            // polling.
            return TestSupport.call("GET", "https://service.example/api/log?UserId=" + uid, null, null).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void logOutFromTheProfileTab() throws Exception {
        TestSupport.storeLogin("user@mail.example", "secret1");
        HomeScreenActivity home = (HomeScreenActivity) Launcher.start(TestSupport.launcherIntent());
        home.findViewById(R.id.home_screen_iv_footer_profile).performClick();
        // Idling the main looper lets the profile tab's content appear before its logout row is
        // looked up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        home.findViewById(R.id.fragment_profile_rl_logout).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logging out clears the login flag and token locally at once, while the logout-time
        // request is awaited afterwards through its log tag.
        assertFalse(prefs("prefBPN").getBoolean("pref_isLogin", false));
        assertEquals("", prefs("prefBPN").getString("pref_user_Token", ""));
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("Log Out Time Response").stream().anyMatch(l -> l.msg.contains("Done")));
    }
}
