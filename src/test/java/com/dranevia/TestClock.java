/*
 * A JUnit rule that, for the whole of each test, routes RxJava's computation scheduler to one
 * TestScheduler. Timed operators on that scheduler then move only when the test calls
 * advanceTimeBy.
 */
package com.dranevia;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** A test clock that runs RxJava's computation scheduler while each test runs; the plugins are reset after. */
public class TestClock implements TestRule {
    private final TestScheduler scheduler = new TestScheduler();

    public void advanceTimeBy(long delayTime, TimeUnit unit) {
        scheduler.advanceTimeBy(delayTime, unit);
    }

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // The handler ignores the default scheduler it is given. reset() in finally clears
                // every plugin hook even when the test fails, so later code gets the normal
                // schedulers back.
                RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
                try {
                    base.evaluate();
                } finally {
                    RxJavaPlugins.reset();
                }
            }
        };
    }
}
