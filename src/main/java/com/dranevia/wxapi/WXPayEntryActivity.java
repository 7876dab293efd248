package com.dranevia.wxapi;

/**
 * WeChat returns a payment's answer to this activity; it hands it on as WXEntryActivity does.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
