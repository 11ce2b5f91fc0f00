/* Stand-in (stubs/) for CDT DSF-GDB's SessionType. */
package org.eclipse.cdt.dsf.gdb.service;

public enum SessionType {
	LOCAL, REMOTE, CORE
}
