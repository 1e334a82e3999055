/*
 * Hosts a WebView browser screen. onCreate configures the WebView and loads either a bundled
 * offline page or the URL held in onesignalNotifications.pendingUrl, then installs a WebViewClient
 * that hands matching URLs to other apps. The WebChromeClient installed by refreshWebView hides
 * the progress spinner and counts finished loads, and calls showInterstitialAd on every sixth one.
 * The static adDelaySeconds is set from outside before the activity is created; it schedules one
 * delayed showInterstitialAd call and is then cleared. Back presses walk the WebView history
 * before the exit prompt appears.
 */
package com.belnebex.livetv11;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.c;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

public class MainActivity extends c {
    /**
     * Static so it can be set before this activity exists. It is read only in onCreate, where any
     * positive value schedules one delayed call.
     */
    public static int adDelaySeconds = 0;
    WebView webView;
    g interstitialAd;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Lives on the activity rather than on the chrome client, so the count carries on when
     * refreshWebView replaces the client.
     */
    public int pageLoadCount = 0;

    public static void setAdDelaySeconds(int delaySeconds) {
        adDelaySeconds = delaySeconds;
    }

    /**
     * Reloads the current URL and installs a new chrome client. Both onCreate and the swipe
     * listener call this, and each call replaces the client that was set before.
     */
    public final void refreshWebView() {
        webView.loadUrl(webView.getUrl());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView view, int progress) {
                ProgressBar progressBar = findViewById(R.id.loadingImage);
                // Any progress below 100 shows the spinner. Only 100 hides it and counts toward
                // the six-load threshold, after which the counter resets to 0.
                if (progress == 100) {
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.INVISIBLE);
                    pageLoadCount++;
                    // Show an interstitial after every sixth completed page load
                    if (pageLoadCount >= 6) {
                        showInterstitialAd();
                        pageLoadCount = 0;
                    }
                } else {
                    // Both branches stop the swipe indicator, so after a pull-to-refresh it is the
                    // progress bar, not the swipe spinner, that shows loading.
                    progressBar.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Each call builds a fresh request and stores a new instance in interstitialAd, replacing the
     * earlier one. It then passes that instance the unit id from R.string.interstitial_ad_unit_id
     * and the request, and registers a listener.
     */
    public final void showInterstitialAd() {
        c_2 adRequest = new c_2.a().a();
        interstitialAd = new g(this);
        interstitialAd.a(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.a(adRequest);
        interstitialAd.a(new a_2() {
            @Override
            public final void a() {
                // The callback reads the field rather than a captured local. If another call has
                // replaced the instance by the time it fires, the check and the call act on the
                // newer one.
                if (interstitialAd.a.a()) {
                    interstitialAd.a();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // History is walked first. Only when there is nothing to go back to does the exit prompt
        // get built.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The builder's fields take text from R.string.dialog_exit, R.string.yes and
            // R.string.no. Only the yes text gets a listener, which finishes the activity; the no
            // text is given a null listener.
            android.support.v7.app.b.a builder = new android.support.v7.app.b.a(this);
            builder.a.h = builder.a.a.getText(R.string.dialog_exit);
            builder.a.o = false;
            builder.a.i = builder.a.a.getText(R.string.yes);
            builder.a.j = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            };
            builder.a.k = builder.a.a.getText(R.string.no);
            builder.a.l = null;
            builder.b();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webviewTarget);
        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // Enable Built-in Zoom Controls
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Enable Cache
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Wide Viewport
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setAppCachePath(this.getApplicationContext().getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess( false );
        webView.getSettings().setAppCacheEnabled( true );
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        final ConnectivityManager connectivityManager =
            (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network and a network that is present but disconnected both take the
        // offline branch.
        boolean isConnected = activeNetInfo != null && activeNetInfo.isConnected();

        if (!isConnected) {
            findViewById(R.id.loadingImage).setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
            // In the offline branch neither the banner nor refreshWebView is set up. No chrome
            // client counts loads here until a swipe refresh installs one.
            webView.loadUrl("file:///android_asset/offline/index.html");
        } else {

            // pendingUrl is set to the default URL in the Application's onCreate. A
            // notification-open handler may overwrite it before this line runs.
            webView.loadUrl(onesignalNotifications.pendingUrl);
            // refreshWebView issues a second load of webView.getUrl() right after this one and
            // installs the load-counting chrome client.
            refreshWebView();
            AdView adView = findViewById(R.id.adView);
            c_2 adRequest = new c_2.a().a();
            // Passes a fresh request to the banner view. The swipe container is then laid out
            // above the banner so the two do not overlap.
            adView.a(adRequest);
            ((RelativeLayout.LayoutParams) findViewById(R.id.swipeContainer)
                    .getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.adView);
        }

        webView.setWebViewClient(new WebViewClient() {

            // Matches substrings anywhere in the URL, not only at the scheme, testing them in a
            // fixed order. Any match sends the URL out through an ACTION_VIEW intent and returns
            // true, so the WebView does not load it. For example, a URL ending in /clip.mp4 or
            // containing ?s=news goes out, while one matching none of the tests returns false and
            // loads in place.
            private boolean shouldOverrideUrlLoading(String url) {
                boolean _navigateExternally = false;

                if (url.contains("market://")) {
                    _navigateExternally = true;
                } else if (url.contains("tv.")) {
                    _navigateExternally = true;
                } else if (url.contains(".m3u8")) {
                    _navigateExternally = true;
                } else if (url.contains(".mp3")) {
                    _navigateExternally = true;
                } else if (url.contains(".mp4")) {
                    _navigateExternally = true;
                } else if (url.contains("mailto:")) {
                    _navigateExternally = true;
                } else if (url.contains("play.google")) {
                    _navigateExternally = true;
                } else if (url.contains("tel:")) {
                    _navigateExternally = true;
                } else if (url.contains("vid:")) {
                    _navigateExternally = true;
                } else if (url.contains("youtube")) {
                    _navigateExternally = true;
                } else if (url.contains("sms:")) {
                    _navigateExternally = true;
                } else if (url.contains("whatsapp:")) {
                    _navigateExternally = true;
                } else if (url.contains("fb-messenger:")) {
                    _navigateExternally = true;
                } else if (url.contains("?s=")) {
                    _navigateExternally = true;
                } else if (url.contains("?target=external")) {
                    _navigateExternally = true;
                } else {
                    _navigateExternally = false;
                }

                if (_navigateExternally) {
                    // Strips the marker before launching so the receiving app gets the URL without
                    // it. Any other query parameters stay.
                    url = url.replace("?target=external", "");
                    Intent launchexternal = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // When no app can handle the URL, the exception is printed and true is still
                    // returned, so the navigation simply stops.
                    try {
                        startActivity(launchexternal);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return false;
                }
            }

            /*
             * shouldOverrideUrlLoading(WebView, String) is deprecated
             * but kept here for older Android versions
             */
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrlLoading(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The newer overload turns the request Uri into a string so both overloads share
                // one check.
                String url = request.getUrl().toString();
                return shouldOverrideUrlLoading(url);
            }

            @Override
            public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Uses the activity's webView field, not the parameter that shadows it. Both refer
                // to the same view here, since this client is set on that field.
                MainActivity.this.webView.loadUrl("file:///android_asset/errourl/index.html");
            }

        });

        // Runs once per creation while the static value is positive. It is reset to 0 after
        // firing, so a later onCreate schedules nothing unless a new value is set. For example, a
        // value of 5 gives a delay of 5 * 1000 = 5000 ms.
        if (adDelaySeconds > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    showInterstitialAd();
                    setAdDelaySeconds(0);
                }
            }, adDelaySeconds * 1000);
        }

        // Get the SwipeRefreshLayout from the activity's layout XML.
        swipeRefresh = findViewById(R.id.swipeContainer);
        // Set the listener to be notified when a refresh is triggered via the swipe gesture.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.b() {
            @Override
            public final void a() {
                // Pull-to-refresh goes through refreshWebView, which replaces the chrome client
                // while the shared load counter carries on.
                refreshWebView();
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5895);
        }
    }

}
