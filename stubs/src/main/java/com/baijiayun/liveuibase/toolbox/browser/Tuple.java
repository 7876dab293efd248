// Stand-in for the UI kit's pair of values (not served).
package com.baijiayun.liveuibase.toolbox.browser;

public class Tuple<A, B> {
}
