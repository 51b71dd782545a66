/*
 * Applies the owner's continuation to a finished task, failing the owner's result task on any
 * thrown exception, else forwarding the returned task's success, failure or cancellation to the
 * owner.
 */
package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

public final class ContinuationRunnable implements Runnable
{
	public final TaskContinuationImpl                    owner;
	public final Task                                    task;
	
	public ContinuationRunnable(TaskContinuationImpl owner, Task task)
	{
		super();
		this.owner = owner;
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		Task resultTask;
		try
		{
			resultTask = (Task) TaskContinuationImpl.getContinuation(owner).then(task);
		}
		catch (RuntimeExecutionException e)
		{
			// An Exception cause is unwrapped so the result task fails with the real error; any
			// other cause keeps the wrapper.
			if (e.getCause() instanceof Exception)
			{
				TaskContinuationImpl.getResultTask(owner).setException((Exception) e.getCause());
			}
			else
			{
				TaskContinuationImpl.getResultTask(owner).setException(e);
			}
			
			return;
		}
		catch (Exception e)
		{
			TaskContinuationImpl.getResultTask(owner).setException(e);
			return;
		}
		
		if (resultTask == null)
		{
			owner.onFailure(new NullPointerException("Continuation returned null"));
		}
		else
		{
			// Runnable::run runs each listener inline on the thread that completes resultTask.
			resultTask.addOnSuccessListener(Runnable::run, owner);
			resultTask.addOnFailureListener(Runnable::run, owner);
			resultTask.addOnCanceledListener(Runnable::run, owner);
		}
	}
	
}
