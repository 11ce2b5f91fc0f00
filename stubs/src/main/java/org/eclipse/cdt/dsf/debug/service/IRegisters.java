/* Stand-in (stubs/) for CDT DSF's IRegisters: the type of a session's registers service. */
package org.eclipse.cdt.dsf.debug.service;

public interface IRegisters {
}
