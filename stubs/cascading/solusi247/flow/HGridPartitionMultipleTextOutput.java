/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: the output format of the tools' sinks, Hadoop's MultipleTextOutputFormat,
 * which names each file after its task (part-00000).
 */
package cascading.solusi247.flow;

import org.apache.hadoop.mapred.lib.MultipleTextOutputFormat;

public class HGridPartitionMultipleTextOutput<K, V> extends MultipleTextOutputFormat<K, V> {
}
