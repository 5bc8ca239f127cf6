/*
 * Records WebView.postUrl for GameTest, keeping only the latest call's URL and body, in addition
 * to what ShadowWebView records.
 */
package cn.solrelin.farmpet;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's ShadowWebView, which also records postUrl. */
@Implements(WebView.class)
public class ShadowPostWebView extends ShadowWebView {
    /**
     * Package-private, so GameTest reads both fields directly.
     */
    String postedUrl;
    byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
