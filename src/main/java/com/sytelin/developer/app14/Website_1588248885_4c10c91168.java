/*
 * Shows a website in a WebView inside a toolbar activity with a content ad banner. onCreate
 * configures the WebView and loads a bundled asset page named by an intent extra, else restores
 * saved state, else loads the configured start URL. ForwardingWebViewClient decides for each
 * navigation whether the WebView loads the URL or another app is started, tracks currentUrl and
 * lastUrl, and drives the refresh item's loading indicator. A failed page is replaced by
 * about:blank and a retry dialog. ChromeClient answers page location requests, parking the
 * callback in pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult or a
 * rationale dialog settles it.
 */
package com.sytelin.developer.app14;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sytelin.developer.app14.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;

public class Website_1588248885_4c10c91168 extends AndromoActivity {
    /**
     * Both location permissions are requested together under request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Shared by all instances; isParentReachable asks it whether the activity has the material
     * style.
     */
    private static AndromoActivity.StyleHelper styleHelper = new AndromoActivity.StyleHelper();
    WebView webView;
    MenuItem refreshItem;
    /**
     * URL of the last page load that started, other than about:blank. Refresh and the error
     * dialog's Retry reload it, and handleLoadError reacts only to failures of this URL.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the load error dialog is shown only while it holds.
     */
    private boolean resumed;
    int themeId = -1;
    private int lastRequestCode = -1;
    /**
     * Decides how handleUrl treats URLs after the fixed schemes. True lets
     * UriHelper.shouldLoadInWebView decide per URL and routes sms links the same way. False keeps
     * navigation in the WebView and opens sms links with a message intent.
     */
    private boolean externalUrlHandling = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created mid-load can still
     * show the indicator.
     */
    private boolean loading = false;
    /**
     * Only when true does onCreate enable WebView geolocation and ChromeClient grant a page's
     * location request.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Set while a page's location request waits on the permission prompt or rationale dialog;
     * onRequestPermissionsResult invokes and clears both fields.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website_1588248885_4c10c91168_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no theme has been looked up yet.
        if (this.themeId == -1) {
            this.themeId = com.sytelin.developer.app14.ThemeHelper.getThemeId(this);
        }

        super.setToolbarTitle(R.string.Website_1588248885_4c10c91168_activity_title);
        // Must run before the CookieSyncManager.getInstance calls in onPause, onResume and
        // onPageFinished.
        CookieSyncManager.createInstance(this);
        this.webView = findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new Website_1588248885_4c10c91168.ChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }

        this.webView.setWebViewClient(new Website_1588248885_4c10c91168.ForwardingWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Database storage goes under the app's own data directory, built from its package name.
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        // The mixed content mode and third-party cookie settings exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        // Hides the on-screen zoom buttons; pinch zoom still follows zoomEnabled.
        this.webView.getSettings().setDisplayZoomControls(false);

        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);

        // A download goes to any app that accepts the URL with its MIME type. If none does, the
        // URL alone is handed to IntentHelper.openUrl.
        this.webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);

                try {
                    Website_1588248885_4c10c91168.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(Website_1588248885_4c10c91168.this.webView.getContext(), url);
                }

            }
        });
        String navigationPage = "";
        Intent i;
        if ((i = this.getIntent()) != null) {
            navigationPage = i.getStringExtra("com.sytelin.developer.app14.NAVIGATION_PAGE");
        }

        // A page named in the intent wins over saved state and is appended to the asset prefix, so
        // "/index.html" loads that asset folder's index.html. getStringExtra returns null when the
        // extra is absent, hence the null check.
        if (navigationPage != null && !navigationPage.equals("")) {
            String url = "file:///android_asset/Website_1588248885_4c10c91168" + navigationPage;
            this.webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            // State written by saveState in onSaveInstanceState lets a recreated activity return
            // to its history instead of the start URL.
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(this.getString(R.string.Website_1588248885_4c10c91168_webview_content));
        }

        // onDelayedAdLoad loads the same banner into the same layout again.
        AdBannerLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return styleHelper.hasStyle(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    // Invokes a public no-argument WebView method by name, ignoring failures.
    private void callWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }

    }

    protected final void showLoadingIndicator() {
        // refreshItem is null until onCreateOptionsMenu runs, which is why that method repeats
        // this call when loading is already true.
        if (this.refreshItem != null) {
            this.refreshItem.expandActionView();
        }

    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            this.showLoadingIndicator();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Back steps back through WebView history first, and the activity handles it only when
        // there is none.
        if (keycode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keycode, event);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (this.webView != null) {
                // currentUrl is preferred over reload because after a load error the WebView shows
                // about:blank, which onPageStarted never records, so reload would only reload the
                // blank page.
                if (this.currentUrl != null) {
                    this.webView.loadUrl(this.currentUrl);
                } else {
                    this.webView.reload();
                }
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
        // Pausing the WebView and stopping cookie sync are undone by onResume; resumed going false
        // suppresses the error dialog.
        this.callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the location permission request made for a pending geolocation prompt.
        if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
            boolean granted = false;
            // Permission is granted only if every result is PERMISSION_GRANTED. The loop stops at
            // the first other value, and an empty array counts as denied.
            if (grantResults.length > 0) {
                int length = grantResults.length;

                for (int index = 0; index < length; ++index) {
                    int result = grantResults[index];
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }

                    granted = true;
                }
            }

            // The last argument false means the answer is not retained, so the origin is asked
            // again on its next request.
            this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
            this.pendingGeoCallback = null;
            this.pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    public void onResume() {
        super.onResume();
        this.callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (this.webView != null) {
            // Skipped once onRenderProcessGone has destroyed and nulled the WebView.
            this.webView.saveState(savedInstanceState);
        }

    }

    final class ForwardingWebViewClient extends WebViewClient {
        /**
         * Last URL that handleUrl or an intent helper dealt with. When the WebView is sent to
         * about:blank outside externalUrlHandling, handleUrl replays this URL.
         */
        String lastUrl = "";

