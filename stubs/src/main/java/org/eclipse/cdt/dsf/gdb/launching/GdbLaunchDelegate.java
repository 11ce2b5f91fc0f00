/* Stand-in (stubs/) for CDT DSF-GDB's GdbLaunchDelegate: starts a GDB launch's session and services. */
package org.eclipse.cdt.dsf.gdb.launching;

import java.util.concurrent.ExecutionException;

import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.osgi.framework.Version;

public class GdbLaunchDelegate extends LaunchConfigurationDelegate {
	/** The first GDB version with non-stop mode and post-mortem tracing. */
	private static final Version NON_STOP_FIRST_VERSION = new Version("6.8.50");

	@Override
	public ILaunch getLaunch(ILaunchConfiguration configuration, String mode) throws CoreException {
		return createGdbLaunch(configuration, mode, null);
	}

	protected GdbLaunch createGdbLaunch(ILaunchConfiguration configuration, String mode, ISourceLocator locator)
			throws CoreException {
		return new GdbLaunch(configuration, mode, locator);
	}

	protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version) {
		return new GdbDebugServicesFactory(version, config);
	}

	protected String getGDBVersion(ILaunchConfiguration config) throws CoreException {
		return LaunchUtils.getGDBVersion(config.getAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", "gdb"));
	}

	/**
	 * Only the services sequence runs here; CDT's delegate also checks non-stop mode and
	 * post-mortem tracing against the GDB version and runs the final launch sequence.
	 */
	@Override
	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		GdbLaunch gdbLaunch = (GdbLaunch) launch;
		gdbLaunch.setServiceFactory(newServiceFactory(config, getGDBVersion(config)));
		gdbLaunch.initialize();
		Sequence sequence = new ServicesLaunchSequence(gdbLaunch.getSession(), gdbLaunch, monitor);
		gdbLaunch.getSession().getExecutor().execute(sequence);
		try {
			sequence.get();
		} catch (InterruptedException | ExecutionException e) {
			cleanupLaunch(launch);
			throw new CoreException(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, "Error in services launch sequence", e));
		}
	}

	/** The configuration's program file, relative to its project; it must exist. */
	protected IPath checkBinaryDetails(ILaunchConfiguration config) throws CoreException {
		IPath path = IPath.fromOSString(config.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", ""));
		String projectName = config.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "");
		if (!path.isAbsolute() && !projectName.isEmpty()) {
			path = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName).getLocation().append(path);
		}
		if (!path.toFile().isFile()) {
			throw new CoreException(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, "Program file does not exist: " + path));
		}
		return path;
	}

	/** Terminates the launch, which ends its session, and removes it from the launch manager. */
	protected void cleanupLaunch(ILaunch launch) throws DebugException {
		launch.terminate();
		DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
	}

	protected boolean isNonStopSupportedInGdbVersion(String version) {
		return new Version(version).compareTo(NON_STOP_FIRST_VERSION) >= 0;
	}

	protected boolean isPostMortemTracingSupportedInGdbVersion(String version) {
		return new Version(version).compareTo(NON_STOP_FIRST_VERSION) >= 0;
	}
}
