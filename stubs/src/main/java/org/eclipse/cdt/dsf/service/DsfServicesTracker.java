/* Stand-in (stubs/) for CDT DSF's DsfServicesTracker: finds the services of one session. */
package org.eclipse.cdt.dsf.service;

import org.osgi.framework.BundleContext;

public class DsfServicesTracker {
	private DsfSession fSession;

	/** The stand-in's sessions hold their services, so the bundle context is not needed. */
	public DsfServicesTracker(BundleContext context, String sessionId) {
		fSession = DsfSession.getSession(sessionId);
	}

	public <V> V getService(Class<V> type) {
		return fSession == null ? null : fSession.getService(type);
	}

	public void dispose() {
		fSession = null;
	}
}
