package com.baijiayun.liveuibase.toolbox.screenshare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment

/**
 * Shown while the screen is shared: the microphone switch, stop, and back to the home screen.
 */
class ScreenShareDialog : DialogFragment() {
    private var listener: ScreenShareListener? = null
    private var audioOn = false
    private var audioButton: Button? = null

    fun setScreenShareListener(listener: ScreenShareListener) {
        this.listener = listener
    }

    fun setAudioOn(on: Boolean) {
        audioOn = on
        audioButton?.text = if (on) "关闭麦克风" else "打开麦克风"
    }

    fun updateScreenShareAudioState(on: Boolean) = setAudioOn(on)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            audioButton = Button(context).apply {
                setOnClickListener { if (audioOn) listener?.onScreenShareAudioOff() else listener?.onScreenShareAudioOn() }
            }
            addView(audioButton)
            addView(Button(context).apply {
                text = "结束共享"
                setOnClickListener { listener?.onScreenShareStop() }
            })
            addView(Button(context).apply {
                text = "回到桌面"
                setOnClickListener { listener?.onScreenShareBackToHome() }
            })
            setAudioOn(audioOn)
        }

    interface ScreenShareListener {
        fun onScreenShareAudioOn()
        fun onScreenShareAudioOff()
        fun onScreenShareStop()
        fun onScreenShareBackToHome()
    }
}
