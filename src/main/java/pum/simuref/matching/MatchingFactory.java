/*
 * Hands out matching strategies by their registered id from one lazily created instance. The
 * instance holds two maps, one per direction, both filled from the extension registry by
 * MatchingLoader. A lookup with an unknown id returns null.
 */
package pum.simuref.matching;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

import pum.simuref.matching.codetomodel.IJavaToEmfMatching;
import pum.simuref.matching.modeltocode.IEmfToJavaMatching;

public class MatchingFactory {

	private static volatile MatchingFactory instance = null;

	private HashMap<String, IEmfToJavaMatching> emfToJavaMatchings;
	private HashMap<String, IJavaToEmfMatching> javaToEmfMatchings = MatchingLoader
			.loadJavaToEmfMatching();

	private MatchingFactory() {
		emfToJavaMatchings = MatchingLoader.loadEmfToJavaMatching();
	}

	public static MatchingFactory getFactory() {
		if (instance == null) {
			instance = new MatchingFactory();
		}
		return instance;
	}

	public IJavaToEmfMatching getJavaToEmfMatching(String matchingId) {
		return javaToEmfMatchings.get(matchingId);
	}

	/**
	 * contextElement is not used; the result depends on matchingId alone.
	 */
	public IEmfToJavaMatching getEmfToJavaMatching(String matchingId,
			EObject contextElement) {
		return emfToJavaMatchings.get(matchingId);
	}

	public Map<String, IJavaToEmfMatching> getJavaToEmfMatchings() {
		return javaToEmfMatchings;
	}

	public Map<String, IEmfToJavaMatching> getEmfToJavaMatchings() {
		return emfToJavaMatchings;
	}

}
