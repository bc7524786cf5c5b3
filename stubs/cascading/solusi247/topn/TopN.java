/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: a Function keeping, per key (the values at groupPos), the n rows with the
 * largest value at sortPos when order is {0} (the smallest otherwise); a tie keeps the earlier
 * row. The rows are emitted at flush.
 */
package cascading.solusi247.topn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cascading.flow.FlowProcess;
import cascading.operation.Function;
import cascading.operation.FunctionCall;
import cascading.operation.OperationCall;
import cascading.solusi247.operation.BaseOperation247;
import cascading.solusi247.utility.Helper;
import cascading.tuple.Fields;
import cascading.tuple.Tuple;

public class TopN extends BaseOperation247<Map<Tuple, List<Tuple>>> implements Function<Map<Tuple, List<Tuple>>> {
	int[] groupPos;
	int[] sortPos;
	byte[] outTypes;
	int n;
	int[] order;

	public TopN(Fields out, int[] groupPos, int[] sortPos, byte[] outTypes, int n, int[] order) {
		super(out);
		this.groupPos = groupPos;
		this.sortPos = sortPos;
		this.outTypes = outTypes;
		this.n = n;
		this.order = order;
	}

	public void prepare(FlowProcess flowProcess, OperationCall<Map<Tuple, List<Tuple>>> call) {
		call.setContext(new LinkedHashMap<Tuple, List<Tuple>>());
	}

	public void operate(FlowProcess flowProcess, FunctionCall<Map<Tuple, List<Tuple>>> call) {
		Tuple row = new Tuple(call.getArguments().getTuple());
		List<Tuple> rows = call.getContext().computeIfAbsent(row.get(groupPos), key -> new ArrayList<Tuple>());
		int i = rows.size();
		while (i > 0 && comesBefore(row, rows.get(i - 1)))
			i--;
		rows.add(i, row);
		if (rows.size() > n)
			rows.remove(n);
	}

	boolean comesBefore(Tuple a, Tuple b) {
		int c = Helper.compare(a.getObject(sortPos[0]), b.getObject(sortPos[0]), outTypes[sortPos[0]]);
		return order[0] == 0 ? c > 0 : c < 0;
	}

	public void flush(FlowProcess flowProcess, OperationCall<Map<Tuple, List<Tuple>>> call) {
		for (List<Tuple> rows : call.getContext().values())
			for (Tuple row : rows)
				((FunctionCall) call).getOutputCollector().add(row);
	}
}
