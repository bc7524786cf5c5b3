/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: compares values as doubles.
 */
package cascading.solusi247.topn;

import java.io.Serializable;
import java.util.Comparator;

public class DoubleComp implements Comparator<Object>, Serializable {
	public int compare(Object a, Object b) {
		return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
	}
}
