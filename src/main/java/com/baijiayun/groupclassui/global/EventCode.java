/*
 * Each constant gets its own PublishSubject in RouterImpl, made on first request.
 */
package com.baijiayun.groupclassui.global;

/**
 * The router's one-shot events: each names a subject of {@link IRouter#getPublishSubjectByKey} that
 * keeps no last value.
 */
public enum EventCode {
    DismissEvaDialog, AttachVideo
}
