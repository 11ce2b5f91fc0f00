/* Stand-in (stubs/) for Embedded CDT's OpenOCD launch. */
package org.eclipse.embedcdt.debug.gdbjtag.openocd.core.dsf;

import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ISourceLocator;

public class Launch extends GdbLaunch {
	public Launch(ILaunchConfiguration configuration, String mode, ISourceLocator locator) {
		super(configuration, mode, locator);
	}

	/** Consoles are the IDE's user interface; the server's process is already part of the launch. */
	public void initializeServerConsole(IProgressMonitor monitor) {
	}

	/** Consoles are the IDE's user interface; the stand-in's GDB control has no console. */
	public void initializeConsoles(IProgressMonitor monitor) {
	}
}
