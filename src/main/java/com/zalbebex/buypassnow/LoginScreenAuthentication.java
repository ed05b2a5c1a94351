/*
 * Runs the sign-in screen, with email-and-password login, Facebook login that creates an account
 * when none exists, a remember-me checkbox, and links to sign-up and password reset. Every
 * successful sign-in runs the same chain of background tasks. A login or signup task stores the
 * user id and token in the "prefBPN" preferences, a category task caches the deal categories, and
 * a profile task stores the profile, sets the filter defaults and finishes the activity. Each task
 * starts the next one from its onPostExecute, so the steps run strictly in order. The progress
 * dialog opened by the first task stays up until the profile step or an error path closes it.
 */
package com.zalbebex.buypassnow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zalbebex.buypassnow.global.Constant;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.Model_DealCategory;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save user Information LoginWIth Email and First and Last Name get from Facebook
 * use shared preference(pref_isLoginwithFB) to avoid confusion
 */
public class LoginScreenAuthentication extends AppCompatActivity {

    /**
     * Request code for the sign-up screen. onActivityResult matches on it to refill the login
     * fields, and this also keeps that result away from the Facebook callback manager.
     */
    public static int SIGNUPRRQUESTCODE = 134;
    public static int BUYRQUESTCODE = 135;

    /**
     * Created in onCreate and shared by the LoginManager callback registration and
     * onActivityResult. onActivityResult must feed it results, or the Facebook callback never
     * runs.
     */
    private CallbackManager callbackmanager;

    // UI Declare
    private EditText mEtLoginUsername,mEtLoginPassword;
    private TextView mTvForgotPassword;
    private CheckBox mCbRememberMe;

    //button declare
    private Button mBtnLogin, mBtnSignup;
    private ImageView  mImgLoginFB ;

    private String mStremailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Main session store for the token, user id, login flags, names and cached categories, read
     * back by the profile task.
     */
    private SharedPreferences sharedpreference;

    /**
     * Holds only the remembered email and password. Unticking the checkbox clears this whole file.
     */
    private SharedPreferences sharedpreferenceRememberMe;
    /**
     * Filter settings. The profile step switches the refine-location option on after each login.
     */
    private SharedPreferences sharedpreferenceFilter;

    private ImageView mImageViewFeedBack;
    /**
     * Copied from the launching intent. When true, the final login step returns RESULT_OK with a
     * buy flag instead of only finishing.
     */
    private boolean isFromBuyDealDetailScreen = false;
    private LocationManager locationManager;

    public ArrayList<Model_DealCategory> arrayListDealCategory;

    /**
     * Firebase messaging token. It starts empty and is fetched again on each login click while it
     * is still null or empty.
     */
    private String mStringDevicesUniquFCMToken = "";

