/* Stand-in (stubs/) for Embedded CDT's GDB JTAG launch delegate base. */
package org.eclipse.embedcdt.debug.gdbjtag.core.dsf;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunchDelegate;
import org.eclipse.debug.core.ILaunchConfiguration;

public abstract class AbstractGnuMcuLaunchConfigurationDelegate extends GdbLaunchDelegate {
	protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version, String mode) {
		return newServiceFactory(config, version);
	}
}
