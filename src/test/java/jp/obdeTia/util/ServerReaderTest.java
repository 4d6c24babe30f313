/*
 * Checks how DelimitedTextReader splits text on a delimiter. A token is returned only when a
 * delimiter follows it, and the end reads as null on every later call. An empty cell also reads as
 * null without ending the reading.
 */
package jp.obdeTia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ServerReaderTest {
	@Test
	public void oddTokenCountEndsWithNullInsteadOfStartingOver() {
		DelimitedTextReader reader = new DelimitedTextReader("k1~v1~k2~");
		assertEquals("k1", reader.nextToken("~"));
		assertEquals("v1", reader.nextToken("~"));
		assertEquals("k2", reader.nextToken("~"));
		assertNull(reader.nextToken("~"));
		assertNull(reader.nextToken("~"));
	}

	@Test
	public void unterminatedTailAndEmptyInputReportTheEnd() {
		DelimitedTextReader reader = new DelimitedTextReader("a~b");
		assertEquals("a", reader.nextToken("~"));
		assertNull(reader.nextToken("~"));
		assertNull(reader.nextToken("~"));
		assertNull(new DelimitedTextReader("").nextToken("~"));
		DelimitedTextReader cells = new DelimitedTextReader("~x~");
		// This null is the empty leading cell, not the end, as the next call shows.
		assertNull(cells.nextToken("~"));
		assertEquals("x", cells.nextToken("~"));
	}
}
