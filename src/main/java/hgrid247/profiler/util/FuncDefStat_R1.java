/*
 * Profiles one column the way FuncDefStat does, folding grouped rows into per-instance counters,
 * length bounds, min/max values and a running total, and it also sums argument 8 into a double.
 * prepare has to run first to capture the collector and column name and to seed the counters that
 * operate unboxes. operate always reads all nine arguments, because it has no early return for
 * two-argument rows. flush emits the map entries, TOTAL_RECORD, MIN_VALUE, MAX_VALUE and SUM_VALUE
 * as (column, key, value) tuples and then clears the map.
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

import java.util.HashMap;
import java.util.Iterator;

/**
 * Same accumulation as FuncDefStat, plus a running sum of argument 8 emitted as SUM_VALUE.
 * Arguments by position: 0 group value, 1 count, 2 not-valid count, 3 valid count, 4 min length, 5
 * max length, 6 min value, 7 max value, 8 value to sum. Totals are held per instance and emitted
 * once at flush.
 */
public class FuncDefStat_R1  extends BaseOperation247 implements Function{
        private String parameter;
        Fields fields;
        /**
         * Name of the first argument field, captured in prepare and placed first in every emitted
         * tuple.
         */
        String namaFields;
        /**
         * Counters keyed by the constants below. prepare seeds five of them with zero, and the two
         * length keys are created by the first row.
         */
        HashMap<String, Long> myMap = new HashMap<String, Long>();
        /**
         * Index 0 holds the running minimum and index 1 the running maximum, and each stays null
         * until a non-empty value is seen.
         */
        Comparable[] arrMinMaxVal = new Comparable[2];
        /**
         * Type codes for each argument. Indexes 6 and 7 choose the comparison used by getMin and
         * getMax, and only the byte-array constructor sets this field.
         */
        byte[] inputType;
        byte []outputType;
        TupleEntryCollector outputCollector;    

    /**
     * tot_rec sums every row's count, and tot_sum sums argument 8 as a double.
     */
    long tot_rec = 0;
    double tot_sum = 0;    
    public static String NULL_VALUE="NULL-VALUES";
    public static String UNIQUE_RECORD="UNIQUE_RECORD";
    public static String NON_UNIQUE_RECORD="NON_UNIQUE_RECORD";
    public static String TOTAL_RECORD="TOTAL_RECORD";    
    public static String NOT_VALID="NOT_VALID";
    public static String VALID="VALID";

    public static String MAX_LENGTH="MAX_LENGTH";
    public static String MIN_LENGTH="MIN_LENGTH";
    public static String MAX_VALUE="MAX_VALUE";
    public static String MIN_VALUE="MIN_VALUE";
    public static String SUM_VALUE="SUM_VALUE";


        public FuncDefStat_R1() {
                super( new Fields( "newfiled" ) );
        }
        public FuncDefStat_R1( Fields fieldDeclaration )
        {
                super( fieldDeclaration );
        }

        /**
         * Only this constructor sets inputType, which is required once a second non-empty min or
         * max value is merged.
         */
        public FuncDefStat_R1( Fields fieldDeclaration, byte []inputType )
        {
                super(fieldDeclaration);
                this.inputType = inputType;        

        }

