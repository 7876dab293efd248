// Stand-in for the basic library's StringUtils (not served): the members the app calls.
package com.nj.baijiayun.basic.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
