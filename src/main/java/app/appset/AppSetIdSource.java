/*
 * Supplies the app set ID through an asynchronous Play services Task.
 */
package app.appset;

import com.google.android.gms.tasks.Task;

public interface AppSetIdSource {
    Task getAppSetIdTask();
}
