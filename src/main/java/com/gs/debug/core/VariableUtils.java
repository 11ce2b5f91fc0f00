package com.gs.debug.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;

public class VariableUtils {

	/**
	 * Resolves the Eclipse string variables in value. ${project_loc}, ${project_name} and
	 * ${project_path} without an argument refer to the given project when it is not null; a
	 * variable that is not known stays as written.
	 */
	public static String replaceVariables(String value, IProject project) throws CoreException {
		if (project != null) {
			for (String name : new String[] { "project_loc", "project_name", "project_path" }) {
				value = value.replace("${" + name + "}", "${" + name + ":" + project.getName() + "}");
			}
		}
		return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(value, false);
	}
}
