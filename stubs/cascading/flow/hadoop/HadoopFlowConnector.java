/*
 * Stand-in for Cascading's Hadoop MapReduce planner (module cascading-hadoop3-mr1), which no
 * registry here serves. It wraps every Hadoop source and sink tap of a FlowDef in LocalHfsAdaptor
 * and plans and runs the flow with Cascading's local planner in this JVM instead of on a cluster.
 * Like Hadoop's job submission, it first refuses a flow whose source does not exist.
 */
package cascading.flow.hadoop;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import cascading.flow.Flow;
import cascading.flow.FlowDef;
import cascading.flow.FlowException;
import cascading.flow.local.LocalFlowConnector;
import cascading.tap.Tap;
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
		Properties properties = new Properties();
		properties.putAll(getProperties());
		for (Tap source : flowDef.getSources().values()) {
			boolean exists;
			try {
				exists = source.resourceExists(properties);
			} catch (IOException exception) {
				throw new FlowException("unable to check input path: " + source.getIdentifier(), exception);
			}
			if (!exists)
				throw new FlowException("Input path does not exist: " + source.getFullIdentifier(properties));
		}
		return super.connect(flowDef);
	}
}
