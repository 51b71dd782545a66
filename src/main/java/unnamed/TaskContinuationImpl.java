/*
 * Sits at both ends of a continuation chain. onComplete receives the finished source task and
 * queues a ContinuationRunnable on the executor. onSuccess, onFailure and onCanceled settle
 * resultTask with the outcome of the task that the continuation returns. resultTask is built on
 * the token of this instance's own CancellationTokenSource, so cancelling that source also cancels
 * getTask(). The static accessors expose the continuation and the completion source to other code.
 */
package unnamed;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Chains a continuation that returns a Task: when the task it listens to completes, it runs the
 * continuation on its executor (see ContinuationRunnable), and the returned Task's outcome
 * settles getTask().
 */
public final class TaskContinuationImpl<TResult, TContinuationResult> implements OnCompleteListener<TResult>,
        OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener {
    private final Executor executor;
    private final Continuation<TResult, Task<TContinuationResult>> continuation;
    private final CancellationTokenSource cancellation = new CancellationTokenSource();
    /**
     * Bound to the token, so cancelling the source is enough to cancel the resulting task.
     */
    private final TaskCompletionSource<TContinuationResult> resultTask = new TaskCompletionSource<>(cancellation.getToken());

    public TaskContinuationImpl(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation) {
        this.executor = executor;
        this.continuation = continuation;
    }

    /**
     * Static accessors that take the instance, giving outside code the continuation and the
     * completion source.
     */
    public static Continuation getContinuation(TaskContinuationImpl owner) {
        return owner.continuation;
    }

    public static TaskCompletionSource getResultTask(TaskContinuationImpl owner) {
        return owner.resultTask;
    }

    public Task<TContinuationResult> getTask() {
        return resultTask.getTask();
    }

    @Override
    public void onComplete(Task<TResult> task) {
        // The continuation runs on the given executor, not on the thread that delivered the
        // completion.
        executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public void onSuccess(TContinuationResult result) {
        resultTask.setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        resultTask.setException(e);
    }

    @Override
    public void onCanceled() {
        // There is no direct cancel on resultTask; it is cancelled through the token it was built
        // with.
        cancellation.cancel();
    }
}
