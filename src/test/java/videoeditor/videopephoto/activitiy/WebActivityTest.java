/*
 * Opens WebActivity with AppData.privacyUrl set to a local address, then checks the loaded URL,
 * the back button and how the WebViewClient handles links. A web link returns false and stays in
 * the WebView. A mailto link returns true and leaves through an ACTION_VIEW intent, or shows a
 * toast when no activity can take it.
 */
package videoeditor.videopephoto.activitiy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppData;
import videoeditor.videopephoto.R;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    Activity a;
    WebView web;
    WebViewClient client;

    @Before
    public void open() {
        // This has to be set before setup, because the activity loads it when it is created.
        AppData.privacyUrl = "http://127.0.0.1:1/privacy.html";
        a = Robolectric.buildActivity(WebActivity.class).setup().get();
        web = a.findViewById(R.id.wvPrivacyPolicy);
        // The client is taken from the WebView shadow so that shouldOverrideUrlLoading can be
        // called on it directly.
        client = shadowOf(web).getWebViewClient();
    }

    @Test
    public void loadsPrivacyUrlAndBackCloses() {
        assertEquals(AppData.privacyUrl, shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.backWeb).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void mailLinkGoesToAnotherAppWebLinkStays() {
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/terms"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " mailto:help@example.com", sent.getAction() + " " + sent.getData());
    }

    @Test
    public void linkNoAppOpensShowsAToast() {
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException; here that case ends in the toast instead of a crash.
        shadowOf(a.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
