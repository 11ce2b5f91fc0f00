/* Stand-in (stubs/) for CDT DSF-GDB's IGDBControl: the GDB control service of a session. */
package org.eclipse.cdt.dsf.gdb.service.command;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;

public interface IGDBControl {
	void completeInitialization(RequestMonitor rm);
}
