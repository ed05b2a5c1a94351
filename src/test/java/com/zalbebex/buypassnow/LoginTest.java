/*
 * Exercises the login screens against the local backend: e-mail and password login with its field
 * checks, remember-me, routing by role, the camera request for scanner users, Facebook login and
 * sign-up, re-login after an expired session, and feedback. Tests open activities and type into
 * them through the AccountTestSupport helpers. They assert on the prefBPN preferences, the next
 * started intent, toasts and the backend's per-user log. The Facebook flow is played by
 * facebookLogin, which reaches into the SDK's callback manager and request task by reflection, so
 * it depends on their private field names.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.AccountTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.face_recognition.LivePreviewActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Logging in: e-mail and password, Facebook, and again after the session expired. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs once before any test in the class, since every login talks to the backend.
     */
    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.ensureRunning();
    }

    @Test
    public void aUserLogsInAndReachesTheHomeScreen() throws Exception {
        String email = newUser();
        // The token is handed to the messaging service before login, so the login flow has a token
        // to send; the last wait checks that the backend logged it for this user.
        MyFirebaseMessagingService fcm = org.robolectric.Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onNewToken("fcm-token-9");
        login(email, "secret1");
        Intent home = nextStarted();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(prefs("prefBPN").getBoolean("pref_isLogin", false));
        assertEquals("Ann", prefs("prefBPN").getString("pref_user_firstname", ""));
        assertFalse(prefs("prefBPN").contains("pref_user_password")); // no password is kept on the device
        // The deal categories are cached at login, so the home screen's category picker can use
        // them.
        assertTrue(prefs("prefBPN").getString("pref_deal_category", "").contains("Parking"));
        String uid = prefs("prefBPN").getString("pref_user_UID", "");
        // Waits for the login-time call, logged under this tag, to report "Done".
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("Login Time Response").stream().anyMatch(l -> l.msg.contains("Done")));
        // logs() can throw before the backend has written anything for the user; that is treated
        // as not yet.
        TestSupport.waitUntil(() -> { try { return logs(uid).contains("FCM token sent to server successfully"); } catch (Exception e) { return false; } });
    }

    @Test
    public void emptyFieldsABadEmailAndAWrongPasswordAreRefused() throws Exception {
        // Checks run in the order e-mail empty, password empty, e-mail format, and only the first
        // failing one sets an error.
        LoginScreenActivity a = login("", "");
        assertEquals(a.getString(R.string.login_screen_str_enter_email), ((EditText) a.findViewById(R.id.etUserName)).getError());
        a = login("user@mail.example", "");
        assertEquals(a.getString(R.string.login_screen_str_enter_password), ((EditText) a.findViewById(R.id.etPassword)).getError());
        a = login("not-an-email", "secret1");
        assertEquals(a.getString(R.string.login_screen_str_enter_valid_email), ((EditText) a.findViewById(R.id.etUserName)).getError());
        // A well-formed but wrong pair passes the local checks and is refused by the backend with
        // a toast.
        login("user@mail.example", "wrong1");
        TestSupport.waitUntil(() -> "Username and password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs("prefBPN").getBoolean("pref_isLogin", false));
    }

    @Test
    public void rememberMeFillsTheNextLoginScreen() throws Exception {
        LoginScreenActivity a = open(LoginScreenActivity.class, null);
        type(a, R.id.etUserName, "user@mail.example");
        type(a, R.id.etPassword, "secret1");
        a.findViewById(R.id.cbRememberMe).performClick();
        a.findViewById(R.id.btnLogin).performClick();
        // Consumes the start of the home screen, so the login screen opened next is a new
        // instance.
        nextStarted();
        LoginScreenActivity again = open(LoginScreenActivity.class, null);
        // The new screen is filled from the credentials kept when remember-me was ticked.
        assertEquals("user@mail.example", ((EditText) again.findViewById(R.id.etUserName)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void eachRoleIsRoutedToItsScreen() throws Exception {
        // Granted before the loop, so the society admin's login can start the location service
        // checked at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each row pairs an account with the activity its role must reach; the society and dynamic
        // accounts share the dashboard.
        Object[][] roles = {{"society@mail.example", SocietyDashboardActivity.class}, {"dynamic@mail.example", SocietyDashboardActivity.class},
                {"chamber@mail.example", LivePreviewActivity.class}, {"parking@mail.example", HomeScreenActivity.class}};
        for (Object[] r : roles) {
            login((String) r[0], "secret1");
            // The account name is the assertion message, so a failure shows which role went wrong.
            assertEquals(r[0].toString(), ((Class<?>) r[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // the society admin's login starts the location service
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void anOpenScannerUserReachesTheQrReaderOnceTheCameraIsAllowed() throws Exception {
        LoginScreenActivity a = login("scanner@mail.example", "secret1");
        // The scanner login asks for the camera under request code 1112 before it goes on.
        TestSupport.waitUntil(() -> shadowOf(a).getLastRequestedPermission() != null && shadowOf(a).getLastRequestedPermission().requestCode == 1112);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is made in the shadow first and then reported, as the system would do after
        // the user allows it.
        a.onRequestPermissionsResult(1112, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ActivityQrCodeReader.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(prefs("prefBPN").getBoolean("pref_is_open_scanner", false));
    }

    @Test
    public void aFacebookUserTheBackendKnowsIsLoggedIn() throws Exception {
        // This Facebook id is one the backend already knows, so login goes straight through and
        // stores that user's id "10".
        facebookLogin(open(LoginScreenActivity.class, null), "1000000000001", "Fay Book", "fbuser@mail.example");
        assertEquals(HomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("10", prefs("prefBPN").getString("pref_user_UID", ""));
        assertTrue(prefs("prefBPN").getBoolean("pref_isLoginwithFB", false));
    }

    @Test
    public void aNewFacebookUserIsSignedUpFirstAndKnownAsOneWhenLoggingInAgain() throws Exception {
        // An id from nanoTime is new to the backend, which sends the flow through sign-up first.
        String fbId = String.valueOf(System.nanoTime());
        facebookLogin(open(LoginScreenActivity.class, null), fbId, "Ned Newman", "fb" + fbId + "9@mail.example");
        assertEquals(HomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Ned", prefs("prefBPN").getString("pref_fb_firstname", ""));
        assertFalse(prefs("prefBPN").contains("pref_user_password")); // no password is kept on the device
        // A Facebook sign-up sets the change-password flag.
        assertTrue(prefs("prefBPN").getBoolean("pref_is_change_pw", false));
        String uid = prefs("prefBPN").getString("pref_user_UID", "");
        // Plays an expired session: the token is made invalid and the user id and role flags are
        // cleared, so the re-login must restore them.
        prefs("prefBPN").edit().putString("pref_user_Token", "expired").putString("pref_user_UID", "").putBoolean("pref_is_change_pw", false).remove("pref_is_user").commit();
        LoginScreenAuthentication auth = open(LoginScreenAuthentication.class, null);
        // An empty e-mail the second time shows that the Facebook id alone finds the account.
        facebookLogin(auth, fbId, "Ned Newman", "");
        TestSupport.waitUntil(auth::isFinishing);
        // The re-login reaches the same account made at sign-up.
        assertEquals(uid, prefs("prefBPN").getString("pref_user_UID", ""));
        assertTrue(prefs("prefBPN").getBoolean("pref_is_change_pw", false));
        assertTrue(prefs("prefBPN").getBoolean("pref_is_user", false));
    }

    @Test
    public void anExpiredSessionLogsInAgainAndReturnsToTheScreen() throws Exception {
        String email = newUser();
        TestSupport.storeLogin(email, "secret1");
        // The expired token makes the profile save below fail with an authorization error.
        prefs("prefBPN").edit().putString("pref_user_Token", "expired").commit();
        SignUpScreenActivity edit = open(SignUpScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignUpScreenActivity.class).putExtra("isFromEdit", true));
        // Switches the profile screen into edit mode so the fields accept typing.
        edit.findViewById(R.id.tvHeaderEdit).performClick();
        type(edit, R.id.etFirstName, "Anna");
        type(edit, R.id.etLastName, "Lee");
        type(edit, R.id.etMobileNo, "9000000009");
        edit.findViewById(R.id.tvHeaderDone).performClick();
        // Accepting the session-expired dialog starts the re-login screen for a result.
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        Intent relogin = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(LoginScreenAuthentication.class.getName(), relogin.getComponent().getClassName());
        LoginScreenAuthentication auth = open(LoginScreenAuthentication.class, relogin);
        type(auth, R.id.etUserName, email);
        type(auth, R.id.etPassword, "secret1");
        auth.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitUntil(auth::isFinishing);
        assertNotEquals("expired", prefs("prefBPN").getString("pref_user_Token", ""));
        assertFalse(prefs("prefBPN").contains("pref_user_password")); // no password is kept on the device
        // The login screen's result is passed back by hand, since Robolectric does not deliver it
        // between the two activities.
        shadowOf(edit).receiveResult(relogin, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        // The second Done retries the save with the new token, and the edit screen then finishes.
        edit.findViewById(R.id.tvHeaderDone).performClick();
        TestSupport.waitUntil(edit::isFinishing);
        assertEquals("Anna", prefs("prefBPN").getString("pref_user_firstname", ""));
        assertFalse(prefs("prefBPN").contains("pref_user_password")); // no password is kept on the device
    }

    @Test
    public void aReloginFromTheDealsTabKeepsTheUsersRole() throws Exception {
        String email = newUser();
        TestSupport.storeLogin(email, "secret1");
        DealsTestSupport.setUp("India", "Pune-0", "1");
        prefs("prefBPN").edit().putString("pref_user_Token", "expired").commit();
        HomeScreenActivity home = HomeScreenTest.home();
        answer(android.content.DialogInterface.BUTTON_POSITIVE); // "Your session has expired": prefBPN is cleared
        // nextStarted() yields the re-login intent the expired-session dialog started.
        LoginScreenAuthentication auth = open(LoginScreenAuthentication.class, nextStarted());
        type(auth, R.id.etUserName, email);
        type(auth, R.id.etPassword, "secret1");
        auth.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitUntil(auth::isFinishing);
        home.findViewById(R.id.home_screen_iv_footer_profile).performClick();
        // Idles so the profile fragment's transaction runs before its views are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // a plain user's profile tab again hides the business reports
        assertEquals(android.view.View.GONE, home.findViewById(R.id.fragment_profile_rl_report_summary).getVisibility());
        assertEquals(android.view.View.GONE, home.findViewById(R.id.fragment_profile_rl_disbursement).getVisibility());
    }

    @Test
    public void theReloginScreenTakesTheCredentialsOfANewSignUp() throws Exception {
        LoginScreenAuthentication auth = open(LoginScreenAuthentication.class, null);
        auth.findViewById(R.id.btnSignUp).performClick();
        Intent signUp = shadowOf(auth).getNextStartedActivityForResult().intent;
        // The sign-up screen's result carries the new e-mail and password.
        shadowOf(auth).receiveResult(signUp, Activity.RESULT_OK, new Intent().putExtra("userFromSignup", true)
                .putExtra("user_email", "new9@mail.example").putExtra("user_password", "pw1234"));
        // The re-login screen copies the e-mail from the sign-up result into its field.
        assertEquals("new9@mail.example", ((EditText) auth.findViewById(R.id.etUserName)).getText().toString());
    }

    @Test
    public void feedbackIsSentOnlyWithATextAndThanked() throws Exception {
        LoginScreenActivity a = open(LoginScreenActivity.class, null);
        // split with -1 keeps trailing empty parts, so the length is always the number of feedback
        // entries plus one.
        int before = logs("").split("\"Message\":\"Feedback\"", -1).length;
        a.findViewById(R.id.btnFeedback).performClick();
        // Sending with no text must neither thank nor send anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes the text unique, so it can be found in the log.
        String text = "The gate app is quick " + System.nanoTime();
        a.findViewById(R.id.btnFeedback).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil(() -> { try { return logs("").contains(text); } catch (Exception e) { return false; } });
        // Exactly one more feedback entry, so the empty attempt sent nothing.
        assertEquals(before + 1, logs("").split("\"Message\":\"Feedback\"", -1).length);
    }

    /** Taps the Facebook button, then answers as Facebook would: the login callback, then the Graph /me request. */
    @SuppressWarnings("unchecked")
    static void facebookLogin(Activity a, String fbId, String name, String email) throws Exception {
        // The button must start the SDK's login activity for a result; the test answers in its
        // place.
        a.findViewById(R.id.ivFbLogin).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The activity's private callbackmanager field holds the SDK's callback manager.
        Field f = a.getClass().getDeclaredField("callbackmanager");
        f.setAccessible(true);
        // The manager keeps its registered callbacks in a map keyed by request code.
        Field cbs = f.get(a).getClass().getDeclaredField("callbacks");
        cbs.setAccessible(true);
        // Takes the first registered callback, which holds only when the activity registered
        // exactly one.
        Object loginCb = ((Map<Integer, Object>) cbs.get(f.get(a))).values().iterator().next();
        // This field of the registered wrapper holds the activity's own FacebookCallback.
        Field fc = loginCb.getClass().getDeclaredField("val$callback");
        fc.setAccessible(true);
        List<Runnable> graph = new ArrayList<>();
        // Replacing the SDK executor with the list's add queues the Graph request task instead of
        // running it, so no network call is made.
        FacebookSdk.setExecutor(graph::add);
        ((FacebookCallback<LoginResult>) fc.get(loginCb)).onSuccess(new LoginResult(new AccessToken("fb-token", FacebookSdk.getApplicationId(), fbId,
                null, null, null, null, null, null, null), new HashSet<>(), new HashSet<>()));
        // The queued Runnable refers back to its GraphRequestAsyncTask through this field.
        Field task = graph.get(0).getClass().getDeclaredField("this$0");
        task.setAccessible(true);
        Method requests = com.facebook.GraphRequestAsyncTask.class.getDeclaredMethod("getRequests");
        requests.setAccessible(true);
        // The first request of the task's batch is the /me request the activity made.
        GraphRequest me = ((com.facebook.GraphRequestBatch) requests.invoke(task.get(graph.get(0)))).get(0);
        JSONObject user = new JSONObject().put("id", fbId).put("name", name).put("email", email);
        // Completing the callback directly with this JSON plays the Graph answer the activity
        // reads.
        me.getCallback().onCompleted(new GraphResponse(me, null, user.toString(), user));
    }
}
