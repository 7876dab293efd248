/*
 * Serves as the AutoDispose scope: requestScope hands out one CompletableSubject, and destroy
 * completes it, ending every subscription bound to this view model at once.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.uber.autodispose.ScopeProvider;

import io.reactivex.CompletableSource;
import io.reactivex.subjects.CompletableSubject;

/**
 * Base of the live-core view models: holds the SDK context and is the AutoDispose scope of the
 * subscriptions bound with autoDisposable(this); destroy ends them.
 */
public class LPBaseViewModel implements ScopeProvider {
    private final LPSDKContext lpSDKContext;
    /**
     * Once completed, the subject stays completed, so a subscription bound after destroy ends
     * immediately.
     */
    private final CompletableSubject scope = CompletableSubject.create();

    public LPBaseViewModel(LPSDKContext lpSDKContext) {
        this.lpSDKContext = lpSDKContext;
    }

    public LPSDKContext getLPSDKContext() {
        return lpSDKContext;
    }

    @Override
    public CompletableSource requestScope() {
        return scope;
    }

    public void destroy() {
        scope.onComplete();
    }
}
