/* Stand-in (stubs/) for CDT DSF-GDB's launch messages: the labels of the launch's progress. */
package org.eclipse.cdt.dsf.gdb.launching;

import java.util.Map;

public class LaunchMessages {
	private static final Map<String, String> MESSAGES = Map.of(
			"GdbLaunchDelegate.0", "Launching debugger session",
			"GdbLaunchDelegate.1", "Debugging remote C/C++ application",
			"GdbLaunchDelegate.2", "Debugging core file",
			"GdbLaunchDelegate.3", "Debugging local C/C++ application");

	public static String getString(String key) {
		return MESSAGES.get(key);
	}
}
