package pum.simuref.configuration.managers;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Tells which project the user is working in: the project of the file in the active editor,
 * else of the first selected element that adapts to a resource.
 */
public class ProjectManager {

	/**
	 * Written on the UI thread and read by the caller once syncExec has returned.
	 */
	private static IProject actualProject;

	public static IProject getActualProject() {
		// The workbench window and its parts may only be read on the UI thread.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				actualProject = null;
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				if (window == null || window.getActivePage() == null) {
					return;
				}
				IWorkbenchPage page = window.getActivePage();
				IEditorPart editor = page.getActiveEditor();
				if (editor != null
						&& editor.getEditorInput() instanceof IFileEditorInput) {
					actualProject = ((IFileEditorInput) editor.getEditorInput())
							.getFile().getProject();
					return;
				}
				ISelection selection = page.getSelection();
				if (selection instanceof IStructuredSelection
						&& !selection.isEmpty()) {
					IResource resource = Adapters.adapt(
							((IStructuredSelection) selection).getFirstElement(),
							IResource.class);
					if (resource != null) {
						actualProject = resource.getProject();
					}
				}
			}
		});
		return actualProject;
	}
}
