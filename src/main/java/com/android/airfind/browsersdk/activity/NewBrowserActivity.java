/*
 * Hosts the browser screen and routes lifecycle events, intents, menus, permissions and back
 * presses to the UI, tab and result singletons. onCreate finishes at once when the device is not
 * interactive or a web-search intent was handled. Otherwise it records the first launch, builds
 * the shared objects in initUIControls, checks the app version and parses any deep link. Incoming
 * intents are cached by IntentHandler and replayed after all tabs initialize, or on each resume
 * after the activity has been stopped once. A clipboard listener and a broadcast receiver live
 * from onResume to onPause, and an update service runs from onStart to onStop.
 */
package com.android.airfind.browsersdk.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnevio.analytics.performance.ValnevioPerformance;
import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk;
import com.valnevio.rich_notifications_sdk.RichNotificationsPreferences;
import com.android.airfind.browsersdk.BaseUi;
import com.android.airfind.browsersdk.BrowserSettings;
import com.android.airfind.browsersdk.CheckServiceProviderUpdateService;
import com.android.airfind.browsersdk.DeeplinkHandler;
import com.android.airfind.browsersdk.NavigationBarPhone;
import com.android.airfind.browsersdk.PhoneUi;
import com.android.valnevio.browsersdk.R;
import com.android.airfind.browsersdk.ServiceProviderUpdateHelper;
import com.android.airfind.browsersdk.database.DatabaseManager;
import com.android.airfind.browsersdk.models.TabScreenshotSize;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.util.ActivityResult;
import com.android.airfind.browsersdk.util.Constant;
import com.android.airfind.browsersdk.util.IntentHandler;
import com.android.airfind.browsersdk.util.Layouts;
import com.android.airfind.browsersdk.util.Prefs;
import com.android.airfind.browsersdk.util.TabScreenshotUtil;
import com.android.airfind.browsersdk.util.UploadHandler;
import com.android.airfind.browsersdk.util.Utils;
import com.android.valnevio.browsersdk.widget.search.SearchWidgetProvider;
import com.braze.Braze;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class NewBrowserActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String ACTION_RESTART = "--restart--";
    public static final String ACTION_SHOW_BOOKMARKS = "show_bookmarks";
    public static final String ACTION_SHOW_BROWSER = "show_browser";
    public static final String TAG = "BrowserActivity";
    private static final String EXTRA_STATE = "state";
    public static final String EXTRA_DISABLE_URL_OVERRIDE = "disable_url_override";
    private static final String CHECK_SERVICE_PROVIDER_UPDATE = "checkServiceProviderUpdate";
    /**
     * Built on the thread that constructs the activity, so the tab-initialization poll in
     * initUIControls runs there.
     */
    private Handler handler = new Handler();
    private IntentHandler intentHandler;
    private BaseUi ui;
    private TabControl tabControl;
    /**
     * Matches only the checkServiceProviderUpdate action, for the receiver registered in onResume.
     */
    private IntentFilter mIntentFilter;
    private View titleBarContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    ServiceProviderUpdateHelper serviceProviderUpdateHelper;

    private PowerManager mPowerManager;

    ClipboardManager clipboard;

    ClipboardManager.OnPrimaryClipChangedListener mClipChangedListener;

    private KeyguardManager mKeyguardManager;

    /**
     * Set in onStop and never cleared, so every onResume after the first stop replays the cached
     * intent.
     */
    private boolean isFromBackground = false;

    @Override
    public void onCreate(Bundle icicle) {
        // Uptime at entry, used only to log how long onCreate took.
        long start = SystemClock.uptimeMillis();
        Timber.v(this + " onStart, has state: " +
                (icicle == null ? "false" : "true"));
        super.onCreate(icicle);

        ValnevioPerformance.getInstance().startTrace("browserActivity_create");
        // Runs before the early exits below, so even a launch that finishes at once records the
        // first launch time.
        saveFirstLaunchTime();

        // With the screen off, the activity closes before any UI, tabs or database are set up.
        if (shouldIgnoreIntents()) {
            finish();
            return;
        }

        if (IntentHandler.handleWebSearchIntent(this, getIntent())) {
            finish();
            return;
        }

        initTabScreenshotSize();

        Braze.getInstance(this).openSession(this);
        ValnevioAnalyticsSdk.getInstance().trackEvent("Application", "Open", "1");

        setContentView(R.layout.new_browser_activity);

        DatabaseManager.init(this);

        // Must come before the privacy-mode check, which uses the ui field assigned here.
        initUIControls(icicle);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(CHECK_SERVICE_PROVIDER_UPDATE);
        serviceProviderUpdateHelper = new ServiceProviderUpdateHelper(this);

        checkAppVersion();

        // Private mode is entered only when it is the default, is not already on and the launch
        // came through ACTION_MAIN; deep-link and other actions keep normal mode.
        if (BrowserSettings.getInstance().defaultPrivateBrowsing() && !BrowserSettings.getInstance().isPrivacyModeEnabled()) {
            if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
                ui.startPrivacyMode();
            }
        }

        // Parsing the launch intent here covers cold starts; onNewIntent handles deep links that
        // reach a running instance.
        handleDeeplinkNavigation(getIntent());
        ValnevioPerformance.getInstance().stopTrace("browserActivity_create");
        Timber.d("onCreate: %s", (SystemClock.uptimeMillis() - start));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    private void initTabScreenshotSize() {
        TabScreenshotSize.init();
    }

    private void initUIControls(Bundle icicle) {
        // The singletons are set up in dependency order: TabControl first, then the ui that
        // BrowserSettings, ActivityResult and IntentHandler all receive.
        TabControl.getInstance().init(this);
        tabControl = TabControl.getInstance();
        this.ui = new PhoneUi(this);
        BrowserSettings.getInstance().setUi(this.ui);
        ActivityResult.getInstance().init(this, this.ui);
        UploadHandler.getInstance().init(this);
        this.intentHandler = new IntentHandler(this, this.ui);
        // Only a fresh creation caches the launch intent; a recreated activity skips it, so the
        // same intent is not replayed twice.
        if (icicle == null) {
            this.intentHandler.cacheOnNewIntent(this.getIntent());
        }

        this.swipeRefreshLayout = this.findViewById(R.id.swipe_refresh);

        this.titleBarContainer = this.findViewById(R.id.fixed_titlebar_container);
        // Tabs are initialized first, and the cached intent is handled only in the completion
        // callback, once tabs exist.
        Runnable initTabsRunnable = () -> tabControl.initializeAllTabs(() -> intentHandler.handleCachedIntent());

        // Tabs are initialized once the activity has at least started; retried every 300 ms until then
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Timber.d("%s, Lifecycle current state: %s", NewBrowserActivity.this, getLifecycle().getCurrentState());
                // For example, if the poll runs while the state is still CREATED, the default
                // branch reposts it; once onStart moves the state to STARTED, tabs initialize;
                // after DESTROYED the poll stops for good.
                switch (getLifecycle().getCurrentState()) {
                    case DESTROYED:
                        handler.removeCallbacks(this);
                        break;

                    case RESUMED:
                    case STARTED:
                        handler.removeCallbacks(this);
                        initTabsRunnable.run();
                        break;

                    default:
                        // Removing pending copies first keeps a single scheduled poll.
                        handler.removeCallbacks(this);
                        handler.postDelayed(this, 300);
                }
            }
        });
    }

    @Override
    protected void onNightModeChanged(int mode) {
        super.onNightModeChanged(mode);
        Timber.d("%s, onNightModeChanged: %s", this, mode);
    }

    public void hideTitleBar() {
        this.titleBarContainer.setVisibility(View.GONE);
    }

    public void openTabs() {
        ui.openTabs();
    }

    public NavigationBarPhone getTitleBar() {
        return ui.titleBar();
    }

    public void showMenu(View anchor) {
        ui.showMenu(anchor);
    }

    public void showComboView(BaseUi.ComboViews view) {
        ui.showComboView(view, null);
    }

    public void openRewards() {
        ui.openRewards();
    }

    public void setRefreshable(boolean refreshable) {
        if (refreshable) {
            // The trigger distance is 64 dp converted to pixels; at density 2.0 it is 128 px.
            float density = getResources().getDisplayMetrics().density;
            swipeRefreshLayout.setDistanceToTriggerSync((int) (64.0f * density));
        } else {
            // An unreachable distance disables the pull-to-refresh gesture
            swipeRefreshLayout.setDistanceToTriggerSync(999999);
        }
    }

    public void showTitleBar() {
        this.titleBarContainer.setVisibility(View.VISIBLE);
    }

    private void saveFirstLaunchTime() {

        SharedPreferences sharedPreferences = this.getSharedPreferences("AfSharedPref", Context.MODE_PRIVATE);

        // The key is absent only on the first launch ever, so later launches leave the stored time
        // unchanged.
        if (!sharedPreferences.contains("firstLaunchTime")) {

            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Local time, formatted as a 15-character stamp: date digits, underscore, time digits.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date date = new Date();

            String firstLaunchTime = formatter.format(date);
            editor.putString("firstLaunchTime", firstLaunchTime);
            editor.apply();

            // The same value is also written through Prefs, so both stores hold it.
            Prefs.putString("firstLaunchTime", firstLaunchTime);

            Utils.saveAppStartAndEndTime(true, this);
        }
    }

    private void checkAppVersion() {
        int prevVersionCode = Utils.getAppPreviousVersion(this);
        int currentVersionCode = Utils.getAppCurrentVersion(this);

        // Nothing is stored when the current code is not above the stored one. For example, stored
        // 41 and current 42 stores 42 and sends an App_Update event.
        if (currentVersionCode > prevVersionCode) {

            // A stored value of 0 is treated as a fresh install, so the version is stored without
            // an update event.
            if (prevVersionCode == 0) {
                Timber.i("Installed App VersionCode : %s", currentVersionCode);
                Utils.setAppPreviousVersion(this, currentVersionCode);
            } else {
                Timber.i("Updated App VersionCode : %s", currentVersionCode);
                Utils.setAppPreviousVersion(this, currentVersionCode);
                ValnevioAnalyticsSdk.getInstance().trackEvent("System", "App_Update", currentVersionCode);
            }
        }

        Timber.i("App VersionCode: %s", currentVersionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityResult.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onStart() {
        super.onStart();

        // Any exception from starting the service is logged, and onStart still goes on to
        // killPrivateProcess.
        try {
            Intent intent = new Intent(this, CheckServiceProviderUpdateService.class);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startService(intent);
        } catch (Exception e) {
            Timber.e(e,"onStart: %s", e.getMessage());
        }

        killPrivateProcess();
    }

    private void killPrivateProcess() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        // A null list returns before the screenshot cleanup, so private tab screenshots are
        // deleted only when the list is available.
        if (apps == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo app : apps) {
            // Only the first other process whose name contains privateBrowsing is killed; the loop
            // stops after one.
            if (app.pid != android.os.Process.myPid()
                    && app.processName.contains("privateBrowsing")) {
                android.os.Process.killProcess(app.pid);
                break;
            }
        }

        TabScreenshotUtil.deletePrivateTabsScreenshots(this);
    }

    protected void onNewIntent(Intent intent) {
        Timber.d("onNewIntent: %b [%s]", shouldIgnoreIntents(), intent);

        // Deep links are handled before the interactivity check, so they are parsed even while
        // later intent handling is skipped.
        if (intent != null && intent.getData() != null) {
            Timber.d("GET DATA STRING: " + intent.getDataString());
            Timber.d("GET DATA : " + intent.getData());

            String dataString = intent.getDataString();
            // A link starting with the app scheme followed by ://widget also asks to pin the
            // search widget.
            if (dataString.startsWith(getString(R.string.deeplink_scheme) + "://widget")) {
                SearchWidgetProvider.Companion.pinWidget(this);
            }

            if (dataString.contains(getString(R.string.deeplink_scheme))) {
                handleDeeplinkNavigation(intent);
            }
        }

        if (shouldIgnoreIntents()) {
            return;
        }

        // A restart finishes this instance and starts a new one in a new task, carrying an empty
        // state bundle.
        if (ACTION_RESTART.equals(intent.getAction())) {
            Bundle bundle = new Bundle();
            this.finish();
            Intent restartIntent = new Intent(getApplicationContext(), NewBrowserActivity.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            restartIntent.putExtra(EXTRA_STATE, bundle);
            getApplicationContext().startActivity(restartIntent);
        } else {
            // The intent is only cached here; it is handled on the next onResume once the activity
            // has been stopped before.
            intentHandler.cacheOnNewIntent(intent);
            super.onNewIntent(intent);
        }
    }

    private void handleDeeplinkNavigation(Intent intent) {
        if (intent != null && intent.getDataString() != null) {
            String uri = intent.getDataString();
            String deepLinkScheme = getString(R.string.deeplink_scheme);
            DeeplinkHandler.INSTANCE.parse(this, deepLinkScheme, uri);
        }
    }

    /**
     * Intents are ignored while the device is not interactive.
     *
     * @return true if the intent is to be ignored
     */

    private boolean shouldIgnoreIntents() {

        // The PowerManager is looked up once and reused, since this check runs on every create and
        // new intent.
        if (mPowerManager == null) {
            mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        }

        boolean notInteractive = !mPowerManager.isInteractive();
        Timber.d("shouldIgnoreIntents: %s", notInteractive);

        return notInteractive;
    }

    protected void onResume() {
        super.onResume();
        Timber.d("%s, onResume", this);

        ActivityResult.getInstance().onResume();

        // A new listener is built on each resume and removed in onPause, so only one is registered
        // at a time.
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        mClipChangedListener = () -> {
            ClipData data = clipboard.getPrimaryClip();
            if (data == null) {
                return;
            }
            // Only the first clip item's text is checked; a URL copy is tracked only when both
            // URLUtil and the WEB_URL pattern accept it.
            String paste = String.valueOf(data.getItemAt(0).getText());

            if (URLUtil.isValidUrl(paste) && Patterns.WEB_URL.matcher(paste).matches()) {
                ValnevioAnalyticsSdk.getInstance().trackEvent("Share", "Share_Type", "UrlCopy");
            }
        };

        clipboard.addPrimaryClipChangedListener(mClipChangedListener);
        // Registered on each resume and unregistered in onPause, so the receiver gets the
        // broadcast only while the activity is resumed.
        registerReceiver(serviceProviderUpdateHelper.getReceiver(), mIntentFilter);

        if (isFromBackground) {
            // Replays the intent cached by onNewIntent when returning from the background.
            intentHandler.handleCachedIntent();
        }

        BrowserSettings.getInstance().syncManagedSettings();
    }

    protected void onPause() {
        // Unregistering can throw if the receiver is not registered; the error is logged so
        // onPause still completes.
        try {
            unregisterReceiver(serviceProviderUpdateHelper.getReceiver());
        } catch (Exception e) {
            Timber.e(e, "Receiver not registered");
        }
        if (clipboard != null && mClipChangedListener != null) {
            clipboard.removePrimaryClipChangedListener(mClipChangedListener);
            // Clearing the reference makes the removal run once per resume.
            clipboard = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stopping records the end time, pushes user properties and last-seen time, and sends a
        // close event.
        Utils.saveAppStartAndEndTime(false, this);

        ValnevioAnalyticsSdk.getInstance().addUserProperties(Constant.UserProperties.allUserProperties(this));
        RichNotificationsPreferences.setLastSeen(Calendar.getInstance().getTime());
        ValnevioAnalyticsSdk.getInstance().trackEvent("Application", "Close", "1");

        Intent intent = new Intent(this, CheckServiceProviderUpdateService.class);
        stopService(intent);

        // In-memory database data is flushed here, since a stopped activity may not run again.
        DatabaseManager.getGlobalInstance().saveInMemoryData();
        isFromBackground = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(Layouts.retrieveMenuLayout(), menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ui.onPrepareOptionsMenu(menu);
        // Items with a custom action view get a click listener that forwards to
        // ui.onOptionsItemSelected, so those views act like their menu items.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (item.getActionView() != null) {
                item.getActionView().setOnClickListener(v -> ui.onOptionsItemSelected(item));
            }
        }

        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        ui.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return ui.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Results go to ActivityResult before the framework's default handling.
        ActivityResult.getInstance().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // The platform's default back behavior runs only when onBackKey reports the key was not
        // consumed.
        if (!onBackKey()) {
            super.onBackPressed();
        }
    }

    /*
     * Returns true when the back key was consumed.
     */
    private boolean onBackKey() {
        try {
            Timber.d("onBackKey");
            // Handlers are asked in order: the UI's own overlays, then tab history or a
            // sub-window, then the UI's page-back-or-quit.
            if (ui.onBackKey()) {
                return true;
            }

            if (tabControl.goBackOrDismissSubWindow()) {
                return true;
            }

            return ui.goBackOnePageOrQuit();
        } catch (Exception e) {
            Timber.e("onBackKey: %s", e.getMessage());
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityResult.getInstance().onDestroy();
        // Closes the messaging SDK session opened in onCreate.
        Braze.getInstance(this).closeSession(this);
    }
}
