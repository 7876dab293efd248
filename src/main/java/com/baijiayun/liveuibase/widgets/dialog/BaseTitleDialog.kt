/*
 * In onCreate, fills the dialog with the shared title layout, then inflates the subclass's layout
 * into its content frame. Subclasses can find their own views only after super.onCreate returns.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.baijiayun.liveuibase.R

/**
 * A dialog with a title line above the content layout that the subclass names.
 */
abstract class BaseTitleDialog(context: Context) : Dialog(context) {
    abstract fun getContentLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bjy_base_title_dialog)
        LayoutInflater.from(context).inflate(getContentLayout(), findViewById<FrameLayout>(R.id.base_dialog_content), true)
    }
}
