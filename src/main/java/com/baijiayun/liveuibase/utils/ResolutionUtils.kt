/*
 * Turns the room's resolution types into display names. getResolutionList maps each entry through
 * getDefinitionString, so its result has the same length and order as the room's list, and it is
 * empty when that list is.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R

/**
 * The name a camera definition is shown with.
 */
fun Context.getDefinitionString(definition: LPConstants.LPResolutionType): String = getString(
    when (definition) {
        LPConstants.LPResolutionType.LOW -> R.string.ascamera_definition_low
        LPConstants.LPResolutionType.HIGH -> R.string.ascamera_definition_high
    }
)

/**
 * The names of the definitions the room allows, in the room's order.
 */
fun Context.getResolutionList(liveRoom: LiveRoom): List<String> = liveRoom.resolutionList.map { getDefinitionString(it) }
