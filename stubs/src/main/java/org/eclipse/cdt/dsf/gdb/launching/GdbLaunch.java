/* Stand-in (stubs/) for CDT DSF-GDB's GdbLaunch: a launch with a DSF session and its service factory. */
package org.eclipse.cdt.dsf.gdb.launching;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.ISourceLocator;

public class GdbLaunch extends Launch {
	private IDsfDebugServicesFactory fServiceFactory;
	private DsfSession fSession;

	public GdbLaunch(ILaunchConfiguration configuration, String mode, ISourceLocator locator) {
		super(configuration, mode, locator);
	}

	public void setServiceFactory(IDsfDebugServicesFactory factory) {
		fServiceFactory = factory;
	}

	public IDsfDebugServicesFactory getServiceFactory() {
		return fServiceFactory;
	}

	/** Starts the launch's session. */
	public void initialize() {
		fSession = DsfSession.startSession();
	}

	public DsfSession getSession() {
		return fSession;
	}

	/** The stand-in's GDB control has no process or debug target to add to the launch. */
	public void initializeControl() {
	}

	/** Terminates the launch's processes and ends its session. */
	@Override
	public void terminate() throws DebugException {
		super.terminate();
		if (fSession != null) {
			DsfSession.endSession(fSession);
		}
	}
}
