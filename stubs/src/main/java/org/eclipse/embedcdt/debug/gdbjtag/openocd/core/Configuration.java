/* Stand-in (stubs/) for Embedded CDT's OpenOCD configuration: the launch's OpenOCD settings. */
package org.eclipse.embedcdt.debug.gdbjtag.openocd.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class Configuration {
	private static final String PREFIX = "ilg.gnumcueclipse.debug.gdbjtag.openocd.";

	public static boolean getDoStartGdbServer(ILaunchConfiguration config) throws CoreException {
		return config.getAttribute(PREFIX + "doStartGdbServer", true);
	}

	public static boolean getDoStartGdbClient(ILaunchConfiguration config) throws CoreException {
		return config.getAttribute(PREFIX + "doStartGdbClient", true);
	}

	/** The given executable, or the configuration's when it is null. */
	public static String getGdbClientCommand(ILaunchConfiguration config, String executable) throws CoreException {
		return executable != null ? executable : config.getAttribute(PREFIX + "gdbClientExecutable", "gdb");
	}

	public static String getGdbServerCommand(ILaunchConfiguration config) throws CoreException {
		return config.getAttribute(PREFIX + "gdbServerExecutable", "openocd");
	}

	public static String getGdbServerOtherConfig(ILaunchConfiguration config) throws CoreException {
		return config.getAttribute(PREFIX + "gdbServerOther", "");
	}
}
