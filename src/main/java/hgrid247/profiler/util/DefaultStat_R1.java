/*
 * Profiles the columns of delimited text records with a Cascading flow on Hadoop, driven by an XML
 * profile that names the record fields, their type codes and the fields to profile. Each line is
 * split into fields, and the stream is copied once per profiled field. Each copy computes the
 * field's null-substituted value, a validity flag and a length, pre-combines them on the map side,
 * groups by the value and aggregates counts, lengths, value minimum and maximum, and a sum. Each
 * branch is reshaped by FuncDefStat_R1 into FIELD_NAME, REMARK, VALUE rows, and the branches are
 * merged, regrouped by field name and pivoted back into one row per field. That row is joined into
 * one text column and written to the output path. run must fill the v_ fields from the profile
 * before it calls initConfig, readConfig and the pipe builders, because they read those fields.
 */
package hgrid247.profiler.util;

import cascading.cascade.Cascade;
import cascading.cascade.CascadeConnector;
import cascading.flow.Flow;
import cascading.flow.FlowConnector;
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
import cascading.solusi247.transform.NoTrans;
import cascading.solusi247.transform.Transformation247;
import cascading.solusi247.transform.branch.SwitchCase;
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

public class DefaultStat_R1 extends Configured implements Tool {

	private boolean keepRunning = false;
	/**
	 * Set by run and by setArgs, so a value given through setArgs is replaced when run starts.
	 */
	private String[] myArgs;

	private  String[] inputPath = new String[1];

	/**
	 * run stores the resolved sink path in slot 0; slot 1 is not written here.
	 */
	private  String[] outputPath = new String[2];

	private int inputPathHasDir = 0;

	private int outputPathHasDir = 0;

	private String startDate = "";

	private java.util.Date lastExecuted;
	/**
	 * Assigned only through setLogger.
	 */
	Logger2 log;
	private long intervalTime = 1;
	/**
	 * Whole seconds from just after field validation in run to cascade completion.
	 */
	private long elapsedTime = 0;

	// setConf
	private String displayGraph = "Y";
	/**
	 * initConfig overwrites these defaults and readConfig may then override them from the .conf
	 * file; run reads jobConfiguration and maxSplitSize from this group.
	 */
	private String action2InputDir = "L";
	/**
	 * An empty value means initConfig adds no reduce-task count; run sets it from a numeric second
	 * argument.
	 */
	private String reducerNumber = "";
	private String mapNumber = "0";
	private String compressOutput = "N";
	private String combinedInput = "N";
	private String maxSplitSize = "128";
	private String fileNdelimiter = "No\u00d2|";
  private String reuseJVM = "N";
	  private String jobConfiguration = "";
	private String compresstype = "";
  private String jobtrackerURL = "localhost:50030";
  private String externalID = "";
	private String logpath = "";
  private String speculative = "";
    private String ignoreInvalidPath = "No";
	
	// end of -  setConf

	Properties props = new Properties();
	
	
	
	/**
	 * Comma-separated names of every field in an input record, in record order; positions in this
	 * list are the field indexes used throughout run.
	 */
	String v_Fields = "";
	/**
	 * Comma-separated numeric type codes, parallel to v_Fields; each is parsed as a byte, so each
	 * must be an integer from -128 to 127.
	 */
	String v_Types = "";
	String  v_nullConstraint; 
	String v_uniqueConstraint;
	/**
	 * Comma-separated formats read by getDateFormat by source field position, not by branch
	 * number.
	 */
	String v_dateFormat;
	/**
	 * Comma-separated names of the fields to profile; each name becomes one independent branch of
	 * the pipe assembly.
	 */
	String v_Group = "";
	String v_delimiter = "|";
	/**
	 * Maps a field name to its type code; every profiled name must be a key, or unboxing the
	 * missing Integer in run throws NullPointerException.
	 */
	HashMap<String,Integer> v_mapFieldType;
	/**
	 * Extra job properties from the profile, copied into the flow properties by setConfigurations.
	 */
	HashMap<String,String> v_mapConfig;
	/**
	 * These arrays all have one slot per profiled field, and slot i always belongs to the branch
	 * for the i-th name in v_Group.
	 */
	Transformation247[] v_arrTrans;
	Combiner247[] v_arrComb;
	Pipe[] v_arrGroup;
	Pipe[] v_arrEvery;
	Pipe[] v_arrFungsi;
	Tap [] v_arrTap;
	String v_inputPath;
	String v_outputPath;
	Aggregator247[] v_arrAgg;
	/**
	 * Separator placed between output columns; run falls back to a comma when the profile gives
	 * none.
	 */
	String v_joiner = ",";
	Pipe[] v_pipes;
	Pipe[] v_arrPipeComb;
	/**
	 * Position of each profiled field within v_Fields, as found by Helper.indexInFields.
	 */
	int[] v_indexGrp;
	
