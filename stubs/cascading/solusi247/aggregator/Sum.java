/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: the sum of a group's values.
 */
package cascading.solusi247.aggregator;

public class Sum extends AggregatorUnit {
	public Sum() {
		super(2);
	}
}
