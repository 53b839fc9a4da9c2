package pum.simuref.utils.codetomodel;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

import pum.simuref.configuration.core.Configuration;
import pum.simuref.configuration.managers.ConfigurationManager;
import pum.simuref.configuration.managers.ProjectManager;

public class JavaToModelUtils {

	/**
	 * One shared resource set holds all models loaded outside an editor.
	 */
	private static ResourceSet RESOURCE_SET = new ResourceSetImpl();

	/**
	 * Diese Methode sucht nach einem Editor, der die Datei bereits geöffnet
	 * hat, und verwendet das Resource Set seiner EditingDomain. Das ist
	 * notwendig, damit auf Elemente nicht doppelt zugegriffen und modifiziert
	 * werden kann. Wird ein Editor mit EditingDomain gefunden, so wird das
	 * erste Wurzelelement seiner ersten Ressource zurückgegeben. Sonst wird
	 * null zurückgeliefert.
	 * 
	 * @param context
	 *            Datei, deren Wurzelelement gesucht wird.
	 * @return Das Wurzelelement, wenn eines gefunden wurde. Sonst wird null
	 *         zurückgeliefert.
	 */
	private static EObject getEObjectViaEditor(IFile context) {
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench()
				.getWorkbenchWindows();

		for (IWorkbenchWindow window : windows) {
			// Ermittle Pages
			for (IWorkbenchPage page : window.getPages()) {
				// Ermittle Editor-Referenzen
				for (IEditorReference editorRef : page.getEditorReferences()) {

					// Passing false means only editors that are already restored are inspected,
					// and none is created here.
					IEditorPart editor = editorRef.getEditor(false);
					if (editor == null) {
						// Ein nicht geladener Editor wird übersprungen
						continue;
					}
					// Ermittle den Editor-Input
					IEditorInput input = editor.getEditorInput();
					if (input instanceof IFileEditorInput) {
						// Erhalte Datei, die mit dem Editor verknüpft ist
						IFile file = ((IFileEditorInput) input).getFile();
						// Prüfe auf Gleichheit
						if (context.equals(file)) {
							EditingDomain editingDomain = null;

							// Ermittle Editing Domain, sofern vorhanden
							if (editor instanceof IEditingDomainProvider) {
								editingDomain = ((IEditingDomainProvider) editor)
										.getEditingDomain();
							}

							// An editor of this file without an editing domain ends the search
							// with null, and the file is then loaded separately.
							if (editingDomain != null) {
								// The editor's own resource set is used so the caller works on the
								// very objects the editor shows, not on a second copy.
								return editingDomain.getResourceSet()
										.getResources().get(0).getContents()
										.get(0);
							} else {
								return null;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Diese Methode lädt die Ressource unter der angegebenen URI in das
	 * Resource Set und liefert ihr erstes Wurzelelement.
	 * 
	 * @param uri
	 *            URI unter der die Ressource liegt.
	 * @return Das Wurzelelement oder null, wenn das Laden fehlschlägt.
	 */
	private static EObject load(URI uri) {
		// The file is held once in the set: a copy loaded before is used again, and read anew only
		// when the file has changed since.
		Resource resource = RESOURCE_SET.getResource(uri, false);
		try {
			if (resource == null) {
				resource = RESOURCE_SET.createResource(uri);
			} else if (resource.getTimeStamp() != (Long) RESOURCE_SET.getURIConverter()
					.getAttributes(uri, null).get(URIConverter.ATTRIBUTE_TIME_STAMP)) {
				resource.unload();
			}
			/*
			 * Lese die angegebene Ressource ...
			 */
			resource.load(null);

			/*
			 * ..., ermittle die Root-Elemente ...
			 */
			if (resource.getContents().get(0) instanceof EObject) {
				return resource.getContents().get(0);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Diese Methode ermittelt, wenn vorhanden, das Wurzelelement der ersten,
	 * dem aktuellen Projekt zugeordneten, Modelldatei. Ist die Datei in einem
	 * Editor geöffnet, wird dessen Wurzelelement verwendet, sonst wird die
	 * Datei geladen.
	 * 
	 * Würde eine Modelldatei auch zu anderen javaProject zugeordnet sein, so
	 * ist deren Wurzelelement zwar zwei Mal im Resource Set enthalten, jedoch
	 * bleibt die Identität dadurch gewahrt, dass die Datei, definiert durch die
	 * URI, nur ein mal im Resource Set existiert.
	 * 
	 * @param javaProject
	 *            wird nicht ausgewertet.
	 */
	public static EObject getModelRoot(String javaProject) {

		/*
		 * Ermittle Configuration und daraus die zugeordneten Modelldateien.
		 */
		ConfigurationManager.getInstance();
		Configuration configuration = ConfigurationManager
				.getConfiguration(ProjectManager.getActualProject());
		// Only the first mapped model file is used, and further entries are ignored.
		ArrayList<String> mappedModelFiles = configuration.getMappedModelFiles();
		if (mappedModelFiles.isEmpty()) {
			return null;
		} else {
			String path = mappedModelFiles.get(0);
			if (path == null) {
				return null;
			} else {
				/*
				 * Ermittle die Datei ...
				 */
				IFile iFile = ResourcesPlugin.getWorkspace().getRoot()
						.getFile(new Path(path));
				// A missing file returns null before any editor lookup or load.
				if (!iFile.exists()) {
					return null;
				}
				/*
				 * ... und öffne die Datei als Ressource ...
				 */
				EObject root = getEObjectViaEditor(iFile);
				if (root == null) {
					// The path is relative to the workspace, and true percent-encodes characters
					// that are not allowed in a URI.
					return load(URI.createPlatformResourceURI(path, true));
				} else {
					return root;
				}

			}

		}
	}

}
