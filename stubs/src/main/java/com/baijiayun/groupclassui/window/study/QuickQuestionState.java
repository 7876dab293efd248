// Stand-in for the small-group kit's quick question state (not served).
package com.baijiayun.groupclassui.window.study;

public enum QuickQuestionState {Waiting, Replyed}
