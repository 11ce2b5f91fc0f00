/* Stand-in (stubs/) for Embedded CDT's GDB JTAG DebugUtils. */
package org.eclipse.embedcdt.debug.gdbjtag.core;

import org.eclipse.cdt.dsf.gdb.launching.LaunchUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

public class DebugUtils {
	/** The version of the GDB client that the command runs. */
	public static String getGDBVersion(ILaunchConfiguration config, String gdbClientCommand) throws CoreException {
		return LaunchUtils.getGDBVersion(gdbClientCommand);
	}

	/** Refuses a configuration whose earlier launch has not terminated yet. */
	public static void checkLaunchConfigurationStarted(ILaunchConfiguration config) throws CoreException {
		for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
			if (config.equals(launch.getLaunchConfiguration()) && !launch.isTerminated()) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.embedcdt.debug.gdbjtag.core",
						"The launch of " + config.getName() + " is still running."));
			}
		}
	}
}
