/* Stand-in (stubs/) for Embedded CDT's OpenOCD services factory. */
package org.eclipse.embedcdt.debug.gdbjtag.openocd.core.dsf;

import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;

public class ServicesFactory extends GdbDebugServicesFactory {
	public ServicesFactory(String version, String mode) {
		super(version, null);
	}
}
