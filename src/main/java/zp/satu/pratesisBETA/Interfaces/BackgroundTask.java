/*
 * Callback contract through which an implementer receives a task's result as one String.
 */
package zp.satu.pratesisBETA.Interfaces;

public interface BackgroundTask {

    void onTaskFinish(String output);
}
