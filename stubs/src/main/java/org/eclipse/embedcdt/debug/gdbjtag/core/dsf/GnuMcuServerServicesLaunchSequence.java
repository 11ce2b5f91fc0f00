/* Stand-in (stubs/) for Embedded CDT's server services sequence: starts the GDB server backend. */
package org.eclipse.embedcdt.debug.gdbjtag.core.dsf;

import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.Configuration;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.dsf.GdbServerBackend;

public class GnuMcuServerServicesLaunchSequence extends Sequence {
	private final DsfSession fSession;
	private final GdbLaunch fLaunch;

	public GnuMcuServerServicesLaunchSequence(DsfSession session, GdbLaunch launch, IProgressMonitor progressMonitor) {
		super(progressMonitor);
		fSession = session;
		fLaunch = launch;
	}

	/** Starts the server backend into the session, when the configuration starts a server. */
	@Override
	protected void executeSteps() throws CoreException {
		if (Configuration.getDoStartGdbServer(fLaunch.getLaunchConfiguration())) {
			fSession.registerService(new GdbServerBackend(fLaunch));
		}
	}
}
