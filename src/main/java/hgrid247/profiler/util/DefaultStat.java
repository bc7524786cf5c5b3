/*
 * Profiles a delimited text input with a single Cascading flow on Hadoop. ToolRunner enters
 * through run, which reads an XML profile and an optional .conf properties file and builds the job
 * properties. It then wires a source tap to a splitter that breaks each line into the profile's
 * fields, and gives each profiled field its own branch: transform, combiner, GroupBy, aggregator
 * and FuncDefStat. The branches are merged and regrouped by FIELD_NAME, and each field's
 * statistics are written to the sink as one comma-joined line. The per-field arrays are filled in
 * parallel, so index i in every one of them refers to the same profiled field.
 */
package hgrid247.profiler.util;

import cascading.cascade.Cascade;
import cascading.cascade.CascadeConnector;
import cascading.flow.Flow;
import cascading.flow.FlowDef;
import cascading.flow.hadoop.HadoopFlowConnector;
import cascading.pipe.Each;
import cascading.pipe.Every;
import cascading.pipe.GroupBy;
import cascading.pipe.Merge;
import cascading.pipe.Pipe;
import cascading.property.AppProps;
import cascading.scheme.hadoop.TextLine;
import cascading.solusi247.aggregator.Aggregator247;
import cascading.solusi247.aggregator.ConditionMax;
import cascading.solusi247.aggregator.ConditionMin;
import cascading.solusi247.aggregator.ConditionSum;
import cascading.solusi247.aggregator.Max;
import cascading.solusi247.aggregator.Min;
import cascading.solusi247.aggregator.Sum;
import cascading.solusi247.flow.HGridPartitionMultipleTextOutput;
import cascading.solusi247.flow.TextLine247;
import cascading.solusi247.operation.PipeSplitter;
import cascading.solusi247.scheduler.Logger2;
import cascading.solusi247.transform.Combiner247;
import cascading.solusi247.transform.HGridLabel;
import cascading.solusi247.transform.Transformation247;
import cascading.solusi247.transform.field.FieldJoiner;
import cascading.solusi247.transform.field.NVL;
import cascading.solusi247.transform.field.RegexSplitter;
import cascading.solusi247.transform.field.ValidValue;
import cascading.solusi247.transform.string.Length;
import cascading.solusi247.utility.Helper;
import cascading.tap.SinkMode;
import cascading.tap.Tap;
import cascading.tap.hadoop.Hfs;
import cascading.tuple.Fields;
import cascading.util.TraceUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;

public class DefaultStat extends Configured implements Tool {
	private boolean keepRunning = false;
	/**
	 * Only outputPath[0] is written in the shown code, and it is set to the resolved sink path.
	 */
	private String[] inputPath = new String[1];
	private String[] outputPath = new String[2];
	private int inputPathHasDir = 0;
	private int outputPathHasDir = 0;
	private String startDate = "";
	private Date lastExecuted;
	Logger2 log;
	private long intervalTime = 1;
	private long elapsedTime = 0;
	private String displayGraph = "Y";
	private String action2InputDir = "L";
	public String reducerNumber = "";
	private String mapNumber = "0";
	private String compressOutput = "N";
	private String combinedInput = "N";
	private String maxSplitSize = "128";
	private String fileNdelimiter = "No"+(char)210+"|";
	private String reuseJVM = "N";
	private String jobConfiguration = "";
	private String compresstype = "";
	private String jobtrackerURL = "localhost:50030";
	private String externalID ="";
	private String logpath = "";
	private String speculative = "";
	private String ignoreInvalidPath = "No";
	/**
	 * Holds whatever readConfig loaded from the .conf file. run also checks it for keys that
	 * override the source and sink paths.
	 */
	Properties props = new Properties();
	
	
	/**
	 * Comma-separated lists copied from the XML profile by run; v_Fields gives the split order of
	 * each input line.
	 */
	String 	 v_Fields = "",
			 v_Types = "",
			 v_nullConstraint,v_uniqueConstraint,
			 v_dateFormat,
			 v_Group = "",
			 v_delimiter = "|";
		/**
		 * Maps each field name to the type code that run uses as currentType for that field's
		 * branch.
		 */
		HashMap<String,Integer>v_mapFieldType;
	
	/**
	 * Profile-supplied job settings; setConfigurations copies each entry into the flow properties.
	 */
	HashMap<String,String> v_mapConfig;
	
	
	/**
	 * These arrays are sized to the number of profiled fields, and slot i of each belongs to the
	 * same field.
	 */
	Transformation247[] 
		v_arrTrans;
	Combiner247[] 
		v_arrComb;
	Pipe[]  v_arrGroup , 
			v_arrEvery , 
			v_arrFungsi ;
	Tap[] 
		v_arrTap;
	String v_inputPath , v_outputPath;
	
