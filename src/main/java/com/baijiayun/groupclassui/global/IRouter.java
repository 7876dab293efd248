/*
 * Declares the hub the room's windows share: the current room, a replaying stream per EventKey, a
 * non-replaying stream per EventCode, and a typed store of values. In RouterImpl, clear resets the
 * streams and values, and release also quits the room.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import java.util.Set;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * What the room's windows share: the room, one subject per event key (keeping its last value), one
 * subject per event code, and values stored under event keys.
 */
public interface IRouter {
    LiveRoom getLiveRoom();

    void setLiveRoom(LiveRoom liveRoom);

    BehaviorSubject<Object> getSubjectByKey(EventKey key);

    Subject<Object> getPublishSubjectByKey(EventCode code);

    <T> Set<T> getSetByKey(EventKey key, Class<T> type);

    void setObjectByKey(EventKey key, Object value);

    <T> T getValueByKey(EventKey key, Class<T> type);

    void clear();

    void release();
}
