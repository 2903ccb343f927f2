/*
 * A named task that, when executed, signals its scheduler with fixed arguments and returns -1.
 */
package tasks;

import concurrency.BaseTask;

public final class TimedTask extends BaseTask {
    public final Scheduler scheduler;

    public TimedTask(String name, Scheduler scheduler) {
        super(name, true);
        this.scheduler = scheduler;
    }

    @Override
    public final long execute() {
        scheduler.signal(false, 2, 0);
        return -1L;
    }
}
