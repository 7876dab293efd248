// Stand-in for the SDK utilities' Kotlin helpers (not served): dp to pixels.
package com.baijiayun.bjyutils.kt

import android.content.res.Resources

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
