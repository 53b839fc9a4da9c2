/*
 * Finds Java elements whose names are similar to, not equal to, the names of UML classes,
 * properties and operations. Every lookup resolves the Java project into shared fields, then scans
 * source packages for types whose simple name scores above a threshold. Field and method lookups
 * reuse that type lookup on the owning class and apply the same name test to each type's members.
 * Types and signatures are never compared.
 */
package pum.simuref.matching.modeltocode;

import java.util.ArrayList;
import java.util.List;

import net.ricecode.similarity.DiceCoefficientStrategy;
import net.ricecode.similarity.JaroWinklerStrategy;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Property;

import pum.simuref.configuration.managers.MappingManager;
import pum.simuref.utils.modeltocode.JavaUtils;

public class LazyMatchingUmlJava implements IEmfToJavaMatching {
	
	public final static String ID = "pum.simuref.modeltocode.lazy";
	
	private  MappingManager mappingManager = MappingManager.getInstance();
	
	private String javaProjectName;
	
	private IJavaProject javaProject;
	
	/**
	 * Similarity must be strictly greater than this, so a score of exactly 0.8 is rejected.
	 */
	private final double THRESHOLD = 0.8;
	
	/**
	 * Stores the project name and the resolved project in fields that every lookup reads, so it
	 * must run before any scan of javaProject; each later call overwrites them.
	 */
	public void init(EObject contextElement) {
		javaProjectName = mappingManager.getJavaProjectNameForEmfElement(contextElement);
		javaProject = JavaUtils.getJavaProjectRoot(javaProjectName);
	}
	
	/*
	 * Get all matching JAVA classes (ITypes) for a given EMF class
	 */
	@Override
	public List<IType> getMatchingITypesForEmfElement(EObject emfElement) {
		// The cast throws ClassCastException for any element that is not a UML class.
		org.eclipse.uml2.uml.Class umlClass = (org.eclipse.uml2.uml.Class) emfElement;
		/*
		 * Resolve the Java project for this element.
		 */
		init(umlClass);
		List<IType> result = new ArrayList<IType>();
		try {
			for(IPackageFragment packageFragment : javaProject.getPackageFragments()) {
				// Only source fragments are scanned, so types in binary roots never match.
				if(packageFragment.getKind() == IPackageFragmentRoot.K_SOURCE) {
					for(ICompilationUnit compilationUnit : packageFragment.getCompilationUnits()) {
						for(IType type : compilationUnit.getAllTypes()) {
							if(score(type.getElementName(), umlClass.getName()) > THRESHOLD) {
								result.add(type);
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

	@Override
	public List<IField> getMatchingIFieldsForEmfElement(EObject emfElement) {
		Property umlProperty = (Property) emfElement;
		/*
		 * Resolve the Java project for this element.
		 */
		init(umlProperty);
		List<IField> result = new ArrayList<IField>();
		// Candidate types come from a fresh type lookup on the owning class, which calls init
		// again with that class.
		List<IType> matchingITypes = getMatchingITypesForEmfElement(umlProperty.getClass_());
		for(IType type : matchingITypes) {
			try {
				for(IField field : type.getFields()) {
					if(score(field.getElementName(), umlProperty.getName()) > THRESHOLD) {
						result.add(field);
					}
				}
			} catch (JavaModelException e) {
				// The try sits inside the type loop, so a failure on one type is logged and the
				// scan goes on with the next type.
				e.printStackTrace();
			}
		}
		
		return result;
	}

	@Override
	public List<IMethod> getMatchingIMethodsForEmfElement(EObject emfElement) {
		Operation umlOperation = (Operation) emfElement;
		/*
		 * Resolve the Java project for this element.
		 */
		init(umlOperation);
		List<IMethod> result = new ArrayList<IMethod>();
		List<IType> matchingITypes = getMatchingITypesForEmfElement(umlOperation.getClass_());
		for(IType type : matchingITypes) {
			try {
				for(IMethod method : type.getMethods()) {
					if(score(method.getElementName(), umlOperation.getName()) > THRESHOLD) {
						result.add(method);
					}
				}
			} catch (JavaModelException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Takes the higher of the Dice and Jaro-Winkler scores, so a pair of names passes when either
	 * measure alone rates it above the threshold.
	 */
	private double score(String first, String second) {
		DiceCoefficientStrategy dice = new DiceCoefficientStrategy();
		double resDice = dice.score(first, second);
		
		JaroWinklerStrategy jaroW = new JaroWinklerStrategy();
		double resJaroW = jaroW.score(first, second);
		
		return Math.max(resDice, resJaroW);
	}
}
