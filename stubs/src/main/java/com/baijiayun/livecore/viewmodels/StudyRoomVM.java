// Stand-in for the live SDK's study room view model (not served): whether the room is a study room, and its events.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class StudyRoomVM {
    private final LiveRoom liveRoom;
    private final PublishSubject<StudyRoomNote> studyRoomNote = PublishSubject.create();
    private final PublishSubject<StudyRoomLayout> studyRoomSwitch = PublishSubject.create();
    private final PublishSubject<ReEnterInfo> reEnterInfo = PublishSubject.create();
    private final PublishSubject<Boolean> tutorClose = PublishSubject.create();
    private boolean fromTutorOutside;

    public StudyRoomVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public boolean isStudyRoom() {
        return liveRoom.getLoopbackRoom().studyRoom;
    }

    public boolean isFromTutorOutside() {
        return fromTutorOutside;
    }

    /**
     * The room's note when subscribed, if it has one, then each note the room sends.
     */
    public Observable<StudyRoomNote> getObservableOfStudyRoomNote() {
        return Observable.defer(() -> {
            StudyRoomNote note = liveRoom.getLoopbackRoom().studyRoomNote;
            return note == null ? studyRoomNote : studyRoomNote.startWith(note);
        });
    }

    public Observable<StudyRoomLayout> getObservableOfStudyRoomSwitch() {
        return studyRoomSwitch;
    }

    public Observable<ReEnterInfo> getObservableOfReEnterInfo() {
        return reEnterInfo;
    }

    /**
     * The loopback room keeps no separate stage status for study rooms, so there is nothing to ask.
     */
    public void requestActiveUserStatus() {
    }

    public Observable<Boolean> getObservableOfTutorClose() {
        return tutorClose;
    }

    public static class StudyRoomNote {
        public String title;
        public String content;
    }

    public static class StudyRoomLayout {
        private final boolean galleryLayout;

        public StudyRoomLayout(boolean galleryLayout) {
            this.galleryLayout = galleryLayout;
        }

        public boolean isGalleryLayout() {
            return galleryLayout;
        }
    }

    public static class ReEnterInfo {
        public String code;
    }

    // ---- For the in-class panels: the tutor closing ----

    public void onTutorClose(boolean hasAssistant) {
        tutorClose.onNext(hasAssistant);
    }
}
