// Stand-in for SVGAPlayer's animation view (not served): a plain image view.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain image view only: unlike SVGAPlayer's SVGAImageView, it reads no animation attributes and
 * plays nothing.
 */
public class SVGAImageView extends ImageView {
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
