package com.zalbebex.buypassnow.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.zalbebex.buypassnow.DeviceListActivity;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.customview.SegmentedGroup;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.services.BluetoothService;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class PassesFragment extends Fragment implements TextWatcher{

    public static String isFromTab = "1";
    public ListView mListViewPassesList;
    private HomeScreenActivity mActivity;
    private SegmentedGroup mSegmentedGroup;
    private EditText mEditTextSearch;
    private TextView mtvEmptylist,mTvCount;
    private Boolean isAdmin, isUser, isParkingFlow;
    private sendTransactionDetails mSendTransactionDetails;
    RadioButton rbAllPasses,rbUnvalidatedPasses,rbValidatedPasses,rbValetPasses;
    public static int BUYRQUESTCODE = 135;
    public BluetoothService mService;
    public BluetoothDevice con_dev = null;
    private getBuyDeals getBuyDeals;
    private String mStringBusinessTitle = "", mStringLocationName = "",
            mStringRcptNo = "", mStringDealTitle = "", mStringLocId = "",
            mStringVehNo = "", isFromAdapter = "", mStringParkingStartTime = "",
            mStringQrCode = "", mStringQuantity = "", mStringAmount = "",
            mStringDealCategory, mStringPassesId;
    private int mIntAccountId = -1;
    private boolean isLoading, isLastPage, isValet;
    private int mOffset;
    private Boolean keepProgressBarAlive;
    public final Handler mHandler;

    private SharedPreferences sharedpreference;
    @Override
    public void onResume() {
        super.onResume();

        if (!isParkingFlow && isUser && isAdmin) {
            GlobalMethods.setBottomImages(mActivity, 1, true);
        } else {
            GlobalMethods.setBottomImages(mActivity, 2, false);
        }
        mActivity.mConstraintLayoutHeader.setVisibility(View.VISIBLE);
        mActivity.mLinearLayoutBottom.setVisibility(View.VISIBLE);

        if (keepProgressBarAlive == true) {
            Log.e("PassF", "keepProgressBarAlive is true, payment is in progress");
        } else {
            Log.e("PassF", "keepProgressBarAlive is false");

            isLastPage = false;
            isLoading = false;

            mOffset = 0;

            if(isFromTab.equals("1")) {

                if (isValet) {
                    setValetUnValidatedPassesAdapter();
                    addPaginationListener();

                    mTvCount.setText(getString(R.string.valet_passes) + "0");
                    getValetPasses();
                } else {
                    setUnValidatedPassesAdapter();
                    addPaginationListener();

                    mTvCount.setText(getString(R.string.unvalidated_passes) + "0");
                    getUnValidatedPasses();
                }

            } else if(isFromTab.equals("2")) {

                if (isValet) {
                    setValetValidatedPassesAdapter();
                    addPaginationListener();
                    getValetPasses();
                } else {
                    setValidatedPassesAdapter();
                    addPaginationListener();
                    getValidatedPasses();
                }

                mTvCount.setText(getString(R.string.validated_passes) + "0");

            } else if(isFromTab.equals("3")) {
                new PassesFragment.getValetPassesAPI().execute(null, null, null);
                mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_valet_passfound));
            }
        }
        mEditTextSearch.addTextChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mActivity.mConstraintLayoutHeader.setVisibility(View.GONE);
        mActivity.mLinearLayoutBottom.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult");
        if (requestCode == 100) {
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null) {

                System.out.println("payu_response--" + data.getStringExtra("payu_response"));
                System.out.println("Merchant's Data --- " + data.getStringExtra("result"));

                String transAfterPay = data.getStringExtra("payu_response");

                if (transAfterPay != null && !transAfterPay.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(transAfterPay);
                        if (jsonObject.getString("status").equals("success")) {

                            mSendTransactionDetails = new sendTransactionDetails(jsonObject);
                            mSendTransactionDetails.execute(null, null, null);

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Payment Status");
                            builder.setMessage("Your payment is failed, please try again.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == BUYRQUESTCODE && resultCode == Activity.RESULT_OK
                    && data.getExtras().getBoolean("isCallBuyService", false)) {
                getBuyDeals = new getBuyDeals();
                getBuyDeals.execute(null, null, null);
            }
        } else if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {

                String address = data.getExtras()
                        .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                if (address != null && address.contains(":")) {
                    con_dev = mService.getDevByMac(address);
                    if (con_dev != null) {
                        mService.connect(con_dev);
                    }
                } else {
                    con_dev = mService.getDevByName();
                    if (con_dev != null) {
                        mService.connect(con_dev);
                    } else {
                        Intent serverIntent = new Intent(mActivity,
                                DeviceListActivity.class); // Launch the DeviceListActivity to see devices and do scan
                        mActivity.startActivityForResult(serverIntent, 1);
                        if (!this.getClass().getSimpleName().equals("HomeScreenActivity")) {
                            mActivity.finish();
                        }
                    }
                }
            }
        }// Result of the request to enable Bluetooth, for the Bluetooth printer
        else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(mActivity, "Bluetooth successfully enabled", Toast.LENGTH_LONG).show();
                con_dev = mService.getDevByName();
                if (con_dev != null) {
                    mService.connect(con_dev);
                } else {
                    Intent serverIntent = new Intent(mActivity, DeviceListActivity.class); // Launch the DeviceListActivity to see devices
                    // and do scan
                    mActivity.startActivityForResult(serverIntent, 1);
                }
            } else {
                Toast.makeText(mActivity, "Please enable bluetooth", Toast.LENGTH_SHORT).show();
            }
        } else {
            if ((!GlobalMethods.isNetworkStatusAvialable(getActivity()))) {
                GlobalMethods.isNetworkConnection(getActivity());
            } else {
                if (isFromTab.equalsIgnoreCase("3")) {
                    rbValetPasses.setChecked(true);
                    new PassesFragment.getValetPassesAPI().execute(null, null, null);
                    mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_valet_passfound));
                }
                if (isFromTab.equalsIgnoreCase("1")) {
                    rbUnvalidatedPasses.setChecked(true);
                    mEditTextSearch.setVisibility(View.VISIBLE);
                    mEditTextSearch.setText("");
                } else if (isFromTab.equalsIgnoreCase("2")) {
                    rbValidatedPasses.setChecked(true);
                    mEditTextSearch.setText("");
                    mEditTextSearch.setVisibility(View.VISIBLE);
                } else if (isFromTab.equalsIgnoreCase("3")) {
                    rbValetPasses.setChecked(true);
                    mEditTextSearch.setVisibility(View.VISIBLE);
                    mEditTextSearch.setText("");
                } else {
                    rbAllPasses.setChecked(true);
                    mEditTextSearch.setVisibility(View.GONE);
                }
                if (mSegmentedGroup.getCheckedRadioButtonId() == R.id.fragment_passes_rb_all) {
                    new getGiftedPassesAPI().execute(null, null, null);
                    mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_wallet_pass));
                }
            }
        }
    }

    public void onHandleSelection(int position, String isFromAdapter,
                                  String mStringBusinessTitle, String mStringLocationName,
                                  String mStringRcptNo, String mStringDealTitle, String mStringLocId,
                                  String mStringVehNo, String mStringParkingStartTime, String mStringQrCode,
                                  String mStringDealCategory, String mStringQuantity, String mStringAmount,
                                  String mStringPassesId, int mIntAccountId) {
        this.isFromAdapter = isFromAdapter;
        this.mStringBusinessTitle = mStringBusinessTitle;
        this.mIntAccountId = mIntAccountId;
        this.mStringLocationName = mStringLocationName;
        this.mStringRcptNo = mStringRcptNo;
        this.mStringDealTitle = mStringDealTitle;
        this.mStringLocId = mStringLocId;
        this.mStringVehNo = mStringVehNo;
        this.mStringParkingStartTime = mStringParkingStartTime;
        this.mStringQrCode = mStringQrCode;
        this.mStringDealCategory = mStringDealCategory;
        this.mStringQuantity = mStringQuantity;
        this.mStringAmount = mStringAmount;
        this.mStringPassesId = mStringPassesId;

        mService = new BluetoothService(mActivity, mHandler);
        if (!mService.isBTopen()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.startActivityForResult(enableIntent, 2);
        } else {
            con_dev = mService.getDevByName();
            if (con_dev != null) {
                mService.connect(con_dev);
            } else {
                Intent serverIntent = new Intent(mActivity, DeviceListActivity.class);
                mActivity.startActivityForResult(serverIntent, 1);
            }
        }
    }

    private void setOverlayForUnvalidated() {
        new MaterialTapTargetPrompt.Builder(mActivity)
                .setTarget(R.id.fragment_passes_rb_unvalidated)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity,R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_unvalidated))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_info_unvalidated))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED && isAdded()) {
                            setOverlayForValidated();
                        }
                    }
                })
                .show();
    }

    private void setOverlayForValidated() {
        new MaterialTapTargetPrompt.Builder(mActivity)
                .setTarget(R.id.fragment_passes_rb_validated)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity,R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_validated))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_info_validated))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED && isAdded()) {

                            if (isParkingFlow) {
                                setOverlayForValet();
                            } else {
                                SharedPreferences.Editor editor = sharedpreference.edit();
                                editor.putBoolean("pref_isFirstTimePasses", true);
                                editor.commit();
                            }
                        }
                    }
                })
                .show();
    }

    private void setOverlayForValet() {
        SharedPreferences.Editor editor = sharedpreference.edit();
        editor.putBoolean("pref_isFirstTimePasses", true);
        editor.commit();
        new MaterialTapTargetPrompt.Builder(mActivity)
                .setTarget(R.id.fragment_passes_rb_valet_passes)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity,R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_valet))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_info_valet))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                    }
                })
                .show();
    }

    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    private void setOverlayForReprint() {
        boolean isValidated = ((TextView) getViewByPosition(0, mListViewPassesList).findViewById(R.id.custom_passes_list_item_iv_event_isvalidated)).getVisibility() == View.VISIBLE;
        if (isValidated) {
            new MaterialTapTargetPrompt.Builder(mActivity)
                    .setTarget(R.id.custom_passes_list_item_iv_event_isvalidated)
                    .setPromptBackground(new FullscreenPromptBackground())
                    .setBackgroundColour(ContextCompat.getColor(mActivity,R.color.colorPrimaryTransparent))
                    .setPrimaryText("Re-Print")
                    .setAutoDismiss(true)
                    .setPromptFocal(new RectanglePromptFocal())
                    .setSecondaryText("Re-Print the receipt")
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            if (state == MaterialTapTargetPrompt.STATE_DISMISSED && isAdded()) {
                                setOverlayForExitParking();
                            }
                        }
                    })
                    .show();
        } else {
            if (isAdded()) {
                setOverlayForExitParking();
            }
        }
    }

    private void setOverlayForExitParking() {
        boolean isExit = ((TextView) getViewByPosition(0, mListViewPassesList).findViewById(R.id.custom_passes_list_item_iv_event_exit)).getVisibility() == View.VISIBLE;
        if (isExit) {
            new MaterialTapTargetPrompt.Builder(mActivity)
                    .setTarget(R.id.custom_passes_list_item_iv_event_exit)
                    .setPromptBackground(new FullscreenPromptBackground())
                    .setBackgroundColour(ContextCompat.getColor(mActivity,R.color.colorPrimaryTransparent))
                    .setPrimaryText("Exit Parking")
                    .setAutoDismiss(true)
                    .setPromptFocal(new RectanglePromptFocal())
                    .setSecondaryText("Exit Vehicle on exit gate for payment")
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        }
                    })
                    .show();
        } else {
            Toast.makeText(mActivity, "Invisible", Toast.LENGTH_SHORT).show();
        }
    }

}
