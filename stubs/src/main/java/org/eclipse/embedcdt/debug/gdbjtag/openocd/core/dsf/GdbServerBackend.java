/* Stand-in (stubs/) for Embedded CDT's OpenOCD server backend: runs the GDB server as a process of the launch. */
package org.eclipse.embedcdt.debug.gdbjtag.openocd.core.dsf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.Configuration;

public class GdbServerBackend {
	private static final String PLUGIN_ID = "org.eclipse.embedcdt.debug.gdbjtag.openocd.core";

	private final IProcess fProcess;

	/** Starts the server executable with the configuration's server options. */
	public GdbServerBackend(ILaunch launch) throws CoreException {
		ILaunchConfiguration config = launch.getLaunchConfiguration();
		List<String> commandLine = new ArrayList<>();
		commandLine.add(Configuration.getGdbServerCommand(config));
		commandLine.addAll(Arrays.asList(DebugPlugin.parseArguments(Configuration.getGdbServerOtherConfig(config))));
		String[] command = commandLine.toArray(new String[0]);
		fProcess = DebugPlugin.newProcess(launch, DebugPlugin.exec(command, null), command[0],
				Map.of(IProcess.ATTR_CMDLINE, DebugPlugin.renderArguments(command, null)));
	}

	/**
	 * Null while the server starts, OK once it listens for GDB connections, "TERMINATED" when it
	 * ended with code 0 before that, else an error naming its exit code.
	 */
	public IStatus getServerExitStatus() throws DebugException {
		IStreamsProxy streams = fProcess.getStreamsProxy();
		String output = streams.getOutputStreamMonitor().getContents() + streams.getErrorStreamMonitor().getContents();
		if (output.contains("for gdb connections")) {
			return Status.OK_STATUS;
		}
		if (!fProcess.isTerminated()) {
			return null;
		}
		int exitValue = fProcess.getExitValue();
		return exitValue == 0 ? new Status(IStatus.INFO, PLUGIN_ID, "TERMINATED")
				: new Status(IStatus.ERROR, PLUGIN_ID, "The GDB server exited with code " + exitValue);
	}
}
