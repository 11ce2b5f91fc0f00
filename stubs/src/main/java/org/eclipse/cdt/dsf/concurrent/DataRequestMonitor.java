/* Stand-in (stubs/) for CDT DSF's DataRequestMonitor: a request monitor that carries a result. */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

public class DataRequestMonitor<V> extends RequestMonitor {
	private V fData;

	public DataRequestMonitor(Executor executor) {
		super(executor);
	}

	public void setData(V data) {
		fData = data;
	}

	public V getData() {
		return fData;
	}
}
