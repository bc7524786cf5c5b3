/*
 * Runs CountStat in its own JVM over the six order rows in a fresh temporary directory, then
 * checks its exit status, what it printed and the out/part-00000 it wrote. checkReference and
 * getExternalID are called directly in this JVM.
 */
package hgrid247.profiler.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CountStatTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	File workingDirectory(String profile) throws Exception {
		return ChildJvm.workingDirectory(folder, ChildJvm.ORDER, profile);
	}

	@Test
	public void countsEveryValueOfEachProfiledFieldWithEmptyAsNull() throws Exception {
		// Traced from the rows: KOTA holds Jakarta three times, Bandung and Surabaya once each,
		// and one empty value that is counted as NULL. ITEM holds Buku three times, Pensil twice
		// and Tas once. Lines are sorted by field, then by value.
		File dir = workingDirectory(ChildJvm.profile("KOTA", "ITEM"));
		ChildJvm run = ChildJvm.run(dir, CountStat.class, "profile.xml");
		assertTrue(run.printed, run.printed.contains("OK"));
		assertEquals("ITEM,Buku,3\nITEM,Pensil,2\nITEM,Tas,1\n"
				+ "KOTA,Bandung,1\nKOTA,Jakarta,3\nKOTA,NULL,1\nKOTA,Surabaya,1\n",
				ChildJvm.read(new File(dir, "out/part-00000")));
	}

	@Test
	public void startErrorPaths() throws Exception {
		// The steps share one directory and must run in this order, because profile.xml names
		// BOGUS until the last step overwrites it.
		File dir = workingDirectory(ChildJvm.profile("KOTA", "BOGUS"));

		ChildJvm run = ChildJvm.run(dir, CountStat.class);
		assertEquals(1, run.exitCode);
		assertTrue(run.printed, run.printed.contains("Usage : CountStat xml_profiler [reducer_number]"));

		run = ChildJvm.run(dir, CountStat.class, "profile.xml");
		assertEquals(1, run.exitCode);
		assertTrue(run.printed, run.printed.contains("Field name BOGUS is not in TANGGAL,KOTA,SALES,ITEM,UNIT,HARGA_UNIT"));

		assertEquals(1, ChildJvm.run(dir, CountStat.class, "missing.xml").exitCode);

		ChildJvm.write(new File(dir, "nowhere.xml"), ChildJvm.profile("KOTA", "ITEM").replace(">order<", ">nowhere<"));
		run = ChildJvm.run(dir, CountStat.class, "nowhere.xml");
		assertEquals(1, run.exitCode);
		assertTrue(run.printed, run.printed.contains("Input path does not exist"));

		ChildJvm.write(new File(dir, "profile.xml"), ChildJvm.profile("KOTA"));
		// A non-numeric reducer number is only reported; the run still ends with status 0 and
		// writes its output.
		run = ChildJvm.run(dir, CountStat.class, "profile.xml", "many");
		assertEquals(0, run.exitCode);
		assertTrue(run.printed, run.printed.contains("Reducer Number must be a number !"));
		assertTrue(run.printed, run.printed.contains("OK"));
		assertTrue(new File(dir, "out/part-00000").exists());
	}

	@Test
	public void confFileInTheWorkingDirectoryReplacesInputAndOutputPaths() throws Exception {
		File dir = workingDirectory(ChildJvm.profile("ITEM"));
		ChildJvm.write(new File(dir, "other"), "2015-04-01|Jakarta|Andi|Tas|2|15000\n");
		// The conf file is named after the class. It sends input to "other", a single Tas row, and
		// output to "elsewhere", so no "out" folder appears.
		ChildJvm.write(new File(dir, "hgrid247.profiler.util.CountStat.conf"),
				"input_Hfs_source_1429493016481=other\noutput_Hfs_sink_1429496554470=elsewhere\n");
		ChildJvm.run(dir, CountStat.class, "profile.xml");
		assertEquals("ITEM,Tas,1\n", ChildJvm.read(new File(dir, "elsewhere/part-00000")));
		assertFalse(new File(dir, "out").exists());
	}

	@Test
	public void checkReferenceAndGetExternalID() throws Exception {
		File present = folder.newFile();
		File missing = new File(folder.getRoot(), "missing");
		CountStat tool = new CountStat();
		assertTrue(tool.checkReference(present.getPath() + "#" + folder.getRoot().getPath()));
		// checkReference prints to this JVM's System.out, so the stream is captured here and
		// restored in finally even when the assertion fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertFalse(tool.checkReference(present.getPath() + " # " + missing.getPath() + "#" + missing.getPath() + "2"));
		} finally {
			System.setOut(out);
		}
		// Exactly one line is expected. The present path, with spaces around its separator,
		// passes, and only the first missing path is reported, although the path after it is
		// missing as well.
		assertEquals(missing.getPath() + " does not exist", printed.toString().trim());

		// With six arguments the fourth is returned; with only three the result is "-".
		assertEquals("X", tool.getExternalID(new String[] { "a", "b", "c", "X", "k=v", "-Dq" }));
		assertEquals("-", tool.getExternalID(new String[] { "a", "b", "c" }));
	}
}