	Aggregator247[] v_arrAgg;
	Pipe[] v_pipes;
	Pipe[] v_arrPipeComb;
	int[] v_indexGrp;

	/**
	 * Prints a banner, checks the arguments and hands them to ToolRunner, exiting with run's
	 * result or 1 on any exception.
	 */
	public static void main( String[] args ) throws Exception
	{
		System.out.println("");
		System.out.println("----------------------------------------------------------------------------------------------------");
		System.out.println("HGrid247 Application Version 2.3,   Built at 15-04-20 12:11:48");
		System.out.println("");
        System.out.println("       SS         OOO    LL         UU      UU     SS      II    222          44  44   77777777777");
        System.out.println("     SS  SS S    OO OO   LL         UU      UU   SS  SS S  II  22  22        44   44  77        77");
        System.out.println("    SS    SSS   OO   OO  LL         UU      UU  SS    SSS  II 22     22     44    44           77 ");
		System.out.println("  SS           OO     OO LL         UU      UU SS          II         22   44     44          77  ");
        System.out.println("    SS         OO     OO LL         UU      UU   SS        II         22  44      44         77   ");
        System.out.println("      SSSS     OO     OO LL         UU      UU    SSSS     II        22  44       44        77    ");
        System.out.println("         SS    OO     OO LL         UU      UU        SS   II       22   44444444444       77    ");
        System.out.println("  SSS     SS   OO     OO LL         UU      UU SSS      SS II     22              44      77     ");
        System.out.println("  S SS     SS   OO   OO  LL         UU      UU S SS   SS   II    22               44     77      ");
        System.out.println("      SS SS      OO OO   LL      LL  UU    UU     SS SS    II  222    22          44   77       ");
        System.out.println("       SS         OOO    LLLLLLLLLL   UUUUUU       SS      II  222222222          44  77        ");
		System.out.println("");
        System.out.println("Copyright 2012 Example Data Systems. All Rights Reserved.");
        System.out.println("----------------------------------------------------------------------------------------------------");
		System.out.println("");
		System.out.println("Using HGrid247 Library Version : 2.3.1 (last modified : 2015-06-03)");
		System.out.println("");

		
		try {
			
			// The XML profile path is mandatory; the reducer count is optional.
			if (args.length < 1){
				System.out.println("Usage : DefaultStat xml_profiler [reducer_number]");
				System.exit(1);
			}
			
			// A non-numeric reducer count only prints a warning here; run then discards it and
			// continues.
			if (args.length > 1){
				try{
					Integer.parseInt(args[1]);
				}catch (Exception e){
				System.out.println("Reducer Number must be a number !");
				}
			}
			
			// ToolRunner strips generic Hadoop options such as -D before passing the remaining
			// arguments to run.
			int res = ToolRunner.run(new Configuration(), new DefaultStat(), args);
			System.exit(res);
			 
		} catch (Exception e) {
			if (e instanceof ArrayIndexOutOfBoundsException) {
				e.printStackTrace();
			} else {
				e.printStackTrace();
			}
			System.exit(1);
		}
	}	
	
	
	
