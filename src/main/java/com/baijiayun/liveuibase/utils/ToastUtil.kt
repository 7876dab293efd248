/*
 * A builder-style toast helper: setText stores the text and returns the same object for chaining,
 * and show() does nothing for null or empty text.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context
import android.widget.Toast

/**
 * A short toast; an empty text shows nothing.
 */
class ToastUtil(private val context: Context) {
    private var text: String? = null

    fun setText(text: String?): ToastUtil {
        this.text = text
        return this
    }

    fun show() {
        if (!text.isNullOrEmpty()) Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
