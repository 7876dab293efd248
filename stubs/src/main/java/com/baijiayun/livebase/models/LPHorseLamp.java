// Stand-in for the live SDK's marquee ("horse lamp") settings (not served): the fields the code reads.
package com.baijiayun.livebase.models;

import java.io.Serializable;

public class LPHorseLamp implements Serializable {
    public String value;
    public int type;
    public String displayMode;
    public int displayRollDuration;
    public int displayBlinkDuration;
    public String color;
    public String backgroundColor;
    public float opacity = 1f;
    public float backgroundOpacity;
    public int fontSize = 14;
    public int fontBold;
    public int count = 1;

    public LPHorseLamp() {
    }

    public LPHorseLamp(String value) {
        this.value = value;
    }
}
