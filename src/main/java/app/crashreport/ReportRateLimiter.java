/*
 * Sends crash reports through an event transport at highest priority and keeps a 0 to 100 level
 * that climbs while its single-worker queue stays full and falls otherwise. Reports sent within
 * two seconds of construction are flagged so that their listener waits for delivery before
 * completing.
 */
package app.crashreport;

import android.os.SystemClock;
import android.util.Log;

import app.geometry.RelateOperation;

import com.google.android.datatransport.Priority;

import crashmodel.CrashReport;

import firebase.ReportEntry;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import settings.AppSettings;

import tasks.TaskSource;

import transport.ScheduledEvent;

import util.EventTransport;

public final class ReportRateLimiter {
    public final double capacity;
    public final long creationTime;
    public final double delayThreshold;
    public final ThreadPoolExecutor executor;
    public final long intervalMs;
    public final EventTransport transport;
    public final RelateOperation relateOperation;
    public final int queueCapacity;
    public int level;
    public long lastUpdate;
    public final ArrayBlockingQueue queue;

    public ReportRateLimiter(EventTransport eventTransport, AppSettings settings, RelateOperation relateOperation) {
        double capacity = settings.capacity;
        double delayThreshold = settings.delayThreshold;
        long intervalMs = settings.intervalSeconds * 1000L;
        this.capacity = capacity;
        this.delayThreshold = delayThreshold;
        this.intervalMs = intervalMs;
        this.transport = eventTransport;
        this.relateOperation = relateOperation;
        this.creationTime = SystemClock.elapsedRealtime();
        // The capacity setting is truncated to give the queue size, so it must be at least 1; 0.9
        // becomes 0 and ArrayBlockingQueue rejects it.
        this.queueCapacity = (int) this.capacity;
        this.queue = new ArrayBlockingQueue(this.queueCapacity);
        // With one core and one max thread, queued work runs in order, and a full queue is what
        // computeLevel reads as backlog.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.queue);
        this.level = 0;
        this.lastUpdate = 0L;
    }

    // Raises the level while the queue is full and lowers it otherwise, one step per elapsed interval.
    public final int computeLevel() {
        if (this.lastUpdate == 0L) {
            this.lastUpdate = System.currentTimeMillis();
        }
        // intervalSeconds must be nonzero or this division throws. Example: with a 60000 ms
        // interval and 150000 ms since lastUpdate, steps is 2; partial intervals carry over
        // because lastUpdate moves only when the level changes.
        int steps = (int) ((System.currentTimeMillis() - this.lastUpdate) / this.intervalMs);
        int newLevel;
        if (this.queue.size() == this.queueCapacity) {
            newLevel = Math.min(100, this.level + steps);
        } else {
            newLevel = Math.max(0, this.level - steps);
        }
        if (this.level != newLevel) {
            this.level = newLevel;
            this.lastUpdate = System.currentTimeMillis();
        }
        return newLevel;
    }

    public final void sendReport(ReportEntry reportEntry, TaskSource taskSource) {
        String message = "Sending report through Google DataTransport: " + reportEntry.reportId;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
        // elapsedRealtime is used on both sides, so wall-clock changes cannot affect the
        // two-second window.
        boolean awaitCompletion = SystemClock.elapsedRealtime() - this.creationTime < 2000L;
        CrashReport report = reportEntry.report;
        ScheduledEvent event = new ScheduledEvent(report, Priority.HIGHEST, null);
        ReportSendListener listener = new ReportSendListener(this, taskSource, awaitCompletion, reportEntry);
        this.transport.schedule(event, listener);
    }
}
