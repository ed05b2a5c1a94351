/*
 * Runs the post-login dashboard: at creation it reads role and feature flags from the "prefBPN"
 * preferences and uses them to choose which fragments fill the ViewPager, which header and bottom
 * icons show, and whether to start a first-run guided tour. The tour is a chain of tap-target
 * prompts with voice clips. Each prompt's dismiss or finish listener opens the next prompt, and
 * the last one writes a preference flag so the tour is skipped on later launches. onResume resumes
 * a pending Play update, rebinds the Sinch calling username after a profile change, and jumps to a
 * tab when a notification flag is set. Logout clears the preference files, stops Sinch and
 * restarts at the login screen. QR codes open in a full-screen dialog that raises screen
 * brightness and puts it back when the dialog closes.
 */
package com.zalbebex.buypassnow.society.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zalbebex.buypassnow.ActivityQrCodeReader;
import com.zalbebex.buypassnow.BPNApplication;
import com.zalbebex.buypassnow.LoginScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.adapters.TabAdapter;
import com.zalbebex.buypassnow.society.fragments.DeliveryFragment;
import com.zalbebex.buypassnow.society.fragments.GuestFragment;
import com.zalbebex.buypassnow.society.fragments.MemberFragment;
import com.zalbebex.buypassnow.society.fragments.StaffFragment;
import com.zalbebex.buypassnow.society.fragments.StatisticReportFragment;
import com.zalbebex.buypassnow.society.models.member.Member;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;
import com.zalbebex.buypassnow.society.sinchvideo.BaseActivity;
import com.zalbebex.buypassnow.society.sinchvideo.CallScreenActivity;
import com.zalbebex.buypassnow.society.sinchvideo.SinchService;
import com.zalbebex.buypassnow.visitor.VisitorManagementFragment;
import com.sinch.android.rtc.PushTokenRegistrationCallback;
import com.sinch.android.rtc.SinchError;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

/**
 * Receives clicks for the header and bottom icons and gets Sinch start callbacks (both left empty
 * here). As the push-token callback, it flips mPushTokenIsRegistered, which onServiceConnected
 * reads to avoid registering the token a second time.
 */
public class SocietyDashboardActivity extends BaseActivity implements View.OnClickListener, SinchService.StartFailedListener, PushTokenRegistrationCallback {

    /*Overlay tab labels*/
    private TextView tvDelivery, tvStaff, tvMember, tvGuest;
    /**
     * llBottomView's weight sum is changed to match how many bottom icons stay visible.
     * llViewContainer is the strip of four labels that stands in for the tab bar while a first-run
     * tour is running.
     */
    private LinearLayout llBottomView, llViewContainer;
    /**
     * clTop is hidden together with the bottom bar when a super admin of a society gets the single
     * statistics page.
     */
    private ConstraintLayout clContainer, clTop;

    /*Tab*/
    private TabLayout tabLayout;
    /*pager*/
    private ViewPager viewPager;
    /**
     * tvPin and tvUser are filled only for non-admin users: the name comes from preferences and
     * the PIN from getMemberDetails.
     */
    private TextView tvUser, tvPin, tvTitle;
    /**
     * ivQrCode shows the member's own QR image. ivQrScan opens the camera scanner. ivAddAdv
     * appears only for admins and super admins.
     */
    private ImageView ivQrCode, ivQrScan, ivOtp, ivProfile, ivHelp, ivAddAdv;
    /*Variables*/
    private String userId = "", currentCityName = "", currentCountryName = "", currentaddress = "", qrCodeUrl = "";
    /**
     * The role flags are loaded once in initViews and decide the whole layout. The three
     * notification flags are re-read from preferences on every onResume.
     */
    private boolean isAdmin = false, isQRCode = false, isOTP = false, isSuperAdmin = false, isMeetingNotificationReceived, isVisitorNotificationReceived, isStaffNotificationReceived, isCorporate = false, isDynamic = false, isSociety = false;
    /*Adapter*/
    private TabAdapter adapter;
    /*Guest Fragment*/
    private GuestFragment guestFragment;
    /*Delivery Fragment*/
    private DeliveryFragment deliveryFragment;
    /*Member Fragment*/
    private MemberFragment memberFragment;
    /*Staff Fragment*/
    private StaffFragment staffFragment;

    //statistic report
    private StatisticReportFragment statisticReportFragment;

    //dynamic fragment
    private VisitorManagementFragment visitorManagementFragment;
    /**
     * At logout the filter file is always cleared, the remember-me file is cleared only for
     * Facebook logins, and pref_latlang supplies the stored coordinates used for the address
     * lookup.
     */
    private SharedPreferences mSharedPreferencesFilter, mSharedPreferencesRememberMe, sharedpreferencesLatlang;
    /**
     * Retrofit service used for the member-details, employee-QR and Bluetooth-device calls. It is
     * fetched in initViews before any of those calls can run.
     */
    private ApiService apiService;
    /*Mobile Number*/
    private String mobNo = "";

    /*Sinch call*/
    private boolean mPushTokenIsRegistered;
    /**
     * mSharedPreferences ("prefBPN") holds the user identity, role flags, tour flags and
     * notification flags. mPreferences ("PREFERENCE") is only cleared, at logout.
     */
    private SharedPreferences mSharedPreferences, mPreferences;
    /**
     * The one player shared by all tour voice clips. playAudio releases the previous clip before
     * creating the next, so at most one clip holds a player at a time.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * When true, Back calls the statistics fragment's setRecentData instead of showing the logout
     * prompt. The field is public so that code outside this class can set it.
     */
    public boolean isBackPressed = false;
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult to tell the Play update
     * result apart from other results.
     */
    private final int REQ_CODE_VERSION_UPDATE = 530;
    /**
     * Created by checkForAppUpdate during onCreate. checkNewAppVersionState in onResume uses it,
     * so it must be set before the first onResume.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Index of the page last selected by the user. It stays 0 until a page change fires, and the
     * help icon uses it to pick which fragment's tour to replay.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because initViews looks up every view by
        // id.
        setContentView(R.layout.activity_society_dashboard);
        initViews();
    }

    /**
     * Builds the screen in three exclusive modes. In dynamic mode it adds one
     * VisitorManagementFragment. For a super admin of a society it adds one
     * StatisticReportFragment with the header and bottom bar hidden. Otherwise it builds an admin
     * layout with four tabs or a member layout with three. Fragments are added in a fixed order,
     * and the page listener, checkCurrentPage and onResume address them by that index.
     */
    private void initViews() {

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        tvUser = findViewById(R.id.tvUser);
        tvPin = findViewById(R.id.tvPin);
        tvTitle = findViewById(R.id.tvTitle);

        ivQrCode = findViewById(R.id.ivQrCode);
        ivProfile = findViewById(R.id.ivProfile);
        ivQrScan = findViewById(R.id.ivQrScan);
        ivOtp = findViewById(R.id.ivOtp);
        ivHelp = findViewById(R.id.ivHelp);
        ivAddAdv = findViewById(R.id.ivAddAdv);

        clTop = findViewById(R.id.clTop);
        llBottomView = findViewById(R.id.llBottomView);
        llViewContainer = findViewById(R.id.llViewContainer);
        clContainer = findViewById(R.id.clContainer);
        tvDelivery = findViewById(R.id.viewDelivery);
        tvStaff = findViewById(R.id.viewStaff);
        tvMember = findViewById(R.id.viewMember);
        tvGuest = findViewById(R.id.viewGuest);

        // The API service is fetched before any network call. The push-token flag starts false so
        // that onServiceConnected asks Sinch to register the token.
        apiService = ApiUtils.getApiService();
        mPushTokenIsRegistered = false;

        // The update check runs here, before onResume, so appUpdateManager is already set when
        // checkNewAppVersionState runs.
        checkForAppUpdate();

        mSharedPreferences = this.getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        mSharedPreferencesFilter = this.getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);
        mSharedPreferencesRememberMe = this.getSharedPreferences("prefBPNRememberMe", Context.MODE_PRIVATE);
        mPreferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        sharedpreferencesLatlang = getSharedPreferences("pref_latlang", Context.MODE_PRIVATE);

