package pum.simuref.utils.codetomodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.uml2.uml.Model;
import org.junit.jupiter.api.Test;

import pum.simuref.ShopWorkspace;

public class JavaToModelUtilsTest {

	@Test
	public void givesTheMappedModelRootOfTheCurrentProject() throws Exception {
		ShopWorkspace.create();
		// The model file is open in a text editor, which has no editing domain: the file is loaded.
		ShopWorkspace.makeCurrent(ShopWorkspace.MODEL);
		assertEquals("shop", ((Model) JavaToModelUtils.getModelRoot(null)).getName());
		ShopWorkspace.makeCurrent("/empty/readme.txt");
		assertNull(JavaToModelUtils.getModelRoot(null));
		ShopWorkspace.makeCurrent("/other/readme.txt");
		assertNull(JavaToModelUtils.getModelRoot(null));
	}
}
