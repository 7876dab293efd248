// Stand-in for the small-group kit's study report page (not served): the report's web page.
package com.baijiayun.groupclassui.studyreport;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.groupclassui.util.IntentDataHolder;

public class StudyReportActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        Object url = IntentDataHolder.getInstance().getData("url");
        if (url != null) webView.loadUrl(url.toString());
    }
}
