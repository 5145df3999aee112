// Stand-in for the mobile ads SDK the app initializes (not served): records what it is given, shows no ads.
package adsdk;

import adsinit.InitStatus;
import android.content.Context;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;

public final class AdsSdk {
    public interface OnInitialized {
        void onInitialized(InitStatus status);
    }

    private static final List<WebView> webViews = new ArrayList<>();
    private static boolean initialized;

    private AdsSdk() {}

    public static void initialize(Context context, OnInitialized listener) {
        initialized = true;
        if (listener != null) listener.onInitialized(new InitStatus(true));
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void registerWebView(WebView webView) {
        webViews.add(webView);
    }
}
