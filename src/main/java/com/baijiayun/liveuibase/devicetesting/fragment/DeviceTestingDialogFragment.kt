/*
 * A full-screen dialog with a title, a message and two buttons, whose texts and click callbacks
 * come from setters called before it is shown. The setters only store values, and onViewCreated
 * copies them into the binding. Calling a setter after the view exists therefore does not change
 * what is displayed. Button taps go to the listener, which is expected to dismiss the dialog,
 * while a tap on the background dismisses it without notifying anyone.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentDeviceTestingQuitBinding

class DeviceTestingDialogFragment : BaseDialogFragment2<BjyBaseFragmentDeviceTestingQuitBinding>() {

    private var mTitle: String? = null
    private var mContent: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    /**
     * While this is null, taps on either button do nothing.
     */
    private var onButtonClickedListener: OnButtonClickedListener? = null

    override fun initViewBinding(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): BjyBaseFragmentDeviceTestingQuitBinding {
        return BjyBaseFragmentDeviceTestingQuitBinding.inflate(inflater, container, false)
    }

    /**
     * Stretches the base window parameters to fill the screen, anchored at the bottom-end corner.
     * If the base returns null, null is passed through unchanged.
     */
    override fun generateWindowParams(): WindowManager.LayoutParams? {
        return super.generateWindowParams()?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.END or Gravity.BOTTOM
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            bjyBaseDeviceTestingDialogTitleTv.text = mTitle
            bjyBaseDeviceTestingDialogContentTv.text = mContent
            bjyBaseDeviceTestingDialogPositiveBtn.text = positiveText
            bjyBaseDeviceTestingDialogNegativeBtn.text = negativeText
            bjyBaseDeviceTestingDialogPositiveBtn.setOnClickListener { onButtonClickedListener?.onPositive() }
            bjyBaseDeviceTestingDialogNegativeBtn.setOnClickListener { onButtonClickedListener?.onNegative() }
            // Dismissing from the background calls neither onPositive nor onNegative.
            bjyBaseDeviceTestingDialogBackground.setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    fun setTitle(title: String) {
        mTitle = title
    }

    fun setContent(content: String) {
        mContent = content
    }

    fun setPositiveButtonText(text: String) {
        positiveText = text
    }

    fun setNegativeButtonText(text: String) {
        negativeText = text
    }

    fun setButtonClickedListener(listener: OnButtonClickedListener) {
        onButtonClickedListener = listener
    }

    /**
     * Neither callback dismisses the dialog by itself, so each implementation has to call dismiss,
     * as the camera fragment's listener does.
     */
    interface OnButtonClickedListener {
        fun onPositive()
        fun onNegative()
    }
}
