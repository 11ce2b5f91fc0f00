/* Stand-in (stubs/) for CDT DSF's RequestMonitorWithProgress: cancelled with its progress monitor. */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IProgressMonitor;

public class RequestMonitorWithProgress extends RequestMonitor {
	private final IProgressMonitor fProgressMonitor;

	public RequestMonitorWithProgress(Executor executor, IProgressMonitor progressMonitor) {
		super(executor);
		fProgressMonitor = progressMonitor;
	}

	@Override
	public boolean isCanceled() {
		return super.isCanceled() || fProgressMonitor.isCanceled();
	}
}
