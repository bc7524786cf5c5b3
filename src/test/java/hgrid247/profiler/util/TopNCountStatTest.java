/*
 * Runs TopNCountStat with a topCount of 2 and checks the two most frequent values of each field,
 * then a run with no input.
 */
package hgrid247.profiler.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TopNCountStatTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTheTwoMostFrequentValuesPerFieldMostFrequentFirst() throws Exception {
		// The added row raises Buku to 4 and Budi to 3, so Budi ranks above Andi's 2.
		File dir = ChildJvm.workingDirectory(folder, ChildJvm.ORDER + "2015-04-02|Jakarta|Budi|Buku|4|15000\n", ChildJvm.profile("SALES", "ITEM"));
		ChildJvm run = ChildJvm.run(dir, TopNCountStat.class, "profile.xml");
		assertTrue(run.printed, run.printed.contains("OK"));
		assertEquals("ITEM,Buku,4\nITEM,Pensil,2\nSALES,Budi,3\nSALES,Andi,2\n", ChildJvm.read(new File(dir, "out/part-00000")));

		new File(dir, "order").delete();
		assertEquals(1, ChildJvm.run(dir, TopNCountStat.class, "profile.xml").exitCode);
	}
}
