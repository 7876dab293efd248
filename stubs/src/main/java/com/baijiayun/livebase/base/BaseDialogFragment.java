// Stand-in for the live SDK's dialog fragment base (not served).
package com.baijiayun.livebase.base;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
