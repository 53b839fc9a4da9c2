/*
 * Holds a two-way mapping between EMF type names and Java type signatures, filled from the
 * extension contributions when the single, eagerly created instance is built. Lookups try the map
 * first and otherwise fall back to adding or removing the Q prefix and the semicolon suffix.
 */
package pum.simuref.matching.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class Types {

	private static final Types instance = new Types();

	private Map<String, String> javaToEmfTypes = new HashMap<String, String>();

	private Map<String, String> emfToJavaTypes = new HashMap<String, String>();

	private Types() {
		super();
		init();
	}

	public static Types getInstance() {
		return instance;
	}

	/**
	 * Each loaded pair is stored in both directions; nothing is cleared first, so a second call
	 * only puts the same entries again.
	 */
	public void init() {
		/*
		 * Load predefined types.
		 */
		Map<String, String> tempTypes = TypesLoader.loadTypes();
		for (Entry<String, String> e : tempTypes.entrySet()) {
			// The loaded map is keyed by Java type, so key and value are swapped here to fit the
			// parameter order.
			putNewTypePair(e.getValue(), e.getKey());
		}
	}

	/**
	 * An unmapped name becomes a JDT-style unresolved signature; for example, Foo gives QFoo;.
	 */
	public String getJavaTypeForEmfType(String umlTypName) {
		String tempResult = emfToJavaTypes.get(umlTypName);
		if (tempResult != null) {
			return tempResult;
		} else {
			/*
			 * TODO: Do we need this?
			 */
			tempResult = new StringBuilder("Q").append(umlTypName).append(";")
					.toString();
		}
		return tempResult;
	}

	public String getEmfTypeForJavaType(String javaTypName) {
		String tempResult = javaToEmfTypes.get(javaTypName);
		if (tempResult != null) {
			return tempResult;
		} else {
			/*
			 * TODO: Do we need this?
			 */
			tempResult = javaTypName;
			// Undoes that fallback: QFoo; becomes Foo.
			if (tempResult.startsWith("Q")) {
				tempResult = tempResult.substring(1);
			}
			if (tempResult.endsWith(";")) {
				tempResult = tempResult.substring(0, tempResult.length() - 1);
			}
		}
		return tempResult;
	}

	public ArrayList<String> getJavaTypesForEmfTypes(List<String> umlTypes) {
		ArrayList<String> result = new ArrayList<String>();
		for (String s : umlTypes) {
			result.add(getJavaTypeForEmfType(s));
		}
		return result;
	}

	public EList<String> getEmfTypesForJavaTypes(List<String> javaTypes) {
		EList<String> result = new BasicEList<String>();
		for (String s : javaTypes) {
			result.add(getEmfTypeForJavaType(s));
		}
		return result;
	}

	/**
	 * If two pairs share a type on one side, the later put replaces the earlier one, but only in
	 * that direction.
	 */
	private void putNewTypePair(String emfType, String javaTyp) {
		emfToJavaTypes.put(emfType, javaTyp);
		javaToEmfTypes.put(javaTyp, emfType);
	}

}