     /**
      * Builds and runs the profiling flow and returns 0 when the cascade completes; failures
      * propagate as exceptions.
      */
     public int run(final String[] args) throws Exception {
			XmlProfile xmlProfile = new XmlProfile( args[0] );
			// reducerNumber is kept only if it parses as an int, otherwise it is reset to "".
			if (args.length>1){ 
				reducerNumber = args[1];
				try{
					Integer.parseInt(args[1]);
				}catch (Exception e){
					reducerNumber = "";
				}
			}
			long beginTime = System.currentTimeMillis();
			
			
			// initConfig reads reducerNumber into the default jobConfiguration, so the argument
			// must be parsed first; readConfig follows so that file values replace the defaults.
			initConfig();
			// The file name is the fully qualified class name plus ".conf", opened relative to the
			// working directory.
			readConfig(DefaultStat.class.getName() + ".conf");
			
			
				
			Properties properties = new Properties();
			 
			// jobConfiguration uses "key,value;key,value". For example
			// "mapreduce.job.user.classpath.first,true;mapred.reduce.tasks,4" sets two properties.
			// Entries without a comma are skipped, and only the text between the first and second
			// comma becomes the value.
			String arrConfig[] = jobConfiguration.split(";");
			for (int i = 0; i < arrConfig.length; i++) {
				String[] myConfig = arrConfig[i].split(",");
				if (myConfig.length > 1) {
					properties.setProperty(myConfig[0], myConfig[1]);
				}
			}
		
			// maxSplitSize is given in megabytes. The default of 128 becomes 128 × 1048576 =
			// 134217728 bytes, and a non-numeric value leaves 128 in place.
			long v_splitSize = 128;
			try {
				v_splitSize = Long.parseLong(maxSplitSize);
			} catch (Exception e) {
			}
			properties.setProperty("combined.max.split.size", ""+ v_splitSize * 1048576L);
			
			// Tells Hadoop which jar to ship by naming the class it contains.
			AppProps.setApplicationJarClass( properties, DefaultStat.class );
			HadoopFlowConnector connector = new HadoopFlowConnector(properties);
			


	
			 // The profile getters below are read only after process succeeds.
			 if (!xmlProfile.process())
			 System.exit(1);
			 
			 
			 

			 v_Fields = xmlProfile.getFields();
			 v_Types = xmlProfile.getFieldstype();
			 v_Group = xmlProfile.getFieldsProfile();
			 v_inputPath = xmlProfile.getInputPath()	;
			 v_outputPath = xmlProfile.getOutputPath();
			 v_delimiter = xmlProfile.getDelimiter();
			 v_nullConstraint = xmlProfile.getNullConstraint();
			 v_uniqueConstraint = xmlProfile.getUniqueConstraint();
			 v_dateFormat = xmlProfile.getDateFormat();
			 v_mapFieldType = xmlProfile.getMapFieldType();
			 
	
			 
			 // Each name in v_Group becomes one branch, and every per-field array gets its length.
			 String[] arrFldGrp = v_Group.split(",");
			 String[] arrTypes =  v_Types.split(",");
			 
			 v_arrTrans = new Transformation247[arrFldGrp.length];
			 v_pipes = new Pipe[arrFldGrp.length];
			 v_arrComb = new Combiner247[arrFldGrp.length];
			 v_arrEvery = new Every[arrFldGrp.length];
			 v_arrFungsi = new Pipe[arrFldGrp.length];
			 v_arrTap = new Tap[arrFldGrp.length];
			 v_arrGroup = new Pipe[arrFldGrp.length];
			 v_arrPipeComb = new Pipe[arrFldGrp.length];
			 v_indexGrp = new int[arrFldGrp.length];
			 
			 v_mapConfig = xmlProfile.getMapConf();
			 // Profile entries are written into the same Properties object after the split size
			 // and jobConfiguration entries, replacing any value already held for the same key.
			 this.setConfigurations(properties);


	 		// Resolves each profiled field to its position in v_Fields, stopping with exit code 1
	 		// on an unknown name. That position later selects the source column and the date
	 		// format.
	 		for (int i = 0; i < arrFldGrp.length; i++) {
	 			String fld = arrFldGrp[i];
	 			int idx = Helper.indexInFields(fld, v_Fields);
	 			v_indexGrp[i] = idx;
	 			if (idx < 0){ 
	 				System.out.println("Field name " + fld + " is not in " + v_Fields);
	 				System.exit(1);
	 			}
	 		}
	///Transformutor Field 
	
	Fields outField_020438 = getField_OF_regex_fields();
	// The transform takes the single raw "line" field, and its output types come from v_Types in
	// field order.
	byte[] inputFieldType_020438 = new byte[]{0};
	byte[] outputFieldtype_020438 = Helper.getByteArry4String(v_Types);
	Transformation247 fun_020438 = new Transformation247(outField_020438, inputFieldType_020438, outputFieldtype_020438, "Regex Field");
	fun_020438.setLabel("TRA_Regex Field");
	// Splits input position 0 into all the v_Fields outputs using v_delimiter, with ",true"
	// appended to the delimiter argument.
	fun_020438.addTransformation(new RegexSplitter(new HGridLabel("RegexSplitter(|)")), new int[]{0}, Helper.getOutRegex(v_Fields), v_delimiter+",true");
	
	Fields inField_020438 = new Fields("line");
	// This is the head pipe whose name flowDef binds to the source tap.
	Pipe Transformator_1429493020438 = new Each("Transformator_1429493020438", inField_020438, fun_020438);
	
	//Splitter, duplicate
	PipeSplitter Splitter_1429506111058 = new PipeSplitter(Transformator_1429493020438, arrFldGrp.length, "SPL_duplicate"	);
	// Gives one tail per profiled field, each carrying every split field.
	Splitter_1429506111058.setLabel("SPL_duplicate");
	
	for (int i = 0; i < v_arrTrans.length; i++) {
	
		//Transformutor Field 
		
		Fields outField_094213 = new Fields(arrFldGrp[i], "VALID","LENGTH" );
		// Every entry of v_Types must parse as a byte, or Byte.parseByte throws; the list is
		// expected to line up with v_Fields.
		byte[] inputFieldType_094213 = new byte[arrTypes.length];
		for (int j = 0; j < arrTypes.length; j++)
			inputFieldType_094213[j] = Byte.parseByte(arrTypes[j]);
		
		
		// A profiled field that is missing from v_mapFieldType makes get return null, and
		// byteValue then throws a NullPointerException.
		byte currentType = v_mapFieldType.get(arrFldGrp[i]).byteValue();
		// Output is the field value, VALID and LENGTH; the value keeps the field's own type.
		byte[] outputFieldtype_094213 = new byte[] {currentType,3,3 };
		v_arrTrans[i] = new Transformation247(outField_094213, inputFieldType_094213, outputFieldtype_094213, "Field-kota");
		v_arrTrans[i].setLabel("TRA_Field-"+i);
		// All three transformations read the same source column and fill output positions 0, 1 and
		// 2 in that order.
		v_arrTrans[i].addTransformation(new NVL(new HGridLabel("NVL(NULL)")), new int[]{v_indexGrp[i]}, new int[]{0}, "NULL");
		// A missing entry gives "".
		v_arrTrans[i].addTransformation(new ValidValue(new HGridLabel("ValidValue()")), new int[]{v_indexGrp[i]}, new int[]{1}, getDateFormat(v_indexGrp[i]));
		v_arrTrans[i].addTransformation(new Length(new HGridLabel("Length()")), new int[]{v_indexGrp[i]}, new int[]{2},"");
		
	
			Fields inField_094213 = getField_OF_regex_fields();
			// Branch i reads splitter tail i, so branches never share a tail.
			v_pipes[i] = new Each(Splitter_1429506111058.getTails()[i], inField_094213, v_arrTrans[i]);
	
			// Combiner
		
			Fields outField_145979 = new Fields(arrFldGrp[i],"TOTAL_REC", "INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","MIN_VALUE", "MAX_VALUE" );
			int[] groupField_145979 = new int[]{0};
			// combineField, combineType and the condition string run in parallel and fill output
			// positions 1 to 7. For example, entry 5 reads input 0, the value, only where VALID=1
			// and yields MIN_VALUE. Entries 3 and 4 read input 2, LENGTH, for min and max length.
			int[] combineField_145979 = new int[]{ 0,1,1,2,2,0,0   };
			int[] combineType_145979 = new int[]{ 3,8,8,1,0,6,5  };
			byte[] combinerOutputtype_145979 = new byte[]{currentType, 4, 4,4,3,3,currentType,currentType   };	
			int[] combinerInput2Output_145979 = new int[]{0,1,2,3,4,5,6,7};
			v_arrComb[i] = new Combiner247(outField_145979, groupField_145979, combineField_145979, combineType_145979, combinerOutputtype_145979, combinerInput2Output_145979, 5000, "-,~(VALID=0),~(VALID=1),-,-,~(VALID=1),~(VALID=1)",arrFldGrp[i]+",VALID,LENGTH");
			v_arrComb[i].setArrayLabel(new String[]{"Count","ConditionCount( VALID =0  )","ConditionCount( VALID =1  )","Min","Max","ConditionMin( VALID =1  )","ConditionMax( VALID =1  )"});
			v_arrComb[i].setInType(new byte[]{currentType,3,3});
						v_arrComb[i].setLabel("COM_combiner-" + arrFldGrp[i]);

			Fields inField_145979 = new Fields(arrFldGrp[i],"VALID","LENGTH");
			v_arrPipeComb[i] = new Each(v_pipes[i], inField_145979, v_arrComb[i]);
	
			//.Group ;
			Fields fld_groupField_55 = new Fields(arrFldGrp[i]);
			// Groups by the field value so that the partial combiner rows for one value meet in
			// one reducer group.
			v_arrGroup[i] = new GroupBy(v_arrPipeComb[i], fld_groupField_55 );
			TraceUtil.setTrace(v_arrGroup[i], "GRO_group " + arrFldGrp[i]);
	
			//ENDAGG::::
			Fields outField_231413 = new Fields(arrFldGrp[i], "TOTAL_REC", "INVALID_CNT", "VALID_CNT", "MIN_LENGTH", "MAX_LENGTH","MIN_VALUE" ,"MAX_VALUE");
			Fields aggField_231413 = new Fields( "TOTAL_REC", "INVALID_CNT", "VALID_CNT", "MIN_LENGTH", "MAX_LENGTH","MIN_VALUE" ,"MAX_VALUE");
			byte[] inputFieldType_231413 = new byte[]{ currentType, 3, 3,0,0,0,currentType,currentType};
			byte[] outputFieldtype_231413 = new byte[]{ currentType,4,4,4,3,3,currentType,currentType};
	
			Aggregator247 agg_231413 = new Aggregator247(aggField_231413, inputFieldType_231413, outputFieldtype_231413);
			agg_231413.setLabel("AGG_agg-"+arrFldGrp[i]);
			agg_231413.setOutputFields(outField_231413);
			// Folds the partial rows per value: the three counts are summed, lengths take min and
			// max, and values take min and max.
			agg_231413.addAggregator( new Sum(), 1,3, 1,4,  "Sum" );
			agg_231413.addAggregator( new Sum(), 2,3, 2,4,  "Sum" );
			agg_231413.addAggregator( new Sum(), 3,0, 3,4,  "Sum" );
			agg_231413.addAggregator( new Min(), 4,0, 4,3,  "Min" );
			agg_231413.addAggregator( new Max(), 5,0, 5,3,  "Max" );
			agg_231413.addAggregator( new Min(), 6,0, 6,0,  "Min" );
			agg_231413.addAggregator( new Max(), 7,0, 7,0,  "Max" );
	
			Fields inField_231413 = new Fields(arrFldGrp[i], "TOTAL_REC", "INVALID_CNT", "VALID_CNT", "MIN_LENGTH", "MAX_LENGTH","MIN_VALUE" ,"MAX_VALUE");
			v_arrEvery[i] = new Every(v_arrGroup[i], inField_231413, agg_231413, outField_231413);
	
			// FUNC::::
			Fields param_481039_1 = new Fields("FIELD_NAME","REMARK","VALUE");
			// Reshapes each per-value row into FIELD_NAME, REMARK, VALUE tuples so that every
			// branch has the same schema before the merge.
			FuncDefStat fun_481039 = new FuncDefStat(param_481039_1,outputFieldtype_231413); 
			fun_481039.setLabel("FUN_func-"+arrFldGrp[i]);
			Fields fld_argSelector_56 = new Fields(arrFldGrp[i], "TOTAL_REC", "INVALID_CNT", "VALID_CNT", "MIN_LENGTH", "MAX_LENGTH","MIN_VALUE" ,"MAX_VALUE");
			v_arrFungsi[i] = new Each(v_arrEvery[i], fld_argSelector_56, fun_481039);
	
		}	
	
	
	// Merge 
	Pipe[] Merge_1429530186098_pipes = Pipe.pipes(v_arrFungsi);
	// Merge needs the same field names on every incoming branch, and the FIELD_NAME, REMARK, VALUE
	// shape gives that.
	Pipe Merge_1429530186098 = new Merge(Merge_1429530186098_pipes);
	TraceUtil.setTrace(Merge_1429530186098, "MRG_Merge_1"); 
	
	
	// Group
	Fields fld_groupField_25 = new Fields("FIELD_NAME");
	// Regroups by FIELD_NAME so that all rows of one profiled field reach a single aggregation.
	Pipe GroupBy_1429530265974 = new GroupBy(Merge_1429530186098, fld_groupField_25 );
	TraceUtil.setTrace(GroupBy_1429530265974, "GRO_GroupBy_3");


	// AGGREGATOR
	Fields outField_276126 = new Fields("FIELD_NAME","TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","NULL_CNT", "UNIQUE_CNT", "NOT_UNIQUE_CNT","MIN_VALUE" ,"MAX_VALUE");
	Fields aggField_276126 = new Fields("TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","NULL_CNT", "UNIQUE_CNT", "NOT_UNIQUE_CNT","MIN_VALUE" ,"MAX_VALUE");
	byte[] inputFieldType_276126 = new byte[]{0,0,0 };
	byte[] outputFieldtype_276126 =  new byte[]{0,4,4,4,4,4,4,4,4,0,0};
	Aggregator247 agg_276126 = new Aggregator247(aggField_276126, inputFieldType_276126, outputFieldtype_276126);
	agg_276126.setLabel("AGG_Aggregator_3");
	agg_276126.setOutputFields(outField_276126);
	// Each conditional aggregator takes VALUE only from rows whose REMARK matches and writes
	// output positions 1 to 10. For example, rows with REMARK TOTAL_RECORD are summed into
	// TOTAL_REC.
	agg_276126.addAggregator(new ConditionSum( "~(REMARK=TOTAL_RECORD)", "FIELD_NAME,REMARK,VALUE",new byte[]{0,0,0}, 4),2,0,1,4, "ConditionSum( REMARK =TOTAL_RECORD  )" );
	agg_276126.addAggregator(new ConditionSum( "~(REMARK=NOT_VALID)", "FIELD_NAME,REMARK,VALUE",new byte[]{0,0,0}, 4),2,0,2,4, "ConditionSum( REMARK =NOT_VALID  )" );
	agg_276126.addAggregator(new ConditionSum( "~(REMARK=VALID)", "FIELD_NAME,REMARK,VALUE",new byte[]{0,0,0}, 4),2,0,3,4, "ConditionSum( REMARK =VALID  )" );
	agg_276126.addAggregator(new ConditionMin( "~(REMARK=MIN_LENGTH)", "FIELD_NAME,REMARK,VALUE",new byte[]{0,0,0},4),2,0,4,4, "ConditionMin( REMARK =MIN_LENGTH  )" );
	agg_276126.addAggregator(new ConditionMax( "~(REMARK=MAX_LENGTH)", "FIELD_NAME,REMARK,VALUE",new byte[]{0,0,0},4),2,0,5,4, "ConditionMax( REMARK =MAX_LENGTH  )" );
	agg_276126.addAggregator(new ConditionSum( "~(REMARK=NULLmin_signVALUES)", "FIELD_NAME,REMARK,VALUE",new byte[]{0,0,0}, 4),2,0,6,4, "ConditionSum( REMARK =NULL-VALUES  )" );
	agg_276126.addAggregator(new ConditionSum( "~(REMARK=UNIQUE_RECORD)", "FIELD_NAME,REMARK,VALUE", new byte[]{0,0,0}, 4),2,0,7,4, "ConditionSum( REMARK =UNIQUE_RECORD  )" );
	agg_276126.addAggregator(new ConditionSum( "~(REMARK=NON_UNIQUE_RECORD)", "FIELD_NAME,REMARK,VALUE", new byte[] { 0, 0, 0 }, 4),2,0,8,4, "ConditionSum( REMARK =NON_UNIQUE_RECORD  )");
	// Min and max value use their own type arrays and result type, unlike the count aggregators
	// above.
	agg_276126.addAggregator( new ConditionMin( "~(REMARK=MIN_VALUE)", "FIELD_NAME,REMARK,VALUE",new byte[]{0,0,6}, 0),2,0,9,0, "ConditionMin( REMARK =MIN_VALUE    )" );
	agg_276126.addAggregator( new ConditionMax( "~(REMARK=MAX_VALUE)", "FIELD_NAME,REMARK,VALUE",new byte[]{0,0,6}, 0),2,0,10,0, "ConditionMax( REMARK =MAX_VALUE  )" );
	
	
	// HAS_field
	Fields inField_276126 = new Fields("FIELD_NAME","REMARK","VALUE");
	// Emits one row per profiled field with the eleven named statistics.
	Pipe Aggregator_1429530276126 = new Every(GroupBy_1429530265974, inField_276126, agg_276126, outField_276126);

	
	
	// Transformutor Field 
	Fields outField_918420 = new Fields("FIELD_NAME");

	byte[] inputFieldType_918420 = new byte[]{ 0, 4, 4,4,4,4,4,4,4,0,0 };
	byte[] outputFieldtype_918420 = new byte[]{ 0};
	Transformation247 fun_918420 = new Transformation247(outField_918420, inputFieldType_918420, outputFieldtype_918420, "Transformator_3");
	fun_918420.setLabel("TRA_Transformator_3"); 

	// Joins all eleven columns with commas into the single FIELD_NAME output, e.g.
	// "city,1000,3,997,2,12,..." becomes one output line.
	fun_918420.addTransformation(new FieldJoiner(new HGridLabel("FieldJoiner(,)")), new int[]{0,1,2,3,4,5, 6,7,8,9,10}, new int[]{0}, ",");

	Fields inField_918420 = new Fields("FIELD_NAME","TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","NULL_CNT", "UNIQUE_CNT", "NOT_UNIQUE_CNT","MIN_VALUE" ,"MAX_VALUE");
	Pipe Transformator_1429606918420 = new Each(Aggregator_1429530276126, inField_918420, fun_918420 );
	
	
	//Source
	TextLine textLine_1429493016481 = new cascading.scheme.hadoop.TextLine();
	// A key of this name in the .conf file overrides the input path from the XML profile. The sink
	// path below works the same way.
	String input_Hfs_source_1429493016481 = props.getProperty("input_Hfs_source_1429493016481",v_inputPath);
	// TextLine supplies the offset and line fields; the splitter at the head pipe consumes "line".
	Tap Hfs_source_1429493016481 = new Hfs(textLine_1429493016481, input_Hfs_source_1429493016481);
	TraceUtil.setTrace(Hfs_source_1429493016481, "Hfs_source_1");
	
	
	//Sink 
	String output_Hfs_sink_1429496554470 = props.getProperty("output_Hfs_sink_1429496554470",v_outputPath);
	TextLine247 textLine_1429496554470 = new TextLine247();
	textLine_1429496554470.setMyOutputFormat(HGridPartitionMultipleTextOutput.class);
	// REPLACE removes any existing output at the sink path before the flow writes.
	Tap Hfs_sink_1429496554470 = new Hfs(textLine_1429496554470, output_Hfs_sink_1429496554470, SinkMode.REPLACE);
	TraceUtil.setTrace(Hfs_sink_1429496554470, "sink-kota");
	outputPath[0] = output_Hfs_sink_1429496554470;

	
	 
		
		
		// connecting cascade flow
				FlowDef flowDef = new FlowDef();
				flowDef.setName("HGrid247-DefaultStat");
				// The head pipe and the tail pipe are bound to taps, and the connector plans the
				// job between them.
				flowDef.addSource(Transformator_1429493020438, Hfs_source_1429493016481);
				flowDef.addTailSink(Transformator_1429606918420, Hfs_sink_1429496554470);
				
				Flow flow = connector.connect(flowDef);
				Cascade cascade = new CascadeConnector().connect( flow );
			 		 
				// Blocks until the flow finishes; a failure throws out of run, and main exits with
				// 1.
				cascade.complete();
				
				
				long endTime = System.currentTimeMillis();
				
				// Integer division truncates, so 2500 ms is reported as 2 seconds.
				elapsedTime = (endTime - beginTime) / 1000;
				System.out.println("Elapsed time = " + elapsedTime + " seconds");
				
			 System.out.println("OK");
			 return 0;

     }
	
	
	public void setLogger(Logger2 logger) {
		this.log = logger;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	/**
	 * Formats the current time in the default time zone as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getTimeNow() {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		// prepare the date formatter

		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		sdf.setTimeZone(TimeZone.getDefault());
		// format the current date & time
		return sdf.format(cal.getTime());
	}

	
	/**
	 * Same clock as getTimeNow, but with underscores only, so the result can be used in file or
	 * directory names.
	 */
	public String timeNow2String() {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		// prepare the date formatter
		String DATE_FORMAT = "yyyy_MM_dd_HH_mm_ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		sdf.setTimeZone(TimeZone.getDefault());
		// format the current date & time
		return sdf.format(cal.getTime());
	}

	
	/**
	 * Resets the defaults that readConfig may override. A non-empty reducerNumber such as "4" adds
	 * ";mapred.reduce.tasks,4" to jobConfiguration, and a file-supplied jobConfiguration replaces
	 * the whole string.
	 */
	private void initConfig() {
		mapNumber = "Default";
		action2InputDir = "L";
		jobtrackerURL = "localhost:50030";
		compresstype = "DefaultCodec";
		displayGraph="N";
		compressOutput = "N";
		logpath = "";
		speculative = "";
		ignoreInvalidPath = "No";
		combinedInput = "N";
		maxSplitSize = "128";
		fileNdelimiter = "No,|";
		reuseJVM = "N";
		if(reducerNumber.equals(""))
		jobConfiguration = "mapreduce.job.user.classpath.first,true";
		else
		jobConfiguration = "mapreduce.job.user.classpath.first,true;mapred.reduce.tasks,"+reducerNumber;
	}
	
	/**
	 * Reads configuration from the given properties file
	 * @param propsFilePath
	 *            Path of config file
	 */
	private void readConfig(String propsFilePath) {
		// A missing or unreadable file lands in the catch block, which falls back to the keys
		// loaded so far or to the current defaults. The key ingoreUnexistsPath must be spelled
		// that way in the file.
		try {
			try (FileInputStream propsFile = new FileInputStream(propsFilePath)) {
				props.load(propsFile);
			}
			
			displayGraph = props.getProperty("displayGraph", displayGraph);
			action2InputDir = props.getProperty("action2InputDir",
					action2InputDir);
			jobtrackerURL = props.getProperty("jobtrackerURL",
					jobtrackerURL);
			reducerNumber = props.getProperty("reducerNumber",reducerNumber);
			mapNumber = props.getProperty("mapNumber",mapNumber);
			compressOutput = props.getProperty("compressOutput", compressOutput);
			compresstype = props.getProperty("compresstype", compresstype);
			logpath = props.getProperty("logpath", logpath);
			speculative = props.getProperty("speculativeExecution", speculative);
			ignoreInvalidPath = props.getProperty("ingoreUnexistsPath", ignoreInvalidPath);
			combinedInput = props.getProperty("combinedInput", combinedInput);
			maxSplitSize = props.getProperty("maxSplitSize", maxSplitSize);
			fileNdelimiter = props.getProperty("fileNdelimiter",fileNdelimiter);
			reuseJVM = props.getProperty("reuseJVM", reuseJVM);
			jobConfiguration = props.getProperty("jobConfiguration", jobConfiguration);
			 
		} catch (Exception e) {
			
			displayGraph = props.getProperty("displayGraph", displayGraph);
			action2InputDir = props.getProperty("action2InputDir",
					action2InputDir);
			jobtrackerURL = props.getProperty("jobtrackerURL",
					jobtrackerURL);
			reducerNumber = props.getProperty("reducerNumber",reducerNumber);
			mapNumber = props.getProperty("mapNumber",mapNumber);
			compressOutput = props.getProperty("compressOutput", compressOutput);
			compresstype = props.getProperty("compresstype", compresstype);
			logpath = props.getProperty("logpath", logpath);
			speculative = props.getProperty("speculativeExecution", speculative);
			ignoreInvalidPath = props.getProperty("ingoreUnexistsPath", ignoreInvalidPath);
			combinedInput = props.getProperty("combinedInput", combinedInput);
			maxSplitSize = props.getProperty("maxSplitSize", maxSplitSize);
			fileNdelimiter = props.getProperty("fileNdelimiter",fileNdelimiter);
			reuseJVM = props.getProperty("reuseJVM", reuseJVM);
			jobConfiguration = props.getProperty("jobConfiguration", jobConfiguration);
 

		}
	}
	
	
	
	

	/**
	 * Builds Fields from v_Fields in order, so it must be called after run sets v_Fields; it
	 * serves as both the splitter output and each branch's input selector.
	 */
	public Fields getField_OF_regex_fields()
	{
		return new Fields(v_Fields.split(","));
	}
	
	/**
	 * Checks every '#'-separated path and returns false at the first one that does not exist;
	 * regular files are also opened. An IOException prints its message and yields false.
	 */
	public boolean checkReference(String refFile) {
		boolean hasil = false;
		FileSystem fileSystem = null;
		Configuration conf = new Configuration();
		FSDataInputStream buff = null;
		try {
			fileSystem = FileSystem.get(conf);

			String[] refFiles = refFile.split("#");
			for (int i = 0; i < refFiles.length; i++) {
				Path path = new Path(refFiles[i].trim());
				if (!fileSystem.exists(path)) {
					System.out.println(path + " does not exist");
					return false;
				}else{
					if ( fileSystem.isFile(path))
					{
						// The previous stream is closed before the next file is opened, so at most
						// one stream is open at a time.
						if (buff != null) buff.close();
						buff = fileSystem.open(path);
					}
				}
			}

			hasil = true;
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
		} finally {
			try {
				if (buff != null) buff.close();
				fileSystem.close();
			} catch (Exception ex) {
			}
		}
		return hasil;
	}
	
	
	/**
	 * Scans from the fourth argument on and returns the last one that has no "=" and does not
	 * start with "-D", or "-" if none qualifies. For example, {a,b,c,x,k=v} gives "x".
	 */
	public String getExternalID(String[] args){
		String h = "-";
		if (args.length >3)
		{
			for (int i = 3; i < args.length; i++) {
				if (!(args[i].contains("=") || args[i].startsWith("-D")))
					h = args[i];
			}
		}
		return h;
	}


	/**
	 * v_dateFormat holds one comma-separated format per field position; an index past the end
	 * gives "".
	 */
	public  String getDateFormat(int i ){
		String hasil = "";
		String[] arr = v_dateFormat.split(",");
		if ( i  < arr.length){
			return arr[i];
		}
		return hasil;
	}


	/**
	 * Copies each profile map entry into properties, replacing any earlier value for the same key.
	 */
	public void setConfigurations(Properties properties) {
		Iterator<String> iter = v_mapConfig.keySet().iterator();
		while (iter.hasNext()) {

			String key = iter.next();
			String val = v_mapConfig.get(key);
			properties.setProperty(key, val);
		}
	}

}
