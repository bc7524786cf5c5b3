/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: the Integer length of the input's text, 0 for null.
 */
package cascading.solusi247.transform.string;

import cascading.solusi247.transform.HGridLabel;
import cascading.solusi247.transform.Transformer;
import cascading.tuple.Tuple;
import cascading.tuple.TupleEntry;

public class Length implements Transformer {
	HGridLabel label;

	public Length(HGridLabel label) {
		this.label = label;
	}

	public void transform(TupleEntry arguments, int[] inPos, byte[] inTypes, Tuple output, int[] outPos, String param) {
		String value = arguments.getString(inPos[0]);
		output.set(outPos[0], value == null ? 0 : value.length());
	}
}
