/*
 * The error screen reads the tech-support flag and advice here, then asks its host to re-enter,
 * reconnect or dismiss it; showError hands the host an error that may be null.
 */
package com.baijiayun.liveuibase.ascamera

import com.baijiayun.livebase.context.LPError

/**
 * What the phone-as-camera screen offers its error screen.
 */
interface AsCameraListener {
    fun getShowTechSupport(): Boolean

    fun setShowTechSupport(showTechSupport: Boolean)

    /**
     * The partner's own advice for errors, or null.
     */
    fun getErrorSuggestion(): String?

    /**
     * A new entry by the same link when isReEnter, else a reconnect of the same room.
     */
    fun reEnterRoom(checkUnique: Boolean, isReEnter: Boolean)

    fun isReconnect(): Boolean

    fun dismissErrorDlg()

    fun showError(lpError: LPError?)
}
