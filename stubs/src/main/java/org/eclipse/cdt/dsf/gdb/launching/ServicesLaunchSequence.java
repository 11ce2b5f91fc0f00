/* Stand-in (stubs/) for CDT DSF-GDB's ServicesLaunchSequence: creates the GDB client services of a launch. */
package org.eclipse.cdt.dsf.gdb.launching;

import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.IRegisters;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IProgressMonitor;

public class ServicesLaunchSequence extends Sequence {
	private final DsfSession fSession;
	private final GdbLaunch fLaunch;

	public ServicesLaunchSequence(DsfSession session, GdbLaunch launch, IProgressMonitor progressMonitor) {
		super(progressMonitor);
		fSession = session;
		fLaunch = launch;
	}

	/** Puts the control and registers services from the launch's factory into the session. */
	@Override
	protected void executeSteps() {
		IDsfDebugServicesFactory factory = fLaunch.getServiceFactory();
		fSession.registerService(factory.createService(IGDBControl.class, fSession));
		fSession.registerService(factory.createService(IRegisters.class, fSession));
	}
}
