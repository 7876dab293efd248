package com.baijiayun.liveuibase.widgets.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * A titled message dialog with one positive button.
 */
class ThemeMaterialDialogBuilder(private val context: Context) {
    private var title: String? = null
    private var content: String? = null
    private var positiveText: String? = null
    private var onPositive: ((DialogInterface, Int) -> Unit)? = null
    private var canceledOnTouchOutside = false

    fun title(title: String) = apply { this.title = title }

    fun content(content: String) = apply { this.content = content }

    fun positiveText(text: String) = apply { positiveText = text }

    fun onPositive(callback: (DialogInterface, Int) -> Unit) = apply { onPositive = callback }

    fun canceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }

    fun build(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(content)
        .setPositiveButton(positiveText) { dialog, which -> onPositive?.invoke(dialog, which) }
        .create()
        .apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }
}
