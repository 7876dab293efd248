/*
 * Backs IRouter with three EnumMaps: BehaviorSubjects per EventKey, PublishSubjects per EventCode,
 * and plain stored values per EventKey. Windows fetch a subject, emit with onNext and subscribe to
 * it. Every getter is synchronized, so two threads asking for a new key at once still get the same
 * subject.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Subjects are made on first use of their key. clear() drops them all with the stored values, so
 * old subscriptions stay on subjects nobody emits to any more and new ones start afresh.
 */
public class RouterImpl implements IRouter {
    private LiveRoom liveRoom;
    private Map<EventKey, BehaviorSubject<Object>> subjects = new EnumMap<>(EventKey.class);
    private Map<EventCode, Subject<Object>> publishSubjects = new EnumMap<>(EventCode.class);
    private Map<EventKey, Object> values = new EnumMap<>(EventKey.class);

    public RouterImpl(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public synchronized BehaviorSubject<Object> getSubjectByKey(EventKey key) {
        BehaviorSubject<Object> subject = subjects.get(key);
        if (subject == null) {
            // BehaviorSubject replays its latest item, so a window opened after an emission still
            // sees the last state.
            subject = BehaviorSubject.create();
            subjects.put(key, subject);
        }
        return subject;
    }

    @Override
    public synchronized Subject<Object> getPublishSubjectByKey(EventCode code) {
        Subject<Object> subject = publishSubjects.get(code);
        if (subject == null) {
            // PublishSubject replays nothing, so an event sent before a subscriber attaches never
            // reaches it.
            subject = PublishSubject.create();
            publishSubjects.put(code, subject);
        }
        return subject;
    }

    /**
     * The set stored under the key, or null when none is stored.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> Set<T> getSetByKey(EventKey key, Class<T> type) {
        Object value = values.get(key);
        // The cast is unchecked and type is not used, so elements are never checked; a wrong
        // element type fails only when an element is read.
        return value instanceof Set ? (Set<T>) value : null;
    }

    @Override
    public synchronized void setObjectByKey(EventKey key, Object value) {
        // Overwrites any earlier value under the key; getSetByKey and getValueByKey read from this
        // same map.
        values.put(key, value);
    }

    /**
     * The value stored under the key when it is of the given type, else null.
     */
    @Override
    public synchronized <T> T getValueByKey(EventKey key, Class<T> type) {
        Object value = values.get(key);
        // isInstance is false for null, so a missing key and a value of another type both give
        // null; for example, a stored Integer read with String.class gives null.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    @Override
    public synchronized void clear() {
        subjects = new EnumMap<>(EventKey.class);
        publishSubjects = new EnumMap<>(EventCode.class);
        values = new EnumMap<>(EventKey.class);
    }

    /**
     * Leaves the room and drops every subject; a second call finds nothing more to do.
     */
    @Override
    public void release() {
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }
        clear();
    }
}
