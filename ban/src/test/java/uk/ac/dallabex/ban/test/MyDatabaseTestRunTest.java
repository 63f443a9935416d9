/*
 * Runs MyDatabaseTest with standard output captured. Splitting the output on the DOM CREATED
 * marker must give exactly two sections, each holding the query text, the same two rows and a
 * closing log line.
 */
package uk.ac.dallabex.ban.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs the program against the SQL Server stand-in in stubs/.
 */
public class MyDatabaseTestRunTest {

	@Test
	public void printsTheTwinsInBothSections() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush sends each println straight into the buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			new MyDatabaseTest().run();
		} finally {
			// Restoring in finally keeps later tests printing to the real output even if run
			// throws.
			System.setOut(out);
		}
		String rows = "P101405-1\nFemale\n2009-03-14\n34\nP101405-2\nMale\n2009-03-14\n34\n";
		String[] sections = printed.toString().split("DOM CREATED");
		assertEquals(2, sections.length);
		for (String section : sections) {
			// The spelling statment must match the printed text exactly, or the check fails.
			assertTrue(section, section.contains("statment: SELECT * FROM pdbabygen WHERE DBPATID=?;\n"
					+ rows + "Log: Closing database: "));
		}
	} // printsTheTwinsInBothSections ------------------------------------------
} // MyDatabaseTestRunTest =========================================
