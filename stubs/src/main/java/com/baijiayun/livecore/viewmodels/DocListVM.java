// Stand-in for the live SDK's document list view model (not served): the students allowed to turn courseware pages.
package com.baijiayun.livecore.viewmodels;

import java.util.List;

import io.reactivex.subjects.BehaviorSubject;

public interface DocListVM {
    BehaviorSubject<List<String>> getPublishSubjectOfStudentPPTAuth();
}
