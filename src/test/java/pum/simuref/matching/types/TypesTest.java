/*
 * Checks that Types translates Java type signatures to model type names and back, in both
 * directions.
 */
package pum.simuref.matching.types;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class TypesTest {

	@Test
	public void mapsContributedPairsBothWaysAndFallsBackToUnresolvedSignatures() {
		Types types = Types.getInstance();
		assertEquals("Integer", types.getEmfTypeForJavaType("I"));
		assertEquals("I", types.getJavaTypeForEmfType("Integer"));
		assertEquals("QAddress;", types.getJavaTypeForEmfType("Address"));
		assertEquals("Address", types.getEmfTypeForJavaType("QAddress;"));
	}
}
