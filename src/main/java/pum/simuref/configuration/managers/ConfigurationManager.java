package pum.simuref.configuration.managers;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

import pum.simuref.configuration.core.Configuration;

/**
 * Reads a project's configuration from its project preferences, the file
 * .settings/pum.simuref.prefs in the project.
 */
public class ConfigurationManager {

	private static final String NODE = "pum.simuref"; //$NON-NLS-1$

	/**
	 * Comma separated workspace paths of the mapped model files; the first one is used.
	 */
	private static final String MODEL_FILES = "modelFiles"; //$NON-NLS-1$

	private static final String CODE_TO_MODEL = "codeToModel"; //$NON-NLS-1$

	private static final String MODEL_TO_CODE = "modelToCode"; //$NON-NLS-1$

	private static final ConfigurationManager instance = new ConfigurationManager();

	private ConfigurationManager() {
	}

	public static ConfigurationManager getInstance() {
		return instance;
	}

	/**
	 * Unset keys give no model file and switched-off directions, so every project, and no
	 * project (null), has a configuration.
	 */
	public static Configuration getConfiguration(IProject project) {
		ArrayList<String> modelFiles = new ArrayList<String>();
		if (project == null) {
			return new Configuration(modelFiles, false, false);
		}
		IEclipsePreferences preferences = new ProjectScope(project).getNode(NODE);
		for (String path : preferences.get(MODEL_FILES, "").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (!path.trim().isEmpty()) {
				modelFiles.add(path.trim());
			}
		}
		return new Configuration(modelFiles, preferences.getBoolean(
				CODE_TO_MODEL, false), preferences.getBoolean(MODEL_TO_CODE,
				false));
	}
}
