// Stand-in for the SDK utils' link helper (not served): makes the web links in a text clickable.
package com.baijiayun.bjyutils.text;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

public class HyperLinkHelper {
    public interface OnLinkClickListener {
        void onLinkClick(View widget, String url);
    }

    /**
     * Each web link of the text calls the listener with its address instead of opening it.
     */
    public static Spannable setClickListener(Spannable text, OnLinkClickListener listener) {
        Linkify.addLinks(text, Linkify.WEB_URLS);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            String url = span.getURL();
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onLinkClick(widget, url);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
