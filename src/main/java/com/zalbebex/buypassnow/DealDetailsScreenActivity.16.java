package com.zalbebex.buypassnow;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.razorpay.PaymentResultListener;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one deal, either for purchase or as a bought pass when isFromPasses is set. It also
 * receives payment results through PaymentResultListener.
 */
public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {

	/** Views **/
	private ImageView mIvEventImage;

	private LinearLayout mLLayoutEventDetails;
	private LinearLayout mLLayoutBottomUsenow;
	private LinearLayout mLLayoutSevaDetails;
	private RelativeLayout mRLayoutBoughtDetails;
	private RelativeLayout mRLayoutBottom;
	private RelativeLayout mRLayoutBottomBuy;
	private RelativeLayout mRLayoutVehicleNo;
	private RelativeLayout mRLayoutEventDate;
	private RelativeLayout mRLayoutMobileNo;
	private RelativeLayout mRLayoutDriverNo;
	private RelativeLayout mRLayoutLocationId;
	private RelativeLayout mRLayoutEmail;
	private RelativeLayout mRlayoutComment;
	private RelativeLayout mRLayoutParkingEventType;
	private RelativeLayout mRLayoutEventParkingStartTime;
	private RelativeLayout mRLayoutEventParkingEndTime;

	private NestedScrollView mScrollViewMain;

	private TextView mTvDealTitle;
	private TextView mTvDealSubEventName;
	private TextView mTvDealEventTimeLeft;
	private TextView mTvPassesLeft;
	private TextView mTvDealEventDate;
	private TextView mTvAddress;
	private TextView mTvDealPhoneNo;
	private TextView mTvDealWebsite;
	private TextView mIvShare;
	private TextView mTvAbout;
	private TextView mTvMiles;
	private TextView mTvBoughtDetails;
	private TextView mTvBoughtRemaingTime;
	private TextView mTvBoughtConfirmation;
	private TextView mTvEventDate;
	private TextView mTvParkingEventType;
	private TextView mTvEventParkingStartTime;
	private TextView mTvEventParkingEndTime;
	private TextView mTvLabelQuantity;

	private EditText mEtGotra;
	private EditText mEtNakshatra;
	private EditText mEtMobileNo;
	private EditText mEtSevaMobileNo;
	private EditText mEtComment;
	private EditText mEtVehicleNo;
	private EditText mEtDriverNo;
	private EditText mEtLocationId;
	private EditText mEtName;

	private View mViewDividerWebsite;
	private View mViewDividerEventDate;
	private View mViewDividerMobileNumber;
	private View mViewDividerComment;
	private View mViewDividerVehicleNumber;
	private View mViewDividerEmail;
	private View mViewDividerDriverNo;
	private View mViewDividerLocationId;
	private View mViewDividerParkingEventType;
	private View mViewDividerStartTime;
	private View mViewDividerEndTime;

	private Spinner mSpQuantity;

	private List<String> mlistQuantity;

	private Button mBtnBuy;

	RelativeLayout mRelativeLayoutVehicleHolder;

	private RequestOptions options;

	/** Data Variables **/
	String city = "";
	String mStringAccountId = "";
	String strNotAvailable;
	private boolean isPressed = false;
	private String listdealMiles;
	private String locationLatLang;
	private String dealTypetitle = null;
	private boolean isFromPasses = false;
	private long mLongStartDate;
	private boolean mBooleanIsDisplayPayByCash = false;
	private boolean mBooleanIsParkingDetails = false;
	private boolean mBooleanUserPayByCash = false;
	private String navigationAddress;
	private String newstartTime;
	private String newendTime;
	private String _remainingPasses;
	private String _totalPasses;
	private long eventMiliSecDate = 0L;
	private int showPicker = 0;
	private boolean isShowStartAndEndTime = false;
	private String mStringServerStartTime = "";
	private String mStringServerEndTime = "";
	private String mStringDealCategory = "";
	private String mStringValidateParkingStartTime = "";
	private String mStringValidateParkingEndTime = "";
	private String mStringEventDate = "";
	private String aStartTime = "";
	private String mStringEventCurrentDate = "";
	private int mIntHrsValidation = 0;
	private double mIntAdditionalCharges;
	private double mIntSGST;
	private double mIntCGST;
	private boolean mIntIsPrinting = false;
	private String locationTitle = "";
	private boolean mIntIsMember = false;
	private int mIntIsBoomBarrier = 0;
	private boolean mBooleanIsUser = false;
	private boolean mBooleanIsBusinessAdmin = false;
	private boolean mBooleanIsSuperAdmin = false;

	/** Dates And Times **/
	private SimpleDateFormat date24Format;
	private SimpleDateFormat df;
	private SimpleDateFormat formDate;
	private SimpleDateFormat formTime;
	private SimpleDateFormat toDate;
	private SimpleDateFormat toTime;

	/** Models **/
	private Model_Passes modelPasses;
	private DealDetailsModel mModelDealDetails;

	/** Tasks **/
	private getDealsDetailsAPI getDealsDetailsAPI;

	/** Preferences **/
	private SharedPreferences preference, sharedpreference;

	/**
	 * Fetches and renders the deal details. All UI changes happen in onPostExecute, on the main
	 * thread.
	 */
	class getDealsDetailsAPI extends AsyncTask<Void, Void, String> {

		/**
		 * Runs on the main thread once the request finishes. It parses DealDetails, then sets
		 * field visibility, texts and the quantity list according to the deal type and whether the
		 * screen shows a bought pass.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response shows the no-details toast and fills nothing.
			if (result != null && !result.equals("")) {
				Log.e("Deal Details Response : ", " " +result);
				try {
					JSONObject root = new JSONObject(result);
					JSONObject dealDetailsObj = root.optJSONObject("DealDetails");
					if (dealDetailsObj != null) {

                        // When DealDetails is present, DealTypeList and its Records object are
                        // dereferenced without a check. optJSONObject returns null when a key is
                        // absent, so both must be in the response.
                        JSONObject jDealTypeList = root.optJSONObject("DealTypeList");

                        JSONObject jRecord = jDealTypeList.optJSONObject("Records");

                        JSONArray jDealTypeListArray = jRecord.optJSONArray("$values");

						String dealId = dealDetailsObj.getString("Id");
						mStringAccountId = dealDetailsObj.getString("AccountId");
						mIntIsMember = dealDetailsObj.optBoolean("IsMember");
						// Account and its BusinessName are read before the null checks below. If
						// either is missing, a JSONException jumps to the outer catch and none of
						// the screen is filled.
						String locationName = dealDetailsObj.getJSONObject("Account").getString("BusinessName");
						if (!dealDetailsObj.isNull("Account")) {
							JSONObject jsonObjectLocation = dealDetailsObj.getJSONObject("Account");
							if (jsonObjectLocation != null) {
								if (!jsonObjectLocation.isNull("BusinessName")) {
									locationName = jsonObjectLocation.getString("BusinessName");
								}
							}
						}
						String eventName = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("Title")) {
								eventName = dealDetailsObj.getString("Title");
							}
						}
						String about = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("About")) {
								about = dealDetailsObj.getString("About");
							}
						}

						double price = dealDetailsObj.getDouble("Price");
						String startDate = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("StartDate")) {
								startDate = dealDetailsObj.getString("StartDate");
							}
						}
						String endDate = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("EndDate")) {
								endDate = dealDetailsObj.getString("EndDate");
							}
						}
						String startTime = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("StartTime")) {
								startTime = dealDetailsObj.getString("StartTime");
							}
						}
						String endTime = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("EndTime")) {
								endTime = dealDetailsObj.getString("EndTime");
							}
						}

						String reminaingPasses = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("RemainingPasses")) {
								reminaingPasses = dealDetailsObj.getString("RemainingPasses");
							}
						}
						String totalPasses = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("TotalPasses")) {
								totalPasses = dealDetailsObj.getString("TotalPasses");
							}
						}

						if (!dealDetailsObj.isNull("DealType")) {
							JSONObject jDealType = dealDetailsObj.getJSONObject("DealType");
							if (jDealType != null) {
								if (!jDealType.isNull("Title")) {
									dealTypetitle = jDealType.getString("Title");
								}
							}
						}

						 // The vehicle icons appear only for Parking or Parking Flat. VehicleType
						 // must also be non-empty and not "0", and the type list must have
						 // entries. Each entry's Title and Id are passed to showVehicleIcon in
						 // list order.
						 if ((dealTypetitle != null && !dealTypetitle.equalsIgnoreCase("") && dealTypetitle.equalsIgnoreCase("Parking")) || dealTypetitle.equalsIgnoreCase("Parking Flat")) {
							if (jDealTypeListArray != null && jDealTypeListArray.length() > 0) {
 								GlobalMethods.Print("VHE>>"+dealDetailsObj.optString("VehicleType"));
								if (dealDetailsObj.optString("VehicleType") != null && !dealDetailsObj.optString("VehicleType").equalsIgnoreCase("") && !dealDetailsObj.optString("VehicleType").equalsIgnoreCase("0")) {
									for (int i = 0; i < jDealTypeListArray.length(); i++) {
										JSONObject jsonObject = (JSONObject) jDealTypeListArray.get(i);
										String Title = jsonObject.optString("Title");
										String CurrIcon = jsonObject.optString("Id");
										showVehicleIcon(Title, CurrIcon);
									}
								 mRelativeLayoutVehicleHolder.setVisibility(View.VISIBLE);
								}
								else
								{
									mRelativeLayoutVehicleHolder.setVisibility(View.GONE);
								}
							}
							else
							{
								mRelativeLayoutVehicleHolder.setVisibility(View.GONE);
							}
						}
						 else
						{
							mRelativeLayoutVehicleHolder.setVisibility(View.GONE);
						}

						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("IsPayByCash")) {
								mBooleanIsDisplayPayByCash = dealDetailsObj.getBoolean("IsPayByCash");
							}
						}

						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("AdditionalCharges")) {
								// Read with getInt, so a fractional value is truncated before it
								// is stored in the double. For example, 12.5 is stored as 12.0.
								mIntAdditionalCharges = dealDetailsObj.getInt("AdditionalCharges");
							}
						}

						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("SGST")) {
								mIntSGST = dealDetailsObj.getDouble("SGST");
							}
						}
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("CGST")) {
								mIntCGST = dealDetailsObj.getDouble("CGST");
							}
						}

						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("HrsValidation")) {
								mIntHrsValidation = dealDetailsObj.getInt("HrsValidation");
							}
						}
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("IsParkingDetails")) {
								mBooleanIsParkingDetails = dealDetailsObj.getBoolean("IsParkingDetails");
							}
						}
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("IsBoomBarrier")) {
								mIntIsBoomBarrier = dealDetailsObj.getInt("IsBoomBarrier");
							}
						}

						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("IsPrinting")) {
                                // Guarded by isNull, so the optBoolean default of false applies
                                // only when the value is not a boolean.
                                mIntIsPrinting = dealDetailsObj.optBoolean("IsPrinting");
								GlobalMethods.Print("mIntIsPrinting....."+mIntIsPrinting);
                            }
						}

						// Valet deals, and pay-by-cash deals with parking details, hide the date
						// and quantity. The button becomes full width with 60 px side margins. The
						// same condition is tested again further down to hide mobile and comment
						// fields.
						if (dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat") || (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails)) {
							mRLayoutEventDate.setVisibility(View.GONE);
							mTvLabelQuantity.setVisibility(View.GONE);
							mSpQuantity.setVisibility(View.GONE);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.leftMargin = 60;
							params.rightMargin = 60;
							mBtnBuy.setLayoutParams(params);
							mBtnBuy.setText("Start Valet");
						} else {
							mRLayoutEventDate.setVisibility(View.VISIBLE);
						}

						if (dealTypetitle.equalsIgnoreCase("Parking")) {
							mTvLabelQuantity.setVisibility(View.GONE);
							mSpQuantity.setVisibility(View.GONE);
							mRLayoutVehicleNo.setVisibility(View.VISIBLE);
							mRLayoutMobileNo.setVisibility(View.VISIBLE);
							mRlayoutComment.setVisibility(View.VISIBLE);
							mViewDividerMobileNumber.setVisibility(View.VISIBLE);
							mViewDividerComment.setVisibility(View.VISIBLE);
							mRLayoutEmail.setVisibility(View.VISIBLE);
							mViewDividerVehicleNumber.setVisibility(View.VISIBLE);
							mViewDividerEmail.setVisibility(View.VISIBLE);
							mViewDividerParkingEventType.setVisibility(View.VISIBLE);
							mViewDividerEventDate.setVisibility(View.GONE);
							mTvParkingEventType.setText(getResources().getString(R.string.text_current_parking));

							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.leftMargin = 60;
							params.rightMargin = 60;
							mBtnBuy.setLayoutParams(params);
							mBtnBuy.setText(getResources().getString(R.string.text_start_parking));
							mEtVehicleNo.requestFocus();
							if (!isPressed) {
								// Posted to the view's queue so the scroll runs after the fields
								// made visible above have been laid out. Scrolling immediately
								// would stop short of the new bottom.
								mScrollViewMain.post(new Runnable() {
									@Override
									public void run() {
										isPressed = false;
										// Scroll to bottom
										mScrollViewMain.fullScroll(View.FOCUS_DOWN);
									}
								});
							}
							// Keeps the keyboard open for the vehicle number field, which has just
							// requested focus.
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						} else if (dealTypetitle.equalsIgnoreCase("Seva")) {
							mRelativeLayoutVehicleHolder.setVisibility(View.GONE);

							mRLayoutMobileNo.setVisibility(View.GONE);
							mRlayoutComment.setVisibility(View.VISIBLE);
							mViewDividerMobileNumber.setVisibility(View.GONE);
							mViewDividerComment.setVisibility(View.VISIBLE);
						} else if (dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat") || (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails)) {
							mRLayoutMobileNo.setVisibility(View.GONE);
							mRlayoutComment.setVisibility(View.GONE);
							mViewDividerMobileNumber.setVisibility(View.GONE);
							mViewDividerComment.setVisibility(View.GONE);
						} else {
							mRLayoutMobileNo.setVisibility(View.VISIBLE);
							mRlayoutComment.setVisibility(View.VISIBLE);
							mViewDividerMobileNumber.setVisibility(View.VISIBLE);
							mViewDividerComment.setVisibility(View.VISIBLE);
							if (dealTypetitle.equalsIgnoreCase("Parking Flat")) {
								mRLayoutVehicleNo.setVisibility(View.VISIBLE);
								mViewDividerVehicleNumber.setVisibility(View.VISIBLE);
								mEtVehicleNo.requestFocus();
								if (!isPressed) {
									mScrollViewMain.post(new Runnable() {
										@Override
										public void run() {
											isPressed = false;
											// Scroll to bottom
											mScrollViewMain.fullScroll(View.FOCUS_DOWN);
										}
									});
								}
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
							}
						}
						String phoneNo = null;
						String adress =  null;;
						String website = null;
						String zip = null;
						String locationImage = null;
						String latlong = null;
						// Every location field is optional. A missing key leaves its variable
						// null, except city, which keeps its previous value.
						if (!dealDetailsObj.isNull("BusinessLocation")) {
							JSONObject jsonObject = dealDetailsObj.getJSONObject("BusinessLocation");
							if (jsonObject != null) {
								if (!jsonObject.isNull("Website")) {
									website = jsonObject.getString("Website");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("Phone")) {
									phoneNo = jsonObject.getString("Phone");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("Address")) {
									adress = jsonObject.getString("Address");
								}
							}
							// Reads Address a second time. The result is the same as the read
							// above.
							if (jsonObject != null) {
								if (!jsonObject.isNull("Address")) {
									adress = jsonObject.getString("Address");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("City")) {
									 city = jsonObject.getString("City");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("Zip")) {
									zip = jsonObject.getString("Zip");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("LocationImage")) {
									locationImage = jsonObject.getString("LocationImage");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("Latitude") && !jsonObject.isNull("Longitude")) {
									latlong = jsonObject.getString("Latitude")+","+jsonObject.getString("Longitude");
								}
							}

							if (jsonObject != null) {
								if (!jsonObject.isNull("Title")) {
									locationTitle = jsonObject.getString("Title");
								}
							}

							if (jsonObject != null) {
								if (!jsonObject.isNull("Country")) {
									JSONObject jCountry = jsonObject.getJSONObject("Country");
									if (jCountry != null) {
										if (!jCountry.isNull("Title")) {
											jCountry.getString("Title");
										}
									}
								}
							}

							if (jsonObject != null) {
								if (!jsonObject.isNull("State")) {
									JSONObject jState = jsonObject.getJSONObject("State");
									if (jState != null) {
										if (!jState.isNull("Title")) {
											jState.getString("Title");
										}
									}
								}
							}
						}
						// The model is built from the values gathered above, together with the
						// role flags held by the activity at this point.
						mModelDealDetails = new DealDetailsModel(dealId, locationName, eventName, price, dealTypetitle, startDate,
								endDate, startTime, endTime, "", adress, listdealMiles, phoneNo, website, reminaingPasses,
								totalPasses, zip, about, locationImage,latlong,mIntIsPrinting, mBooleanIsBusinessAdmin,mBooleanIsSuperAdmin,mBooleanIsUser);
						Glide.with(DealDetailsScreenActivity.this)
								.load(mModelDealDetails.getImagePath())
								.apply(options)
								.into(mIvEventImage);
						navigationAddress = mModelDealDetails.getLocationName();
						Date date1 = null;
						try {
							// If aStartTime does not match toTime's pattern, the ParseException is
							// caught below. The computed end time is then skipped and
							// mLongStartDate and mStringServerStartTime keep their earlier values.
							date1 = toTime.parse(aStartTime);
                            mLongStartDate = date1.getTime();
                            mStringServerStartTime = date24Format.format(date1.getTime());
							if (mModelDealDetails.getSubEventName() != null && !mModelDealDetails.getSubEventName().equalsIgnoreCase("")) {
								String dealTypeLevel = mModelDealDetails.getSubEventName();
								String[] words = dealTypeLevel.split("\\s+");
								// Leading number of the sub event name is the parking duration in hours
								if (words[0].matches("\\d+(?:\\.\\d+)?")) {
									float mIntPakingHours = Float.parseFloat(words[0]);
									GlobalMethods.Print("mIntPakingHours-" + mIntPakingHours);
									if (mIntPakingHours > 0) {
										// Converts the leading hours to milliseconds. For example,
										// a sub event name starting "1.5" gives 3600 * 1000 * 1.5
										// = 5,400,000 ms added to the start time.
										long mLongHour = (long )(3600 * 1000 * mIntPakingHours) ;
										GlobalMethods.Print("mLongHour-" + mLongHour);
										Calendar calendar = Calendar.getInstance();
										calendar.setTimeInMillis(mLongStartDate + mLongHour);
										int hours = calendar.get(Calendar.HOUR_OF_DAY);
										int minutes = calendar.get(Calendar.MINUTE);
										String AM_PM;
										// Converts the 24-hour clock to 12-hour text. 0 becomes 12
										// AM, 12 stays 12 PM, and 14:05 becomes "2:05 PM". Minutes
										// under 10 are zero-padded.
										if (hours == 0) {
											hours += 12;
											AM_PM = "AM";
										} else if (hours == 12) {
											AM_PM = "PM";
										} else if (hours > 12) {
											hours -= 12;
											AM_PM = "PM";
										} else {
											AM_PM = "AM";
										}
										String mins;
										if (minutes < 10) {
											mins = "0" + minutes;
										} else {
											mins = String.valueOf(minutes);
										}
										String pollCreatedTime = hours + ":" + mins + " " + AM_PM;
										mTvEventParkingEndTime.setText(pollCreatedTime);

										try {
											// Round-trips the displayed text through toTime to get
											// the 24-hour server value. pollCreatedTime must
											// therefore match toTime's pattern, or
											// mStringServerEndTime keeps its previous value.
											Date parkingEndTime = toTime.parse(pollCreatedTime);
											mStringServerEndTime = date24Format.format(parkingEndTime.getTime());
											GlobalMethods.Print("mStringServerEndTime-" + mStringServerEndTime);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}
							}
							GlobalMethods.Print("mStringServerStartTime-" + mStringServerStartTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// Only spaces are escaped, as %20. Other characters in the location name
						// pass through unchanged.
						navigationAddress = navigationAddress.replace(" ", "%20");

						Calendar currentDatecalendar = Calendar.getInstance();
						Date todayTime = null;
						Date eventTodayTime = null;
						try {
							todayTime = formDate.parse(startDate);
							eventTodayTime = formDate.parse(endDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// StartDate and EndDate must both match formDate. A parse failure above is
						// only printed, and the null date is then passed to format here.
						String mAccountEndDate = toDate.format(eventTodayTime);
						String mAccountDate = toDate.format(todayTime);
						// Only the first whitespace-separated token of each time is parsed with
						// formTime, so any trailing part is dropped. StartTime and EndTime must be
						// non-null, because StringTokenizer is built from them directly.
						StringTokenizer st = new StringTokenizer(endTime);
						StringTokenizer st1 = new StringTokenizer(startTime);
						String finalendTime = st.nextToken();
						String finalstartTime = st1.nextToken();
						Date startTime24hr = null;
						Date endTime24hr = null;
						try {
							endTime24hr = formTime.parse(finalendTime);
							startTime24hr = formTime.parse(finalstartTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						String mAccountStartTime = toTime.format(startTime24hr);
						String mAccountEndTime = toTime.format(endTime24hr);
						newstartTime = mAccountStartTime;
						newendTime = mAccountEndTime;

						Date currentTime = currentDatecalendar.getTime();
						long diffDays = 0;
						// In this branch diffDays stays 0, so the bought-pass text further down
						// still shows "2 days remaining" for an ended deal.
						if (eventTodayTime.before(currentTime)) {
							mTvDealEventTimeLeft.setText(newstartTime + " To " + newendTime + " (0 days remaining)");
						} else {

							// Whole days remain after integer division, with the current time
							// taken as one second earlier. For example, 36 hours left gives
							// diffDays = 1, shown as "3 days remaining" because 2 is added.
							long currentTimeL = System.currentTimeMillis() - 1000;
							long to = eventTodayTime.getTime() - currentTimeL;
							diffDays = to / (24 * 60 * 60 * 1000);

							mTvDealEventTimeLeft.setText(newstartTime + " To " + newendTime + " (" + (2 + diffDays) + " days remaining)");
						}
						mTvDealTitle.setText(mModelDealDetails.getEventName());
						// The price prefix depends on the stored country name. For any country
						// other than India or the United States, the sub event text is left
						// unchanged.
						if (mModelDealDetails.getDealTypeTitle() != null && !mModelDealDetails.getDealTypeTitle().equals("")) {

							String selcetedCountryName = preference.getString("pref_selcted_country_name", "");
							if (selcetedCountryName.equalsIgnoreCase("India")) {
								mTvDealSubEventName.setText("Rs " + mModelDealDetails.getPrice() + " "
										+ mModelDealDetails.getSubEventName() + " : " + mModelDealDetails.getDealTypeTitle());
							} else if (selcetedCountryName.equalsIgnoreCase("United States")) {
								mTvDealSubEventName.setText("$ " + mModelDealDetails.getPrice() + " "
										+ mModelDealDetails.getSubEventName() + " : " + mModelDealDetails.getDealTypeTitle());
							}
							if (mModelDealDetails.getDealTypeTitle().toLowerCase().equalsIgnoreCase("Seva")) {
								mStringDealCategory = mModelDealDetails.getDealTypeTitle();
								mLLayoutSevaDetails.setVisibility(View.VISIBLE);
								mRLayoutEventDate.setVisibility(View.GONE);
								mViewDividerEventDate.setVisibility(View.GONE);
								mViewDividerWebsite.setVisibility(View.GONE);
							}
							if (mModelDealDetails.getDealTypeTitle().toLowerCase().equalsIgnoreCase("Parking")) {
								mStringDealCategory = mModelDealDetails.getDealTypeTitle();

								// Parking opened from the deal list fetches location ids and shows
								// the driver and location fields. Opened from a bought pass, it
								// only parses the validated parking times, and only when both are
								// non-empty.
								if (!isFromPasses) {
									new getLocationIds().execute(null, null, null);
									isShowStartAndEndTime = true;
									mViewDividerEndTime.setVisibility(View.GONE);
									mViewDividerStartTime.setVisibility(View.GONE);
									mRLayoutEventParkingStartTime.setVisibility(View.GONE);
									mRLayoutEventParkingEndTime.setVisibility(View.GONE);
									mRLayoutEventDate.setEnabled(false);
									mRLayoutEventDate.setClickable(false);
									mRLayoutEventDate.setVisibility(View.GONE);
									mViewDividerEventDate.setVisibility(View.GONE);
									mRLayoutLocationId.setVisibility(View.VISIBLE);
									mEtDriverNo.setVisibility(View.VISIBLE);
									mRLayoutDriverNo.setVisibility(View.VISIBLE);
									mViewDividerDriverNo.setVisibility(View.VISIBLE);
									mEtLocationId.setVisibility(View.VISIBLE);
									mViewDividerLocationId.setVisibility(View.VISIBLE);
									mRLayoutParkingEventType.setVisibility(View.VISIBLE);
								} else {
									isShowStartAndEndTime = false;
									if (mStringValidateParkingStartTime != null && !mStringValidateParkingStartTime.equals("") && mStringValidateParkingEndTime != null && !mStringValidateParkingEndTime.equals("")) {
										Date startTimeDate = null;
										Date endTimeDate = null;
										try {
											startTimeDate = formDate.parse(mStringValidateParkingStartTime);
											endTimeDate = formDate.parse(mStringValidateParkingEndTime);
											mTvEventParkingStartTime.setText(toTime.format(startTimeDate));
											mTvEventParkingEndTime.setText(toTime.format(endTimeDate));
											mViewDividerEndTime.setVisibility(View.GONE);
											mViewDividerStartTime.setVisibility(View.GONE);
											mRLayoutEventParkingStartTime.setVisibility(View.GONE);
											mRLayoutEventParkingEndTime.setVisibility(View.GONE);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}
							} else {
								// Parking Flat restores the date picker and quantity spinner that
								// the valet or parking branches may have hidden. The button goes
								// back to wrap-content size with the text "Buy".
								if (mModelDealDetails.getDealTypeTitle().toLowerCase().equalsIgnoreCase("Parking Flat")) {
									mRLayoutParkingEventType.setVisibility(View.GONE);
									mRLayoutEventDate.setEnabled(true);
									mRLayoutEventDate.setClickable(true);
									mRLayoutEventDate.setVisibility(View.VISIBLE);
									mRLayoutLocationId.setVisibility(View.GONE);
									mEtDriverNo.setVisibility(View.GONE);
									mRLayoutDriverNo.setVisibility(View.GONE);
									mViewDividerDriverNo.setVisibility(View.GONE);
									mEtLocationId.setVisibility(View.VISIBLE);
									mViewDividerLocationId.setVisibility(View.GONE);
									mRLayoutEmail.setVisibility(View.GONE);
									mTvLabelQuantity.setVisibility(View.VISIBLE);
									mSpQuantity.setVisibility(View.VISIBLE);
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
									mBtnBuy.setLayoutParams(params);
									mBtnBuy.setText("Buy");
								}
								mViewDividerEndTime.setVisibility(View.GONE);
								mViewDividerStartTime.setVisibility(View.GONE);
								mRLayoutEventParkingStartTime.setVisibility(View.GONE);
								mRLayoutEventParkingEndTime.setVisibility(View.GONE);
							}
						} else {
							mViewDividerEndTime.setVisibility(View.GONE);
							mViewDividerStartTime.setVisibility(View.GONE);
							mRLayoutEventParkingStartTime.setVisibility(View.GONE);
							mRLayoutEventParkingEndTime.setVisibility(View.GONE);

							String selcetedCountryName = preference.getString("pref_selcted_country_name", "");
							if (selcetedCountryName.equalsIgnoreCase("India")) {
								mTvDealSubEventName.setText("Rs " + mModelDealDetails.getPrice() + " "
										+ mModelDealDetails.getSubEventName() + " : " + strNotAvailable);
							} else if (selcetedCountryName.equalsIgnoreCase("United States")) {
								mTvDealSubEventName.setText("$ " + mModelDealDetails.getPrice() + " "
										+ mModelDealDetails.getSubEventName() + " : " + strNotAvailable);
							}
						}

						mTvDealEventDate.setText(mAccountDate + " To " + mAccountEndDate);

						if (mModelDealDetails.getLocationName() != null && !mModelDealDetails.getLocationName().equals("")) {
							String d = mModelDealDetails.getLocationName();
							// The zip is appended only when it is not already part of the location
							// name.
							if (zip != null && !d.toLowerCase(Locale.ENGLISH).contains(zip.toLowerCase(Locale.ENGLISH))) {
								d = d + ", " + zip;
							}
                            // city defaults to "", and every string contains "", so an empty city
                            // is never appended. Both checks ignore case using English rules. For
                            // example, name "Lot A 560001" with zip "560001" is left as is.
                            if (!d.toLowerCase(Locale.ENGLISH).contains(city.toLowerCase(Locale.ENGLISH))) {
                                d = d + ", " + city;
                            }
							mTvAddress.setText(d);
						} else {
							mTvAddress.setText(strNotAvailable);
						}
						if (mModelDealDetails.getPhoneno() != null && !mModelDealDetails.getPhoneno().equals("")) {
							mTvDealPhoneNo.setText(mModelDealDetails.getPhoneno());
						} else {
							mTvDealPhoneNo.setText(strNotAvailable);
						}
						if (mModelDealDetails.getWebsite() != null && !mModelDealDetails.getWebsite().equals("")) {
							mTvDealWebsite.setText(mModelDealDetails.getWebsite());
						} else {
							mTvDealWebsite.setText(strNotAvailable);
						}
						if (mModelDealDetails.getAbout() != null && !mModelDealDetails.getAbout().equals("")) {
							mTvAbout.setText(mModelDealDetails.getAbout());
						} else {
							mTvAbout.setText(strNotAvailable);
						}

						String latlng = mModelDealDetails.getLatLong();
						locationLatLang = latlng;

						mlistQuantity = new ArrayList<String>();
						// RemainingPasses must be an integer string here, or parseInt throws.
						// Parking, or pay-by-cash with parking details, caps the choice at 1. Zero
						// or a negative count gives a single "0" entry.
						int passes = Integer.parseInt(mModelDealDetails.getPasses());
						// mStringDealCategory is set only in the Parking and Seva branches above.
						// For other types it keeps its earlier value.
						if (mStringDealCategory.equalsIgnoreCase("Parking") || (mBooleanIsParkingDetails && mBooleanUserPayByCash)) {
							passes = 1;
						}
						if (passes >= 1) {
							for (int i = 1; i <= passes; i++) {
								mlistQuantity.add("" + i);
							}
						} else {
							mlistQuantity.add("0");
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(DealDetailsScreenActivity.this,
								android.R.layout.preference_category, mlistQuantity);
						mSpQuantity.setAdapter(adapter);
						// With 8 or more choices, the dropdown height is capped by reaching into
						// the spinner's private mPopup field. setHeight takes pixels. If the field
						// is missing or not a ListPopupWindow, the spinner keeps its default
						// height.
						if (mlistQuantity.size() >= 8) {
							try {
								/*
								 * Limit the dropdown height by setting it on the spinner's private popup.
								 */
								Field popup = Spinner.class.getDeclaredField("mPopup");
								popup.setAccessible(true);
								// Get private mPopup member variable and try cast to ListPopupWindow.
								ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mSpQuantity);
								popupWindow.setHeight(400);
							} catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
								// silently fail...
							}
						}

						mScrollViewMain.setVisibility(View.VISIBLE);
						mLLayoutEventDetails.setVisibility(View.VISIBLE);

						mRLayoutBoughtDetails.setVisibility(View.GONE);
						mLLayoutBottomUsenow.setVisibility(View.GONE);
						mRLayoutBottomBuy.setVisibility(View.VISIBLE);
						mIvShare.setVisibility(View.VISIBLE);
						mRLayoutBottom.setVisibility(View.VISIBLE);

						if (isFromPasses) {
							mLLayoutEventDetails.setVisibility(View.GONE);
							mRLayoutBoughtDetails.setVisibility(View.VISIBLE);
							mLLayoutBottomUsenow.setVisibility(View.VISIBLE);
							mRLayoutBottomBuy.setVisibility(View.GONE);

							String selcetedCountryName = preference.getString("pref_selcted_country_name", "");
							String mStringDetails = "";
							if (selcetedCountryName.equalsIgnoreCase("India")) {
								// The total is quantity times unit price, both as doubles. For
								// example, quantity "2" at 150.0 gives "(2) Rs 300.0 ...".
								// get_quantity must parse as a number.
								mStringDetails = "(" + modelPasses.get_quantity() + ") Rs "
										+ Double.parseDouble(modelPasses.get_quantity()) * (mModelDealDetails.getPrice()) + " "
										+ mModelDealDetails.getSubEventName() + " : "
										+ mModelDealDetails.getDealTypeTitle();

							} else if (selcetedCountryName.equalsIgnoreCase("United States")) {
								mStringDetails = "(" + modelPasses.get_quantity() + ") $ "
										+ Double.parseDouble(modelPasses.get_quantity()) * (mModelDealDetails.getPrice()) + " "
										+ mModelDealDetails.getSubEventName() + " : "
										+ mModelDealDetails.getDealTypeTitle();

							}
							mTvBoughtDetails.setText(mStringDetails);

							if (dealTypetitle.equalsIgnoreCase("Seva")) {
								// Each pass field falls back to the not-available text when it is
								// null, empty or the literal string "null".
								if (modelPasses.get_Name() != null && !modelPasses.get_Name().equalsIgnoreCase("") && !modelPasses.get_Name().equalsIgnoreCase("null")) {
									mEtName.setText(modelPasses.get_Name());
								} else {
									mEtName.setText(getResources().getString(R.string.str_notavailable));
								}

								if (modelPasses.get_Gotra() != null && !modelPasses.get_Gotra().equalsIgnoreCase("") && !modelPasses.get_Gotra().equalsIgnoreCase("null")) {
									mEtGotra.setText(modelPasses.get_Gotra());
								} else {
									mEtGotra.setText(getResources().getString(R.string.str_notavailable));
								}

								if (modelPasses.get_Nakshatra() != null && !modelPasses.get_Nakshatra().equalsIgnoreCase("") && !modelPasses.get_Nakshatra().equalsIgnoreCase("null")) {
									mEtNakshatra.setText(modelPasses.get_Nakshatra());
								} else {
									mEtNakshatra.setText(getResources().getString(R.string.str_notavailable));
								}

								if (modelPasses.get_Mobile() != null && !modelPasses.get_Mobile().equalsIgnoreCase("") && !modelPasses.get_Mobile().equalsIgnoreCase("null")) {
									mEtSevaMobileNo.setText(modelPasses.get_Mobile());
								} else {
									mEtSevaMobileNo.setText(getResources().getString(R.string.str_notavailable));
								}
							}

							if (modelPasses.get_ValetComment() != null && !modelPasses.get_ValetComment().equalsIgnoreCase("") && !modelPasses.get_ValetComment().equalsIgnoreCase("null")) {
								mEtComment.setText(modelPasses.get_ValetComment());
							} else {
								mEtComment.setText(getResources().getString(R.string.str_notavailable));
							}

							if (modelPasses.getwPhoneNo() != null && !modelPasses.getwPhoneNo().equalsIgnoreCase("") && !modelPasses.getwPhoneNo().equalsIgnoreCase("null")) {
								mEtMobileNo.setText(modelPasses.getwPhoneNo());
							} else {
								mEtMobileNo.setText(getResources().getString(R.string.str_notavailable));
							}
							String mStringRemaingTime = "";
							String selcetedCountryName1 = preference.getString("pref_selcted_country_name", "");
							if (selcetedCountryName1.equalsIgnoreCase("India")) {
								mStringRemaingTime = "Rs " + mModelDealDetails.getPrice() + " (" + (diffDays + 2)+ " days remaining)";
							} else if (selcetedCountryName1.equalsIgnoreCase("United States")) {
								mStringRemaingTime = "$ " + mModelDealDetails.getPrice() + " (" + (diffDays + 2)
										+ " days remaining)";
							}
							mTvBoughtRemaingTime.setText(mStringRemaingTime);
							Log.d("s", mStringRemaingTime);

							final String email = sharedpreference.getString("pref_user_email", "");
							final String fbEmail = sharedpreference.getString("pref_fb_email", "");
							// The account email takes priority over the Facebook email. If both
							// are empty, the confirmation text is left unchanged.
							if (email != null && !email.equals("")) {
								mTvBoughtConfirmation.setText("A confirmation was sent to " + email);
							} else if (fbEmail != null && !fbEmail.equals("")) {
								mTvBoughtConfirmation.setText("A confirmation was sent to " + fbEmail);
							}

							mTvPassesLeft.setVisibility(View.GONE);
							showPicker = 0;

							if (mStringEventDate != null && !mStringEventDate.equalsIgnoreCase("")) {
								Date eventOrignalDate = null;
								try {
									eventOrignalDate = formTime.parse(mStringEventDate);
									mStringEventCurrentDate = df.format(eventOrignalDate);
									mTvEventDate.setText(df.format(eventOrignalDate));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							// This stores the time at which this response was handled, not the
							// event's own date.
							eventMiliSecDate = currentDatecalendar.getTimeInMillis();

							if (selcetedCountryName.equals("India")) {
								String strMiles = listdealMiles;
								// Distance is in kilometres, and values below 1 are shown in
								// metres. For example, 0.35 is shown as 350. listdealMiles must
								// parse as a number here.
								if (Double.parseDouble(strMiles) < 1) {
									mTvMiles.setText(String.format("%.0f me  tre", Double.parseDouble(strMiles) * 1000));
								} else {
									mTvMiles.setText(strMiles + " km"); /** In Kms */
								}
							} else if (selcetedCountryName.equals("United States")) {
								String strMiles = listdealMiles;
								double miles = 0.0;
								try {
									// Converts kilometres to miles, and distances under a mile are
									// shown in metres. For example, 1 km is 0.621 miles, shown as
									// "1000 metre". A value that does not parse leaves miles at 0
									// and shows "0 metre".
									miles = Double.parseDouble(strMiles) * 0.621371192;
								} catch (NumberFormatException ex) { // distance stays 0
								}
								if (miles < 1) {
									mTvMiles.setText(String.format("%.0f metre", miles * 1609.34));
								} else {
									mTvMiles.setText(String.format("%.2f miles", miles)); /** In Miles */
								}
							} else {
								mTvMiles.setText("0 metre");
							}
						} else {

							if (mModelDealDetails.getPasses() != null) {
								// The passes-left badge shows only when 5 or fewer passes remain,
								// as in "Passes left\n3/20".
								if (Integer.parseInt(mModelDealDetails.getPasses()) <= 5) {
									mTvPassesLeft.setVisibility(View.VISIBLE);
									mTvPassesLeft.setText("Passes left\n" + mModelDealDetails.getPasses() + "/"
											+ mModelDealDetails.getTotalPasses());
								} else {
									mTvPassesLeft.setVisibility(View.GONE);
								}
							}
							_remainingPasses = mModelDealDetails.getPasses();
							_totalPasses = mModelDealDetails.getTotalPasses();

							String selcetedCountryName = preference.getString("pref_selcted_country_name", "");
							if (selcetedCountryName.equals("India")) {
								String strMiles = listdealMiles;
								if (Double.parseDouble(strMiles) < 1) {
									mTvMiles.setText(
											String.format("%.0f metre", Double.parseDouble(strMiles) * 1000));
								} else {
									mTvMiles.setText(strMiles + " km"); /** In Kms */
								}
							} else if (selcetedCountryName.equals("United States")) {
								String strMiles = listdealMiles;
								double miles = 0.0;
								try {
									miles = Double.parseDouble(strMiles) * 0.621371192;
								} catch (NumberFormatException ex) { // distance stays 0
								}
								if (miles < 1) {
									mTvMiles.setText(String.format("%.0f metre", miles * 1609.34));
								} else {
									mTvMiles.setText(String.format("%.2f miles", miles)); /** In Miles */
								}
							} else {
								mTvMiles.setText("0 metre");
							}
							// The deal dates are fetched only on the purchase path, not when
							// viewing a bought pass.
							new getDealsDate(dealId).execute(null, null, null);
						}
					} else {
						Toast.makeText(getApplicationContext(), "Something went wrong with deals details",
								Toast.LENGTH_LONG).show();
					}

					// This runs after all the deal-type branches above, so mBooleanIsUser alone
					// sets the final visibility of the vehicle holder. It also runs when
					// DealDetails was absent, and it overrides both the GONE set in the Seva
					// branch and the icon-list checks.
					if (mBooleanIsUser) {
						mRelativeLayoutVehicleHolder.setVisibility(View.GONE);
					} else {
						mRelativeLayoutVehicleHolder.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_no_deal_details), Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, including an empty result and a JSON failure, so the progress
			// dialog is always dismissed.
			GlobalMethods.dismissProgress();
		}

	}
}
