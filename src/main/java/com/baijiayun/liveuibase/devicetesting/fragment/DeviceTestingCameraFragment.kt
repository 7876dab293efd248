/*
 * Runs the camera step of a device check. It binds a camera preview to the TextureView, lets the
 * user flip between cameras "0" and "1" through a small drop-down, and asks whether the picture
 * can be seen. The answer buttons and the description appear two seconds after setup. A yes
 * records a passing camera result and moves the activity-scoped view model to the speaker step. A
 * no opens a confirmation dialog, and only that dialog's negative choice records a failure and
 * advances. If the preview manager reports an error, the screen switches to a failure state. The
 * preview follows the fragment's resume and pause, and the reveal timer ends with the view.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import com.baijiayun.liveuibase.utils.CameraPreviewManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class DeviceTestingCameraFragment : Fragment() {

    /**
     * Shared with any other fragment of the same activity, because it is fetched from the
     * activity's ViewModelProvider. It is assigned in onViewCreated, so reading it before then
     * throws.
     */
    lateinit var viewModel: DeviceTestingViewModel
    private lateinit var textureView: TextureView
    /**
     * Holds the two-second reveal subscription. It is disposed before it is re-armed and again in
     * onDestroyView.
     */
    private var disposableOfTime: Disposable? = null
    /**
     * Obtained from getInstance on first access, so the manager is not fetched until initView or a
     * lifecycle callback needs it.
     */
    private val cameraPreviewManager: CameraPreviewManager by lazy { CameraPreviewManager.getInstance() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bjy_base_fragment_device_testing_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to requireActivity rather than this fragment is what lets the test step and
        // results reach the activity's other screens.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceTestingViewModel::class.java)
        textureView = requireView().findViewById(R.id.bjy_base_fragment_device_testing_camera_preview)
        initView()
    }

    private fun initView() {
        // Tapping the current camera label toggles the drop-down. The visibility of the "another"
        // label is the only record of whether the drop-down is open.
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current).setOnClickListener {
            // GONE means the drop-down is closed, so this branch opens it by highlighting the
            // container and label and revealing the alternative.
            if (requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_another).visibility == View.GONE) {
                requireView().findViewById<ConstraintLayout>(R.id.bjy_base_fragment_device_testing_camera_name_container).background = ContextCompat.getDrawable(requireContext(), R.drawable.bjy_base_bg_device_testing_camera_select)
                requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current).background = ContextCompat.getDrawable(requireContext(), R.drawable.bjy_base_bg_device_testing_fragment_select_tv_selected)
                requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_drop_down_iv).setImageResource(R.drawable.bjy_base_icon_loading_device_check_pass)
                requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_another).visibility = View.VISIBLE
            } else {
                // Closing restores the white container, the drop-down icon and the normal label
                // background.
                requireView().findViewById<ConstraintLayout>(R.id.bjy_base_fragment_device_testing_camera_name_container).setBackgroundColor(Color.WHITE)
                requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_drop_down_iv).setImageResource(R.drawable.biy_base_device_testing_icon_drop_down)
                requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current).background = ContextCompat.getDrawable(requireContext(), R.drawable.bjy_base_bg_device_testing_fragment_select_tv_normal)
                requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_another).visibility = View.GONE
            }
        }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_another).setOnClickListener {
            // Any id other than "0", not only "1", maps to "0". For example, current "0" gives
            // "1", and current "1" gives "0".
            val cameraId: String = if (cameraPreviewManager.getCameraId() == "0") "1" else "0"
            // Id "0" is labelled as the back camera and every other id as the front camera. The
            // alternative label always shows the opposite of the current one.
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current).text = if (cameraId == "0") getText(R.string.bjy_base_device_testing_camera_back) else getText(R.string.bjy_base_device_testing_camera_front)
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_another).text = if (cameraId == "0") getText(R.string.bjy_base_device_testing_camera_front) else getText(R.string.bjy_base_device_testing_camera_back)
            // These lines close the drop-down the same way the toggle's else branch does, and the
            // labels are updated before the camera is switched.
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_another).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.bjy_base_fragment_device_testing_camera_name_container).setBackgroundColor(Color.WHITE)
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_drop_down_iv).setImageResource(R.drawable.biy_base_device_testing_icon_drop_down)
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current).background = ContextCompat.getDrawable(requireContext(), R.drawable.bjy_base_bg_device_testing_fragment_select_tv_normal)
            cameraPreviewManager.switchCamera(cameraId)
        }
        // All three are hidden until the timer fires, but they stay in the layout because
        // INVISIBLE keeps their space.
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_description_tv).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_positive_btn).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_negative_btn).visibility = View.INVISIBLE
        // This listener asks for confirmation before recording a failure. showCameraError later
        // replaces it with a direct one.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_negative_btn).setOnClickListener {
            DeviceTestingDialogFragment().let { dialogFragment ->
                dialogFragment.setTitle(getString(R.string.bjy_base_device_testing_camera_no_look_as_question))
                dialogFragment.setContent(getString(R.string.bjy_base_device_testing_camera_confirm_question))
                dialogFragment.setNegativeButtonText(getString(R.string.bjy_base_device_testing_camera_no_look))
                dialogFragment.setPositiveButtonText(getString(R.string.bjy_base_device_testing_camera_can_look))
                dialogFragment.setButtonClickedListener(object : DeviceTestingDialogFragment.OnButtonClickedListener {
                    // Only this choice records the camera as failed and advances to the speaker
                    // step.
                    override fun onNegative() {
                        dialogFragment.dismissAllowingStateLoss()
                        viewModel.setCameraResult(false)
                        viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker)
                    }

                    // Confirming that the picture can be seen only closes the dialog, leaving the
                    // user on the camera step to answer with the positive button.
                    override fun onPositive() {
                        dialogFragment.dismissAllowingStateLoss()
                    }
                })
                dialogFragment.show(requireActivity().supportFragmentManager, "camera")
            }
        }
        // A positive answer records success and advances immediately, with no confirmation.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_positive_btn).setOnClickListener {
            viewModel.setCameraResult(true)
            viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker)
        }
        // Disposing any earlier timer first keeps a repeated initView from leaving two reveal
        // subscriptions running.
        RxUtils.dispose(disposableOfTime)
        // Show the description and the answer buttons after two seconds
        disposableOfTime = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // observeOn moves this callback to the main thread, which the view changes
                    // require. It only changes visibility, so after an error it leaves the
                    // restyled buttons and the not-found text in place.
                    requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_description_tv).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_positive_btn).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_negative_btn).visibility = View.VISIBLE
                }
        // A null activity or one that is not an AppCompatActivity fails the check, so no preview
        // is bound and no error listener is set.
        activity.let {
            if (it is AppCompatActivity) {
                cameraPreviewManager.bindActivity(it, textureView)
                cameraPreviewManager.setErrorListener {
                    showCameraError()
                }
            }
        }
    }

    /**
     * Switches the screen to a failure state. The negative button is restyled and gets a listener
     * that records failure and advances in one tap, without the dialog. The positive button is
     * disabled. The description is shown at once with the not-found message in the failure colour.
     * Disabling the current camera label stops the drop-down from opening, so no camera switch can
     * be attempted.
     */
    private fun showCameraError() {
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_not_connect).visibility = View.VISIBLE
        val negativeButton = requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_negative_btn)
        negativeButton.background = ContextCompat.getDrawable(negativeButton.context, R.drawable.bjy_base_fragment_device_testing_positive_button)
        negativeButton.isEnabled = true
        negativeButton.setTextColor(ContextCompat.getColor(negativeButton.context, R.color.base_white))
        negativeButton.setOnClickListener {
            viewModel.setCameraResult(false)
            viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker)
        }
        val positiveButton = requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_positive_btn)
        positiveButton.background = ContextCompat.getDrawable(positiveButton.context, R.drawable.bjy_base_fragment_device_testing_positive_button)
        positiveButton.isEnabled = false
        positiveButton.setTextColor(ContextCompat.getColor(positiveButton.context, R.color.bjy_base_window_loading_tip_text_color))
        val tvDescription = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_description_tv)
        tvDescription.visibility = View.VISIBLE
        tvDescription.text = getText(R.string.bjy_base_device_testing_camera_not_found)
        tvDescription.setTextColor(ContextCompat.getColor(tvDescription.context, R.color.bjy_base_window_loading_device_check_failed_text_color))
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current).isEnabled = false
    }


    /**
     * Paired with pause in onPause, so the preview runs only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        cameraPreviewManager.resume()
    }

    override fun onPause() {
        // Camera is paused before the superclass call. A pending reveal still fires while paused,
        // and is cancelled only with the view.
        cameraPreviewManager.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The subscription touches requireView, so it is cancelled here together with the view it
        // updates.
        RxUtils.dispose(disposableOfTime)
        super.onDestroyView()
    }
}
