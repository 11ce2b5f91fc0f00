/* Stand-in (stubs/) for CDT DSF-GDB's GdbDebugServicesFactory: makes the GDB control and registers services. */
package org.eclipse.cdt.dsf.gdb.service;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.IRegisters;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

public class GdbDebugServicesFactory implements IDsfDebugServicesFactory {
	public GdbDebugServicesFactory(String version, ILaunchConfiguration config) {
	}

	@Override
	public <V> V createService(Class<V> type, DsfSession session) {
		if (type == IRegisters.class) {
			return type.cast(createRegistersService(session));
		}
		if (type == IGDBControl.class) {
			return type.cast(createCommandControl(session));
		}
		return null;
	}

	protected IRegisters createRegistersService(DsfSession session) {
		return new GDBRegisters(session);
	}

	/** The stand-in's control drives no GDB process: its initialization completes at once. */
	protected IGDBControl createCommandControl(DsfSession session) {
		return rm -> rm.done();
	}
}
