package pum.simuref.configuration.managers;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.EObject;

/**
 * Joins Java projects and model files through the projects' configurations.
 */
public class MappingManager {

	private static final MappingManager instance = new MappingManager();

	private MappingManager() {
	}

	public static MappingManager getInstance() {
		return instance;
	}

	public IProject getActualProject() {
		return ProjectManager.getActualProject();
	}

	/**
	 * The first model file mapped to the current project, or null when none is mapped.
	 */
	public String getModelPathStringForJavaProject() {
		ArrayList<String> modelFiles = ConfigurationManager.getConfiguration(
				getActualProject()).getMappedModelFiles();
		return modelFiles.isEmpty() ? null : modelFiles.get(0);
	}

	/**
	 * The name of the first workspace project whose configuration maps the model file that
	 * holds the element, or null when no project maps it.
	 */
	public String getJavaProjectNameForEmfElement(EObject emfElement) {
		String modelPath = emfElement.eResource().getURI()
				.toPlatformString(true);
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot()
				.getProjects()) {
			if (ConfigurationManager.getConfiguration(project)
					.getMappedModelFiles().contains(modelPath)) {
				return project.getName();
			}
		}
		return null;
	}
}
