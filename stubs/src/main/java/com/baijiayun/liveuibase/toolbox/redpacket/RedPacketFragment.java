// Stand-in for the UI kit's red packet dialog (not served): a red packet to grab.
package com.baijiayun.liveuibase.toolbox.redpacket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.baijiayun.livecore.models.LPRedPacketModel;

public class RedPacketFragment extends DialogFragment {
    private RedPacketPresenter presenter;

    public static RedPacketFragment newInstance(LPRedPacketModel redPacket) {
        return new RedPacketFragment();
    }

    public void setPresenter(RedPacketPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button rob = new Button(requireContext());
        rob.setText("抢红包");
        rob.setOnClickListener(v -> presenter.rob());
        return rob;
    }
}
