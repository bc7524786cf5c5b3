/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: a null input becomes param, anything else passes.
 */
package cascading.solusi247.transform.field;

import cascading.solusi247.transform.HGridLabel;
import cascading.solusi247.transform.Transformer;
import cascading.tuple.Tuple;
import cascading.tuple.TupleEntry;

public class NVL implements Transformer {
	HGridLabel label;

	public NVL(HGridLabel label) {
		this.label = label;
	}

	public void transform(TupleEntry arguments, int[] inPos, byte[] inTypes, Tuple output, int[] outPos, String param) {
		Object value = arguments.getObject(inPos[0]);
		output.set(outPos[0], value == null ? param : value);
	}
}
