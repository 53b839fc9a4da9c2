/*
 * Contract for finding the Java types, fields and methods that correspond to one EMF model
 * element; each lookup returns a list of candidates.
 */
package pum.simuref.matching.modeltocode;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;

public interface IEmfToJavaMatching {
	public List<IField> getMatchingIFieldsForEmfElement(EObject emfElement);
	public List<IType> getMatchingITypesForEmfElement(EObject emfElement);
	public List<IMethod> getMatchingIMethodsForEmfElement(EObject emfElement);
}
