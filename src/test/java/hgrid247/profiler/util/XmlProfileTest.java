/*
 * Parses profile files in this JVM with XmlProfile and XmlProfileOrg and checks the fields, type
 * codes, paths, delimiter and configuration they return. One test runs their mains in a child JVM
 * instead.
 */
package hgrid247.profiler.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlProfileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * B's type is written in lower case and E's type is unknown, which shows how such names map to
	 * codes.
	 */
	static final String FIELDS = "<inputFields><field name=\"A\" type=\"String\"/><field name=\"B\" type=\"integer\"/>"
			+ "<field name=\"C\" type=\"Long\"/><field name=\"D\" type=\"Date\" dateformat=\"yyyy-MM-dd\"/>"
			+ "<field name=\"E\" type=\"Bogus\"/></inputFields><profileFields><field name=\"B\"/><field name=\"D\"/></profileFields>";

	/**
	 * Writes xml to a new file and fails unless process() returns the expected loaded flag.
	 */
	XmlProfile load(String xml, boolean loaded) throws Exception {
		File file = folder.newFile();
		ChildJvm.write(file, xml);
		XmlProfile profile = new XmlProfile(file.getPath());
		assertEquals(loaded, profile.process());
		return profile;
	}

	@Test
	public void processReadsFieldsTypesPathsAndConfigurations() throws Exception {
		XmlProfile profile = load("<hgridProfiler><inputDirectory> in </inputDirectory><outputDirectory>out</outputDirectory>"
				+ "<inputDelimiter>;</inputDelimiter>" + FIELDS + "<mr-configurations><config name=\"k\" value=\"1\"/>"
				+ "<config name=\"k\" value=\"2\"/><config name=\"m\" value=\"3\"/></mr-configurations></hgridProfiler>", true);
		assertEquals("A,B,C,D,E", profile.getFields());
		// Lower-case "integer" still gets code 3, and the unknown Bogus falls to 0, the same as
		// String.
		assertEquals("0,3,4,7,0", profile.getFieldstype());
		assertEquals(Integer.valueOf(7), profile.getMapFieldType().get("D"));
		// Only D has a date format; every other field leaves an empty slot between commas.
		assertEquals(",,,yyyy-MM-dd,", profile.getDateFormat());
		assertEquals("B,D", profile.getFieldsProfile());
		// Spaces around the input directory are trimmed.
		assertEquals("in", profile.getInputPath());
		assertEquals("out", profile.getOutputPath());
		assertEquals(";", profile.getDelimiter());
		// A missing outputJoiner gives null, and a missing topCount gives "10".
		assertNull(profile.getJoiner());
		assertEquals("10", profile.getTopCount());
		HashMap<String, String> expected = new HashMap<String, String>();
		// The config k appears twice, and the later value, 2, wins.
		expected.put("k", "2");
		expected.put("m", "3");
		assertEquals(expected, profile.getMapConf());
	}

	@Test
	public void aTabDelimiterIsKept() throws Exception {
		File file = folder.newFile();
		ChildJvm.write(file, "<hgridProfiler><inputDirectory>in</inputDirectory><outputDirectory>out</outputDirectory>"
				+ "<inputDelimiter>\t</inputDelimiter>" + FIELDS + "</hgridProfiler>");
		XmlProfile profile = new XmlProfile(file.getPath());
		assertTrue(profile.process());
		assertEquals("\t", profile.getDelimiter());
		profile = new XmlProfile(file.getPath());
		assertTrue(profile.processOrg());
		assertEquals("\t", profile.getDelimiter());
		XmlProfileOrg org = new XmlProfileOrg(file.getPath());
		assertTrue(org.process());
		assertEquals("\t", org.getDelimiter());
	}

	@Test
	public void processFailsWithoutInputDirectory() throws Exception {
		// Without an inputDirectory, process() returns false.
		load("<hgridProfiler><outputDirectory>out</outputDirectory><inputDelimiter>|</inputDelimiter>" + FIELDS + "</hgridProfiler>", false);
	}

	@Test
	public void loadersMainsReadTheProfileInTheWorkingDirectory() throws Exception {
		// With no argument, the mains read xmlConfigHGridProfiler.xml from the working directory.
		File dir = folder.newFolder();
		ChildJvm.write(new File(dir, "xmlConfigHGridProfiler.xml"), ChildJvm.profile("KOTA"));
		ChildJvm run = ChildJvm.run(dir, XmlProfile.class);
		assertTrue(run.printed, run.printed.contains("Using HDFS File Profiler configuration :xmlConfigHGridProfiler.xml"));
		run = ChildJvm.run(dir, XmlProfileOrg.class);
		assertEquals(0, run.exitCode);
		assertFalse(run.printed, run.printed.contains("Exception"));
	}
}