        public FuncDefStat_R1( Fields fieldDeclaration, String parameter )
        {
                super(fieldDeclaration);
                this.parameter = parameter;
        }
        public void operate(FlowProcess flowProcess, FunctionCall functionCall)
        {
            
                try {
                    incrementInputCounter(flowProcess);
                    TupleEntry arguments = functionCall.getArguments();                    
                    // Argument 0 is the grouped value, and the exact string NULL marks the null
                    // group.
                    String grp = arguments.getString(0);
                    long val = 0;
                    // A count that is missing or not numeric leaves val at 0, so the row adds
                    // nothing to the total or to the null or unique bucket.
                    try{
                    val = Long.parseLong(arguments.getObject(1).toString());    
                    }catch(Exception q){}
            
                    tot_rec += val; //count all 
                            
                    // Each row goes to one bucket. ("NULL",3) adds 3 to NULL_VALUE, ("x",1) adds 1
                    // to UNIQUE_RECORD, and ("y",7) adds only 1 to NON_UNIQUE_RECORD, which
                    // therefore counts repeated groups rather than their rows.
                    if(grp.equals("NULL")){ 
                        Long oldVal = myMap.get(NULL_VALUE);
                        if(oldVal==null){
                            myMap.put(NULL_VALUE, val);
                        }else{
                            myMap.put(NULL_VALUE, oldVal+val);
                        }    
                    }//end grp null 
                    
                    else if(val==1){
                         Long oldVal = myMap.get(UNIQUE_RECORD);
                        if(oldVal==null){
                            myMap.put(UNIQUE_RECORD, val);
                        }else{
                            myMap.put(UNIQUE_RECORD,oldVal+val);
                        }
                    }
                    
                    else{
                        Long oldVal = myMap.get(NON_UNIQUE_RECORD);
                        if(oldVal==null){
                            myMap.put(NON_UNIQUE_RECORD, 1L);
                        }else{
                            myMap.put(NON_UNIQUE_RECORD, oldVal+1);
                        }
                        
                    }

                    
                    // Every row is read up to argument 8. The unboxing below relies on prepare
                    // having seeded NOT_VALID and VALID with zero.
                    long v_nv = Long.parseLong(arguments.getObject(2).toString());
                    long v_old = myMap.get(NOT_VALID);
                    myMap.put(NOT_VALID, v_old+v_nv);

                    long v_v = Long.parseLong(arguments.getObject(3).toString());
                    long v_old_v= myMap.get(VALID);
                    myMap.put(VALID, v_old_v+v_v);

                    // The smallest minimum length and the largest maximum length win. Rows (4,9)
                    // and then (1,5) leave MIN_LENGTH 1 and MAX_LENGTH 9.
                    long v_min_length=Long.parseLong(arguments.getObject(4).toString());
                    Long v_old_min = myMap.get(MIN_LENGTH);
                    if(v_old_min==null){
                        myMap.put(MIN_LENGTH,v_min_length);
                    }else{
                        long tmp=0;
                        if(v_min_length<v_old_min){
                            tmp=v_min_length;
                        }else{
                            tmp=v_old_min;
                        }    
                        myMap.put(MIN_LENGTH, tmp);
                    }

                    long v_max_length=Long.parseLong(arguments.getObject(5).toString());
                    Long v_old_max = myMap.get(MAX_LENGTH);
                    if(v_old_max==null){
                        myMap.put(MAX_LENGTH,v_max_length);
                    }else{
                        long tmp=0;
                        if(v_max_length>v_old_max){
                            tmp=v_max_length;
                        }else{
                            tmp=v_old_max;
                        }    
                        myMap.put(MAX_LENGTH, tmp);
                    }
                    
                    
                    Object obj = arguments.getObject(6); //min
                    if(obj!=null){
                        // The minimum is kept as a string, so getMin compares and returns string
                        // forms.
                        Comparable v_min = obj.toString();
                        if(!v_min.equals("")){
                            if(arrMinMaxVal[0]==null){
                                arrMinMaxVal[0]=v_min;
                            }else{
                                Comparable v_min_old = arrMinMaxVal[0];
                                // The stored value is passed second, so it survives a tie.
                                arrMinMaxVal[0]=getMin( v_min,v_min_old, inputType[6]);
                            }
                        }
                    }
                                

                    obj = arguments.getObject(7); //max
                    if(obj!=null && !obj.toString().equals("")){
                        // The maximum keeps the argument's own type, and empty strings are
                        // skipped.
                        Comparable v_max = (Comparable) obj;
                        if(arrMinMaxVal[1]==null){
                            arrMinMaxVal[1]=v_max;
                        }else{
                            Comparable v_max_old = arrMinMaxVal[1];
                            // The stored maximum is passed second and is therefore kept when the
                            // two compare equal.
                            arrMinMaxVal[1]=getMax( v_max,v_max_old,inputType[7]);
                        }
                    }
                        
                    
                    // Argument 8 is parsed as a double and added to the running sum. For example,
                    // 2.5 followed by 4 gives 6.5, and a value that cannot be parsed throws and is
                    // rethrown below.
                    double v_sum = Double.parseDouble(arguments.getObject(8).toString());                    
                    tot_sum +=v_sum;                    
                }
                catch(Exception e)
                {
                        // Any failure is printed and rethrown unchecked with the operation label
                        // appended, which stops the task instead of dropping the row.
                        String error = e.getMessage() + " ";
                        error += "of fuction ";
                        error += "FuncDefStat";
                        error += " at assembly '" + getLabel() + "'";
			
                        e.printStackTrace();
			
                        throw new RuntimeException(error);
              }

        }

        /**
         * Returns the smaller of c1 and c2, with type choosing how they compare: string order for
         * 0 and unknown codes, int for 1 to 3, long for 4, and double for 5 and 6. The original
         * object is returned and a tie yields c2. Example: "10" and "9" give "9" under type 3 but
         * "10" under type 0, and unparsable input throws NumberFormatException.
         */
        public Comparable getMin( Comparable c1,Comparable c2, byte type){
                Comparable hasil = c1;
                int d1,d2;
                long l1,l2;
                double f1,f2;
                
            switch (type){
                    case 0: //string
                         hasil= (c1.toString().compareTo(c2.toString()) < 0) ?c1:c2;
                            break;
                    case 1: //byte
                    case 2: //short
                    case 3: //integer
                            d1 = Integer.parseInt(c1.toString());
                            d2 = Integer.parseInt(c2.toString());
                            hasil = (d1<d2)?c1:c2;
                            break;
                    case 4: //long
                            l1= Long.parseLong(c1.toString());
                            l2= Long.parseLong(c2.toString());
                            hasil = (l1<l2)?c1:c2;
                            break;
                    case 5: //float
                    case 6: //double
                            f1 = Double.parseDouble(c1.toString());
                            f2 = Double.parseDouble(c2.toString());
                            hasil = (f1<f2)?c1:c2;
                            break;
                    default:
                            hasil = (c1.toString().compareTo(c2.toString()) <0) ?c1:c2;
                        break;
                }
                return hasil;
        }        

