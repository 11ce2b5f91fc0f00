/* Stand-in (stubs/) for CDT DSF-GDB's GDBRegisters: the registers service; it reads no registers. */
package org.eclipse.cdt.dsf.gdb.service;

import org.eclipse.cdt.dsf.debug.service.IRegisters;
import org.eclipse.cdt.dsf.service.DsfSession;

public class GDBRegisters implements IRegisters {
	public GDBRegisters(DsfSession session) {
	}
}
