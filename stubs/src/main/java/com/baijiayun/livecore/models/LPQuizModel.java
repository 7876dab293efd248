// Stand-in for the live SDK's quiz (not served): the web server gives a new quiz its id.
package com.baijiayun.livecore.models;

public class LPQuizModel {
    public long id;
}
