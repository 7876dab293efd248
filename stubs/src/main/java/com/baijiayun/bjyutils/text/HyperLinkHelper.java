// Stand-in for the SDK utilities' link helper (not served): makes the web links of a text clickable.
package com.baijiayun.bjyutils.text;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class HyperLinkHelper {
    /**
     * Each web address in the text becomes a span that hands the view and the address to the
     * listener when clicked. The same text is returned.
     */
    public static Spannable setClickListener(Spannable text, Function2<View, String, Unit> listener) {
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.invoke(widget, url);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
