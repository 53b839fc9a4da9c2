/*
 * Finds UML elements that correspond exactly to a Java type, field or method in the project
 * reported by MappingManager. The type match walks the nested packages named by the Java package
 * and looks up the type by its exact name. Fields and methods reuse that match, then require equal
 * names and a type name equal to the EMF name that Types gives for the Java type signature. Each
 * public method calls init first, and the identifier variants build the JDT element from '=' plus
 * the project name plus the path before delegating.
 */
package pum.simuref.matching.codetomodel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.ILocalVariable;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Parameter;
import org.eclipse.uml2.uml.ParameterDirectionKind;
import org.eclipse.uml2.uml.Property;

import pum.simuref.configuration.managers.MappingManager;
import pum.simuref.matching.types.Types;
import pum.simuref.utils.codetomodel.JavaToModelUtils;

public class StrictNameTypeMatchingJavaUml implements IJavaToEmfMatching {

	public static final String ID = "pum.simuref.codetomodel.strict"; //$NON-NLS-1$

	private MappingManager mappingManager = MappingManager.getInstance();

	private String actualProject;
	private String modelRessource;
	private EObject modelRootElement;

	private void init() {
		actualProject = mappingManager.getActualProject().getName();
		modelRessource = mappingManager.getModelPathStringForJavaProject();
		modelRootElement = JavaToModelUtils.getModelRoot(modelRessource);
	}

	@Override
	public List<EObject> getMatchingEmfElementsForITypeByIdentifier(
			String pathIType) {
		init();
		IType javaType = (IType) JavaCore.create("=" + actualProject
				+ pathIType);
		return getMatchingEmfElementsForIType(javaType);
	}

