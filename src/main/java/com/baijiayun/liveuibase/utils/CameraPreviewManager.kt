package com.baijiayun.liveuibase.utils

import android.app.Activity
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.TextureView

/**
 * The local camera's preview on a TextureView, outside any call. destroy() releases it, and the
 * next getInstance() gives a fresh manager.
 */
@Suppress("DEPRECATION")
class CameraPreviewManager private constructor() {
    private var activity: Activity? = null
    private var textureView: TextureView? = null
    private var camera: Camera? = null

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    fun openCamera(textureView: TextureView) {
        this.textureView = textureView
        if (textureView.isAvailable) {
            startPreview(textureView.surfaceTexture!!)
            return
        }
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = startPreview(surface)
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                pause()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    private fun startPreview(surface: SurfaceTexture) {
        if (camera != null || Camera.getNumberOfCameras() == 0) return
        camera = try {
            Camera.open(0).apply {
                setPreviewTexture(surface)
                startPreview()
            }
        } catch (e: Exception) {
            null
        }
    }

    fun pause() {
        camera?.run {
            stopPreview()
            release()
        }
        camera = null
    }

    fun resume() {
        textureView?.let { openCamera(it) }
    }

    fun destroy() {
        pause()
        activity = null
        textureView = null
        if (instance === this) instance = null
    }

    companion object {
        private var instance: CameraPreviewManager? = null

        @JvmStatic
        fun getInstance(): CameraPreviewManager = instance ?: CameraPreviewManager().also { instance = it }
    }
}
