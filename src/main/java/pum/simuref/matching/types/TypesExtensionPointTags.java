/*
 * Names of the extension point and the attribute keys read when loading type pairs.
 */
package pum.simuref.matching.types;

public class TypesExtensionPointTags {

	/*
	 * Extension-point tags.
	 */
	
	public static final String EXT_POINT_ID = "pum.simuref.matching.types";
	
	public static final String TYPE_JAVA = "javatype";

	public static final String TYPE_EMF = "emftype";
	
}
