/*
 * Robolectric tests of the web view screen, started with string extras. open puts two extras in
 * the intent, builds the screen and returns the shadow of the first child of web_layout. The tests
 * then read what was loaded and call the WebViewClient and the JavaScript bridge directly. They
 * check that a content extra is loaded as data instead of the url, that the callBackLast query
 * value sets the private mBackFinish flag, and that only the sync_to_strava title registers the
 * window bridge.
 */
package com.lanvano.health.android2.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvano.health.android2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private WebViewActivity a;

    private ShadowWebView open(String key, String value, String key2, String value2) {
        Intent i = new Intent().putExtra(key, value).putExtra(key2, value2);
        a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        // The WebView is expected to be the first child of web_layout; if it sits at any other
        // index, every test here breaks.
        return shadowOf((WebView) ((ViewGroup) a.findViewById(R.id.web_layout)).getChildAt(0));
    }

    @Test
    public void contentWinsOverUrl() {
        // The content holds '#' and '%' and must come back unchanged from loadDataWithBaseURL, and
        // no url may be loaded at all.
        ShadowWebView web = open("url", "http://x/", "content", "<p style='color:#f00'>100%</p>");
        assertEquals("<p style='color:#f00'>100%</p>", web.getLastLoadDataWithBaseURL().data);
        assertNull(web.getLastLoadedUrl());
    }

    @Test
    public void callBackLastOfOnePageSetsBackFinish() throws Exception {
        ShadowWebView web = open("url", "http://x/", "title", "T");
        assertEquals("http://x/", web.getLastLoadedUrl());
        Field f = WebViewActivity.class.getDeclaredField("mBackFinish");
        f.setAccessible(true);
        // onPageStarted is called by hand with a null view. callBackLast=1 after other query
        // parameters sets mBackFinish, and callBackLast=0 clears it again.
        web.getWebViewClient().onPageStarted(null, "http://x/p?a=2&callBackLast=1", null);
        assertTrue(f.getBoolean(a));
        web.getWebViewClient().onPageStarted(null, "http://x/p?callBackLast=0", null);
        assertFalse(f.getBoolean(a));
    }

    @Test
    public void stravaTitleAloneAddsTheWindowBridge() throws Exception {
        // A plain "Strava" title adds no bridge; only the localized sync_to_strava string does.
        // open is called twice, so afterwards the field a refers to the second screen.
        assertNull(open("url", "http://x/", "title", "Strava").getJavascriptInterface("window"));
        Object js = open("url", "http://x/", "title", a.getString(R.string.sync_to_strava)).getJavascriptInterface("window");
        // stavaSynOver is found on the bridge object's own class and invoked directly, as page
        // script would call it. It is expected to set result code 100 and finish the screen.
        java.lang.reflect.Method m = js.getClass().getDeclaredMethod("stavaSynOver");
        m.setAccessible(true);
        m.invoke(js);
        assertEquals(100, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
