// Stand-in for the RTC SDK's thread helpers (not served): a thread checker and an uninterruptible join.
package com.baijiayun;

public class ThreadUtils {

    /** Binds to the first thread that checks (after a detach) and rejects calls from any other. */
    public static class ThreadChecker {
        private Thread thread = Thread.currentThread();

        public synchronized void checkIsOnValidThread() {
            if (thread == null) {
                thread = Thread.currentThread();
            }
            if (Thread.currentThread() != thread) {
                throw new IllegalStateException("Wrong thread");
            }
        }

        public synchronized void detachThread() {
            thread = null;
        }
    }

    /** Waits up to timeoutMs for the thread to end, ignoring interrupts meanwhile; true if it ended. */
    public static boolean joinUninterruptibly(Thread thread, long timeoutMs) {
        long deadline = System.nanoTime() / 1000000L + timeoutMs;
        boolean wasInterrupted = false;
        long remaining = timeoutMs;
        while (remaining > 0) {
            try {
                thread.join(remaining);
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
                remaining = deadline - System.nanoTime() / 1000000L;
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }
}
