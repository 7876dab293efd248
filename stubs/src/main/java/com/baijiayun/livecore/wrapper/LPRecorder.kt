// Stand-in for the live SDK's recorder under the name the phone-as-camera screen imports (not served):
// the same recorder as the room's com.baijiayun.livecore.context.LPRecorder.
package com.baijiayun.livecore.wrapper

typealias LPRecorder = com.baijiayun.livecore.context.LPRecorder
