package pum.simuref.utils.codetomodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.uml2.uml.Model;
import org.junit.jupiter.api.Test;

import pum.simuref.ShopWorkspace;

public class JavaToModelUtilsTest {

	@Test
	public void givesTheMappedModelRootOfTheCurrentProject() throws Exception {
		ShopWorkspace.create();
		// The model file is open in a text editor, which has no editing domain: the file is loaded.
		ShopWorkspace.makeCurrent(ShopWorkspace.MODEL);
		EObject root = JavaToModelUtils.getModelRoot(null);
		assertEquals("shop", ((Model) root).getName());
		// while the file is unchanged, the copy loaded before is used again
		assertSame(root, JavaToModelUtils.getModelRoot(null));
		ShopWorkspace.makeCurrent("/empty/readme.txt");
		assertNull(JavaToModelUtils.getModelRoot(null));
		ShopWorkspace.makeCurrent("/other/readme.txt");
		assertNull(JavaToModelUtils.getModelRoot(null));
	}

	@Test
	public void takesTheRootOfAnEditorWithAnEditingDomainPastEditorsNotYetRestored() throws Exception {
		ShopWorkspace.create();
		DomainEditor.register();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.closeAllEditors(false);
		IEditorReference[] editors = page.openEditors(new IEditorInput[] { input("/shop/readme.txt"), input(ShopWorkspace.MODEL) },
				new String[] { "org.eclipse.ui.DefaultTextEditor", DomainEditor.ID }, null, IWorkbenchPage.MATCH_NONE, 1);
		try {
			// only the editor of the model is restored, the one before it is not yet
			assertNull(editors[0].getEditor(false));
			EObject root = ((IEditingDomainProvider) editors[1].getEditor(false)).getEditingDomain().getResourceSet()
					.getResources().get(0).getContents().get(0);
			assertSame(root, JavaToModelUtils.getModelRoot(null));
		} finally {
			page.closeAllEditors(false);
		}
	}

	private static IEditorInput input(String path) {
		return new FileEditorInput(ShopWorkspace.project("shop").getWorkspace().getRoot().getFile(new Path(path)));
	}
}
