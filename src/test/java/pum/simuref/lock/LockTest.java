/*
 * Checks Lock: a code to model request is granted, a model to code request right after is refused,
 * and code to model is granted again.
 */
package pum.simuref.lock;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class LockTest {

	@Test
	public void refusesTheOtherDirectionWithinTheDelay() {
		Lock lock = Lock.getInstance();
		assertTrue(lock.getLockCodeModel());
		assertFalse(lock.getLockModelCode());
		assertTrue(lock.getLockCodeModel());
	}
}
