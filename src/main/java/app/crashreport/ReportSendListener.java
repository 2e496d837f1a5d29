/*
 * Completes a report's TaskSource once the transport reports the scheduling outcome: a failure
 * becomes the task's exception, and success makes the report entry the result. For reports flagged
 * at send time, it first starts a helper thread with the sender and a latch and blocks up to two
 * seconds for it.
 */
package app.crashreport;

import app.task.TaskRunnable;

import firebase.CrashlyticsWorker;
import firebase.ReportEntry;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import tasks.TaskSource;

import transport.ScheduleCallback;

public final class ReportSendListener implements ScheduleCallback {
    public final boolean awaitCompletion;
    public final TaskSource completionSource;
    public final ReportEntry report;
    public final ReportRateLimiter sender;

    public ReportSendListener(ReportRateLimiter reportRateLimiter, TaskSource taskSource, boolean awaitCompletion, ReportEntry reportEntry) {
        this.sender = reportRateLimiter;
        this.completionSource = taskSource;
        this.awaitCompletion = awaitCompletion;
        this.report = reportEntry;
    }

    @Override
    public final void onScheduled(Exception exception) {
        TaskSource taskSource = this.completionSource;
        if (exception != null) {
            taskSource.setException(exception);
            return;
        }
        if (this.awaitCompletion) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            new Thread(new TaskRunnable(8, this.sender, countDownLatch)).start();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            boolean interrupted = false;
            ExecutorService executorService = CrashlyticsWorker.executor;
            // Waits up to two seconds without giving up on interrupts, then restores the interrupt flag.
            try {
                long nanos = timeUnit.toNanos(2L);
                long deadline = System.nanoTime() + nanos;
                while (true) {
                    try {
                        countDownLatch.await(nanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        // The remaining time is recomputed from a fixed deadline, so repeated
                        // interrupts cannot stretch the total wait; once it is negative, await
                        // returns at once.
                        nanos = deadline - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // This runs whether or not the latch reached zero, because await's result is ignored; a
        // timeout still yields success.
        taskSource.setResult(this.report);
    }
}
