// Stand-in for the live SDK's assistant permissions (not served): the ones the code reads.
package com.baijiayun.livecore.models;

/**
 * Holds only the document-control permission, false unless set.
 */
public class LPAdminAuthModel {
    public boolean documentControl;
}
