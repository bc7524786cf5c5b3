/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: a Buffer that emits the rank 1, 2, ... for the first n arguments of each
 * already sorted group and nothing for the rest. The field and type setters only describe it.
 */
package cascading.solusi247.buffer;

import java.util.Iterator;

import cascading.flow.FlowProcess;
import cascading.operation.Buffer;
import cascading.operation.BufferCall;
import cascading.solusi247.operation.BaseOperation247;
import cascading.tuple.Fields;
import cascading.tuple.Tuple;

public class Ranking extends BaseOperation247 implements Buffer {
	int n;
	String inputField, outputField, groupField, sortField;
	byte[] inputFieldType, outputFieldType;

	public Ranking(Fields declared) {
		super(declared);
	}

	public void setParameter(String n) {
		this.n = Integer.parseInt(n);
	}

	public void setInputField(String inputField) {
		this.inputField = inputField;
	}

	public void setOutputField(String outputField) {
		this.outputField = outputField;
	}

	public void setGroupField(String groupField) {
		this.groupField = groupField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public void setInputFieldType(byte[] inputFieldType) {
		this.inputFieldType = inputFieldType;
	}

	public void setOutputFieldType(byte[] outputFieldType) {
		this.outputFieldType = outputFieldType;
	}

	public void operate(FlowProcess flowProcess, BufferCall bufferCall) {
		Iterator arguments = bufferCall.getArgumentsIterator();
		for (int rank = 1; rank <= n && arguments.hasNext(); rank++) {
			arguments.next();
			bufferCall.getOutputCollector().add(new Tuple(rank));
		}
	}
}
