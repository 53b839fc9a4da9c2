/*
 * Finds UML model elements that loosely correspond to a Java type, field or method in the project
 * reported by MappingManager. Each public method first reloads the project name and model root
 * through init, so results follow the current mapping. The identifier variants build the JDT
 * element from '=' plus the project name plus the path, then delegate. Types are matched by name
 * similarity against the model's non-association types, keeping Classes that score above
 * THRESHOLD. Fields and methods reuse that class match, then compare owned attribute or operation
 * names the same way.
 */
package pum.simuref.matching.codetomodel;

import java.util.ArrayList;
import java.util.List;

import net.ricecode.similarity.DiceCoefficientStrategy;
import net.ricecode.similarity.JaroWinklerStrategy;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.PackageableElement;
import org.eclipse.uml2.uml.Property;

import pum.simuref.configuration.managers.MappingManager;
import pum.simuref.utils.codetomodel.JavaToModelUtils;

public class LazyMatchingJavaUml implements IJavaToEmfMatching {

	// Id for this implementation
	public static final String ID = "pum.simuref.codetomodel.lazy"; //$NON-NLS-1$

	// Some useful tools
	private MappingManager mappingManager = MappingManager.getInstance();

	/**
	 * Set by init on every public call and read by the identifier methods and the type matcher.
	 */
	private String actualProject;
	private String modelRessource;
	private EObject modelRootElement;

	// Threshhold for similarity of strings
	private final double THRESHOLD = 0.8;

	private void init() {
		actualProject = mappingManager.getActualProject().getName();
		modelRessource = mappingManager.getModelPathStringForJavaProject();
		modelRootElement = JavaToModelUtils.getModelRoot(modelRessource);
	}

	@Override
	public List<EObject> getMatchingEmfElementsForITypeByIdentifier(
			String pathIType) {
		init();
		// The handle string is '=' followed by the project name and the caller's path; the cast
		// assumes that handle names a type.
		IType javaType = (IType) JavaCore.create("=" + actualProject
				+ pathIType);
		return getMatchingEmfElementsForIType(javaType);
	}

	@Override
	public List<EObject> getMatchingEmfElementsForIType(IType javaType) {
		init();
		List<EObject> result = new ArrayList<EObject>();
		// Any root that is not a UML Model yields an empty list.
		if (modelRootElement instanceof org.eclipse.uml2.uml.Model) {
			org.eclipse.uml2.uml.Model model = (org.eclipse.uml2.uml.Model) modelRootElement;
			for (org.eclipse.uml2.uml.Type tempClass : getTypes(model)) {
				if (tempClass instanceof org.eclipse.uml2.uml.Class
						&& score(tempClass.getName(), javaType.getElementName()) > THRESHOLD) {
					result.add(tempClass);
				}
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Collects every Type except Associations from the whole resource containing the model, then
	 * appends the model's imported members of the same kinds. A type that is both contained and
	 * imported appears twice, so the type matcher can return it twice.
	 */
	private static EList<org.eclipse.uml2.uml.Type> getTypes(
			org.eclipse.uml2.uml.Model model) {
		// TODO: Methode ersetzen, diese extra Methode ist bestimmt nicht
		// nötig.

		// Work aroundd for complicated way to get "all owned and all imported Types"
		EList<org.eclipse.uml2.uml.Type> list = new BasicEList<org.eclipse.uml2.uml.Type>();

		// Eingentliches Ziel: Alle in eAllContents dieses Tree Element (Models
		// / Class...) suchen
		TreeIterator<EObject> iter = model.eResource().getAllContents();
		while (iter.hasNext()) {
			EObject eObject = iter.next();
			if (eObject instanceof org.eclipse.uml2.uml.Type
					&& !(eObject instanceof org.eclipse.uml2.uml.Association)) {
				list.add((org.eclipse.uml2.uml.Type) eObject);
			}
		}

		// Zusätzlich alle importierten Types von diesem Element.. Eigentlich
		// können sie auch in eAllContents von einer Package enthalten sein,
		// hoffe, die bekommt die annotation vom level her nicht "umbenannt"
		EList<PackageableElement> importedElements = model.getImportedMembers();
		for (PackageableElement elem : importedElements) {
			if (elem instanceof org.eclipse.uml2.uml.Type) {
				if (!(elem instanceof org.eclipse.uml2.uml.Association)) {
					list.add((org.eclipse.uml2.uml.Type) elem);
				}
			}
		}
		return list;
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
		List<org.eclipse.uml2.uml.Class> tempClasses = new ArrayList<org.eclipse.uml2.uml.Class>();
		for (EObject eobject : tempEObjects) {
			// The cast holds because the type matcher returns only UML Classes.
			tempClasses.add((org.eclipse.uml2.uml.Class) eobject);
		}
		for (org.eclipse.uml2.uml.Class clas : tempClasses) {
			// Only attributes owned directly by each matched class are compared.
			for (Property property : clas.getOwnedAttributes()) {
				if (score(property.getName(), javaField.getElementName()) > THRESHOLD) {
					result.add(property);
				}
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
		List<org.eclipse.uml2.uml.Class> tempClasses = new ArrayList<org.eclipse.uml2.uml.Class>();
		for (EObject eobject : tempEObjects) {
			tempClasses.add((org.eclipse.uml2.uml.Class) eobject);
		}
		for (org.eclipse.uml2.uml.Class clas : tempClasses) {
			// Only owned operations are compared. Every similarly named overload is returned,
			// since parameters play no part.
			for (Operation operation : clas.getOwnedOperations()) {
				if (score(operation.getName(), javaMethod.getElementName()) > THRESHOLD) {
					result.add(operation);
				}
			}
		}
		return result;
	}

	// Helper

	private double score(String first, String second) {
		// Takes the higher of the Dice coefficient and Jaro-Winkler similarity, so a pair passes
		// the threshold if either measure exceeds 0.8.
		DiceCoefficientStrategy dice = new DiceCoefficientStrategy();
		double resDice = dice.score(first, second);
		JaroWinklerStrategy jaroW = new JaroWinklerStrategy();
		double resJaroW = jaroW.score(first, second);
		return Math.max(resDice, resJaroW);
	}
}
