/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: Hadoop's TextLine scheme whose sink writes through the output format given
 * to setMyOutputFormat.
 */
package cascading.solusi247.flow;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapred.OutputCollector;
import org.apache.hadoop.mapred.OutputFormat;
import org.apache.hadoop.mapred.RecordReader;

import cascading.flow.FlowProcess;
import cascading.scheme.hadoop.TextLine;
import cascading.tap.Tap;

public class TextLine247 extends TextLine {
	Class<? extends OutputFormat> outputFormat;

	public void setMyOutputFormat(Class<? extends OutputFormat> outputFormat) {
		this.outputFormat = outputFormat;
	}

	@Override
	public void sinkConfInit(FlowProcess<? extends Configuration> flowProcess, Tap<Configuration, RecordReader, OutputCollector> tap, Configuration conf) {
		super.sinkConfInit(flowProcess, tap, conf);
		conf.setClass("mapred.output.format.class", outputFormat, OutputFormat.class);
	}
}
