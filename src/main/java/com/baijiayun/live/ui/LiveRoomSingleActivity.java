package com.baijiayun.live.ui;

/**
 * The live room of the one-to-one template.
 */
public class LiveRoomSingleActivity extends LiveRoomBaseActivity {
}
