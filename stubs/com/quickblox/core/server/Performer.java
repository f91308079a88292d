// Stand-in for the QuickBlox SDK's request performer: runs the work at once, in-process, and posts
// the callback to the main looper.
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class Performer<T> {

    public interface Task<T> {
        T run() throws QBResponseException;
    }

    private final Task<T> task;

    public Performer(Task<T> task) {
        this.task = task;
    }

    public void performAsync(final QBEntityCallback<T> callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            final T result = task.run();
            if (callback != null) {
                mainHandler.post(() -> callback.onSuccess(result, new Bundle()));
            }
        } catch (final QBResponseException e) {
            if (callback != null) {
                mainHandler.post(() -> callback.onError(e));
            }
        }
    }
}
