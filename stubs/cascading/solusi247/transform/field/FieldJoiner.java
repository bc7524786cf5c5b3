/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: joins the inputs' text with the separator param, a null as "".
 */
package cascading.solusi247.transform.field;

import cascading.solusi247.transform.HGridLabel;
import cascading.solusi247.transform.Transformer;
import cascading.tuple.Tuple;
import cascading.tuple.TupleEntry;

public class FieldJoiner implements Transformer {
	HGridLabel label;

	public FieldJoiner(HGridLabel label) {
		this.label = label;
	}

	public void transform(TupleEntry arguments, int[] inPos, byte[] inTypes, Tuple output, int[] outPos, String param) {
		StringBuilder joined = new StringBuilder();
		for (int k = 0; k < inPos.length; k++) {
			Object value = arguments.getObject(inPos[k]);
			joined.append(k > 0 ? param : "").append(value == null ? "" : value);
		}
		output.set(outPos[0], joined.toString());
	}
}
