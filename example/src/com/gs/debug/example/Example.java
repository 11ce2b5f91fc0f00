/*
 * Starts the platform, opens the project and launches a saved configuration, in that order,
 * because the workspace and launch manager are only reachable once the bundles are active.
 * startPlatform first resolves every bundle and then starts them by hand: the bundle named
 * org.apache.felix.scr goes first, then all others. The private start method recurses into the
 * providers of each bundle's wires, so a bundle starts after the bundles it uses. The started set
 * shared across the calls keeps any bundle from being started twice.
 */
package com.gs.debug.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.felix.atomos.Atomos;
import org.eclipse.cdt.dsf.debug.service.IRegisters;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Does the host's part and no more: starts the Eclipse platform in-process, opens a workspace
 * project over example/project and launches the .launch file named by the first argument in the
 * mode named by the second; prints what the launch holds, then terminates it and stops.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// A fresh temporary folder gives each run an empty workspace, so creating the project
		// named example cannot clash with one left from an earlier run.
		Framework framework = startPlatform(Files.createTempDirectory("workspace"));
		try {
			// The relative folder is resolved against the current directory in openProject, so the
			// program has to run from the folder that holds example/.
			IProject project = openProject("example", Path.of("example/project"));
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			// args[0] names the .launch file inside the project and args[1] is a launch mode such
			// as debug; calling launch on the configuration registers the new launch with the
			// manager before the delegate runs.
			ILaunch launch = manager.getLaunchConfiguration(project.getFile(args[0])).launch(args[1], new NullProgressMonitor());
			for (IProcess process : launch.getProcesses()) {
				System.out.println("Process: " + process.getAttribute(IProcess.ATTR_CMDLINE));
				// getContents returns only what the process has written so far, since nothing
				// waits for it to finish.
				System.out.print(process.getStreamsProxy().getOutputStreamMonitor().getContents());
				System.out.print(process.getStreamsProxy().getErrorStreamMonitor().getContents());
			}
			System.out.println("Registered: " + Arrays.asList(manager.getLaunches()).contains(launch));
			System.out.println("Terminated: " + launch.isTerminated());
			// The cast fails with ClassCastException when the delegate made a launch that is not a
			// GdbLaunch; a type with no registered service gives null here rather than an error.
			IRegisters registers = new DsfServicesTracker(null, ((GdbLaunch) launch).getSession().getId()).getService(IRegisters.class);
			System.out.println("Registers service: " + (registers == null ? null : registers.getClass().getName()));
			// Terminating before the framework stops keeps processes the launch started, such as a
			// GDB server, from outliving the program.
			launch.terminate();
		} catch (CoreException e) {
			// Only CoreException is caught and printed; any other exception propagates, but only
			// after the finally block has stopped the framework.
			System.out.println("Error: " + e.getMessage());
		} finally {
			framework.stop();
			// The boolean result and the FrameworkEvent are ignored, so main ends even if stopping
			// takes longer than 10 seconds.
			framework.waitForStop(10000);
		}
	}

	/**
	 * Starts the OSGi framework over the bundles on the class path, each after the bundles it is
	 * wired to, declarative services first.
	 */
	public static Framework startPlatform(Path workspace) throws Exception {
		// With content start off, Atomos installs the class path bundles without starting them,
		// which leaves the start order to the loops below.
		Framework framework = Atomos.newAtomos().newFramework(Map.of(Atomos.ATOMOS_CONTENT_START, "false",
				"osgi.instance.area", workspace.toUri().toString(),
				"osgi.configuration.area", workspace.resolve(".configuration").toUri().toString()));
		framework.start();
		// Resolving every bundle first gives them the wirings that start walks; a bundle that
		// fails to resolve keeps a null wiring.
		framework.adapt(FrameworkWiring.class).resolveBundles(null);
		Set<Bundle> started = new HashSet<>();
		Bundle[] bundles = framework.getBundleContext().getBundles();
		for (Bundle bundle : bundles) {
			// Declarative services start first, so components declared by the bundles started next
			// can be activated as those bundles come up.
			if ("org.apache.felix.scr".equals(bundle.getSymbolicName())) {
				start(bundle, started);
			}
		}
		for (Bundle bundle : bundles) {
			start(bundle, started);
		}
		return framework;
	}

	private static void start(Bundle bundle, Set<Bundle> started) throws BundleException {
		// Fragments cannot be started, so they are skipped. A bundle already in the set returns at
		// once, which also ends cycles: if A needs B and B needs A, start(A) adds A and recurses
		// into B, start(B) reaches A again and returns, then B starts, then A.
		if ((bundle.adapt(BundleRevision.class).getTypes() & BundleRevision.TYPE_FRAGMENT) != 0 || !started.add(bundle)) {
			return;
		}
		BundleWiring wiring = bundle.adapt(BundleWiring.class);
		// A null wiring means the bundle did not resolve; it is then started without its
		// providers, and bundle.start may throw BundleException.
		if (wiring != null) {
			for (BundleWire wire : wiring.getRequiredWires(null)) {
				start(wire.getProvider().getBundle(), started);
			}
		}
		bundle.start();
	}

	/** Creates and opens a workspace project over the folder. */
	public static IProject openProject(String name, Path folder) throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(name);
		IProjectDescription description = workspace.newProjectDescription(name);
		description.setLocation(IPath.fromOSString(folder.toAbsolutePath().toString()));
		// create throws CoreException when a project with this name already exists, so this method
		// runs once per workspace.
		project.create(description, null);
		// The project has to be opened before its files, such as the .launch file, can be read.
		project.open(null);
		return project;
	}
}
