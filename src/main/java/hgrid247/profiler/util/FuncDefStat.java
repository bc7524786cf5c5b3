/*
 * Profiles one column by folding pre-grouped rows into totals held per instance. operate adds each
 * row's count to a running total and to one of three buckets (null, unique or repeated), then
 * merges validity counts, length bounds and min/max values. prepare must run before operate, since
 * it captures the output collector and column name and seeds the counters that operate unboxes.
 * Nothing is emitted per row: flush writes one (column, key, value) tuple per map entry, then the
 * total, minimum and maximum tuples, and finally empties the map.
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
 * Accumulates profile statistics over every tuple this instance receives and emits them only at
 * flush, so each instance outputs its own partial totals. Arguments by position: 0 group value,
 * 1 count, 2 not-valid count, 3 valid count, 4 min length, 5 max length, 6 min value, 7 max value.
 */
public class FuncDefStat  extends BaseOperation247 implements Function{
        private String parameter;
        Fields fields;
        /**
         * Name of the first argument field, set in prepare and written as the first element of
         * every output tuple.
         */
        String namaFields;
        /**
         * Running counters keyed by the string constants below. prepare seeds five keys with zero,
         * while MIN_LENGTH and MAX_LENGTH appear only once a row carrying length arguments
         * arrives.
         */
        HashMap<String, Long> myMap = new HashMap<String, Long>();
        /**
         * Slot 0 holds the smallest value seen so far and slot 1 the largest. Both stay null until
         * a non-empty value arrives, and flush emits them as they are.
         */
        Comparable[] arrMinMaxVal = new Comparable[2];
        /**
         * Type codes for each argument, read by getMin and getMax at indexes 6 and 7, so it needs
         * at least eight entries.
         */
        byte[] inputType;
        byte []outputType;
        TupleEntryCollector outputCollector;    
        /**
         * Sum of every row's count, emitted as TOTAL_RECORD.
         */
        long tot_rec=0;

    /**
     * These constants serve both as map keys and as the labels placed in the second element of
     * output tuples.
     */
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

        public FuncDefStat() {
                super( new Fields( "newfiled" ) );
        }
        public FuncDefStat( Fields fieldDeclaration )
        {
                super( fieldDeclaration );
        }

        /**
         * Only this constructor sets inputType, which min/max merging reads as soon as a second
         * non-empty value has to be compared.
         */
        public FuncDefStat( Fields fieldDeclaration, byte []inputType )
        {
                super(fieldDeclaration);
                this.inputType = inputType;        

        }

