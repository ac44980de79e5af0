/*
 * Runs the post-login dashboard: it restores the saved login, service flags and balance from
 * shared preferences, binds the toolbar and bottom-tab views, and shows the Home fragment in the
 * frame container. Two fields, apiData and balanceCheckResponse, hold the current service and
 * balance data. Network callbacks replace them and then call setServiceApiData or SetBalance,
 * which update the views and pass the data to the public callbacks mRefreshCallBack and
 * mBalanceRefreshCallBack. Bottom-tab clicks swap fragments through ChangeFragment and recolour
 * the tabs. A local broadcast, and the notification screen's result, keep the unread badge in
 * step. getID must run before anything that touches views, so onCreate calls it first.
 */
package com.melvevia.ybspaynew.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.melvevia.ybspaynew.Api.Response.BalanceResponse;
import com.melvevia.ybspaynew.Authentication.dto.LoginResponse;
import com.melvevia.ybspaynew.BottomSheet.SocialAlertBottomSheetDialog;
import com.melvevia.ybspaynew.Fragments.HomeFragment;
import com.melvevia.ybspaynew.Fragments.ProfileFragment;
import com.melvevia.ybspaynew.Fragments.ReportFragment;
import com.melvevia.ybspaynew.Fragments.SupportFragment;
import com.melvevia.ybspaynew.Fragments.dto.BalanceType;
import com.melvevia.ybspaynew.Fragments.interfaces.RefreshBalanceCallBack;
import com.melvevia.ybspaynew.Fragments.interfaces.RefreshCallBack;
import com.melvevia.ybspaynew.NetworkApiHit.APIUtilsMethod;
import com.melvevia.ybspaynew.Notification.NotificationListActivity;
import com.melvevia.ybspaynew.QRScan.Activity.QRCodePaymentActivity;
import com.melvevia.ybspaynew.R;
import com.melvevia.ybspaynew.Util.ApplicationConstant;
import com.melvevia.ybspaynew.Util.ChangePassUtils;
import com.melvevia.ybspaynew.Util.CustomAlertDialog;
import com.melvevia.ybspaynew.Util.ListPopupWindowAdapter;
import com.melvevia.ybspaynew.Util.OpTypeResponse;
import com.melvevia.ybspaynew.Util.UtilMethods;
import com.melvevia.ybspaynew.usefull.CustomLoader;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Created only for roles other than "2" and "3" when voice is enabled, or rebuilt on a Home
     * click after Profile, so it may be null. It is handed to every BalancecheckNew call and shut
     * down in onDestroy.
     */
    TextToSpeech tts;
    ChangePassUtils mChangePassUtils;
    private BalanceResponse balanceCheckResponse;
    private OpTypeResponse apiData;
    private LoginResponse LoginPrefResponse;
    int flag = 2;
    LinearLayout ll_Supportlayout, ll_home, ll_Report, ll_logout, ll_profile, ll_more;
    ImageView refresh;
    SharedPreferences myPrefs;
    CustomLoader loader;
    ImageView qrCode, virtualCode;
    public View addMoneyView;
    /**
     * Copied from the balance response in SetBalance and passed as extras whenever
     * QRCodePaymentActivity is opened.
     */
    private boolean isBulkQRGeneration, isQRMappedToUser;
    /**
     * Public so other code can read them; SetBalance sets isOpImgDrawn and setServiceApiData sets
     * isDMTWithPipe.
     */
    public boolean isOpImgDrawn, isDMTWithPipe;
    ImageView fab;
    public View bottomlayout;
    View notificationView;
    private TextView badges_Notification;
    private int notificationCount;
    /**
     * Request code for the notification list; onActivityResult uses it to pick out that screen's
     * result.
     */
    private int INTENT_NOTIFICATIONS = 538;

    ImageView homeIv, profileIv, reportIv, moreIv, logoutIv;
    TextView homeTv, profileTv, reportTv, moreTv, logoutTv;
    /**
     * Read and replaced by setBottomMenuColor, whose branches map 0 to Home, 1 to Profile, 2 to
     * Report and 3 to More.
     */
    int selectBottomMenuIndex;

    TextView tv_userdetail;
    /**
     * Only the wallet popup builder assigns this, and only to true, so once a bank wallet has been
     * listed it stays true for later popups.
     */
    boolean isBankWalletActive = false;
    /**
     * Public hooks that other code can assign; setServiceApiData and SetBalance push every update
     * through them when they are set.
     */
    public RefreshCallBack mRefreshCallBack;
    public RefreshBalanceCallBack mBalanceRefreshCallBack;

    TextView utility;
    private CustomAlertDialog customAlertDialog;

    /**
     * Parsed from the stored login; a Home click rebuilds tts after Profile only when this is not
     * 3.
     */
    public int loginTypeId;

    /**
     * Refetches the unread count from the server on each "New_Notification_Detect" local broadcast
     * rather than counting locally. The receiver is registered at the end of onCreate and removed
     * in onDestroy.
     */
    private BroadcastReceiver mNewNotificationReciver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            APIUtilsMethod.INSTANCE.GetNotifications(MainActivity.this, new APIUtilsMethod.ApiCallBack()
            {
                @Override
                public void onSucess(Object dto)
                {
                    // The callback result is cast to int and replaces the stored count, so any
                    // earlier local subtraction is discarded.
                    notificationCount = (int) dto;
                    setNotificationCount();
                }
            });
        }
    };
    /**
     * Tag given to the fragment transaction; each tab click and the back-to-Home path set it
     * before ChangeFragment.
     */
    private String FragmentTag = "Home";
    private boolean isEnabled = false;
    /**
     * Set when the Profile tab opens; the next Home click then rebuilds tts from the current voice
     * setting and clears it.
     */
    private boolean isProfileClick;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // onBackPressed reads this flag through isOnDashboard to choose between the exit dialog
        // and returning to Home.
        UtilMethods.INSTANCE.setDashboardStatus(this, true);
        customAlertDialog = new CustomAlertDialog(this, true);
        mChangePassUtils = new ChangePassUtils(this);
        myPrefs = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, MODE_PRIVATE);
        String loginPref = myPrefs.getString(ApplicationConstant.INSTANCE.LoginPref, "");
        // Everything below calls getData() on this object, so it relies on a login having been
        // stored under LoginPref.
        LoginPrefResponse = new Gson().fromJson(loginPref, LoginResponse.class);

        getID();
        // Requests only the lookup lists not already marked as stored.
        CheckNumberList();

        // Cached service and balance JSON give the screen its first state before any network
        // response arrives.
        apiData = new Gson().fromJson(UtilMethods.INSTANCE.getActiveService(this), OpTypeResponse.class);
        balanceCheckResponse = new Gson().fromJson(UtilMethods.INSTANCE.getBalance(this), BalanceResponse.class);
        setServiceApiData();
        SetBalance();

        // ChangeFragment also adds this first Home to the back stack.
        ChangeFragment(new HomeFragment(), FragmentTag);
        tv_userdetail.setText(LoginPrefResponse.getData().getName() + " (" + LoginPrefResponse.getData().getRoleName() + ")");
        // Integer.parseInt throws NumberFormatException if the stored login type ID is not
        // numeric.
        loginTypeId = Integer.parseInt(LoginPrefResponse.getData().getLoginTypeID());

        // Role IDs are compared as strings; only "3" and "2" get the Report tab, and only the
        // other roles may get a TextToSpeech instance here.
        if (LoginPrefResponse.getData().getRoleID().equalsIgnoreCase("3") || LoginPrefResponse.getData().getRoleID().equalsIgnoreCase("2"))
        {
            ll_Report.setVisibility(View.VISIBLE);
            ll_home.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_Report.setVisibility(View.GONE);
            ll_home.setVisibility(View.VISIBLE);

            if (UtilMethods.INSTANCE.isVoiceEnable(this))
            {
                // Passing a null init listener means no one is told when the engine becomes ready.
                tts = new TextToSpeech(this, null);
            }

        }

        // false limits this to active services, company profile and wallet types when missing, and
        // the notification count; the refresh button requests the full set.
        DashboardApi(false);

        UtilMethods.INSTANCE.openPopupDialog(this, ApplicationConstant.INSTANCE.popupAfterUrl);

        // Both true is the one case where the sheet would show neither section.
        if (!LoginPrefResponse.getData().isEmailVerified() || !LoginPrefResponse.getData().isSocialAlert())
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEmailVerified", LoginPrefResponse.getData().isEmailVerified());
            bundle.putBoolean("isSocialAlert", LoginPrefResponse.getData().isSocialAlert());
            SocialAlertBottomSheetDialog socialAlertDialog = new SocialAlertBottomSheetDialog();
            socialAlertDialog.setArguments(bundle);
            socialAlertDialog.show(getSupportFragmentManager(), "SocialAlert");
        }

        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(mNewNotificationReciver, new IntentFilter(
                "New_Notification_Detect"));

    }

    /**
     * Each of the three lookups (number series, operators, circle zones) runs only when its stored
     * flag is false. Each one checks the network on its own, so offline with all three missing
     * shows the network error three times.
     */
    private void CheckNumberList()
    {
        if (!UtilMethods.INSTANCE.getIsNumberList(this))
        {
            if (UtilMethods.INSTANCE.isNetworkAvialable(this))
            {
                APIUtilsMethod.INSTANCE.NumberSeriesList(MainActivity.this, null, UtilMethods.INSTANCE.getIMEI(this),
                        UtilMethods.INSTANCE.getSerialNo(this), null);
            }
            else
            {
                UtilMethods.INSTANCE.NetworkError(this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
            }
        }

        if (!UtilMethods.INSTANCE.getIsOperatorList(this))
        {
            if (UtilMethods.INSTANCE.isNetworkAvialable(this))
            {
                APIUtilsMethod.INSTANCE.OperatorList(MainActivity.this, UtilMethods.INSTANCE.getIMEI(this),
                        UtilMethods.INSTANCE.getSerialNo(this), LoginPrefResponse, null);
            }
            else
            {
                UtilMethods.INSTANCE.NetworkError(this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
            }
        }

        if (!UtilMethods.INSTANCE.getIsCirceZoneList(this))
        {
            if (UtilMethods.INSTANCE.isNetworkAvialable(this))
            {
                APIUtilsMethod.INSTANCE.CircleZoneList(MainActivity.this, UtilMethods.INSTANCE.getIMEI(this),
                        UtilMethods.INSTANCE.getSerialNo(this), null);
            }
            else
            {
                UtilMethods.INSTANCE.NetworkError(this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every return to the foreground, so the balance is re-fetched after any screen
        // this activity launched; a non-BalanceResponse result leaves the old balance in place.
        APIUtilsMethod.INSTANCE.BalancecheckNew(this, null, customAlertDialog, mChangePassUtils, tts, new APIUtilsMethod.ApiCallBack()
        {
            @Override
            public void onSucess(Object dto)
            {
                if (dto != null && dto instanceof BalanceResponse)
                {
                    balanceCheckResponse = (BalanceResponse) dto;
                    SetBalance();
                }
            }
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Every switch is added to the back stack with no name, so repeated tab clicks stack entries;
     * onBackPressed pops them all before showing Home again.
     */
    public void ChangeFragment(Fragment fragment, String Tag)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, Tag).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
    }

    private void getID()
    {
        // Binds every view field and then registers the click listeners, so all later view access
        // depends on this having run.
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        bottomlayout = findViewById(R.id.bottomlayout);
        notificationView = findViewById(R.id.notificationView);
        badges_Notification = findViewById(R.id.badgesNotification);
        tv_userdetail = findViewById(R.id.tv_userdetail);
        utility = findViewById(R.id.utility);
        refresh = findViewById(R.id.refresh);
        qrCode = findViewById(R.id.qrCode);
        virtualCode = findViewById(R.id.virtualCode);
        ll_more = findViewById(R.id.ll_more);
        addMoneyView = findViewById(R.id.addMoneyView);
        ll_Supportlayout = findViewById(R.id.ll_Supportlayout);
        ll_home = findViewById(R.id.homeButton);
        ll_Report = findViewById(R.id.ll_Report);
        ll_logout = findViewById(R.id.ll_logout);
        ll_profile = findViewById(R.id.profiles);
        fab = findViewById(R.id.fab);
        homeIv = findViewById(R.id.homeIv);
        profileIv = findViewById(R.id.profileIv);
        reportIv = findViewById(R.id.reportIv);
        moreIv = findViewById(R.id.moreIv);
        logoutIv = findViewById(R.id.logoutIv);
        homeTv = findViewById(R.id.homeTv);
        profileTv = findViewById(R.id.profileTv);
        reportTv = findViewById(R.id.reportTv);
        moreTv = findViewById(R.id.moreTv);
        logoutTv = findViewById(R.id.logoutTv);
        setLisener();
    }

    private void setLisener()
    {
        // All clickable views share this activity as their listener, and onClick tells them apart
        // by identity.
        refresh.setOnClickListener(this);
        qrCode.setOnClickListener(this);
        virtualCode.setOnClickListener(this);
        addMoneyView.setOnClickListener(this);
        fab.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_Report.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        notificationView.setOnClickListener(this);
        utility.setOnClickListener(this);
    }

    /**
     * Each of the three buttons is shown only when apiData is non-null and its flag is true, so a
     * null apiData hides all three. isDMTWithPipe keeps its old value when apiData is null. The
     * callback receives apiData even when it is null.
     */
    private void setServiceApiData()
    {
        if (apiData != null)
        {
            isDMTWithPipe = apiData.isDMTWithPipe();
        }

        if (apiData != null && apiData.isAddMoneyEnable())
        {
            addMoneyView.setVisibility(View.VISIBLE);
        }
        else
        {
            addMoneyView.setVisibility(View.GONE);
        }

        if (apiData != null && apiData.isUPIQR())
        {
            qrCode.setVisibility(View.VISIBLE);
        }
        else
        {
            qrCode.setVisibility(View.GONE);
        }

        if (apiData != null && apiData.isECollectEnable())
        {
            virtualCode.setVisibility(View.VISIBLE);
        }
        else
        {
            virtualCode.setVisibility(View.GONE);
        }

        if (mRefreshCallBack != null)
        {
            mRefreshCallBack.onRefresh(apiData);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == addMoneyView)
        {
            // SINGLE_TOP with CLEAR_TOP reuses an existing AddMoneyActivity on the stack instead
            // of stacking a second one.
            startActivity(new Intent(this, AddMoneyActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (v == qrCode)
        {
            // The QR and virtual-code buttons open the same screen with the same QR flags; they
            // differ only in the isECollectEnable extra, false here and true below.
            Intent intent = new Intent(this, QRCodePaymentActivity.class);
            intent.putExtra("isQRMappedToUser", isQRMappedToUser);
            intent.putExtra("isBulkQRGeneration", isBulkQRGeneration);
            intent.putExtra("isECollectEnable", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        else if (v == virtualCode)
        {
            Intent intent = new Intent(this, QRCodePaymentActivity.class);
            intent.putExtra("isQRMappedToUser", isQRMappedToUser);
            intent.putExtra("isBulkQRGeneration", isBulkQRGeneration);
            intent.putExtra("isECollectEnable", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        else if (v == notificationView)
        {
            Intent mNewNotification = new Intent(MainActivity.this, NotificationListActivity.class);
            mNewNotification.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started for a result so onActivityResult can take the read count off the badge.
            startActivityForResult(mNewNotification, INTENT_NOTIFICATIONS);
        }
        else if (v == refresh)
        {
            // Half-turn rotation about the icon centre, 500 ms per cycle, repeating linearly until
            // cleared.
            RotateAnimation anim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setInterpolator(new LinearInterpolator());
            refresh.startAnimation(anim);

            DashboardApi(true);

            // The spin stops after a fixed 5000 ms, whether or not the refresh requests have
            // returned.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    refresh.clearAnimation();
                }
            }, 5000);
        }
        else if (v == fab)
        {
            // The button toggles the support panel: sliding it in from the right when it is gone,
            // fading it out otherwise.
            if (ll_Supportlayout.getVisibility() == View.GONE)
            {
                Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left_slide);
                ll_Supportlayout.startAnimation(aniSlide);
                ll_Supportlayout.setVisibility(View.VISIBLE);
            }
            else
            {
                Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                ll_Supportlayout.startAnimation(aniSlide);
                ll_Supportlayout.setVisibility(View.GONE);
            }
        }
        else if (v == ll_home)
        {
            FragmentTag = "Home";
            ChangeFragment(new HomeFragment(), FragmentTag);
            setBottomClickView(ll_home);

            // Only after a Profile visit, and not for login type 3, the old engine is shut down
            // and replaced according to the current voice setting. For example, if voice is now
            // disabled, tts becomes null and later balance checks receive null.
            if (isProfileClick && loginTypeId != 3)
            {
                if (tts != null)
                {
                    tts.shutdown();
                }
                if (UtilMethods.INSTANCE.isVoiceEnable(this))
                {
                    tts = new TextToSpeech(this, null);
                }
                else
                {
                    tts = null;
                }
                isProfileClick = false;
            }
        }
        else if (v == ll_profile)
        {
            FragmentTag = "Profile";
            ChangeFragment(new ProfileFragment(), FragmentTag);
            setBottomClickView(ll_profile);
            // Marks that the next Home click must rebuild tts.
            isProfileClick = true;

        }
        else if (v == ll_Report)
        {
            FragmentTag = "Report";
            ChangeFragment(new ReportFragment(), FragmentTag);
            setBottomClickView(ll_Report);
        }
        else if (v == ll_more)
        {
            FragmentTag = "More";
            ChangeFragment(new SupportFragment(), FragmentTag);
            setBottomClickView(ll_more);
        }
        else if (v == ll_logout)
        {
            // A fresh dialog is built on each click; logging out is left to that dialog.
            new CustomAlertDialog(this, true).Successfullogout("Do you really want to Logout?", this);
        }
        else if (v == utility)
        {
            // The popup is anchored to the tapped view.
            showWalletListPopupWindow(v);
        }

    }

    /**
     * Greys the icon and label of the tab stored in the field, which is the previous selection,
     * and then stores the argument. For example, with 2 stored, calling with 0 greys Report and
     * sets the field to 0; the new tab is not highlighted here.
     */
    void setBottomMenuColor(int selectBottomMenuIndex)
    {
        if (this.selectBottomMenuIndex == 0)
        {
            ImageViewCompat.setImageTintList(homeIv, AppCompatResources.getColorStateList(this, R.color.light_grey));
            homeTv.setTextColor(getResources().getColor(R.color.light_grey));
        }

        if (this.selectBottomMenuIndex == 1)
        {
            ImageViewCompat.setImageTintList(profileIv, AppCompatResources.getColorStateList(this, R.color.light_grey));
            profileTv.setTextColor(getResources().getColor(R.color.light_grey));
        }

        if (this.selectBottomMenuIndex == 2)
        {
            ImageViewCompat.setImageTintList(reportIv, AppCompatResources.getColorStateList(this, R.color.light_grey));
            reportTv.setTextColor(getResources().getColor(R.color.light_grey));
        }

        if (this.selectBottomMenuIndex == 3)
        {
            ImageViewCompat.setImageTintList(moreIv, AppCompatResources.getColorStateList(this, R.color.light_grey));
            moreTv.setTextColor(getResources().getColor(R.color.light_grey));
        }

        this.selectBottomMenuIndex = selectBottomMenuIndex;
    }

    /**
     * Lists each wallet whose enable flag is set, in a fixed order from Prepaid to Package,
     * pairing the label with its balance turned into a string. Every branch reads getBalanceData()
     * and assumes it is non-null.
     */
    private void showWalletListPopupWindow(View view)
    {
        ArrayList<BalanceType> mWalletTypes = new ArrayList<>();

        if (balanceCheckResponse != null)
        {
            if (balanceCheckResponse.getBalanceData().getIsBalance())
                mWalletTypes.add(new BalanceType("Prepaid Wallet", "" + balanceCheckResponse.getBalanceData().getBalance()));

            if (balanceCheckResponse.getBalanceData().getIsUBalance())
                mWalletTypes.add(new BalanceType("Utility Wallet", "" + balanceCheckResponse.getBalanceData().getuBalance()));

            if (balanceCheckResponse.getBalanceData().getIsBBalance())
            {
                mWalletTypes.add(new BalanceType("Bank Wallet", "" + balanceCheckResponse.getBalanceData().getbBalance()));
                // The adapter receives this flag when the popup is built, so it must be set before
                // createListPopupWindow runs.
                isBankWalletActive = true;
            }

            if (balanceCheckResponse.getBalanceData().getIsCBalance())
                mWalletTypes.add(new BalanceType("Card Wallet", "" + balanceCheckResponse.getBalanceData().getcBalance()));

            if (balanceCheckResponse.getBalanceData().getIsIDBalance())
                mWalletTypes.add(new BalanceType("Registration Wallet", "" + balanceCheckResponse.getBalanceData().getIdBalnace()));

            if (balanceCheckResponse.getBalanceData().getIsAEPSBalance())
                mWalletTypes.add(new BalanceType("Aeps Wallet", "" + balanceCheckResponse.getBalanceData().getAepsBalnace()));

            if (balanceCheckResponse.getBalanceData().getIsPacakgeBalance())
                mWalletTypes.add(new BalanceType("Package Wallet", "" + balanceCheckResponse.getBalanceData().getPacakgeBalance()));

            ListPopupWindow walletPopupWindow = createListPopupWindow(view, ListPopupWindow.WRAP_CONTENT, mWalletTypes);
            walletPopupWindow.show();
        }
        else
        {
            // This reads the general preference file prefNamePref, not the login file held in the
            // myPrefs field, which this local variable hides.
            SharedPreferences myPrefs = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);
            String balancePref = myPrefs.getString(ApplicationConstant.INSTANCE.balancePref, "");
            balanceCheckResponse = new Gson().fromJson(balancePref, BalanceResponse.class);
            // Falls back to the balance cached under balancePref and re-enters, so the popup is
            // built by the non-null branch above. With none cached there is no popup.
            if (balanceCheckResponse != null)
            {
                showWalletListPopupWindow(view);
            }
        }
    }

    /**
     * Builds, but does not show, a popup list; the caller must call show(). Wallet entries and the
     * bank-wallet flag go to the adapter, and the width comes from the _200sdp dimension resource.
     */
    private ListPopupWindow createListPopupWindow(View anchor, int width, ArrayList<BalanceType> walletTypes)
    {
        ListPopupWindow popup = new ListPopupWindow(this);
        ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(walletTypes, this, isBankWalletActive, R.layout.item_list_popup, null);
        popup.setWidth((int) getResources().getDimension(R.dimen._200sdp));
        popup.setAnchorView(anchor);
        popup.setAdapter(adapter);
        return popup;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes, or that are not RESULT_OK, leave the badge alone.
        if (requestCode == INTENT_NOTIFICATIONS && resultCode == RESULT_OK)
        {
            // A missing extra gives 0, so the count and the badge stay as they are.
            int count = data.getIntExtra("Notification_Count", 0);
            notificationCount -= count;
            setNotificationCount();
        }
    }

    /**
     * Hides the badge when the count is 0 and otherwise caps the text. For example, 150 shows
     * "99+", 7 shows "7" and 0 hides the badge.
     */
    void setNotificationCount()
    {
        if (notificationCount != 0)
        {
            badges_Notification.setVisibility(View.VISIBLE);
            if (notificationCount > 99)
            {
                badges_Notification.setText("99+");
            }
            else
            {
                badges_Notification.setText("" + notificationCount);
            }
        }
        else
        {
            badges_Notification.setVisibility(View.GONE);
        }
    }

    /**
     * Offline, it shows the network error and sends nothing. Online, active services and
     * notifications are always requested. isRefresh adds balance, the three lookup lists, wallet
     * types, commission and company profile. An exception thrown while issuing the calls is
     * printed and ends the block, so the calls after it are not made.
     */
    public void DashboardApi(boolean isRefresh)
    {
        if (UtilMethods.INSTANCE.isNetworkAvialable(this))
        {
            try
            {
                APIUtilsMethod.INSTANCE.GetActiveService(this, new APIUtilsMethod.ApiCallBack()
                {
                    @Override
                    public void onSucess(Object response)
                    {
                        if (response != null && response instanceof OpTypeResponse)
                        {
                            apiData = (OpTypeResponse) response;
                        }
                        // Runs even when the response is not an OpTypeResponse, so the views are
                        // re-applied from the previous apiData.
                        setServiceApiData();
                    }
                });

                if (isRefresh)
                {
                    APIUtilsMethod.INSTANCE.BalancecheckNew(this, null, customAlertDialog, mChangePassUtils, tts, new APIUtilsMethod.ApiCallBack()
                    {
                        @Override
                        public void onSucess(Object dto)
                        {
                            if (dto != null && dto instanceof BalanceResponse)
                            {
                                balanceCheckResponse = (BalanceResponse) dto;
                                SetBalance();
                            }
                        }
                    });

                    APIUtilsMethod.INSTANCE.NumberSeriesList(MainActivity.this, null, UtilMethods.INSTANCE.getIMEI(this),
                            UtilMethods.INSTANCE.getSerialNo(this), null);

                    APIUtilsMethod.INSTANCE.OperatorList(MainActivity.this, UtilMethods.INSTANCE.getIMEI(this),
                            UtilMethods.INSTANCE.getSerialNo(this), LoginPrefResponse, null);

                    APIUtilsMethod.INSTANCE.CircleZoneList(MainActivity.this, UtilMethods.INSTANCE.getIMEI(this),
                            UtilMethods.INSTANCE.getSerialNo(this), null);

                    APIUtilsMethod.INSTANCE.WalletType(MainActivity.this, null);

                    APIUtilsMethod.INSTANCE.MyCommission(MainActivity.this, null, null);

                    APIUtilsMethod.INSTANCE.GetCompanyProfile(MainActivity.this, null);
                }

                // These checks run in both modes and look only at stored data, so during a refresh
                // company profile and wallet types may be requested a second time.
                if (!UtilMethods.INSTANCE.isCompanyProfileDataExist(this))
                {
                    APIUtilsMethod.INSTANCE.GetCompanyProfile(MainActivity.this, null);
                }

                if (!UtilMethods.INSTANCE.istWalletTypePref(this))
                {
                    APIUtilsMethod.INSTANCE.WalletType(MainActivity.this, null);
                }

                APIUtilsMethod.INSTANCE.GetNotifications(MainActivity.this, new APIUtilsMethod.ApiCallBack()
                {
                    @Override
                    public void onSucess(Object dto)
                    {
                        notificationCount = (int) dto;
                        setNotificationCount();
                    }
                });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            UtilMethods.INSTANCE.NetworkError(this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
        }
    }

    @Override
    public void onDestroy()
    {
        // Matches the registration in onCreate, so no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNewNotificationReciver);

        // stop() then shutdown() releases the speech engine; tts may be null when voice was never
        // enabled.
        if (tts != null)
        {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Copies the QR and operator-image flags from the current balance and forwards the response to
     * the balance callback. Any exception ends the update with nothing reported, so fields set
     * before it keep their new values and the callback is skipped.
     */
    public void SetBalance()
    {
        try
        {
            if (balanceCheckResponse != null)
            {
                isBulkQRGeneration = balanceCheckResponse.isBulkQRGeneration();
                isQRMappedToUser = balanceCheckResponse.getBalanceData().isQRMappedToUser();
                isOpImgDrawn = balanceCheckResponse.isDrawOpImage();

                if (mBalanceRefreshCallBack != null)
                {
                    mBalanceRefreshCallBack.onBalanceRefresh(balanceCheckResponse);
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * On the dashboard it asks before exiting. Otherwise it highlights Home, greys the tab of each
     * Profile, Report or Support fragment still held by the manager, clears the back stack and
     * shows a new Home.
     */
    @Override
    public void onBackPressed()
    {

        if (UtilMethods.INSTANCE.isOnDashboard(this))
        {
            new CustomAlertDialog(this, true).ExitWithCallBack("Do you really want to Exit?", this);
        }
        else
        {
            ImageViewCompat.setImageTintList(homeIv, AppCompatResources.getColorStateList(this, R.color.colorPrimary));
            homeTv.setTextColor(getResources().getColor(R.color.colorPrimary));

            for (Fragment fragment : getSupportFragmentManager().getFragments())
            {

                if (fragment instanceof ProfileFragment)
                {
                    ImageViewCompat.setImageTintList(profileIv, AppCompatResources.getColorStateList(this, R.color.light_grey));
                    profileTv.setTextColor(getResources().getColor(R.color.light_grey));
                }

                if (fragment instanceof ReportFragment)
                {
                    ImageViewCompat.setImageTintList(reportIv, AppCompatResources.getColorStateList(this, R.color.light_grey));
                    reportTv.setTextColor(getResources().getColor(R.color.light_grey));
                }

                if (fragment instanceof SupportFragment)
                {
                    ImageViewCompat.setImageTintList(moreIv, AppCompatResources.getColorStateList(this, R.color.light_grey));
                    moreTv.setTextColor(getResources().getColor(R.color.light_grey));
                }
            }

            FragmentManager fm = getSupportFragmentManager();
            // The count is read once; popBackStack is asynchronous, so the loop queues one pop for
            // each entry that existed.
            int count = fm.getBackStackEntryCount();
            for (int i = 0; i < count; ++i)
            {
                fm.popBackStack();
            }
            FragmentTag = "Home";
            // This new Home is added to the back stack as well, so it follows the emptied stack.
            ChangeFragment(new HomeFragment(), FragmentTag);
        }
    }

    /**
     * Tints the clicked child of the bottom bar in the primary colour and all other children light
     * grey. Each child must be a ViewGroup, with the icon expected at index 0 and the label at
     * index 1; a child whose slots hold other view types is left uncoloured.
     */
    public void setBottomClickView(View view)
    {
        LinearLayout buttonLayout = findViewById(R.id.bottomlayout);

        for (int i = 0; i < buttonLayout.getChildCount(); ++i)
        {

            if (buttonLayout.getChildAt(i) == view)
            {
                ViewGroup mViewGroup = (ViewGroup) buttonLayout.getChildAt(i);

                if (mViewGroup.getChildAt(0) instanceof ImageView)
                {
                    ImageView iv = (ImageView) mViewGroup.getChildAt(0);
                    ImageViewCompat.setImageTintList(iv, AppCompatResources.getColorStateList(this, R.color.colorPrimary));
                }

                if (mViewGroup.getChildAt(1) instanceof TextView)
                {
                    TextView tv = (TextView) mViewGroup.getChildAt(1);
                    tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
            else
            {
                ViewGroup mViewGroup = (ViewGroup) buttonLayout.getChildAt(i);

                if (mViewGroup.getChildAt(0) instanceof ImageView)
                {
                    ImageView iv = (ImageView) mViewGroup.getChildAt(0);
                    ImageViewCompat.setImageTintList(iv, AppCompatResources.getColorStateList(this, R.color.light_grey));
                }

                if (mViewGroup.getChildAt(1) instanceof TextView)
                {
                    TextView tv = (TextView) mViewGroup.getChildAt(1);
                    tv.setTextColor(getResources().getColor(R.color.light_grey));

                }
            }
        }
    }
}
