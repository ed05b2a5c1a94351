/*
 * Signs a user in, either with an email and password typed on this screen or through a Facebook
 * login, and then opens the screen that the account's role flags call for. Each login runs as a
 * chain of AsyncTasks. The login reply is stored in the prefBPN preferences and its role flags are
 * copied into this activity's fields. Those fields decide whether the chain goes on to fetch deal
 * categories and the profile, or jumps straight to a dashboard, scanner or camera screen. The
 * fields userId, IsLoginWithFacebook and the role flags are shared state that the tasks write and
 * later steps read, so the steps depend on the order in which the tasks start each other. Around
 * the login, the activity also asks for runtime permissions, checks that GPS is on, starts an
 * in-app update when the store offers one, and, once a login succeeds, uploads the push token,
 * device id, login time and log entries.
 */
package com.zalbebex.buypassnow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.zalbebex.buypassnow.global.Constant;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.global.Utility;
import com.zalbebex.buypassnow.model.Model_DealCategory;
import com.zalbebex.buypassnow.services.LocationBasedServices;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.face_recognition.LivePreviewActivity;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED;
import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

/**
 * Login screen activity; every network step runs in an inner AsyncTask whose onPostExecute starts
 * the next step on the main thread.
 */
@SuppressLint({"SimpleDateFormat", "CutPasteId"})
public class LoginScreenActivity extends AppCompatActivity {

    // Request code passed to startUpdateFlowForResult; onActivityResult matches on it to tell
    // update results apart from the Facebook results it forwards.
    private final int REQ_CODE_VERSION_UPDATE = 539;
    // Request code for the batch permission request in verifyPermissions;
    // onRequestPermissionsResult matches on it to decide whether to show the settings or retry
    // dialog.
    private static final int MULTIPLE_PERMISSIONS_RESPONSE_CODE = 1;
    private final int REQUEST_READ_PHONE_STATE = 5;
    public boolean mResult;
    public userLoginAPI mUserLoginAPi;
    // Push token read from FirebaseInstanceId in onCreate and read again on each login tap when
    // still null or empty. sendFCMTokenToServer does not use this field; it reads the token from
    // the prefToken preferences.
    public String mStringDevicesUniquFCMToken = "";
    // Raw reply text of the most recent email login, kept as received, whether empty or not.
    public String testResponse;
    public ArrayList<Model_DealCategory> arrayListDealCategory;
    Utility mUtility;
    // Facebook callback registry; onActivityResult hands it every result that is not an update
    // result, which is how the registered FacebookCallback gets called.
    private CallbackManager callbackmanager;
    private LocationManager locationManager;
    // prefBPN holds the session (token, user id, role flags, names); prefBPNRememberMe holds the
    // remembered credentials; prefBPNFilter holds the filter switch set after login; pref_latlang
    // is read for the last stored coordinates.
    private SharedPreferences sharedpreference, sharedpreferenceRememberMe, sharedpreferenceFilter, sharedpreferencesLatlang;
    private Button mBtnLogin, mBtnSignup, mBtnFeedback;
    private ImageView mImgLoginFB, mImageViewFeedBack;
    private TextView mTvForgotPassword;
    private EditText mEtLoginUsername, mEtLoginPassword;
    private CheckBox mCbRememberMe;
    // Filled as a side effect of current_Address; currentaddress is later sent as the LocationName
    // of the login-time call, so it must be set before SendLoginTimeToServer runs.
    private String currentCityName = "", currentCountryName = "", currentaddress = "";
    // Server user id from the latest login reply; empty until a login succeeds, so log calls and
    // the token upload made before then carry an empty id.
    private String userId = "";
    // Role flags copied from the login reply's User object; the routing in both login tasks,
    // callLocationService and getDealCategory reads them to pick the next step.
    private boolean isSociety = false;
    private boolean isCorporate = false;
    private boolean isParkingFlow = false;
    private boolean isDynamic = false;
    private boolean isValet = false;
    private boolean isAdmin = false;

    // Created by checkForAppUpdate in onCreate, which runs before onResume, so
    // checkNewAppVersionState always finds it set.
    private AppUpdateManager appUpdateManager;

    // True while the flow in progress came from Facebook. The constructors of userLoginAPI,
    // userLoginWithFB and userSignupWithFB set it, and the navigation methods and profile task
    // read it, so the task constructed last decides its value.
    private boolean IsLoginWithFacebook = false;

    // Checked and requested in one batch by verifyPermissions. Entries the platform grants at
    // install, such as INTERNET, already report as granted and are never part of the request.
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView, which the platform
        // enforces by throwing if content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Starts the asynchronous store check and also creates appUpdateManager, which onResume
        // relies on.
        checkForAppUpdate();

        mUtility = new Utility(LoginScreenActivity.this);
        // getToken can return null while Firebase has not yet produced a token, which is why both
        // login taps read it again when it is missing.
        mStringDevicesUniquFCMToken = FirebaseInstanceId.getInstance().getToken();

