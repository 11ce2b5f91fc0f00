/* Stand-in (stubs/) for CDT DSF's DsfSession: a debug session's executor and the services it holds. */
package org.eclipse.cdt.dsf.service;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DsfSession {
	private static final Map<String, DsfSession> SESSIONS = new ConcurrentHashMap<>();
	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final String fId = Integer.toString(NEXT_ID.getAndIncrement());
	private final ExecutorService fExecutor = Executors.newSingleThreadExecutor();
	private final List<Object> fServices = new CopyOnWriteArrayList<>();

	public static DsfSession startSession() {
		DsfSession session = new DsfSession();
		SESSIONS.put(session.fId, session);
		return session;
	}

	public static DsfSession getSession(String sessionId) {
		return SESSIONS.get(sessionId);
	}

	/** Forgets the session and its services and stops its executor. */
	public static void endSession(DsfSession session) {
		SESSIONS.remove(session.fId);
		session.fExecutor.shutdown();
	}

	public String getId() {
		return fId;
	}

	public ExecutorService getExecutor() {
		return fExecutor;
	}

	public void registerService(Object service) {
		fServices.add(service);
	}

	/** The first registered service of the given type, or null. */
	public <V> V getService(Class<V> type) {
		return fServices.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}
}
