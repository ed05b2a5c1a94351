package com.zalbebex.buypassnow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.Model_Coupons;
import com.zalbebex.buypassnow.services.BluetoothService;
import com.razorpay.PaymentResultListener;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DealDetailsScreenActivity extends AppCompatActivity implements OnClickListener, PaymentResultListener {
	public static int BUYRQUESTCODE = 135;
	private Button mBtnBuy;
	private EditText mEtLocationId;
	private Dialog mDialogMemberParking;
	private Spinner mSpQuantity;
	AdapterCoupon mAdapterCoupon;
	double totalAmount;
	ImageView mImageViewTypeBike, mImageViewTypeAuto, mImageViewTypeCar;
	private DealDetailsModel mModelDealDetails;
	private BluetoothService mService;
	private SharedPreferences sharedpreference;
	String mStringSelectedVehicleNumber = "";
	private String listdealID;
	String mStringAccountId = "";
	String strBikeID = "", strAutoID = "", strCarID = "";
	private String mStringUserID = "";
	private boolean isCallAgainBuyService = false;
	private boolean isCouponSelected = false;
	private ArrayList<Model_Coupons> mArrayListCoupons = new ArrayList<>();
	private String mStringRecieptNumber = "";
	private String locationTitle = "";
	private boolean mIntIsMember = false;
	private boolean isFromMemberParking = false;
	private int mIntIsMemberForSending = 0;
	private boolean isPressed = false;

	private void showVehicleIcon(String vehicle_type, String vehicle_id) {
		if (vehicle_type.hashCode() == 1637 && vehicle_type.equals("")) {
			mImageViewTypeBike.setVisibility(View.VISIBLE);
			strBikeID = vehicle_id;
			BPNApplication.setVehicleBikeID(Integer.parseInt(vehicle_id));
			if (!isPressed && vehicle_id.equalsIgnoreCase(listdealID)) {
				mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_grey);
				mImageViewTypeCar.setImageResource(R.drawable.icon_car_grey);
				mImageViewTypeBike.setImageResource(R.drawable.icon_bike_green);
			}
		} else if (vehicle_type.hashCode() == 1668 && vehicle_type.equals("")) {
			mImageViewTypeAuto.setVisibility(View.VISIBLE);
			strAutoID = vehicle_id;
			BPNApplication.setVehicleAutoID(Integer.parseInt(vehicle_id));
			if (!isPressed && vehicle_id.equalsIgnoreCase(listdealID)) {
				mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_green);
				mImageViewTypeCar.setImageResource(R.drawable.icon_car_grey);
				mImageViewTypeBike.setImageResource(R.drawable.icon_bike_grey);
			}
		} else if (vehicle_type.hashCode() == 1699 && vehicle_type.equals("")) {
			mImageViewTypeCar.setVisibility(View.VISIBLE);
			strCarID = vehicle_id;
			BPNApplication.setVehicleCarID(Integer.parseInt(vehicle_id));
			if (!isPressed && vehicle_id.equalsIgnoreCase(listdealID)) {
				mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_grey);
				mImageViewTypeCar.setImageResource(R.drawable.icon_car_green);
				mImageViewTypeBike.setImageResource(R.drawable.icon_bike_grey);
			}
		}

	}

	private void setIconFromID(int vehicle_id) {
		int bikeID = BPNApplication.getVehicleBikeID();
		int carID = BPNApplication.getVehicleCarID();
		int autoId = BPNApplication.getVehicleAutoID();

		if (vehicle_id == bikeID) {
			strBikeID = String.valueOf(vehicle_id);
			CallDealDetails(strBikeID);
			mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_grey);
			mImageViewTypeCar.setImageResource(R.drawable.icon_car_grey);
			mImageViewTypeBike.setImageResource(R.drawable.icon_bike_green);
		} else if (vehicle_id == autoId) {
			strAutoID = String.valueOf(vehicle_id);
			CallDealDetails(strAutoID);
			mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_green);
			mImageViewTypeCar.setImageResource(R.drawable.icon_car_grey);
			mImageViewTypeBike.setImageResource(R.drawable.icon_bike_grey);
		} else if (vehicle_id == carID) {
			strCarID = String.valueOf(vehicle_id);
			CallDealDetails(strCarID);
			mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_grey);
			mImageViewTypeCar.setImageResource(R.drawable.icon_car_green);
			mImageViewTypeBike.setImageResource(R.drawable.icon_bike_grey);
		}

	}
	private void openMemberDialog(int membership) {
		if (mIntIsMember) {
			mDialogMemberParking = new Dialog(DealDetailsScreenActivity.this);
			mDialogMemberParking.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialogMemberParking.setContentView(R.layout.dialog_member_parking);
			mDialogMemberParking.setCancelable(true);
			mDialogMemberParking.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView mTextViewMemberOrNot = (TextView) mDialogMemberParking.findViewById(R.id.member_parking_tv_symbol);
			Button mButtonOk = (Button) mDialogMemberParking.findViewById(R.id.member_parking_btn_ok);
			mButtonOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isFromMemberParking = true;
					mBtnBuy.performClick();
					mDialogMemberParking.dismiss();
				}
			});
			if (membership == 1) {
				mIntIsMemberForSending = 1;
				mTextViewMemberOrNot.setText("");
				mTextViewMemberOrNot.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
			} else {
				mIntIsMemberForSending = 0;
				mTextViewMemberOrNot.setText("");
				mTextViewMemberOrNot.setBackgroundColor(ContextCompat.getColor(this, R.color.cb_errorRed));
			}
			mDialogMemberParking.show();
		}
	}


	private class urltobitmap extends AsyncTask<String, Void, Bitmap> {
		protected void onPreExecute() {}

		protected Bitmap doInBackground(String... args) {
			Bitmap bitmap = null;
			try {
				URL url = new URL(imagePath);

				URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
				bitmap = BitmapFactory.decodeStream(connection.getInputStream());
			} catch (IOException e) {
				GlobalMethods.Print("urltobitmap...." + e.toString());
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap image) {
			if (image != null) {
				printHeading(image);
			} else {
				Log.e("PrintTracking", "QR Error");
				printHeading(image);
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {}

	}
	private void printReceipt() {

		if (mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking")) {
			new urltobitmap().execute(null, null, null);
		} else {
			printWithoutQr();
		}
	}
	private void printWithoutQr() {

		try {

			byte[] cc = new byte[] {};
			mService.write(cc);
			byte[] bb = new byte[] {};
			mService.write(bb);

			mService.sendMessage("BuyPassNow\n", "");

			mService.write(new byte[] {});
			byte[] bb2 = new byte[] {};
			mService.write(bb2);

			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
			String formattedDate = df.format(c.getTime());

			if (mModelDealDetails.getEventName() == null || mModelDealDetails.getEventName().equalsIgnoreCase("null") || mModelDealDetails.getEventName().equalsIgnoreCase("")) {
				mModelDealDetails.setEventName(getResources().getString(R.string.str_notavailable));
			}
			if (locationTitle == null || locationTitle.equalsIgnoreCase("null") || locationTitle.equalsIgnoreCase("")) {
				locationTitle = getResources().getString(R.string.str_notavailable);
			}
			if (mStringRecieptNumber == null || mStringRecieptNumber.equalsIgnoreCase("null") || mStringRecieptNumber.equalsIgnoreCase("")) {

				mStringRecieptNumber = getResources().getString(R.string.str_notavailable);
			}
			if (mModelDealDetails.getSubEventName() == null || mModelDealDetails.getSubEventName().equalsIgnoreCase("null") || mModelDealDetails.getSubEventName().equalsIgnoreCase("")) {
				mModelDealDetails.setSubEventName(getResources().getString(R.string.str_notavailable));
			}
			if (mStringSelectedVehicleNumber == null || mStringSelectedVehicleNumber.equalsIgnoreCase("null") || mStringSelectedVehicleNumber.equalsIgnoreCase("")) {
				mStringSelectedVehicleNumber = getResources().getString(R.string.str_notavailable);
			}
			if (mEtLocationId.getText().toString().equalsIgnoreCase("")) {

				getResources().getString(R.string.str_notavailable);
			} else {
				mEtLocationId.getText().toString();
			}

			String m = "";


			if ((mModelDealDetails.getDealTypeTitle()).equalsIgnoreCase("Parking Flat")) {
				m = mModelDealDetails.getEventName() + ", " + locationTitle + "" +
						formattedDate + "" + mStringRecieptNumber + "\n" +
						mModelDealDetails.getSubEventName() + "" + mStringSelectedVehicleNumber + "" + formattedDate + "\n" +
						"Quantity: " + mSpQuantity.getSelectedItem().toString().trim() + "\n" + "Charges : Rs." + totalAmount + "\n\n" + "\n";

			}
			Log.e("DDSA", "Message to be printed: " + m);
			GlobalMethods.callLogAPI(mStringUserID, true, true, "Create Pass Print", "Message to be Printed", m);
			mService.sendMessage(m, "");
			mService.write(cc);
			mService.write(bb);
			mService.sendMessage("Facility at Owner's Risk.\n" + "Lost Tic Fee Rs 100" + "\n\n\n", "");


			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mService.stop();

					if (!mModelDealDetails.getTotalPasses().equalsIgnoreCase("0")) {
						finish();
						startActivity(getIntent());
					} else {
						onBackPressed();
					}
				}
			}, 1500);

		} catch (Exception e) {
			mService.stop();
			e.printStackTrace();
			GlobalMethods.callLogAPI(mStringUserID, false, true, "Create Pass Print", "Exception", e.getMessage());
		}
	}
	public void printHeading(Bitmap qrbitmap) {

		byte[] cc = new byte[] {};
		byte[] bb = new byte[] {};

		mService.write(cc);

		mService.write(bb);
		String msg = "BuyPassNow";
		mService.sendMessage(msg, "");
		if (mStringAccountId.equalsIgnoreCase("167")) {
			printLogoPhoto(qrbitmap);
		} else {
			printTextAfterQr();
		}
	}

	public void printLogoPhoto(Bitmap qrBitmap) {

		if (mStringAccountId.equalsIgnoreCase("160")) {
			String msg = "Riverside Mall";
			mService.sendMessage(msg, "");

			printQr(qrBitmap);
		} else if (mStringAccountId.equalsIgnoreCase("344")) {

			printPhoto(R.drawable.aero_show,qrBitmap);

		} else if (mStringAccountId.equalsIgnoreCase("152")) {
			printQr(qrBitmap);
		} else {

			printPhoto(R.drawable.mariplexlogo, qrBitmap);
		}
	}

	public void dialogCouponsList() {
		final Dialog dialogSelectCountry = new Dialog(DealDetailsScreenActivity.this);
		dialogSelectCountry.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSelectCountry.setContentView(R.layout.custom_popup_select_country);
		dialogSelectCountry.setCancelable(true);

		ListView mListviewCountry;
		TextView mTvHeaderTitle;
		mListviewCountry = (ListView) dialogSelectCountry.findViewById(R.id.popup_country_lv_country);
		mListviewCountry.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mTvHeaderTitle = (TextView) dialogSelectCountry.findViewById(R.id.popup_country_tv_header_title);

		TextView mTextViewSkip = (TextView) dialogSelectCountry.findViewById(R.id.popup_country_tv_header_skip);
		mTextViewSkip.setVisibility(View.VISIBLE);

		mTvHeaderTitle.setText("Redeem");

		mAdapterCoupon = new AdapterCoupon(DealDetailsScreenActivity.this);
		mListviewCountry.setAdapter(mAdapterCoupon);

		dialogSelectCountry.show();
		mTextViewSkip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSelectCountry.dismiss();
				isCouponSelected = false;
				paymentOption();
			
			}
		});
		mListviewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialogSelectCountry.dismiss();
				if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
					for (int i = 0; i < mArrayListCoupons.size(); i++) {
						mArrayListCoupons.get(i).setIsChecked(false);
					}
				}
				mArrayListCoupons.get(position).setIsChecked(true);
				double totalAmount = Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim())
						* mModelDealDetails.getPrice();
				double priceAfterDiscount = 0;
				if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
					for (int i = 0; i < mArrayListCoupons.size(); i++) {
						if (mArrayListCoupons.get(i).getIsChecked()) {
							if (mArrayListCoupons.get(i).getOperation().equalsIgnoreCase("Discount In %")) {
								int value = Integer.parseInt(mArrayListCoupons.get(i).getValue());
								GlobalMethods.Print("Morgan... Total Price Before Discount : " + totalAmount);
								priceAfterDiscount = totalAmount - ((totalAmount * value) / 100);
								GlobalMethods.Print("Morgan... Total Price After Discount : " + priceAfterDiscount);
							} else if (mArrayListCoupons.get(i).getOperation().equalsIgnoreCase("Discount In Amount")) {
								int value = Integer.parseInt(mArrayListCoupons.get(i).getValue());
								GlobalMethods.Print("Morgan... Total Price Before Discount : " + totalAmount);
								priceAfterDiscount = totalAmount - value;
								GlobalMethods.Print("Morgan... Total Price After Discount : " + priceAfterDiscount);
							}
						}
					}
				}
				if (totalAmount > priceAfterDiscount) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
					builder.setTitle("Discount");
					builder.setMessage("You have got a discount of Rs." + (totalAmount - priceAfterDiscount)
							+ " on purchase of Rs." + totalAmount).setCancelable(false)
							.setPositiveButton("", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int id) {
									isCouponSelected = true;
									paymentOption();
								}
							});
					final AlertDialog alert = builder.create();
					alert.show();
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
					builder.setTitle("Discount");
					builder.setMessage("Coupon can not be redeem as deal amount is less.").setCancelable(false)
							.setPositiveButton("", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int id) {
									isCouponSelected = false;
									paymentOption();
								}
							});
					final AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
	}

	public void alertUnauthorizedUser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.fragment_passes_screen_str_unauthorized_user));
		builder.setMessage(getString(R.string.fragment_passes_screen_str_authorized_denied)).setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						sharedpreference.getBoolean("pref_isLoginwithFB", false);
						SharedPreferences.Editor e;
						e = sharedpreference.edit();
						e.clear();
						e.commit();
						Intent i = new Intent(DealDetailsScreenActivity.this, LoginScreenAuthentication.class);
						i.putExtra("isFromBuyDealDetailScreen", isCallAgainBuyService);
						startActivityForResult(i, BUYRQUESTCODE);

					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
