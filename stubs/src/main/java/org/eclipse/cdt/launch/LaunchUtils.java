/* Stand-in (stubs/) for CDT's launch utilities. */
package org.eclipse.cdt.launch;

public class LaunchUtils {
	/** Workbench activities belong to the IDE's user interface; without one there is none to enable. */
	public static void enableActivity(String activityId, boolean enableit) {
	}
}
