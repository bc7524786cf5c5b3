/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: a Function that combines partially before the shuffle. Per key (the values
 * at groupPos) combine k aggregates argument combinePos[k] by combineType[k] (0 Max, 1 Min,
 * 3 Count, 5 ConditionMax, 6 ConditionMin, 7 ConditionSum, 8 ConditionCount) over the rows where
 * its condition holds. It emits the key values and one value per combine, when more than
 * cacheSize keys would be held, and for the rest at flush.
 */
package cascading.solusi247.transform;

import java.util.LinkedHashMap;
import java.util.Map;

import cascading.flow.FlowProcess;
import cascading.operation.Function;
import cascading.operation.FunctionCall;
import cascading.operation.OperationCall;
import cascading.solusi247.operation.BaseOperation247;
import cascading.solusi247.utility.Helper;
import cascading.tuple.Fields;
import cascading.tuple.Tuple;
import cascading.tuple.TupleEntryCollector;

public class Combiner247 extends BaseOperation247<Map<Tuple, Object[]>> implements Function<Map<Tuple, Object[]>> {
	int[] groupPos;
	int[] combinePos;
	int[] combineType;
	int cacheSize;
	String[] conditions;
	String inputFieldNames;
	String[] arrayLabel;
	byte[] inType;

	public Combiner247(Fields out, int[] groupPos, int[] combinePos, int[] combineType, byte[] outTypes, int[] input2Output, int cacheSize, String conditions, String inputFieldNames) {
		super(out);
		this.groupPos = groupPos;
		this.combinePos = combinePos;
		this.combineType = combineType;
		this.cacheSize = cacheSize;
		this.conditions = conditions.split(",");
		this.inputFieldNames = inputFieldNames;
	}

	public void setArrayLabel(String[] arrayLabel) {
		this.arrayLabel = arrayLabel;
	}

	public void setInType(byte[] inType) {
		this.inType = inType;
	}

	public void prepare(FlowProcess flowProcess, OperationCall<Map<Tuple, Object[]>> call) {
		call.setContext(new LinkedHashMap<Tuple, Object[]>());
	}

	public void operate(FlowProcess flowProcess, FunctionCall<Map<Tuple, Object[]>> call) {
		Map<Tuple, Object[]> cache = call.getContext();
		Tuple arguments = call.getArguments().getTuple();
		Tuple key = arguments.get(groupPos);
		Object[] values = cache.get(key);
		if (values == null) {
			if (cache.size() == cacheSize)
				emit(cache, call.getOutputCollector());
			values = new Object[combinePos.length];
			for (int k = 0; k < values.length; k++)
				values[k] = Helper.start(combineType[k], inType[combinePos[k]]);
			cache.put(key, values);
		}
		for (int k = 0; k < values.length; k++) {
			String condition = k < conditions.length ? conditions[k] : "";
			if (Helper.isTrue(condition, inputFieldNames, arguments))
				values[k] = Helper.aggregate(combineType[k], values[k], arguments.getObject(combinePos[k]), inType[combinePos[k]]);
		}
	}

	public void flush(FlowProcess flowProcess, OperationCall<Map<Tuple, Object[]>> call) {
		emit(call.getContext(), ((FunctionCall) call).getOutputCollector());
	}

	void emit(Map<Tuple, Object[]> cache, TupleEntryCollector collector) {
		for (Map.Entry<Tuple, Object[]> entry : cache.entrySet())
			collector.add(new Tuple(entry.getKey()).append(new Tuple(entry.getValue())));
		cache.clear();
	}
}
