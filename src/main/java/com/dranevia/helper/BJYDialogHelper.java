/*
 * Builds a new CommonMDDialog on the given activity; callers chain its setters and then show it.
 */
package com.dranevia.helper;

import android.app.Activity;

import com.dranevia.widget.dialog.CommonMDDialog;

public class BJYDialogHelper {
    public static CommonMDDialog buildMDDialog(Activity activity) {
        return new CommonMDDialog(activity);
    }
}
