package pum.simuref.matching;

/**
 * Extension point ids and attribute names that MatchingLoader reads to register matching
 * strategies.
 */
public class MatchingExtensionPointTags {
	
	//Ids of Matching Strategies
	public static final String MATCHING_CODE_MODEL = "pum.simuref.matching.codetomodel"; //$NON-NLS-1$
	public static final String MATCHING_MODEL_CODE = "pum.simuref.matching.modeltocode"; //$NON-NLS-1$
	
	//Attributes of Matching Strategies: MATCHING_MODEL_CODE & MATCHING_CODE_MODEL
	public static final String MATCHING_ID = "id"; //$NON-NLS-1$
	public static final String MATCHING_IMPLEMENTIERUNG = "class"; //$NON-NLS-1$
}
