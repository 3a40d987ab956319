package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.material.tabs.TabLayoutMediator;
import com.soltator.camera.ImportPictureActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.camera.ScanPreviewActivity;
import com.soltator.viewModels.MainViewModel;
import com.soltator.views.PicassoHelper;

import app.holders.FileFlagsParams;
import app.holders.ObjectParams;
import app.ui.AnnouncementObserver;
import app.ui.AppHelpers;
import events.CompareWinesEvent;
import events.WineListImageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import soltator.web.app.R;

/**
 * The tab host of the main screen: a pager with the home feed, shop, top lists, scan, profile
 * and explore (the wine explorer, with the wine search) pages and the tab row under it.
 * "show_tab" picks the page to open on. Its Hilt component is made
 * here; the subclass (InjectableActivity) injects once a context is available. The feed's adapters
 * take the screen as their PicassoHelper.BlurCallback (isFinishing); the shop and feed lists add it
 * as their item touch listener, and it lets their touches through. The feed's web articles open
 * in a custom tab (CustomTabsHost).
 */
public abstract class MainTabActivity extends LauncherActivity implements GeneratedComponentManagerHolder, PicassoHelper.BlurCallback,
        androidx.recyclerview.widget.RecyclerView.OnItemTouchListener, app.common.CustomTabsHost {
    /** Set once the first main screen of the process has started its session. */
    public static boolean sessionStarted;

    /** Page classes in tab order; "show_tab" indexes this list. */
    public static final String[] TAB_PAGES = {
        "com.soltator.fragments.HomeFeedFragment",
        "com.soltator.elbevik.MerchandizingFragment",
        "com.soltator.fragments.TopListsFragment",
        "com.soltator.camera.CameraFragment",
        "com.soltator.fragments.ProfileFragment",
        "com.soltator.wineexplorer.fragments.WineExplorerFragment",
    };
    public static final int[] TAB_TITLES = {
        R.string.main_tab_home, R.string.main_tab_shop, R.string.main_tab_top_lists, R.string.main_tab_scan, R.string.main_tab_profile,
        R.string.main_tab_explore,
    };

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public Binding binding;
    public FragmentStateAdapter pagerAdapter;
    /** Request code of the in-app update flow. */
    public static final int REQUEST_APP_UPDATE = 530;
    public AppUpdateManager appUpdateManager;
    public soltator.database.DatabaseHelper mainRepository;
    public com.soltator.databasemanager.vivinomodels.RankingDao rankRepository;
    /** Runs delayed work of this screen on the main thread. */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** Set by getMainViewModel() on first use. */
    public MainViewModel mainViewModel;
    /** The shop band that a link names ("top_shop_item"), read when the shop page is made. */
    public java.io.Serializable shopItem;
    /** Opens the feed's web articles; made by getCustomTabsLauncher() on first use. */
    public app.ui2.CustomTabsLauncher browserLauncher;

    /** The views of the tab host, made in code. */
    public static final class Binding {
        public final LinearLayout root;
        public final ViewPager2 viewPager;
        public final TabLayout tabLayout;

        Binding(LauncherActivity activity) {
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            viewPager = new ViewPager2(activity);
            viewPager.setId(View.generateViewId());
            tabLayout = new TabLayout(activity);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            root.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public abstract void injectIfNeeded();

    public void injectMembers() {
        injectIfNeeded();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /** View models with injected constructors come from the activity's Hilt component. */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /** The screen's view model, obtained from the view model factory on first use. */
    public MainViewModel getMainViewModel() {
        if (mainViewModel == null) {
            mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        }
        return mainViewModel;
    }

    /**
     * The dark mode dialog's button: stores the theme picked in its list (0 the device's choice,
     * 1 dark, any other light) as "pref_key_dark_mode" and applies it.
     */
    public void handleDarkModeDialogButton() {
        int themeMode = getMainViewModel().themeMode;
        int index = themeMode == 0 || themeMode == 1 ? themeMode : 2;
        String value = getResources().getStringArray(R.array.pref_dark_mode_values)[index];
        getSharedPreferences("wine_list", MODE_PRIVATE).edit().putString("pref_key_dark_mode", value).apply();
        int nightMode;
        if (index == 0) {
            nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        } else {
            nightMode = index == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        }
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LauncherActivity has sent a signed-out user to sign-in.
        if (isFinishing()) {
            return;
        }
        sessionStarted = true;
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // A flexible update that finishes downloading while the screen is up asks to restart.
        appUpdateManager.registerListener(installListener);
        setUpTabs();
        // A market whose deal or vc support changes rebuilds the pages; the shop's signals refresh the title.
        app.campaign.MarketSettingsManager.listeners.add(marketSettingsListener);
        app.campaign.SignalManager.listeners.add(signalsListener);
        setContentView(binding.root);
        if (savedInstanceState == null && getIntent().getExtras() == null && getIntent().getData() == null) {
            applyStartPage(getIntent());
        }
        // The app launch's announcement and take-over card (MainViewModel's campaigns) open over it.
        getMainViewModel().announcementLiveData.observe(this, new AnnouncementObserver(this, 0));
        getMainViewModel().resultLiveData.observe(this, new AnnouncementObserver(this, 1));
        if (savedInstanceState == null) {
            showTab(getIntent());
        } else {
            shopItem = getIntent().getSerializableExtra("top_shop_item");
            refreshTabsAndTitle();
        }
        showGuestAlert();
    }

    /**
     * A guest's account alert (remote value "unverified_users_alert" on), shown once a session as
     * the settings screen shows it; its buttons are GuestBannerCallback's.
     */
    public void showGuestAlert() {
        if (!app.account.AccountState.isVerified() && "on".equals(settings.getString("unverified_users_alert"))
                && !preferences.getBoolean("GUEST_USER_SISU_REMINDER_PER_SESSION_SHOWN", false)) {
            preferences.edit().putBoolean("GUEST_USER_SISU_REMINDER_PER_SESSION_SHOWN", true).apply();
            new app.ui.listeners.ConfirmationDialogFragment(this, new app.ui.GuestBannerCallback(this)).show();
            eventTracker.trackEvent(analytics.Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Guest account alert");
        }
    }

    /** Makes the pager with one page per tab and the tab row that follows it. */
    public void setUpTabs() {
        binding = new Binding(this);
        pagerAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Fragment page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), TAB_PAGES[position]);
                // The shop page opens at the band that a link names, as it reads its arguments.
                if (position == 1 && shopItem != null) {
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("top_shop_item", shopItem);
                    page.setArguments(arguments);
                }
                return page;
            }

            @Override
            public int getItemCount() {
                return TAB_PAGES.length;
            }
        };
        binding.viewPager.setAdapter(pagerAdapter);
        // Swiping would fight the scan page's camera and the feed's own pagers.
        binding.viewPager.setUserInputEnabled(false);
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> tab.setText(TAB_TITLES[position])).attach();
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                refreshTabsAndTitle();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent);
    }

    /**
     * Opens the page that "show_tab" names; an index out of range leaves the page as it is. A user
     * signed in by a login link who chose to set a password ("sisu_create_password") gets the
     * password screen over it, a settings link or push ("show_settings") the settings screen. The
     * other links that RedirectActivity hands on open the user's wines, followings, friend search,
     * wine list scanner intro or the last scanned or rated wine; a launcher shortcut's "scan_mode"
     * opens the scan tab in that mode (the scan page reads "arg_mode"); "top_shop_item" the shop
     * page at that band.
     */
    public void showTab(Intent intent) {
        if (intent.hasExtra("top_shop_item")) {
            shopItem = intent.getSerializableExtra("top_shop_item");
        }
        int tab = intent.getIntExtra("show_tab", -1);
        String scanMode = intent.getStringExtra("scan_mode");
        if (scanMode != null) {
            intent.putExtra("arg_mode", app.scan.ScanType.valueOf(scanMode));
            tab = 3;
        }
        if (tab >= 0 && tab < TAB_PAGES.length) {
            binding.viewPager.setCurrentItem(tab, false);
        }
        long userId = com.soltator.CoreApplication.getCurrentUserId();
        if (intent.getBooleanExtra("show_my_wines", false)) {
            startActivity(new Intent(this, MyWinesActivity.class).putExtra("arg_user_id", userId));
        } else if (intent.getBooleanExtra("show_friends", false)) {
            startActivity(new Intent(this, FollowingsActivity.class).putExtra("userId", userId)
                    .putExtra("user_name", preferences.getString("pref_key_alias", null)));
        } else if (intent.getBooleanExtra("show_add_friends", false)) {
            startActivity(new Intent(this, FindFriendsActivity.class));
        } else if (intent.getBooleanExtra("winelist_showcase", false)) {
            startActivity(new Intent(this, AboutWineListScannerActivity.class));
        } else if (intent.getBooleanExtra("last_scanned_vintage", false) || intent.getBooleanExtra("last_rated_wine", false)) {
            openLastWine(intent.getBooleanExtra("last_rated_wine", false));
        }
        if (intent.getData() != null && intent.getData().toString().contains("sisu_create_password")) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        }
        if (intent.getBooleanExtra("show_settings", false)) {
            startActivity(new Intent(this, com.soltator.settings.SettingsActivity.class));
        }
        refreshTabsAndTitle();
    }

    /**
     * The settings' "app starts in" choice (pref_key_app_starts_in) for a start that names no page:
     * explore and scan open their tabs, my_wines the user's wines; home leaves the first tab.
     */
    public void applyStartPage(Intent intent) {
        String startIn = preferences.getString("pref_key_app_starts_in", "home");
        if ("explore".equals(startIn)) {
            intent.putExtra("show_tab", 5);
        } else if ("scan".equals(startIn)) {
            intent.putExtra("show_tab", 3);
        } else if ("my_wines".equals(startIn)) {
            intent.putExtra("show_my_wines", true);
        }
    }

    /**
     * Opens the user's newest wine with a label scan (the last scanned) or with a review (the last
     * rated), as the home feed's last-scanned and rated bands pick theirs; nothing opens without one.
     */
    public void openLastWine(boolean rated) {
        QueryBuilder<UserVintage> query = soltator.database.DatabaseHelper.getUserVintageDao().queryBuilder();
        if (rated) {
            query.where(UserVintageDao.Properties.Review_id.isNotNull());
        } else {
            query.join(UserVintageDao.Properties.Local_label_id, LabelScan.class).where(LabelScanDao.Properties.Id.isNotNull());
        }
        query.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id)).orderDesc(UserVintageDao.Properties.Id).limit(1);
        UserVintage last = query.unique();
        if (last != null) {
            app.ui2.VintageLauncher launcher = new app.ui2.VintageLauncher(this);
            launcher.setUserVintage(last);
            launcher.screen = app.ui2.SearchSource.DEEP_LINK;
            launcher.openVintageDetails();
        }
    }

    public void refreshTabsAndTitle() {
        setTitle(TAB_TITLES[binding.viewPager.getCurrentItem()]);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The scan tab's camera posts its photos and buttons as events for its screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** A label photo of the scan tab: its scan opens in the preview, which sends and matches it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileFlagsParams params) {
        QueryBuilder<UserVintage> query = soltator.database.DatabaseHelper.getUserVintageDao().queryBuilder();
        query.join(UserVintageDao.Properties.Local_label_id, LabelScan.class)
                .where(LabelScanDao.Properties.Image_id.eq("file://" + params.file.getAbsolutePath()));
        UserVintage userVintage = query.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id)).unique();
        if (userVintage != null) {
            startActivity(new Intent(this, ScanPreviewActivity.class).putExtra("local_wine_id", userVintage.getLocal_id()));
        }
    }

    /** A wine list photo of the scan tab opens the wine list scan, as the camera screen does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WineListImageEvent params) {
        Intent intent = new Intent(this, ScanningWineListImageActivity.class);
        intent.putExtra("high_res_image", params.file);
        intent.putExtra("KeyFlashStatus", params.flagTwo);
        intent.putExtra("arg_use", params.flagOne);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CompareWinesEvent event) {
        startActivity(new Intent(this, CompareWinesActivity.class));
    }

    /** The scan tab's gallery button: a picture is picked and scanned in the given mode. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ObjectParams params) {
        startActivityForResult(new Intent(this, ImportPictureActivity.class).putExtra("mode", params.source), 11);
    }

    /** A picture from the gallery that can't be read shows a snackbar, as on the camera screen. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_CANCELED && data != null && data.getBooleanExtra("invalid_picture", false)) {
            app.ui2.DialogHelper.showSnackbar(this, R.string.please_select_a_valid_picture);
        }
    }

    @Override
    public app.ui2.CustomTabsLauncher getCustomTabsLauncher() {
        if (browserLauncher == null) {
            browserLauncher = new app.ui2.CustomTabsLauncher(this);
        }
        return browserLauncher;
    }

    /** A flexible in-app update finished downloading while the app runs. */
    public void onUpdateDownloaded() {
        showRestartPrompt();
    }

    /** Hears the store's download of a flexible update. */
    public final app.ui.MessageListener installListener = new app.ui.MessageListener(this);

    /** Sets the pager's adapter again when the market settings change, so the pages rebuild. */
    public final app.ui.ViewPagerReadyListener marketSettingsListener = new app.ui.ViewPagerReadyListener(this);
    /** Refreshes the tabs and title once the shop's signals are ready. */
    public final app.ui.DeferredActionCallback signalsListener = new app.ui.DeferredActionCallback(this, 0);

    @Override
    public void onDestroy() {
        app.campaign.MarketSettingsManager.listeners.remove(marketSettingsListener);
        app.campaign.SignalManager.listeners.remove(signalsListener);
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installListener);
        }
        super.onDestroy();
    }

    /** Offers to restart into the downloaded update; it installs on the next start otherwise. */
    public void showRestartPrompt() {
        Snackbar snackbar = Snackbar.make(binding.root, R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.restart, v -> appUpdateManager.completeUpdate());
        snackbar.show();
    }

    @Override
    public boolean onInterceptTouchEvent(androidx.recyclerview.widget.RecyclerView recyclerView, android.view.MotionEvent event) {
        return false;
    }

    @Override
    public void onTouchEvent(androidx.recyclerview.widget.RecyclerView recyclerView, android.view.MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
