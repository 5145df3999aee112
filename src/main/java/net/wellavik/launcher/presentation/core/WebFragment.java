package net.wellavik.launcher.presentation.core;

import net.wellavik.planner.ui.views.webview.NestedScrollWebView;

/** A screen that shows a web page. */
public interface WebFragment {
    NestedScrollWebView getWebView();
}
