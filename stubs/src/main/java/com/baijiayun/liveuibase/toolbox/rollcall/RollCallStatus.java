// Stand-in for the UI kit's roll call status (not served).
package com.baijiayun.liveuibase.toolbox.rollcall;

public enum RollCallStatus {None, Start, Going, CoolDown, End}
