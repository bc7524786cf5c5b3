/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: the sum over the rows of a group whose condition holds on the argument
 * fields named by fieldNames, typed by its own type code.
 */
package cascading.solusi247.aggregator;

public class ConditionSum extends Sum {
	public ConditionSum(String condition, String fieldNames, byte[] fieldTypes, int type) {
		this.condition = condition;
		this.fieldNames = fieldNames;
		this.type = type;
	}
}