        public FuncDefStat( Fields fieldDeclaration, String parameter )
        {
                super(fieldDeclaration);
                this.parameter = parameter;
        }
        public void operate(FlowProcess flowProcess, FunctionCall functionCall)
        {

                try {
                    incrementInputCounter(flowProcess);
                    TupleEntry arguments = functionCall.getArguments();
                    // Argument 0 is the grouped value, and the literal string NULL sends the row
                    // to the null bucket.
                    String grp = arguments.getString(0);
                    long val = 0;
                    // A count that is missing or not a number leaves val at 0, so the row adds
                    // nothing to the total or to the null or unique bucket.
                    try{
                    val = Long.parseLong(arguments.getObject(1).toString());
                    }catch(Exception q){}

                    tot_rec += val; //count all

                    // Each row goes to exactly one bucket. Example: ("NULL",4) adds 4 to
                    // NULL_VALUE, ("a",1) adds 1 to UNIQUE_RECORD, and ("b",5) adds only 1 to
                    // NON_UNIQUE_RECORD, so that key counts repeated groups, not their rows.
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

                    if(arguments.size()==2) return; // only the value and its count were given
                    long v_nv = Long.parseLong(arguments.getObject(2).toString());
                    // Unboxing here relies on prepare having seeded NOT_VALID and VALID with zero.
                    // A count that cannot be parsed throws and is rethrown below.
                    long v_old = myMap.get(NOT_VALID);
                    myMap.put(NOT_VALID, v_old+v_nv);

                    long v_v = Long.parseLong(arguments.getObject(3).toString());
                    long v_old_v= myMap.get(VALID);
                    myMap.put(VALID, v_old_v+v_v);

                    // Length bounds keep the smallest minimum and the largest maximum across rows.
                    // For example, rows with lengths (3,8) and then (2,6) leave MIN_LENGTH 2 and
                    // MAX_LENGTH 8.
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
                        // The minimum is stored as its string form, so getMin always receives
                        // strings and returns one of them.
                        Comparable v_min = obj.toString();
                        if(!v_min.equals("")){
                        if(arrMinMaxVal[0]==null){
                            arrMinMaxVal[0]=v_min;
                        }else{
                            Comparable v_min_old = arrMinMaxVal[0];
                            // The new value is passed first and the stored value second, so on a
                            // tie getMin keeps the stored one.
                            arrMinMaxVal[0]=getMin( v_min,v_min_old, inputType[6]);
                        }
                        }
                    }


                    obj = arguments.getObject(7); //max
                    if(obj!=null && !obj.toString().equals("")){
                        // Unlike the minimum, the maximum keeps the argument's own type; empty
                        // strings are skipped all the same.
                        Comparable v_max = (Comparable) obj;

                        if(arrMinMaxVal[1]==null){
                            arrMinMaxVal[1]=v_max;
                        }else{
                            Comparable v_max_old = arrMinMaxVal[1];
                            // The same argument order as for the minimum applies, so an equal
                            // maximum leaves the stored object in place.
                            arrMinMaxVal[1]=getMax( v_max,v_max_old,inputType[7]);
                        }
                    }

                }
                catch(Exception e)
                {
                        // Any failure is printed and rethrown unchecked with the operation label
                        // appended, which fails the task rather than skipping the row.
                        String error = e.getMessage() + " ";
                        error += "of fuction ";
                        error += "FuncDefStat";
                        error += " at assembly '" + getLabel() + "'";
			
			e.printStackTrace();
			
                        throw new RuntimeException(error);
              }

        }

        /**
         * Returns whichever of c1 and c2 is smaller under the ordering type selects: 0 and unknown
         * codes compare string forms, 1 to 3 parse as int, 4 as long, and 5 and 6 as double. The
         * argument object itself is returned, not the parsed number, and a tie returns c2.
         * Example: "10" and "9" give "9" under type 3 but "10" under type 0. A value that does not
         * parse as the chosen type throws NumberFormatException.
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
         * Mirror of getMin using greater-than, with the same type codes and parsing, and a tie
         * again returns c2. Example: "10" and "9" give "10" under type 4 but "9" under type 0.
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
     * Runs when the operation finishes and is the only place where this function emits tuples.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void flush(FlowProcess flowProcess, OperationCall call){
       super.flush(flowProcess, call);
       writeMapToCollector(flowProcess, outputCollector);
   }

   /**
    * Must run before operate. It captures the collector that flush later writes to and seeds the
    * counters that operate reads with unboxing.
    */
   @Override
    @SuppressWarnings("unchecked")
    public void prepare(FlowProcess flowProcess, OperationCall call){
        super.prepare(flowProcess, call);
        fields = ((FunctionCall) call).getArguments().getFields();
        namaFields = fields.get(0).toString();
        
        
        outputCollector = ((FunctionCall) call).getOutputCollector();
        
        myMap.put(NON_UNIQUE_RECORD,0L);
        myMap.put(NOT_VALID,0L);
        myMap.put(VALID,0L);
        myMap.put(UNIQUE_RECORD,0L);
        myMap.put(NULL_VALUE,0L);
    }
    
    /**
     * Map keys come out in HashMap iteration order, followed by TOTAL_RECORD, MIN_VALUE and
     * MAX_VALUE. The min and max values are null if no non-empty value was seen.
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

            // Only the map is emptied here, while tot_rec and the min/max slots keep their values.
            myMap.clear();
    }
}
