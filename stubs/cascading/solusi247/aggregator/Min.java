/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: the least value of a group.
 */
package cascading.solusi247.aggregator;

public class Min extends AggregatorUnit {
	public Min() {
		super(1);
	}
}
