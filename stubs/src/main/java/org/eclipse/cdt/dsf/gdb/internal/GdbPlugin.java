/* Stand-in (stubs/) for CDT DSF-GDB's plug-in class. */
package org.eclipse.cdt.dsf.gdb.internal;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class GdbPlugin {
	public static final String PLUGIN_ID = "org.eclipse.cdt.dsf.gdb";

	public static BundleContext getBundleContext() {
		return FrameworkUtil.getBundle(GdbPlugin.class).getBundleContext();
	}
}
