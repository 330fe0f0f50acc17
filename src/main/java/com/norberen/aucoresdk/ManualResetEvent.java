/*
 * Gate that blocks waiters until set opens it; it stays open for all waiters until reset closes
 * it.
 */
package com.norberen.aucoresdk;

public final class ManualResetEvent {

    public ManualResetEvent(boolean initialState) {
        open = initialState;
    }

    public final void reset() {
        synchronized (this.monitor) {
            this.open = false;
        }
    }

    public final void set() {
        synchronized (this.monitor) {
            this.open = true;
            monitor.notifyAll();
        }
    }

    public final void waitOne() throws InterruptedException {
        synchronized (this.monitor) {
            // Looping absorbs spurious wakeups and a reset that lands before this thread resumes.
            while (!open) {
                monitor.wait();
            }
        }
    }

    public final boolean waitOne(long milliseconds) throws InterruptedException {
        synchronized (this.monitor) {
            if (open) {
                return true;
            }
            // Waits only once, so a spurious wakeup can return false early; 0 waits without limit.
            this.monitor.wait(milliseconds);
            return open;
        }
    }

    private final Object monitor = new Object();
    private volatile boolean open = false;
}
