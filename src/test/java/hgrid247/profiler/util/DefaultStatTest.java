/*
 * Runs DefaultStat and DefaultStat_R1 with a profile of KOTA, UNIT and TANGGAL and compares the
 * whole summary file, which has one line per field in name order.
 */
package hgrid247.profiler.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultStatTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String summary(Class<?> tool) throws Exception {
		File dir = ChildJvm.workingDirectory(folder, ChildJvm.ORDER, ChildJvm.profile("KOTA", "UNIT", "TANGGAL"));
		ChildJvm run = ChildJvm.run(dir, tool, "profile.xml");
		assertTrue(run.printed, run.printed.contains("OK"));
		return ChildJvm.read(new File(dir, "out/part-00000"));
	}

	@Test
	public void defaultStatWritesOneSummaryLinePerProfiledField() throws Exception {
		// Traced for UNIT: the values 2, 10, 5, 1, x and 3 give a min of 1 and a max of 10.
		// TANGGAL's max is 2015-04-03, not the 2015-04-31 row.
		assertEquals("KOTA,6,1,5,0,8,1,2,1,Bandung,Surabaya\n"
				+ "TANGGAL,6,1,5,10,10,0,2,2,2015-04-01,2015-04-03\n"
				+ "UNIT,6,1,5,1,2,0,6,0,1,10\n", summary(DefaultStat.class));
	}

	@Test
	public void defaultStatR1AddsTheSumOfNumericValues() throws Exception {
		// R1 appends one more column: 2+10+5+1+3 gives 21.0 for UNIT, and the other fields leave
		// it empty.
		assertEquals("KOTA,6,1,5,0,8,1,2,1,Bandung,Surabaya,\n"
				+ "TANGGAL,6,1,5,10,10,0,2,2,2015-04-01,2015-04-03,\n"
				+ "UNIT,6,1,5,1,2,0,6,0,1,10,21.0\n", summary(DefaultStat_R1.class));
	}

	@Test
	public void aFlowThatFailsEndsWithStatusOne() throws Exception {
		// With "nowhere" as the input directory, both tools end with status 1.
		File dir = ChildJvm.workingDirectory(folder, ChildJvm.ORDER, ChildJvm.profile("KOTA").replace(">order<", ">nowhere<"));
		assertEquals(1, ChildJvm.run(dir, DefaultStat.class, "profile.xml").exitCode);
		assertEquals(1, ChildJvm.run(dir, DefaultStat_R1.class, "profile.xml").exitCode);
	}
}
