/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: an Aggregator whose units each read one argument position and leave their
 * result in a slot of the layout set by setOutputFields. At the end of a group it emits, for each
 * declared field, the layout slot of that name.
 */
package cascading.solusi247.aggregator;

import java.util.ArrayList;
import java.util.List;

import cascading.flow.FlowProcess;
import cascading.operation.Aggregator;
import cascading.operation.AggregatorCall;
import cascading.solusi247.operation.BaseOperation247;
import cascading.solusi247.utility.Helper;
import cascading.tuple.Fields;
import cascading.tuple.Tuple;

public class Aggregator247 extends BaseOperation247<Object[]> implements Aggregator<Object[]> {
	Fields layout;
	List<AggregatorUnit> units = new ArrayList<AggregatorUnit>();
	List<int[]> positions = new ArrayList<int[]>();

	public Aggregator247(Fields aggFields, byte[] inTypes, byte[] outTypes) {
		super(aggFields);
	}

	public void setOutputFields(Fields layout) {
		this.layout = layout;
	}

	/**
	 * positions holds inPos, outPos and the type code the unit works with.
	 */
	public void addAggregator(AggregatorUnit unit, int inPos, int inType, int outPos, int outType, String label) {
		units.add(unit);
		positions.add(new int[] { inPos, outPos, unit.type < 0 ? outType : unit.type });
	}

	public void start(FlowProcess flowProcess, AggregatorCall<Object[]> call) {
		Object[] slots = new Object[layout.size()];
		for (int k = 0; k < units.size(); k++)
			slots[positions.get(k)[1]] = Helper.start(units.get(k).kind, (byte) positions.get(k)[2]);
		call.setContext(slots);
	}

	public void aggregate(FlowProcess flowProcess, AggregatorCall<Object[]> call) {
		Object[] slots = call.getContext();
		Tuple arguments = call.getArguments().getTuple();
		for (int k = 0; k < units.size(); k++) {
			AggregatorUnit unit = units.get(k);
			int[] pos = positions.get(k);
			if (Helper.isTrue(unit.condition, unit.fieldNames, arguments))
				slots[pos[1]] = Helper.aggregate(unit.kind, slots[pos[1]], arguments.getObject(pos[0]), (byte) pos[2]);
		}
	}

	public void complete(FlowProcess flowProcess, AggregatorCall<Object[]> call) {
		Tuple result = new Tuple();
		for (Comparable name : getFieldDeclaration())
			result.add(call.getContext()[layout.getPos(name)]);
		call.getOutputCollector().add(result);
	}
}
