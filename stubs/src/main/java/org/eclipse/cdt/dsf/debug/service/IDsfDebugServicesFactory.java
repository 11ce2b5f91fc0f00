/* Stand-in (stubs/) for CDT DSF's IDsfDebugServicesFactory: creates a session's services. */
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.service.DsfSession;

public interface IDsfDebugServicesFactory {
	/** A new service of the given type for the session, or null for a type the factory does not make. */
	<V> V createService(Class<V> type, DsfSession session);
}