	String[] arrTypes;
	public static void main(String[] args) throws Exception {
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
			System.out.println("Copyright 2012 Example Vendor. All Rights Reserved.");
			System.out.println("----------------------------------------------------------------------------------------------------");
			System.out.println("");

			System.out.println("Using HGrid247 Library Version : 2.3.1 (last modified : 2015-06-03)");
			System.out.println("");

			try {
				// At least the profile path is required; without it the process exits with status
				// 1.
				if (args.length < 1) {
					System.out.println("Usage : DefaultStat_R1 xml_profiler [reducer_number]");
			 
					System.exit(1);
				}
				// A non-numeric reducer count only prints a warning here; run later resets
				// reducerNumber to empty for the same input.
				if (args.length > 1) {
					try {
						Integer.parseInt(args[1]);
					} catch (Exception ex) {
						System.out.println("Reducer Number must be a number !");
					 
					}
				}
				
				
				
 
				// ToolRunner strips generic Hadoop options such as -D settings into the
				// Configuration before passing the remaining arguments to run; run's return value
				// becomes the exit code.
				int res = ToolRunner.run(new Configuration(),
						new DefaultStat_R1(), args);
				System.exit(res);
			} catch (Exception e) {
				// Any exception from setup or the job prints its stack trace and ends the process
				// with status 1.
				if (e instanceof ArrayIndexOutOfBoundsException) {
					 
					e.printStackTrace();
				} else {
				 
					e.printStackTrace();
				}
				System.exit(1);
			}

		
	}

