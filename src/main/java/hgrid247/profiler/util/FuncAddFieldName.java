/*
 * A Cascading function that turns each input tuple into a two-value tuple: the name of its first
 * argument field and that field's value as a string. prepare has to run before operate, since it
 * captures the field name and a fallback output collector.
 */
package hgrid247.profiler.util;

import cascading.flow.FlowProcess;
import cascading.solusi247.operation.BaseOperation247;
import cascading.operation.Function;
import cascading.operation.FunctionCall;
import cascading.operation.OperationCall;
import cascading.tuple.Fields;
import cascading.tuple.Tuple;
import cascading.tuple.TupleEntry;
import cascading.tuple.TupleEntryCollector;

public class FuncAddFieldName extends BaseOperation247 implements Function{
	private String parameter;
	private String namaFields;
        Fields fields;
        TupleEntryCollector outputCollector;
        
        public FuncAddFieldName(){
              // The no-argument form declares a single output field named "newfiled".
              super(new Fields("newfiled"));
        }
        
        public FuncAddFieldName(Fields fieldDeclaration){
            super(fieldDeclaration);
        }
        
        public FuncAddFieldName(Fields fieldDeclaration, String parameter){
            super(fieldDeclaration);
            this.parameter = parameter;
        }
        
        /**
         * Only the first argument is read; for an argument field KOTA holding "X" the emitted
         * tuple is ("KOTA", "X").
         */
        public void operate(FlowProcess flowProcess, FunctionCall functionCall){
            try{
                incrementInputCounter(flowProcess);
                TupleEntry arguments = functionCall.getArguments();
                String grp = arguments.getString(0);
                Tuple result = new Tuple();
                result.add(namaFields);
                result.add(grp);
               
                // The current call's collector is used when present; otherwise the collector
                // captured in prepare is used.
                if(functionCall.getOutputCollector()!=null){
                    functionCall.getOutputCollector().add(result);
                }
                else{
                    outputCollector.add(result);
                }
	        incrementOutputCounter(flowProcess);
              }catch (Exception e) {
                String error = e.getMessage() + " "; 
                error += "of fuction ";
	        error +=  "FuncAddFieldName";
	        error += " at assembly '" + getLabel() + "'";
	        throw new RuntimeException(error);
            }
        }
        
        @Override
        public void cleanup(FlowProcess flowProcess,OperationCall operationCall) {
            super.cleanup(flowProcess, operationCall);
        }
        
        @Override
        public void prepare(FlowProcess flowProcess, OperationCall operationCall) {
            super.prepare(flowProcess, operationCall);
            // The field name comes from the argument fields of the call, not from the
            // constructor's parameter.
            this.fields = ((FunctionCall) operationCall).getArguments().getFields();
            this.namaFields = fields.get(0).toString();
            this.outputCollector = ((FunctionCall) operationCall).getOutputCollector();
        }
        

} //end class
