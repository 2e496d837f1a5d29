package tasks;

/** Receives a finished task's result. */
public interface TaskListener {
    void accept(Object result);
}