        private void handleLoadError(final WebView view, final String url) {
            if (Website_1588248885_4c10c91168.this.currentUrl != null) {
                // Errors for any other URL, such as a subresource, leave the page as it is.
                if (Website_1588248885_4c10c91168.this.currentUrl.equals(url)) {
                    // Showing about:blank hides the WebView's error page, while currentUrl keeps
                    // the failed URL because onPageStarted skips about:blank.
                    view.loadUrl("about:blank");
                    // No dialog while the activity is paused or finishing; the blank page stays
                    // either way.
                    if (Website_1588248885_4c10c91168.this.resumed && !Website_1588248885_4c10c91168.this.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Website_1588248885_4c10c91168.this);
                        builder.setTitle("No Internet connection");
                        builder.setMessage("Please check your connection and try again.");
                        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                if (Website_1588248885_4c10c91168.this.currentUrl != null) {
                                    view.loadUrl(Website_1588248885_4c10c91168.this.currentUrl);
                                }

                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }

            }
        }

        /**
         * Records the URI as lastUrl before trying. Any failure to start shows the given message
         * unless its id is 0, and returns false. handleUrl ignores the result and reports the URL
         * as handled anyway.
         */
        private boolean startIntentOrShowError(String action, Uri uri, int failedToStartMessageId) {
            this.lastUrl = uri.toString();

            try {
                Intent i = new Intent(action, uri);
                Website_1588248885_4c10c91168.this.startActivity(i);
                return true;
            } catch (Exception e) {
                if (failedToStartMessageId != 0) {
                    Toast.makeText(Website_1588248885_4c10c91168.this.getApplicationContext(), failedToStartMessageId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        /**
         * Returns true when the WebView must not load the URI and false when it should. App links,
         * tel, sms and smsto (only without externalUrlHandling), mailto, geo, market and
         * vnd.youtube are checked in that order and go to other apps. Any other URL is split by
         * externalUrlHandling.
         */
        private boolean handleUrl(final WebView view, final Uri uri) {
            String scheme = uri.getScheme();
            String uriStr = uri.toString();
            if (UriHelper.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Website_1588248885_4c10c91168.this, uri)) {
                    Toast.makeText(Website_1588248885_4c10c91168.this.getApplicationContext(), Website_1588248885_4c10c91168.this.getString(R.string.failed_to_open_url, UriHelper.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }

                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the cleaned number without placing the call.
                this.startIntentOrShowError(Intent.ACTION_DIAL, UriRewriter.rewrite(UriHelper.cleanPhoneUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!Website_1588248885_4c10c91168.this.externalUrlHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // With externalUrlHandling on, sms links skip this branch and reach the external
                // branch below.
                this.startIntentForUri(UriRewriter.rewrite(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                this.startIntentOrShowError(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                this.startIntentOrShowError(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                this.startIntentOrShowError(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                this.startIntentOrShowError(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (Website_1588248885_4c10c91168.this.externalUrlHandling) {
                // Declared outside the try so the catch can tell how far the rewrite got when
                // picking the URI its toast names.
                Uri intentUri = null;
                String intentUrl = null;
                try {
                    // A URL meant for the WebView loads there and is remembered; any other is
                    // rewritten and opened by another app.
                    if (UriHelper.shouldLoadInWebView(uri)) {
                        this.lastUrl = uriStr;
                        return false;
                    } else {
                        intentUri = UriRewriter.rewriteForBrowser(uri);
                        intentUrl = intentUri.toString();

                        try {
                            IntentHelper.openUrl(view.getContext(), intentUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(Website_1588248885_4c10c91168.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }

                        this.lastUrl = intentUrl;
                        return true;
                    }
                } catch (Exception e) {
                    // Any other failure still returns true. The toast names the original URI, or
                    // the rewritten one once rewriting had succeeded.
                    if (UriHelper.shouldLoadInWebView(uri)) {
                        Toast.makeText(Website_1588248885_4c10c91168.this.getApplicationContext(), Website_1588248885_4c10c91168.this.getString(R.string.failed_to_open_url, new Object[]{UriHelper.formatDisplayText(UriHelper.getDisplayText(uri))}), Toast.LENGTH_SHORT).show();
                        this.lastUrl = uriStr;
                    } else if (intentUri != null) {
                        Toast.makeText(Website_1588248885_4c10c91168.this.getApplicationContext(), Website_1588248885_4c10c91168.this.getString(R.string.failed_to_open_url, UriHelper.getDisplayText(intentUri)), Toast.LENGTH_SHORT).show();
                        this.lastUrl = intentUrl;
                    } else {
                        Toast.makeText(Website_1588248885_4c10c91168.this.getApplicationContext(), Website_1588248885_4c10c91168.this.getString(R.string.failed_to_open_url, new Object[]{UriHelper.getDisplayText(uri)}), Toast.LENGTH_SHORT).show();
                        this.lastUrl = uriStr;
                    }

                    return true;
                }
            } else {
                // This asset address always loads in the WebView without touching lastUrl.
                if ("file:///android_asset/webkit/".equals(uriStr)) {
                    return false;
                }

                if ("about:blank".equalsIgnoreCase(uriStr)) {
                    // Navigation to about:blank is replaced. If lastUrl used one of the schemes
                    // listed below, handleUrl runs on it again, for instance reopening a geo link.
                    // Otherwise lastUrl loads in the WebView. The blank page itself is never
                    // loaded by this branch.
                    Uri lastUri = Uri.parse(this.lastUrl);
                    boolean handledExternally = false;
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        handledExternally = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                    }

                    if (handledExternally) {
                        this.handleUrl(view, lastUri);
                    } else {
                        view.loadUrl(this.lastUrl);
                    }

                    return true;
                } else {
                    // Any other URL loads in the WebView and becomes lastUrl.
                    this.lastUrl = uriStr;
                    return false;
                }
            }
        }

        /**
         * Used for sms and smsto links; a failure shows a toast and returns false, which handleUrl
         * ignores.
         */
        private boolean startIntentForUri(final Uri uri, final String scheme) {
            this.lastUrl = uri.toString();

            try {
                Intent i = IntentHelper.createMessageIntent(uri, scheme);
                Website_1588248885_4c10c91168.this.startActivity(i);
                return true;
            } catch (Exception e) {
                Toast.makeText(Website_1588248885_4c10c91168.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        public final void onLoadResource(WebView view, String url) {
        }

        public final void onPageFinished(WebView wview, String url) {
            Website_1588248885_4c10c91168.this.loading = false;
            if (Website_1588248885_4c10c91168.this.refreshItem != null) {
                // Collapsing the action view ends the loading indicator started in onPageStarted.
                Website_1588248885_4c10c91168.this.refreshItem.collapseActionView();
            }

            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Clearing history on the blank error page makes canGoBack false, so Back in
                // onKeyDown leaves the activity instead of returning to the failed page.
                wview.clearHistory();
            }

        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                Website_1588248885_4c10c91168.this.currentUrl = url;
            }

            Website_1588248885_4c10c91168.this.loading = true;
            Website_1588248885_4c10c91168.this.showLoadingIndicator();
        }

        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            this.handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            this.handleLoadError(view, request.getUrl().toString());
        }

        /**
         * The WebView is destroyed and the field nulled so the null checks elsewhere skip it.
         * Returning true tells the system the crash was handled, so the app process keeps running.
         */
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (Website_1588248885_4c10c91168.this.webView != null) {
                Website_1588248885_4c10c91168.this.webView.destroy();
                Website_1588248885_4c10c91168.this.webView = null;
            }

            return true;
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Newer WebViews pass a request; both variants end in handleUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return this.handleUrl(view, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty or null URL is blocked and recorded as lastUrl.
            if (url != null && !url.equals("")) {
                return this.handleUrl(view, Uri.parse(url));
            } else {
                this.lastUrl = url;
                return true;
            }
        }

        private ForwardingWebViewClient() {
        }

    }

    final class ChromeClient extends WebChromeClient {

        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each request is granted at twice the estimated size, so an estimate of 5 MB sets the
            // quota to 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        /**
         * With geolocation off the page is denied at once. With it on, the page is allowed at once
         * only when both location permissions are already held. Otherwise the callback is parked
         * and either the system permission prompt or, when Android suggests a rationale, an
         * explaining dialog comes first.
         */
        public final void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
            if (Website_1588248885_4c10c91168.this.geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Website_1588248885_4c10c91168.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(Website_1588248885_4c10c91168.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Website_1588248885_4c10c91168.this.pendingGeoCallback = callback;
                    Website_1588248885_4c10c91168.this.pendingGeoOrigin = origin;
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Website_1588248885_4c10c91168.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Website_1588248885_4c10c91168.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // The result arrives in onRequestPermissionsResult under request code 1.
                        ActivityCompat.requestPermissions(Website_1588248885_4c10c91168.this, Website_1588248885_4c10c91168.locationPermissions, 1);
                    } else {
                        String message = Website_1588248885_4c10c91168.this.getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Negative denies the page. Positive requests permission,
                                    // which is answered in onRequestPermissionsResult under
                                    // request code 1.
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        Website_1588248885_4c10c91168.this.pendingGeoCallback.invoke(Website_1588248885_4c10c91168.this.pendingGeoOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website_1588248885_4c10c91168.this, Website_1588248885_4c10c91168.locationPermissions, 1);
                                }

                            }
                        };
                        // Dismissing the dialog without a button denies the page, as Cancel does.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            public final void onCancel(DialogInterface dialog) {
                                Website_1588248885_4c10c91168.this.pendingGeoCallback.invoke(Website_1588248885_4c10c91168.this.pendingGeoOrigin, false, false);
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Website_1588248885_4c10c91168.this);
                        builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).setOnCancelListener(cancelListener).create().show();
                    }

                    return;
                }

                // The last argument false means the grant is not remembered for the origin.
                callback.invoke(origin, true, false);
            } else {
                callback.invoke(origin, false, false);
            }
        }

        private ChromeClient() {
        }

    }
}
