/*
 * Runs DefaultStatOrg and DefaultStatV1 in child JVMs over the six order rows and checks the rows
 * they write, each a tab-separated field, statistic and value.
 */
package hgrid247.profiler.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DefaultStatOrg and DefaultStatV1 take no profile: they read "order" and write "profiler".
 */
public class DefaultStatOrgTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Fails unless the run printed OK, then returns the profiler output folder.
	 */
	File run(Class<?> tool) throws Exception {
		File dir = ChildJvm.workingDirectory(folder, ChildJvm.ORDER, null);
		ChildJvm run = ChildJvm.run(dir, tool);
		assertTrue(run.printed, run.printed.contains("OK"));
		return new File(dir, "profiler");
	}

	static List<String> rows(File file) throws Exception {
		return Arrays.asList(ChildJvm.read(file).split("\n"));
	}

	@Test
	public void defaultStatOrgWritesOneFilePerField() throws Exception {
		File profiler = run(DefaultStatOrg.class);
		// The rows are compared as sets, so their order is free. Traced for KOTA: six rows in all,
		// Bandung and Surabaya once each (2 unique), Jakarta repeated (1 non-unique) and one empty
		// value (1 null). This String field shows 0 valid, 0 not valid, and null as min and max.
		assertEquals(new HashSet<String>(Arrays.asList("KOTA\tTOTAL_RECORD\t6", "KOTA\tUNIQUE_RECORD\t2",
				"KOTA\tNON_UNIQUE_RECORD\t1", "KOTA\tNULL-VALUES\t1", "KOTA\tNOT_VALID\t0", "KOTA\tVALID\t0",
				"KOTA\tMIN_VALUE\tnull", "KOTA\tMAX_VALUE\tnull")), new HashSet<String>(rows(new File(profiler, "KOTA/part-00000"))));
		assertTrue(rows(new File(profiler, "SALES/part-00000")).contains("SALES\tNULL-VALUES\t1"));
		// Buku and Pensil both occur more than once, which gives 2.
		assertTrue(rows(new File(profiler, "ITEM/part-00000")).contains("ITEM\tNON_UNIQUE_RECORD\t2"));
	}

	@Test
	public void confOutputPathHoldsEveryFieldsFolder() throws Exception {
		File dir = ChildJvm.workingDirectory(folder, ChildJvm.ORDER, null);
		// Only the output key is set, and each field's folder then lands under elsewhere instead
		// of profiler.
		ChildJvm.write(new File(dir, "hgrid247.profiler.util.DefaultStatOrg.conf"), "output_Hfs_sink_1429496554470=elsewhere\n");
		ChildJvm run = ChildJvm.run(dir, DefaultStatOrg.class);
		assertTrue(run.printed, run.printed.contains("OK"));
		for (String field : new String[] { "KOTA", "SALES", "ITEM" })
			assertTrue(rows(new File(dir, "elsewhere/" + field + "/part-00000")).contains(field + "\tTOTAL_RECORD\t6"));
	}

	@Test
	public void aFlowThatFailsEndsWithStatusOne() throws Exception {
		// An empty folder has no order input, so both flows fail.
		File dir = folder.newFolder();
		assertEquals(1, ChildJvm.run(dir, DefaultStatOrg.class).exitCode);
		assertEquals(1, ChildJvm.run(dir, DefaultStatV1.class).exitCode);
	}

	@Test
	public void defaultStatV1SumsEachFieldAndRemark() throws Exception {
		List<String> rows = rows(new File(run(DefaultStatV1.class), "part-00000"));
		// Here all rows go to a single file. The total is pinned at 24, and only four rows are
		// checked by value.
		assertEquals(24, rows.size());
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("ITEM\tNON_UNIQUE_RECORD\t2", "SALES\tNULL-VALUES\t1",
				"KOTA\tTOTAL_RECORD\t6", "KOTA\tUNIQUE_RECORD\t2")));
	}
}
