// Stand-in for the material dialog library's button names (not served).
package com.baijia.bjydialog;

public enum DialogAction {POSITIVE}
