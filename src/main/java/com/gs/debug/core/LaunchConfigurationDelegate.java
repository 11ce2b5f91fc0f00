/*
 * Runs an Eclipse debug launch against a GDB server and GDB client. launch first merges two extra
 * option attributes into the stored server options. launchDebugSession then runs in order:
 * session-type and binary checks, GDB version checks, service factory setup, the server services
 * sequence, polling of the server exit status, the GDB client services sequence and a final
 * completeInitialization query. The flags it reads are set in createGdbLaunch; until that runs
 * they keep their initial values, with the server off and the client on. preLaunchCheck separately
 * saves a merged server option string into the configuration.
 */
package com.gs.debug.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ImmediateExecutor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.IRegisters;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.gdb.launching.LaunchMessages;
import org.eclipse.cdt.dsf.gdb.launching.ServicesLaunchSequence;
import org.eclipse.cdt.dsf.gdb.service.SessionType;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.launch.LaunchUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.internal.core.LaunchConfiguration;
import org.eclipse.debug.internal.core.LaunchConfigurationInfo;
import org.eclipse.debug.internal.core.LaunchManager;
import org.eclipse.embedcdt.debug.gdbjtag.core.DebugUtils;
import org.eclipse.embedcdt.debug.gdbjtag.core.dsf.AbstractGnuMcuLaunchConfigurationDelegate;
import org.eclipse.embedcdt.debug.gdbjtag.core.dsf.GnuMcuServerServicesLaunchSequence;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.Configuration;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.dsf.GdbServerBackend;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.dsf.Launch;
import org.eclipse.embedcdt.debug.gdbjtag.openocd.core.dsf.ServicesFactory;

public class LaunchConfigurationDelegate extends AbstractGnuMcuLaunchConfigurationDelegate {

    /**
     * Appears only in the text of the two version error messages. The actual version tests are the
     * inherited isNonStopSupportedInGdbVersion and isPostMortemTracingSupportedInGdbVersion.
     */
    private static final String NON_STOP_FIRST_VERSION = "6.8.50";

    /**
     * Holds the configuration from the latest call to either newServiceFactory overload.
     */
    ILaunchConfiguration fConfig = null;

