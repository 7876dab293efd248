// Stand-in for the UI kit's error view model (not served): what the error screen says and how its button
// handles the error.
package com.baijiayun.liveuibase.ascamera.error;

import androidx.lifecycle.ViewModel;

public class ErrorViewModel extends ViewModel {
    private ErrorFragment.ErrorType type;
    private String content;
    private String buttonText;

    /**
     * The screen then uses its own text for the type.
     */
    public void init(ErrorFragment.ErrorType type) {
        init(type, null, null);
    }

    public void init(ErrorFragment.ErrorType type, String content, String buttonText) {
        this.type = type;
        this.content = content;
        this.buttonText = buttonText;
    }

    public ErrorFragment.ErrorType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }
}
