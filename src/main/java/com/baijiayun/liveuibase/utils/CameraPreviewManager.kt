/*
 * A single process-wide camera preview that screens share through getInstance, so each binding
 * first closes whatever the previous screen left open. open() is the one path to the camera: it
 * closes the old camera and asks CameraManager to open the chosen id. On success, startPreview
 * sends a repeating preview request to a Surface over the view's SurfaceTexture. Every camera
 * callback runs on the bound activity's main thread and checks that it still belongs to the
 * current attempt, so a late callback closes its own camera instead of taking over.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.view.Surface
import android.view.TextureView
import androidx.appcompat.app.AppCompatActivity

/**
 * One shared camera preview on a TextureView. A screen binds its activity and view, resume() opens
 * the chosen camera ("0" back, "1" front) and shows its picture, pause() closes it. Any failure to
 * open or keep the camera closes it and calls the error listener.
 */
class CameraPreviewManager private constructor() {

    private var activity: AppCompatActivity? = null
    private var textureView: TextureView? = null
    private var handler: Handler? = null
    private var cameraId = FRONT_CAMERA_ID
    private var errorListener: (() -> Unit)? = null
    private var resumed = false
    /**
     * The callback of the open request in flight. close() clears it, which marks any pending
     * request as stale.
     */
    private var opening: CameraDevice.StateCallback? = null
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var previewSurface: Surface? = null

    fun getCameraId(): String = cameraId

    /**
     * A new binding starts on the front camera. The camera opens on resume() once the view's
     * surface exists, or as soon as it appears.
     */
    fun bindActivity(activity: AppCompatActivity, textureView: TextureView) {
        // Drops the camera of any earlier binding before taking the new view.
        close()
        this.activity = activity
        this.textureView = textureView
        handler = Handler(activity.mainLooper)
        cameraId = FRONT_CAMERA_ID
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Opens only while resumed; otherwise resume() opens the camera when it is called.
                if (resumed) {
                    open()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets the view release its SurfaceTexture. The Surface built on it
                // is released in close().
                close()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    fun setErrorListener(listener: () -> Unit) {
        errorListener = listener
    }

    /**
     * The id is stored even while paused, so the next resume() opens that camera. While resumed it
     * reopens at once, because open() closes the current camera first.
     */
    fun switchCamera(cameraId: String) {
        this.cameraId = cameraId
        if (resumed) {
            open()
        }
    }

    fun resume() {
        resumed = true
        open()
    }

    fun pause() {
        resumed = false
        close()
    }

    private fun open() {
        close()
        // Without an activity or an available surface, nothing opens and no error is reported. The
        // surface listener retries when the texture appears.
        val activity = activity ?: return
        val texture = textureView?.surfaceTexture ?: return
        val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val callback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                // A callback that is no longer current belongs to an attempt that close() or a
                // newer open() abandoned, so the camera it got is closed right away.
                if (opening !== this) {
                    camera.close()
                    return
                }
                opening = null
                cameraDevice = camera
                startPreview(camera, texture)
            }

            override fun onDisconnected(camera: CameraDevice) {
                lost(this, camera)
            }

            override fun onError(camera: CameraDevice, error: Int) {
                lost(this, camera)
            }
        }
        opening = callback
        try {
            cameraManager.openCamera(cameraId, callback, handler)
        } catch (e: CameraAccessException) {
            fail()
        } catch (e: SecurityException) {
            fail()
        } catch (e: IllegalArgumentException) {
            fail()
        }
    }

    private fun lost(callback: CameraDevice.StateCallback, camera: CameraDevice) {
        // Only the attempt in flight or the open camera reports an error; a stale camera is just
        // closed.
        if (opening === callback || cameraDevice === camera) {
            fail()
        }
        camera.close()
    }

    private fun startPreview(camera: CameraDevice, texture: SurfaceTexture) {
        val surface = Surface(texture)
        previewSurface = surface
        try {
            camera.createCaptureSession(listOf(surface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    // The session arrived after its camera was closed or replaced, so it is closed
                    // rather than stored.
                    if (cameraDevice !== camera) {
                        session.close()
                        return
                    }
                    captureSession = session
                    try {
                        val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                        request.addTarget(surface)
                        // The preview request repeats until the session closes; no capture
                        // listener is needed.
                        session.setRepeatingRequest(request.build(), null, handler)
                    } catch (e: CameraAccessException) {
                        fail()
                    }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    if (cameraDevice === camera) {
                        fail()
                    }
                }
            }, handler)
        } catch (e: CameraAccessException) {
            fail()
        }
    }

    private fun fail() {
        // Closing first means a listener that calls resume() again starts from an idle manager.
        close()
        errorListener?.invoke()
    }

    private fun close() {
        opening = null
        // The session closes before its device, and the Surface it drew to is released last.
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        previewSurface?.release()
        previewSurface = null
    }

    /**
     * Binds a screen whose preview view comes later, with [openCamera].
     */
    fun bindActivity(activity: AppCompatActivity) {
        // Keeps the earlier textureView and cameraId; only openCamera sets a new view and resets
        // the camera to the front one.
        close()
        this.activity = activity
        handler = Handler(activity.mainLooper)
    }

    /**
     * Shows the front camera of the bound screen in the view, now or as soon as its surface exists.
     */
    fun openCamera(textureView: TextureView) {
        val activity = activity ?: return
        // Rebinding resets the camera to the front one and installs the surface listener before
        // resume() tries to open.
        bindActivity(activity, textureView)
        resume()
    }

    /**
     * Closes the camera and lets go of the screen and its view.
     */
    fun destroy() {
        // pause() closes the camera before the view and activity are released, so the singleton
        // holds no screen after this.
        pause()
        textureView?.surfaceTextureListener = null
        textureView = null
        activity = null
    }

    companion object {
        private const val FRONT_CAMERA_ID = "1"
        private val instance = CameraPreviewManager()

        @JvmStatic
        fun getInstance(): CameraPreviewManager = instance
    }
}
