package com.zalbebex.buypassnow.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.adapter.Adapter_Passes;
import com.zalbebex.buypassnow.adapter.UnValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValetUnValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValetValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValidatedPassesAdapter;
import com.zalbebex.buypassnow.customview.SegmentedGroup;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.zalbebex.buypassnow.model.passes.Passes;
import com.zalbebex.buypassnow.society.listeners.PaginationScrollListener;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;
import java.util.ArrayList;
import java.util.List;

public class PassesFragment extends Fragment implements TextWatcher {
    private HomeScreenActivity mActivity;

    /**
     * Static, so the last selected tab outlives this fragment and is read again in onCreateView.
     * Any value other than 1 to 4 falls back to 1 there.
     */
    public static String isFromTab = "1";    // 1- Unvalidated passes,2- Validated,3- Valet passes 4- All passes

    private TextView mTvCount;
    public ListView mListViewPassesList;
    private EditText mEditTextSearch;

    RadioButton rbAllPasses, rbUnvalidatedPasses, rbValidatedPasses, rbValetPasses;
    private TextView mtvEmptylist;
    private SegmentedGroup mSegmentedGroup;

    private ImageView mImageViewFeedBack;

    private Adapter_Passes adapterPasses;
    private RecyclerView rvPasses;
    private ArrayList<Model_Passes> arrayListPassesList;
    private Boolean isParkingFlow, isUser, isAdmin;
    private ApiService apiService;
    private SwipeRefreshLayout swipeContainer;
    private LinearLayoutManager linearLayoutManager;
    private int limit;
    private int mOffset;
    private boolean isLoading;
    private boolean isLastPage;

    private UnValidatedPassesAdapter unValidatedPassesAdapter;
    private ValidatedPassesAdapter validatedPassesAdapter;
    private ValetUnValidatedPassesAdapter valetUnValidatedPassesAdapter;
    private ValetValidatedPassesAdapter valetValidatedPassesAdapter;

    private boolean isValet;

    /**
     * Shared across instances and reported as the total page count for tabs 1 and 2. They start at
     * 1.
     */
    private static int TOTAL_VALET_VALIDATED_PASSES = 1,
                       TOTAL_VALET_UNVALIDATED_PASSES = 1,
                       TOTAL_VALIDATED_PASSES = 1,
                       TOTAL_UNVALIDATED_PASSES = 1;

