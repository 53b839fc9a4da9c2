/*
 * Checks that MatchingFactory hands out one strategy per identifier: the default ids in
 * Preferences give the lazy matchers, each strict matcher's ID gives that matcher, and an unknown
 * id gives null.
 */
package pum.simuref.matching;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import pum.simuref.matching.codetomodel.LazyMatchingJavaUml;
import pum.simuref.matching.codetomodel.StrictNameTypeMatchingJavaUml;
import pum.simuref.matching.modeltocode.LazyMatchingUmlJava;
import pum.simuref.matching.modeltocode.StrictNameTypeMatchingUmlJava;
import pum.simuref.utils.Preferences;

public class MatchingFactoryTest {

	@Test
	public void handsOutTheContributedStrategiesById() {
		MatchingFactory factory = MatchingFactory.getFactory();
		assertInstanceOf(LazyMatchingJavaUml.class, factory.getJavaToEmfMatching(Preferences.MATCHING_C2M_ALGO));
		assertInstanceOf(StrictNameTypeMatchingJavaUml.class, factory.getJavaToEmfMatching(StrictNameTypeMatchingJavaUml.ID));
		assertInstanceOf(LazyMatchingUmlJava.class, factory.getEmfToJavaMatching(Preferences.MATCHING_M2C_ALGO, null));
		assertInstanceOf(StrictNameTypeMatchingUmlJava.class, factory.getEmfToJavaMatching(StrictNameTypeMatchingUmlJava.ID, null));
		assertNull(factory.getJavaToEmfMatching("pum.simuref.codetomodel.unknown"));
		// A code to model ID asked of the model to code side also gives null, so each side answers
		// only its own ids.
		assertNull(factory.getEmfToJavaMatching(StrictNameTypeMatchingJavaUml.ID, null));
	}
}
