/*
 * Stand-in for Cascading's Hadoop MapReduce planner (module cascading-hadoop3-mr1), which no
 * registry here serves. It wraps every Hadoop source and sink tap of a FlowDef in LocalHfsAdaptor
 * and plans and runs the flow with Cascading's local planner in this JVM instead of on a cluster.
 */
package cascading.flow.hadoop;

import java.util.Map;

import cascading.flow.Flow;
import cascading.flow.FlowDef;
import cascading.flow.local.LocalFlowConnector;
import cascading.tap.local.hadoop.LocalHfsAdaptor;

public class HadoopFlowConnector extends LocalFlowConnector {

	public HadoopFlowConnector(Map<Object, Object> properties) {
		super(properties);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Flow connect(FlowDef flowDef) {
		flowDef.getSources().replaceAll((name, tap) -> new LocalHfsAdaptor(tap));
		flowDef.getSinks().replaceAll((name, tap) -> new LocalHfsAdaptor(tap));
		return super.connect(flowDef);
	}
}