    private String mPrintingBusinessTitle = "",
                   mPrintingLocationName = "",
                   mPrintingRecieptNumber = "",
                   mPrintingReceiptPhrase = "",
                   mPrintingStartTime = "",
                   mPrintingEndTime = "",
                   mPrintingVehicleNo = "",
                   mPrintingValetLocationName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_passes, container, false);
        GlobalMethods.hide_keyboard(mActivity);

        swipeContainer = (SwipeRefreshLayout) root.findViewById(R.id.swipeContainer);
        rvPasses = (RecyclerView) root.findViewById(R.id.rvPasses);

        mSegmentedGroup = (SegmentedGroup) root.findViewById(R.id.fragment_passes_segmentedgroup_tab);
        mListViewPassesList = (ListView) root.findViewById(R.id.fragment_passes_lv_all);
        mtvEmptylist = (TextView) root.findViewById(R.id.fragment_passes_tv_emptylist);
        rbAllPasses = (RadioButton) root.findViewById(R.id.fragment_passes_rb_all);
        rbUnvalidatedPasses = (RadioButton) root.findViewById(R.id.fragment_passes_rb_unvalidated);
        rbValidatedPasses = (RadioButton) root.findViewById(R.id.fragment_passes_rb_validated);
        rbValetPasses = (RadioButton) root.findViewById(R.id.fragment_passes_rb_valet_passes);

        mImageViewFeedBack = (ImageView) root.findViewById(R.id.fragment_passes_imageview_feedback);
        mEditTextSearch = (EditText) root.findViewById(R.id.fragment_passes_et_search);
        mTvCount = (TextView) root.findViewById(R.id.fragment_passes_tv_count);

        arrayListPassesList = mActivity.arrayListPassesList;
        apiService = ApiUtils.getApiService();

        mActivity.mtvHeaderProfileInvite.setVisibility(View.GONE);
        mActivity.mImageViewFiletr.setVisibility(View.GONE);
        mActivity.mtvHeaderTitle.setText(getString(R.string.fragment_passes_screen_str_passes));

        // isParkingFlow, isUser and isAdmin are boxed Booleans, so they must be non-null here or
        // unboxing throws. The admin branch is tested first and wins over the plain user branch.
        // isValet is only consulted when neither user branch matches.
        if (!isParkingFlow && isUser && isAdmin) {
            mEditTextSearch.setInputType(InputType.TYPE_CLASS_TEXT);
            rbAllPasses.setVisibility(View.GONE);
            rbValetPasses.setVisibility(View.GONE);
            // A width of 0 with equal weight makes the two remaining buttons share the row evenly.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
            rbValidatedPasses.setLayoutParams(params);
            rbUnvalidatedPasses.setLayoutParams(params);
        } else if (!isParkingFlow && isUser) {
            mEditTextSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if(isValet){
            rbAllPasses.setVisibility(View.GONE);
            rbValetPasses.setVisibility(View.GONE);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
            rbUnvalidatedPasses.setLayoutParams(params);
            rbValidatedPasses.setLayoutParams(params);
            rbUnvalidatedPasses.setText(getString(R.string.fragment_passes_screen_str_valet));
            rbValidatedPasses.setText(getString(R.string.fragment_passes_screen_str_validate));
        }

        // When offline no tab is checked here, so no pass data is requested.
        if (!GlobalMethods.isNetworkStatusAvialable(getActivity())) { // Check internet connection
            GlobalMethods.isNetworkConnection(getActivity());
        } else {

            if (isFromTab.equalsIgnoreCase("1")) { //  1- Unvalidated passes
                rbUnvalidatedPasses.setChecked(true);
                mEditTextSearch.setVisibility(View.VISIBLE);
                mEditTextSearch.setText("");
            } else if (isFromTab.equalsIgnoreCase("2")) { //  2- Validated passes
                rbValidatedPasses.setChecked(true);
                mEditTextSearch.setVisibility(View.VISIBLE);
                mEditTextSearch.setText("");
            } else if (isFromTab.equalsIgnoreCase("3")) { //  3- Valet passes
                rbValetPasses.setChecked(true);
                mEditTextSearch.setVisibility(View.VISIBLE);
                mEditTextSearch.setText("");
            } else if (isFromTab.equalsIgnoreCase("4")) { //  4- All passes
                rbAllPasses.setChecked(true);
                mEditTextSearch.setVisibility(View.GONE);
            } else {
                // Any unknown tab value falls back to the unvalidated tab and stores 1.
                rbUnvalidatedPasses.setChecked(true);
                mEditTextSearch.setVisibility(View.VISIBLE);
                isFromTab = "1";
                mEditTextSearch.setText("");
            }
        }

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; the reload below carries on without it.
                swipeContainer.setRefreshing(false);
                mEditTextSearch.setText("");
                // Paging state is reset before clearing and fetching, so the first request starts
                // again at offset 0.
                mOffset = 0;
                isLastPage = false;
                isLoading = false;

                // Only tabs 1 and 2 reload on refresh; tabs 3 and 4 do nothing. The adapter is
                // cleared first so the new first page is not appended to stale rows.
                if ("1".equals(isFromTab)) {
                    if (isValet) {
                        valetUnValidatedPassesAdapter.clear();
                        getValetPasses();
                    } else {
                        unValidatedPassesAdapter.clear();
                        getUnValidatedPasses();
                    }
                } else if ("2".equals(isFromTab)) {
                    if (isValet){
                        valetValidatedPassesAdapter.clear();
                        getValetPasses();
                    } else {
                        validatedPassesAdapter.clear();
                        getValidatedPasses();
                    }
                }
            }
        });

        mSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.fragment_passes_rb_all:
                        isFromTab = "4";
                        GlobalMethods.hide_keyboard(PassesFragment.this.mActivity);
                        mEditTextSearch.setVisibility(View.GONE);
                        // Counts start at 0 and show that value until data for the tab arrives.
                        mTvCount.setText(getString(R.string.gifted_passes) +"0");
                        rvPasses.setVisibility(View.GONE);
                        mListViewPassesList.setVisibility(View.GONE);

                        mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_wallet_pass));
                        break;
                    case R.id.fragment_passes_rb_unvalidated:
                        isFromTab = "1";
                        GlobalMethods.hide_keyboard(PassesFragment.this.mActivity);
                        mEditTextSearch.setText("");
                        mEditTextSearch.setVisibility(View.VISIBLE);
                        rvPasses.setVisibility(View.VISIBLE);
                        mListViewPassesList.setVisibility(View.GONE);
                        // Paging state is reset before the new adapter and fetch, so the first
                        // page loads at offset 0.
                        mOffset = 0;
                        isLastPage = false;
                        isLoading = false;

                        if (isValet){
                            setValetUnValidatedPassesAdapter();
                            mTvCount.setText(getString(R.string.valet_passes) +"0");
                            getValetPasses();
                        } else {
                            setUnValidatedPassesAdapter();
                            mTvCount.setText(getString(R.string.unvalidated_passes) +"0");
                            getUnValidatedPasses();
                        }
                        // The pagination listener is added after the adapter setter, because that
                        // setter replaces the layout manager the listener reads.
                        addPaginationListener();
                        break;
                    case R.id.fragment_passes_rb_validated:
                        isFromTab = "2";
                        GlobalMethods.hide_keyboard(PassesFragment.this.mActivity);
                        mEditTextSearch.setText("");
                        mEditTextSearch.setVisibility(View.VISIBLE);
                        rvPasses.setVisibility(View.VISIBLE);
                        mListViewPassesList.setVisibility(View.GONE);
                        mOffset = 0;
                        isLastPage = false;
                        isLoading = false;

                        // This label is the same for valet and non-valet users on this tab.
                        mTvCount.setText(getString(R.string.validated_passes) +"0");
                        if (isValet){
                            setValetValidatedPassesAdapter();
                            getValetPasses();
                        } else {
                            setValidatedPassesAdapter();
                            getValidatedPasses();
                        }
                        addPaginationListener();
                        break;
                    case R.id.fragment_passes_rb_valet_passes:
                        isFromTab = "3";
                        GlobalMethods.hide_keyboard(PassesFragment.this.mActivity);
                        mEditTextSearch.setText("");
                        mEditTextSearch.setVisibility(View.VISIBLE);
                        mTvCount.setText(getString(R.string.valet_passes) +"0");
                        rvPasses.setVisibility(View.GONE);
                        mListViewPassesList.setVisibility(View.VISIBLE);

                        mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_valet_passfound));
                        // The valet tab shows a ListView loaded by a separate task, not the paged
                        // RecyclerView.
                        new getValetPassesAPI().execute(null, null, null);
                        break;
                }
            }
        });

        mImageViewFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalMethods.showFeedBackDialog(mActivity);
            }
        });

        return root;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only tab 3 uses the ListView adapter. The null check covers the time before that list
        // has been filled.
        if (mListViewPassesList.getAdapter() != null && isFromTab.equals("3")) {
            adapterPasses.getFilters(charSequence.toString(), 3);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // While a search is active, pagination is switched off so filtered results cannot trigger
        // page loads. Clearing the box adds a pagination listener back.
        if (editable.length() > 0){
            rvPasses.clearOnScrollListeners();
        } else {
            addPaginationListener();
        }

        // The adapters are created only when their tab is first selected, so each one may still be
        // null here.
        if (isFromTab.equals("1")){
            if (isValet && valetUnValidatedPassesAdapter != null){
                filterList(editable.toString());
            } else if (unValidatedPassesAdapter != null){
                filterList(editable.toString());
            }
        } else if (isFromTab.equals("2")){
            if (isValet && valetValidatedPassesAdapter != null){
                filterList(editable.toString());
            } else if (validatedPassesAdapter != null){
                filterList(editable.toString());
            }
        }
    }

    /**
     * Filters the current tab's full pass list and hands the result to the same adapter. Empty
     * text restores the full list. The match ignores case, and null fields never match.
     * Appointment passes match on name, deal title or mobile; all other passes match on vehicle
     * number only. Tabs other than 1 and 2 are left untouched.
     */
    public void filterList(String text) {
        List<Passes> temp = new ArrayList();
        List<Passes> temp1;
        temp1 = new ArrayList<>();

        if (isFromTab.equals("1")) {
            if (isValet){
                temp = valetUnValidatedPassesAdapter.getAllPassesList();
            } else {
                temp = unValidatedPassesAdapter.getAllPassesList();
            }
        } else if (isFromTab.equals("2")) {
            if (isValet) {
                temp = valetValidatedPassesAdapter.getAllPassesList();
            } else {
                temp = validatedPassesAdapter.getAllPassesList();
            }
        }

        if (!text.isEmpty()) {
            text = text.toLowerCase();
            for (Passes d : temp) {
                if (getString(R.string.appointment).equals(d.getDealCategory())) {
                    if (d.getName() != null && d.getName().toLowerCase().contains(text)
                            || d.getDealTitle() != null && d.getDealTitle().toLowerCase().contains(text)
                            || d.getPUMobile() != null && d.getPUMobile().toLowerCase().contains(text)) temp1.add(d);
                } else {
                    if (d.getPUVehicleNo() != null && d.getPUVehicleNo().toLowerCase().contains(text)) temp1.add(d);
                }
            }

            temp = temp1;
        }

        if (isFromTab.equals("1")) {
            if (isValet){
                valetUnValidatedPassesAdapter.updateList(temp);
            } else {
                unValidatedPassesAdapter.updateList(temp);
            }
        } else if (isFromTab.equals("2")) {
            if (isValet){
                valetValidatedPassesAdapter.updateList(temp);
            } else {
                validatedPassesAdapter.updateList(temp);
            }
        }
    }

    /**
     * Each call builds a new adapter and layout manager, which drops whatever the previous adapter
     * held. The linearLayoutManager field is replaced here, and addPaginationListener depends on
     * it.
     */
    private void setUnValidatedPassesAdapter() {
        unValidatedPassesAdapter = new UnValidatedPassesAdapter(getActivity(), PassesFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPasses.setLayoutManager(linearLayoutManager);
        rvPasses.setItemAnimator(new DefaultItemAnimator());

        rvPasses.setAdapter(unValidatedPassesAdapter);
    }

    private void setValidatedPassesAdapter() {
        validatedPassesAdapter = new ValidatedPassesAdapter(getActivity(), PassesFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPasses.setLayoutManager(linearLayoutManager);
        rvPasses.setItemAnimator(new DefaultItemAnimator());

        rvPasses.setAdapter(validatedPassesAdapter);
    }

    private void setValetUnValidatedPassesAdapter() {
        valetUnValidatedPassesAdapter = new ValetUnValidatedPassesAdapter(getActivity(), PassesFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPasses.setLayoutManager(linearLayoutManager);
        rvPasses.setItemAnimator(new DefaultItemAnimator());

        rvPasses.setAdapter(valetUnValidatedPassesAdapter);
    }

    private void setValetValidatedPassesAdapter() {
        valetValidatedPassesAdapter = new ValetValidatedPassesAdapter(getActivity(), PassesFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPasses.setLayoutManager(linearLayoutManager);
        rvPasses.setItemAnimator(new DefaultItemAnimator());

        rvPasses.setAdapter(valetValidatedPassesAdapter);
    }

    /**
     * Captures whichever layout manager is current, so call it only after one of the set*Adapter
     * methods has run.
     */
    public void addPaginationListener() {
        rvPasses.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so the scroll listener does not ask for the same page
                // twice while one is in flight.
                isLoading = true;
                // The offset advances by one page per call. With a limit of 20, successive loads
                // use offsets 20, 40, 60. A refresh or tab switch resets it to 0.
                mOffset = mOffset + limit;
                Log.d("PassesFrag", "loadNextPage: " + mOffset);

                if ("1".equals(isFromTab)) {
                    if (isValet){
                        getValetPasses();
                    } else {
                        getUnValidatedPasses();
                    }
                } else if ("2".equals(isFromTab)) {
                    if (isValet){
                        getValetPasses();
                    } else {
                        getValidatedPasses();
                    }
                }
            }

            @Override
            public int getTotalPageCount() {
                if ("1".equals(isFromTab)){
                    return isValet ? TOTAL_VALET_UNVALIDATED_PASSES : TOTAL_UNVALIDATED_PASSES;
                } else if ("2".equals(isFromTab)){
                    return isValet ? TOTAL_VALET_VALIDATED_PASSES : TOTAL_VALIDATED_PASSES;
                }
                // Tabs 3 and 4 do not paginate, so they report a single page.
                return 1;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    /**
     * The printing details are kept in fields; the task itself receives only the valet pass id.
     */
    public void CallGetValetPassesAPI(String printingValetLocationName, String printingBusinessTitle, String printingLocationName,
                                      String printingRecieptNumber, String printingReceiptPhrase, String printingStartTime, String printingEndTime,
                                      String printingVehicleNo, String mValetPassId) {
        mPrintingBusinessTitle = printingBusinessTitle;
        mPrintingLocationName = printingLocationName;
        mPrintingRecieptNumber = printingRecieptNumber;
        mPrintingReceiptPhrase = printingReceiptPhrase;
        mPrintingStartTime = printingStartTime;
        mPrintingEndTime = printingEndTime;
        mPrintingVehicleNo = printingVehicleNo;
        mPrintingValetLocationName = printingValetLocationName;
        new getValetPassesAPI(mValetPassId).execute(null, null, null);
        mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_valet_passfound));
    }

    /**
     * Loads valet passes without a pass id and sets the valet empty-list message.
     */
    public void callValetPassesAPI() {
        new getValetPassesAPI().execute(null, null, null);
        mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_valet_passfound));
    }

}
