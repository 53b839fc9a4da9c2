package pum.simuref.utils.modeltocode;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class JavaUtils {

	/**
	 * The Java project of the workspace project with this name.
	 */
	public static IJavaProject getJavaProjectRoot(String projectName) {
		return JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()
				.getProject(projectName));
	}
}
