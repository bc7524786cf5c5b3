/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: the display text of a transformation step.
 */
package cascading.solusi247.transform;

import java.io.Serializable;

public class HGridLabel implements Serializable {
	String text;

	public HGridLabel(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
