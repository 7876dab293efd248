/*
 * Receives the intent WeChat opens this activity with, passes it to WeChatModule.handleIntent and
 * finishes at once, so nothing stays on screen.
 */
package com.dranevia.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dranevia.module.WeChatModule;

/**
 * WeChat returns its answers to this activity; it hands them to the WeChat module and closes.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(getIntent());
        finish();
    }
}
