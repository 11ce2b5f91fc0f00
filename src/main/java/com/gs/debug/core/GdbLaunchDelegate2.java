/*
 * Replaces the register service in the standard GDB launch. The factory hook returns a
 * GdbDebugServicesFactory whose register service is a MyGDBRegisters2 bound to the DSF session,
 * and every other service comes from the base factory unchanged.
 */
package com.gs.debug.core;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.IRegisters;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunchDelegate;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

public class GdbLaunchDelegate2 extends GdbLaunchDelegate{
	
	@Override
    protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version) {
    	return new GdbDebugServicesFactory(version, config ) {
    		
    		@Override
    		protected IRegisters createRegistersService(DsfSession session) {
    			return new MyGDBRegisters2(session);
    		}
    	};
     }
	

}
