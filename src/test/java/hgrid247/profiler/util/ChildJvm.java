package hgrid247.profiler.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.rules.TemporaryFolder;

/**
 * Runs a program's main in a child JVM from a working directory, as a user would, and reads what
 * it printed and wrote; a run that has not ended after two minutes is ended and fails the test.
 */
class ChildJvm {
	/** The input of the DefaultStat issue, in the layout TANGGAL|KOTA|SALES|ITEM|UNIT|HARGA_UNIT. */
	static final String ORDER = "2015-04-01|Jakarta|Andi|Buku|2|15000\n"
			+ "2015-04-01|Bandung|Budi|Pensil|10|2000\n"
			+ "2015-04-02|Jakarta|Andi|Pensil|5|2000\n"
			+ "2015-04-02|Surabaya|Citra|Buku|1|15000\n"
			+ "2015-04-31|Jakarta||Tas|x|250000\n"
			+ "2015-04-03||Budi|Buku|3|15000\n";

	int exitCode;
	String printed;

	/** A profile of the six order fields that reads "order", writes "out" and profiles the given fields. */
	static String profile(String... profileFields) {
		StringBuilder xml = new StringBuilder("<hgridProfiler><inputDirectory>order</inputDirectory>"
				+ "<outputDirectory>out</outputDirectory><inputDelimiter>|</inputDelimiter>"
				+ "<outputJoiner>,</outputJoiner><topCount>2</topCount><inputFields>"
				+ "<field name=\"TANGGAL\" type=\"Date\" dateformat=\"yyyy-MM-dd\"/><field name=\"KOTA\" type=\"String\"/>"
				+ "<field name=\"SALES\" type=\"String\"/><field name=\"ITEM\" type=\"String\"/>"
				+ "<field name=\"UNIT\" type=\"Integer\"/><field name=\"HARGA_UNIT\" type=\"Long\"/></inputFields><profileFields>");
		for (String field : profileFields)
			xml.append("<field name=\"").append(field).append("\"/>");
		return xml.append("</profileFields></hgridProfiler>").toString();
	}

	/** A new working directory holding the input "order" and, unless it is null, "profile.xml". */
	static File workingDirectory(TemporaryFolder folder, String order, String profile) throws Exception {
		File dir = folder.newFolder();
		write(new File(dir, "order"), order);
		if (profile != null)
			write(new File(dir, "profile.xml"), profile);
		return dir;
	}

	static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static ChildJvm run(File workingDirectory, Class<?> program, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), program.getName()));
		command.addAll(Arrays.asList(args));
		File printed = File.createTempFile("printed", ".txt");
		Process process = new ProcessBuilder(command).directory(workingDirectory).redirectErrorStream(true)
				.redirectOutput(printed).start();
		boolean ended = process.waitFor(2, TimeUnit.MINUTES);
		if (!ended)
			process.destroyForcibly().waitFor();
		ChildJvm run = new ChildJvm();
		run.printed = read(printed);
		printed.delete();
		if (!ended)
			throw new AssertionError(program.getSimpleName() + " did not end within two minutes:\n" + run.printed);
		run.exitCode = process.exitValue();
		return run;
	}
}
