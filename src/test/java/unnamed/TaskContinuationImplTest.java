/*
 * Checks TaskContinuationImpl, a completion listener that runs a continuation returning a Task and
 * settles its own task from it. chain() attaches the listener to a task that has already
 * succeeded, with an inline executor, so the continuation runs at once. The tests cover a returned
 * success or failure, thrown exceptions, a null task and cancellation.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskContinuationImplTest {
    /** Chains the continuation after a task that succeeded with "in". */
    private static Task<String> chain(Continuation<String, Task<String>> continuation) {
        // Runnable::run runs the listener and the continuation on the calling thread, so the task
        // is settled when chain returns, except after a cancel.
        TaskContinuationImpl<String, String> owner = new TaskContinuationImpl<>(Runnable::run, continuation);
        Tasks.forResult("in").addOnCompleteListener(Runnable::run, owner);
        return owner.getTask();
    }

    @Test
    public void theReturnedTasksResultSettlesTheResult() {
        assertEquals("in!", chain(task -> Tasks.forResult(task.getResult() + "!")).getResult());
    }

    @Test
    public void theReturnedTasksFailureFailsTheResult() {
        IOException failure = new IOException("read");
        assertSame(failure, chain(task -> Tasks.forException(failure)).getException());
    }

    @Test
    public void aThrownFailureFailsTheResultUnwrapped() {
        // A RuntimeExecutionException wrapping an Exception unwraps to that cause. One wrapping an
        // Error is kept whole, and any other thrown exception passes through unchanged.
        IOException cause = new IOException("read");
        assertSame(cause, chain(task -> {
            throw new RuntimeExecutionException(cause);
        }).getException());
        RuntimeExecutionException wrapper = new RuntimeExecutionException(new Error("fatal"));
        assertSame(wrapper, chain(task -> {
            throw wrapper;
        }).getException());
        IllegalStateException thrown = new IllegalStateException("state");
        assertSame(thrown, chain(task -> {
            throw thrown;
        }).getException());
    }

    @Test
    public void aNullTaskFailsTheResult() {
        // A continuation that returns null instead of a task fails the result with a
        // NullPointerException.
        assertTrue(chain(task -> null).getException() instanceof NullPointerException);
    }

    @Test
    public void aCanceledTaskCancelsTheResult() {
        Task<String> result = chain(task -> Tasks.forCanceled());
        // The cancellation token hands the cancel on through the main thread.
        shadowOf(getMainLooper()).idle();
        assertTrue(result.isCanceled());
    }
}