    /**
     * Set from the configuration in launchDebugSession before the version checks.
     */
    private boolean fIsNonStopSession = false;
    /**
     * Overwritten in createGdbLaunch and read by launchDebugSession to decide whether to bring up
     * the server, its console and the exit-status polling.
     */
    private boolean fDoStartGdbServer = false;
    /**
     * When false, launchDebugSession returns right after the server phase, so no GDB client
     * services are created.
     */
    private boolean fDoStartGdbClient = true;

    
    /**
     * Creates the DSF service factory to be used.
     */
    @Override
	protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version) {
        // launchDebugSession calls the three-argument overload, so this register override applies
        // only where this two-argument form is used.
        fConfig = config;
        return new ServicesFactory(version, "debug") {
            @Override
            protected IRegisters createRegistersService(DsfSession session) {
                return new MyGDBRegisters2(session);
            }
        };
    }

    /**
     * Creates the DSF service factory to be used.
     */
    @Override
	protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version, String mode) {
        fConfig = config;
        // The mode is passed straight through, and the default register service is kept.
        return new ServicesFactory(version, mode);
    }

	@Override
	protected GdbLaunch createGdbLaunch(ILaunchConfiguration configuration, String mode, ISourceLocator locator)
			throws CoreException {

		// Read here so that the later launchDebugSession call on the same delegate instance sees
		// this configuration's server and client choices.
		fDoStartGdbServer = Configuration.getDoStartGdbServer(configuration);
		fDoStartGdbClient = Configuration.getDoStartGdbClient(configuration);

        DebugUtils.checkLaunchConfigurationStarted(configuration);

        return new Launch(configuration, mode, locator);
	}

    protected String getGDBVersion(ILaunchConfiguration config) throws CoreException {
		// The client command from the configuration is used to query the GDB version.
		// launchDebugSession uses that version for the non-stop and post-mortem checks and for
		// building the service factory.
		String gdbClientCommand = Configuration.getGdbClientCommand(config, null);
		
		return DebugUtils.getGDBVersion(config, gdbClientCommand);
    }    

    /**
     * Launch implementation
     */
    @Override
	public void launch(ILaunchConfiguration config, String mode,
            ILaunch launch, IProgressMonitor monitor) throws CoreException {
        // Enable the DSF GDB activity.
        LaunchUtils.enableActivity("org.eclipse.cdt.debug.dsfgdbActivity", true); //$NON-NLS-1$

        // Use a null progress monitor if none was given.
        IProgressMonitor pm = monitor;
        // Later code calls beginTask, isCanceled and subTask unconditionally, so a monitor must
        // always exist.
        if (pm == null) {
            pm = new NullProgressMonitor();
        }

        // Only "debug" and "run" start anything; any other mode returns without touching the
        // launch. The merge runs first so the server options read later, for example in
        // checkBinaryDetails, already hold the merged string.
        if (mode.equals("debug") || mode.equals("run")){
            //
            // DSF RUN/DEBUG launch process
            //
        	mergeHpecOtherConfigInGdbServerOtherConfig(config);
        	launchDebugger(config, launch, pm);
        }
    }
    
    @Override
   	public boolean preLaunchCheck(ILaunchConfiguration config, String mode, IProgressMonitor monitor) throws CoreException {
       	// Scans every attribute; a key that is absent leaves its value as "". Both values must be
       	// Strings for the casts to succeed.
       	Map<String, Object> attrs  = config.getAttributes();
       	String hpecOtherConfigValue = "";
       	String gdbServerOtherConfigValue = "";
       	for(String key:attrs.keySet()){
       		if(key.equals("com.gs.debug.ui.other")){
       			hpecOtherConfigValue = (String) attrs.get(key);
       		}else if(key.equals("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther")){
       			gdbServerOtherConfigValue = (String) attrs.get(key);
       		}
       	}
       	
       	// Nothing is saved when the extra option is empty. Otherwise, for example, "-c x" and "-f
       	// y" are stored as "-c x -f y", and "-c x" with an empty server option becomes "-c x "
       	// with a trailing space.
       	if(StringUtils.isNotEmpty(hpecOtherConfigValue)){
       		ILaunchConfigurationWorkingCopy workingCopy = config.getWorkingCopy();
       		workingCopy.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", hpecOtherConfigValue+" "+gdbServerOtherConfigValue);
       		// doSave returns the saved configuration, and reassigning config hands that saved copy
       		// to the superclass check.
       		config = workingCopy.doSave();
       	}
       	
       	
       	return super.preLaunchCheck(config, mode, monitor);
       }

    /**
     * Do launch for debugging and running: sets up the progress monitor and
     * runs {@link #launchDebugSession(ILaunchConfiguration, ILaunch, IProgressMonitor)}.
     */
    private void launchDebugger(ILaunchConfiguration config, ILaunch launch, IProgressMonitor monitor) throws CoreException {
    	// 1 for GdbServer, 10 for GDB client (if GDB server present)
    	int totalWork = 10;
    	// Ten work units cover the client phase and one more is added for the server. For example,
    	// with the server enabled beginTask gets 11.
    	if (fDoStartGdbServer) totalWork += 1;
        monitor.beginTask(LaunchMessages.getString("GdbLaunchDelegate.0"), totalWork); //$NON-NLS-1$
        // A cancel before any work only cleans up the launch and returns without error.
        if (monitor.isCanceled()) {
            cleanupLaunch(launch);
            return;
        }

        // The finally block closes the monitor even when launchDebugSession throws.
        try {
        	launchDebugSession(config, launch, monitor);
        } finally {
            monitor.done();
        }
    }

    /**
     * Launches the debug session object.
     *
     * Once that is completed then perform final initialization of the launch.
     */
    protected void launchDebugSession(ILaunchConfiguration config, ILaunch iLaunch, IProgressMonitor monitor)
    		throws CoreException {
        // Checked again because launchDebugSession is protected and may be entered without
        // launchDebugger.
        if (monitor.isCanceled()) {
            cleanupLaunch(iLaunch);
            return;
        }

        // The session type only picks the progress label. The assert fires only when assertions
        // are enabled; otherwise an unknown type gets the local label.
        SessionType sessionType = org.eclipse.cdt.dsf.gdb.launching.LaunchUtils.getSessionType(config);
        boolean attach = org.eclipse.cdt.dsf.gdb.launching.LaunchUtils.getIsAttach(config);
        GdbLaunch launch = (GdbLaunch)iLaunch;

        if (sessionType == SessionType.REMOTE) {
            monitor.subTask(LaunchMessages.getString("GdbLaunchDelegate.1")); //$NON-NLS-1$
        } else if (sessionType == SessionType.CORE) {
            monitor.subTask(LaunchMessages.getString("GdbLaunchDelegate.2")); //$NON-NLS-1$
        } else {
            assert sessionType == SessionType.LOCAL : "Unexpected session type: " + sessionType.toString(); //$NON-NLS-1$
            monitor.subTask(LaunchMessages.getString("GdbLaunchDelegate.3")); //$NON-NLS-1$
        }
        if (!attach) {
            // Don't perform this check when performing an attach as the attached
            // process may have changed its binary file and we wouldn't want to
            // fail on it.
            checkBinaryDetails(config);
        }
        // One unit accounts for the checks above.
        monitor.worked(1);

        // Non-Stop mode
        fIsNonStopSession = org.eclipse.cdt.dsf.gdb.launching.LaunchUtils.getIsNonStopMode(config);

        // Create and invoke the launch sequence to create debug control and services
        String gdbVersion = getGDBVersion(config);
        // Each failed check cleans up the launch before throwing. For example, with version "6.8"
        // the message reads "Non-stop mode is not supported for GDB 6.8, GDB 6.8.50 or higher is
        // required."
        if (org.eclipse.cdt.dsf.gdb.launching.LaunchUtils.getIsNonStopMode(config) && !isNonStopSupportedInGdbVersion(gdbVersion)) {
            cleanupLaunch(launch);
            throw new DebugException(new Status(IStatus.ERROR, "com.gs.debug.core", DebugException.REQUEST_FAILED, //$NON-NLS-1$
                    "Non-stop mode is not supported for GDB "+ gdbVersion + ", GDB "+ NON_STOP_FIRST_VERSION + " or higher is required.", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    null));
        }
        // Checked after the non-stop test, so a configuration failing both reports only the
        // non-stop error.
        if (org.eclipse.cdt.dsf.gdb.launching.LaunchUtils.getIsPostMortemTracing(config) && !isPostMortemTracingSupportedInGdbVersion(gdbVersion)) {
            cleanupLaunch(launch);
            throw new DebugException(new Status(IStatus.ERROR, "com.gs.debug.core", DebugException.REQUEST_FAILED, //$NON-NLS-1$
                    "Post-mortem tracing is not supported for GDB "+ gdbVersion + ", GDB "+ NON_STOP_FIRST_VERSION + " or higher is required.", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    null));
        }

        // The factory must be set before initialize, which uses it to create the session's
        // services.
        launch.setServiceFactory(newServiceFactory(config, gdbVersion, launch.getLaunchMode()));
        launch.initialize();

        //
        // GdbServer services.
        //
        boolean succeed = false;
        // Four of the units go to the server sequence, reported under the main task label.
        IProgressMonitor subMonServer = new SubProgressMonitor(monitor, 4, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);
        Sequence serverServicesLaunchSequence = getServerServicesSequence(launch.getSession(), launch, subMonServer);
        try {
        	// The sequence runs on the session executor while this thread blocks in get until it
        	// finishes.
        	launch.getSession().getExecutor().execute(serverServicesLaunchSequence);
        	serverServicesLaunchSequence.get();
        	succeed = true;
        } catch (InterruptedException e) {
        	// An interrupt, a failed sequence or a cancellation all leave succeed false, so the
        	// finally block cleans up the launch. A failure reports the sequence's own cause,
        	// while a cancellation returns without any error.
        	throw new DebugException( new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, DebugException.INTERNAL_ERROR, "Interrupted Exception in dispatch thread", e)); //$NON-NLS-1$
        } catch (ExecutionException e) {
        	throw new DebugException( new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, DebugException.REQUEST_FAILED, "Error in services launch sequence", e.getCause())); //$NON-NLS-1$
        } catch (CancellationException e) {
            // Process has been cancelled.  No need to report a failure.
            return;
        } finally {
            if (!succeed) {
                cleanupLaunch(launch);
            }
        }
        // Runs only when createGdbLaunch found the server enabled.
        if (fDoStartGdbServer) {
	        ((Launch)launch).initializeServerConsole(monitor);
	        // Poll until GdbServerBackend.getServerExitStatus() returns a
	        // non-null status.
			try {
				// Executed on the session executor, where the server backend is looked up. The
				// tracker is disposed right after the lookup. A missing backend raises
				// CoreException, which get wraps in an ExecutionException handled below.
				final Callable<IStatus> callable = new Callable<IStatus>() {
					@Override
					public IStatus call() throws CoreException {
			    		final DsfServicesTracker tracker = new DsfServicesTracker(GdbPlugin.getBundleContext(), launch.getSession().getId());
			            final GdbServerBackend gdbServerBackend = tracker.getService(GdbServerBackend.class);
			            tracker.dispose();
			            if (gdbServerBackend != null) {
			            	return gdbServerBackend.getServerExitStatus();
			            } else {
			            	throw new CoreException(new Status(IStatus.ERROR,  "com.gs.debug.core", "Could not start GDB server."));
			            }
					}
				};

				IStatus serverStatus = null;
				// A null exit status means the server has no result yet. The loop re-queries every
				// 10 ms and ends only when a non-null status arrives or the monitor is cancelled,
				// cleaning up on cancel.
				while (serverStatus == null) {
					if (monitor.isCanceled()) {
						cleanupLaunch(launch);
						return;
					}
					Thread.sleep(10);
					serverStatus = launch.getSession().getExecutor().submit(callable).get();
				}
				// This is a reference comparison, so only the Status.OK_STATUS instance itself
				// counts as success. Any other status, even one with OK severity, takes the
				// branches below.
				if (serverStatus != Status.OK_STATUS) {
					// A status whose message is "TERMINATED" is cleaned up silently; any other
					// status is cleaned up and thrown as the launch error.
					if ("TERMINATED".equals(serverStatus.getMessage())) {
						// Process has been terminated.  No need to report a failure.
						cleanupLaunch(launch);
						return;
					} else {
						cleanupLaunch(launch);
						throw new CoreException(serverStatus);
					}
				}
			} catch (InterruptedException e) {
				// Unlike the sequence above, these handlers clean up explicitly because this try
				// has no finally.
				cleanupLaunch(launch);
				throw new DebugException( new Status(IStatus.ERROR, "com.gs.debug.core", DebugException.INTERNAL_ERROR, "Interrupted Exception in dispatch thread", e)); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (ExecutionException e) {
				cleanupLaunch(launch);
				throw new DebugException( new Status(IStatus.ERROR, "com.gs.debug.core", DebugException.REQUEST_FAILED, "Error in services launch sequence", e.getCause())); //$NON-NLS-1$ //$NON-NLS-2$
			}
        }
        // When the client is disabled, the launch ends here with only the server-side services
        // running, and no cleanup is done.
        if (!fDoStartGdbClient) {
        	return;
        }
        //
        // GDB services.
        //
        IProgressMonitor subMon = new SubProgressMonitor(monitor, 4, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);
        // This second four-unit sub-monitor covers the GDB client services sequence.
        Sequence servicesLaunchSequence = getServicesSequence(launch.getSession(), launch, subMon);
    	launch.getSession().getExecutor().execute(servicesLaunchSequence);
    	try {
    		// Blocks until the client services sequence ends. A failure is rethrown with the
    		// sequence's own cause, and a cancellation returns quietly.
    		servicesLaunchSequence.get();
    		succeed = true;
    	} catch (InterruptedException e) {
    		throw new DebugException( new Status(IStatus.ERROR, "com.gs.debug.core", DebugException.INTERNAL_ERROR, "Interrupted Exception in dispatch thread", e)); //$NON-NLS-1$ //$NON-NLS-2$
    	} catch (ExecutionException e) {
    		throw new DebugException( new Status(IStatus.ERROR, "com.gs.debug.core", DebugException.REQUEST_FAILED, "Error in services launch sequence", e.getCause())); //$NON-NLS-1$ //$NON-NLS-2$
    	} catch (CancellationException e) {
    		// Process has been cancelled.  No need to report a failure.
    		return;
    	} finally {
    		if (!succeed) {
    			cleanupLaunch(launch);
    		}
    	}

    	// A cancel that arrives after the services exist still cleans up before the control is
    	// initialized.
    	if (monitor.isCanceled()) {
    		cleanupLaunch(launch);
    		return;
    	}
        // Needs the client services created by the sequence above.
        launch.initializeControl();

        ((Launch)launch).initializeConsoles(monitor);

        // Now perform the last part of the launch
        final IProgressMonitor subMon1 = new SubProgressMonitor(monitor, 4, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);
		// The query looks up IGDBControl and calls completeInitialization on it. The request
		// monitor runs on ImmediateExecutor, so its handleCompleted runs at once, reporting
		// progress to subMon1. It forwards either the cancel or the status to rm, and rm.done()
		// completes the query in both cases.
		Query<Object> completeLaunchQuery = new Query<Object>() {
			@Override
			protected void execute(final DataRequestMonitor<Object> rm) {
				final DsfServicesTracker tracker = new DsfServicesTracker(GdbPlugin.getBundleContext(), launch.getSession().getId());
	            final IGDBControl control = tracker.getService(IGDBControl.class);
	            tracker.dispose();

	            control.completeInitialization(new RequestMonitorWithProgress(ImmediateExecutor.getInstance(), subMon1) {
	                @Override
	                protected void handleCompleted() {
	                	if (isCanceled()) {
	                		rm.cancel();
	                	} else {
	                		rm.setStatus(getStatus());
	                	}
	                	rm.done();
	                }
	            });
			}

		};

    	// The query is executed on the session executor, and get below blocks until rm.done()
    	// completes it.
    	launch.getSession().getExecutor().execute(completeLaunchQuery);

    	// Now wait.  We need to do this here so that we can catch any
    	// InterruptedException and cleanup properly.
    	succeed = false;
    	// succeed is reset just before this so the finally block reflects only this final phase. A
    	// failure here carries the message "Error in final launch sequence".
    	try {
    		completeLaunchQuery.get();
    		succeed = true;
    	} catch (InterruptedException e) {
    		throw new DebugException( new Status(IStatus.ERROR, "com.gs.debug.core", DebugException.INTERNAL_ERROR, "Interrupted Exception in dispatch thread", e)); //$NON-NLS-1$ //$NON-NLS-2$
    	} catch (ExecutionException e) {
    		throw new DebugException( new Status(IStatus.ERROR, "com.gs.debug.core", DebugException.REQUEST_FAILED, "Error in final launch sequence", e.getCause())); //$NON-NLS-1$ //$NON-NLS-2$
    	} catch (CancellationException e) {
    		// Process has been cancelled.  No need to report a failure.
    		return;
    	} finally {
    		if (!succeed) {
    			cleanupLaunch(launch);
    		}
    	}
    }


    /**
	 * Extends checkBinaryDetails() with a check that the config options are
	 * not empty when the GDB server is to be started.
	 */
	@Override
	protected IPath checkBinaryDetails(ILaunchConfiguration config) throws CoreException {
		// Check the required parameters
		boolean doStartServer = true;
		// If reading the flag fails, doStartServer stays true, so the option check below still
		// runs.
		try {
			doStartServer = Configuration.getDoStartGdbServer(config);
		} catch (CoreException e1  ) {
			// when in doubt, assume server should be started and ensure 
			// that configuration options are present
		}
		if (doStartServer) {
			String configOptions = "";
			// If reading the options fails, configOptions stays "", so the check below fails.
			try {
				configOptions = Configuration.getGdbServerOtherConfig(config);
			} catch (CoreException e ) {
				// fall back to empty options, which fails the check below
			}
			// For example, with the server enabled and an empty server options field, the launch
			// stops here with an error pointing at the Debugger tab.
			if(configOptions.isEmpty()) {
				throw new CoreException(new Status(IStatus.ERROR, "com.gs.debug.core", "Missing mandatory configuration. "
						+ "Fill-in the 'Config options:' field in the Debugger tab."));
			}
		}
		// The superclass check runs only after the server options check has passed.
		return super.checkBinaryDetails(config);
	}
	
	
	/**
	 * Constructs the global services sequence.
	 *
	 * @param session
	 *             session in which to perform to launch
	 * @param launch
	 *             current launch instance
	 * @param progressMonitor
	 *             used to indicate a cancel event to the sequence
	 * @return services launch sequence to be executed
	 */
	protected Sequence getServicesSequence(DsfSession session, ILaunch launch, IProgressMonitor progressMonitor) {
		// The launch must be a GdbLaunch or the cast throws ClassCastException.
		return new ServicesLaunchSequence(session, (GdbLaunch) launch, progressMonitor);
	}

	/**
	 * Constructs the server-only services sequence.
	 *
	 * @param session
	 *             session in which to perform to launch
	 * @param launch
	 *             current launch instance
	 * @param progressMonitor
	 *             used to indicate a cancel event to the sequence
	 * @return services launch sequence to be executed
	 */
	protected Sequence getServerServicesSequence(DsfSession session, ILaunch launch, IProgressMonitor progressMonitor) {
		// This builds the server-only sequence that launchDebugSession runs before the GDB client
		// services.
		return new GnuMcuServerServicesLaunchSequence(session, (GdbLaunch) launch, progressMonitor);
	}
	
	/**
	 * Combines the "com.gs.debug.ui.other" and "com.gs.debug.ui.gdbServerOther" attributes into
	 * the server options attribute in memory, without saving the configuration.
	 */
	private void mergeHpecOtherConfigInGdbServerOtherConfig(ILaunchConfiguration configuration){
		String mergeStr = null;
		try {
			String hpecOtherConfigString = configuration.getAttribute("com.gs.debug.ui.other","");
			String hpecGdbOtherConfigString = configuration.getAttribute("com.gs.debug.ui.gdbServerOther","");
			
			// If both values are empty the result is "", if one is empty the other is used as is,
			// and otherwise they are joined with a space. For example, "a" and "b" give "a b".
			if(StringUtils.isEmpty(hpecOtherConfigString) && StringUtils.isEmpty(hpecGdbOtherConfigString)){
				mergeStr = "";
			}else if(StringUtils.isEmpty(hpecOtherConfigString)){
				mergeStr = hpecGdbOtherConfigString;
			}else if(StringUtils.isEmpty(hpecGdbOtherConfigString)){
				mergeStr = hpecOtherConfigString;
			}else{
				mergeStr = hpecOtherConfigString + " " + hpecGdbOtherConfigString;
			}
			
			IProject currentDebugProject = null;
			// With no project attribute, currentDebugProject stays null for the variable
			// replacement.
			if(configuration.hasAttribute("org.eclipse.cdt.launch.PROJECT_ATTR")){
				String projectName = configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "");
				currentDebugProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			}

			mergeStr = VariableUtils.replaceVariables(mergeStr, currentDebugProject);

			// Reflection reaches the launch manager's declared getInfo and the info's declared
			// setAttribute. The merged value is written into the configuration info the manager
			// holds, with no working copy and no doSave. Because getInfo takes a
			// LaunchConfiguration, the configuration must be that type.
			LaunchManager launchManager = (LaunchManager)DebugPlugin.getDefault().getLaunchManager();

			// Write the merged value directly into the cached configuration info
			Method method = LaunchManager.class.getDeclaredMethod("getInfo",LaunchConfiguration.class);
			method.setAccessible(true);
			LaunchConfigurationInfo info = (LaunchConfigurationInfo)method.invoke(launchManager, configuration);
			Method setAttributeMethod = LaunchConfigurationInfo.class.getDeclaredMethod("setAttribute",String.class,Object.class);
			setAttributeMethod.setAccessible(true);
			setAttributeMethod.invoke(info, "ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", mergeStr);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		
	}

}
