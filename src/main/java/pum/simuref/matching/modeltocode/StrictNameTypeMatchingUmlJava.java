/*
 * Finds Java elements whose names equal those of UML classes, properties and operations, with
 * types checked too. A class matches a type with the same simple name in the source package
 * fragment whose dotted name is built from the UML package chain. Fields must also agree on type
 * signature. Methods must also agree, in order, on the names and types of their parameters against
 * the operation's IN parameters. Types are compared through the shared Types mapping, which turns
 * an EMF type name into a Java type signature.
 */
package pum.simuref.matching.modeltocode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.ILocalVariable;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Parameter;
import org.eclipse.uml2.uml.ParameterDirectionKind;
import org.eclipse.uml2.uml.Property;

import pum.simuref.configuration.managers.MappingManager;
import pum.simuref.matching.types.Types;
import pum.simuref.utils.modeltocode.JavaUtils;

public class StrictNameTypeMatchingUmlJava implements IEmfToJavaMatching {

	public final static String ID = "pum.simuref.modeltocode.strict";
	
	private  MappingManager mappingManager = MappingManager.getInstance();
	
	private String javaProjectName;
	
	private IJavaProject javaProject;
	
	
	private void init(EObject contextElement) {
		javaProjectName = mappingManager.getJavaProjectNameForEmfElement(contextElement);
		javaProject = JavaUtils.getJavaProjectRoot(javaProjectName);
	}
	
	
	/*
	 * Get all matching JAVA classes (ITypes) for a given EMF class
	 */
	@Override
	public List<IType> getMatchingITypesForEmfElement(EObject emfElement) {
		init(emfElement);
		org.eclipse.uml2.uml.Class umlClass = (org.eclipse.uml2.uml.Class) emfElement;
		String packageName = getCompleteName(umlClass);
		
		List<IType> result = new ArrayList<IType>();
		try {
			for(IPackageFragment packageFragment : javaProject.getPackageFragments()) {
				if(packageFragment.getKind() == IPackageFragmentRoot.K_SOURCE) {
					// Only the fragment whose name equals the derived package name is searched;
					// the default package fragment has the empty name, which matches a class in
					// the outermost package.
					if(packageFragment.getElementName().equals(packageName)) {
						for(ICompilationUnit compilationUnit : packageFragment.getCompilationUnits()) {
							for(IType type : compilationUnit.getAllTypes()) {
								if (type.getElementName().equals(umlClass.getName())) {
									result.add(type);
								}
							}
						}
					}
					
				}
			}
		} catch (JavaModelException e) {
			e.printStackTrace();
			
		}
		return result;
	}

	/**
	 * Builds the dotted path from the class's package upward, leaving out the outermost package.
	 * For root > a > b > C this gives "a.b", and for a class in the outermost package "", the
	 * default package.
	 */
	private String getCompleteName(org.eclipse.uml2.uml.Class umlClass) {
		String result = "";
		org.eclipse.uml2.uml.Package tempPackage = umlClass.getPackage();
		if (tempPackage.getNestingPackage() == null) {
			return result;
		}
		result += tempPackage.getName();
		while(tempPackage.getNestingPackage().getNestingPackage() != null) {
			tempPackage = tempPackage.getNestingPackage();
			result = tempPackage.getName() + "." + result;
		}
		return result;
	}

	@Override
	public List<IField> getMatchingIFieldsForEmfElement(EObject emfElement) {
		init(emfElement);
		Property umlProperty = (Property) emfElement;
		List<IField> result = new ArrayList<IField>();
		try {
			for(IType type : getMatchingITypesForEmfElement(umlProperty.getClass_())) {
					for(IField field : type.getFields()) {
						// For a property typed Foo with no entry in the mapping, the expected
						// signature is QFoo;, the unresolved form JDT gives a field declared in
						// source as Foo.
						if (field.getElementName().equals(umlProperty.getName()) && 
								field.getTypeSignature().equals(Types.getInstance().getJavaTypeForEmfType(umlProperty.getType().getName()))) {
							result.add(field);
						}
					}
			}
		} catch (JavaModelException e) {
			// The try encloses the loop over all types, so one failure stops the scan and returns
			// the fields found so far.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public List<IMethod> getMatchingIMethodsForEmfElement(EObject emfElement) {
		init(emfElement);
		Operation umlOperation = (Operation) emfElement;
		List<IMethod> result = new ArrayList<IMethod>();
		try {
			for(IType type : getMatchingITypesForEmfElement(umlOperation.getClass_())) {
				for(IMethod method : type.getMethods()) {
					if (method.getElementName().equals(umlOperation.getName())) {
						/*
						 * If the method has parameters let them match names and types too
						 */
						if (count(umlOperation.getOwnedParameters()) == method.getNumberOfParameters()){
							
							// Parameters are paired in order: the index walks the owned UML
							// parameters, skipping non-IN ones. For example, owned parameters a
							// (IN), a return parameter and b (IN) give a count of 2; for a Java
							// method with parameters a and b, a pairs with index 0, then index 1
							// is skipped and b pairs with index 2.
							int umlParameterIndex = 0;
							// Stays true only if every pair agrees in name and type; a Java method
							// with no parameters matches an operation with no IN parameters on its
							// name alone.
							boolean flag = true;
							EList<Parameter> umlParameter = umlOperation.getOwnedParameters();
							for(ILocalVariable localVariable : method.getParameters()) {
								// Only IN parameters are counted, so the others are passed over.
								while (!umlParameter.get(umlParameterIndex).getDirection().equals(ParameterDirectionKind.IN_LITERAL)) {
									// Because the counts agree, an unused IN parameter remains for
									// every Java parameter, so this walk stays within the list.
									umlParameterIndex++;
								}
								/*
								 * Each parameter has to have the same name and the same type.
								 */
								if (!(localVariable.getElementName().equals(umlParameter.get(umlParameterIndex).getName()))) {
									flag = false;
									break;
								}
								if (!(localVariable.getTypeSignature().
										equals(Types.getInstance().getJavaTypeForEmfType(umlParameter.get(umlParameterIndex).getType().getName())))) {
									// The mismatched Java signature and UML type name are printed
									// to standard output before the method is rejected.
									System.out.println(localVariable.getTypeSignature());
									System.out.println(umlParameter.get(umlParameterIndex).getType().getName());
									flag = false;
									break;
								}
								// Moves past the IN parameter just used, so the next Java
								// parameter is paired with a later one.
								umlParameterIndex++;
							}
							if (flag) {
								result.add(method);
							}
						}
					}
				}
			}
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Counts only IN parameters, the same ones the pairing loop uses, so return, out and inout
	 * parameters do not affect the count.
	 */
	private int count(EList<Parameter> umlParameter) {
		int i = 0;
		for(Parameter p : umlParameter) {
			if(p.getDirection().equals(ParameterDirectionKind.IN_LITERAL)) {
				i++;
			}
		}
		return i;
	}

}
