/*
 * Shows one web page inside a WebView as a screen of the app, loading a bundled asset page named
 * by the launching intent, a saved WebView state or a configured default URL. onCreate sets up
 * JavaScript, storage, cookies, zoom and a download handler, then installs PageWebViewClient,
 * which sends each navigation either into the WebView or out to another app by URL scheme, and
 * PageChromeClient, which grants storage quota and handles geolocation prompts. The clients share
 * activity state: pageUrl and loading drive the refresh action view and the offline dialog, and
 * isResumed decides whether that dialog may appear. pendingGeoCallback and pendingGeoOrigin carry
 * a geolocation prompt across the runtime permission request until onRequestPermissionsResult
 * answers it.
 */
package com.sytelin.developer.app14;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.annotation.StringRes;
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage_1588248885_0656e8f7e5 extends AndromoActivity {
  WebView webView;
  MenuItem refreshMenuItem;
  /**
   * -1 means no theme resolved yet; onCreate asks ThemeHelper only while it is still -1.
   */
  int themeId = -1;
  /**
   * Last URL other than about:blank that began loading; refresh and the offline dialog's Retry
   * reload it, and showOfflineDialog compares failing URLs against it.
   */
  private String pageUrl;
  /**
   * True between onResume and onPause; the offline dialog is shown only while this is true.
   */
  private boolean isResumed;
  private int pendingId = -1;
  /**
   * When true, ordinary links go through UriHelper.shouldLoadInWebView, and sms/smsto links skip
   * the messaging branch and take that path instead.
   */
  private boolean handleExternalLinks = true;
  /**
   * Set by onPageStarted and cleared by onPageFinished, so a menu built in the middle of a load
   * can still show the loading state.
   */
  private boolean loading = false;
  /**
   * While false, WebView geolocation is never switched on and every geolocation prompt is denied.
   */
  private boolean geolocationEnabled = false;
  /**
   * Drives all five zoom and viewport settings in onCreate together.
   */
  private boolean zoomEnabled = true;

  /**
   * Held while runtime location permission is being requested; onRequestPermissionsResult answers
   * it and then clears both pending fields.
   */
  private GeolocationPermissions.Callback pendingGeoCallback = null;
  private String pendingGeoOrigin = null;
  /**
   * Both permissions are requested together under request code 1, which onRequestPermissionsResult
   * matches.
   */
  private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
  private static AndromoActivity.StyleHelper styleHelper = new AndromoActivity.StyleHelper();

  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Custompage_1588248885_0656e8f7e5_activity_title);
  }

  protected String getActivityTypeForAnalytics() {
    return "Custom Page";
  }

  protected boolean isDetailActivity() {
    return false;
  }

  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  /**
   * Parent navigation is offered only when the material style is active.
   */
  protected boolean isParentReachable() {
    return styleHelper.hasStyle(this, "material");
  }

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if(themeId == -1) {
      themeId = ThemeHelper.getThemeId(this);
    }
        setToolbarTitle(R.string.Custompage_1588248885_0656e8f7e5_activity_title);

    // The sync manager must exist before onPause, onResume and onPageFinished call
    // CookieSyncManager.getInstance().
    CookieSyncManager.createInstance(this);

    webView = findViewById(R.id.webView1);

    webView.setWebChromeClient(new PageChromeClient());
    if(geolocationEnabled) {
      webView.getSettings().setGeolocationEnabled(true);
    }
    webView.setWebViewClient(new PageWebViewClient());

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // Database path is built from the package name, giving the app's private databases directory.
    webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);

    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance().setAcceptFileSchemeCookies(true);

	// Mixed content in compatibility mode and third-party cookies are set only on Lollipop and
	// later, where these calls exist.
	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
	}

    // Plugin state is set only above ECLAIR_MR1.
    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // With zoomEnabled true the page can be pinch-zoomed without on-screen buttons and is laid out
    // on a wide viewport, zoomed out to fit.
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);

    // A download is offered to any app that can view the URL with its mimetype; if none exists,
    // IntentHelper.openUrl gets the plain URL instead.
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimetype);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          IntentHelper.openUrl(webView.getContext(), url);
        }
      }
    });

    Intent intent = getIntent();
    String pageName = "";
    if(intent != null) {
      pageName = intent.getStringExtra("com.sytelin.developer.app14.NAVIGATION_PAGE");
    }

    if(pageName != null && !pageName.equals("")) {
      String url = "file:///android_asset/Custompage_1588248885_0656e8f7e5" + pageName;
      webView.loadUrl(url);
    }
    else if (savedInstanceState != null) {
      webView.restoreState(savedInstanceState);
    }
    else {
      webView.loadUrl(getString(R.string.Custompage_1588248885_0656e8f7e5_webview_content));
    }

    // The banner goes into contentAdLayout; onDelayedAdLoad repeats the same call.
    AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), com.sytelin.developer.app14.ads.AdConfig.DEFAULT);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.webview_main);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    // Kept so the page callbacks can expand and collapse this item while pages load.
    refreshMenuItem = menu.findItem(R.id.refresh);

    // A load that started before the menu existed found no item to expand, so the loading state is
    // applied now.
    if(loading) {
      updateRefreshItem();
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), com.sytelin.developer.app14.ads.AdConfig.DEFAULT);
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through the WebView's history first; the activity handles it only when there is
    // no history or the WebView was destroyed after a renderer crash.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Refresh loads pageUrl rather than calling reload, so after an error has swapped in
      // about:blank the failed page itself is fetched again; reload is used only before any page
      // has started.
      case R.id.refresh:
      {
        if (webView != null) {
          if(pageUrl != null) {
            webView.loadUrl(pageUrl);
          }
          else {
            webView.reload();
          }
        }
        return true;
      }
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Calls a public no-argument WebView method by name through reflection, so onPause and onResume
   * compile and run even where the method is absent; every reflection failure is swallowed.
   */
  private void callWebViewMethod(String methodName) {
    if (webView != null) {
      try {
        Method method = WebView.class.getMethod(methodName);
        method.invoke(webView);
      } catch (NoSuchMethodException e) {
        // Call is not supported on this SDK version
      } catch (IllegalAccessException e) {
        // Shouldn't happen
      } catch (InvocationTargetException e) {
        // Ignored
      }
    }
  }

  /**
   * Expanding the action view shows the loading state; onPageFinished collapses it again.
   */
  protected final void updateRefreshItem() {
    if (refreshMenuItem != null) {
      refreshMenuItem.expandActionView();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Pauses the WebView's own processing and stops cookie syncing while the activity is in the
    // background.
    callWebViewMethod("onPause");

    CookieSyncManager.getInstance().stopSync();

    isResumed = false;

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 1 with a stored prompt is handled here; any other result goes to the
    // superclass.
    if(requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
      boolean canAccessLocationServices = false;
      boolean retainPermission = false;

      // Access is granted only when every result is granted; an empty array, as from an
      // interrupted request, counts as denied. For example {GRANTED, DENIED} gives false.
      if(grantResults.length > 0) {
        canAccessLocationServices = true;
        for(int grantResult : grantResults) {
          if(grantResult != PackageManager.PERMISSION_GRANTED) {
            canAccessLocationServices = false;
            break;
          }
        }
      }

      // retainPermission stays false, so the WebView prompts again the next time this origin asks.
      pendingGeoCallback.invoke(pendingGeoOrigin, canAccessLocationServices, retainPermission);

      // Cleared so a later result with code 1 and no new prompt falls through to the superclass.
      pendingGeoCallback = null;
      pendingGeoOrigin = null;
    }
    else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Mirrors onPause: resumes the WebView and cookie syncing, then allows the offline dialog
    // again.
    callWebViewMethod("onResume");

    CookieSyncManager.getInstance().startSync();

    isResumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // WebView history goes into the same bundle; onCreate restores it only when no navigation page
    // extra is present.
    super.onSaveInstanceState(outState);
    if (webView != null) {
      webView.saveState(outState);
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

  /**
   * Decides for each navigation whether the WebView loads it or another app opens it, records the
   * last handled URL in currentUrl for recovery on about:blank, and drives the loading indicator
   * and the offline dialog.
   */
  final class PageWebViewClient extends WebViewClient {
    String currentUrl = "";

    /**
     * On API 24 and later the request URI is passed straight through; older devices call the
     * String variant below.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return shouldOpenExternally(view, request.getUrl());
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null or empty URL is swallowed: returning true cancels the load.
      if((url != null) && !url.equals("")) {
        return shouldOpenExternally(view, Uri.parse(url));
      }
      else {
        currentUrl = url;
        return true;
      }
    }

    @SuppressWarnings("deprecation")
    private boolean shouldOpenExternally(WebView view, Uri uri) {
      Uri intentUri = null;
      String scheme = uri.getScheme();
      String url = uri.toString();

      // A failed app link only shows a toast; it still returns true so the WebView never tries to
      // load the link itself.
      if(UriHelper.isAppLink(uri)) {
        if(!IntentHelper.openAppLink(Custompage_1588248885_0656e8f7e5.this, uri)) {
          Toast msg = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayText(uri)), Toast.LENGTH_SHORT);
          msg.show();
        }

        currentUrl = uri.toString();
        return true;
      }
      else if("tel".equals(scheme)) {
        // The phone URI is cleaned before rewriting; ACTION_DIAL opens the dialer with the number
        // without placing the call.
        launchActivity(Intent.ACTION_DIAL, UriRewriter.rewrite(UriHelper.cleanPhoneUri(uri), 5432), R.string.dialer_not_available);
        return true;
      }
      else if(!Custompage_1588248885_0656e8f7e5.this.handleExternalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        openExternalIntent(UriRewriter.rewrite(uri, 5432), scheme);
        return true;
      }
      else if("mailto".equals(scheme)) {
        launchActivity(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_email_clients_configured);
        return true;
      }
      else if("geo".equals(scheme)) {
        launchActivity(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      }
      else if("market".equals(scheme)) {
        launchActivity(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }
      else if("vnd.youtube".equals(scheme)) {
        launchActivity(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }
      else if(Custompage_1588248885_0656e8f7e5.this.handleExternalLinks) {
        // Declared outside the try so the catch block can still record it.
        String externalUrl = null;
        try {
          // Web-loadable links stay in the WebView; anything else is rewritten for a browser and
          // opened there, with a toast if no app accepts it.
          if(UriHelper.shouldLoadInWebView(uri)) {
            currentUrl = url;
            return false;
          }
          else {
            intentUri = UriRewriter.rewriteForBrowser(uri);
            externalUrl = intentUri.toString();
          }

          try {
            IntentHelper.openUrl(view.getContext(), externalUrl);
          }
          catch(ActivityNotFoundException e1) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }

          currentUrl = externalUrl;
          return true;
        }
        catch(Exception ex) {
          // The failure toast uses the best available text: the original URI if it is
          // web-loadable, the rewritten intentUri if rewriting succeeded, otherwise the original
          // URI. Only the rewritten case records externalUrl.
          if(UriHelper.shouldLoadInWebView(uri)) {
            Toast msg = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatDisplayText(UriHelper.getDisplayText(uri))), Toast.LENGTH_SHORT);
            msg.show();
          }
          else if(intentUri != null) {
            Toast msg = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayText(intentUri)), Toast.LENGTH_SHORT);
            msg.show();
            currentUrl = externalUrl;
            return true;
          }
          else {
            Toast msg = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayText(uri)), Toast.LENGTH_SHORT);
            msg.show();
          }

          currentUrl = url;
          return true;
        }
      }
      else if("file:///android_asset/webkit/".equals(url)) {
        return false;
      }
      else if("about:blank".equalsIgnoreCase(url)) {
        // Going back to a blank page: re-open the last app link or reload the last page
        Uri uriToLoad = Uri.parse(currentUrl);
        boolean handledExternally = false;

        // The scheme list matches the external branches above plus "andromo", so a last URL that
        // opened another app is dispatched again rather than loaded. The call does not loop back
        // here, because that URI's scheme is not about.
        if(uriToLoad != null) {
          String uriScheme = uriToLoad.getScheme();
          if("andromo".equals(uriScheme) || "tel".equals(uriScheme) || "mailto".equals(uriScheme)
            || "geo".equals(uriScheme) || "market".equals(uriScheme) || "vnd.youtube".equals(uriScheme)
            || "sms".equals(uriScheme) || "smsto".equals(uriScheme))
          {
            handledExternally = true;
          }
        }

        if(handledExternally) {
          shouldOpenExternally(view, uriToLoad);
        }
        else {
          // Any other last URL is reloaded in the WebView; returning true cancels the blank page
          // itself.
          view.loadUrl(currentUrl);
        }
        return true;
      }
      else {
        currentUrl = url;
        return false;
      }
    }

    /**
     * Records the URI before starting so the about:blank path can replay it even if the start
     * fails. An errorMsgId of 0 suppresses the toast.
     */
    private boolean launchActivity(String action, Uri uri, @StringRes int errorMsgId) {
      currentUrl = uri.toString();

      try {
        Intent intent = new Intent(action, uri);
        startActivity(intent);
        return true;
      }
      catch(Exception ex) {
        if(errorMsgId != 0) {
          Toast.makeText(getApplicationContext(), errorMsgId, Toast.LENGTH_SHORT).show();
        }
        return false;
      }
    }

    /**
     * Builds the messaging intent through IntentHelper; on any failure it shows a generic toast
     * and returns false.
     */
    private boolean openExternalIntent(Uri uri, String scheme) {
      currentUrl = uri.toString();

      try {
        Intent intent = IntentHelper.createMessageIntent(uri, scheme);

        startActivity(intent);
        return true;
      }
      catch(Exception ex) {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }

      return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Ends the loading state, collapses the refresh item and flushes cookies to storage.
      loading = false;
      if(refreshMenuItem != null) {
        refreshMenuItem.collapseActionView();
      }

      CookieSyncManager.getInstance().sync();

      // Once the blank placeholder has loaded, clearing history makes canGoBack false, so back
      // then leaves the activity instead of returning to pages before the error.
      if(url.equals("about:blank")) {
        view.clearHistory();
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // about:blank is not recorded, so pageUrl keeps the real page that failed for Retry and
      // refresh.
      if(!url.equals("about:blank")) {
        pageUrl = url;
      }

      loading = true;
      updateRefreshItem();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Older error callback, used below API 24.
      showOfflineDialog(view, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      int errorCode = error.getErrorCode();
      // The request may be for a subresource; showOfflineDialog acts only when its URL equals
      // pageUrl.
      showOfflineDialog(view, request.getUrl().toString());
    }

    /**
     * Only a failure of the main page acts: it swaps in about:blank, which onPageStarted does not
     * record, and shows a Retry dialog if the activity is resumed and not finishing. A failing
     * subresource such as an image changes nothing.
     */
    private void showOfflineDialog(final WebView view, String failingUrl) {
      if(pageUrl != null && pageUrl.equals(failingUrl)) {
        view.loadUrl("about:blank");

        if(isResumed && !isFinishing()) {
          AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Custompage_1588248885_0656e8f7e5.this);
          dialogBuilder.setTitle("No Internet connection");
          dialogBuilder.setMessage("Please check your connection and try again.");
          dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              // pageUrl still holds the failed page, so Retry fetches it again.
              if(pageUrl != null) {
                view.loadUrl(pageUrl);
              }
            }
          });
          dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
            }
          });

          AlertDialog dialog = dialogBuilder.create();
          dialog.show();
        }
      }
    }

    /**
     * After a renderer crash the WebView is destroyed and the field nulled; returning true reports
     * the crash as handled, so the app process is not killed. The null checks in onKeyDown,
     * refresh, callWebViewMethod and onSaveInstanceState cover the null field.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      if (webView != null) {
        webView.destroy();
        webView = null;
      }

      return true;
    }
  }

  /**
   * Grants storage quota and routes geolocation prompts through the runtime location permissions.
   */
  final class PageChromeClient extends WebChromeClient {
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the estimated size; for example, a 5 MB estimate becomes a 10 MB quota.
      quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      if(geolocationEnabled) {
        int permissionCheckResultFineLocation = ContextCompat.checkSelfPermission(Custompage_1588248885_0656e8f7e5.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCheckResultCoarseLocation = ContextCompat.checkSelfPermission(Custompage_1588248885_0656e8f7e5.this, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Location is allowed at once only when both permissions are already granted, and the
        // grant is not retained.
        if(permissionCheckResultFineLocation == PackageManager.PERMISSION_GRANTED && permissionCheckResultCoarseLocation == PackageManager.PERMISSION_GRANTED) {
          callback.invoke(origin, true, false);
        }
        else {
          // Stored so the permission result or the rationale dialog can answer the prompt later.
          pendingGeoCallback = callback;
          pendingGeoOrigin = origin;

          // True when the user denied a permission before without blocking further requests, in
          // which case an explanation is shown first.
          boolean fineLocationPermissionAsked = ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1588248885_0656e8f7e5.this, Manifest.permission.ACCESS_FINE_LOCATION);
          boolean coarseLocationPermissionAsked = ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1588248885_0656e8f7e5.this, Manifest.permission.ACCESS_COARSE_LOCATION);

          if(fineLocationPermissionAsked || coarseLocationPermissionAsked) {
            String requestRationale = getString(R.string.location_permission_request);
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // OK requests both permissions, and the answer arrives in
                // onRequestPermissionsResult with code 1; Cancel denies the stored prompt.
                switch(which) {
                  case DialogInterface.BUTTON_NEGATIVE:
                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    break;
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Custompage_1588248885_0656e8f7e5.this, locationPermissions, 1);
                    break;
                }
              }
            };
            new AlertDialog.Builder(Custompage_1588248885_0656e8f7e5.this)
              .setMessage(requestRationale)
              .setPositiveButton(android.R.string.ok, onClickListener)
              .setNegativeButton(android.R.string.cancel, onClickListener)
              .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                  pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                }
              }).
                create().show();
          }
          else {
            // No explanation is needed, so permissions are requested directly.
            ActivityCompat.requestPermissions(Custompage_1588248885_0656e8f7e5.this, locationPermissions, 1);
          }
        }
      }
      else {
        // With geolocation disabled, every prompt is answered with a denial that is not retained.
        callback.invoke(origin, false, false);
      }
    }
  }
}
