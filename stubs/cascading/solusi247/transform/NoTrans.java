/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: copies its inputs unchanged.
 */
package cascading.solusi247.transform;

import cascading.tuple.Tuple;
import cascading.tuple.TupleEntry;

public class NoTrans implements Transformer {
	public void transform(TupleEntry arguments, int[] inPos, byte[] inTypes, Tuple output, int[] outPos, String param) {
		for (int k = 0; k < inPos.length; k++)
			output.set(outPos[k], arguments.getObject(inPos[k]));
	}
}
