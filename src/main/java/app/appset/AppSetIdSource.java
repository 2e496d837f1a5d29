package app.appset;

import tasks.TaskResult;

/**
 * Supplies the app set ID as an asynchronous task result.
 */
public interface AppSetIdSource {
    TaskResult getAppSetIdTask();
}