	@Override
	public int run(String[] args) throws Exception {
	    
	    // A profile that fails to process stops the program with status 1 before any pipe is
	    // built.
	    XmlProfile xmlProfile = new XmlProfile(args[0]);
	    if (! xmlProfile.process())
	    {
	        System.exit(1);
	    }
	    
	    // Example: arguments p.xml and 4 give reducerNumber "4"; p.xml and x give "", so
	    // initConfig adds no reduce-task count.
	    if (args.length > 1)
        {
           reducerNumber = args[1];
         
            try
            {
                Integer.parseInt(args[1]);
             
            }
            catch(Exception ex)
            {
                reducerNumber="";
            }
        }
	    
	    v_Fields = xmlProfile.getFields();
	    v_Types = xmlProfile.getFieldstype();
	    v_Group = xmlProfile.getFieldsProfile();
	    v_inputPath = xmlProfile.getInputPath();
	    v_outputPath = xmlProfile.getOutputPath();
	    v_delimiter = xmlProfile.getDelimiter();
	    v_joiner = xmlProfile.getJoiner();
	    if (v_joiner ==null)
	        v_joiner = ",";
	    v_mapConfig = xmlProfile.getMapConf();
	    v_nullConstraint = xmlProfile.getNullConstraint();
	    v_uniqueConstraint = xmlProfile.getUniqueConstraint();
        v_dateFormat  = xmlProfile.getDateFormat();
	    v_mapFieldType = xmlProfile.getMapFieldType();
	    // String.split drops trailing empty entries, so a profile list "a,b," yields two branches,
	    // not three.
	    String[] arrFldGrp = v_Group.split(",");
		arrTypes = v_Types.split(",");
		    
	    
	    
	    
	    v_arrTrans = new Transformation247[arrFldGrp.length];
		v_pipes = new Pipe[arrFldGrp.length];
	    v_arrComb = new Combiner247[arrFldGrp.length];
	    // The array is created as Every[], so storing any other Pipe type in it throws
	    // ArrayStoreException.
	    v_arrEvery = new Every[arrFldGrp.length];
	    v_arrFungsi = new Pipe[arrFldGrp.length];
	    v_arrTap = new Tap[arrFldGrp.length];
	
		v_arrGroup = new Pipe[arrFldGrp.length];
		v_arrPipeComb = new Pipe[arrFldGrp.length];
		v_indexGrp = new int[arrFldGrp.length];
		
		// Each profiled name must appear in v_Fields; a negative index is treated as not found,
		// and the first missing name ends the process with status 1.
		for (int i=0; i < arrFldGrp.length; i++)
		{
			String fld = arrFldGrp[i];
			int idx = Helper.indexInFields(fld, v_Fields);
			
			v_indexGrp[i] = idx;
			if (idx<0)
			{
				System.out.println("Field name " + fld +" is not in " + v_Fields);
				System.exit(1);
			}
			
			
		}
		myArgs = args;
		long beginTime = System.currentTimeMillis();

		// initConfig must run first so readConfig's values win; the file is named after the fully
		// qualified class name plus .conf and is opened relative to the working directory.
		initConfig();
		readConfig(DefaultStat_R1.class.getName() + ".conf");
		Properties properties = new Properties();

		
		// --jobconf
		String[] arrConfig = jobConfiguration.split(";");
		for (int i=0; i < arrConfig.length;i++)
		{
			String[] myConfig = arrConfig[i].split(",");
			if (myConfig.length>1)
				properties.setProperty(myConfig[0], myConfig[1]);
		}
		// -- end of jobconf
		
		
		setConfigurations(properties);
		
		  // maxSplitSize is in megabytes; an unparsable value keeps 128, which becomes 128 * 1024
		  // * 1024 = 134217728 bytes.
		  long v_splitSize= 128;
         try
         {
             v_splitSize = Long.parseLong(maxSplitSize);
         }
         catch(Exception ex)
         {
             
         }
         properties.setProperty("combined.max.split.size", "" + (v_splitSize * 1024 * 1024));
		// Records which class's jar Hadoop must ship to the cluster for the job.
		AppProps.setApplicationJarClass(properties,
				DefaultStat_R1.class);
		HadoopFlowConnector connector = new HadoopFlowConnector(properties);
		

		
		 
		
		
		// ---------- define cascade------------
		// for defining order based on dependency
       
        
		CascadeConnector cascadeConnector = new CascadeConnector();
		 
		// ---------------------End
		// definition-----------------------------------------------------------------





		
		int[] regex_fields_020438 = new int[] { 0 };
		// The regex step splits the TextLine "line" field into one named output per record field,
		// with each output typed by the matching code in v_Types.
		Fields outField_020438 = getField_OF_regex_fields();
		Fields inField_020438 = new Fields("line");
		byte[] inputFieldType_020438 = new byte[] { 0 };
		byte[] outputFieldtype_020438 = Helper.getByteArry4String(v_Types);
		Transformation247 fun_020438 = new Transformation247(outField_020438,inputFieldType_020438, outputFieldtype_020438,"Regex Field");
		fun_020438.setLabel("TRA_Regex Field");
		// Splits input field 0 (the line) on v_delimiter; the option string passed is the
		// delimiter followed by ",true".
		fun_020438.addTransformation(new RegexSplitter(
			new HGridLabel("RegexSplitter(|)")),regex_fields_020438,  
			Helper.getOutRegex(v_Fields),v_delimiter + ",true");



		// This Each is the head pipe that flowDef later binds to the HDFS source.
		Pipe Transformator_1429493020438 = new Each("Transformator_1429493020438",inField_020438, fun_020438);

		
		
		

            // Makes one tail per profiled field from the parsed stream, and branch i consumes tail
            // i.
            PipeSplitter Splitter_1429506111058 = new PipeSplitter(Transformator_1429493020438,arrFldGrp.length,"SPL_duplicate");
            Splitter_1429506111058.setLabel("SPL_duplicate");

	
		for (int i=0; i < v_arrTrans.length; i++)
		{
		        int []field_094213 =new int[]{v_indexGrp[i]};
				Fields outField_094213 = new Fields(arrFldGrp[i],"VALID","LENGTH");	
				// The transform's input schema is every record field, so its types are all of
				// v_Types parsed as bytes.
				byte[] inputFieldType_094213 = new byte[arrTypes.length];
				for (int k = 0; k < arrTypes.length;k++)
				{
					inputFieldType_094213[k] = Byte.parseByte( arrTypes[k]);
				}
			byte currentType =  (v_mapFieldType.get(arrFldGrp[i])).byteValue();
			// The value column keeps the field's own type code, and VALID and LENGTH both use code
			// 3.
			byte[] outputFieldtype_094213 = new byte[] {currentType, 3, 3};
			v_arrTrans[i] = new Transformation247(outField_094213,inputFieldType_094213, outputFieldtype_094213,"Field-kota");
			
			
			
			v_arrTrans[i].setLabel("TRA_Field-" + i);
			
			// All three steps read the profiled field at its source position and write outputs 0,
			// 1 and 2 (value, VALID, LENGTH). ValidValue is given the date format stored at that
			// same source position.
			v_arrTrans[i].addTransformation(new NVL(new HGridLabel("NVL(NULL)")),field_094213, new int[] { 0 }, "NULL");
			v_arrTrans[i].addTransformation(new ValidValue(
				new HGridLabel("ValidValue()")),field_094213, new int[] { 1 }, getDateFormat(v_indexGrp[i]));
		v_arrTrans[i].addTransformation(new Length(	new HGridLabel("Length()")),field_094213, new int[] { 2 }, "");


				
		      
				// The argument selector must be all record fields, because field_094213 indexes
				// the field by its position among them.
				Fields inField_094213 = getField_OF_regex_fields();
				 
				v_pipes[i] = new Each(Splitter_1429506111058.getTails()[i], inField_094213,v_arrTrans[i]);
			


				// Groups on output 0, the value. The eight specs pair an input column (0 value, 1
				// VALID, 2 LENGTH) with a type code in order: count, count where VALID=0, count
				// where VALID=1, minimum and maximum of LENGTH, minimum and maximum of the value
				// where VALID=1, and a conditional sum of the value. The nine output types and
				// names are the group key followed by these eight results.
				int []groupField_145979 = new int[]{0};
				int [] combineField_145979 = new int[]{0,1,1,2,2 , 0,0,0};
				int [] combineType_145979 = new int[]{3,8,8,1,0,6,5,7};
				byte [] combinerOutputtype_145979 = new byte[]{currentType,4,4,4,3,3,currentType	,currentType	,6	};
				int[] combinerInput2Output_145979 =new int[]{0,1,2,3,4,5,6,7,8};
				Fields outField_145979 = new Fields(arrFldGrp[i],"TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","MIN_VALUE","MAX_VALUE","SUM_VALUE");
				v_arrComb[i] = new Combiner247(outField_145979,groupField_145979, combineField_145979, combineType_145979, combinerOutputtype_145979,combinerInput2Output_145979, 5000,"-,~(VALID=0),~(VALID=1),-,-,~(VALID=1),~(VALID=1),~(" +arrFldGrp[i]+"\u00d2sps_sign)",arrFldGrp[i]+",VALID,LENGTH");
				v_arrComb[i].setArrayLabel(new String[] { "Count","ConditionCount( VALID =0  )","ConditionCount( VALID =1  )","Min","Max","ConditionMin( VALID =1  )","ConditionMax( VALID =1  )","ConditionSum( " + arrFldGrp[i] + " Is Number  )" });
				
				
				v_arrComb[i].setInType(new byte[]{currentType,3,3});
				
				 v_arrComb[i].setLabel("COM_combiner-" + arrFldGrp[i]);
				
		
			
		      
				 
				Fields inField_145979 = new Fields(arrFldGrp[i],"VALID","LENGTH");
				
				// The combiner runs before the GroupBy, so the reduce side receives partial
				// results per value instead of every record.
				v_arrPipeComb[i] = new Each(v_pipes[i],inField_145979, v_arrComb[i]);

				Fields fld_groupField_55 = new Fields(arrFldGrp[i]);
				
				// Grouping on the profiled field's own value gives one group per distinct value.
				v_arrGroup[i] = new GroupBy(v_arrPipeComb[i],
					fld_groupField_55);



				
				TraceUtil.setTrace(v_arrGroup[i], "GRO_group " + arrFldGrp[i]);
				 
				Fields outField_231413 = new Fields(arrFldGrp[i],"TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","MIN_VALUE","MAX_VALUE","SUM_VALUE");
				Fields aggField_231413 = new Fields("TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","MIN_VALUE","MAX_VALUE","SUM_VALUE");
				byte[] inputFieldType_231413 = new byte[]{currentType,3,3,0,0,0,currentType,currentType};
				byte[] outputFieldtype_231413 = new byte[]{currentType,4,4,4,3,3,currentType,currentType};
				Aggregator247 agg_231413 = new Aggregator247(aggField_231413,inputFieldType_231413, outputFieldtype_231413);
				agg_231413.setLabel("AGG_agg-" + arrFldGrp[i]);
				agg_231413.setOutputFields(outField_231413);
					
				// Counts coming from the combiner are already partials, so they are merged with
				// Sum rather than counted again; lengths and values merge with Min and Max. In
				// each call the first and third numbers equal the column's position in
				// outField_231413, from 1 for TOTAL_REC to 8 for SUM_VALUE.
				agg_231413.addAggregator(new Sum(),1,3,1,4,"Sum");
				agg_231413.addAggregator(new Sum(),2,3,2,4,"Sum");
				agg_231413.addAggregator(new Sum(),3,0,3,4,"Sum");
				agg_231413.addAggregator(new Min(),4,0,4,3,"Min");
				agg_231413.addAggregator(new Max(),5,0,5,3,"Max");
				agg_231413.addAggregator(new Min(),6,0,6,0,"Min");
				agg_231413.addAggregator(new Max(),7,0,7,0,"Max");
				agg_231413.addAggregator(new Sum(),8,6,8,6,"Sum");
							
				Fields inField_231413 = new Fields(arrFldGrp[i],"TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","MIN_VALUE","MAX_VALUE","SUM_VALUE");
				v_arrEvery[i] = new Every(v_arrGroup[i], inField_231413,agg_231413,outField_231413);


				Fields param_481039_1 = new Fields("FIELD_NAME","REMARK","VALUE");
				// Reshapes each aggregated row into FIELD_NAME, REMARK, VALUE output, reading the
				// nine columns typed by outputFieldtype_231413.
				FuncDefStat_R1 fun_481039 = new FuncDefStat_R1(param_481039_1, outputFieldtype_231413);
				fun_481039.setLabel("FUN_func-" + arrFldGrp[i]);
				Fields fld_argSelector_56 = new Fields(arrFldGrp[i],"TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","MIN_VALUE","MAX_VALUE","SUM_VALUE");
				
				
				v_arrFungsi[i] = new Each(v_arrEvery[i], fld_argSelector_56, fun_481039);
					 
			}
		
		
			
		

	
            // Merge requires every branch to carry the same field names, and each FuncDefStat_R1
            // step provides FIELD_NAME, REMARK and VALUE.
            Pipe[] Merge_1429530186098_pipes = Pipe.pipes(v_arrFungsi);
		
            Pipe Merge_1429530186098 = new Merge(Merge_1429530186098_pipes);
            TraceUtil.setTrace(Merge_1429530186098, "MRG_Merge_1");
            Fields fld_groupField_25 = new Fields("FIELD_NAME");
            // Regrouping by FIELD_NAME brings all remark rows of one profiled field into the same
            // group.
            Pipe GroupBy_1429530265974 = new GroupBy(Merge_1429530186098,fld_groupField_25);
            TraceUtil.setTrace(GroupBy_1429530265974, "GRO_GroupBy_3");



			Fields outField_276126 = new Fields("FIELD_NAME","TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","NULL_CNT","UNIQUE_CNT","NOT_UNIQUE_CNT","MIN_VALUE","MAX_VALUE","SUM_VALUE");
			Fields aggField_276126 = new Fields("TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","NULL_CNT","UNIQUE_CNT","NOT_UNIQUE_CNT","MIN_VALUE","MAX_VALUE","SUM_VALUE");
			byte[] inputFieldType_276126 = new byte[]{0,0,0};
			byte[] outputFieldtype_276126 = new byte[]{0,4,4,4,4,4,4,4,4,0,0,6};
			Aggregator247 agg_276126 = new Aggregator247(aggField_276126,inputFieldType_276126, outputFieldtype_276126);
			agg_276126.setLabel("AGG_Aggregator_3");
			agg_276126.setOutputFields(outField_276126);
			

			// Each conditional aggregator reads only the VALUE of rows whose REMARK matches its
			// condition and fills output column 1 through 11 in turn. Example: a group with
			// TOTAL_RECORD rows valued 3 and 5 yields TOTAL_REC 8.
			agg_276126.addAggregator(new ConditionSum("~(REMARK=TOTAL_RECORD)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,0},4),2,0,1,4,"ConditionSum( REMARK =TOTAL_RECORD  )");
			agg_276126.addAggregator(new ConditionSum("~(REMARK=NOT_VALID)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,0},4),2,0,2,4,"ConditionSum( REMARK =NOT_VALID  )");
			agg_276126.addAggregator(new ConditionSum("~(REMARK=VALID)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,0},4),2,0,3,4,"ConditionSum( REMARK =VALID  )");
			agg_276126.addAggregator(new ConditionMin("~(REMARK=MIN_LENGTH)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,0},4),2,0,4,4,"ConditionMin( REMARK =MIN_LENGTH  )");
			agg_276126.addAggregator(new ConditionMax("~(REMARK=MAX_LENGTH)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,0},4),2,0,5,4,"ConditionMax( REMARK =MAX_LENGTH  )");
			agg_276126.addAggregator(new ConditionSum("~(REMARK=NULLmin_signVALUES)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,0},4),2,0,6,4,"ConditionSum( REMARK =NULL-VALUES  )");
			agg_276126.addAggregator(new ConditionSum("~(REMARK=UNIQUE_RECORD)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,0},4),2,0,7,4,"ConditionSum( REMARK =UNIQUE_RECORD  )");
			agg_276126.addAggregator(new ConditionSum("~(REMARK=NON_UNIQUE_RECORD)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,0},4),2,0,8,4,"ConditionSum( REMARK =NON_UNIQUE_RECORD  )");
			// The value columns use different type codes for VALUE and for the result than the
			// count columns do, so the minimum and maximum keep the field's values rather than
			// counts.
			agg_276126.addAggregator(new ConditionMin("~(REMARK=MIN_VALUE)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,6},0),2,0,9,0,"ConditionMin( REMARK =MIN_VALUE    )");
			agg_276126.addAggregator(new ConditionMax("~(REMARK=MAX_VALUE)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,6},0),2,0,10,0,"ConditionMax( REMARK =MAX_VALUE  )");
			agg_276126.addAggregator(new ConditionSum("~(REMARK=SUM_VALUE)","FIELD_NAME,REMARK,VALUE",new byte[] {0,0,0},6),2,0,11,6,"ConditionSum( REMARK =SUM_VALUE  )");
						
			Fields inField_276126 = new Fields("FIELD_NAME","REMARK","VALUE");
			Pipe Aggregator_1429530276126 = new Every(GroupBy_1429530265974, inField_276126,agg_276126,outField_276126);

			
						 
			// Columns 0 to 10 pass through unchanged; SUM_VALUE is rebuilt by the SwitchCase rule,
			// and its declared type changes from 6 to 0.
			Fields outField_761550 = new Fields("FIELD_NAME","TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","NULL_CNT","UNIQUE_CNT","NOT_UNIQUE_CNT","MIN_VALUE","MAX_VALUE","SUM_VALUE");
			byte[] inputFieldType_761550 = new byte[]{0,4,4,4,4,4,4,4,4,0,0,6};
			byte[] outputFieldtype_761550 = new byte[]{0,4,4,4,4,4,4,4,4,0,0,0};
			Transformation247 fun_761550 = new Transformation247(outField_761550, inputFieldType_761550, outputFieldtype_761550, "Transformator_4");
			fun_761550.setLabel("TRA_Transformator_4");

			fun_761550.addTransformation(new NoTrans(),new int[] {0},new int[] {0},"");
			fun_761550.addTransformation(new NoTrans(),new int[] {1},new int[] {1},"");
			fun_761550.addTransformation(new NoTrans(),new int[] {2},new int[] {2},"");
			fun_761550.addTransformation(new NoTrans(),new int[] {3},new int[] {3},"");
			fun_761550.addTransformation(new NoTrans(),new int[] {4},new int[] {4},"");
			fun_761550.addTransformation(new NoTrans(),new int[] {5},new int[] {5},"");
			fun_761550.addTransformation(new NoTrans(),new int[] {6},new int[] {6},"");
			fun_761550.addTransformation(new NoTrans(),new int[] {7},new int[] {7},"");
			fun_761550.addTransformation(new NoTrans(),new int[] {8},new int[] {8},"");
			fun_761550.addTransformation(new NoTrans(),new int[] {9},new int[] {9},"");
			fun_761550.addTransformation(new NoTrans(),new int[] {10},new int[] {10},"");
			fun_761550.addTransformation(new SwitchCase(new HGridLabel("SwitchCase")),new int[]{},new int[] {11},"~(SUM_VALUE#0ttk_sign0),F,SUM_VALUE,Value,:K,");
		
			Fields inField_761550 = new Fields("FIELD_NAME","TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","NULL_CNT","UNIQUE_CNT","NOT_UNIQUE_CNT","MIN_VALUE","MAX_VALUE","SUM_VALUE");
			Pipe Transformator_1433402761550 = new Each(Aggregator_1429530276126, inField_761550, fun_761550);
			
			 
			Fields outField_918420 = new Fields("FIELD_NAME");
			byte[] inputFieldType_918420 = new byte[]{0,4,4,4,4,4,4,4,4,0,0,0};
			byte[] outputFieldtype_918420 = new byte[]{0};
			Transformation247 fun_918420 = new Transformation247(outField_918420, inputFieldType_918420, outputFieldtype_918420, "Transformator_3");
			fun_918420.setLabel("TRA_Transformator_3");

			// Joins all twelve columns, in order, into one FIELD_NAME column using v_joiner.
			// Example: with joiner "," a row starting name, 10, 2 gives a line starting
			// "name,10,2".
			fun_918420.addTransformation(new FieldJoiner(
				new HGridLabel("FieldJoiner(,)")),new int[] 	{0,1,2,3,4,5,6,7,8,9,10,11} , 
				new int[] { 0 }, v_joiner);



			Fields inField_918420 = new Fields("FIELD_NAME","TOTAL_REC","INVALID_CNT","VALID_CNT","MIN_LENGTH","MAX_LENGTH","NULL_CNT","UNIQUE_CNT","NOT_UNIQUE_CNT","MIN_VALUE","MAX_VALUE","SUM_VALUE");
			Pipe Transformator_1429606918420 = new Each(Transformator_1433402761550, inField_918420,fun_918420);

			
			
		

		// define Source
		
		TextLine textLine_1429493016481 = new TextLine();
		// A property with the tap's name in the .conf file replaces the profile path; if no file
		// was loaded, props is empty and the profile path is used.
		String input_Hfs_source_1429493016481 = props.getProperty("input_Hfs_source_1429493016481",v_inputPath);

	
		// TextLine reads each record as offset and line fields, and the head pipe takes "line".
		Tap Hfs_source_1429493016481 = new Hfs(textLine_1429493016481,input_Hfs_source_1429493016481);
		TraceUtil.setTrace(Hfs_source_1429493016481, "Hfs_source_1");
			
		
		// -------------end-----------------
		// define Sink
	
		String output_Hfs_sink_1429496554470 = props.getProperty("output_Hfs_sink_1429496554470",v_outputPath);
		TextLine247 textLine_1429496554470 = new TextLine247();
		textLine_1429496554470.setMyOutputFormat(HGridPartitionMultipleTextOutput.class);
		// SinkMode.REPLACE deletes existing output at the path before the flow writes.
		Tap Hfs_sink_1429496554470 = new Hfs(textLine_1429496554470,output_Hfs_sink_1429496554470,SinkMode.REPLACE);
		TraceUtil.setTrace(Hfs_sink_1429496554470, "sink-kota");
		
		
		outputPath[0] = output_Hfs_sink_1429496554470;
 
	
		// -------------end-----------------

	

		// ------------ define paths -----
		// FOR Hfs Source
		FlowDef flowDef = new FlowDef();
		flowDef.setName("HGrid247-DefaultStat_R1");
		
		
		
			// The source is bound by the head pipe's name and the sink by the final tail, so both
			// pipe objects must be the ones built above.
			flowDef.addSource(Transformator_1429493020438, Hfs_source_1429493016481);
	
		
		
			flowDef.addTailSink(Transformator_1429606918420,Hfs_sink_1429496554470);
	
	
		
		// ---------end of define paths

		// -------------------flow
		// definition--------------------------------------------------------------
		Flow flow = connector.connect(flowDef);
		// -------------------end flow
		// definition-----------------------------------------------------------




		Cascade cascade = cascadeConnector.connect(flow);

		
		cascade.complete();
		long endTime = System.currentTimeMillis();
		// Integer division truncates, so 2999 ms reports 2 seconds.
		elapsedTime = (endTime - beginTime) / 1000;
		System.out.println("Elapsed time = " + elapsedTime + " seconds");
		System.out.println("OK");

		return 0;
	}

	 

	public void setArgs(String[] args) {
		myArgs = args;
	}
 
	public void setLogger(Logger2 logger) {
		log = logger;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Current time in the JVM default zone, formatted as yyyy-MM-dd HH:mm:ss.
	 */
	public String getTimeNow() {
		java.util.Calendar cal = java.util.Calendar
				.getInstance(TimeZone.getDefault());
		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
				DATE_FORMAT);
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(cal.getTime());
	}

	/**
	 * Same as getTimeNow, but with underscores in place of every separator, so the result has no
	 * spaces or colons.
	 */
	public String timeNow2String() {
		java.util.Calendar cal = java.util.Calendar
				.getInstance(TimeZone.getDefault());
		String DATE_FORMAT = "yyyy_MM_dd_HH_mm_ss";
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
				DATE_FORMAT);
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(cal.getTime());
	}

	/**
	 * Resets all tunables to defaults; it reads reducerNumber, so run must set that first.
	 * Example: reducerNumber "4" gives
	 * "mapreduce.job.user.classpath.first,true;mapred.reduce.tasks,4".
	 */
	private void initConfig() {

		mapNumber = "Default";
		action2InputDir = "L";
		jobtrackerURL = "localhost:50030";
		compresstype = "DefaultCodec";
		displayGraph = "N";
		compressOutput = "N";
		logpath = "";
		speculative = "";
		ignoreInvalidPath = "No";
		combinedInput = "N";
		maxSplitSize = "128";
		fileNdelimiter = "No,|";
		
		reuseJVM = "N";
		
	    if (reducerNumber.equals(""))
        {
        	jobConfiguration = "mapreduce.job.user.classpath.first,true" ;
        }
        else
        {
        	jobConfiguration = "mapreduce.job.user.classpath.first,true;mapred.reduce.tasks," + reducerNumber;
        } 		 
	}

	/**
	 * Any exception, including a missing file, is swallowed and leaves initConfig's values. A
	 * reducerNumber read here does not reach jobConfiguration, which initConfig has already built,
	 * but a jobConfiguration key replaces the whole string. ignoreInvalidPath is read from the key
	 * "ingoreUnexistsPath".
	 */
	private void readConfig(String propsFilePath) {

		try {
			try (FileInputStream propsFile = new FileInputStream(propsFilePath)) {
				props.load(propsFile);
			}

			displayGraph = props.getProperty("displayGraph", displayGraph);
			action2InputDir = props.getProperty("action2InputDir",
					action2InputDir);

			jobtrackerURL = props.getProperty("jobtrackerURL",
					jobtrackerURL);
			reducerNumber = props.getProperty("reducerNumber",
					reducerNumber);
			mapNumber = props.getProperty("mapNumber", mapNumber);

			compressOutput = props.getProperty("compressOutput",
					compressOutput);
			compresstype = props.getProperty("compresstype",
					compresstype);
			logpath = props.getProperty("logpath", logpath);
			speculative = props.getProperty("speculativeExecution",
					speculative);
			ignoreInvalidPath = props.getProperty("ingoreUnexistsPath",
					ignoreInvalidPath);

			combinedInput = props.getProperty("combinedInput",
					combinedInput);
			maxSplitSize = props.getProperty("maxSplitSize",
					maxSplitSize);
			fileNdelimiter = props.getProperty("fileNdelimiter",
					fileNdelimiter);
            reuseJVM = props.getProperty("reuseJVM",
                reuseJVM);

			jobConfiguration = props.getProperty("jobConfiguration",
					jobConfiguration);
		} catch (Exception ex) {

		}

	}

	 
	
	
	
	

	
	/**
	 * Builds a new Fields from v_Fields on each call, so v_Fields must already hold the profile's
	 * list.
	 */
	public Fields getField_OF_regex_fields()
	{
		return new Fields(v_Fields.split(","));
	    
	}
	
	
	/**
	 * Checks '#'-separated paths, each trimmed; the first missing one prints a message and returns
	 * false. Plain files are also opened, each closing the previous stream, while directories are
	 * only checked for existence. An IOException prints its message and returns false. The finally
	 * block closes the stream and the FileSystem, and its own catch absorbs any error, including a
	 * null FileSystem when get failed.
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
				}

				if (fileSystem.isFile(path)) {
					if (buff != null) buff.close();
					buff = fileSystem.open(path);
				}
			}
			hasil = true;
		} catch (IOException ex) {
			System.out.println(ex.getMessage());

		} finally {
			try {
				if (buff != null) buff.close();
				fileSystem.close();
			} catch (Exception ex2) {
			}
		}

		return hasil;
	}

	 

	/**
	 * Scans arguments from index 3 on; the last one that has no '=' and does not start with -D
	 * wins, else "-". Example: a, b, c, x, k=v gives x.
	 */
	public String getExternalID(String[] args) {
	    String h = "-";
		 
		if (args.length > 3) {
			for (int i =3; i < args.length; i++)
			{
				if (!args[i].contains("=") && !args[i].startsWith("-D"))
				h = args[i];
			}
			
		 
		}
		return h;
	}

	  /**
	   * Returns the format at source position i, or "" when i is past the end; since split drops
	   * trailing empty entries, "a,," has length 1, so i=1 gives "".
	   */
	  public String getDateFormat(int i)
	    {
	        String hasil = "";
	        
	        String[] arr = v_dateFormat.split(",");
	       
	        if (i < arr.length)
	        {
	            return arr[i];
	        }
	        
	        return hasil;
	    }
	 
	  
	    /**
	     * Same lookup as getDateFormat, but over the comma-separated type codes in v_Types.
	     */
	    public String getType(int i)
	    {
	        String hasil = "";
	        
	        String[] arr = v_Types.split(",");
	       
	        if (i < arr.length)
	        {
	            return arr[i];
	        }
	        
	        return hasil;
	    }
	    
	 /**
	  * Copies every profile entry into properties; Properties is a Hashtable, so a null key or
	  * value throws NullPointerException.
	  */
	 public void setConfigurations(Properties properties)
	 {
	     Iterator<String> iter = v_mapConfig.keySet().iterator();
	     while (iter.hasNext())
	     {
	         String key = iter.next();
	         String val = v_mapConfig.get(key);
	         
	         properties.setProperty(key, val);
	     }
	     
	 }
}
