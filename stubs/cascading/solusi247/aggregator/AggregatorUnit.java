/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: one aggregation of an Aggregator247. kind is numbered as in Helper (0 Max,
 * 1 Min, 2 Sum); the conditional units add a condition on the argument fields and a type code of
 * their own, where the plain ones take the type code given to addAggregator.
 */
package cascading.solusi247.aggregator;

import java.io.Serializable;

public abstract class AggregatorUnit implements Serializable {
	int kind;
	String condition = "-";
	String fieldNames = "";
	int type = -1;

	protected AggregatorUnit(int kind) {
		this.kind = kind;
	}
}
