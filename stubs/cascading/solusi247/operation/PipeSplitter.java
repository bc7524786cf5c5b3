/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: n uniquely named branches of one pipe.
 */
package cascading.solusi247.operation;

import cascading.pipe.Pipe;
import cascading.pipe.SubAssembly;
import cascading.util.TraceUtil;

public class PipeSplitter extends SubAssembly {

	public PipeSplitter(Pipe previous, int n, String name) {
		super(previous);
		Pipe[] tails = new Pipe[n];
		for (int i = 0; i < n; i++)
			tails[i] = new Pipe(name + "_" + i, previous);
		setTails(tails);
	}

	public void setLabel(String label) {
		TraceUtil.setTrace(this, label);
	}
}
