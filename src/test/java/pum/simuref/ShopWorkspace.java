/*
 * Builds the workspace the tests run against and lets a test choose the current project. create
 * sets up three projects once per run, each with a readme.txt, and for "other" and "shop" a
 * preferences file under .settings; "shop" also gets the Java nature, one source folder, four
 * compilation units and the UML model saved at MODEL. The model agrees with the Java sources
 * except for a field name, a field type and a parameter name, the cases the matching tests check.
 * makeCurrent opens a file in a text editor, so ProjectManager, which looks at the active editor's
 * file first, reports that file's project.
 */
package pum.simuref;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.PrimitiveType;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.UMLFactory;

/**
 * The test workspace: the Java project "shop" (package com.shop and the default package) with a UML
 * model whose nested packages mirror the Java packages, mapped by the project's settings; "other",
 * whose settings map a missing model file and switch on code to model only; and "empty", with no
 * settings.
 */
public class ShopWorkspace {

	/**
	 * The "shop" settings map exactly this string, so the model saved here is the one
	 * ConfigurationManager hands out for "shop".
	 */
	public static final String MODEL = "/shop/model/shop.uml";

	/**
	 * Only a handle: the project need not exist, which create relies on to detect an earlier run.
	 */
	public static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * Synchronized and guarded by the existence of "shop", so every test class can call it and
	 * only the first call builds anything.
	 */
	public static synchronized void create() throws Exception {
		if (project("shop").exists()) {
			return;
		}
		// The settings keys are the ones ConfigurationManager reads: "other" maps a path with no
		// file behind it, and "empty" has no keys, which gives an empty model list and both
		// directions off.
		project("empty", null);
		project("other", "modelFiles=/other/missing.uml\ncodeToModel=true\nmodelToCode=false\n");
		IProject shop = project("shop", "modelFiles=" + MODEL + "\ncodeToModel=true\nmodelToCode=true\n");

		IProjectDescription description = shop.getDescription();
		// The Java nature lets JavaCore treat the project as a Java project; the raw classpath
		// then holds only the src folder and no library.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		shop.setDescription(description, null);
		IJavaProject java = JavaCore.create(shop);
		IFolder src = shop.getFolder("src");
		src.create(true, true, null);
		java.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()) }, null);
		IPackageFragment sources = java.getPackageFragmentRoot(src).createPackageFragment("com.shop", true, null);
		// Order's members are the cases the matching tests use: int amount, String note, Customer
		// buyer, double total, and methods taking (int, String), (String why) and (int percent)
		// with an int result.
		sources.createCompilationUnit("Order.java", "package com.shop;\n\npublic class Order {\n\tint amount;\n\tString note;\n"
				+ "\tCustomer buyer;\n\tdouble total;\n\n\tpublic void ship(int count, String address) {\n\t}\n\n"
				+ "\tpublic void cancel(String why) {\n\t}\n\n\tpublic int discount(int percent) {\n\t\treturn 0;\n\t}\n}\n", true, null);
		// The field is spelled adress while the model says address; the tests expect only the lazy
		// matchers to pair them.
		sources.createCompilationUnit("Customer.java", "package com.shop;\n\npublic class Customer {\n\tString adress;\n}\n", true, null);
		sources.createCompilationUnit("Payable.java", "package com.shop;\n\npublic interface Payable {\n\tvoid pay(int amount);\n}\n", true, null);
		// Main goes into the default package and mirrors the class placed at the model root.
		java.getPackageFragmentRoot(src).getPackageFragment("").createCompilationUnit("Main.java", "public class Main {\n}\n", true, null);

		Model model = UMLFactory.eINSTANCE.createModel();
		model.setName("shop");
		// Both primitive types are owned by the model itself, so every attribute and parameter
		// type resolves inside this one resource.
		PrimitiveType integer = model.createOwnedPrimitiveType("Integer");
		PrimitiveType string = model.createOwnedPrimitiveType("String");
		model.createOwnedClass("Main", false);
		// Nesting com and then shop yields qualified names such as shop::com::shop::Order,
		// mirroring the Java package com.shop.
		Package classes = model.createNestedPackage("com").createNestedPackage("shop");
		Class customer = classes.createOwnedClass("Customer", false);
		customer.createOwnedAttribute("address", string);
		Class order = classes.createOwnedClass("Order", false);
		order.createOwnedAttribute("amount", integer);
		order.createOwnedAttribute("note", string);
		order.createOwnedAttribute("buyer", customer);
		// Integer here but double in Order.java, a type mismatch that strict matching must reject.
		order.createOwnedAttribute("total", integer);
		order.createOwnedOperation("ship", new BasicEList<String>(Arrays.asList("count", "address")),
				new BasicEList<Type>(Arrays.asList(integer, string)));
		// The parameter is named reason here but why in Order.java.
		order.createOwnedOperation("cancel", new BasicEList<String>(Arrays.asList("reason")),
				new BasicEList<Type>(Arrays.asList(string)));
		// the return parameter stands before the in parameter
		order.createOwnedOperation("discount", new BasicEList<String>(Arrays.asList("percent")),
				new BasicEList<Type>(Arrays.asList(integer)), integer).getOwnedParameters().move(0, 1);
		classes.createOwnedInterface("Payable").createOwnedOperation("pay", new BasicEList<String>(Arrays.asList("amount")),
				new BasicEList<Type>(Arrays.asList(integer)));
		// The folder has to exist before the resource can be saved into it.
		shop.getFolder("model").create(true, true, null);
		// The platform resource URI is built from MODEL, so the file written is the path the
		// settings map.
		Resource resource = new ResourceSetImpl().createResource(URI.createPlatformResourceURI(MODEL, true));
		resource.getContents().add(model);
		resource.save(null);
	}

	/**
	 * Creates and opens the project and gives it a readme.txt holding its name, a file makeCurrent
	 * can open in any project; non-null settings are written after the version line into
	 * .settings/pum.simuref.prefs.
	 */
	private static IProject project(String name, String settings) throws CoreException {
		IProject project = project(name);
		project.create(null);
		project.open(null);
		write(project.getFile("readme.txt"), name);
		if (settings != null) {
			// IFolder.create fails on an existing folder, hence the check.
			if (!project.getFolder(".settings").exists()) {
				project.getFolder(".settings").create(true, true, null);
			}
			write(project.getFile(".settings/pum.simuref.prefs"), "eclipse.preferences.version=1\n" + settings);
		}
		return project;
	}

	private static void write(IFile file, String text) throws CoreException {
		// IFile.create fails when the file exists, so each file is written only once.
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	/**
	 * Makes the file's project the current one, as the user does, by opening the file in an editor.
	 */
	public static void makeCurrent(String path) throws Exception {
		// The path is workspace-absolute, its first segment naming the project.
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
		// DefaultTextEditor opens any file, the .uml model included, with an IFileEditorInput, the
		// input ProjectManager reads to find the project.
		IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file,
				"org.eclipse.ui.DefaultTextEditor");
	}
}
