/* Stand-in (stubs/) for CDT DSF's Query: a request run on an executor whose result get() waits for. */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.CoreException;

public abstract class Query<V> implements Runnable {
	private final CompletableFuture<V> fResult = new CompletableFuture<>();

	protected abstract void execute(DataRequestMonitor<V> rm);

	@Override
	public void run() {
		execute(new DataRequestMonitor<V>(ImmediateExecutor.getInstance()) {
			@Override
			protected void handleCompleted() {
				if (isCanceled()) {
					fResult.cancel(false);
				} else if (getStatus().isOK()) {
					fResult.complete(getData());
				} else {
					fResult.completeExceptionally(new CoreException(getStatus()));
				}
			}
		});
	}

	/**
	 * Waits for the result: ExecutionException for an error status, CancellationException when the
	 * request was cancelled.
	 */
	public V get() throws InterruptedException, ExecutionException {
		return fResult.get();
	}
}
