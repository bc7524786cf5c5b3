/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: one step of a Transformation247. It reads the argument positions inPos,
 * whose type codes are inTypes[inPos[k]], and fills the output slots outPos.
 */
package cascading.solusi247.transform;

import java.io.Serializable;

import cascading.tuple.Tuple;
import cascading.tuple.TupleEntry;

public interface Transformer extends Serializable {
	void transform(TupleEntry arguments, int[] inPos, byte[] inTypes, Tuple output, int[] outPos, String param);
}