	@Override
	public List<EObject> getMatchingEmfElementsForIType(IType javaType) {
		init();
		List<EObject> result = new ArrayList<EObject>();
		if (modelRootElement instanceof org.eclipse.uml2.uml.Model) {
			org.eclipse.uml2.uml.Model model = (org.eclipse.uml2.uml.Model) modelRootElement;
			org.eclipse.uml2.uml.Classifier resultClass;
			// For package a.b.c the lookup goes model, then a, b, c. Any missing segment leaves
			// tempPackage null and yields an empty list.
			String[] listNames = getPackageHierarchie(javaType
					.getPackageFragment().getElementName());
			org.eclipse.uml2.uml.Package tempPackage = model
					.getNestedPackage(listNames[0]);
			for (int i = 1; i < listNames.length && tempPackage != null; i++) {
				tempPackage = tempPackage.getNestedPackage(listNames[i]);
			}
			if (tempPackage != null) {
				// Exact name lookup in the innermost package, so at most one class, interface or
				// enumeration is returned.
				resultClass = (org.eclipse.uml2.uml.Classifier) tempPackage
						.getOwnedType(javaType.getElementName());
				if (resultClass != null) {
					result.add(resultClass);
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * The dot is escaped because split takes a regular expression.
	 */
	private String[] getPackageHierarchie(String packageName) {
		return packageName.split("\\.");
	}

	@Override
	public List<EObject> getMatchingEmfElementsForIFieldByIdentifier(
			String pathIField) {
		init();
		IField javaField = (IField) JavaCore.create("=" + actualProject
				+ pathIField);
		return getMatchingEmfElementsForIField(javaField);
	}

	@Override
	public List<EObject> getMatchingEmfElementsForIField(IField javaField) {
		init();
		List<EObject> result = new ArrayList<EObject>();
		List<EObject> tempEObjects = getMatchingEmfElementsForIType(javaField
				.getDeclaringType());
		List<org.eclipse.uml2.uml.Classifier> tempClasses = new ArrayList<org.eclipse.uml2.uml.Classifier>();
		for (EObject eobject : tempEObjects) {
			tempClasses.add((org.eclipse.uml2.uml.Classifier) eobject);
		}
		for (org.eclipse.uml2.uml.Classifier clas : tempClasses) {
			// The signature is read once per matched classifier. After a JavaModelException it
			// stays null and is handed to Types as null.
			String fieldSignature = null;
			try {
				fieldSignature = javaField.getTypeSignature();
				System.out.println(fieldSignature);
			} catch (JavaModelException e) {
				e.printStackTrace();
			}
			// A null type argument makes the lookup go by name alone; the type is checked on the
			// next line.
			Property tempProperty = clas.getAttribute(javaField.getElementName(),
					null);
			// Name and mapped type must both agree, so a same-named attribute with another type
			// name is not returned.
			if (tempProperty != null && tempProperty.getType().getName().equals(Types.getInstance().getEmfTypeForJavaType(fieldSignature)) ) {
				result.add(tempProperty);
			}
		}
		return result;
	}

	@Override
	public List<EObject> getMatchingEmfElementsForIMethodByIdentifier(
			String pathIMethod) {
		init();
		IMethod javaMethod = (IMethod) JavaCore.create("=" + actualProject
				+ pathIMethod);
		return getMatchingEmfElementsForIMethod(javaMethod);
	}

	@Override
	public List<EObject> getMatchingEmfElementsForIMethod(IMethod javaMethod) {
		init();
		List<EObject> result = new ArrayList<EObject>();
		List<EObject> tempEObjects = getMatchingEmfElementsForIType(javaMethod
				.getDeclaringType());
		List<org.eclipse.uml2.uml.Classifier> tempClasses = new ArrayList<org.eclipse.uml2.uml.Classifier>();
		for (EObject eobject : tempEObjects) {
			tempClasses.add((org.eclipse.uml2.uml.Classifier) eobject);
		}

		for (org.eclipse.uml2.uml.Classifier clas : tempClasses) {
			// getAllOperations also covers inherited operations.
			for (Operation tempOperation : clas.getAllOperations()) {

				if (tempOperation.getName()
						.equals(javaMethod.getElementName())
						&& tempOperation != null) {
					try {
						// Only IN parameters are counted, so a return parameter does not spoil the
						// comparison. Example: IN x, IN y and a RETURN parameter count 2, which
						// equals a Java method with two parameters.
						if (count(tempOperation.getOwnedParameters()) == javaMethod
								.getNumberOfParameters()) {
							ILocalVariable[] localVariable = javaMethod
									.getParameters();

							int i = 0; // Index of the Java method parameter
							boolean flag = true;
							// j walks all UML parameters, while i advances only on IN ones,
							// pairing the k-th IN parameter with the k-th Java parameter. The
							// count check above keeps i within the Java parameters.
							for (int j = 0; j < tempOperation.getOwnedParameters().size(); j++) {
								// Only IN parameters are counted, so the others are passed over.
								if (!tempOperation.getOwnedParameters().get(j).getDirection()
										.equals(ParameterDirectionKind.IN_LITERAL)) {
									continue;
								}

								if (!tempOperation.getOwnedParameters().get(j)
										.getName().equals(localVariable[i].getElementName())) {
									flag = false;
									break;
								}
								if (!tempOperation.getOwnedParameters().get(j)
										.getType()
										.getName()
										.equals(Types.getInstance()
												.getEmfTypeForJavaType(
														localVariable[i]
																.getTypeSignature()))) {
									flag = false;
									break;
								}
								i++;
							}
							// flag stays true only if every IN parameter matched by name and
							// mapped type, which filters out same-named overloads.
							if (flag) {
								result.add(tempOperation);
							}

						}
					} catch (JavaModelException e) {
						// A JavaModelException from the parameter queries skips only this
						// operation, and the loop goes on to the next.
						e.printStackTrace();
					}
				}

			}

		}
		return result;
	}

	// Helper

	private int count(EList<Parameter> umlParameter) {
		// Counts parameters whose direction is IN; parameters with other directions, such as
		// RETURN, are left out.
		int i = 0;
		for (Parameter p : umlParameter) {
			if (p.getDirection().equals(ParameterDirectionKind.IN_LITERAL)) {
				i++;
			}
		}
		return i;
	}
}
