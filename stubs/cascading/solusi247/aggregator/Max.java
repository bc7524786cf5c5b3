/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: the greatest value of a group.
 */
package cascading.solusi247.aggregator;

public class Max extends AggregatorUnit {
	public Max() {
		super(0);
	}
}
