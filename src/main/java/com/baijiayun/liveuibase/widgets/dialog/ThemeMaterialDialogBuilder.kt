/*
 * Wraps the platform AlertDialog.Builder. Title and content go straight to it, while the button
 * text, its callback and the outside-touch flag are stored until build() applies them.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * Builds the kit's plain dialogs: a title, a message and one confirm button.
 */
class ThemeMaterialDialogBuilder(context: Context) {
    private val builder = AlertDialog.Builder(context)
    private var positiveText: CharSequence? = null
    private var onPositive: ((AlertDialog, Int) -> Unit)? = null
    /**
     * A tap outside does not cancel the dialog unless the caller turns this on.
     */
    private var canceledOnTouchOutside = false

    fun title(title: String) = apply { builder.setTitle(title) }

    fun content(content: String) = apply { builder.setMessage(content) }

    fun positiveText(text: String) = apply { positiveText = text }

    /**
     * Runs when the confirm button is tapped, with the dialog and the button.
     */
    fun onPositive(callback: (AlertDialog, Int) -> Unit) = apply { onPositive = callback }

    fun canceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }

    fun build(): AlertDialog {
        // The click listener must hand the dialog itself to the callback, but the dialog exists
        // only after create(). The listener runs only on a tap, and by then dialog is set.
        lateinit var dialog: AlertDialog
        builder.setPositiveButton(positiveText) { _, which -> onPositive?.invoke(dialog, which) }
        dialog = builder.create()
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        return dialog
    }
}
