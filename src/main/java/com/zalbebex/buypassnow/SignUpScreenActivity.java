/*
 * Runs a screen that serves both account creation and account editing, chosen by the isFromEdit
 * intent extra. onCreate wires the views, fills the form from the prefBPN preferences in edit mode
 * and attaches click handlers. The Done handler validates the form and starts a userSignUpAPI
 * task, which builds a JSON body off the UI thread, sends a POST for a new account or an
 * authorized PUT for an edit through Function, and handles the reply on the UI thread. Replies
 * carrying a Message key are treated as errors. Other replies are written back into the shared
 * preferences, and then the screen either finishes or hands off to a login screen.
 */
package com.zalbebex.buypassnow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpScreenActivity extends AppCompatActivity {
	private ImageView mIvHeaderCancel;
	private TextView mTvHeaderEdit, mTvHeaderDone, mTvHeaderTitle;
	private TextInputEditText mEtFirstName, mEtLastName, mEtEmail, mEtPassword,
			mEtRePassword, mEtUserName;
	private TextInputEditText mEditTextMobileNo;
	private Button mButtonChangepassword;
	private TextInputLayout tilPassword, tilConfirmPassword;
	/**
	 * Launch flags are read once from the intent in onCreate. isFromEdit switches between edit and
	 * sign-up behaviour throughout, isFromFB fills the names from extras on sign-up, and
	 * isFromAuthentication decides whether a successful sign-up or an unauthorized reply returns
	 * to the caller or opens a login screen.
	 */
	private boolean isFromEdit, isFromFB, isFromAuthentication;
	/**
	 * Request code passed to startActivityForResult when alertUnauthorizedUser opens
	 * LoginScreenAuthentication; it is public and static, so other classes can read it.
	 */
	public static int BUYRQUESTCODE = 135;
	public static int SIGNUPRRQUESTCODE = 134;
	/**
	 * Private preferences file named prefBPN, opened in onCreate; the click handlers, the
	 * background task and the dialog callbacks all read and write user data through this one
	 * object.
	 */
	private SharedPreferences sharedpreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// setContentView; requesting a feature afterwards makes the platform throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);

		mIvHeaderCancel = (ImageView) findViewById(R.id.ivBack);
		mTvHeaderDone = (TextView) findViewById(R.id.tvHeaderDone);
		mTvHeaderEdit = (TextView) findViewById(R.id.tvHeaderEdit);
		mTvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
		mEtFirstName = (TextInputEditText) findViewById(R.id.etFirstName);
		mEtLastName = (TextInputEditText) findViewById(R.id.etLastName);
		mEtEmail = (TextInputEditText) findViewById(R.id.etEmail);
		mEtPassword = (TextInputEditText) findViewById(R.id.etPassword);
		mEtRePassword = (TextInputEditText) findViewById(R.id.etConfirmPassword);
		mEtUserName = (TextInputEditText) findViewById(R.id.etUserName);
		mEditTextMobileNo = (TextInputEditText) findViewById(R.id.etMobileNo);
		mButtonChangepassword = (Button) findViewById(R.id.btnChangePassword);
		tilPassword = (TextInputLayout) findViewById(R.id.tilPassword);
		tilConfirmPassword = (TextInputLayout) findViewById(R.id.tilConfirmPassword);

		// Missing extras default to false, so a launch with no extras opens the plain sign-up
		// form.
		isFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
		isFromAuthentication = getIntent().getBooleanExtra(
				"isFromAuthentication", false);

		isFromFB = getIntent().getBooleanExtra("isFromFB", false);

		mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
		mEtRePassword
				.setTransformationMethod(new PasswordTransformationMethod());

		// Edit mode starts read-only: every profile field is disabled and the password inputs are
		// hidden until the Edit header button is tapped.
		if (isFromEdit) {
			mButtonChangepassword.setVisibility(View.VISIBLE);
			mTvHeaderEdit.setVisibility(View.VISIBLE);
			mTvHeaderDone.setVisibility(View.GONE);
			mEtFirstName.setEnabled(false);
			mEtLastName.setEnabled(false);
			mEtEmail.setEnabled(false);
			mEtUserName.setEnabled(false);
			mEditTextMobileNo.setEnabled(false);
			mEtPassword.setVisibility(View.GONE);
			mEtRePassword.setVisibility(View.GONE);
			tilPassword.setVisibility(View.GONE);
			tilConfirmPassword.setVisibility(View.GONE);
			mTvHeaderTitle.setText("Edit Account");
			Boolean isLoginwithFB = sharedpreference.getBoolean(
					"pref_isLoginwithFB", false);
			String strmobileNo = sharedpreference.getString(
					"pref_user_mobile_no", "");
			// The literal text "null" is treated like a missing or empty number, so it never
			// appears in the field.
			if (strmobileNo != null && !strmobileNo.equals("null")
					&& !strmobileNo.equals("")) {
				mEditTextMobileNo.setText(strmobileNo);
			} else {
				mEditTextMobileNo.setText("");
			}
			// Facebook logins keep their profile under pref_fb_* keys while other logins use
			// pref_user_*; the two branches differ only in which keys they read.
			if (isLoginwithFB) {
				String strFirstname = sharedpreference.getString(
						"pref_fb_firstname", "");
				String strLastName = sharedpreference.getString(
						"pref_fb_lastname", "");
				String strEmail = sharedpreference.getString(
						"pref_fb_email", "");

				if (strFirstname != null && !strFirstname.equals("null")) {
					mEtFirstName.setText(strFirstname);
				} else {
					mEtFirstName.setText("");
				}

				if (strLastName != null && !strLastName.equals("null")) {
					mEtLastName.setText(strLastName);
				} else {
					mEtLastName.setText("");
				}

				// The email fills both the email and the username fields. The TextWatcher that
				// copies the email into the username is attached only at the end of onCreate, so
				// the username has to be set here directly; when the email is missing or "null",
				// both fields are left as the layout set them.
				if (strEmail != null && !strEmail.equals("null")) {
					mEtEmail.setText(strEmail);
					mEtUserName.setText(strEmail);
				}
			} else {
				String strFirstname = sharedpreference.getString(
						"pref_user_firstname", "");
				String strLastName = sharedpreference.getString(
						"pref_user_lastname", "");
				String strEmail = sharedpreference.getString(
						"pref_user_email", "");

				if (strFirstname != null && !strFirstname.equals("null")) {
					mEtFirstName.setText(strFirstname);
				} else {
					mEtFirstName.setText("");
				}

				if (strLastName != null && !strLastName.equals("null")) {
					mEtLastName.setText(strLastName);
				} else {
					mEtLastName.setText("");
				}

				if (strEmail != null && !strEmail.equals("null")) {
					mEtEmail.setText(strEmail);
					mEtUserName.setText(strEmail);
				}
			}

		} else {
			mButtonChangepassword.setVisibility(View.GONE);
			mTvHeaderEdit.setVisibility(View.GONE);
			mTvHeaderDone.setVisibility(View.VISIBLE);
			// On a fresh sign-up from Facebook only the names come from intent extras; a missing
			// extra yields null, which a TextView shows as empty text.
			if (isFromFB) {
				String strFirstname = getIntent().getStringExtra(
						"intentFbFirstName");
				String strLastName = getIntent().getStringExtra(
						"intentFbLastName");
				mEtFirstName.setText(strFirstname);
				mEtLastName.setText(strLastName);

			}
		}
		// Opens the password change screen without waiting for a result; this button is visible
		// only in read-only edit mode.
		mButtonChangepassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignUpScreenActivity.this,
						ChangePasswordActivity.class);
				startActivity(intent);
			}
		});

		// Hides the keyboard and closes the screen, discarding any unsaved edits.
		mIvHeaderCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalMethods.hide_keyboard(SignUpScreenActivity.this);
				finish();
			}
		});

		// Unlocks the form for editing and swaps the Edit button for Done. Facebook users keep the
		// username locked but get the password fields, which the Done handler then requires. Other
		// users may edit the username and never see the password inputs.
		mTvHeaderEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login flag is read at click time, so it reflects the preferences as they are
				// now, not as they were in onCreate.
				Boolean isLoginwithFB = sharedpreference.getBoolean(
						"pref_isLoginwithFB", false);
				if (isLoginwithFB) {

					mEtUserName.setEnabled(false);
					mEtPassword.setVisibility(View.VISIBLE);
					mEtRePassword.setVisibility(View.VISIBLE);
					tilPassword.setVisibility(View.VISIBLE);
					tilConfirmPassword.setVisibility(View.VISIBLE);

				} else {

					mEtUserName.setEnabled(true);

				}
				mEtFirstName.setEnabled(true);
				mEditTextMobileNo.setEnabled(true);
				mEtLastName.setEnabled(true);
				mEtEmail.setEnabled(true);
				mTvHeaderEdit.setVisibility(View.GONE);
				mTvHeaderDone.setVisibility(View.VISIBLE);
				mButtonChangepassword.setVisibility(View.GONE);

			}
		});

		// Validates the form and, if every check passes, starts the network task. Each else-if
		// stops at the first failing field, which gets focus and an error message, so at most one
		// error is shown per tap.
		mTvHeaderDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalMethods.hide_keyboard(SignUpScreenActivity.this);
				// All values are trimmed, so the password comparison below treats "abc " and "abc"
				// as equal, and the trimmed values are what the task sends.
				String firstName = mEtFirstName.getText().toString().trim();
				String lastName = mEtLastName.getText().toString().trim();
				String mobileNo = mEditTextMobileNo.getText().toString().trim();
				String userEmail = mEtEmail.getText().toString().trim();
				String userPassword = mEtPassword.getText().toString().trim();
				String userPasswordRetype = mEtRePassword.getText().toString()
						.trim();

				// The edit path requires the names, email, username and a valid mobile number but
				// has no email format check; password rules apply only to Facebook logins.
				if (isFromEdit) {
					if (GlobalMethods.isEmpty(mEtFirstName)) {
						mEtFirstName.requestFocus();
						mEtFirstName
								.setError(getString(R.string.signup_screen_str_enter_firstname));
					} else if (GlobalMethods.isEmpty(mEtLastName)) {
						mEtLastName.requestFocus();
						mEtLastName
								.setError(getString(R.string.signup_screen_str_enter_lastname));
					} else if (GlobalMethods.isEmpty(mEtEmail)) {
						mEtEmail.requestFocus();
						mEtEmail.setError(getString(R.string.signup_screen_str_enter_email));
					} else if (GlobalMethods.isEmpty(mEtUserName)) {
						mEtUserName.requestFocus();
						mEtUserName
								.setError(getString(R.string.signup_screen_str_enter_username));
					} else if (!isValidMobile(mobileNo)) {
						mEditTextMobileNo.requestFocus();
						mEditTextMobileNo.setError("Enter Valid Mobile No.");
					} else {

						Boolean isLoginwithFB = sharedpreference.getBoolean(
								"pref_isLoginwithFB", false);
						// Facebook logins saw the password fields after tapping Edit, so both must
						// be filled and match before the update is sent.
						if (isLoginwithFB) {
							if (GlobalMethods.isEmpty(mEtPassword)) {
								mEtPassword.requestFocus();
								mEtPassword
										.setError(getString(R.string.signup_screen_str_enter_upassword));
							} else if (GlobalMethods.isEmpty(mEtRePassword)) {
								mEtRePassword.requestFocus();
								mEtRePassword
										.setError(getString(R.string.signup_screen_str_reenter_upassword));
							} else if (!userPassword
									.equals(userPasswordRetype)) {
								mEtPassword.requestFocus();
								mEtPassword.setText("");
								mEtRePassword.setText("");
								mEtPassword.setError("Password does not match");

							} else {

								// No task starts without a network;
								// GlobalMethods.isNetworkConnection is called instead.
								if (!GlobalMethods
										.isNetworkStatusAvialable(SignUpScreenActivity.this)) {
									GlobalMethods
											.isNetworkConnection(SignUpScreenActivity.this);
								} else {
									GlobalMethods
											.hide_keyboard(SignUpScreenActivity.this);
									// The password is always handed to the task; doInBackground
									// decides whether the edit request includes it.
									new userSignUpAPI(userEmail, userPassword,
											firstName, lastName, mobileNo)
											.execute(null, null, null);
								}
							}
						} else {
							if (!GlobalMethods
									.isNetworkStatusAvialable(SignUpScreenActivity.this)) {
								GlobalMethods
										.isNetworkConnection(SignUpScreenActivity.this);
							} else {
								GlobalMethods
										.hide_keyboard(SignUpScreenActivity.this);
								new userSignUpAPI(userEmail, userPassword,
										firstName, lastName, mobileNo)
										.execute(null, null, null);
							}
						}

					}
				} else {
					// Sign-up checks run in a fixed order: names, mobile presence, email,
					// username, both passwords, mobile format, email format, and finally the
					// password match.
					if (GlobalMethods.isEmpty(mEtFirstName)) {
						mEtFirstName.requestFocus();
						mEtFirstName
								.setError(getString(R.string.signup_screen_str_enter_firstname));
					} else if (GlobalMethods.isEmpty(mEtLastName)) {
						mEtLastName.requestFocus();
						mEtLastName
								.setError(getString(R.string.signup_screen_str_enter_lastname));
					}

					else if (GlobalMethods.isEmpty(mEditTextMobileNo)) {
						mEditTextMobileNo.requestFocus();
						mEditTextMobileNo
								.setError(getString(R.string.signup_screen_str_please_enter_mobileno));
					} else if (GlobalMethods.isEmpty(mEtEmail)) {
						mEtEmail.requestFocus();
						mEtEmail.setError(getString(R.string.signup_screen_str_enter_email));
					} else if (GlobalMethods.isEmpty(mEtUserName)) {
						mEtUserName.requestFocus();
						mEtUserName
								.setError(getString(R.string.signup_screen_str_enter_username));
					} else if (GlobalMethods.isEmpty(mEtPassword)) {
						mEtPassword.requestFocus();
						mEtPassword
								.setError(getString(R.string.signup_screen_str_enter_upassword));
					} else if (GlobalMethods.isEmpty(mEtRePassword)) {
						mEtRePassword.requestFocus();
						mEtRePassword
								.setError(getString(R.string.signup_screen_str_reenter_upassword));
					} else if (!isValidMobile(mobileNo)) {
						mEditTextMobileNo.requestFocus();
						mEditTextMobileNo.setError("Enter Valid Mobile No.");
					} else if (!GlobalMethods.validEmail(userEmail)
							|| (userEmail.length() <= 0)) {
						mEtEmail.requestFocus();
						mEtEmail.setError(getString(R.string.forgotpassword_screen_str_enter_valid_email));
					} else if (!userPassword.equals(userPasswordRetype)) {
						mEtPassword.requestFocus();
						mEtPassword.setText("");
						mEtRePassword.setText("");
						mEtPassword.setError("Password does not match");
					} else {

						if (!GlobalMethods
								.isNetworkStatusAvialable(SignUpScreenActivity.this)) {
							GlobalMethods
									.isNetworkConnection(SignUpScreenActivity.this);
						} else {
							GlobalMethods
									.hide_keyboard(SignUpScreenActivity.this);
							new userSignUpAPI(userEmail, userPassword,
									firstName, lastName, mobileNo)
									.execute(null, null, null);
						}
					}

				}

			}
		});
		// Copies the email into the username on every change, so while the user types, the
		// username always equals the email; anything typed directly into the username is
		// overwritten by the next email change.
		mEtEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mEtUserName.setText(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Accepts only strings made entirely of the ASCII digits 0 to 9 with exactly ten characters.
	 * "9876543210" passes, "987654321" fails on length, and "98765-4321" and the empty string fail
	 * the pattern, because Pattern.matches needs the whole string to match and + needs at least
	 * one digit.
	 */
	private boolean isValidMobile(String phone2) {
		boolean result;

		if (!Pattern.matches("[0-9]+", phone2)) {
			result = false;
		} else {
			result = phone2.length() == 10;

		}
		return result;
	}

	/**
	 * Shows a dialog that cannot be dismissed by back or outside taps; its single button only
	 * closes it.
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
	 * A non-static inner task, so it reads the activity's isFromEdit flag, preferences and views
	 * directly. The constructor captures the already validated field values, so doInBackground
	 * never touches the views; the lifecycle callbacks run on the UI thread.
	 */
	class userSignUpAPI extends AsyncTask<Void, Void, String> {

		private String email = "", password = "", firstname = "", lastname = "",
				mobileno = "";

		public userSignUpAPI(String email, String password, String firstname,
				String lastname,String mobileno) {
			this.email = email;
			this.password = password;
			this.firstname = firstname;
			this.lastname = lastname;
			this.mobileno =mobileno;

		}

		@Override
		protected String doInBackground(Void... params) {
			String response = "";
			JSONObject jsonObject = new JSONObject();
			try {
				if (isFromEdit) {
					String strUserToken = sharedpreference.getString(
							"pref_user_Token", "");
					String strUserID = sharedpreference.getString(
							"pref_user_UID", "");
					String strFacebookId = sharedpreference.getString(
							"pref_fb_id", "");

					System.out.println("userID-" + strUserID);
					// Without a stored user id no request is made, and the empty response leads to
					// the generic error toast.
					if (strUserID != null && !strUserID.equals("")) {
						jsonObject.put("Email", email);
						jsonObject.put("Firstname", firstname);
						jsonObject.put("Lastname", lastname);
						jsonObject.put("mobileNo",mobileno);
						jsonObject.put("Id", strUserID);
						Boolean isLoginwithFB = sharedpreference.getBoolean(
								"pref_isLoginwithFB", false);
						// A Facebook edit sends the password only when pref_is_change_pw is true;
						// other logins never send a password on edit.
						if (isLoginwithFB) {
							jsonObject.put("FacebookId", strFacebookId);
							jsonObject.put("IsFacebook", true);
							Boolean isChangePW = sharedpreference.getBoolean(
									"pref_is_change_pw", false);
							if (isChangePW) {
								jsonObject.put("Password", password);
							}
						} else {
							jsonObject.put("IsFacebook", false);
						}

						// The update is a PUT authorized with the token stored at sign-up or
						// login.
						response = Function
								.performPUTCallWithAutho(
										"https://api.example/api/user", jsonObject,
										strUserToken);
					}
				} else {
					// New accounts are posted without a token, and the mobile number goes under
					// both the mobileNo and MobileNo keys.
					jsonObject.put("Email", email);
					jsonObject.put("Password", password);
					jsonObject.put("Firstname", firstname);
					jsonObject.put("Lastname", lastname);
                    jsonObject.put("mobileNo", mobileno);
				    jsonObject.put("MobileNo", mobileno);

					response = Function.performPostCall("https://api.example/api/signup",
							jsonObject);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress text depends on the mode; the dialog is dismissed at the end of
			// onPostExecute.
			if (isFromEdit) {
				GlobalMethods.showProgress(SignUpScreenActivity.this,
						getString(R.string.signup_screen_str_updating));

			} else {
				GlobalMethods.showProgress(SignUpScreenActivity.this,
						getString(R.string.signup_screen_str_registering));

			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				if (result != null && !result.equals("")) {
					// A reply that is not a JSON object throws here, and the catch below shows the
					// generic error toast.
					JSONObject jsonObjectResult = new JSONObject(result);
					if (!jsonObjectResult.isNull("Message")) {
						Log.d("Message", jsonObjectResult.getString("Message"));
						if (jsonObjectResult.getString("Message").equals(
								"Authorization has been denied for this request.")) {
							alertUnauthorizedUser();
						} else if (jsonObjectResult.getString("Message")
								.equals("An error has occurred.")) {
							Toast.makeText(
									SignUpScreenActivity.this,
									getString(R.string.fragment_passes_screen_str_somthing_wrong),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SignUpScreenActivity.this, jsonObjectResult.getString("Message"), Toast.LENGTH_SHORT).show();
						}
					}

					else {
						// Edit success writes the returned names and email under the Facebook or
						// the plain-login keys, stores the mobile number, locks the form again and
						// closes the screen.
						if (isFromEdit) {
							Boolean isLoginwithFB = sharedpreference
									.getBoolean(
											"pref_isLoginwithFB",
											false);
							SharedPreferences.Editor editor = sharedpreference.edit();
							if (isLoginwithFB) {
								editor.putString("pref_fb_firstname",
										jsonObjectResult
												.getString("Firstname"));
								editor.putString("pref_fb_lastname",
										jsonObjectResult
												.getString("Lastname"));
								editor.putString("pref_fb_email",
										jsonObjectResult
												.getString("Email"));
								mEtPassword.setVisibility(View.GONE);
								mEtRePassword.setVisibility(View.GONE);
								tilPassword.setVisibility(View.GONE);
								tilConfirmPassword.setVisibility(View.GONE);

							} else {
								// Drops the stored password entry while storing the returned
								// profile.
								editor.remove("pref_user_password");
								editor.putString("pref_user_email",
										jsonObjectResult
												.getString("Email"));
								editor.putString("pref_user_firstname",
										jsonObjectResult
												.getString("Firstname"));
								editor.putString("pref_user_lastname",
										jsonObjectResult
												.getString("Lastname"));

							}
							// The mobile number is taken from the reply's MobileNo key. If that
							// key is missing, getString throws before commit, so none of the edits
							// above are saved and the generic error toast appears.
							editor.putString(
									"pref_user_mobile_no",
									jsonObjectResult
											.getString("MobileNo"));

							// commit writes synchronously, so the new values are stored before
							// finish returns the user to the previous screen.
							editor.commit();
							mEtFirstName.setEnabled(false);
							mEtLastName.setEnabled(false);
							mEtEmail.setEnabled(false);
							mEtUserName.setEnabled(false);
							mEtPassword.setEnabled(false);
							mEtRePassword.setEnabled(false);
							mEditTextMobileNo.setEnabled(false);
							mTvHeaderEdit.setVisibility(View.VISIBLE);
							mTvHeaderDone.setVisibility(View.GONE);
							finish();
							Toast.makeText(SignUpScreenActivity.this,
									"User detail successfully updated",
									Toast.LENGTH_LONG).show();
						} else {

							// Sign-up success needs a User object and a Token in the reply; if
							// either is missing the code throws before commit, so nothing is
							// stored. The names are saved from what the user typed, not from the
							// reply.
							JSONObject jsonobjectUserData = jsonObjectResult
									.getJSONObject("User");
							String strAccessToken = jsonObjectResult
									.getString("Token");
							SharedPreferences.Editor editor = sharedpreference.edit();
							editor.putString("pref_user_firstname",
									firstname);
							editor.putString("pref_user_lastname",
									lastname);
							editor.remove("pref_user_password");
							editor.putString("pref_user_email",
									jsonobjectUserData
											.getString("Email"));
							editor.putString("pref_user_UID",
									jsonobjectUserData
											.getString("UserId"));
							editor.putString("pref_user_Token",
									strAccessToken);
							// pref_isLogin is stored as false, so the user still has to log in
							// after registering.
							editor.putBoolean("pref_isLogin", false);
							// optString returns an empty string for a missing key rather than
							// null, so each account id is stored only when the reply carries a
							// non-empty value.
							if (jsonobjectUserData
									.optString("AccountID") != null
									&& !jsonobjectUserData
											.optString("AccountID")
											.equalsIgnoreCase("")) {
								editor.putString("pref_account_id",
										jsonobjectUserData
												.optString("AccountID"));
							}
							if (jsonobjectUserData
									.optString("BusinessAccountID") != null
									&& !jsonobjectUserData
											.optString(
													"BusinessAccountID")
											.equalsIgnoreCase("")) {
								editor.putString(
										"pref_business_account_id",
										jsonobjectUserData
												.optString("BusinessAccountID"));
							}
							editor.commit();
							GlobalMethods
									.hide_keyboard(SignUpScreenActivity.this);
							Toast.makeText(SignUpScreenActivity.this,
									"User registered successfully. Please Login.",
									Toast.LENGTH_LONG).show();
							// When launched for authentication, the email and password go back as
							// this activity's result and the screen finishes. Otherwise a new
							// LoginScreenActivity starts with the CLEAR_TASK and NEW_TASK flags,
							// which removes this screen and the rest of the task's back stack.
							if (isFromAuthentication) {
								Intent intentToLogin = new Intent(
										SignUpScreenActivity.this,
										LoginScreenAuthentication.class);
								intentToLogin.putExtra("userFromSignup", true);
								intentToLogin.putExtra("user_email",
										jsonobjectUserData
												.getString("Email"));
								intentToLogin.putExtra("user_password", password);
								intentToLogin.putExtra(
										"isFromBuyDealDetailScreen", false);
								setResult(RESULT_OK, intentToLogin);
								finish();
							} else {
								Intent intentHeader = new Intent(
										SignUpScreenActivity.this,
										LoginScreenActivity.class);
								intentHeader.putExtra("userFromSignup", true);
								intentHeader.putExtra("user_email",
										jsonobjectUserData
												.getString("Email"));
								intentHeader.putExtra("user_password", password);
								intentHeader.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intentHeader);
							}
						}
					}
				} else {
					Toast.makeText(
							SignUpScreenActivity.this,
							getString(R.string.fragment_passes_screen_str_somthing_wrong),
							Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(
						SignUpScreenActivity.this,
						getString(R.string.fragment_passes_screen_str_somthing_wrong),
						Toast.LENGTH_LONG).show();
			}

			// Reached after success, after a server message, and after a caught JSONException, so
			// the progress dialog closes in each of these cases.
			GlobalMethods.dismissProgress();

		}

	}

	/**
	 * Shown when the server denies authorization. Yes clears every key in prefBPN, then either
	 * finishes when the screen was opened for authentication, or opens LoginScreenAuthentication
	 * for a result under BUYRQUESTCODE. No only closes the dialog.
	 */
	public void alertUnauthorizedUser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.fragment_passes_screen_str_unauthorized_user));
		builder.setMessage(
				getString(R.string.fragment_passes_screen_str_authorized_denied))
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Boolean isLoginwithFB = sharedpreference
										.getBoolean(
												"pref_isLoginwithFB",
												false);
								SharedPreferences.Editor editor = sharedpreference.edit();
								// clear removes every key in the file, including the token, user
								// id, Facebook data and account ids, not just the login flag.
								editor.clear();
								editor.commit();

								if (isFromAuthentication) {
									finish();
								} else {
									Intent intentToLogin = new Intent(
											SignUpScreenActivity.this,
											LoginScreenAuthentication.class);
									intentToLogin.putExtra(
											"isFromBuyDealDetailScreen", false);
									startActivityForResult(intentToLogin,
											SignUpScreenActivity.BUYRQUESTCODE);
								}
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/*
	 * 
	 * This method is used for the generate password strength.
	 */
	private int getRating(String password) throws IllegalArgumentException {

		// A null password is rejected with an exception instead of being scored as zero.
		if (password == null) {
			throw new IllegalArgumentException();
		}

		int strength = 0;
		int numberDigit = 0, upperCase = 0, lowerCase = 0, specialCharCount = 0;

		// Each character falls into exactly one category and the first match wins: "Ab1!" counts
		// one digit, one upper case, one lower case and one special character.
		for (int i = 0; i < password.length(); i++) {
			if (Character.isDigit(password.charAt(i))) {
				numberDigit++;
			} else if (Character.isUpperCase(password.charAt(i))) {
				upperCase++;
			} else if (Character.isLowerCase(password.charAt(i))) {
				lowerCase++;
			} else {
				specialCharCount++;
			}
		}

		// Only the length changes the score: strength is 1 when the length is below 8 or above 15
		// and 0 otherwise, so "abc" gives 1 and "abcdefgh" gives 0. The character counts are only
		// printed.
		if ((password.length() < 8) || (password.length() > 15)) {
			strength += 1;
		}

		System.out.println("upperCase-" + upperCase);
		System.out.println("lowerCase-" + lowerCase);
		System.out.println("numberDigit-" + numberDigit);
		System.out.println("specialCharCount-" + specialCharCount);
		System.out.println("passwordStrength-" + strength);

		return strength;

	}

	/*
	 * 
	 * This method is used for the get number digit from the password.
	 */
	public static int getNumberDigits(String str) {
		// A null or empty string returns 0 before the loop.
		if (isEmpty(str)) {
			return 0;
		}
		int digits = 0;
		int length = str.length();

		// Character.isDigit also accepts non-ASCII Unicode digits; "a1b22" yields 3.
		for (int i = 0; i < length; i++) {
			if (Character.isDigit(str.charAt(i))) {
				digits++;
			}
		}
		return digits;
	}

	/*
	 * 
	 * This method is used for the check string is empty or null
	 */
	public static boolean isEmpty(String str) {
		// Null-safe, and it does not trim: "" is empty, but " " is not.
		return str == null || str.length() == 0;
	}
}
