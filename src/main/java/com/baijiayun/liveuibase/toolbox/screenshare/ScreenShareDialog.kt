/*
 * Builds the sharing dialog in code, one clickable text row per action, and passes each tap to the
 * listener set from outside. The microphone row's text follows audioOn, which the owner sets with
 * setAudioOn before showing and later with updateScreenShareAudioState. Tapping that row only asks
 * the listener to turn audio off or on. The row changes once the owner reports the new state back.
 */
package com.baijiayun.liveuibase.toolbox.screenshare

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.baijiayun.liveuibase.R

/**
 * The screen shown while sharing: turn the microphone on or off, go to the home screen, or stop.
 */
class ScreenShareDialog : DialogFragment() {
    private var listener: ScreenShareListener? = null
    private var audioOn = false
    /**
     * Null until onCreateDialog runs, so an update before then only stores audioOn, which takes
     * effect when the dialog is built.
     */
    private var audioView: TextView? = null

    fun setScreenShareListener(listener: ScreenShareListener) {
        this.listener = listener
    }

    /**
     * The microphone state to show when the dialog opens.
     */
    fun setAudioOn(on: Boolean) {
        audioOn = on
    }

    fun updateScreenShareAudioState(isMicOn: Boolean) {
        audioOn = isMicOn
        audioView?.setText(if (isMicOn) R.string.bjy_base_share_screen_audio_on else R.string.bjy_base_share_screen_audio_off)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // 16 dp in pixels: at density 2.0 this is 32 px on every side of each row.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        fun addItem(onClick: () -> Unit) = TextView(context).apply {
            setPadding(padding, padding, padding, padding)
            setOnClickListener { onClick() }
            content.addView(this)
        }
        audioView = addItem { if (audioOn) listener?.onScreenShareAudioOff() else listener?.onScreenShareAudioOn() }
        // addItem leaves the row's text blank, so this sets the first microphone text from the
        // stored state.
        updateScreenShareAudioState(audioOn)
        addItem { listener?.onScreenShareBackToHome() }.setText(R.string.base_screen_share_back_to_home)
        addItem { listener?.onScreenShareStop() }.setText(R.string.base_screen_share_stop)
        return AlertDialog.Builder(context)
            .setTitle(R.string.base_screen_share_running)
            .setView(content)
            .create()
    }

    interface ScreenShareListener {
        fun onScreenShareAudioOn()
        fun onScreenShareAudioOff()
        fun onScreenShareStop()
        fun onScreenShareBackToHome()
    }
}