    /**
     * Builds the screen, restores remembered or just-signed-up credentials, prompts for GPS when
     * it is off, and wires the click handlers and the Facebook callback. The listeners only start
     * the background chain; nothing here contacts the server directly.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // A window feature must be requested before any content is added, which is why this comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        //Get device uniqu FCM Token key from firebase instance..
        mStringDevicesUniquFCMToken = FirebaseInstanceId.getInstance().getToken();


        // The SDK is initialised and the callback manager created before any button can be
        // pressed, because the Facebook click handler and onActivityResult both depend on them.
        FacebookSdk.sdkInitialize(this);
        callbackmanager = CallbackManager.Factory.create();


        setContentView(R.layout.activity_login_screen);


        mImgLoginFB = (ImageView) findViewById(R.id.ivFbLogin);
        mBtnSignup = (Button) findViewById(R.id.btnSignUp);
        mBtnLogin = (Button) findViewById(R.id.btnLogin);
        mEtLoginUsername = (EditText) findViewById(R.id.etUserName);
        mEtLoginPassword = (EditText) findViewById(R.id.etPassword);
        mTvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        mCbRememberMe = (CheckBox) findViewById(R.id.cbRememberMe);




        // Private preference files opened by name, so any reader of these keys must open the same
        // names.
        sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        sharedpreferenceRememberMe = getSharedPreferences("prefBPNRememberMe", Context.MODE_PRIVATE);
        sharedpreferenceFilter = getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);


        //Remember emailID and Password which use selected
        System.out.println("mStringDevicesUniquFCMToken--" + mStringDevicesUniquFCMToken);
        // Fields are filled only when both keys exist. If both saved values are empty the fields
        // are blanked. Otherwise both values are restored and the box is ticked, so the
        // save-or-clear step in the login handler decides what appears here next time.
        if(sharedpreferenceRememberMe.contains("pref_saveuseremail") && sharedpreferenceRememberMe.contains("pref_saveuserpassword") )  {

            if(sharedpreferenceRememberMe.getString("pref_saveuseremail","").equals("") && sharedpreferenceRememberMe.getString("pref_saveuserpassword","").equals("") ) {

                mEtLoginUsername.setText("");
                mEtLoginPassword.setText("");

            }else{
                mEtLoginUsername.setText(sharedpreferenceRememberMe.getString("pref_saveuseremail",""));
                mEtLoginPassword.setText(sharedpreferenceRememberMe.getString("pref_saveuserpassword",""));
                mCbRememberMe.setChecked(true);

            }
        }





        // Get the data Intent used for get user name and password where here user get signup
        boolean userFromSignup = getIntent().getBooleanExtra("userFromSignup", false);
        isFromBuyDealDetailScreen = getIntent().getBooleanExtra("isFromBuyDealDetailScreen",false);
        // Credentials handed over by sign-up are applied after the remembered ones, so they
        // overwrite them when both are present.
        if (userFromSignup) {

            mEtLoginUsername.setText(getIntent().getStringExtra("user_email"));
            mEtLoginPassword.setText(getIntent().getStringExtra("user_password"));

        }

        /**
         * Show GPS status alert...
         */
        showGPSConnection();


