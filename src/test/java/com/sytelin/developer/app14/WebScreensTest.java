/*
 * Exercises the web screens, three that show local asset pages and one website, through their
 * WebView's client, chrome client, download listener, options menu and back key. Most tests loop
 * over SCREENS, build each activity fresh and call the captured WebViewClient directly, as the
 * WebView would. They then read started intents, toasts, dialogs and the shadow WebView's last
 * loaded URL. configuredPage gives the URL each screen must open with, and request builds the
 * request object the client callbacks take. Tests that turn on activity checking, so an intent no
 * activity takes is refused, turn it off again before the next round.
 */
package com.sytelin.developer.app14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Extra that carries a page path for a screen to open inside its own asset folder; the screens
     * also put it on the intents they start for andromo links.
     */
    private static final String PAGE_EXTRA = "com.sytelin.developer.app14.NAVIGATION_PAGE";
    /**
     * Index-aligned with TITLES: screen i must show TITLES.get(i) in its action bar.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            Custompage_1588207048_eeb8b2f385.class, Custompage_1588248885_0656e8f7e5.class,
            Custompage_1588275409_ad35e8c1f4.class, Website_1588248885_4c10c91168.class);
    private static final List<String> TITLES = Arrays.asList("Home", "Page Two", "Page Three", "Website");

    /**
     * The website screen opens a fixed https address; each other screen opens index.html in an
     * asset folder named after its class.
     */
    private static String configuredPage(Class<?> screen) {
        return screen == Website_1588248885_4c10c91168.class ? "https://www.example.com/"
                : "file:///android_asset/" + screen.getSimpleName() + "/index.html";
    }

    private static WebView web(Activity screen) {
        return screen.findViewById(R.id.webView1);
    }

    private static WebViewClient client(Activity screen) {
        return shadowOf(web(screen)).getWebViewClient();
    }

    /** Follows a link of the page, as the WebView asks its client: true when the screen took it. */
    private static boolean follow(Activity screen, final String url) {
        return client(screen).shouldOverrideUrlLoading(web(screen), request(url));
    }

    /**
     * The request the client callbacks take: a user-initiated GET of the main frame, not a
     * redirect, with null headers.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    /**
     * Sends both halves of a back press, down then up.
     */
    private static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void opensItsPageOrTheRequestedOneAndRestoresHistory() {
        for (int i = 0; i < SCREENS.size(); i++) {
            Class<? extends Activity> type = SCREENS.get(i);
            // setup runs the full launch, create through resume, so the first page has been loaded
            // by the time it returns.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            assertEquals(TITLES.get(i), controller.get().getActionBar().getTitle());
            assertEquals(configuredPage(type), shadowOf(web(controller.get())).getLastLoadedUrl());

            // Two entries make canGoBack true and the second the current page, the state that
            // recreate must carry over.
            shadowOf(web(controller.get())).pushEntryToHistory(configuredPage(type));
            shadowOf(web(controller.get())).pushEntryToHistory("https://www.example.com/next.html");
            // recreate saves the instance state, destroys the activity and builds a new one; its
            // WebView must show the second entry, not the configured page.
            controller.recreate();
            WebView restored = web(controller.get());
            // The type name is the failure message, naming the screen that lost its history.
            assertTrue(type.getSimpleName(), restored.canGoBack());
            assertEquals("https://www.example.com/next.html", shadowOf(restored).getLastLoadedUrl());

            // A path extra replaces the configured page; even the website screen resolves it
            // inside the asset folder named after its class.
            Intent page = new Intent().putExtra(PAGE_EXTRA, "/index.html");
            Activity opened = Robolectric.buildActivity(type, page).setup().get();
            assertEquals("file:///android_asset/" + type.getSimpleName() + "/index.html", shadowOf(web(opened)).getLastLoadedUrl());
        }

        // %2E%2E is an encoded "..", so this path climbs out of the asset folder; the screen must
        // ignore it and keep its configured page.
        Intent outside = new Intent().putExtra(PAGE_EXTRA, "/%2E%2E/secret.html");
        Activity refused = Robolectric.buildActivity(Custompage_1588275409_ad35e8c1f4.class, outside).setup().get();
        assertEquals(configuredPage(Custompage_1588275409_ad35e8c1f4.class), shadowOf(web(refused)).getLastLoadedUrl());
    }

    @Test
    public void linksGoToTheirAppsOrScreensAndWebLinksStay() {
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = Robolectric.buildActivity(type).setup().get();

            // The dialler gets the number cleaned: spaces, brackets and dashes dropped and %23
            // decoded, so "+1 (555) 010-9999%231" becomes "+15550109999#1".
            assertTrue(follow(screen, "tel:+1 (555) 010-9999%231"));
            Intent dial = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("+15550109999#1", dial.getData().getSchemeSpecificPart());

            // Each of these links must leave unchanged as an ACTION_VIEW intent with the link as
            // its data.
            for (String link : new String[] {"mailto:me@example.com", "geo:52.1,4.3", "market://details?id=org.example", "vnd.youtube:abc"}) {
                assertTrue(follow(screen, link));
                Intent view = shadowOf(screen).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertEquals(link, view.getDataString());
            }
            // Page Two is skipped here; its sms handling is checked in
            // pageTwoSendsOtherLinksOutThroughTheBrowser.
            if (type != Custompage_1588248885_0656e8f7e5.class) {
                assertTrue(follow(screen, "sms:5550109"));
                // sms opens with ACTION_VIEW while smsto sends with ACTION_SENDTO.
                assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
                assertTrue(follow(screen, "smsto:5550109"));
                assertEquals(Intent.ACTION_SENDTO, shadowOf(screen).getNextStartedActivity().getAction());
            }

            // An andromo link names a screen class as host and a page as path; the screen starts
            // that class with the path in PAGE_EXTRA.
            assertTrue(follow(screen, "andromo://Custompage_1588275409_ad35e8c1f4/index.html"));
            Intent own = shadowOf(screen).getNextStartedActivity();
            assertEquals(Custompage_1588275409_ad35e8c1f4.class.getName(), own.getComponent().getClassName());
            assertEquals("/index.html", own.getStringExtra(PAGE_EXTRA));
            // A host that names no screen still counts as handled, but starts nothing and shows a
            // toast quoting the link.
            assertTrue(follow(screen, "andromo://NoSuchScreen"));
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertEquals("Could not open andromo://NoSuchScreen", ShadowToast.getTextOfLatestToast());

            // Web and file links return false, so the WebView loads them itself and no intent
            // starts.
            assertFalse(follow(screen, "https://www.example.com/about"));
            assertFalse(follow(screen, "file:///android_asset/" + type.getSimpleName() + "/index.html"));
            assertNull(shadowOf(screen).getNextStartedActivity());

            // With activity checking on and no mail app installed, the mailto intent has nowhere
            // to go; the screen still claims the link and explains in a toast.
            shadowOf(Screens.app()).checkActivities(true);
            assertTrue(follow(screen, "mailto:me@example.com"));
            assertEquals("No email app is set up.", ShadowToast.getTextOfLatestToast());
            // Turned off so the next round of the loop starts as the first did.
            shadowOf(Screens.app()).checkActivities(false);
        }
    }

    @Test
    public void theHomePageLinksReachEveryOtherScreen() throws Exception {
        Activity home = AppStartTest.startLauncher();
        String page = new String(Screens.asset("Custompage_1588207048_eeb8b2f385/index.html"), StandardCharsets.UTF_8);
        Set<String> reached = new HashSet<String>();
        // Finds andromo links only in double-quoted href attributes of the home page's HTML.
        Matcher link = Pattern.compile("href=\"(andromo://[^\"]+)\"").matcher(page);
        while (link.find()) {
            assertTrue(follow(home, link.group(1)));
            Intent next = shadowOf(home).getNextStartedActivity();
            // Builds the screen each link started, passing its intent so any requested page opens,
            // and records which class came up.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            reached.add(screen.getClass().getName());
        }

        // The expected set is every class in activity_000_classes but the home screen, plus one
        // gallery screen; equality means the links reach exactly these, no more and no fewer.
        Set<String> others = new HashSet<String>(Arrays.asList(home.getResources().getStringArray(R.array.activity_000_classes)));
        others.remove(home.getClass().getName());
        others.add(Photogallery_1588249111_c728bd77db.class.getName());
        assertEquals(others, reached);
    }

    @Test
    public void pageTwoSendsOtherLinksOutThroughTheBrowser() {
        Activity screen = Robolectric.buildActivity(Custompage_1588248885_0656e8f7e5.class).setup().get();

        // Unlike the other screens, Page Two passes an smsto link on as ACTION_VIEW with the link
        // as data.
        assertTrue(follow(screen, "smsto:5550109"));
        Intent out = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("smsto:5550109", out.getDataString());

        // With activity checking on and no app for the scheme, the link is still claimed, nothing
        // starts and a toast explains.
        shadowOf(Screens.app()).checkActivities(true);
        assertTrue(follow(screen, "whatsapp://send?text=hi"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("No app was found to open this link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshReloadsTheCurrentPageAndShowsProgressWhileLoading() {
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
            String page = "https://www.example.com/news.html";

            // The refresh item's expanded action view is the loading indicator: it opens on page
            // start and closes on page finish.
            client(screen).onPageStarted(web(screen), page, null);
            assertTrue(type.getSimpleName(), refresh.isActionViewExpanded());
            client(screen).onPageFinished(web(screen), page);
            assertFalse(refresh.isActionViewExpanded());

            // The expected URL is the one given to the callbacks, not the configured page the
            // WebView loaded at setup.
            shadowOf(screen).clickMenuItem(R.id.refresh);
            assertEquals(page, shadowOf(web(screen)).getLastLoadedUrl());
        }
    }

    @Test
    public void aFailedPageIsBlankedAndRetriedWhileAFailedResourceShowsNothing() {
        // An error with the host lookup code, as a page whose server name cannot be resolved would
        // report.
        WebResourceError offline = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            String page = "https://www.example.com/news.html";
            client(screen).onPageStarted(web(screen), page, null);
            // Kept so the test can show that a resource error opens no new dialog.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

            // The two requests differ only in URL; an error for a URL other than the started page
            // must leave the loaded page and the dialogs alone.
            client(screen).onReceivedError(web(screen), request("https://www.example.com/logo.png"), offline);
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(configuredPage(type), shadowOf(web(screen)).getLastLoadedUrl());

            // An error for the started page itself replaces it with about:blank and raises the "No
            // Internet connection" dialog.
            client(screen).onReceivedError(web(screen), request(page), offline);
            assertEquals("about:blank", shadowOf(web(screen)).getLastLoadedUrl());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("No Internet connection", shadowOf(dialog).getTitle());

            // The positive button retries the failed page, not the configured one.
            Screens.clickButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals(page, shadowOf(web(screen)).getLastLoadedUrl());
        }
    }

    @Test
    public void backStepsThroughThePagesBeforeLeaving() {
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // Two entries let the WebView go back exactly once.
            shadowOf(web(screen)).pushEntryToHistory(configuredPage(type));
            shadowOf(web(screen)).pushEntryToHistory("https://www.example.com/next.html");

            // The first press steps back in the page history and keeps the screen open.
            pressBack(screen);
            assertEquals(1, shadowOf(web(screen)).getGoBackInvocations());
            assertFalse(screen.isFinishing());

            // At the first entry the second press finishes the activity; the goBack count stays at
            // 1.
            pressBack(screen);
            assertEquals(1, shadowOf(web(screen)).getGoBackInvocations());
            assertTrue(type.getSimpleName(), screen.isFinishing());

            // A screen told its render process is gone must finish on back.
            Activity crashed = Robolectric.buildActivity(type).setup().get();
            client(crashed).onRenderProcessGone(web(crashed), null);
            pressBack(crashed);
            assertTrue(crashed.isFinishing());
        }
    }

    @Test
    public void aDownloadGoesToAnAppForItsTypeElseItsUrlOpens() throws Exception {
        String file = "https://www.example.com/guide.pdf";
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = Robolectric.buildActivity(type).setup().get();

            // The listener starts an intent carrying the file's URL and its MIME type, so an app
            // for that type can take it.
            shadowOf(web(screen)).getDownloadListener().onDownloadStart(file, "agent", "attachment", "application/pdf", 1000);
            Intent download = shadowOf(screen).getNextStartedActivity();
            assertEquals(file, download.getDataString());
            assertEquals("application/pdf", download.getType());

            // With checking on and only an https viewer installed, no app takes the typed intent,
            // so the screen falls back to opening the bare URL with no type.
            shadowOf(Screens.app()).checkActivities(true);
            IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
            browser.addDataScheme("https");
            Screens.installAppFor(browser);
            shadowOf(web(screen)).getDownloadListener().onDownloadStart(file, "agent", "attachment", "application/pdf", 1000);
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(file, opened.getDataString());
            assertNull(opened.getType());
            shadowOf(Screens.app()).checkActivities(false);
        }
    }

    @Test
    public void aPageIsDeniedTheLocation() {
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // answer[0] gets the allow flag the callback receives, starting true so that a denial
            // has to overwrite it; answer[1] records that the callback ran at all.
            final boolean[] answer = {true, false};
            shadowOf(web(screen)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com",
                    new GeolocationPermissions.Callback() {
                        public void invoke(String origin, boolean allow, boolean retain) {
                            answer[0] = allow;
                            answer[1] = true;
                        }
                    });
            assertTrue(answer[1]);
            assertFalse(type.getSimpleName(), answer[0]);
            // The screen must answer the page without asking the system for a runtime permission.
            assertNull(shadowOf(screen).getLastRequestedPermission());
        }
    }
}
