/* Stand-in (stubs/) for CDT DSF's RequestMonitor: the status of an asynchronous request. */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RequestMonitor {
	private final Executor fExecutor;
	private IStatus fStatus = Status.OK_STATUS;
	private boolean fCanceled;

	public RequestMonitor(Executor executor) {
		fExecutor = executor;
	}

	public void setStatus(IStatus status) {
		fStatus = status;
	}

	public IStatus getStatus() {
		return fStatus;
	}

	public void cancel() {
		fCanceled = true;
	}

	public boolean isCanceled() {
		return fCanceled;
	}

	/** Marks the request done: handleCompleted runs on the monitor's executor. */
	public void done() {
		fExecutor.execute(this::handleCompleted);
	}

	protected void handleCompleted() {
	}
}
