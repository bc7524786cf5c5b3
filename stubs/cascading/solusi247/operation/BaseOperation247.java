/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: the base of the library's operations and of the profiler's Func* classes,
 * adding a label (kept as the Cascading trace) and tuple counters under that label.
 */
package cascading.solusi247.operation;

import cascading.flow.FlowProcess;
import cascading.operation.BaseOperation;
import cascading.tuple.Fields;
import cascading.util.TraceUtil;

public abstract class BaseOperation247<Context> extends BaseOperation<Context> {

	protected BaseOperation247(Fields fieldDeclaration) {
		super(fieldDeclaration);
	}

	public void setLabel(String label) {
		TraceUtil.setTrace(this, label);
	}

	public String getLabel() {
		return getTrace();
	}

	public void incrementInputCounter(FlowProcess flowProcess) {
		flowProcess.increment(getLabel(), "Input Tuples", 1);
	}

	public void incrementOutputCounter(FlowProcess flowProcess) {
		flowProcess.increment(getLabel(), "Output Tuples", 1);
	}
}
