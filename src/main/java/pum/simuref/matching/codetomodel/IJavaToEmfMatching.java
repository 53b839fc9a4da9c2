/*
 * Contract for code-to-model matching strategies. For a Java type, field or method, given either
 * as a JDT element or as an identifier string, each method returns the EMF model elements judged
 * to correspond to it.
 */
package pum.simuref.matching.codetomodel;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;

public interface IJavaToEmfMatching {
	public abstract List<EObject> getMatchingEmfElementsForITypeByIdentifier(
			String pathIType);
	
	public abstract List<EObject> getMatchingEmfElementsForIType(IType javaType);
	
	
	public abstract List<EObject> getMatchingEmfElementsForIFieldByIdentifier(
			String pathIField);
	
	public abstract List<EObject> getMatchingEmfElementsForIField(IField javaField);

	
	public abstract List<EObject> getMatchingEmfElementsForIMethodByIdentifier(
			String pathIMethod);
	
	public abstract List<EObject> getMatchingEmfElementsForIMethod(IMethod javaMethod);
}
