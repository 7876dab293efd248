// Stand-in for the live SDK's web view (not served): the platform WebView.
package com.baijiayun.livebase.widgets.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BJWebViewImpl extends WebView {
    public BJWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
