/*
 * Checks what Measurement prints by capturing System.out around a start and stop pair and around a
 * stop alone.
 */
package pum.simuref.matching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class MeasurementTest {

	private String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The old stream is restored in finally, so a failing action still leaves System.out as it
		// was.
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void printsTheSpanFromStartToStopAndNothingForAStopAlone() {
		String span = printed(() -> {
			Measurement.start();
			Measurement.stop();
		});
		// (?s) lets .* span lines and \R matches any line break; the expected lines are the start,
		// the span in ns, a line ending in ms, then the stop.
		assertTrue(span.matches("(?s)\\|- Measurement start\\R\\|- Measurement: \\d+ns\\R.*ms\\R.*\\|- Measurement stop\\R"), span);
		assertEquals("", printed(Measurement::stop));
	}
}
