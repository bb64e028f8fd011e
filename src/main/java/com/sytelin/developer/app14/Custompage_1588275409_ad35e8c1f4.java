/*
 * Hosts a single WebView page inside an activity. onCreate configures the view, picks a start URL
 * from a navigation extra, saved state or a string resource, and loads a banner ad.
 * UrlWebViewClient decides for each navigation whether the WebView loads the URL or another app
 * receives it, and it shows a retry dialog when the main page fails. PermissionChromeClient
 * answers geolocation prompts and holds the WebView callback in geoCallback and geoOrigin until
 * onRequestPermissionsResult delivers the answer. Shared fields such as loading, reloadUrl and
 * resumed connect the page callbacks to the refresh menu item, the refresh action and the retry
 * dialog.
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
import java.lang.reflect.Method;

public class Custompage_1588275409_ad35e8c1f4 extends AndromoActivity {
   /**
    * Both location permissions are requested together under request code 1, which
    * onRequestPermissionsResult matches.
    */
   private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
   private static AndromoActivity.StyleHelper styleHelper = new AndromoActivity.StyleHelper();
   WebView webView;
   int defaultState = -1;
   private int lastState = -1;
   private boolean externalHandlingEnabled = false;
   MenuItem refreshItem;
   /**
    * Set true in onPageStarted and false in onPageFinished. onCreateOptionsMenu reads it when the
    * menu is built after a load has already begun.
    */
   private boolean loading = false;
   private boolean geolocationEnabled = false;
   private boolean zoomEnabled = true;
   /**
    * Holds the last URL whose load started, skipping about:blank, so it still points at the failed
    * page after the error path swaps in about:blank. The refresh item and the retry dialog load
    * it.
    */
   private String reloadUrl;
   /**
    * True between onResume and onPause. The retry dialog is shown only while it is true.
    */
   private boolean resumed;
   /**
    * Holds the pending geolocation answer from the prompt until the permission result arrives.
    * Both fields are cleared only after onRequestPermissionsResult invokes the callback.
    */
   private GeolocationPermissions.Callback geoCallback = null;
   private String geoOrigin = null;

   // Returns true if the decoded path of the given URL contains a ".." segment.
   private static boolean hasParentSegment(String url) {
      String path = Uri.parse(url).getPath();
      if(path == null) {
         return false;
      }

      for(String segment : path.split("[/\\\\]")) {
         if("..".equals(segment)) {
            return true;
         }
      }

      return false;
   }

   // Calls a no-argument WebView method by reflection, ignoring it if unavailable.
   private void invokeWebView(String methodName) {
      // webView becomes null after onRenderProcessGone, so lifecycle calls made after a renderer
      // crash do nothing. Any lookup or invocation failure is swallowed, and the WebView keeps
      // running as before.
      if(this.webView != null) {
         try {
            Method method = WebView.class.getMethod(methodName);
            method.invoke(this.webView);
         } catch (NoSuchMethodException e) {
            ;
         } catch (IllegalAccessException e) {
            ;
         } catch (InvocationTargetException e) {
            ;
         }
      }

   }

   /**
    * Expands the refresh item's action view while a page loads, and onPageFinished collapses it
    * again. Does nothing until onCreateOptionsMenu has stored the item.
    */
   protected final void updateRefreshMenu() {
      if(this.refreshItem != null) {
         this.refreshItem.expandActionView();
      }

   }

   protected String getActivityTitleForAnalytics() {
      return this.getString(R.string.Custompage_1588275409_ad35e8c1f4_activity_title);
   }

   protected String getActivityTypeForAnalytics() {
      return "Custom Page";
   }

   protected boolean getHandleCustomWindowColor() {
      return false;
   }

   public String[] getParentClassNamesArray() {
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   protected boolean isDetailActivity() {
      return false;
   }

   protected boolean isParentReachable() {
      // Up navigation is offered only when the material style is present.
      return styleHelper.hasStyle(this, "material");
   }

   protected boolean isToolbarEnabled() {
      return true;
   }

   public void onBackPressed() {
      super.onBackPressed();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setToolbarTitle(R.string.Custompage_1588275409_ad35e8c1f4_activity_title);
      // The cookie sync manager must exist before onResume and onPause call getInstance on it to
      // start and stop syncing.
      CookieSyncManager.createInstance(this);
      this.webView = this.findViewById(R.id.webView1);
      // Browser-chrome events such as geolocation prompts and database quota requests go through
      // PermissionChromeClient. The setting below turns geolocation on only when the flag is set.
      this.webView.setWebChromeClient(new PermissionChromeClient());
      if(this.geolocationEnabled) {
         this.webView.getSettings().setGeolocationEnabled(true);
      }

      // Every navigation the page triggers passes through UrlWebViewClient.handleUrl, which
      // chooses between loading in place and handing the URL to another app.
      this.webView.setWebViewClient(new UrlWebViewClient());
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.webView.getSettings().setLightTouchEnabled(true);
      this.webView.getSettings().setDatabaseEnabled(true);
      // Web SQL databases are stored under the app's own databases directory.
      this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
      this.webView.getSettings().setDomStorageEnabled(true);
      CookieManager.getInstance().setAcceptCookie(true);
      CookieManager.getInstance();
      CookieManager.setAcceptFileSchemeCookies(true);
      // setMixedContentMode and setAcceptThirdPartyCookies exist from API 21.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
         CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
      }

      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
         this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      }

      // One flag drives pinch zoom, overview mode and the wide viewport together, while the
      // on-screen zoom buttons stay hidden.
      this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
      this.webView.getSettings().setDisplayZoomControls(false);
      this.webView.getSettings().setSupportZoom(this.zoomEnabled);
      this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
      this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
      this.webView.setDownloadListener(new DownloadListener() {
         public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type from the download is passed along so an app registered for that type
            // can open it. When no such app exists, the URL is opened through IntentHelper
            // instead.
            intent.setDataAndType(Uri.parse(url), mimeType);

            try {
               Custompage_1588275409_ad35e8c1f4.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               IntentHelper.openUrl(Custompage_1588275409_ad35e8c1f4.this.webView.getContext(), url);
            }
         }
      });
      String page = "";
      Intent intent = this.getIntent();
      if(intent != null) {
         // getStringExtra returns null when the extra is absent, and the check below treats null
         // like an empty string.
         page = intent.getStringExtra("com.sytelin.developer.app14.NAVIGATION_PAGE");
      }

      String pageUrl = null;
      if(page != null && !page.equals("")) {
         pageUrl = "file:///android_asset/Custompage_1588275409_ad35e8c1f4".concat(String.valueOf(page));
         // A page such as "/../other.html" would reach outside that asset folder, so it is dropped
         // and the activity falls back to saved state or the default URL.
         if(hasParentSegment(pageUrl)) {
            pageUrl = null;
         }
      }

      // An explicit page takes priority over restored history, and restored history takes priority
      // over the default content URL from resources.
      if(pageUrl != null) {
         this.webView.loadUrl(pageUrl);
      } else if(savedInstanceState != null) {
         this.webView.restoreState(savedInstanceState);
      } else {
         this.webView.loadUrl(this.getString(R.string.Custompage_1588275409_ad35e8c1f4_webview_content));
      }

      // onDelayedAdLoad repeats this banner load with the same layout and config.
      AdBannerLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT);
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
      // The menu can be built after the first page has already started loading, so the loading
      // flag is checked here to show the in-progress state that onPageStarted could not set.
      this.refreshItem = menu.findItem(R.id.refresh);
      if(this.loading) {
         this.updateRefreshMenu();
      }

      return super.onCreateOptionsMenu(menu);
   }

   public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
      AdBannerLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT);
   }

   public void onDestroy() {
      super.onDestroy();
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back walks the WebView history first and only then falls through to the activity.
      if(keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
         this.webView.goBack();
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() == R.id.refresh) {
         if(this.webView != null) {
            // After a load error the WebView shows about:blank, so reload() would only reload the
            // blank page. Loading reloadUrl retries the page that actually failed.
            if(this.reloadUrl != null) {
               this.webView.loadUrl(this.reloadUrl);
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
      // Pauses the WebView and cookie syncing, paired with onResume. Clearing resumed stops retry
      // dialogs while the activity is in the background.
      this.invokeWebView("onPause");
      CookieSyncManager.getInstance().stopSync();
      this.resumed = false;
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Request code 1 is the one PermissionChromeClient uses. Results for other codes go to the
      // base class.
      if(requestCode == 1 && this.geoCallback != null && this.geoOrigin != null) {
         // Location is allowed only if every requested permission was granted.
         boolean granted = grantResults.length > 0;
         for(int index = 0; index < grantResults.length; ++index) {
            if(grantResults[index] != PackageManager.PERMISSION_GRANTED) {
               granted = false;
               break;
            }
         }

         // Passing false as the third argument keeps WebView from remembering the decision, so the
         // next prompt asks again. Clearing the pair afterwards stops a repeated result from
         // invoking a callback that was already used.
         this.geoCallback.invoke(this.geoOrigin, granted, false);
         this.geoCallback = null;
         this.geoOrigin = null;
      } else {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }

   }

   public void onResume() {
      super.onResume();
      // Resumes the WebView and cookie syncing. Setting resumed allows retry dialogs again.
      this.invokeWebView("onResume");
      CookieSyncManager.getInstance().startSync();
      this.resumed = true;
   }

   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if(this.webView != null) {
         // onCreate restores this saved history only when no navigation page extra is supplied.
         this.webView.saveState(outState);
      }

   }

   public void onStart() {
      super.onStart();
   }

   public void onStop() {
      super.onStop();
   }

   protected void setContentView() {
      this.setContentView(R.layout.webview_main);
   }

   /**
    * Routes navigations and reacts to page lifecycle events. lastLoadedUrl records the last URL
    * handled here, whether loaded in place or handed to another app, so that a later about:blank
    * navigation can replay it.
    */
   final class UrlWebViewClient extends WebViewClient {
      String lastLoadedUrl = "";

      private void showRetryDialog(final WebView view, final String failingUrl) {
         // Only a failure of the page recorded by onPageStarted counts, and errors for any other
         // URL are ignored. For example, the page URL starts loading, its load fails, about:blank
         // replaces it, and Retry loads the page URL again because onPageStarted skips
         // about:blank.
         if(Custompage_1588275409_ad35e8c1f4.this.reloadUrl != null && Custompage_1588275409_ad35e8c1f4.this.reloadUrl.equals(failingUrl)) {
            view.loadUrl("about:blank");
            // The dialog is skipped while the activity is paused or finishing, which leaves the
            // blank page without a prompt.
            if(Custompage_1588275409_ad35e8c1f4.this.resumed && !Custompage_1588275409_ad35e8c1f4.this.isFinishing()) {
               AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1588275409_ad35e8c1f4.this);
               builder.setTitle("No Internet connection");
               builder.setMessage("Please check your connection and try again.");
               builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int which) {
                     // reloadUrl is read when the button is pressed, not when the dialog was
                     // built.
                     if(Custompage_1588275409_ad35e8c1f4.this.reloadUrl != null) {
                        view.loadUrl(Custompage_1588275409_ad35e8c1f4.this.reloadUrl);
                     }

                  }
               });
               builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                  }
               });
               builder.create().show();
               return;
            }
         }

      }

      private boolean startUriIntent(Uri uri, String scheme) {
         // The URL is recorded before the attempt, so even a failed hand-off is the URL replayed
         // on the next about:blank.
         this.lastLoadedUrl = uri.toString();

         try {
            Intent intent = IntentHelper.createMessageIntent(uri, scheme);
            Custompage_1588275409_ad35e8c1f4.this.startActivity(intent);
            return true;
         } catch (Exception e) {
            Toast.makeText(Custompage_1588275409_ad35e8c1f4.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
         }
      }

      /**
       * Returns true when the WebView must not load the URL itself and false to let it load. The
       * checks run in order and the first match wins: app links, tel, sms and smsto when external
       * handling is off, mailto, geo, market, vnd.youtube, then general URLs.
       */
      private boolean handleUrl(WebView view, Uri uri) {
         String scheme = uri.getScheme();
         String url = uri.toString();
         if(UriHelper.isAppLink(uri)) {
            // When the app link cannot be opened, a toast shows its display text. The navigation
            // is consumed either way.
            if(!IntentHelper.openAppLink(Custompage_1588275409_ad35e8c1f4.this, uri)) {
               Toast.makeText(Custompage_1588275409_ad35e8c1f4.this.getApplicationContext(), Custompage_1588275409_ad35e8c1f4.this.getString(R.string.failed_to_open_url, new Object[]{UriHelper.getDisplayText(uri)}), Toast.LENGTH_SHORT).show();
            }

            this.lastLoadedUrl = uri.toString();
            return true;
         } else if("tel".equals(scheme)) {
            // Phone URIs are cleaned before rewriting and open the dialer rather than placing a
            // call.
            this.launchIntent(Intent.ACTION_DIAL, UriRewriter.rewrite(UriHelper.cleanPhoneUri(uri), 5432), R.string.dialer_not_available);
            return true;
         } else if(!Custompage_1588275409_ad35e8c1f4.this.externalHandlingEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
            this.startUriIntent(UriRewriter.rewrite(uri, 5432), scheme);
            return true;
         } else if("mailto".equals(scheme)) {
            this.launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_email_clients_configured);
            return true;
         } else if("geo".equals(scheme)) {
            this.launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_app_found_to_open_map_location);
            return true;
         } else if("market".equals(scheme)) {
            this.launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5432), R.string.no_app_found_to_open_market_link);
            return true;
         } else if("vnd.youtube".equals(scheme)) {
            this.launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5383), R.string.no_app_found_to_open_url);
            return true;
         } else {
            // With external handling on, only URLs the helper marks as loadable stay in the
            // WebView. Everything else is rewritten for a browser and sent to an outside app.
            if(Custompage_1588275409_ad35e8c1f4.this.externalHandlingEnabled) {
               Uri externalUri = null;
               String externalUrl = null;

               try {
                  if(UriHelper.shouldLoadInWebView(uri)) {
                     this.lastLoadedUrl = url;
                     return false;
                  }

                  externalUri = UriRewriter.rewriteForBrowser(uri);
                  externalUrl = externalUri.toString();

                  // A missing app still consumes the navigation, so the WebView never tries to
                  // load the rewritten URL itself.
                  try {
                     IntentHelper.openUrl(view.getContext(), externalUrl);
                     this.lastLoadedUrl = externalUrl;
                     return true;
                  } catch (ActivityNotFoundException e) {
                     Toast.makeText(Custompage_1588275409_ad35e8c1f4.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                     this.lastLoadedUrl = externalUrl;
                     return true;
                  }
               } catch (Exception e) {
                  if(UriHelper.shouldLoadInWebView(uri)) {
                     Toast.makeText(Custompage_1588275409_ad35e8c1f4.this.getApplicationContext(), Custompage_1588275409_ad35e8c1f4.this.getString(R.string.failed_to_open_url, new Object[]{UriHelper.formatDisplayText(UriHelper.getDisplayText(uri))}), Toast.LENGTH_SHORT).show();
                  } else if(externalUri != null) {
                     Toast.makeText(Custompage_1588275409_ad35e8c1f4.this.getApplicationContext(), Custompage_1588275409_ad35e8c1f4.this.getString(R.string.failed_to_open_url, new Object[]{UriHelper.getDisplayText(externalUri)}), Toast.LENGTH_SHORT).show();
                     this.lastLoadedUrl = externalUrl;
                     return true;
                  } else {
                     Toast.makeText(Custompage_1588275409_ad35e8c1f4.this.getApplicationContext(), Custompage_1588275409_ad35e8c1f4.this.getString(R.string.failed_to_open_url, new Object[]{UriHelper.getDisplayText(uri)}), Toast.LENGTH_SHORT).show();
                  }

                  this.lastLoadedUrl = url;
                  return true;
               }
            } else if(!"file:///android_asset/webkit/".equals(url)) {
               // After a tel link, for example, lastLoadedUrl holds the tel URI, so a navigation
               // to about:blank relaunches the dialer instead of loading the tel URI in the
               // WebView. An https URL is simply loaded again.
               if("about:blank".equalsIgnoreCase(url)) {
                  // The error page was loaded; retry the last URL or hand it to its app again.
                  Uri lastUri = Uri.parse(this.lastLoadedUrl);
                  boolean handledExternally = false;
                  if(lastUri != null) {
                     String lastScheme = lastUri.getScheme();
                     handledExternally = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                  }

                  if(handledExternally) {
                     this.handleUrl(view, lastUri);
                  } else {
                     view.loadUrl(this.lastLoadedUrl);
                  }

                  return true;
               } else {
                  // Ordinary URLs are recorded and then loaded by the WebView.
                  this.lastLoadedUrl = url;
                  return false;
               }
            } else {
               return false;
            }
         }
      }

      /**
       * Returns whether the activity started. An errorMessageId of 0 suppresses the toast.
       */
      private boolean launchIntent(String action, Uri uri, int errorMessageId) {
         this.lastLoadedUrl = uri.toString();

         try {
            Intent intent = new Intent(action, uri);
            Custompage_1588275409_ad35e8c1f4.this.startActivity(intent);
            return true;
         } catch (Exception e) {
            if(errorMessageId != 0) {
               Toast.makeText(Custompage_1588275409_ad35e8c1f4.this.getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
            }

            return false;
         }
      }

      public final void onLoadResource(WebView view, String url) {
      }

      public final void onPageFinished(WebView view, String url) {
         // Clears the loading state set in onPageStarted and collapses the refresh action view.
         Custompage_1588275409_ad35e8c1f4.this.loading = false;
         if(Custompage_1588275409_ad35e8c1f4.this.refreshItem != null) {
            Custompage_1588275409_ad35e8c1f4.this.refreshItem.collapseActionView();
         }

         // Flushes cookies to storage after every finished page.
         CookieSyncManager.getInstance().sync();
         if(url.equals("about:blank")) {
            // Clears the WebView history once the blank error page is shown, so onKeyDown finds no
            // earlier page to step back to.
            view.clearHistory();
         }

      }

      public final void onPageStarted(WebView view, String url, Bitmap favicon) {
         // about:blank is skipped so that reloadUrl keeps pointing at the page that failed.
         if(!url.equals("about:blank")) {
            Custompage_1588275409_ad35e8c1f4.this.reloadUrl = url;
         }

         Custompage_1588275409_ad35e8c1f4.this.loading = true;
         Custompage_1588275409_ad35e8c1f4.this.updateRefreshMenu();
      }

      public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         this.showRetryDialog(view, failingUrl);
      }

      @TargetApi(Build.VERSION_CODES.N)
      public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
         error.getErrorCode();
         // This overload reports errors for individual requests, and showRetryDialog ignores any
         // URL other than reloadUrl.
         this.showRetryDialog(view, request.getUrl().toString());
      }

      public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
         // A WebView whose renderer is gone cannot be reused, so it is destroyed and nulled.
         // Returning true tells the system the app handled the loss, and the null checks in the
         // activity guard any later use.
         if(Custompage_1588275409_ad35e8c1f4.this.webView != null) {
            Custompage_1588275409_ad35e8c1f4.this.webView.destroy();
            Custompage_1588275409_ad35e8c1f4.this.webView = null;
         }

         return true;
      }

      public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
         return super.shouldInterceptRequest(view, url);
      }

      @TargetApi(Build.VERSION_CODES.N)
      public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
         // Both overloads funnel into handleUrl, so every platform version routes navigations the
         // same way.
         return this.handleUrl(view, request.getUrl());
      }

      public final boolean shouldOverrideUrlLoading(WebView view, String url) {
         // A null or empty URL is blocked and recorded as it is.
         if(url != null && !url.equals("")) {
            Uri uri = Uri.parse(url);
            return this.handleUrl(view, uri);
         } else {
            this.lastLoadedUrl = url;
            return true;
         }
      }
   }

   /**
    * Answers WebView requests for more Web SQL storage and for geolocation access.
    */
   final class PermissionChromeClient extends WebChromeClient {
      public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
         // Grants twice the estimated size, so a 5 MB estimate yields a 10 MB quota.
         quotaUpdater.updateQuota(estimatedDatabaseSize * 2L);
      }

      public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
         // With geolocation disabled, every origin is refused. When both location permissions are
         // already granted, the origin is allowed at once; otherwise the callback waits for the
         // runtime permission flow.
         if(Custompage_1588275409_ad35e8c1f4.this.geolocationEnabled) {
            if(android.support.v4.content.ContextCompat.checkSelfPermission(Custompage_1588275409_ad35e8c1f4.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(Custompage_1588275409_ad35e8c1f4.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
               // Stored so that onRequestPermissionsResult or the dialog listeners below can
               // answer the WebView later.
               Custompage_1588275409_ad35e8c1f4.this.geoCallback = callback;
               Custompage_1588275409_ad35e8c1f4.this.geoOrigin = origin;
               // When no rationale is needed, the system permission dialog is requested directly;
               // otherwise an explanation dialog comes first.
               if(!ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1588275409_ad35e8c1f4.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1588275409_ad35e8c1f4.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                  ActivityCompat.requestPermissions(Custompage_1588275409_ad35e8c1f4.this, Custompage_1588275409_ad35e8c1f4.locationPermissions, 1);
               } else {
                  String message = Custompage_1588275409_ad35e8c1f4.this.getString(R.string.location_permission_request);
                  DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                     public final void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                           Custompage_1588275409_ad35e8c1f4.this.geoCallback.invoke(Custompage_1588275409_ad35e8c1f4.this.geoOrigin, false, false);
                           return;
                        case DialogInterface.BUTTON_POSITIVE:
                           // OK falls into the empty default case, so its only effect is the
                           // system permission request with code 1.
                           ActivityCompat.requestPermissions(Custompage_1588275409_ad35e8c1f4.this, Custompage_1588275409_ad35e8c1f4.locationPermissions, 1);
                        default:
                        }
                     }
                  };
                  new AlertDialog.Builder(Custompage_1588275409_ad35e8c1f4.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(new DialogInterface.OnCancelListener() {
                     public final void onCancel(DialogInterface dialog) {
                        // Dismissing the explanation dialog denies location, just as Cancel does.
                        Custompage_1588275409_ad35e8c1f4.this.geoCallback.invoke(Custompage_1588275409_ad35e8c1f4.this.geoOrigin, false, false);
                     }
                  }).create().show();
               }
            } else {
               // Passing false as the third argument means WebView does not retain the answer and
               // will prompt again next time.
               callback.invoke(origin, true, false);
            }
         } else {
            callback.invoke(origin, false, false);
         }

      }
   }
}
