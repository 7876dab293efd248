// Stand-in for the player UI SDK's play-rate entry (not served): a label and a rate.
package com.baijiayun.videoplayer.ui.bean;

public class Rate {
    public String rateDescription;
    public float rate;

    public Rate(String rateDescription, float rate) {
        this.rateDescription = rateDescription;
        this.rate = rate;
    }
}
