/*
 * Holds the keys that choose a strict or lazy matching algorithm for each mapping direction, and
 * both public selections start on the lazy key.
 */
package pum.simuref.utils;

public class Preferences {
	private static String MATCHING_ALGO_M2C_STRICT = "pum.simuref.modeltocode.strict";
	private static String MATCHING_ALGO_M2C_LAZY = "pum.simuref.modeltocode.lazy";

	/**
	 * The field is static but not final, so other code can reassign it at runtime.
	 */
	public static String MATCHING_M2C_ALGO = MATCHING_ALGO_M2C_LAZY;

	private static String MATCHING_ALGO_C2M_STRICT = "pum.simuref.codetomodel.strict";
	private static String MATCHING_ALGO_C2M_LAZY = "pum.simuref.codetomodel.lazy";

	public static String MATCHING_C2M_ALGO = MATCHING_ALGO_C2M_LAZY;
}