        callbackmanager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login_screen);
        // Runs after setContentView so the system permission dialog appears over the laid-out
        // screen; the answer comes back in onRequestPermissionsResult.
        verifyPermissions(LoginScreenActivity.this);
        mImgLoginFB = findViewById(R.id.ivFbLogin);
        mBtnSignup = findViewById(R.id.btnSignUp);
        mBtnFeedback = findViewById(R.id.btnFeedback);
        mBtnLogin = findViewById(R.id.btnLogin);
        mEtLoginUsername = findViewById(R.id.etUserName);
        mEtLoginPassword = findViewById(R.id.etPassword);
        mTvForgotPassword = findViewById(R.id.tvForgotPassword);
        mCbRememberMe = findViewById(R.id.cbRememberMe);

        sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        sharedpreferenceRememberMe = getSharedPreferences("prefBPNRememberMe", Context.MODE_PRIVATE);
        sharedpreferenceFilter = getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);
        sharedpreferencesLatlang = getSharedPreferences("pref_latlang", Context.MODE_PRIVATE);

        System.out.println("mStringDevicesUniquFCMToken--" + mStringDevicesUniquFCMToken);

        // Fills the form from the remember-me file only when both keys exist. If both values are
        // empty, the fields are cleared; otherwise both values are shown and the box is ticked,
        // even if just one of them is non-empty.
        if (sharedpreferenceRememberMe.contains("pref_saveuseremail") && sharedpreferenceRememberMe.contains("pref_saveuserpassword")) {
            if ((sharedpreferenceRememberMe.getString("pref_saveuseremail", "").equals("")) &&
                    (sharedpreferenceRememberMe.getString("pref_saveuserpassword", "").equals(""))) {
                mEtLoginUsername.setText("");
                mEtLoginPassword.setText("");
            } else {
                mEtLoginUsername.setText(sharedpreferenceRememberMe.getString("pref_saveuseremail", ""));
                mEtLoginPassword.setText(sharedpreferenceRememberMe.getString("pref_saveuserpassword", ""));
                mCbRememberMe.setChecked(true);
            }

        }

        // Coming from sign-up, the new credentials replace anything filled from remember-me,
        // because this block runs after it.
        if (getIntent().getBooleanExtra("userFromSignup", false)) {
            mEtLoginUsername.setText(getIntent().getStringExtra("user_email"));
            mEtLoginPassword.setText(getIntent().getStringExtra("user_password"));
        }
        // Facebook button: with no network it shows the connectivity message; otherwise it opens
        // the Facebook login, whose outcome arrives through the callback registered below.
        mImgLoginFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (mStringDevicesUniquFCMToken == null || mStringDevicesUniquFCMToken.equals("")) {
                    mStringDevicesUniquFCMToken = FirebaseInstanceId.getInstance().getToken();
                }

                Log.d("Image Button", "button Clicked");
                if (!GlobalMethods.isNetworkStatusAvialable(LoginScreenActivity.this)) {

                    GlobalMethods.isNetworkConnection(LoginScreenActivity.this);

                } else {

                    // Read permissions asked of Facebook; the graph request after success reads
                    // only id, name and email.
                    LoginManager.getInstance().logInWithReadPermissions(LoginScreenActivity.this,
                            Arrays.asList("public_profile", "user_friends", "email"));

                }

            }
        });

        // Opens sign-up as a plain registration, with every entry-mode flag false.
        mBtnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signupIntent = new Intent(LoginScreenActivity.this, SignUpScreenActivity.class);
                signupIntent.putExtra("isFromAuthentication", false);
                signupIntent.putExtra("isFromFB", false);
                signupIntent.putExtra("isFromEdit", false);
                startActivity(signupIntent);
            }
        });

        mBtnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.showFeedBackDialog(LoginScreenActivity.this);
            }
        });

        mTvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgotIntent = new Intent(LoginScreenActivity.this, ForgotPasswordActivity.class);
                startActivity(forgotIntent);
            }
        });

        // Checks run in this order and stop at the first failure: empty email, empty password,
        // email format, network. The failing field gets focus and an error message.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mStringDevicesUniquFCMToken == null || mStringDevicesUniquFCMToken.equals("")) {
                    mStringDevicesUniquFCMToken = FirebaseInstanceId.getInstance().getToken();
                }

                String stringEmail = mEtLoginUsername.getText().toString().trim();
                if (!GlobalMethods.isEmpty(mEtLoginUsername)) {
                    if (!GlobalMethods.isEmpty(mEtLoginPassword)) {

                        if (GlobalMethods.validEmail(stringEmail)) {
                            if (!GlobalMethods.isNetworkStatusAvialable(LoginScreenActivity.this)) {
                                GlobalMethods.isNetworkConnection(LoginScreenActivity.this);
                            } else {

                                // Remember-me is saved before the request is sent, so it reflects
                                // what was typed even if the login then fails.
                                SharedPreferences.Editor editor = sharedpreferenceRememberMe.edit();

                                if (mCbRememberMe.isChecked()) {
                                    editor.putString("pref_saveuseremail", mEtLoginUsername.getText().toString().trim());
                                    editor.putString("pref_saveuserpassword", mEtLoginPassword.getText().toString().trim());
                                    editor.commit();
                                } else {
                                    // clear removes every key in the remember-me file, so an
                                    // unticked box also forgets earlier credentials.
                                    editor.clear();
                                    editor.commit();
                                }

                                new userLoginAPI(mEtLoginUsername.getText().toString().trim(), mEtLoginPassword.getText().toString().trim()).execute(null, null, null);
                            }
                        } else {
                            mEtLoginUsername.requestFocus();
                            mEtLoginUsername.setError(getString(R.string.login_screen_str_enter_valid_email));
                        }
                    } else {
                        mEtLoginPassword.requestFocus();
                        mEtLoginPassword.setError(getString(R.string.login_screen_str_enter_password));
                    }
                } else {
                    mEtLoginUsername.requestFocus();
                    mEtLoginUsername.setError(getString(R.string.login_screen_str_enter_email));
                }
            }
        });

        // Ends any Facebook session left from before, so the button always starts a new login
        // instead of reusing a stored token.
        LoginManager.getInstance().logOut();

        // On success, the profile is read from the Graph API and passed to userLoginWithFB; cancel
        // and error only print to standard output, so the user sees no message.
        LoginManager.getInstance().registerCallback(callbackmanager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {


                        // Asks for the signed-in user's own profile with the access token the
                        // login returned; the callback below runs once the asynchronous request
                        // finishes.
                        final GraphRequest req = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(final JSONObject object, GraphResponse response) {
                                // A Graph error shows the generic failure toast and stops here; no
                                // server login is attempted.
                                if (response.getError() != null) {
                                    System.out.println("-----ERROR");
                                    Toast.makeText(LoginScreenActivity.this, getResources().getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_LONG).show();
                                } else {
                                    System.out.println("----Success2");
                                    String jsonresult = String.valueOf(object);
                                    System.out.println("-----Result" + jsonresult);

                                    try {
                                        // Parses a copy of the reply text; a missing id makes
                                        // getString throw, and the catch below shows the failure
                                        // toast.
                                        JSONObject jsonObject = new JSONObject(object.toString());
                                        String mStringFacebbokID = "", mStringFacebbokFirstName = "",
                                                mStringFacebbokLastName = "", mStringFacebbokEmail = "", mStringFacebookMobileNumber = "";
                                        if (jsonObject.getString("id") != null) {
                                            mStringFacebbokID = jsonObject.getString("id");
                                        }
                                        // Splits the full name into first and last name
                                        if (!jsonObject.optString("name").equalsIgnoreCase("")) {
                                            // Splits on single spaces: "Ana Maria Lopez" gives
                                            // first name "Ana" and last name "Maria Lopez"
                                            // (everything after the first space), while "Ana"
                                            // alone gives first name "Ana" and an empty last name.
                                            String[] arr_Name = jsonObject.optString("name").split(" ");
                                            mStringFacebbokFirstName = arr_Name[0];
                                            if (arr_Name.length > 1) {
                                                mStringFacebbokLastName = jsonObject.optString("name").substring(jsonObject.optString("name").indexOf(" ") + 1);
                                            } else {
                                                mStringFacebbokFirstName = jsonObject.optString("name");
                                                mStringFacebbokLastName = "";
                                            }

                                        }
                                        // Email stays empty when Facebook does not return one, for
                                        // example when the user declined that permission.
                                        if (jsonObject.has("email") && jsonObject.getString("email") != null && !jsonObject.getString("email").equalsIgnoreCase("")) {
                                            mStringFacebbokEmail = jsonObject.getString("email");
                                        }


                                        System.out.println("mStringFacebbokID-" + mStringFacebbokID);
                                        System.out.println("mStringFacebbokFirstName-" + mStringFacebbokFirstName);
                                        System.out.println("mStringFacebbokLastName-" + mStringFacebbokLastName);
                                        System.out.println("mStringFacebbokEmail-" + mStringFacebbokEmail);
                                        System.out.println("mStringFacebookMobileNumber-" + mStringFacebookMobileNumber);
                                        System.out.println("LoginSuccess");

                                        // Mobile number is always sent empty here, because nothing
                                        // above assigns it.
                                        new userLoginWithFB(mStringFacebbokEmail, mStringFacebbokID, mStringFacebbokFirstName, mStringFacebbokLastName, mStringFacebookMobileNumber).execute(null, null, null);



                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(LoginScreenActivity.this, getResources().getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                        // Limits the Graph reply to id, name and email; executeAsync runs it off
                        // the main thread.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        req.setParameters(parameters);
                        req.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        System.out.println("----cancel");
                    }
                    @Override
                    public void onError(FacebookException exception) {
                        System.out.println("----error" + exception.toString());
                    }
                });
    }

    // Opens the installed app with the given package name, or, when it has no launch intent, opens
    // its store page through a market URI. NEW_TASK lets a non-activity context start it.
    private void startNewActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Requests every permission from PERMISSIONS_STORAGE that is not granted yet
    public static boolean verifyPermissions(Activity activity) {
        // Gathers only the permissions not yet granted; for example, with only CAMERA and
        // READ_PHONE_STATE missing, the request contains just those two.
        ArrayList<String> permissionList = new ArrayList<>();
        for (String permission : PERMISSIONS_STORAGE) {

            int permissionCheck = ActivityCompat.checkSelfPermission(activity, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        // false means a request was started and the answer is still to come; true means nothing
        // was missing.
        if (!permissionList.isEmpty()) {//Not empty
            String[] newPermissionStr = new String[permissionList.size()];
            for (int i = 0; i < newPermissionStr.length; i++) {
                newPermissionStr[i] = permissionList.get(i);
            }
            if (newPermissionStr.length > 0) {
                ActivityCompat.requestPermissions(activity, newPermissionStr, MULTIPLE_PERMISSIONS_RESPONSE_CODE);
            }

            return false;
        }
        return true;
    }

    // Revokes the app's Facebook permissions, then logs out once that request completes. It
    // returns at once when there is no current token.
    public void disconnectFromFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }
        System.out.println("LoginActivity disconnectFromFacebook() Called. Logged In");

        // DELETE on /me/permissions/ removes the app's grants on Facebook's side; logOut inside
        // the callback clears the local session only after that call finishes, whatever its
        // result.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {
                        LoginManager.getInstance().logOut();
                    }
                }).executeAsync();
    }

    // Returns true when the GPS provider is on. Otherwise it shows a dialog that cannot be
    // cancelled and returns false straight away, without waiting for the answer.
    public boolean showGPSConnection() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Allow opens the system location settings; on return, onResume runs this check again.
            builder.setMessage("Allow BuyPassNow to access your location even when you are not using the app?")
                    .setCancelable(false)
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent gpsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            startActivity(gpsIntent);
                            dialog.cancel();
                        }
                    });
            // Don't Allow ends the whole process with System.exit(0), so the app cannot be used
            // with GPS off.
            builder.setNegativeButton("Don’t Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    System.exit(0);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            return false;
        }
    }

    // Runs on every return to the screen: it resumes an interrupted immediate update, then checks
    // GPS, which can bring the dialog back after settings are left.
    @Override
    public void onResume() {
        super.onResume();
        checkNewAppVersionState();
        LoginScreenActivity.this.showGPSConnection();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Runs the normal email login task with fixed test credentials.
    public void checkIfLoginTest() {
        new userLoginAPI("tester@mail.example", "123").execute(null, null, null);
    }

    // Starts LocationBasedServices, using startForegroundService on API 26 and up and startService
    // below. For non-parking society or corporate users it then resolves the address and continues
    // to the dashboard.
    private void callLocationService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(LoginScreenActivity.this, LocationBasedServices.class));
        } else {
            startService(new Intent(LoginScreenActivity.this, LocationBasedServices.class));
        }
        // The same condition guards the dashboard step inside getCurrentAddressBasedOnLocation.
        // getDealCategory uses the opposite condition, so its onPostExecute resolves the address
        // exactly once.
        if (!isParkingFlow && (isSociety || isCorporate)) {
            getCurrentAddressBasedOnLocation();
        }

    }

    // Last step of the parking/user flow, reached from the profile task after pref_isLogin has
    // been stored. It saves the device id, uploads the push token and opens the home screen.
    private void goToHomeScreen() {
        final String androidID = getAndroidDeviceId();

        SharedPreferences.Editor editor = sharedpreference.edit();
        editor.putString("pref_android_id", androidID);
        editor.commit();

        sendFCMTokenToServer();
        Intent intentMainActivity = new Intent(LoginScreenActivity.this, HomeScreenActivity.class);
        intentMainActivity.putExtra("isFromNotification", "false");
        // NEW_TASK with CLEAR_TASK removes this login screen from the back stack, so Back from
        // home does not return here.
        intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentMainActivity);

    }

    // Destination for society, corporate and dynamic users. It closes the progress dialog, logs
    // the login, saves the device id and login flags, and opens the society dashboard as a new
    // task.
    private void goToSocietyDashboard() {

        sendFCMTokenToServer();

        GlobalMethods.dismissProgress();

        GlobalMethods.callLogAPI(userId, true, true, "Login", "User logged in successfully", "User logged in successfully for Residential/Visitor");

        final String androidID = getAndroidDeviceId();

        SharedPreferences.Editor editor = sharedpreference.edit();
        editor.putString("pref_android_id", androidID);
        // The Facebook flag is only ever set to true here; a false value never overwrites an
        // earlier true.
        if (IsLoginWithFacebook) {
            editor.putBoolean("pref_isLoginwithFB", true);
        }
        // pref_isLogin is saved before the next screen starts, so it reads a logged-in session.
        editor.putBoolean("pref_isLogin", true);
        editor.commit();

        Intent intentSocietyMainActivity = new Intent(LoginScreenActivity.this, SocietyDashboardActivity.class);
        intentSocietyMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentSocietyMainActivity);

    }

    // Destination for chamber accounts; it does the same saves and logging as the society route,
    // then opens the live camera preview screen.
    private void goToLivePreviewActivity() {

        sendFCMTokenToServer();

        GlobalMethods.dismissProgress();

        GlobalMethods.callLogAPI(userId, true, true, "Login", "User logged in successfully", "User logged in successfully for Chamber");

        final String androidID = getAndroidDeviceId();

        SharedPreferences.Editor editor = sharedpreference.edit();
        editor.putString("pref_android_id", androidID);
        if (IsLoginWithFacebook) {
            editor.putBoolean("pref_isLoginwithFB", true);
        }
        editor.putBoolean("pref_isLogin", true);
        editor.commit();

        Intent intentLivePreviewMainActivity = new Intent(LoginScreenActivity.this, LivePreviewActivity.class);
        intentLivePreviewMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentLivePreviewMainActivity);

    }

    // Destination for scanner accounts. The push token is sent at once, but the screen only opens
    // once camera permission is held.
    private void goToScannerActivity() {

        sendFCMTokenToServer();

        if (checkCameraPermission()) {
            GlobalMethods.dismissProgress();

            SharedPreferences.Editor editor = sharedpreference.edit();
            if (IsLoginWithFacebook) {
                editor.putBoolean("pref_isLoginwithFB", true);
            }
            editor.putBoolean("pref_isLogin", true);
            editor.commit();

            Intent intentSocietyMainActivity = new Intent(LoginScreenActivity.this, ActivityQrCodeReader.class);
            intentSocietyMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentSocietyMainActivity);

        } else {
            // Without camera permission it asks for it under 1112 and leaves the progress dialog
            // up; onRequestPermissionsResult calls this method again if the first result is
            // granted.
            ActivityCompat.requestPermissions(LoginScreenActivity.this, new String[]{Manifest.permission.CAMERA}, 1112);
        }
    }

    // True only when CAMERA is granted to this process.
    private boolean checkCameraPermission() {
        return LoginScreenActivity.this.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    // Same as the society dashboard route but without saving the device id, and with a Visitor
    // Management log message.
    private void goToVisitorDashboard() {

        sendFCMTokenToServer();

        GlobalMethods.dismissProgress();


        SharedPreferences.Editor editor = sharedpreference.edit();
        if (IsLoginWithFacebook) {
            editor.putBoolean("pref_isLoginwithFB", true);
        }
        editor.putBoolean("pref_isLogin", true);
        editor.commit();

        GlobalMethods.callLogAPI(userId, true, true, "Login", "User logged in successfully", "User logged in successfully for Visitor Management");

        Intent intentSocietyMainActivity = new Intent(LoginScreenActivity.this, SocietyDashboardActivity.class);
        intentSocietyMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentSocietyMainActivity);


    }

    // Posts the stored push token with the current userId and logs the outcome; it relies on
    // userId already being set by a login reply.
    private void sendFCMTokenToServer() {
        ApiService apiService = ApiUtils.getApiService();
        // The token comes from the prefToken file under Constant.PREF_DEVICE_TOKEN and is sent
        // empty when that key is absent.
        SharedPreferences preferences = getSharedPreferences("prefToken", MODE_PRIVATE);

        JsonObject json = new JsonObject();
        json.addProperty("UserId", userId);
        json.addProperty("TokenId", preferences.getString(Constant.PREF_DEVICE_TOKEN, ""));

        apiService.sendTokenToServer(json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Counts as sent only with HTTP 200 and a body equal to "Done", ignoring case; any
                // other reply and any transport failure are both logged as not sent.
                if (response.isSuccessful() && response.code() == 200 && "Done".equalsIgnoreCase(response.body())) {
                    GlobalMethods.callLogAPI(userId, true, true, "Login", "FCM token sent to server successfully", "FCM token sent to server successfully");
                } else {
                    GlobalMethods.callLogAPI(userId, false, true, "Login", "FCM token not sent to server", "FCM token noy sent to server, API failed");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                GlobalMethods.callLogAPI(userId, false, true, "Login", "FCM token not sent to server", "FCM token noy sent to server, API failed");
            }
        });
    }

    // Returns ANDROID_ID on API 29 and up. Below that it returns the telephony device id, or
    // ANDROID_ID when that is null. If either call throws, it returns an empty string.
    private String getAndroidDeviceId() {
        String androidID = "";
        // On API 26 and up without READ_PHONE_STATE, this only logs the denial; the lookup below
        // still runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            GlobalMethods.callLogAPI(userId, false, true, "Login", "User denied READ_PHONE_STATE permission", "User denied READ_PHONE_STATE permission on device having OS version Nougat(25) and above so device id is not captured");
            Log.e("Login", "READ_PHONE_STATE permission not granted");
        }
        Log.e("ID: ", androidID);
        try {
            // On API 29 and up the telephony id is not read at all; ANDROID_ID is used instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                androidID = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                // getDeviceId can throw a SecurityException when READ_PHONE_STATE is missing; the
                // catch below logs it and androidID stays empty.
                final TelephonyManager mTelephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (mTelephony.getDeviceId() != null) {
                    androidID = mTelephony.getDeviceId();
                } else {
                    androidID = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            }
            // Only a non-empty id is logged as a success.
            if (!TextUtils.isEmpty(androidID)) {
                GlobalMethods.callLogAPI(userId, true, true, "Login", "Device id obtained successfully", "DeviceId: " + androidID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GlobalMethods.callLogAPI(userId, false, true, "Login", "Exception occurred while getting device id", "Exception: " + e.getMessage());
        }
        Log.e("ID: ", androidID);
        return androidID;
    }

    // Resolves the stored coordinates to an address. For non-parking society or corporate users it
    // then sends the login time and opens the dashboard.
    private void getCurrentAddressBasedOnLocation() {
        // A missing key defaults to "0.00", and an exact "0.00" counts as no fix. For example,
        // "12.97"/"77.59" is geocoded, while a stored "0.00" latitude skips the lookup and
        // currentaddress keeps its last value.
        String updatedLatitude = sharedpreferencesLatlang.getString("updatedLatitude", "0.00");
        String updatedLongitude = sharedpreferencesLatlang.getString("updatedLongitude", "0.00");
        if ((updatedLatitude != null && !updatedLatitude.equalsIgnoreCase("0.00") && updatedLongitude != null && !updatedLongitude.equalsIgnoreCase("0.00"))) {
            currentaddress = current_Address(Double.parseDouble(updatedLatitude), Double.parseDouble(updatedLongitude));
            if (currentaddress != null && !currentaddress.equals("")) {
                Log.e("Current Address", " " + currentaddress);
            }
        }
        // For parking or user flows this step only sets currentaddress; their login time is sent
        // later by getUserProfileDetailsAPI, after the profile reply.
        if (!isParkingFlow && (isSociety || isCorporate)) {
            new SendLoginTimeToServer().execute();
            goToSocietyDashboard();
        }

    }

    // Geocodes one point into a single line built as "address line, city, state, postal code,
    // country"; any missing part appears as "null" through string concatenation.
    private String current_Address(double latitude1, double longitude1) {
        final Geocoder[] geocoder = {new Geocoder(LoginScreenActivity.this, Locale.getDefault())};
        String currentaddress = null;
        List<Address> addresses1 = null;
        try {
            // Asks for at most one result; an IOException (for example, no network for the
            // geocoder) makes the method return null.
            addresses1 = geocoder[0].getFromLocation(latitude1, longitude1, 1);
            if (addresses1 != null && !addresses1.isEmpty()) {
                currentaddress = addresses1.get(0).getAddressLine(0);
                currentCityName = addresses1.get(0).getLocality();
                String currentStateName = addresses1.get(0).getAdminArea();
                currentCountryName = addresses1.get(0).getCountryName();
                String currentPincode = addresses1.get(0).getPostalCode();
                String currentHouseNo = addresses1.get(0).getFeatureName();
                // For example, line "12 Main St", city "Springfield", state "State", postal code
                // "12345", country "Country" gives "12 Main St, Springfield, State, 12345,
                // Country".
                currentaddress = currentaddress + ", " + currentCityName + ", " + currentStateName + ", " + currentPincode + ", " + currentCountryName;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return currentaddress;
    }

    // Update results are logged and, unless accepted, lead to the forced update dialog. Every
    // other result, including the settings screen opened with 1000, goes to the Facebook callback
    // manager.
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            if (resultCode != RESULT_OK) {
                Log.d("Update failed Res code:", String.valueOf(resultCode));
                // Cancelling and failing are logged separately, but both end in alertUpdateApp, so
                // a declined update keeps coming back.
                if (resultCode == RESULT_CANCELED) {
                    GlobalMethods.callLogAPI(userId, false, true, "App Update", "User canceled update in LoginScreenActivity", "User canceled update");
                } else if (resultCode == RESULT_IN_APP_UPDATE_FAILED) {
                    GlobalMethods.callLogAPI(userId, false, true, "App Update", "Update canceled due to some error in LoginScreenActivity", "Update canceled due to some error");
                }

                alertUpdateApp();
            } else {
                GlobalMethods.callLogAPI(userId, true, true, "App Update", "User accepted update in LoginScreenActivity", "Updating app");
            }
        } else {
            // The Facebook login returns through onActivityResult, so without this forwarding the
            // registered callback would never fire.
            callbackmanager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    // Dialog with a single Update button that cannot be dismissed; the button runs
    // checkForAppUpdate again.
    public void alertUpdateApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.update_app_alert_title));
        builder.setMessage(getString(R.string.update_app_alert_msg))
                .setCancelable(false)
                .setPositiveButton(this.getString(R.string.update), (dialog, id) -> checkForAppUpdate());

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Creates a new update manager on each call and starts an immediate update only when the store
    // reports an update available and allows the immediate type; otherwise it does nothing.
    private void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(LoginScreenActivity.this);

        // Checks that the platform will allow the specified type of update.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {

                    startAppUpdateImmediate(appUpdateInfo);
                }

            }
        });
    }

    // Starts the store's full-screen update flow; the result returns to onActivityResult under
    // REQ_CODE_VERSION_UPDATE.
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        // Request the update.
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    IMMEDIATE,
                    // The current activity making the update request.
                    LoginScreenActivity.this,
                    // Include a request code to later monitor this update request.
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    // Called from onResume; restarts the immediate flow when an update this app started is still
    // in progress, for example after the user left the update screen.
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            if (appUpdateInfo.updateAvailability()
                                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                //If an in-app update is already running, resume the update.
                                startAppUpdateImmediate(appUpdateInfo);
                            }
                        });
    }

    // Shows a message in a dialog that only its OK button closes.
    public void showAlertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Handles two request codes: 1112 for the scanner camera request, and
    // MULTIPLE_PERMISSIONS_RESPONSE_CODE for the batch from verifyPermissions.
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // A grant under 1112 re-enters goToScannerActivity, which now finds the camera allowed and
        // opens the scanner.
        if (requestCode == 1112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goToScannerActivity();
        }

        if (requestCode == MULTIPLE_PERMISSIONS_RESPONSE_CODE) {

            // Only the first entry of the batch is looked at; if it is granted, nothing more
            // happens, whatever the other results were.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                // With no rationale to show for the first permission after a denial, as happens
                // when further prompts are suppressed, the user is sent to the app's system
                // settings page instead.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        && !shouldShowRequestPermissionRationale(permissions[0])) {
                    // user has checked the box "never ask again" so show dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginScreenActivity.this);
                    builder.setTitle("Change Permissions in Settings");
                    builder.setMessage("\nClick SETTINGS to Manually Set\n"
                            + "Permissions to use Location Feature")
                            .setCancelable(false)
                            .setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //Triggers System Application Settings Activity
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.parse("package:" + getPackageName()));
                                    // Started for a result under 1000; that result reaches
                                    // onActivityResult and is passed on to the Facebook callback
                                    // manager.
                                    startActivityForResult(intent, 1000);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)) {

                    // When fine location is still denied, RETRY restarts this activity, which runs
                    // verifyPermissions again from onCreate, and EXIT finishes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginScreenActivity.this);
                    builder.setTitle("Permission!!");
                    builder.setMessage("Click RETRY to Set Permissions to Allow"
                            + "\n\nClick EXIT to close the App")
                            .setCancelable(false)
                            .setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent refresh = new Intent(LoginScreenActivity.this, LoginScreenActivity.class);
                                    refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(refresh);

                                }
                            })
                            .setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LoginScreenActivity.this.finish();
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }
    }

    // Registers a Facebook user who has no account yet. userLoginWithFB starts it when the login
    // reply is empty, passing the Facebook id as the password.
    class userSignupWithFB extends AsyncTask<Void, Void, String> {
        String fbresponse = "";
        private String email, firstname, lastname, password;

        public userSignupWithFB(String email, String password, String firstname, String lastname) {
            this.email = email;
            this.password = password;
            this.firstname = firstname;
            this.lastname = lastname;
            // Marks the flow as Facebook so the later navigation and profile steps store
            // Facebook-specific keys.
            IsLoginWithFacebook = true;
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("Email", this.email);
                jsonObject.put("Password", this.password);
                jsonObject.put("Firstname", this.firstname);
                jsonObject.put("Lastname", this.lastname);
                // Blocking POST of email, password and names to the sign-up endpoint; it runs here
                // in doInBackground, off the main thread.
                fbresponse = Function.performPostCall("https://service.example/api/signup", jsonObject);
                Log.e("json object", jsonObject.toString());
                Log.e("URL", "https://service.example/api/signup");
                return fbresponse;
            } catch (JSONException e) {
                e.printStackTrace();

            }

            Log.e("userresponse", fbresponse);

            return fbresponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                Log.d("Response--", result);

                // A null Message means success: the reply carries a User object and a Token. Any
                // present Message is treated as an error.
                if (result != null && !result.equals("")) {

                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.isNull("Message")) {
                        JSONObject jsonObjectUser = jsonObject.getJSONObject("User");

                        String userToken = jsonObject.getString("Token");
                        SharedPreferences.Editor editor = sharedpreference.edit();
                        editor.putString("pref_fb_firstname", firstname);
                        editor.putString("pref_fb_lastname", lastname);
                        editor.putString("pref_fb_email", jsonObjectUser.getString("Email"));
                        // The value stored as pref_fb_id is the password argument, which is the
                        // Facebook id passed in by userLoginWithFB.
                        editor.putString("pref_fb_id", password);
                        editor.putString("pref_user_Token", userToken);
                        editor.putString("pref_user_UID", jsonObjectUser.getString("UserId"));
                        userId = jsonObjectUser.getString("UserId");
                        editor.commit();
                        GlobalMethods.hide_keyboard(LoginScreenActivity.this);
                        // Continues like a parking/user login: deal categories, then the profile,
                        // then the home screen, using the email the server returned.
                        new getDealCategory(jsonObjectUser.getString("Email")).execute(null, null, null);


                    } else {
                        // Only the server's generic error text gets a toast; for other messages
                        // the progress dialog just closes silently.
                        if (jsonObject.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(LoginScreenActivity.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_LONG).show();
                        }
                        GlobalMethods.dismissProgress();
                    }

                } else {
                    Toast.makeText(LoginScreenActivity.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_LONG).show();
                    GlobalMethods.dismissProgress();
                }

            } catch (JSONException e) {

                e.printStackTrace();
                GlobalMethods.dismissProgress();
            }

        }
    }

    // Logs in with a Facebook profile. An empty reply is taken to mean no account exists and hands
    // over to userSignupWithFB; otherwise the reply is stored and routed the same way as an email
    // login.
    class userLoginWithFB extends AsyncTask<Void, Void, String> {
        String _email = "", _facebookID = "", _firstname = "", _lastname = "", userresponse = "", _mob = "";

        public userLoginWithFB(String mAddress, String mFBID, String mFirstName,
                               String mLastName, String mMobileNo) {
            this._email = mAddress;
            this._facebookID = mFBID;
            this._firstname = mFirstName;
            this._lastname = mLastName;
            this._mob = mMobileNo;
            // Marks the flow as Facebook for every later step, even if this login fails.
            IsLoginWithFacebook = true;
        }

        protected String doInBackground(Void... arg0) {
            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject.put("FacebookId", this._facebookID);
                jsonObject.put("Firstname", this._firstname);
                jsonObject.put("Lastname", this._lastname);
                jsonObject.put("MobileNo", this._mob);
                jsonObject.put("Email", this._email);
                // IsFacebook true and Password set to the Facebook id tell the same login endpoint
                // that the email task uses to treat this as a Facebook login.
                jsonObject.put("IsFacebook", true);
                jsonObject.put("Password", this._facebookID);

                Log.e("json object", jsonObject.toString());

                userresponse = Function.performPostCall("https://service.example/api/login", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                GlobalMethods.dismissProgress();
            }
            return userresponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up across the whole chain and is closed by whichever route or error
            // ends it.
            GlobalMethods.showProgress(LoginScreenActivity.this, getString(R.string.login_screen_str_loggin));

        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject jsonObjectUser;
            Log.d("Response--", result);

            // Empty or null is not treated as an error here: it goes to sign-up. Any non-empty
            // reply is parsed as a login reply.
            if (result != null && !result.equals("")) {
                Log.d("Responsesss", "not empty");
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // getJSONObject and getBoolean throw JSONException when a key is missing,
                    // which sends the whole reply to the catch at the end.
                    jsonObjectUser = jsonObject.getJSONObject("User");

                    String userToken = jsonObject.getString("Token");
                    SharedPreferences.Editor editor = sharedpreference.edit();
                    editor.putString("pref_fb_firstname", _firstname);
                    editor.putString("pref_fb_lastname", _lastname);
                    editor.putString("pref_fb_email", _email);
                    editor.putString("pref_fb_id", _facebookID);

                    editor.putString("pref_user_UID", jsonObjectUser.getString("UserId"));

                    userId = jsonObjectUser.getString("UserId");

                    editor.putString("pref_user_Token", userToken);
                    // The required role keys, from IsParkingFlow to IsOpenScanner, are read with
                    // getBoolean or getString, so a reply missing any one of them stores nothing,
                    // because commit is never reached.
                    editor.putBoolean("pref_is_parking_flow", jsonObjectUser.getBoolean("IsParkingFlow"));
                    editor.putBoolean("pref_is_admin", jsonObjectUser.getBoolean("IsAdmin"));
                    editor.putBoolean("pref_is_society", jsonObjectUser.getBoolean("IsSociety"));
                    editor.putBoolean("pref_is_dynamic", jsonObjectUser.getBoolean("IsDynamic"));
                    editor.putBoolean("pref_is_corporate", jsonObjectUser.getBoolean("IsCorporate"));
                    editor.putBoolean("pref_is_super_admin", jsonObjectUser.getBoolean("IsSuperAdmin"));
                    editor.putBoolean("pref_is_bluetooth", jsonObjectUser.getBoolean("IsBluetooth"));
                    editor.putBoolean("pref_is_user", jsonObjectUser.getBoolean("IsUser"));
                    editor.putBoolean("pref_is_pin", jsonObjectUser.getBoolean("IsPin"));
                    editor.putBoolean("pref_is_qr_code", jsonObjectUser.getBoolean("IsQrCode"));
                    editor.putBoolean("pref_is_otp", jsonObjectUser.getBoolean("IsOTP"));
                    editor.putString("pref_user_name", jsonObjectUser.getString("UserName"));
                    editor.putString("pref_mobile_number", jsonObjectUser.getString("MobileNo"));
                    editor.putBoolean("pref_is_open_scanner", jsonObjectUser.getBoolean("IsOpenScanner"));

                    // IsValet is optional; when it is absent, both the field and the stored value
                    // keep whatever they held before.
                    if (jsonObjectUser.has("IsValet")) {
                        isValet = jsonObjectUser.getBoolean("IsValet");
                        editor.putBoolean("pref_is_valet", isValet);
                    }

                    if (jsonObjectUser.has("IsMeetingRoomAccess")) {
                        editor.putBoolean("pref_is_meeting_room_access", jsonObjectUser.getBoolean("IsMeetingRoomAccess"));
                    }
                    // When IsChamber is present, ChamberId and TabName must be present too, or the
                    // read throws.
                    if (jsonObjectUser.has("IsChamber")) {
                        editor.putBoolean("pref_is_chamber", jsonObjectUser.getBoolean("IsChamber"));
                        editor.putString("pref_chamber_id", jsonObjectUser.getString("ChamberId"));
                        editor.putString("pref_tab_name", jsonObjectUser.getString("TabName"));
                    }

                    if (jsonObjectUser.has("IsPaymentLink")) {
                        editor.putBoolean("pref_is_payment_link", jsonObjectUser.getBoolean("IsPaymentLink"));
                    }

                    // optString returns "" for a missing key, so the account id is only written
                    // when the reply has a non-empty one.
                    if (jsonObjectUser.optString("AccountId") != null && !jsonObjectUser.optString("AccountId").equalsIgnoreCase("")) {
                        editor.putString("pref_account_id", jsonObjectUser.optString("AccountId"));
                    }

                    // Stored under the Facebook-specific key pref_fb_business_account_id; the
                    // profile step writes pref_business_account_id separately.
                    if (jsonObjectUser.optString("BusinessAccountID") != null && !jsonObjectUser.optString("BusinessAccountID").equalsIgnoreCase("")) {
                        editor.putString("pref_fb_business_account_id", jsonObjectUser.optString("BusinessAccountID"));
                    }

                    editor.commit();
                    GlobalMethods.hide_keyboard(LoginScreenActivity.this);

                    // The flags are copied into fields after commit, so the routing below and
                    // callLocationService and getDealCategory read the same values that were
                    // stored.
                    isParkingFlow = jsonObjectUser.getBoolean("IsParkingFlow");
                    isAdmin = jsonObjectUser.getBoolean("IsAdmin");
                    isSociety = jsonObjectUser.getBoolean("IsSociety");
                    isCorporate = jsonObjectUser.getBoolean("IsCorporate");
                    isDynamic = jsonObjectUser.getBoolean("IsDynamic");

                    // First match wins. Parking or valet goes to categories, then profile, then
                    // home. Society or corporate admins start location, resolve the address, then
                    // open the dashboard; non-admins open the dashboard directly. Then come
                    // dynamic, scanner, chamber and plain user, in that order.
                    if (isParkingFlow || isValet) {
                        new getDealCategory(_email).execute(null, null, null);
                    } else if (isSociety || isCorporate) {
                        if (isAdmin) {
                            callLocationService();
                        } else {
                            goToSocietyDashboard();
                        }
                    } else if (isDynamic) {
                        goToSocietyDashboard();
                    } else if (jsonObjectUser.getBoolean("IsOpenScanner")) {
                        goToScannerActivity();
                    } else if (jsonObjectUser.getBoolean("IsChamber")) {
                        goToLivePreviewActivity();
                    } else if (jsonObjectUser.getBoolean("IsUser") || (isAdmin && jsonObjectUser.getBoolean("IsUser"))) {
                        new getDealCategory(_email).execute(null, null, null);
                    } else {
                        GlobalMethods.dismissProgress();
                    }

                } catch (JSONException e) {
                    GlobalMethods.hide_keyboard(LoginScreenActivity.this);
                    GlobalMethods.dismissProgress();
                    e.printStackTrace();
                }
            } else {
                Log.d("Responsesass", "empty");
                // The Facebook id goes in as the sign-up password, so a later Facebook login can
                // send the same id as its password.
                new userSignupWithFB(_email, _facebookID, _firstname, _lastname).execute(null, null, null);
            }
        }
    }

    // Fetches deal categories, then starts location and address resolution and the profile
    // request. It is the shared middle step of the parking, valet and user flows.
    class getDealCategory extends AsyncTask<Void, Void, String> {

        String email;

        public getDealCategory(String userEmail) {
            this.email = userEmail;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Plain GET without the session token; its result is stored as given.
            String fbresponse = Function.performGETCall("https://service.example/api/deals/categories");
            Log.d("URL", "https://service.example/api/deals/categories");

            return fbresponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The two address calls use opposite conditions. Example: isParkingFlow false and
            // isSociety true means callLocationService resolves the address and opens the
            // dashboard, and the second call is skipped; isParkingFlow true means only the second
            // call resolves it.
            callLocationService();
            if (isParkingFlow || !(isSociety || isCorporate)) {
                getCurrentAddressBasedOnLocation();
            }

            Log.d("Response--", result);

            // The raw categories text is cached only when non-empty; an empty reply keeps any
            // earlier cached copy.
            if (result != null && !result.equals("")) {
                SharedPreferences.Editor editor = sharedpreference.edit();
                editor.putString("pref_deal_category", result);
                editor.commit();


            }
            // The profile request runs whether or not the categories arrived.
            new getUserProfileDetailsAPI(email).execute(null, null, null);
        }
    }

    // Email and password login. Its onPostExecute stores the session and roles through
    // saveUserRole, then routes exactly as the Facebook login does.
    @SuppressLint("StaticFieldLeak")
    public class userLoginAPI extends AsyncTask<Void, Void, String> {
        String userresponse = "";
        private String email, password;

        public userLoginAPI(String email, String password) {
            this.email = email;
            this.password = password;
            // Clears the Facebook marker so later steps store the email-login keys.
            IsLoginWithFacebook = false;
        }

        protected String doInBackground(Void... arg0) {

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("Email", this.email);
                jsonObject.put("Password", this.password);
                jsonObject.put("IsFacebook", false);
                // The same login endpoint as the Facebook task, with IsFacebook false; a
                // JSONException while building the body leaves the reply empty.
                userresponse = Function.performPostCall("https://service.example/api/login", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return userresponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.hide_keyboard(LoginScreenActivity.this);
            // The keyboard is hidden before the progress dialog appears, so the dialog is not
            // drawn under it.
            GlobalMethods.showProgress(LoginScreenActivity.this, getString(R.string.login_screen_str_loggin));
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject jsonObjectUser;
            try {
                Log.d("Response--", result);

                testResponse = result;
                if (result != null && !result.equals("")) {

                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives "" when Message is absent, so only the exact generic server
                    // error text, ignoring case, stops here with a toast and a log entry.
                    String errorMsg = jsonObject.optString("Message");
                    if (errorMsg != null && errorMsg.equalsIgnoreCase("An error has occurred.")) {
                        Toast.makeText(LoginScreenActivity.this.getApplicationContext(), "Server error, Please contact Web developer", Toast.LENGTH_LONG).show();
                        GlobalMethods.dismissProgress();
                        GlobalMethods.callLogAPI("", false, true, "Login", "Server error, Please contact Web developer", "Server error, Please contact Web developer. UserName: " + email);
                        return;
                    }

                    // A reply without a User object throws here, and the catch below closes the
                    // progress dialog and logs the exception message.
                    jsonObjectUser = jsonObject.getJSONObject("User");
                    if (jsonObjectUser != null) {
                        String userToken = jsonObject.getString("Token");
                        SharedPreferences.Editor editor = sharedpreference.edit();
                        editor.putString("pref_user_email", jsonObjectUser.getString("Email"));
                        editor.remove("pref_user_password");
                        editor.putString("pref_user_UID", jsonObjectUser.getString("UserId"));

                        userId = jsonObjectUser.getString("UserId");

                        editor.putString("pref_user_Token", userToken);
                        // Writes every role key in one place; a missing required key throws before
                        // commit, so a partial role set is never saved.
                        saveUserRole(editor, jsonObjectUser);
                        // optBoolean with the current field as fallback leaves isValet unchanged
                        // when the reply has no IsValet key, so a value from an earlier attempt on
                        // this screen carries over.
                        isValet = jsonObjectUser.optBoolean("IsValet", isValet);

                        editor.commit();
                        GlobalMethods.hide_keyboard(LoginScreenActivity.this);

                        isParkingFlow = jsonObjectUser.getBoolean("IsParkingFlow");
                        isAdmin = jsonObjectUser.getBoolean("IsAdmin");
                        isSociety = jsonObjectUser.getBoolean("IsSociety");
                        isCorporate = jsonObjectUser.getBoolean("IsCorporate");
                        isDynamic = jsonObjectUser.getBoolean("IsDynamic");

                        // Same routing order as in userLoginWithFB; see the notes there on the
                        // scanner and chamber keys.
                        if (isParkingFlow || isValet) {
                            new getDealCategory(jsonObjectUser.getString("Email")).execute(null, null, null);
                        } else if (isSociety || isCorporate) {
                            if (isAdmin) {
                                callLocationService();
                            } else {
                                goToSocietyDashboard();
                            }
                        } else if (isDynamic) {
                            goToSocietyDashboard();
                        } else if (jsonObjectUser.getBoolean("IsOpenScanner")) {
                            goToScannerActivity();
                        } else if (jsonObjectUser.getBoolean("IsChamber")) {
                            goToLivePreviewActivity();
                        } else if (jsonObjectUser.getBoolean("IsUser") || (isAdmin && jsonObjectUser.getBoolean("IsUser"))) {
                            new getDealCategory(jsonObjectUser.getString("Email")).execute(null, null, null);
                        } else {
                            GlobalMethods.dismissProgress();
                        }

                    } else {
                        GlobalMethods.dismissProgress();
                        GlobalMethods.showToast(LoginScreenActivity.this.getApplicationContext(), "User data not found, Please contact Web developer");
                        GlobalMethods.callLogAPI("", false, true, "Login", "User data not found, Please contact Web developer", "User data not found, Please contact Web developer UserName: " + email);
                    }

                } else {
                    // An empty or null reply is what this task shows as wrong credentials.
                    GlobalMethods.dismissProgress();
                    GlobalMethods.showToast(LoginScreenActivity.this, "Username and password is incorrect.");
                    GlobalMethods.callLogAPI("", false, true, "Login", "Received empty/null response", "Received empty/null response");
                }
            } catch (JSONException e) {
                // Any parse failure ends the login with the progress dialog closed and the
                // exception message logged; the user sees no toast.
                GlobalMethods.dismissProgress();
                e.printStackTrace();
                GlobalMethods.callLogAPI("", false, true, "Login", "Login failure", "Login failure Exception: " + e.getMessage());
            }

        }
    }

    /**
     * The role flags, ids and name of the login reply's User, under the keys the app reads them by.
     * The re-login screen (LoginScreenAuthentication) stores them through here too.
     */
    static void saveUserRole(SharedPreferences.Editor editor, JSONObject jsonObjectUser) throws JSONException {
        // AccountId and every key up to IsOpenScanner are required; a missing one throws
        // JSONException out to the caller, whose commit then never runs.
        editor.putString("pref_account_id", jsonObjectUser.getString("AccountId"));
        editor.putBoolean("pref_is_parking_flow", jsonObjectUser.getBoolean("IsParkingFlow"));
        editor.putBoolean("pref_is_admin", jsonObjectUser.getBoolean("IsAdmin"));
        editor.putBoolean("pref_is_society", jsonObjectUser.getBoolean("IsSociety"));
        editor.putBoolean("pref_is_corporate", jsonObjectUser.getBoolean("IsCorporate"));
        editor.putBoolean("pref_is_dynamic", jsonObjectUser.getBoolean("IsDynamic"));
        editor.putBoolean("pref_is_super_admin", jsonObjectUser.getBoolean("IsSuperAdmin"));
        editor.putBoolean("pref_is_bluetooth", jsonObjectUser.getBoolean("IsBluetooth"));
        editor.putBoolean("pref_is_user", jsonObjectUser.getBoolean("IsUser"));
        editor.putBoolean("pref_is_pin", jsonObjectUser.getBoolean("IsPin"));
        editor.putBoolean("pref_is_qr_code", jsonObjectUser.getBoolean("IsQrCode"));
        editor.putBoolean("pref_is_otp", jsonObjectUser.getBoolean("IsOTP"));
        editor.putString("pref_user_name", jsonObjectUser.getString("UserName"));
        editor.putString("pref_mobile_number", jsonObjectUser.getString("MobileNo"));
        editor.putBoolean("pref_is_open_scanner", jsonObjectUser.getBoolean("IsOpenScanner"));
        // IsValet, IsMeetingRoomAccess, IsChamber and IsPaymentLink are optional and written only
        // when present; IsChamber also brings ChamberId and TabName, which are then required.
        if (jsonObjectUser.has("IsValet")) {
            editor.putBoolean("pref_is_valet", jsonObjectUser.getBoolean("IsValet"));
        }
        if (jsonObjectUser.has("IsMeetingRoomAccess")) {
            editor.putBoolean("pref_is_meeting_room_access", jsonObjectUser.getBoolean("IsMeetingRoomAccess"));
        }
        if (jsonObjectUser.has("IsChamber")) {
            editor.putBoolean("pref_is_chamber", jsonObjectUser.getBoolean("IsChamber"));
            editor.putString("pref_chamber_id", jsonObjectUser.getString("ChamberId"));
            editor.putString("pref_tab_name", jsonObjectUser.getString("TabName"));
        }

        if (jsonObjectUser.has("IsPaymentLink")) {
            editor.putBoolean("pref_is_payment_link", jsonObjectUser.getBoolean("IsPaymentLink"));
        }

        if (jsonObjectUser.optString("AccountID") != null && !jsonObjectUser.optString("AccountID").equalsIgnoreCase("")) {
            editor.putString("pref_account_id", jsonObjectUser.optString("AccountId"));
        }
    }

    /**
     * The roles and business account of the profile reply (GetProfile); the re-login screen stores
     * them through here too.
     */
    static void saveProfileRole(SharedPreferences.Editor editor, JSONObject jsonObject) throws JSONException {
        // isNull is true for an absent key and for a JSON null, so only real values overwrite the
        // stored profile roles.
        if (!jsonObject.isNull("ISUser")) {
            editor.putBoolean("Pref_ISUser", jsonObject.getBoolean("ISUser"));
        }
        if (!jsonObject.isNull("ISBusinAdmin")) {
            editor.putBoolean("Pref_ISBusinAdmin", jsonObject.getBoolean("ISBusinAdmin"));
        }
        if (!jsonObject.isNull("ISSuperAdmin")) {
            editor.putBoolean("Pref_ISSuperAdmin", jsonObject.getBoolean("ISSuperAdmin"));
        }
        if (!jsonObject.isNull("UserPayByCash")) {
            editor.putBoolean("Pref_UserPayByCash", jsonObject.getBoolean("UserPayByCash"));
        }

        // The business account id is saved only when the profile reply has a non-empty one;
        // otherwise the stored value is left as it was.
        if (jsonObject.optString("BusinessAccountID") != null && !jsonObject.optString("BusinessAccountID").equalsIgnoreCase("")) {
            editor.putString("pref_business_account_id", jsonObject.optString("BusinessAccountID"));
        }
    }

    // Fetches the profile after the categories step. It stores names, roles and the login flag,
    // sends the login time and opens the home screen.
    class getUserProfileDetailsAPI extends AsyncTask<Void, Void, String> {

        /**
         * Taken from the persisted pref_isLoginwithFB flag when the task is built, which can date
         * from an earlier session; the outer IsLoginWithFacebook field is the one that picks the
         * keys in onPostExecute.
         */
        private boolean isLoginWithFacebook = false;
        String userEmails;

        public getUserProfileDetailsAPI(String userEamil) {
            this.userEmails = userEamil;
            isLoginWithFacebook = sharedpreference.getBoolean("pref_isLoginwithFB", false);
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject jsonObject = new JSONObject();

            String fbresponse;

            String token = sharedpreference.getString("pref_user_Token", "");

            // A Facebook session requests the profile with an empty email parameter; the server
            // then has only the token to identify the user.
            if (isLoginWithFacebook) {
                userEmails = "";
            }
            fbresponse = Function.performPUTCallWithAutho("https://service.example/api/user/GetProfile?email=" + Uri.encode(userEmails), jsonObject, token);

            Log.d("API_GETUSERDETAILS", "https://service.example/api/user/GetProfile?email=" + userEmails);
            return fbresponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the dialog that the login task opened, whatever the outcome below.
            GlobalMethods.dismissProgress();
            try {
                if (result != null && !result.equals("")) {

                    System.out.println("resultgetUserProfileDetailsAPI" + result);

                    JSONObject jsonObject = new JSONObject(result);

                    // Any Message in the reply is shown as a toast and ends the chain on this
                    // screen without marking the user logged in.
                    if (!jsonObject.isNull("Message")) {
                        Log.d("Message", jsonObject.getString("Message"));
                        Toast.makeText(LoginScreenActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {

                        SharedPreferences.Editor editor = sharedpreference.edit();
                        saveProfileRole(editor, jsonObject);
                        // Facebook logins store names under the pref_fb_ keys and email logins
                        // under the pref_user_ keys; both set pref_isLogin, which goToHomeScreen
                        // then relies on.
                        if (IsLoginWithFacebook) {
                            editor.putString("pref_fb_firstname", jsonObject.getString("Firstname"));
                            editor.putString("pref_fb_lastname", jsonObject.getString("Lastname"));
                            editor.putString("pref_fb_email", jsonObject.getString("Email"));
                            editor.putBoolean("pref_isLoginwithFB", true);
                            editor.putBoolean("pref_isLogin", true);
                        } else {
                            editor.putString("pref_user_email", jsonObject.getString("Email"));
                            editor.putString("pref_user_firstname", jsonObject.getString("Firstname"));
                            editor.putString("pref_user_lastname", jsonObject.getString("Lastname"));
                            editor.putBoolean("pref_isLogin", true);

                        }

                        editor.putString("pref_user_mobile_no", jsonObject.getString("MobileNo"));
                        // getBoolean requires IsFacebook in the reply; true sets pref_is_change_pw
                        // true, and false stores false.
                        if (jsonObject.getBoolean("IsFacebook")) {
                            editor.putBoolean("pref_is_change_pw", true);
                        } else {
                            editor.putBoolean("pref_is_change_pw", false);
                        }
                        editor.commit();
                        // Resets the shared filter state and turns on location refinement for the
                        // next screen.
                        Constant.isDefaultFilter = true;
                        SharedPreferences.Editor editor1 = sharedpreferenceFilter.edit();
                        editor1.putBoolean("pref_Refine_location", true);
                        editor1.commit();

                        // Sends the login time with the address resolved earlier in
                        // getDealCategory.
                        new SendLoginTimeToServer().execute();

                        GlobalMethods.callLogAPI(userId, true, true, "Login", "User logged in successfully", "User logged in successfully for Parking");

                        // Leaves the login screen; this is the only route to the home screen.
                        goToHomeScreen();
                    }

                } else {

                    // A missing or empty profile reply shows the generic failure toast and leaves
                    // the user on this screen.
                    Toast.makeText(LoginScreenActivity.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_LONG).show();

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

    }

    // Posts the login start time for the stored user, with the current address as the location
    // name; the reply is only logged.
    class SendLoginTimeToServer extends AsyncTask<Void, Void, String> {

        public SendLoginTimeToServer() {

        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();

            // String.valueOf turns a null address into the text "null", so a failed geocode sends
            // LocationName=null rather than crashing; other addresses are URI-encoded, with spaces
            // and commas escaped.
            String url = "https://service.example/api/passes/UpdateUserLoginStartTime" + "?userId=" + sharedpreference.getString("pref_user_UID", "") + "&LocationName=" + Uri.encode(String.valueOf(currentaddress));

            // Uses the stored session token, so it has to run after a login reply has saved
            // pref_user_Token.
            String response = Function.performPostCallWithAutho(url, jsonObject, sharedpreference.getString("pref_user_Token", ""));

            Log.e("URL", url);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The reply is only written to the log; nothing else depends on it.
            Log.e("Login Time Response", response);
        }
    }
}