        // Facebook button. It retries the token if still missing, then either reports no network
        // or starts the SDK login asking for profile, friends and email. The answer comes back
        // through onActivityResult to the callback registered below.
        mImgLoginFB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {



                // getToken can return null before Firebase has a token ready, so a null or empty
                // value is treated as not yet available and fetched again.
                if(mStringDevicesUniquFCMToken == null ||mStringDevicesUniquFCMToken.equals("")){

                    mStringDevicesUniquFCMToken = FirebaseInstanceId.getInstance().getToken();
                }


                Log.d("Image Button","button Clicked");

                if (!GlobalMethods.isNetworkStatusAvialable(LoginScreenAuthentication.this)) {

                    GlobalMethods.isNetworkConnection(LoginScreenAuthentication.this);

                } else {
                    LoginManager.getInstance().logInWithReadPermissions(LoginScreenAuthentication.this, Arrays.asList("public_profile", "user_friends", "email"));
                }


            }
        });

        // Opens sign-up for a result so the new email and password can come back through
        // onActivityResult. The extras mark this as a fresh, non-Facebook sign-up started from the
        // authentication screen.
        mBtnSignup.setOnClickListener(new View.OnClickListener()

                                      {

                                          @Override
                                          public void onClick(View v) {
                                              Intent mIntentSignupScreen = new Intent(LoginScreenAuthentication.this, SignUpScreenActivity.class);
                                              mIntentSignupScreen.putExtra("isFromEdit", false);
                                              mIntentSignupScreen.putExtra("isFromFB", false);
                                              mIntentSignupScreen.putExtra("isFromAuthentication", true);
                                              startActivityForResult(mIntentSignupScreen, SIGNUPRRQUESTCODE);
                                          }
                                      }

        );

        // Password reset is opened without expecting a result.
        mTvForgotPassword.setOnClickListener(new View.OnClickListener()

                                             {

                                                 @Override
                                                 public void onClick(View v) {
                                                     Intent mIntentSignupScreen = new Intent(LoginScreenAuthentication.this, ForgotPasswordActivity.class);
                                                     startActivity(mIntentSignupScreen);
                                                 }
                                             }

        );

        // Validates in a fixed order: email present, password present, email format, then network.
        // It stops at the first failure, focusing the field and setting its error. Only when all
        // checks pass does it save or clear the remembered credentials and start userLoginAPI.
        mBtnLogin.setOnClickListener(new View.OnClickListener()

                                     {

                                         @Override
                                         public void onClick(View v) {

                                             if(mStringDevicesUniquFCMToken == null ||mStringDevicesUniquFCMToken.equals("")){

                                                 mStringDevicesUniquFCMToken = FirebaseInstanceId.getInstance().getToken();
                                             }
                                             final String mStremailName = mEtLoginUsername.getText().toString().trim();
                                             if (!GlobalMethods.isEmpty(mEtLoginUsername)) {
                                                 if (!GlobalMethods.isEmpty(mEtLoginPassword)) {
                                                     // For example "user@mail" fails the pattern and gets
                                                     // the valid-email error, so no network check or
                                                     // request happens.
                                                     if ((mStremailName.matches(mStremailPattern)&& mStremailName.length() > 0)) {
                                                         if (!GlobalMethods.isNetworkStatusAvialable(LoginScreenAuthentication.this)) {

                                                             GlobalMethods.isNetworkConnection(LoginScreenAuthentication.this);

                                                         } else {

                                                             // The checkbox state is written on each attempt,
                                                             // before the server answers, so a failed login still
                                                             // updates what is remembered. commit writes
                                                             // synchronously.
                                                             SharedPreferences.Editor editor = sharedpreferenceRememberMe.edit();
                                                             if (mCbRememberMe.isChecked()) {

                                                                 editor.putString("pref_saveuseremail", String.valueOf(mEtLoginUsername.getText().toString().trim()));
                                                                 editor.putString("pref_saveuserpassword", String.valueOf(mEtLoginPassword.getText().toString().trim()));
                                                                 editor.commit();
                                                             }else{
                                                                 // clear removes every key in the remember-me file,
                                                                 // so the contains check in onCreate skips restoring
                                                                 // on the next launch.
                                                                 editor.clear();
                                                                 editor.commit();
                                                             }
                                                             // Trimmed values are sent, the same ones stored
                                                             // above.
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

                                     }

        );

        // On success it asks the Graph API for id, name and email and hands them to
        // userLoginWithFB. Cancel and error only print to the console.
        LoginManager.getInstance().registerCallback(callbackmanager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {


                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),

                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // A Graph error shows a generic failure toast, and no
                                        // login task starts.
                                        if (response.getError() != null) {
                                            // handle error
                                            System.out.println("-----ERROR");
                                            Toast.makeText(LoginScreenAuthentication.this, getResources().getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_LONG).show();
                                        } else {

                                            System.out.println("----Success2");
                                            String jsonresult = String.valueOf(object);

                                            System.out.println("-----Result" + jsonresult);

                                            String str_email = "";

                                            String mStringFacebbokID = "";
                                            String mStringFacebbokFirstName = "";
                                            String mStringFacebbokLastName = "";

                                            JSONObject json = null;
                                            try {
                                                json = new JSONObject(object.toString());


                                                    // getString throws JSONException when "id" is
                                                    // missing, which lands in the catch below with a
                                                    // toast, so no login task starts without an id.
                                                    if (json.getString("id") != null) {
                                                        mStringFacebbokID = json.getString("id");
                                                    }
                                                    // The first word becomes the first name and
                                                    // everything after the first space becomes the last
                                                    // name. "Ann Marie Lee" gives "Ann" and "Marie Lee".
                                                    // A one-word name "Ann" gives first name "Ann" and
                                                    // an empty last name.
                                                    if (!json.optString("name").equalsIgnoreCase("")) {
                                                        String name = json.optString("name");
                                                        String[] parts = name.split(" ");
                                                        mStringFacebbokFirstName = parts[0];
                                                        if (parts.length > 1) {
                                                            mStringFacebbokLastName = name.substring(name.indexOf(" ") + 1);
                                                        }else{
                                                            mStringFacebbokFirstName = name;
                                                        }
                                                    }if (json.has("email")

                                                    &&  json.getString("email") != null &&  !json.getString("email").equalsIgnoreCase("")) {

                                                        // Email is optional in the Graph reply. The has
                                                        // check keeps getString from throwing, and when
                                                        // email is absent or empty the empty string is
                                                        // passed on.
                                                        str_email = json.getString("email");



                                                }


                                                System.out.println("mStringFacebbokID-" + mStringFacebbokID);
                                                System.out.println("mStringFacebbokFirstName-" + mStringFacebbokFirstName);
                                                System.out.println("mStringFacebbokLastName-" + mStringFacebbokLastName);
                                                System.out.println("mStringFacebbokEmail-" + str_email);

                                                System.out.println("LoginSuccess");


                                                // Starts the Facebook chain: login first, with
                                                // signup as the fallback when the server returns
                                                // nothing.
                                                new userLoginWithFB(str_email, mStringFacebbokID, mStringFacebbokFirstName, mStringFacebbokLastName).execute(null, null, null);


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(LoginScreenAuthentication.this, getResources().getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_LONG).show();
                                            }


                                        }

                                    }
                                });
                        // The fields parameter limits the reply to the three values parsed above.
                        // The request runs asynchronously and delivers its result to onCompleted.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();


                    }

                    @Override
                    public void onCancel() {
                        System.out.println("----cancel");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        System.out.println("----error" + e.toString());
                    }
                });

    }

    /**
     * Revokes the app's permissions with a DELETE on the user's permissions edge, and logs out of
     * the SDK only once that call completes. It returns at once when there is no current access
     * token.
     */
    public void disconnectFromFacebook() {

        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        System.out.println("LoginActivity disconnectFromFacebook() Called. Logged In");

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {

                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }


    /**
     * Returns true when the GPS provider is on. Otherwise it shows a non-cancelable dialog whose
     * positive button opens location settings, and returns false at once without waiting for the
     * user's choice.
     */
    public boolean showGPSConnection(){

         locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
            final AlertDialog.Builder builder =  new AlertDialog.Builder(this);
            final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
            final String message = "Allow BuyPassNow to access your location even when you are not using the app?";

            builder.setMessage( message )
                    .setCancelable( false )
                    .setPositiveButton( "Allow",
                            new DialogInterface.OnClickListener() {
                                public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                                    Intent in = new Intent(action);
                                    startActivity(in);
                                    dialog.cancel();
                                }
                            });
            builder.setNegativeButton("Don\u2019t Allow",new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
            return false;
        }
        else{
            return true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause()

    {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param requestCode when user redirect to SignUpScreenActivity it comes with requestCode SIGNUPRRQUESTCODE
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-up results refill the login fields when the sign-up screen set userFromSignup.
        // Every other request code, including the Facebook login's, goes to the callback manager,
        // without which the Facebook callback above never fires.
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == SIGNUPRRQUESTCODE) {

            if (resultCode == RESULT_OK) {
                boolean userFromSignup = data.getBooleanExtra("userFromSignup", false);
                if (userFromSignup) {

                    mEtLoginUsername.setText(data.getStringExtra("user_email"));
                    mEtLoginPassword.setText(data.getStringExtra("user_password"));

                }
            }



        } else {

            callbackmanager.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);


    }

    /**
     * One-button dialog that only dismisses itself.
     */
    public void showAlertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Get user profile details
     */
    class getUserProfileDetailsAPI extends AsyncTask<Void, Void, String> {

        /**
         * Profile task, the last link of every login chain. It reads the token stored by the login
         * or signup step, requests the profile, stores it and finishes the activity. It is only
         * created after those steps have committed the token.
         */
        private boolean isLoginWithFacebook = false;
        String userEmails;


        public getUserProfileDetailsAPI(String email) {

            userEmails = email;
            // The Facebook flag is read when the task is built, so it reflects the value committed
            // by the preceding login or signup step.
            isLoginWithFacebook = sharedpreference.getBoolean("pref_isLoginwithFB", false);

        }


        @Override
        protected String doInBackground(Void... params) {


            JSONObject jsonObjectmain = new JSONObject();

            // Empty string when no token has been stored.
            String mStringPREF_user_token = sharedpreference.getString("pref_user_Token", "");

            // For Facebook sessions the email query value is sent empty.
            if (isLoginWithFacebook) {


                userEmails = "";

            }

            String userresponse = Function.performPUTCallWithAutho("https://api.service.example/api/user/GetProfile?email=" + Uri.encode(userEmails), jsonObjectmain, mStringPREF_user_token);
            Log.d("API_GETUSERDETAILS", "https://api.service.example/api/user/GetProfile?email=" + userEmails);
            return userresponse;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Dismissed before the response is checked, so the dialog opened by the first task
            // closes on every outcome of this step.
            GlobalMethods.dismissProgress();

            try {
                if (response != null && !response.equals("") ) {

                    System.out.println("result" + response);

                    JSONObject jsonobjectres = new JSONObject(response);


                    // A non-null Message marks a failed request. The text is shown and the user
                    // stays on this screen.
                    if (!jsonobjectres.isNull("Message")) {

                        Log.d("Message", jsonobjectres.getString("Message"));
                        Toast.makeText(LoginScreenAuthentication.this, jsonobjectres.getString("Message"), Toast.LENGTH_SHORT).show();

                    } else {


                        // Names and email go to the fb-prefixed keys for a Facebook session and to
                        // the user-prefixed keys otherwise. The mobile number and role are stored
                        // either way.
                        Boolean isFacebook = sharedpreference.getBoolean("pref_isLoginwithFB", false);
                        SharedPreferences.Editor editor = sharedpreference.edit();
                        if (isFacebook) {

                            editor.putString("pref_fb_firstname", jsonobjectres.getString("Firstname"));
                            editor.putString("pref_fb_lastname", jsonobjectres.getString("Lastname"));
                            editor.putString("pref_fb_email", jsonobjectres.getString("Email"));

                        } else {

                            editor.putString("pref_user_email", jsonobjectres.getString("Email"));
                            editor.putString("pref_user_firstname", jsonobjectres.getString("Firstname"));
                            editor.putString("pref_user_lastname", jsonobjectres.getString("Lastname"));

                        }

                        editor.putString("pref_user_mobile_no", jsonobjectres.getString("MobileNo"));
                        LoginScreenActivity.saveProfileRole(editor, jsonobjectres);


                        // Checking User Login with facebook or Own Login
                        if (jsonobjectres.getBoolean("IsFacebook")) {

                            // pref_is_change_pw mirrors the server's IsFacebook value: true for a
                            // Facebook account, false otherwise. If the field is missing,
                            // getBoolean throws and none of these edits are committed.
                            editor.putBoolean("pref_is_change_pw", true);

                        } else {

                            editor.putBoolean("pref_is_change_pw", false);

                        }
                        // One commit writes all profile keys together.
                        editor.commit();


                        // while login with Login Details refine location any one choice global setting is done here.

                        Constant.isDefaultFilter = true;


                        // The refine-location filter is switched on after every successful login,
                        // together with the static default-filter flag set just above.
                        SharedPreferences.Editor editorFilter = sharedpreferenceFilter.edit();
                        editorFilter.putBoolean("pref_Refine_location", true);
                        editorFilter.commit();


                        // From the buy flow, RESULT_OK is returned with isCallBuyService set to
                        // true. Otherwise the activity closes with no result set.
                        if(isFromBuyDealDetailScreen){
                            Intent i = new Intent(LoginScreenAuthentication.this,DealDetailsScreenActivity.class);
                            i.putExtra("isCallBuyService",true);
                            setResult(RESULT_OK,i);
                            finish();
                        }else {
                            finish();
                        }



                    }
                } else {
                    // A null or empty reply shows a generic error toast and leaves the user here.
                    Toast.makeText(LoginScreenAuthentication.this,getResources().getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                // A JSONException is only printed; the dialog was already dismissed above.
                e.printStackTrace();
            }
        }
    }


    // user Login With Email and Password Here
    class userLoginAPI extends AsyncTask<Void, Void, String> {
        /**
         * Email and password login task, the first link of the password chain. It opens the
         * progress dialog that the profile step closes.
         */
        private String email;
        private String password;

        String userresponse = "";

        public userLoginAPI(String email, String password) {

            this.email = email;
            this.password = password;

        }


        @Override
        protected String doInBackground(Void... params) {


            JSONObject jsonObjectmain = new JSONObject();
            try {

                jsonObjectmain.put("Email", email);
                jsonObjectmain.put("Password", password);
                // IsFacebook false marks a password login on the same login endpoint the Facebook
                // task uses.
                jsonObjectmain.put("IsFacebook", false);

                // If building the JSON fails, userresponse stays empty and onPostExecute handles
                // it as a failed login.
                userresponse = Function.performPostCall("https://api.service.example/api/login", jsonObjectmain);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return userresponse;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // The keyboard is hidden and the progress dialog shown on the UI thread before the
            // request starts.
            GlobalMethods.hide_keyboard(LoginScreenAuthentication.this);

            GlobalMethods.showProgress(LoginScreenAuthentication.this, getString(R.string.login_screen_str_loggin));

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);


            try {
                Log.d("Response--", response);

                // A null or empty body is reported as a wrong username or password.
                if (response != null && !response.equals("") ) {


                    JSONObject jsonobjectres = new JSONObject(response);


                    // When Message is present, only the generic server error text produces a
                    // toast; other messages are just logged. Either way the dialog closes and the
                    // chain stops.
                    if (!jsonobjectres.isNull("Message")) {

                        Log.d("Message", jsonobjectres.getString("Message"));

                        if (jsonobjectres.getString("Message").equals("An error has occurred.")) {

                            Toast.makeText(LoginScreenAuthentication.this, "something went wrong.Please try again later", Toast.LENGTH_SHORT).show();
                        }
                        GlobalMethods.dismissProgress();

                    } else {

                        // A successful reply holds a "User" object and a top-level "Token". A
                        // missing field throws, and the catch closes the dialog.
                        JSONObject jsonobjectres1 = jsonobjectres.getJSONObject("User");

                        String str_token = jsonobjectres.getString("Token");
                        SharedPreferences.Editor editor = sharedpreference.edit();
                        editor.putString("pref_user_email", jsonobjectres1.getString("Email"));
                        // Any stored password key is removed from the session file. The token
                        // written here is what the profile task sends.
                        editor.remove("pref_user_password");
                        editor.putString("pref_user_UID", jsonobjectres1.getString("UserId"));
                        editor.putString("pref_user_Token", str_token);
                        LoginScreenActivity.saveUserRole(editor, jsonobjectres1);

                        // pref_isLogin is set and committed before the category task starts, so
                        // later steps see a logged-in session.
                        editor.putBoolean("pref_isLogin", true);
                        editor.commit();

                        GlobalMethods.hide_keyboard(LoginScreenAuthentication.this);

                        // The dialog stays open while getDealCategory and then
                        // getUserProfileDetailsAPI continue, using the email the server returned.
                        new getDealCategory(jsonobjectres1.getString("Email")).execute(null, null, null);
                    }
                } else {
                    GlobalMethods.dismissProgress();
                    Toast.makeText(LoginScreenAuthentication.this,"Username and password is incorrect.", Toast.LENGTH_LONG).show();


                }
            } catch (JSONException e) {
                GlobalMethods.dismissProgress();
                e.printStackTrace();
            }
        }
    }

    // user Login With Facebook ID Here
    class userLoginWithFB extends AsyncTask<Void, Void, String> {
        /**
         * Facebook login task. It sends the Facebook id to the login endpoint and, when the reply
         * is empty, falls back to userSignupWithFB with the same values.
         */
        String _email = "";
        String _firstname = "";
        String _lastname = "";

        String userresponse = "";
        String _facebookID = "";

        public userLoginWithFB(String email, String fbId, String firstname, String lastname) {

            _facebookID = fbId;
            _email = email;
            _firstname = firstname;
            _lastname = lastname;


        }


        @Override
        protected String doInBackground(Void... params) {


            JSONObject jsonObjectmain = new JSONObject();
            try {

                // The Facebook id fills both FacebookId and Password, and IsFacebook true marks
                // the request type.
                jsonObjectmain.put("FacebookId", _facebookID);
                jsonObjectmain.put("IsFacebook", true);
                jsonObjectmain.put("Password", _facebookID);

                userresponse = Function.performPostCall("https://api.service.example/api/login", jsonObjectmain);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return userresponse;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Opens the dialog that stays up through the signup fallback, which opens none of its
            // own.
            GlobalMethods.showProgress(LoginScreenAuthentication.this, getString(R.string.login_screen_str_loggin));

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.d("Response--", response);
            // A non-empty reply is read as success without a Message check. A reply lacking User
            // or Token throws, and the catch only closes the dialog.
            if (response != null && !response.equals("") ) {
                Log.d("Responsesss", "not empty");
                try {

                    JSONObject jsonobjectres = new JSONObject(response);

                    JSONObject jsonobjectres1 = jsonobjectres.getJSONObject("User");

                    String str_token = jsonobjectres.getString("Token");

                    SharedPreferences.Editor editor = sharedpreference.edit();

                    // Names and email come from the Graph reply, not the server.
                    // pref_isLoginwithFB makes the profile step store the server's names under the
                    // fb keys and send an empty email.
                    editor.putString("pref_fb_firstname", _firstname);
                    editor.putString("pref_fb_lastname", _lastname);
                    editor.putString("pref_fb_email", _email);
                    editor.putString("pref_fb_id", _facebookID);
                    editor.putString("pref_user_UID", jsonobjectres1.getString("UserId"));

                    editor.putString("pref_user_Token", str_token);
                    LoginScreenActivity.saveUserRole(editor, jsonobjectres1);

                    editor.putBoolean("pref_isLogin", true);
                    editor.putBoolean("pref_isLoginwithFB", true);
                    editor.commit();

                    GlobalMethods.hide_keyboard(LoginScreenAuthentication.this);

                    // The Graph email is passed on, and it may be empty when Facebook supplied
                    // none.
                    new getDealCategory(_email).execute(null, null, null);

                } catch (JSONException e) {

                    GlobalMethods.dismissProgress();

                    e.printStackTrace();
                }
            } else {
                Log.d("Responsesass", "empty");


                // An empty reply is taken to mean there is no account for this Facebook id, so the
                // same values go to signup. By argument order the id lands in the signup's
                // password slot.
                new userSignupWithFB(_email, _facebookID, _firstname, _lastname).execute(null, null, null);

            }
        }
    }

    // Sign with FB Information Here
    class userSignupWithFB extends AsyncTask<Void, Void, String> {
        /**
         * Facebook signup task. It registers the Graph email and names with the Facebook id as
         * password, then stores the session like the login tasks and continues the chain.
         */
        private String email;
        private String firstname;
        private String lastname;
        private String password;
        String fbresponse = "";

        /**
         * Arguments arrive as (email, Facebook id, first name, last name), so the parameter named
         * pw receives the Facebook id.
         */
        public userSignupWithFB(String name, String pw, String FirstName, String lastName) {

            email = name;
            firstname = FirstName;
            lastname = lastName;
            password = pw;

        }


        @Override
        protected String doInBackground(Void... params) {


            JSONObject jsonObjectmain = new JSONObject();
            try {

                jsonObjectmain.put("Email", email);
                jsonObjectmain.put("Password", password);
                jsonObjectmain.put("Firstname", firstname);
                jsonObjectmain.put("Lastname", lastname);


                fbresponse = Function.performPostCall("https://api.service.example/api/signup", jsonObjectmain);
                Log.e("URL", "https://api.service.example/api/signup");

            } catch (JSONException e) {
                e.printStackTrace();
                // If building the JSON fails, the still-empty response is logged and returned, and
                // onPostExecute handles it as the empty case.
                Log.e("userresponse", fbresponse);

            }
            return fbresponse;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try {


                Log.d("Response--", response);

                if (response != null && !response.equals("") ) {

                    JSONObject jsonobjectres = new JSONObject(response);

                    // As in the password task, only the generic error text is toasted. Every
                    // Message closes the dialog and ends the chain.
                    if (!jsonobjectres.isNull("Message")) {

                        if (jsonobjectres.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(LoginScreenAuthentication.this,getResources().getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_LONG).show();

                        }
                        GlobalMethods.dismissProgress();
                    } else {

                        JSONObject jsonobjectres1 = jsonobjectres.getJSONObject("User");

                        String str_token = jsonobjectres.getString("Token");

                        SharedPreferences.Editor editor = sharedpreference.edit();

                        editor.putString("pref_fb_firstname", firstname);
                        editor.putString("pref_fb_lastname", lastname);

                        // The stored email is the one the server returns, while the names come
                        // from the Graph reply and the id from the password slot.
                        editor.putString("pref_fb_email", jsonobjectres1.getString("Email"));

                        editor.putString("pref_fb_id", password);

                        editor.putString("pref_user_Token", str_token);
                        editor.putString("pref_user_UID", jsonobjectres1.getString("UserId"));

                        // Both flags are committed before the chain continues, so the profile step
                        // takes its Facebook branch.
                        editor.putBoolean("pref_isLogin", true);
                        editor.putBoolean("pref_isLoginwithFB", true);

                        editor.commit();

                        GlobalMethods.hide_keyboard(LoginScreenAuthentication.this);

                        new getDealCategory(jsonobjectres1.getString("Email")).execute(null, null, null);

                    }
                } else {
                    // An empty reply ends the Facebook flow with a generic toast and closes the
                    // dialog.
                    Toast.makeText(LoginScreenAuthentication.this,getResources().getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_LONG).show();
                    GlobalMethods.dismissProgress();
                }
            } catch (JSONException e) {
                e.printStackTrace();

                GlobalMethods.dismissProgress();
            }
        }
    }

    /**
     * Here I am setting deal caategory in shared prefrence when user Login with BuyPassNow
     */
    class getDealCategory extends AsyncTask<Void, Void, String> {
        /**
         * Category task, the middle link of every chain. It fetches the deal categories, caches
         * the raw reply string, then starts the profile task with the email it was given.
         */
        String email;

        public getDealCategory(String userEmail) {

            email = userEmail;

        }


        @Override
        protected String doInBackground(Void... params) {

            // Runs off the UI thread; the returned string is passed to onPostExecute.
            String userresponse = Function.performGETCall("https://api.service.example/api/deals/categories");
            Log.d("URL","https://api.service.example/api/deals/categories");
            return userresponse;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.d("Response--", response);
            // Only a non-empty reply overwrites the cached categories, so a failed fetch keeps any
            // earlier cache.
            if (response != null && !response.equals("") ) {

                SharedPreferences.Editor editor = sharedpreference.edit();
                editor.putString("pref_deal_category", response);
                editor.commit();

            }
            // Started even when the fetch failed, so a category error does not block the login
            // from completing.
            new getUserProfileDetailsAPI(email).execute(null, null, null);

        }
    }

}
