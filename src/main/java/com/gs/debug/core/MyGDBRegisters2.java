/*
 * The registers service that gdb launches put into their session (LaunchTest checks the exact
 * class); it passes the session to GDBRegisters and adds nothing.
 */
package com.gs.debug.core;

import org.eclipse.cdt.dsf.gdb.service.GDBRegisters;
import org.eclipse.cdt.dsf.service.DsfSession;

public class MyGDBRegisters2 extends GDBRegisters {

	public MyGDBRegisters2(DsfSession session) {
		super(session);
	}
}