        // isAdmin and isSuperAdmin are separate flags. Many checks below test "isAdmin ||
        // isSuperAdmin", while others test isAdmin alone.
        isAdmin = mSharedPreferences.getBoolean("pref_is_admin", false);
        isSuperAdmin = mSharedPreferences.getBoolean("pref_is_super_admin", false);
        userId = mSharedPreferences.getString("pref_user_UID", "");

        // Tab positions follow the order of addFragment calls on this adapter, so reordering those
        // calls shifts every index-based check in this class.
        adapter = new TabAdapter(getSupportFragmentManager());
        String userName = mSharedPreferences.getString("pref_user_name", "");
        boolean isPin = mSharedPreferences.getBoolean("pref_is_pin", false);
        isQRCode = mSharedPreferences.getBoolean("pref_is_qr_code", false);
        isOTP = mSharedPreferences.getBoolean("pref_is_otp", false);
        isCorporate = mSharedPreferences.getBoolean("pref_is_corporate", false);
        isDynamic = mSharedPreferences.getBoolean("pref_is_dynamic", false);
        isSociety = mSharedPreferences.getBoolean("pref_is_society", false);

        // Dynamic mode overrides every other flag. It shows a title instead of tabs and has a
        // single page, so the page listener and the tab colouring are never installed.
        if (isDynamic) {
            tabLayout.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            ivProfile.setVisibility(View.GONE);
            ivHelp.setVisibility(View.VISIBLE);
            // A weight sum of 1 matches the single remaining bottom icon, the scanner.
            llBottomView.setWeightSum(1);
            /*dynamic fragment*/
            Bundle bundleAdmin = new Bundle();
            // The visitor fragment always receives isAdmin=true here, whatever the stored role
            // flag says.
            bundleAdmin.putBoolean("isAdmin", true);
            bundleAdmin.putString("userId", userId);
            visitorManagementFragment = new VisitorManagementFragment();
            visitorManagementFragment.setArguments(bundleAdmin);
            adapter.addFragment(visitorManagementFragment, "Visitor Management");
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            // Only the scanner and help icons get click handlers in this mode, since the profile
            // icon is hidden.
            ivQrScan.setOnClickListener(this);
            ivHelp.setOnClickListener(this);
        } else {

            // A super admin of a society gets only the statistics page, with tabs, header and
            // bottom bar hidden. No click listeners or page listener are attached in this branch.
            if (isSuperAdmin && isSociety) {
                tabLayout.setVisibility(View.INVISIBLE);
                llBottomView.setVisibility(View.GONE);
                clTop.setVisibility(View.GONE);

                statisticReportFragment = new StatisticReportFragment();
                adapter.addFragment(statisticReportFragment, "StatisticReport");
                // setupWithViewPager is not called, because the tab bar stays invisible for this
                // single page.
                viewPager.setAdapter(adapter);
            } else {

                if (isSociety) {
                    ivHelp.setVisibility(View.VISIBLE);
                }

                // Admin layout: four pages plus the ad-configuration icon. Which bottom icons
                // appear depends on the isQRCode and isPin flags, checked further below.
                if (isAdmin || isSuperAdmin) {

                    ivAddAdv.setVisibility(View.VISIBLE);
                    ivAddAdv.setOnClickListener(this);

                    // The geocoder lookup can block, so it runs on a plain worker thread. Its
                    // result lands in currentaddress, which the logout-time report reads later.
                    new Thread(this::getCurrentAddressBasedOnLocation).start();

                    // A corporate super admin gets the order EMPLOYEE, DELIVERY, FACILITY, GUEST
                    // (indices 0 to 3). setupTabLayoutForCorporate labels the tabs to match this
                    // order.
                    if (isCorporate && isSuperAdmin) {
                        /*Member Fragment*/
                        Bundle bundleAdmin = new Bundle();
                        bundleAdmin.putBoolean("isAdmin", true);
                        bundleAdmin.putString("userId", userId);
                        memberFragment = new MemberFragment();
                        memberFragment.setArguments(bundleAdmin);
                        adapter.addFragment(memberFragment, "EMPLOYEE");

                        /*Delivery Fragment*/
                        Bundle bundleDeliveryAdmin = new Bundle();
                        bundleDeliveryAdmin.putBoolean("isAdmin", true);
                        bundleDeliveryAdmin.putString("userId", userId);
                        bundleDeliveryAdmin.putString("type", "Delivery");
                        deliveryFragment = new DeliveryFragment();
                        deliveryFragment.checkForOverlay();
                        deliveryFragment.setArguments(bundleDeliveryAdmin);
                        adapter.addFragment(deliveryFragment, "DELIVERY");

                        /*Staff Fragment*/
                        Bundle bundleStaffAdmin = new Bundle();
                        bundleStaffAdmin.putBoolean("isAdmin", true);
                        bundleStaffAdmin.putString("userId", userId);
                        bundleStaffAdmin.putString("type", "Staff");
                        staffFragment = new StaffFragment();
                        staffFragment.setArguments(bundleStaffAdmin);
                        adapter.addFragment(staffFragment, "FACILITY");

                        /*guest Category*/
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("isAdmin", true);
                        bundle1.putString("userId", userId);
                        guestFragment = new GuestFragment();
                        guestFragment.setArguments(bundle1);
                        adapter.addFragment(guestFragment, "GUEST");
                    } else {

                        /*Delivery Fragment*/
                        Bundle bundleDeliveryAdmin = new Bundle();
                        bundleDeliveryAdmin.putBoolean("isAdmin", true);
                        bundleDeliveryAdmin.putString("userId", userId);
                        bundleDeliveryAdmin.putString("type", "Delivery");
                        deliveryFragment = new DeliveryFragment();
                        deliveryFragment.checkForOverlay();
                        deliveryFragment.setArguments(bundleDeliveryAdmin);
                        adapter.addFragment(deliveryFragment, "DELIVERY");

                        /*Staff Fragment*/
                        Bundle bundleStaffAdmin = new Bundle();
                        bundleStaffAdmin.putBoolean("isAdmin", true);
                        bundleStaffAdmin.putString("userId", userId);
                        bundleStaffAdmin.putString("type", "Staff");
                        staffFragment = new StaffFragment();
                        staffFragment.setArguments(bundleStaffAdmin);
                        if (isCorporate) {
                            adapter.addFragment(staffFragment, "FACILITY");
                        } else {
                            adapter.addFragment(staffFragment, "STAFF");
                        }

                        /*Member Fragment*/
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isAdmin", true);
                        bundle.putString("userId", userId);
                        memberFragment = new MemberFragment();
                        memberFragment.setArguments(bundle);

                        if (isCorporate) {
                            adapter.addFragment(memberFragment, "EMPLOYEE");
                        } else {
                            adapter.addFragment(memberFragment, "MEMBER");
                        }

                        /*guest Category*/
                        Bundle bundleGuest = new Bundle();
                        bundleGuest.putBoolean("isAdmin", true);
                        bundleGuest.putString("userId", userId);
                        guestFragment = new GuestFragment();
                        guestFragment.setArguments(bundleGuest);
                        adapter.addFragment(guestFragment, "GUEST");
                    }

                    // The bottom icons depend on two flags. With QR and PIN both on, the scanner
                    // shows, OTP is hidden and the sum is 2. With QR only, both icons show and the
                    // sum is 2. With PIN only, or with neither flag, both icons are hidden and the
                    // sum is 1.
                    if (isQRCode && isPin) {
                        llBottomView.setWeightSum(2);
                        ivOtp.setVisibility(View.GONE);

                    } else if (isQRCode) {
                        llBottomView.setWeightSum(2);

                    } else if (isPin) {
                        llBottomView.setWeightSum(1);
                        ivOtp.setVisibility(View.GONE);
                        ivQrScan.setVisibility(View.GONE);

                    } else if (!isQRCode && !isPin) {
                        llBottomView.setWeightSum(1);
                        ivQrScan.setVisibility(View.GONE);
                        ivOtp.setVisibility(View.GONE);
                    }
                } else {

                    /*guest Category*/
                    Bundle bundleGuest = new Bundle();
                    bundleGuest.putBoolean("isAdmin", false);
                    bundleGuest.putString("userId", userId);
                    guestFragment = new GuestFragment();
                    guestFragment.setArguments(bundleGuest);
                    adapter.addFragment(guestFragment, "GUEST");

                    /*Delivery Fragment*/
                    Bundle bundleDelivery = new Bundle();
                    bundleDelivery.putBoolean("isAdmin", false);
                    bundleDelivery.putString("userId", userId);
                    bundleDelivery.putString("type", "Delivery");
                    deliveryFragment = new DeliveryFragment();
                    deliveryFragment.setArguments(bundleDelivery);
                    if (isCorporate) {
                        adapter.addFragment(deliveryFragment, "VISITOR");

                    } else {
                        adapter.addFragment(deliveryFragment, "DELIVERY");
                    }

                    /*Staff Fragment*/
                    Bundle bundleStaff = new Bundle();
                    bundleStaff.putBoolean("isAdmin", false);
                    bundleStaff.putString("userId", userId);
                    bundleStaff.putString("type", "Staff");
                    staffFragment = new StaffFragment();
                    staffFragment.setArguments(bundleStaff);


                    // The label for index 2 depends on isCorporate, and inside the corporate case
                    // on isAdmin. Non-corporate members see STAFF.
                    if (isCorporate) {
                        if (isAdmin) {
                            adapter.addFragment(staffFragment, "FACILITY");
                        } else {
                            adapter.addFragment(staffFragment, "Meeting Room Booking");
                        }
                    } else {
                        adapter.addFragment(staffFragment, "STAFF");
                    }

                    // Members keep one bottom slot. With both PIN and QR enabled, the QR image is
                    // shown rather than the PIN text.
                    llBottomView.setWeightSum(1);
                    if (isPin && isQRCode) {
                        ivQrCode.setVisibility(View.VISIBLE);
                    } else if (isPin) {
                        tvPin.setVisibility(View.VISIBLE);
                    } else if (isQRCode) {
                        ivQrCode.setVisibility(View.VISIBLE);
                    }
                    // Members get their name in the header and then fetch their QR image URL and
                    // PIN from the server.
                    tvUser.setText(userName);
                    /*get Member Details*/
                    getMemberDetails();
                }

                // The adapter is attached only after every fragment has been added, so the pager
                // and tab bar see the final page count.
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);

                // Only admins and super admins get custom tab views. Those methods call
                // getTabAt(3), so they depend on the four-page admin layouts built above.
                if (isAdmin || isSuperAdmin) {

                    if (isCorporate && isSuperAdmin) {
                        setupTabLayoutForCorporate();
                    } else {
                        setupTabLayout();
                    }

                    // The admin tour starts only while the admin tour flag is unset. Corporate
                    // admins just get the strip relabelled, and no tour is started. Other admins
                    // hide the tabs, show the label strip and start the chain Delivery, Staff,
                    // Member, Guest, Profile, and then QR scan when QR is enabled.
                    if (!mSharedPreferences.getBoolean("pref_isFirstTimeSocietyDashboardAdmin", false)) {
                        if (isCorporate) {
                            tvStaff.setText("Facility");
                            tvMember.setText("Employee");
                        } else {
                            llViewContainer.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.INVISIBLE);
                            setOverLayForDelivery();
                        }
                    }
                } else {
                    // The member tour relabels the four-label strip as Guest, Delivery, Staff so
                    // the labels line up with the member page order. It then runs QR code, Guest,
                    // Delivery, Staff and Profile. Corporate members only get one label changed,
                    // and no tour starts.
                    if (!mSharedPreferences.getBoolean("pref_isFirstTimeSocietyDashboardMember", false)) {
                        if (isCorporate) {
                            tvMember.setText("Facility");
                        } else {
                            tvMember.setText(getString(R.string.staff));
                            llViewContainer.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.INVISIBLE);
                            // Three weights for the three member labels, in place of the four used
                            // by admins.
                            llViewContainer.setWeightSum(3);
                            tvDelivery.setText(getString(R.string.guest));
                            tvDelivery.setTextColor(Color.BLACK);
                            tvStaff.setText(getString(R.string.delivery));
                            tvStaff.setTextColor(Color.BLACK);
                            tvMember.setTextColor(Color.BLACK);

                            setOverlayForQRCode();
                        }
                    }
                }

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // onPageScrolled fires many times during a swipe. For admins, touching
                        // index 3 (Guest) asks the guest fragment to check for its tour; for
                        // members, index 2 (Staff) asks the staff fragment.
                        if (position == 3 && isAdmin) {
                            guestFragment.checkForOverlayForGuest();
                        }

                        if (position == 2 && !isAdmin) {
                            staffFragment.checkForOverlay();
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Saving the index lets the help icon replay the tour for the page being
                        // viewed.
                        pageIndex = position;
                        if (isAdmin || isSuperAdmin) {
                            // Only admin layouts have custom tab views. Member tabs have none, so
                            // recolouring is skipped for them.
                            changeTabTextColor(position);
                        }
                        // On selection, index 1 asks the staff fragment (admins) or the delivery
                        // fragment (members) to check for its tour, and index 2 asks the member
                        // fragment (admins only). Index 0 and 3 trigger nothing here.
                        switch (position) {
                            case 1:
                                if (isAdmin) {
                                    staffFragment.checkForOverlay();
                                } else {
                                    deliveryFragment.checkForOverlay();
                                }
                                break;
                            case 2:
                                if (isAdmin) {
                                    memberFragment.checkForOverlayForMember();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // These listeners are shared by the admin and member layouts. Icons hidden by the
                // branches above still get listeners but cannot be tapped while gone.
                ivProfile.setOnClickListener(this);
                ivQrCode.setOnClickListener(this);
                ivQrScan.setOnClickListener(this);
                ivOtp.setOnClickListener(this);
                ivHelp.setOnClickListener(this);
            }
        }
    }

    /**
     * Gives each of the four admin tabs a custom label with a home colour: 0 yellow, 1 red, 2
     * green, 3 dark green. Tab 0 starts selected, so its text is white and the indicator is
     * yellow, the same scheme changeTabTextColor keeps afterwards.
     */
    private void setupTabLayout() {
        // The labels are inflated without a parent, because TabLayout wraps the custom view itself
        // when setCustomView is called.
        TextView tab1 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        TextView tab2 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        TextView tab3 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        TextView tab4 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);

        if (isCorporate) {
            tab1.setText("Visitor");
        } else {
            tab1.setText("Delivery");
        }
        // getTabAt depends on setupWithViewPager having already created one tab per adapter page.
        tabLayout.getTabAt(0).setCustomView(tab1);
        tabLayout.setSelectedTabIndicatorColor(Color.YELLOW);
        ((TextView) tabLayout.getTabAt(0).getCustomView()).setTextColor(Color.WHITE);

        if (isCorporate) {
            tab2.setText("Facility");
        } else {
            tab2.setText("Staff");
        }
        tabLayout.getTabAt(1).setCustomView(tab2);
        ((TextView) tabLayout.getTabAt(1).getCustomView()).setTextColor(Color.RED);

        if (isCorporate) {
            tab3.setText("Employee");
        } else {
            tab3.setText("Member");
        }
        tabLayout.getTabAt(2).setCustomView(tab3);
        ((TextView) tabLayout.getTabAt(2).getCustomView()).setTextColor(Color.GREEN);

        tab4.setText("Guest");
        tabLayout.getTabAt(3).setCustomView(tab4);
        ((TextView) tabLayout.getTabAt(3).getCustomView()).setTextColor(getResources().getColor(R.color.dark_green));
    }

    /**
     * Corporate super admin variant with labels Employee, Visitor, Facility, Guest in adapter
     * order. The per-position colours are the same as in setupTabLayout, so changeTabTextColor
     * works for both.
     */
    private void setupTabLayoutForCorporate() {
        TextView tab1 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        TextView tab2 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        TextView tab3 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        TextView tab4 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);

        tab1.setText("Employee");
        tabLayout.getTabAt(0).setCustomView(tab1);
        tabLayout.setSelectedTabIndicatorColor(Color.YELLOW);
        ((TextView) tabLayout.getTabAt(0).getCustomView()).setTextColor(Color.WHITE);

        tab2.setText("Visitor");
        tabLayout.getTabAt(1).setCustomView(tab2);
        ((TextView) tabLayout.getTabAt(1).getCustomView()).setTextColor(Color.RED);

        tab3.setText("Facility");
        tabLayout.getTabAt(2).setCustomView(tab3);
        ((TextView) tabLayout.getTabAt(2).getCustomView()).setTextColor(Color.GREEN);

        tab4.setText("Guest");
        tabLayout.getTabAt(3).setCustomView(tab4);
        ((TextView) tabLayout.getTabAt(3).getCustomView()).setTextColor(getResources().getColor(R.color.dark_green));
    }

    /**
     * Turns the selected tab's text white, gives the indicator that tab's home colour, and resets
     * the other tabs to their home colours. For example, position 2 makes tab 2 white and the
     * indicator green, while tabs 0, 1 and 3 turn yellow, red and dark green. Positions outside 0
     * to 3 change nothing.
     */
    private void changeTabTextColor(int position) {
        switch (position) {
            case 0:
                ((TextView) tabLayout.getTabAt(0).getCustomView()).setTextColor(Color.WHITE);
                ((TextView) tabLayout.getTabAt(1).getCustomView()).setTextColor(Color.RED);
                ((TextView) tabLayout.getTabAt(2).getCustomView()).setTextColor(Color.GREEN);
                ((TextView) tabLayout.getTabAt(3).getCustomView()).setTextColor(getResources().getColor(R.color.dark_green));
                tabLayout.setSelectedTabIndicatorColor(Color.YELLOW);
                break;
            case 1:
                ((TextView) tabLayout.getTabAt(0).getCustomView()).setTextColor(Color.YELLOW);
                ((TextView) tabLayout.getTabAt(1).getCustomView()).setTextColor(Color.WHITE);
                ((TextView) tabLayout.getTabAt(2).getCustomView()).setTextColor(Color.GREEN);
                ((TextView) tabLayout.getTabAt(3).getCustomView()).setTextColor(getResources().getColor(R.color.dark_green));
                tabLayout.setSelectedTabIndicatorColor(Color.RED);
                break;
            case 2:
                ((TextView) tabLayout.getTabAt(0).getCustomView()).setTextColor(Color.YELLOW);
                ((TextView) tabLayout.getTabAt(1).getCustomView()).setTextColor(Color.RED);
                ((TextView) tabLayout.getTabAt(2).getCustomView()).setTextColor(Color.WHITE);
                ((TextView) tabLayout.getTabAt(3).getCustomView()).setTextColor(getResources().getColor(R.color.dark_green));
                tabLayout.setSelectedTabIndicatorColor(Color.GREEN);
                break;
            case 3:
                ((TextView) tabLayout.getTabAt(0).getCustomView()).setTextColor(Color.YELLOW);
                ((TextView) tabLayout.getTabAt(1).getCustomView()).setTextColor(Color.RED);
                ((TextView) tabLayout.getTabAt(2).getCustomView()).setTextColor(Color.GREEN);
                ((TextView) tabLayout.getTabAt(3).getCustomView()).setTextColor(Color.WHITE);
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.dark_green));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Continues an update the user had already started. It uses the appUpdateManager created
        // in onCreate.
        checkNewAppVersionState();

        if (!GlobalMethods.isNetworkStatusAvialable(this)) {
            GlobalMethods.isNetworkConnection(this);
        }

        // The mobile number is re-read on every resume, so a number changed on the profile screen
        // becomes the Sinch username below.
        mobNo = mSharedPreferences.getString("pref_mobile_number", "");

        // The global flag is reset before reconnecting, so the Sinch username is rebound only once
        // per profile update.
        if (BPNApplication.isProfileUpdated) {
            BPNApplication.isProfileUpdated = false;
            onServiceConnected();
        }

        // Each notification flag is cleared right after its jump, so the tab switch happens once
        // per notification. If both the delivery and staff flags are set for a society member, the
        // pager moves to 1 and then to 2, ending on 2.
        isMeetingNotificationReceived = mSharedPreferences.getBoolean("pref_is_meeting_notification_received", false);
        // A meeting notification for a corporate non-admin opens index 2, the "Meeting Room
        // Booking" page.
        if (isMeetingNotificationReceived && isCorporate && !isAdmin) {
            viewPager.setCurrentItem(2, true);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("pref_is_meeting_notification_received", false);
            editor.apply();
        }

        isVisitorNotificationReceived = mSharedPreferences.getBoolean("pref_is_delivery_notification_received", false);
        // A delivery or visitor notification opens index 1 for non-admins of a society or
        // corporate.
        if (isVisitorNotificationReceived && (isSociety || isCorporate) && !isAdmin) {
            viewPager.setCurrentItem(1, true);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("pref_is_delivery_notification_received", false);
            editor.apply();
        }

        isStaffNotificationReceived = mSharedPreferences.getBoolean("pref_is_staff_notification_received", false);
        // A staff notification opens index 2, the STAFF page, for non-admin society users.
        if (isStaffNotificationReceived && isSociety && !isAdmin) {
            viewPager.setCurrentItem(2, true);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("pref_is_staff_notification_received", false);
            editor.apply();
        }
    }

    @Override
    public void onBackPressed() {
        // In the statistics mode Back is handled by the fragment. Everywhere else Back asks to log
        // out instead of leaving the screen.
        if (isBackPressed) {
            statisticReportFragment.setRecentData();
        } else {
            alertLogout();
        }
    }

    /**
     * A non-cancelable confirm dialog. "Yes" runs the logout steps in a set order and then
     * restarts at the login screen.
     */
    public void alertLogout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.fragment_profile_screen_str_logoff));
        builder.setMessage(getString(R.string.fragment_profile_screen_str_logoff_title))
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                // Logout time is reported only for admins of a society or
                                // corporate. The uid and token are read here, before the
                                // preference file is cleared a few lines below.
                                if (isSociety || isCorporate) {
                                    if (isAdmin) {
                                        String userUID = mSharedPreferences.getString("pref_user_UID", "");
                                        String userToken = mSharedPreferences.getString("pref_user_Token", "");
                                        new SendLogOutTimeToServer(userUID, userToken).execute();
                                    }
                                }

                                // Sinch is unregistered and stopped while the service interface is
                                // still reachable, before the user data is wiped.
                                clearSinchData();

                                // The Facebook-login flag is read before the clear below erases
                                // it. It decides whether remember-me data is also dropped.
                                Boolean isLoginWithFb = mSharedPreferences.getBoolean("pref_isLoginwithFB", false);

                                SharedPreferences.Editor editorFilter = mSharedPreferencesFilter.edit();
                                editorFilter.clear();
                                // commit writes synchronously, so the filters are gone before the
                                // login screen starts.
                                editorFilter.commit();

                                if (isLoginWithFb) {
                                    //Remember me data
                                    SharedPreferences.Editor editor1 = mSharedPreferencesRememberMe.edit();
                                    editor1.clear();
                                    editor1.commit();
                                }

                                //User details
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.clear();
                                // Clearing "prefBPN" removes the identity, the role flags and both
                                // tour flags, so the next user sees the tours again.
                                editor.commit();

                                // preferences data clear
                                SharedPreferences.Editor editor2 = mPreferences.edit();
                                editor2.clear();
                                editor2.commit();

                                Intent refresh = new Intent(SocietyDashboardActivity.this, LoginScreenActivity.class);
                                // CLEAR_TASK with NEW_TASK empties the back stack, so Back from
                                // the login screen cannot return to this dashboard.
                                refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(refresh);
                                finish();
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

    private void clearSinchData() {
        if (getSinchServiceInterface() != null) {
            getSinchServiceInterface().unregisterPushToken();
            getSinchServiceInterface().stopClient();
        }
    }

    /**
     * Shows the QR code full screen at raised brightness. On Android M and above, without
     * WRITE_SETTINGS permission, it opens the system permission page and returns without showing
     * the dialog, so the user must tap again after granting. Otherwise it saves the current mode
     * and brightness, switches to manual mode, sets brightness to 90 and restores the saved values
     * when the dialog closes.
     */
    public void openQrDialog(String url) {
        // These hold what is read from system settings, so the close handler can write the values
        // back.
        int currentBrightness = 0;
        int brightnessMode = 0;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }

                // The original mode is read before it is switched, so the close handler knows
                // whether automatic mode must be turned back on.
                brightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);

                if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }

                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                // The brightness is read after the switch to manual, with 0 returned when the
                // setting is absent.
                currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
                Log.e("SDA", "current brightness: " + currentBrightness);

                int newBrightness = 90;
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, newBrightness);
            } else {

                // Below M no runtime write check is made. The same save, switch and set steps
                // follow.
                brightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }

                currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
                Log.e("SDA", "current brightness below 23: " + currentBrightness);
                int newBrightness = 90; //0-255
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, newBrightness);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copied into effectively final locals so the click lambda below can capture them.
        int curBrightness = currentBrightness;
        int curBrightnessMode = brightnessMode;

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.raw_dialog_qr_code);
        // A tap on rlQRCode restores the earlier brightness. Closing the dialog with Back or an
        // outside tap runs the same handler through the cancel listener set below.
        dialog.setCancelable(true);
        // This changes the activity window's soft-input mode, not the dialog's.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Sized after setContentView so the dialog fills the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView ivQRCode = dialog.findViewById(R.id.raw_dialog_iv_qr_code);
        RelativeLayout rlQRCode = dialog.findViewById(R.id.raw_dialog_qr_code_rl);
        // With an empty URL the image view keeps whatever the layout sets, and the dialog still
        // opens.
        if (!TextUtils.isEmpty(url)) {
            GlobalMethods.setImageUsingGlide(this, ivQRCode, url);
        }

        // restores the previous brightness settings when the dialog is tapped
        rlQRCode.setOnClickListener(view -> {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curBrightness);

            // Automatic mode is restored only if it was on before. A device that was already in
            // manual mode stays manual, with the saved brightness.
            if (curBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }

            dialog.dismiss();
        });
        // Cancelling routes through performClick, so the restore logic lives in one place. The
        // dismiss inside that handler does not fire cancel again.
        dialog.setOnCancelListener(d -> rlQRCode.performClick());

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only super admins may open the ad configuration. Plain admins see the icon but get
            // an access alert.
            case R.id.ivAddAdv:
                if (isSuperAdmin) {
                    startActivity(new Intent(this, AdConfigurationActivity.class));
                } else {
                    GlobalMethods.showAlert(this, "You don't have access to configure advertisement.");
                }
                break;

            // Help resets the current page's tour flag and replays that fragment's tour; see
            // checkCurrentPage.
            case R.id.ivHelp:
                checkCurrentPage();
                break;

            case R.id.ivProfile:
                startActivity(new Intent(this, MemberProfileActivity.class).putExtra("userId", userId));
                break;

            case R.id.ivQrCode:

                // Corporate users fetch a fresh QR URL from the server on each tap. Society users
                // reuse qrCodeUrl from getMemberDetails, which is still empty if that call has not
                // succeeded, so the dialog opens without an image.
                if (isCorporate) {
                    getEmployeeQrCode();
                } else
                    openQrDialog(qrCodeUrl);

                break;

            case R.id.ivQrScan:
                // Without camera permission the scanner is not started, and the runtime permission
                // request is made instead.
                if (checkCameraPermission()) {
                    startActivity(new Intent(this, ActivityQrCodeReader.class));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1112);
                }
                break;

            case R.id.ivOtp:
                // Opens the PIN entry screen with showOTPLayout false.
                Intent intent = new Intent(this, EnterPinActivity.class);
                intent.putExtra("showOTPLayout", false);
                startActivity(intent);
                break;

        }
    }

    private boolean checkCameraPermission() {
        // checkCallingOrSelfPermission also passes when this app holds the permission itself.
        int result = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the user's Bluetooth device list and logs only the HTTP status code or the failure.
     * The body is not read.
     */
    private void getBluetoothDevicesList() {
        Call<ResponseBody> callBDL = apiService.getBluetoothDevices(userId);
        callBDL.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> callBT, Response<ResponseBody> response) {

                Log.e("SDA", "Response Code BDL: " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> callBT, Throwable t) {
                Log.e("SDA", "Error: " + t.toString());
            }
        });
    }

    /**
     * Asynchronous fetch of the member's record. On success setUpData fills the QR image,
     * qrCodeUrl and PIN text on the main thread, as Retrofit delivers callbacks there on Android.
     */
    private void getMemberDetails() {
        Call<List<Member>> call = apiService.getMemberDetails(userId);
        call.enqueue(new Callback<List<Member>>() {
            @Override
            public void onResponse(Call<List<Member>> call, Response<List<Member>> response) {

                Log.e("SDA", "Response Code: " + response.code());
                // Only status 200 is accepted. Other success codes, such as 204, leave the header
                // unchanged.
                if (response.isSuccessful() && response.code() == 200) {
                    setUpData(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Member>> call, Throwable t) {
                Log.e("SDA", "Error: " + t.toString());
            }
        });
    }

    /**
     * Uses only the first member in the list. A null or empty list changes nothing, and a missing
     * QR URL or PIN leaves that field as it was.
     */
    private void setUpData(List<Member> body) {
        if (body != null && body.size() > 0) {
            Member member = body.get(0);
            if (!TextUtils.isEmpty(member.getQRCode())) {
                GlobalMethods.setImageUsingGlide(this, ivQrCode, member.getQRCode());
                qrCodeUrl = member.getQRCode();
            }
            if (member.getPinNum() != null) {
                tvPin.setText(String.valueOf(member.getPinNum()));
            }

        }
    }

    /**
     * Shows a progress dialog, fetches the employee QR URL for userId and mobNo, and opens the QR
     * dialog on a non-empty body. The progress dialog is dismissed in both callbacks, so a failure
     * also clears it.
     */
    private void getEmployeeQrCode() {
        GlobalMethods.showProgress(this, "Loading...");
        Call<String> call = apiService.getEmployeeQrCode(userId, mobNo);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.e("SDA", "Get Emp QR Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200) {
                    if (!TextUtils.isEmpty(response.body())) {

                        openQrDialog(response.body());

                    } else {
                        Log.e("SDA", "Empty or Null URL");
                    }
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                Log.e("SDA", "Error: " + t.toString());
            }
        });
    }

    /**
     * Called when the Sinch service binds, and from onResume after a profile update. If the number
     * differs from the client's username, the client is stopped so it restarts under the new name.
     * The push token is registered only while not yet registered, and the client is started if it
     * is not running.
     */
    @Override
    protected void onServiceConnected() {

        Log.e("SDA", "mobNo: " + mobNo);
        if (getSinchServiceInterface() != null) {
            // If mobNo was left empty by a missing preference, the client username becomes an
            // empty string.
            if (!mobNo.equals(getSinchServiceInterface().getUsername())) {
                getSinchServiceInterface().stopClient();
            }
            getSinchServiceInterface().setUsername(mobNo);

            if (!mPushTokenIsRegistered) {
                getSinchServiceInterface().registerPushToken(this);
            }

            if (!getSinchServiceInterface().isStarted()) {
                getSinchServiceInterface().startClient();
            } else {
                nextActivityIfReady();
            }
            getSinchServiceInterface().setStartListener(this);
        } else {
            Log.e("SDA", "getSinchServiceInterface Null");
        }
    }

    @Override
    public void onStartFailed(SinchError error) {

    }

    @Override
    public void onStarted() {

    }

    /**
     * Places a video call when CallType equals "Video" exactly, and an audio call for any other
     * value. The new call's id is handed to CallScreenActivity. Nothing happens when the service
     * interface is null.
     */
    public void doVideoCall(String destName, String CallType) {

        if (getSinchServiceInterface() != null) {
            com.sinch.android.rtc.calling.Call call;

            if ("Video".equals(CallType)) {
                //Video Call
                call = getSinchServiceInterface().callUserVideo(destName);
            } else {
                //Audio Call
                call = getSinchServiceInterface().callUser(destName);
            }

            String callId = call.getCallId();
            Intent callScreen = new Intent(this, CallScreenActivity.class);
            callScreen.putExtra("CALL_ID", callId);
            startActivity(callScreen);
        }
    }

    @Override
    public void tokenRegistered() {
        // Recording success stops onServiceConnected from asking Sinch to register the token
        // again.
        mPushTokenIsRegistered = true;
        nextActivityIfReady();
    }

    @Override
    public void tokenRegistrationFailed(SinchError sinchError) {
        // Resetting to false lets the next onServiceConnected retry the registration.
        mPushTokenIsRegistered = false;
    }

    private void nextActivityIfReady() {
        if (mPushTokenIsRegistered) {
            if (getSinchServiceInterface().isStarted()) {

            }
        }
    }

    /**
     * Runs on the worker thread started in initViews. A value of "0.00" (the default when nothing
     * was stored) in either coordinate skips geocoding, so currentaddress stays an empty string.
     */
    private void getCurrentAddressBasedOnLocation() {

        String updatedLatitude = sharedpreferencesLatlang.getString("updatedLatitude", "0.00");
        String updatedLongitude = sharedpreferencesLatlang.getString("updatedLongitude", "0.00");
        if (updatedLatitude == null || updatedLatitude.equalsIgnoreCase("0.00") || updatedLongitude == null || updatedLongitude.equalsIgnoreCase("0.00")) {
        } else {
            // The coordinates are stored as text and parsed here. The result may be null when no
            // address is found.
            currentaddress = current_Address(Double.parseDouble(updatedLatitude), Double.parseDouble(updatedLongitude));
            if (currentaddress == null || currentaddress.equals("")) {
            } else {
                Log.e("Current Address", " " + currentaddress);
            }

        }
    }

    /**
     * Asks the platform geocoder for one address. It also sets currentCityName and
     * currentCountryName and joins five parts as "street, city, state, postal code, country".
     * Parts S, C, T, P, N give "S, C, T, P, N", and a missing part appears as the text null. An
     * IOException or an empty result returns null.
     */
    private String current_Address(double currentCityLatitude, double currentCityLongitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addressList;
        String address = null;
        try {
            addressList = geocoder.getFromLocation(currentCityLatitude, currentCityLongitude, 1);
            if (addressList != null && !addressList.isEmpty()) {

                String street_name = addressList.get(0).getAddressLine(0);
                currentCityName = addressList.get(0).getLocality();
                String cityStateName = addressList.get(0).getAdminArea();
                currentCountryName = addressList.get(0).getCountryName();
                String postalCodeName = addressList.get(0).getPostalCode();
                String knownName = addressList.get(0).getFeatureName();
                address = street_name + ", " + currentCityName + ", " + cityStateName + ", " + postalCodeName + ", " + currentCountryName;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Only the update request code is handled. Any result other than OK is logged to the server,
     * and the blocking update alert is shown again. OK is logged as accepted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_VERSION_UPDATE:
                if (resultCode != RESULT_OK) {
                    Log.d("Update failed Res code:", String.valueOf(resultCode));
                    // A cancel and an in-app update failure send different log messages. Other
                    // non-OK codes skip logging but still reach the alert.
                    if (resultCode == RESULT_CANCELED) {
                        GlobalMethods.callLogAPI(userId, false, true, "App Update", "User canceled update in SocietyDashboardActivity", "User canceled update");
                    } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                        GlobalMethods.callLogAPI(userId, false, true, "App Update", "Update canceled due to some error in SocietyDashboardActivity", "Update canceled due to some error");
                    }

                    alertUpdateApp();

                } else {
                    GlobalMethods.callLogAPI(userId, true, true, "App Update", "User accepted update in SocietyDashboardActivity", "Updating app");
                }
                break;
        }
    }

    /**
     * A non-cancelable alert whose only button runs the update check again. Declining therefore
     * loops back here through onActivityResult.
     */
    public void alertUpdateApp() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.update_app_alert_title));
        builder.setMessage(getString(R.string.update_app_alert_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.update), (DialogInterface.OnClickListener) (dialog, id) -> checkForAppUpdate());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Creates a fresh manager, replacing the field, and asks Play for update info. The immediate
     * flow starts only when an update is available and the immediate type is allowed. Otherwise
     * the check ends silently.
     */
    private void checkForAppUpdate() {

        appUpdateManager = AppUpdateManagerFactory.create(this);

        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {

            if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {

                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }

    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {

        try {
            // The launch result arrives in onActivityResult under REQ_CODE_VERSION_UPDATE. A
            // failure to send the intent is only printed.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, IMMEDIATE, this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void checkNewAppVersionState() {

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // A developer-triggered update already in progress is restarted in immediate mode, so
            // leaving the update screen and coming back resumes it.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) { // cancelled previous update and continuing the update...
                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }

    /**
     * The shared last step of both tours. It plays the security or member profile clip and targets
     * the profile icon. Its close handler either goes on to the QR-scan prompt or ends the tour
     * and writes the tour flags.
     */
    private void setOverlayForProfile() {

        String primaryText;
        String secondaryText;
        if (isAdmin) {
            playAudio("SecurityProfile");//OVERLAY FOR Security Profile
            primaryText = "Security Profile";
            secondaryText = "Security can edit details.";
        } else {
            playAudio("MemberProfile");//OVerLAY For Member Profile
            primaryText = "Member Profile";
            secondaryText = "Member can edit details.";
        }
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.ivProfile)
                .setIcon(R.drawable.ic_profile)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText(primaryText)
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(secondaryText)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            // Admins with QR enabled continue to the QR-scan prompt, which writes
                            // the admin tour flag. Every other path ends the tour here and writes
                            // the member tour flag, plus the admin tour flag for admins and super
                            // admins.
                            if (isAdmin && isQRCode) {
                                setOverLayForQr();
                            } else {

                                //FINISH THE PROMPTS...
                                if (mMediaPlayer != null) {
                                    // Stops the clip before handing off, so its audio does not run
                                    // on past the end of the tour.
                                    mMediaPlayer.stop();
                                    mMediaPlayer.prepareAsync();
                                }
                                // After the dashboard tour, the guest fragment gets a chance to
                                // show its own tour.
                                guestFragment.checkForOverlayForGuest();
                                setSharedPreferenceForMemberOverLay();
                                if (isAdmin || isSuperAdmin) {
                                    setSharedPreferenceForAdminOverLay();
                                }
                            }

                        }
                    }
                })
                .show();
    }

    /**
     * Admin-only step after the profile prompt. Closing it writes the admin tour flag, stops the
     * clip and lets the delivery fragment check for its own tour.
     */
    private void setOverLayForQr() {
        //OVER LAY FOR QR SCAN
        playAudio("ScanQR");//  OVerLAY for Scan qr

        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.ivQrScan)
                .setIcon(R.drawable.qr_green)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText("Qr Code Scanner")
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Security can scan QR code of Guest, Staff and Member.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setSharedPreferenceForAdminOverLay();

                            //FINISH THE PROMPTS...
                            if (mMediaPlayer != null) {
                                mMediaPlayer.stop();
                                mMediaPlayer.prepareAsync();
                            }
                            deliveryFragment.checkForOverlay();
                        }
                    }
                })
                .show();
    }

    /**
     * First step of the admin tour. The voice clip is posted 1500 ms later, while the prompt shows
     * at once.
     */
    private void setOverLayForDelivery() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playAudio("DeliveryTab"); //OVERLAY for Delivery
            }
        }, 1500);

        // The prompt targets the label strip entry, not the real tab, which is hidden during the
        // tour.
        new MaterialTapTargetPrompt.Builder(SocietyDashboardActivity.this)
                .setTarget(R.id.viewDelivery)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText(getString(R.string.delivery))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Security can view all the registered delivery with GatePass.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverLayForStaff();
                        }
                    }
                })
                .show();
    }

    /**
     * Second admin step, worded for Facility in corporate mode and Staff otherwise. Closing it
     * moves to the member prompt.
     */
    private void setOverLayForStaff() {
        //overlay for staff / facility tab
        String title;
        String description;
        if (isCorporate) {
            title = "Facility";
            playAudio("FacilityTab"); //OVERLAY FOR FACILITY
            description = "Security can view all the registered facility with GatePass.";
        } else {
            title = getString(R.string.staff);
            playAudio("StaffTab"); //OVERLAY FOR STAFF
            description = "Security can view all the registered staff with GatePass.";

        }
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.viewStaff)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText(title)
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(description)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverLayForMember();
                        }
                    }
                })
                .show();
    }

    /**
     * Third admin step, worded for Employee in corporate mode and Member otherwise. Closing it
     * moves to the guest prompt.
     */
    private void setOverLayForMember() {
        String title;
        String description;
        if (isCorporate) {
            playAudio("EmployeeTab");//overlay for employee member tab
            title = "Employee";
            description = "Security can search registered employee and register guest of that employee. Guest will be authenticated via QR code and OTP.";
        } else {
            title = getString(R.string.member);
            playAudio("MemberTab");//overlay for Member Tab
            description = "Security can search registered member and register guest of that member. Guest will be authenticated via QR code and OTP.";
        }

        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.viewMember)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText(title)
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(description)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverLayForGuest();
                        }
                    }
                })
                .show();
    }

    /**
     * Last tab step of the admin tour. Closing it starts the profile prompt and brings back the
     * real tab bar in place of the label strip.
     */
    private void setOverLayForGuest() {
        playAudio("GuestTab");//overlay for guest tab
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.viewGuest)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText(getString(R.string.guest))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Security can view all the authorized guest and walk-in guest.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            //Rearranging the tabs
                            setOverlayForProfile();
                            tabLayout.setVisibility(View.VISIBLE);
                            llViewContainer.setVisibility(View.GONE);

                        }
                    }
                })
                .show();

    }

    /**
     * First step of the member tour, pointed at the member's QR image. The voice clip is delayed
     * 1500 ms. Unlike the other prompts, no full-screen background is set here.
     */
    private void setOverlayForQRCode() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playAudio("MemberQRCode"); //OVERLAY for Member QRCode
            }
        }, 1500);

        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.ivQrCode)
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText("Member QR Code")
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Member QR code for Entry and Exit.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverLayForMemberGuest();
                        }
                    }
                })
                .show();
    }

    /**
     * Targets viewDelivery, which initViews relabelled "Guest" for members, so the highlight sits
     * over the guest position (index 0).
     */
    private void setOverLayForMemberGuest() {
        playAudio("MemberGuestTab");//overlay for Member Guest Tab
        new MaterialTapTargetPrompt.Builder(SocietyDashboardActivity.this)
                .setTarget(R.id.viewDelivery)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText(getString(R.string.guest))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Member can register authorized guest visiting them. Guest will receive SMS with QR code for Entry and Exit.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverLayForMemberDelivery();
                        }
                    }
                })
                .show();
    }

    /**
     * Targets viewStaff, which initViews relabelled "Delivery" to match member index 1.
     */
    private void setOverLayForMemberDelivery() {
        playAudio("MemberDeliveryTab"); //OVERLAY for Member Delivery Tab
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.viewStaff)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText(getString(R.string.delivery))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Member can view all the Delivery visited them.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverLayForMemberStaff();
                        }
                    }
                })
                .show();
    }

    /**
     * Targets viewMember, which initViews relabelled "Staff" to match member index 2. Closing it
     * starts the profile prompt and restores the tab bar.
     */
    private void setOverLayForMemberStaff() {
        String title;
        String description;
        if (isCorporate) {
            playAudio("MemberFacilityTab"); //OVERLAY FOR Member Facility Tab
            title = "Facility";
            description = "Employee can view facility visited within organization.";
        } else {
            title = getString(R.string.staff);
            playAudio("MemberStaffTab");//OVERLAY FOR Member Staff Tab
            description = "Member can view staff visited within residence. Member can appoint them for work.";
        }


        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.viewMember)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText(title)
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(description)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {

                            setOverlayForProfile();
                            tabLayout.setVisibility(View.VISIBLE);
                            llViewContainer.setVisibility(View.GONE);
                        }
                    }
                })
                .show();
    }

    /**
     * Writes the admin tour flag that initViews checks. commit writes synchronously, so the flag
     * is stored before the tour ends.
     */
    private void setSharedPreferenceForAdminOverLay() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("pref_isFirstTimeSocietyDashboardAdmin", true);//Security Over Lay
        editor.commit();
    }

    /**
     * Writes the member tour flag that initViews checks for non-admins.
     */
    private void setSharedPreferenceForMemberOverLay() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("pref_isFirstTimeSocietyDashboardMember", true);
        editor.commit();
    }

    /**
     * Replays the tour for the current page: it stores false for that page's first-time key and
     * then asks the fragment to check for its tour. Admin indices map to Delivery, Staff, Member,
     * Guest, and member indices to Guest, Delivery, Staff. For example, a member on index 1 resets
     * pref_isFirstTimeDelivery and calls the delivery fragment. Accounts that are neither society
     * nor corporate reset the visitor key instead.
     */
    private void checkCurrentPage() {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        if (isSociety || isCorporate) {
            switch (pageIndex) {
                case 0:

                    if (isAdmin) {
                        mEditor.putBoolean("pref_isFirstTimeDeliveryAdmin", false);
                        mEditor.commit();
                        deliveryFragment.checkForOverlay();
                    } else {
                        mEditor.putBoolean("pref_isFirstTimeGuest", false);
                        mEditor.commit();
                        guestFragment.checkForOverlayForGuest();
                    }
                    break;

                case 1:
                    if (isAdmin) {
                        mEditor.putBoolean("pref_isFirstTimeStaffAdmin", false);
                        mEditor.commit();
                        staffFragment.checkForOverlay();
                    } else {
                        mEditor.putBoolean("pref_isFirstTimeDelivery", false);
                        mEditor.commit();
                        deliveryFragment.checkForOverlay();
                    }
                    break;

                case 2:
                    if (isAdmin) {
                        mEditor.putBoolean("pref_isFirstTimeMember", false);
                        mEditor.commit();
                        memberFragment.checkForOverlayForMember();
                    } else {
                        mEditor.putBoolean("pref_isFirstTimeStaff", false);
                        mEditor.commit();
                        staffFragment.checkForOverlay();
                    }
                    break;

                // Members have no index 3, so a non-admin on this index does nothing.
                case 3:
                    if (isAdmin) {
                        mEditor.putBoolean("pref_isFirstTimeGuestAdmin", false);
                        mEditor.commit();
                        guestFragment.checkForOverlayForGuest();
                    }
                    break;
            }
        } else {
            // This branch serves the dynamic layout, where the visitor management fragment is the
            // only page.
            mEditor.putBoolean("pref_isFirstTimeVisitor", false);
            mEditor.commit();
            visitorManagementFragment.setOverlayForSearchVisitor();
        }
    }

    /**
     * Scanner prompt for the visitor-management layout. Closing it stores pref_isFirstTimeVisitor
     * as true, the key that checkCurrentPage resets to false to allow a replay.
     */
    public void setOverlayForQRCodeForVisitor() {
        playAudio("VisitorQRScan");
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.ivQrScan)
                .setIcon(R.drawable.qr_green)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText("Qr Code Scanner")
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Security can scan QR code for Entry and Exit.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                            mEditor.putBoolean("pref_isFirstTimeVisitor", true);
                            mEditor.commit();
                        }
                    }
                })
                .show();
    }

    /**
     * Stops and releases any clip already playing, then creates and starts the clip named by type.
     * An unknown type leaves mMediaPlayer null, which the null checks elsewhere expect.
     */
    private void playAudio(String type) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.prepareAsync();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        switch (type) {
            case "DeliveryTab":
                //OVERLAY for Delivery
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.deliverytabvoice);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "StaffTab":
                //OVERLAY FOR STAFF
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.stafftabvoice);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "FacilityTab":
                //OVERLAY FOR FACILITY
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.facilitytabvoice);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "MemberTab":
                // overlay for member tab
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.membertabvoice);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "EmployeeTab":
                // overlay for employee member tab
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.employeetabvoice);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "GuestTab":
                // overlay for Guest Tab
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.guesttabvoice);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "SecurityProfile":
                // overlay for security
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.securityprofile);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "MemberProfile":
                //OVerLAY For Member Profile
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.memberprofile);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "ScanQR":
                // OVerLAY for Scan qr
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.securityqrscan);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "MemberQRCode":
                // overlay for Member QR Code
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.memberqrcode);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "MemberGuestTab":
                // overlay for Member Guest Tab
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.memberguesttabvoice);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "MemberDeliveryTab":
                // overlay for Member Delivery Tab
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.memberdeliverytabvoice);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "MemberStaffTab":
                // overlay for Member Staff Tab
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.memberstafftabvoice);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "MemberFacilityTab":
                // overlay for Member Facility Tab
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.memberfacilitytabvoice);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
            case "VisitorQRScan":
                // overlay for Security Visitor QR Scan
                mMediaPlayer = MediaPlayer.create(SocietyDashboardActivity.this, R.raw.securityvisitorqrscan);
                mMediaPlayer.start(); // no need to call prepare(); create() does that for you
                break;
        }

    }

    /**
     * Releasing the player here frees its native resources when a tour clip outlives the screen.
     */
    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    // Encodes a value for use as a URL query parameter
    private static String encodeQueryValue(String value) {
        // String.valueOf turns null into the text "null" before encoding. For example, "a b&c"
        // becomes "a+b%26c". UTF-8 support is required on every Java platform, so the fallback of
        // returning the raw text is not expected to run.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    //Log Out Logs to the server
    class SendLogOutTimeToServer extends AsyncTask<Void, Void, String> {
        /**
         * The uid and token are captured at construction, because alertLogout clears the
         * preferences right after execute is called.
         */
        String userId, userToken;

        public SendLogOutTimeToServer(String userId, String userToken) {
            this.userId = userId;
            this.userToken = userToken;
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject json = new JSONObject();
            String url = "https://passes.example/api/passes/UpdateUserLoginEndTime?" + "userId=" + encodeQueryValue(userId) + "&LocationName=" + encodeQueryValue(SocietyDashboardActivity.this.currentaddress);
            String responseStr = Function.performPostCallWithAutho(url, json, userToken);
            Log.e("URL", url);
            return responseStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            Log.e("Log Out Time Response", strFromDoInBg);
        }
    }

    //Login Time logs to the server
    class SendLoginTimeToServer extends AsyncTask<Void, Void, String> {

        /**
         * Login-time counterpart of the logout task. It reads the uid and token from preferences
         * when it runs, instead of capturing them when it is built.
         */
        public SendLoginTimeToServer() {
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject json = new JSONObject();
            // currentaddress is read when the task runs, so the location name is empty unless the
            // background geocoding has already finished.
            String url = "https://passes.example/api/passes/UpdateUserLoginStartTime?" + "userId=" + encodeQueryValue(mSharedPreferences.getString("pref_user_UID", "")) + "&LocationName=" + encodeQueryValue(SocietyDashboardActivity.this.currentaddress);
            String responseStr = Function.performPostCallWithAutho(url, json, mSharedPreferences.getString("pref_user_Token", ""));
            Log.e("URL", url);
            return responseStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            Log.e("Login Time Response", strFromDoInBg);

        }
    }

}
