/*
 * Tests the launch delegate through a platform that is started once for the whole class and never
 * stopped, with the project and launch manager kept in static fields. After each test, every
 * launch is terminated and removed, and the tests that expect zero launches rely on this. config
 * saves a new configuration on each call; openocd adds server options that work, and merged runs a
 * launch that starts nothing and only reads back the stored options. The launch helper registers
 * the launch itself before calling the delegate, so cleanup after a failure can be checked.
 */
package com.gs.debug.core;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.cdt.dsf.debug.service.IRegisters;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import com.gs.debug.example.Example;

/** Launches through the Eclipse platform, started and joined as the example does. */
public class LaunchTest {
	/**
	 * Prefix of the OpenOCD attribute keys; the delegate writes the merged server options under
	 * the key OPENOCD + "gdbServerOther".
	 */
	static final String OPENOCD = "ilg.gnumcueclipse.debug.gdbjtag.openocd.";
	/**
	 * The two option attributes that the delegate joins, OTHER first and GDB_OTHER after it.
	 */
	static final String OTHER = "com.gs.debug.ui.other", GDB_OTHER = "com.gs.debug.ui.gdbServerOther";
	static IProject project;
	static ILaunchManager manager;
	/**
	 * Each test fails after 60 seconds instead of hanging the run when a launch waits forever.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@BeforeClass
	public static void startPlatform() throws Exception {
		// The framework is not kept, so it runs until the JVM exits; like Example, the project
		// path depends on the current directory.
		Example.startPlatform(Files.createTempDirectory("workspace"));
		project = Example.openProject("example", Path.of("example/project"));
		manager = DebugPlugin.getDefault().getLaunchManager();
	}

	@After
	public void terminateLaunches() throws Exception {
		// Terminating first stops any server processes; removing the launches then leaves an empty
		// list for the next test.
		for (ILaunch launch : manager.getLaunches()) {
			launch.terminate();
		}
		manager.removeLaunches(manager.getLaunches());
	}

	/** A saved configuration of the example project, with the attributes given as key, value pairs. */
	static ILaunchConfiguration config(String type, Object... attributes) throws CoreException {
		// A name taken from System.nanoTime gives each call its own configuration, so tests do not
		// overwrite each other's saved files.
		ILaunchConfigurationWorkingCopy copy = manager.getLaunchConfigurationType("com.gs.debug.core." + type).newInstance(null, "c" + System.nanoTime());
		copy.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "example");
		copy.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", "program.elf");
		// attributes alternate key and value, so an odd count throws
		// ArrayIndexOutOfBoundsException and a key that is not a String throws ClassCastException.
		for (int i = 0; i < attributes.length; i += 2) {
			copy.setAttribute((String) attributes[i], attributes[i + 1]);
		}
		return copy.doSave();
	}

	/** An OpenOCD configuration whose options make a working OpenOCD command. */
	static ILaunchConfiguration openocd(Object... attributes) throws CoreException {
		// The options are set after the caller's attributes, so they override the same keys if
		// those were passed.
		ILaunchConfigurationWorkingCopy copy = config("launchConfigurationType", attributes).getWorkingCopy();
		copy.setAttribute(OTHER, "-f interface/dummy.cfg");
		// ${project_loc} is stored unresolved; resolving it is the delegate's job, which the first
		// test checks against project.getLocation().
		copy.setAttribute(GDB_OTHER, "-f ${project_loc}/board.cfg");
		return copy.doSave();
	}

	static <V> V service(ILaunch launch, Class<V> type) {
		return new DsfServicesTracker(null, ((GdbLaunch) launch).getSession().getId()).getService(type);
	}

	/** Calls the delegate as the platform calls it, for a launch it registers first. */
	static ILaunch launch(ILaunchConfiguration config, String mode, IProgressMonitor monitor) throws CoreException {
		LaunchConfigurationDelegate delegate = new LaunchConfigurationDelegate();
		ILaunch launch = delegate.getLaunch(config, mode);
		// The launch is registered before the delegate runs, as a launch through the configuration
		// would be, so a later assertion of zero launches proves the delegate removed it.
		manager.addLaunch(launch);
		delegate.launch(config, mode, launch, monitor);
		return launch;
	}

	@Test
	public void openocdLaunchStartsTheServerWithMergedOptionsThenTheClient() throws Exception {
		ILaunch launch = openocd().launch("debug", new NullProgressMonitor());
		// The first process is the server: "openocd", then OTHER, then GDB_OTHER with
		// ${project_loc} replaced, for example "openocd -f interface/dummy.cfg -f
		// <location>/board.cfg".
		assertEquals("openocd -f interface/dummy.cfg -f " + project.getLocation() + "/board.cfg",
				launch.getProcesses()[0].getAttribute(IProcess.ATTR_CMDLINE));
		// A registered control service shows the client side was started too.
		assertNotNull(service(launch, IGDBControl.class));
		assertFalse(launch.isTerminated());
	}

	@Test
	public void gdbLaunchUsesMyGDBRegisters2() throws Exception {
		ILaunch launch = config("gdbLaunchConfigurationType").launch("debug", new NullProgressMonitor());
		// assertEquals on the class object rejects any subclass, not just another class.
		assertEquals(MyGDBRegisters2.class, service(launch, IRegisters.class).getClass());
	}

	@Test
	public void preLaunchCheckStoresTheCombinedOptions() throws Exception {
		// Here the second key is the stored target attribute itself, not GDB_OTHER, so the check
		// joins OTHER "-a" with the existing "-b" into "-a -b".
		ILaunchConfiguration config = config("launchConfigurationType", OTHER, "-a", OPENOCD + "gdbServerOther", "-b");
		new LaunchConfigurationDelegate().preLaunchCheck(config, "debug", new NullProgressMonitor());
		assertEquals("-a -b", config.getAttribute(OPENOCD + "gdbServerOther", ""));
	}

	/** The server options that a launch without server and client gives; it starts no process. */
	static String merged(String other, String gdbServerOther) throws CoreException {
		// With both start flags false, the run launch starts no process, so only the merging of
		// the options is exercised.
		ILaunchConfiguration config = config("launchConfigurationType", OTHER, other, GDB_OTHER, gdbServerOther,
				OPENOCD + "doStartGdbServer", false, OPENOCD + "doStartGdbClient", false);
		assertEquals(0, config.launch("run", new NullProgressMonitor()).getProcesses().length);
		return config.getAttribute(OPENOCD + "gdbServerOther", "");
	}

	@Test
	public void launchMergesTheOptionsAndResolvesTheirVariables() throws Exception {
		// An empty part adds no space: "" and "-b" give "-b". A variable that is not known, such
		// as ${unknown}, is kept as written.
		assertEquals("", merged("", ""));
		assertEquals("-a", merged("-a", ""));
		assertEquals("-b", merged("", "-b"));
		assertEquals("-a " + project.getLocation() + " ${unknown}", merged("-a", "${project_loc} ${unknown}"));
	}

	@Test
	public void anotherModeMergesAndStartsNothing() throws Exception {
		ILaunchConfiguration config = openocd();
		ILaunch launch = launch(config, "profile", new NullProgressMonitor());
		// In profile mode no process starts and the stored server options stay empty.
		assertEquals(0, launch.getProcesses().length);
		assertEquals("", config.getAttribute(OPENOCD + "gdbServerOther", ""));
	}

	@Test
	public void aServerToStartNeedsOptions() throws Exception {
		// Without OTHER the server has no options, so the launch fails before it starts anything;
		// a null monitor is accepted.
		CoreException e = assertThrows(CoreException.class, () -> config("launchConfigurationType").launch("debug", null));
		assertTrue(e.getMessage().startsWith("Missing mandatory configuration."));
	}

	@Test
	public void aServerOnlyLaunchStartsNoClient() throws Exception {
		ILaunch launch = openocd(OPENOCD + "doStartGdbClient", false).launch("debug", new NullProgressMonitor());
		// The server process is still running, but no control service exists because no client was
		// started.
		assertFalse(launch.getProcesses()[0].isTerminated());
		assertNull(service(launch, IGDBControl.class));
	}

	@Test
	public void theWaitForTheServerEndsWithTheLaunchCleanedUp() throws Exception {
		// A server that exits by itself through "-c shutdown" does not fail the launch, while "-c
		// unknown" makes it exit with code 1, which becomes the error message.
		config("launchConfigurationType", OTHER, "-c shutdown").launch("debug", new NullProgressMonitor());
		CoreException e = assertThrows(CoreException.class,
				() -> config("launchConfigurationType", OTHER, "-c unknown").launch("debug", new NullProgressMonitor()));
		assertEquals("The GDB server exited with code 1", e.getMessage());
		ILaunchConfiguration config = config("launchConfigurationType", OTHER, "-f interface/dummy.cfg");
		// One second later the test thread is interrupted while the launch blocks waiting for a
		// server that keeps running, which ends that wait with status code 5013.
		CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS).execute(Thread.currentThread()::interrupt);
		assertEquals(5013, assertThrows(CoreException.class, () -> config.launch("debug", null)).getStatus().getCode());
		// None of the three launches is still registered afterwards.
		assertEquals(0, manager.getLaunches().length);
	}

	@Test
	public void nonStopAndPostMortemTracingNeedANewerGdb() throws Exception {
		Path gdb = Files.createTempFile("gdb", ".sh");
		// The fake gdb prints version 6.8; as an OSGi Version that is 6.8.0, which is below
		// 6.8.50, so both options are refused. The script needs /bin/sh.
		Files.writeString(gdb, "#!/bin/sh\necho GNU gdb 6.8\n");
		gdb.toFile().setExecutable(true);
		for (String option : new String[] { "NON_STOP", "POST_MORTEM_TRACING" }) {
			// The server is not started, so the launch reaches the version check on the client.
			ILaunchConfiguration config = config("launchConfigurationType", "org.eclipse.cdt.dsf.gdb." + option, true,
					OPENOCD + "doStartGdbServer", false, OPENOCD + "gdbClientExecutable", gdb.toString());
			CoreException e = assertThrows(CoreException.class, () -> launch(config, "debug", new NullProgressMonitor()));
			assertEquals(5012, e.getStatus().getCode());
			assertTrue(e.getMessage().contains("GDB 6.8,"));
			assertEquals(0, manager.getLaunches().length);
		}
	}

	@Test
	public void aCancelledLaunchIsCleanedUp() throws Exception {
		NullProgressMonitor monitor = new NullProgressMonitor();
		// The monitor is cancelled before the launch starts; the launch returns without an
		// exception and must still leave no launch registered.
		monitor.setCanceled(true);
		launch(openocd(), "debug", monitor);
		assertEquals(0, manager.getLaunches().length);
	}
}
