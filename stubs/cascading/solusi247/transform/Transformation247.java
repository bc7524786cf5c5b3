/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: a Function that runs its steps in order over each argument tuple and emits
 * one tuple of the declared size.
 */
package cascading.solusi247.transform;

import java.util.ArrayList;
import java.util.List;

import cascading.flow.FlowProcess;
import cascading.operation.Function;
import cascading.operation.FunctionCall;
import cascading.solusi247.operation.BaseOperation247;
import cascading.tuple.Fields;
import cascading.tuple.Tuple;

public class Transformation247 extends BaseOperation247 implements Function {
	byte[] inTypes;
	List<Transformer> steps = new ArrayList<Transformer>();
	List<int[]> inPos = new ArrayList<int[]>();
	List<int[]> outPos = new ArrayList<int[]>();
	List<String> params = new ArrayList<String>();

	public Transformation247(Fields out, byte[] inTypes, byte[] outTypes, String name) {
		super(out);
		this.inTypes = inTypes;
	}

	public void addTransformation(Transformer step, int[] inPos, int[] outPos, String param) {
		steps.add(step);
		this.inPos.add(inPos);
		this.outPos.add(outPos);
		params.add(param);
	}

	public void operate(FlowProcess flowProcess, FunctionCall functionCall) {
		Tuple output = Tuple.size(getFieldDeclaration().size());
		for (int k = 0; k < steps.size(); k++)
			steps.get(k).transform(functionCall.getArguments(), inPos.get(k), inTypes, output, outPos.get(k), params.get(k));
		functionCall.getOutputCollector().add(output);
	}
}
