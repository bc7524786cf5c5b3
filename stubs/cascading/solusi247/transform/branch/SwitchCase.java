/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls. param holds comma-separated triples (condition, kind, value); the first
 * triple whose condition holds on the argument fields, or whose first item is no ~(...)
 * condition, gives the output: kind F the named argument field's value, kind :K the constant.
 */
package cascading.solusi247.transform.branch;

import cascading.solusi247.transform.HGridLabel;
import cascading.solusi247.transform.Transformer;
import cascading.solusi247.utility.Helper;
import cascading.tuple.Tuple;
import cascading.tuple.TupleEntry;
import cascading.util.Util;

public class SwitchCase implements Transformer {
	HGridLabel label;

	public SwitchCase(HGridLabel label) {
		this.label = label;
	}

	public void transform(TupleEntry arguments, int[] inPos, byte[] inTypes, Tuple output, int[] outPos, String param) {
		String[] items = param.split(",", -1);
		String names = Util.join(arguments.getFields(), ",", false);
		for (int k = 0; k + 2 < items.length; k += 3) {
			if (!items[k].startsWith("~(") || Helper.isTrue(items[k], names, arguments.getTuple())) {
				output.set(outPos[0], items[k + 1].equals("F") ? arguments.getObject(items[k + 2]) : items[k + 2]);
				return;
			}
		}
	}
}
