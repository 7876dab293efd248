// Stand-in for the small-group kit's study question panel requests (not served).
package com.baijiayun.groupclassui.window.study;

public enum DisplayStudyQuestion {Quick_Question_Open, Question_Record_Open, Quick_Question_Close, Question_Record_Close}
