/*
 * Hosts a single in-app web page in a WebView, sets up its settings, cookies, downloads and a
 * banner ad, and loads an asset page, restored state or a default URL in onCreate.
 * PageWebViewClient sends each navigation through handleUrl, which either lets the WebView load it
 * or hands it to an outside app by scheme, keeping lastUrl so an about:blank load can replay or
 * reload it. Page callbacks share currentUrl, loading and resumed with the activity, which drive
 * the refresh menu item, the connection-error dialog and the Retry action. PageChromeClient
 * answers geolocation prompts and may park the WebView callback in pendingGeoCallback until
 * onRequestPermissionsResult settles it.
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
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.lang.reflect.Method;

public class Custompage_1588207048_eeb8b2f385 extends AndromoActivity {

    /**
     * Requested together under request code 1, which onRequestPermissionsResult checks to match
     * the answer to a pending geolocation prompt.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Both sides are the same literal, so this expression, and the one below, evaluate to false;
     * nothing in this class assigns them again.
     */
    private boolean customUrlHandling = (!"0".equals("0"));
    private boolean geolocationEnabled = (!"0".equals("0"));
    private boolean zoomEnabled = true;
    private static AndromoActivity.StyleHelper styleHelper = new AndromoActivity.StyleHelper();
    WebView webView;
    int lastIndex=-1;
    private int savedIndex=-1;
    MenuItem refreshItem;
    /**
     * Set true in onPageStarted and false in onPageFinished; read when the menu is built so a load
     * already running shows the refresh action view.
     */
    private boolean loading = false;
    /**
     * True only between onResume and onPause; the error dialog is shown only while this holds.
     */
    private boolean resumed;
    /**
     * Last started URL other than about:blank, used by Refresh and Retry to return to the real
     * page after an error replaced it with a blank one.
     */
    private String currentUrl;
    /**
     * Both fields hold one geolocation prompt awaiting the system permission answer or the
     * rationale dialog; they are cleared once the permission result is delivered.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection and ignores a missing
     * method or any failure it throws, so the lifecycle calls below simply do nothing when the
     * lookup fails.
     */
    private void callWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                // Ignore
            } catch (IllegalAccessException e) {
                // Ignore
            } catch (InvocationTargetException e) {
                // Ignore
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage_1588207048_eeb8b2f385_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }



    @Override
    public String[] getParentClassNamesArray() {
	    return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }



    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only when the activity has the material style.
        return styleHelper.hasStyle(this, "material");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Custompage_1588207048_eeb8b2f385_activity_title);

        // Created before the WebView is set up because onResume, onPause and onPageFinished use
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);

        // webview setup
        webView = findViewById( R.id.webView1 );
        webView.setWebChromeClient(new PageChromeClient());
        // Stays off with geolocationEnabled false, and the chrome client then denies every prompt.
        if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases go under the app's private data directory built from the package name.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        // Mixed-content mode and third-party cookies only exist from Lollipop on, so older devices
        // skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // All zoom settings follow zoomEnabled; the pinch-zoom buttons stay hidden even when zoom
        // is on.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are passed to an app that can view the URL with its MIME type; if none
                // exists, IntentHelper.openUrl is tried with the bare URL instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e){
                    IntentHelper.openUrl(webView.getContext(), url);
                }

            }
        });

        // A non-empty page extra wins over saved state: it is appended to the asset prefix, so a
        // value starting with a slash or dot names a file or path under that asset prefix.
        String page = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.sytelin.developer.app14.NAVIGATION_PAGE");
        }
        if (page != null && !page.equals("")) {
            String content = "file:///android_asset/Custompage_1588207048_eeb8b2f385" + page;
            webView.loadUrl(content);
        } else {
            // With no page extra, a recreated activity gets its back stack and page from the
            // Bundle that onSaveInstanceState filled; a fresh start loads the URL from the string
            // resource.
            if(savedInstanceState != null){
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Custompage_1588207048_eeb8b2f385_webview_content));
            }
        }




        // Ad
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.DEFAULT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // The banner is loaded again here for ads whose loading is deferred past onCreate.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.DEFAULT);
    }

    final class PageChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Asks for double the estimated size, so a database estimated at 5 MB is granted 10
            // MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
            // The prompt is settled at once when geolocation is off or both location permissions
            // are already held; the final false means the answer is not remembered.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            if (ContextCompat.checkSelfPermission(Custompage_1588207048_eeb8b2f385.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Custompage_1588207048_eeb8b2f385.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }

            // Stored before asking because the system answer arrives later in
            // onRequestPermissionsResult, and the dialog listeners below use these fields too.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;

            // When the system says a rationale is due for either permission, a dialog explains
            // first; OK starts the request, while Cancel or dismissing it denies the prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1588207048_eeb8b2f385.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1588207048_eeb8b2f385.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                String message = Custompage_1588207048_eeb8b2f385.this.getString(R.string.location_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Custompage_1588207048_eeb8b2f385.this, locationPermissions, 1);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                break;
                        }
                    }
                };
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    }
                };
                new AlertDialog.Builder(Custompage_1588207048_eeb8b2f385.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).
                        create().show();
            } else {
                ActivityCompat.requestPermissions(Custompage_1588207048_eeb8b2f385.this, locationPermissions, 1);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // Refresh reloads currentUrl rather than calling reload(), so after an error showed
        // about:blank it returns to the failed page.
        if (itemId == R.id.refresh) {
            if (webView != null) {
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so page callbacks can expand and collapse it; if the menu is built after a load has
        // started, the expanded state is applied right away.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) updateRefreshState();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Expands the refresh item's action view as a loading indicator; it is null before the menu is
     * created, and then the call has no effect.
     */
    protected final void updateRefreshState() {
        if (refreshItem!=null){
            refreshItem.expandActionView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history and only leaves the activity when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes WebView timers and processing and cookie syncing together with the activity, and
        // onPause stops both.
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        callWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code, or a result with no prompt waiting, goes to the superclass
        // untouched.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Location is granted only if every requested permission was granted
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (webView != null) {
            // Saves the WebView history so onCreate can restore it when no page extra is given.
            webView.saveState(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
	    super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // handle the back button press in webview in onKeyDown()
        super.onBackPressed();
    }

    final class PageWebViewClient extends WebViewClient {

        /**
         * Records the last URL this client handled, loaded or launched; an about:blank navigation
         * uses its scheme to decide whether to launch it again or reload it.
         */
        String lastUrl = "";

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        /**
         * Newer platforms call this overload, and older ones call the string overload below; both
         * end in handleUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrl(view, uri);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            // A null or empty URL is swallowed: returning true keeps the WebView from navigating.
            if (urlString == null || urlString.equals(""))
            {
                lastUrl = urlString;
                return true;
            }
            Uri uri = Uri.parse(urlString);
            return handleUrl(view, uri);
        }

        /**
         * Returns false to let the WebView load the URI and true when this method dealt with it.
         * App links are tried first, then fixed schemes go to outside apps, then the custom
         * handling branch, then the special asset and about:blank cases, and anything else loads
         * normally.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            if (UriHelper.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Custompage_1588207048_eeb8b2f385.this, uri)) {
                    // Failing to open an app link only shows a toast; the navigation is still
                    // consumed.
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }

            // Intents
            if ("tel".equals(scheme)) {
                launchIntent(Intent.ACTION_DIAL, UriRewriter.rewrite(UriHelper.cleanPhoneUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!customUrlHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchExternalIntent(UriRewriter.rewrite(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (customUrlHandling) {
                Uri rewritten = null;
                String rewrittenUrl = null;
                try {
                    if (UriHelper.shouldLoadInWebView(uri)) {
                        lastUrl = urlString;
                        return false;
                    }
                    rewritten = UriRewriter.rewriteForBrowser(uri);
                    rewrittenUrl = rewritten.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), rewrittenUrl);
                    } catch (ActivityNotFoundException ex2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = rewrittenUrl;
                    return true;

                } catch (Exception ex) {
                    if (UriHelper.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatDisplayText(UriHelper.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
                    } else if (rewritten != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayText(rewritten)), Toast.LENGTH_SHORT).show();
                        lastUrl = rewrittenUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                    }
                }
                lastUrl = urlString;
                return true;
            }

            // The WebKit asset directory URL is left to the WebView without updating lastUrl.
            if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            }

            // about:blank, which the error handler loads, is never kept; if the previous URL had
            // an outside-app scheme it is handed to handleUrl again, and otherwise the previous
            // URL is loaded in the WebView instead.
            if ("about:blank".equalsIgnoreCase(urlString)) {
                boolean handledExternally = false;
                Uri lastUri = Uri.parse(lastUrl);
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    handledExternally = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) ||
                            "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
                            "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }
                if (handledExternally) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            }

            lastUrl = urlString;
            return false;
        }

        /**
         * Builds the SMS intent through IntentHelper; any failure to create or start it only shows
         * a toast.
         */
        private boolean launchExternalIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            boolean result = false;
            try {
                Intent intent = IntentHelper.createMessageIntent(uri, scheme);
                startActivity(intent);
                result = true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return result;
        }

        /**
         * Starts an activity for the action and URI; a failedMsgId of zero turns off the failure
         * toast, and the return value tells whether the start succeeded.
         */
        private boolean launchIntent(String action, Uri uri, int failedMsgId) {
            lastUrl = uri.toString();
            boolean result = false;
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                result = true;
            } catch (Exception e) {
                if (failedMsgId != 0) {
                    Toast.makeText(getApplicationContext(), failedMsgId, Toast.LENGTH_SHORT).show();
                }
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank does not replace currentUrl, so Refresh and Retry can still reach the
            // page that failed.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            loading = true;
            updateRefreshState();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view,WebResourceRequest req,WebResourceError rerr) {
            // Newer platforms report errors through this overload and older ones through the one
            // below; both pass the failing URL on.
            rerr.getErrorCode();
            showConnectionErrorDialog(view, req.getUrl().toString());
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showConnectionErrorDialog(view, failingUrl);
        }

        private void showConnectionErrorDialog(final WebView view, String failingUrl) {
            // Only a failure of the page being loaded counts; errors for images, scripts or other
            // subresources have different URLs and are ignored.
            if (currentUrl!=null && currentUrl.equals(failingUrl)) {
                // The broken page is replaced by a blank one, and the dialog appears only while
                // the activity is resumed and not finishing.
                view.loadUrl("about:blank");
                if (resumed && !Custompage_1588207048_eeb8b2f385.this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1588207048_eeb8b2f385.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (currentUrl != null) {
                                // Retry reads currentUrl when tapped, so it reloads the page that
                                // was most recently started.
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the system the app handled the loss of the renderer, so the app
            // is not killed; the dead WebView is destroyed and the field set to null, which the
            // null checks in other methods guard against.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem!=null) refreshItem.collapseActionView();

            // Cookies are written to storage after each page so they persist between runs.
            CookieSyncManager.getInstance().sync();

            // Clearing history on the blank error page means Back does not return to the blank
            // page or to the failed one.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }

        }


    }
}
