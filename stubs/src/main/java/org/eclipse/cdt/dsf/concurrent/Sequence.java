/* Stand-in (stubs/) for CDT DSF's Sequence: steps run on an executor, cancelled by a progress monitor. */
package org.eclipse.cdt.dsf.concurrent;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class Sequence extends Query<Object> {
	private final IProgressMonitor fProgressMonitor;

	protected Sequence(IProgressMonitor progressMonitor) {
		fProgressMonitor = progressMonitor;
	}

	protected abstract void executeSteps() throws CoreException;

	@Override
	protected void execute(DataRequestMonitor<Object> rm) {
		if (fProgressMonitor.isCanceled()) {
			rm.cancel();
		} else {
			try {
				executeSteps();
			} catch (CoreException e) {
				rm.setStatus(e.getStatus());
			}
		}
		rm.done();
	}
}
