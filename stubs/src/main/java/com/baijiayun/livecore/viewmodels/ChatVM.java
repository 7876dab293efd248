// Stand-in for the live SDK's chat view model (not served): messages go through the loopback room to everyone.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class ChatVM {
    private final LiveRoom liveRoom;
    private final PublishSubject<IMessageModel> receiveMessage = PublishSubject.create();
    private final BehaviorSubject<Boolean> selfChatForbid = BehaviorSubject.createDefault(false);

    public ChatVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void sendMessage(String content) {
        IUserModel from = liveRoom.getCurrentUser();
        liveRoom.getLoopbackRoom().sendMessage(new IMessageModel() {
            @Override
            public String getContent() {
                return content;
            }

            @Override
            public IUserModel getFrom() {
                return from;
            }
        });
    }

    public Observable<IMessageModel> getObservableOfReceiveMessage() {
        return receiveMessage;
    }

    public void onReceiveMessage(IMessageModel message) {
        receiveMessage.onNext(message);
    }

    public Observable<Boolean> getObservableOfIsSelfChatForbid() {
        return selfChatForbid;
    }
}