        /**
         * Same as getMin but keeps the larger value, and a tie still yields c2. Example: "10" and
         * "9" give "10" under type 4 but "9" under type 0.
         */
        public Comparable getMax( Comparable c1,Comparable c2, byte type){
                Comparable hasil = c1;
                int d1,d2;
                long l1,l2;
                double f1,f2;
                
                switch (type){
                    case 0: //string
                         hasil= (c1.toString().compareTo(c2.toString()) > 0) ?c1:c2;
                            break;
                    case 1: //byte
                    case 2: //short
                    case 3: //integer
                            d1 = Integer.parseInt(c1.toString());
                            d2 = Integer.parseInt(c2.toString());
                            hasil = (d1>d2)?c1:c2;
                            break;
                    case 4: //long
                            l1= Long.parseLong(c1.toString());
                            l2= Long.parseLong(c2.toString());
                            hasil = (l1>l2)?c1:c2;
                            break;
                    case 5: //float
                    case 6: //double
                            f1 = Double.parseDouble(c1.toString());
                            f2 = Double.parseDouble(c2.toString());
                            hasil = (f1>f2)?c1:c2;
                            break;
                    default:
                            hasil = (c1.toString().compareTo(c2.toString()) >0) ?c1:c2;
                        break;
                }
                
                return hasil;
        }                
            
    /**
     * Called when the operation finishes and is the only place output tuples are produced.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void flush(FlowProcess flowProcess, OperationCall call){
       super.flush(flowProcess, call);
       writeMapToCollector(flowProcess, outputCollector);
   }

   /**
    * Must run before operate. It captures the collector used by flush and seeds the counters that
    * operate unboxes.
    */
   @Override
    @SuppressWarnings("unchecked")
    public void prepare(FlowProcess flowProcess, OperationCall call){
        super.prepare(flowProcess, call);
        fields = ((FunctionCall) call).getArguments().getFields();
        // The first argument field name labels every output tuple.
        namaFields = fields.get(0).toString();        
        outputCollector = ((FunctionCall) call).getOutputCollector();
        
        myMap.put(NON_UNIQUE_RECORD,0L);
        myMap.put(NOT_VALID,0L);
        myMap.put(VALID,0L);
        myMap.put(UNIQUE_RECORD,0L);
        myMap.put(NULL_VALUE,0L);
               
    }
    
    /**
     * Map entries are emitted in HashMap iteration order, followed by TOTAL_RECORD, MIN_VALUE,
     * MAX_VALUE and SUM_VALUE. MIN_VALUE and MAX_VALUE are null when no non-empty value was seen.
     */
    private void writeMapToCollector(FlowProcess flowProcess, TupleEntryCollector outputCollector){
        Iterator<String> iter = myMap.keySet().iterator();
            while(iter.hasNext ()){
                    String key= iter.next();
                    Long val = myMap.get(key);
                    Tuple tuple = new Tuple();
                    tuple.add(this.namaFields);
                    tuple.add(key);
                    tuple.add(val);
                    outputCollector.add(tuple);
            }

		Tuple tuple2 = new Tuple();
		tuple2.add(this.namaFields);
		tuple2.add(TOTAL_RECORD);
		tuple2.add(this.tot_rec);
		outputCollector.add(tuple2);

                tuple2 = new Tuple();
                tuple2.add(this.namaFields);
                tuple2.add(MIN_VALUE);
                tuple2.add(arrMinMaxVal[0]);
                outputCollector.add(tuple2);

                tuple2 = new Tuple();
                tuple2.add(this.namaFields);
                tuple2.add(MAX_VALUE);
                tuple2.add(arrMinMaxVal[1]);
                outputCollector.add(tuple2);

                // SUM_VALUE carries a double, while the map entries carry Long counts.
                tuple2 = new Tuple();
                tuple2.add(this.namaFields);
                tuple2.add(SUM_VALUE);
                tuple2.add(tot_sum);
                
                outputCollector.add(tuple2);
                                                
                
            // Only the map is cleared, while tot_rec, tot_sum and the min/max slots keep their
            // values.
            myMap.clear();
    }
        
}
