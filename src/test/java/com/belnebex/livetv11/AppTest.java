/*
 * Robolectric tests that build MainActivity, drive its WebView clients, swipe container, back key
 * and the push SDK's notification-open path, then check the loaded URL, started intents, dialogs
 * and toasts. Work posted to the main looper, such as the interstitial's load completion, runs
 * only when a test drains the looper with idle() or idleFor. onesignalNotifications.pendingUrl and
 * MainActivity.adDelaySeconds are static, so the notification tests read values that the code
 * under test writes there.
 */
package com.belnebex.livetv11;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.onesignal.ae;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The application Robolectric creates for the test; the first test checks that it is an
     * onesignalNotifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume, and each call builds a new
     * activity with its own WebView history.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs tasks waiting on the main looper, such as the posted load completion of the
     * interstitial, before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartSetsDefaultUrl() {
        assertTrue(app instanceof onesignalNotifications);
        // pendingUrl already holds the default URL from application start, before any activity
        // exists.
        assertEquals(app.getString(R.string.url_default), onesignalNotifications.pendingUrl);
    }

    @Test
    public void homePageLoadsDefaultUrlWithBanner() {
        MainActivity activity = start();
        assertEquals(app.getString(R.string.url_default), activity.webView.getUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        // AdView keeps the request it is given, so a non-null request means the activity asked for
        // a banner.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) activity.findViewById(R.id.swipeContainer).getLayoutParams();
        assertEquals(R.id.adView, params.getRule(RelativeLayout.ABOVE));
    }

    @Test
    public void offlineShowsOfflinePage() {
        // With no active network info the activity takes the device to be offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertEquals("file:///android_asset/offline/index.html", activity.webView.getUrl());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingImage).getVisibility());
    }

    @Test
    public void linksRouteExternalOrStay() {
        MainActivity activity = start();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Returning false leaves the load to the WebView, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/page"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/x?target=external"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/x", intent.getDataString());

        // From here startActivity throws when nothing resolves the intent, so the next assertion
        // passes only if the override returns true without the failure escaping.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "whatsapp://send?text=hi"));
    }

    @Test
    public void loadErrorShowsErrorPage() {
        MainActivity activity = start();
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "failed", "https://example.com/");
        assertEquals("file:///android_asset/errourl/index.html", activity.webView.getUrl());
    }

    @Test
    public void progressTogglesLoadingAndEverySixthLoadShowsInterstitial() {
        MainActivity activity = start();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        View loading = activity.findViewById(R.id.loadingImage);
        // Each progress of 100 counts one load and 40 shows the loading image again. Here
        // completions 1 to 5 show no dialog, and the sixth shows the interstitial and sets
        // pageLoadCount back to 0.
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.INVISIBLE, loading.getVisibility());
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, loading.getVisibility());
        for (int i = 0; i < 4; i++) {
            chrome.onProgressChanged(activity.webView, 100);
        }
        // Lets any posted ad work finish, so a dialog would be seen if one were shown early.
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        chrome.onProgressChanged(activity.webView, 100);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.interstitial_ad_unit_id), activity.interstitialAd.adUnitId);
        assertEquals(0, activity.pageLoadCount);
    }

    @Test
    public void pullDownReloadsPage() {
        MainActivity activity = start();
        // Completes a page load first, so the pulls start from a loaded page.
        shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
        View swipe = activity.findViewById(R.id.swipeContainer);
        for (int i = 1; i <= 2; i++) {
            // Down at y 20 and move to y 300 is a 280-pixel drag, past the touch slop, and
            // SwipeRefreshLayout starts only when the child is scrolled to the top.
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 50, 300, 0));
            idle();
            // The second pull reaches 2 only if the first refresh was ended, because
            // SwipeRefreshLayout ignores a drag while refreshing.
            assertEquals(i, activity.pageLoadCount);
        }
    }

    @Test
    public void backGoesBackThenAsksToExit() {
        MainActivity activity = start();
        // Two history entries let the WebView go back, so back calls goBack once and no exit
        // dialog appears.
        shadowOf(activity.webView).pushEntryToHistory("https://example.com/a");
        shadowOf(activity.webView).pushEntryToHistory("https://example.com/b");
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A new activity has no history, so back asks to exit instead.
        activity = start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_exit), shadowOf(dialog).getMessage().toString());
        // The dialog cannot be cancelled, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedNotificationRoutesToMainActivity() throws Exception {
        // ae.opened calls the handler registered through ae.a(builder); the launch URL becomes
        // pendingUrl and MainActivity starts in a new, cleared task.
        ae.opened(null, "https://example.com/news", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertEquals("https://example.com/news", onesignalNotifications.pendingUrl);

        // With no launch URL the "url" key of the additional data is used; empty data while in
        // focus starts nothing, and no data while out of focus still starts the activity.
        ae.opened(new JSONObject().put("url", "https://example.com/u"), null, true);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertEquals("https://example.com/u", onesignalNotifications.pendingUrl);
        ae.opened(new JSONObject(), null, true);
        assertNull(shadowOf(app).getNextStartedActivity());
        ae.opened(null, null, false);
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // A delay that is not a number leaves adDelaySeconds at 0 and starts no activity.
        ae.opened(new JSONObject().put("admobDelay", "soon"), null, false);
        assertEquals(0, MainActivity.adDelaySeconds);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationDelayShowsInterstitialLater() throws Exception {
        // A delay of "3" means 3 seconds: after 2900 ms no dialog shows, after 3100 ms the
        // interstitial shows and the delay goes back to 0.
        ae.opened(new JSONObject().put("admobDelay", "3"), null, true);
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, MainActivity.adDelaySeconds);
    }

    @Test
    public void focusGoesFullScreen() {
        MainActivity activity = start();
        // Regaining window focus sets the decor view's system UI flags to the value checked below.
        activity.onWindowFocusChanged(true);
        assertEquals(5895, activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
