// Stand-in for the HMS task library com.huawei.hmf.tasks.TaskCompletionSource (com.huawei.hmf:tasks, not on Maven
// Central): the producer side of a task, completed once with a result or an exception.
package com.huawei.hmf.tasks;

public class TaskCompletionSource<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized void setResult(T value) {
        if (!complete) {
            complete = true;
            result = value;
        }
    }

    public synchronized void setException(Exception error) {
        if (!complete) {
            complete = true;
            exception = error;
        }
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
