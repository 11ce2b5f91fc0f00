/* Stand-in (stubs/) for CDT DSF-GDB's LaunchUtils: a GDB launch's settings, read from its configuration. */
package org.eclipse.cdt.dsf.gdb.launching;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.gdb.service.SessionType;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;

public class LaunchUtils {
	private static final String PREFIX = "org.eclipse.cdt.dsf.gdb.";

	public static SessionType getSessionType(ILaunchConfiguration config) throws CoreException {
		return SessionType.valueOf(config.getAttribute(PREFIX + "SESSION_TYPE", SessionType.REMOTE.name()));
	}

	public static boolean getIsAttach(ILaunchConfiguration config) throws CoreException {
		return config.getAttribute(PREFIX + "ATTACH", false);
	}

	public static boolean getIsNonStopMode(ILaunchConfiguration config) throws CoreException {
		return config.getAttribute(PREFIX + "NON_STOP", false);
	}

	public static boolean getIsPostMortemTracing(ILaunchConfiguration config) throws CoreException {
		return config.getAttribute(PREFIX + "POST_MORTEM_TRACING", false);
	}

	/** Runs {@code command --version} and takes the last version number of its first line. */
	public static String getGDBVersion(String command) throws CoreException {
		// CDT's getGDBVersion takes the launch configuration and runs GDB with its launch
		// environment; this one is given the command and runs it with the inherited environment.
		try {
			Process process = new ProcessBuilder(command, "--version").redirectErrorStream(true).start();
			String firstLine = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			process.destroy();
			Matcher matcher = Pattern.compile(".*\\b(\\d+(\\.\\d+)+)").matcher(firstLine == null ? "" : firstLine);
			if (matcher.find()) {
				return matcher.group(1);
			}
			throw new IOException("No version in: " + firstLine);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, "Could not get the version of GDB " + command, e));
		}
	}
}
