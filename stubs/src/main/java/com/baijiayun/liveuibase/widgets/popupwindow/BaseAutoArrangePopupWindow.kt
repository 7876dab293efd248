// Stand-in for the UI kit's auto-arranged popup (not served): the enabled entries of a menu laid out in
// rows of icon and text, shown beside an anchor.
package com.baijiayun.liveuibase.widgets.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.kt.dp
import java.lang.ref.WeakReference

abstract class BaseAutoArrangePopupWindow(val context: Context) : PopupWindow(context) {
    /**
     * The layout of the rows, under the key -1.
     */
    protected var viewDataHashMap = HashMap<Int, GroupViewData>()
    private var directionMode = 0
    private var resSets: Array<ResSet> = emptyArray()
    private val contentPadding = IntArray(4)
    private var showShadow = false
    private var lineTopMargin = 0
    private var limitView: WeakReference<View>? = null

    /**
     * Fills [viewDataHashMap]; called by [createView].
     */
    protected open fun initViewDataHashMap() {}

    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    /**
     * 1 for a pad, 2 for a phone: a phone shows the popup above its anchor whatever the direction.
     */
    fun setDirectionMode(mode: Int) {
        directionMode = mode
    }

    fun setResSets(sets: Array<ResSet>) {
        resSets = sets
    }

    /**
     * In dp.
     */
    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        contentPadding[0] = left
        contentPadding[1] = top
        contentPadding[2] = right
        contentPadding[3] = bottom
    }

    fun setShowShadow(show: Boolean) {
        showShadow = show
    }

    /**
     * In pixels, above each row.
     */
    fun setLineTopMargin(margin: Int) {
        lineTopMargin = margin
    }

    /**
     * The area the popup must stay inside.
     */
    fun initLimitView(limitView: WeakReference<View>) {
        this.limitView = limitView
    }

    /**
     * Lays out the enabled entries, itemCount to a row of the given width (dp).
     */
    fun createView() {
        initViewDataHashMap()
        val data = viewDataHashMap[-1] ?: return
        val itemWidth = data.lineWidth.dp / data.itemCount
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(contentPadding[0].dp, contentPadding[1].dp, contentPadding[2].dp, contentPadding[3].dp)
        }
        var row: LinearLayout? = null
        resSets.filter { it.isEnable }.forEachIndexed { index, set ->
            if (index % data.itemCount == 0) {
                row = LinearLayout(context).also {
                    root.addView(it, LinearLayout.LayoutParams(data.lineWidth.dp, data.lineHeight.dp).apply { topMargin = lineTopMargin })
                }
            }
            row?.addView(createItem(set, data), LinearLayout.LayoutParams(itemWidth, data.itemHeight.dp))
        }
        contentView = root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
        if (showShadow) elevation = 8f.dp
    }

    private val Float.dp get() = this * context.resources.displayMetrics.density

    private fun createItem(set: ResSet, data: GroupViewData): View {
        val item = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setOnClickListener { set.onClick() }
        }
        val iconArea = FrameLayout(context)
        iconArea.addView(ImageView(context).apply { setImageDrawable(set.icon) },
            FrameLayout.LayoutParams(24.dp, 24.dp, Gravity.CENTER))
        if (set.isShowDot && set.dotDrawable != null) {
            iconArea.addView(View(context).apply { background = set.dotDrawable },
                FrameLayout.LayoutParams(6.dp, 6.dp, Gravity.TOP or Gravity.END))
        }
        item.addView(iconArea, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, data.iconAreaHeight.dp))
        item.addView(TextView(context).apply {
            text = set.text
            gravity = Gravity.CENTER
            textSize = 12f
        })
        return item
    }

    open fun show(anchor: View) {
        showWithViewOfDirection(anchor, -1)
    }

    /**
     * -1 shows the popup to the left of the anchor, -2 above it; kept inside the limit view if any.
     */
    fun showWithViewOfDirection(anchor: View, direction: Int) {
        val content = contentView ?: return
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        var x: Int
        var y: Int
        if (direction == -2 || directionMode == 2) {
            x = location[0] + (anchor.width - content.measuredWidth) / 2
            y = location[1] - content.measuredHeight
        } else {
            x = location[0] - content.measuredWidth
            y = location[1]
        }
        limitView?.get()?.let { limit ->
            val bounds = IntArray(2)
            limit.getLocationInWindow(bounds)
            x = x.coerceIn(bounds[0], maxOf(bounds[0], bounds[0] + limit.width - content.measuredWidth))
            y = y.coerceIn(bounds[1], maxOf(bounds[1], bounds[1] + limit.height - content.measuredHeight))
        }
        showAtLocation(anchor, Gravity.TOP or Gravity.START, x, y)
    }

    /**
     * One menu entry; [onClick] runs when it is tapped. Only enabled entries are shown, and the dot
     * drawable marks the entry while [isShowDot].
     */
    class ResSet @JvmOverloads constructor(
        val icon: Drawable?,
        val text: String,
        val dotDrawable: Drawable? = null,
        val onClick: () -> Unit
    ) {
        var isEnable = true
        var isShowDot = false
    }

    /**
     * Sizes in dp: rows of lineWidth holding itemCount entries, each entry itemHeight tall with its
     * icon centred in the top iconAreaHeight, one row every lineHeight.
     */
    class GroupViewData(
        val context: Context,
        val lineWidth: Int,
        val itemHeight: Int,
        val iconAreaHeight: Int,
        val lineHeight: Int,
        val itemCount: Int
    )
}
