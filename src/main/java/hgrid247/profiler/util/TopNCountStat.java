/*
 * Profiles delimited text on HDFS: reads an XML profile, builds one Cascading flow that counts how
 * often each value occurs in each chosen field, keeps the top N values per field, and writes one
 * joined text line per kept value. Each input line is split into the profile's fields, and the
 * stream is duplicated once per profiled field. Each branch replaces nulls, tags the value with
 * its field name, and feeds a merge into a combine, group and aggregate stage keyed by
 * (FIELD_NAME, VALUE). The result is cut to the top N per field, grouped again by field name with
 * COUNT descending, ranked, and joined into a RESULT line. Within run, the profile must be read
 * before anything else, and initConfig must run before readConfig so the file only overrides
 * defaults.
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
import cascading.solusi247.aggregator.Sum;
import cascading.solusi247.buffer.Ranking;
import cascading.solusi247.flow.HGridPartitionMultipleTextOutput;
import cascading.solusi247.flow.TextLine247;
import cascading.solusi247.operation.PipeSplitter;
import cascading.solusi247.scheduler.Logger2;
import cascading.solusi247.topn.DoubleComp;
import cascading.solusi247.topn.TopN;
import cascading.solusi247.transform.Combiner247;
import cascading.solusi247.transform.HGridLabel;
import cascading.solusi247.transform.NoTrans;
import cascading.solusi247.transform.Transformation247;
import cascading.solusi247.transform.field.FieldJoiner;
import cascading.solusi247.transform.field.NVL;
import cascading.solusi247.transform.field.RegexSplitter;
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
import java.util.Collections;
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

public class TopNCountStat extends Configured implements Tool
{
    /**
     * Setup and tuning values; initConfig resets most of them and readConfig may replace them from
     * the properties file.
     */
    private boolean							keepRunning	= false;
    private String[]							myArgs;
    private String[]							inputPath	= new String[1];
    private String[]							outputPath	= new String[2];
    private int								inputPathHasDir		    = 0;
    private int								outputPathHasDir	    = 0;
    private String							startDate		    = "";
    private Date								lastExecuted;
    Logger2									log;
    /**
     * Whole seconds of wall-clock time for the last run, set at the end of run.
     */
    private long								intervalTime		= 1;
    private long								elapsedTime		    = 0;
    private String							displayGraph				= "Y";
    private String							action2InputDir				= "L";
    private String							reducerNumber				= "";
    private String							mapNumber				= "0";
    private String							compressOutput				= "N";
    private String							combinedInput				= "N";
    private String							maxSplitSize				= "128";
    private String							fileNdelimiter				= "No\u00d2|";
    private String							reuseJVM				= "N";
    private String							jobConfiguration			= "";
    private String							compresstype				= "";
    private String							jobtrackerURL				= "localhost:50030";
    private String							externalID				= "";
    private String							logpath					= "";
    private String							speculative				= "";
    private String							ignoreInvalidPath			= "No";
    /**
     * Loaded by readConfig; run also reads it for keys that can override the input and output
     * paths.
     */
    Properties								props					= new Properties();
    /**
     * Comma-separated names of every field in a split input line, in column order; fills the
     * schema of the regex split.
     */
    String		v_Fields = "";
    /**
     * Comma-separated type codes parallel to v_Fields; each entry must parse as a byte in run.
     */
    String		v_Types = "";
    String		v_nullConstraint;
    String		v_uniqueConstraint;
    String		v_dateFormat;
    /**
     * Comma-separated names of the fields to profile; each one becomes one branch of the pipe.
     */
    String		v_Group = "";
    String		v_delimiter = "|";
    String		v_joiner = ",";
    /**
     * Kept as text and parsed to an int when the TopN step is built, so it must hold a valid
     * integer by then.
     */
    String		v_topN = "10";
    HashMap<String,Integer>    v_mapFieldType;
    HashMap<String,String>     v_mapConfig;
    
    Transformation247[]                      v_arrTrans;
    Combiner247[]                            v_arrComb;
    Pipe[]                                   v_arrGroup;
    Pipe[]                                   v_arrEvery;
    Pipe[]                                   v_arrFungsi;
    Tap[]                                    v_arrTap;
    String                                   v_inputPath;
    String                                   v_outputPath;
    Aggregator247[]                          v_arrAgg;
    
    Pipe[] v_pipes;
    Pipe[] v_arrPipeComb;
    
    /**
     * For each profiled field, its position within v_Fields, parallel to the split of v_Group; a
     * negative entry stops the job in run.
     */
    int[]   v_indexGrp;
    
    String[] arrTypes;
    

	public static void main(String[] args) throws Exception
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
        System.out.println("Copyright 2012 Example Company. All Rights Reserved.");
        System.out.println("----------------------------------------------------------------------------------------------------");
        System.out.println("");
        System.out.println("Using HGrid247 Library Version : 2.3.1 (last modified : 2015-06-03)");
        System.out.println("");
        

        try {
            // At least the profile path is needed; without it the usage line is printed and the
            // process exits with status 1.
            if (args.length < 1) 
            {
                System.out.println("Usage : TopNCountStat xml_profiler [reducer_number]");
                System.exit(1);
            }

            // A non-numeric reducer count only prints a message here and the job still starts; run
            // later resets that value to empty.
            if (args.length > 1)
            {
                try {
                    Integer.parseInt(args[1]);
                }
                catch (Exception e)
                {
                    System.out.println("Reducer Number must be a number !");
                }
            }
            // ToolRunner strips the generic Hadoop options into the Configuration before calling
            // run, and the returned code becomes the exit status.
            int res = ToolRunner.run(new Configuration(), new TopNCountStat(), args);
            System.exit(res);

        } catch (Exception e) {
            if (e instanceof ArrayIndexOutOfBoundsException)
                e.printStackTrace();
            else
                e.printStackTrace();
            System.exit(1);
        }
    }
	
	
	
    public int run(String[] args) throws Exception
    {
        // The profile must parse first, because every field list, path and constraint below comes
        // from it.
        XmlProfile xmlProfile = new XmlProfile(args[0]);
        if (!xmlProfile.process())
            System.exit(1);

        if (args.length > 1)
        {
        	// A numeric second argument is kept as the reducer count; anything else falls back to
        	// empty, and then initConfig leaves out the reduce-task setting.
        	reducerNumber = args[1];
        	
        	try {
                Integer.parseInt(args[1]);
            }
            catch (Exception e)
            {
                reducerNumber = "";
            }
            
        }
        v_Fields = xmlProfile.getFields();
        v_Types = xmlProfile.getFieldstype();
        v_Group = xmlProfile.getFieldsProfile();
        
        v_inputPath = xmlProfile.getInputPath();
        v_outputPath = xmlProfile.getOutputPath();
        
        v_delimiter = xmlProfile.getDelimiter();
        
        v_joiner = xmlProfile.getJoiner();  
        if (v_joiner == null)
        	v_joiner = ",";
        
        v_mapConfig = xmlProfile.getMapConf();
        
        v_topN = xmlProfile.getTopCount();
        if (v_topN == null)
        	v_topN = "10";
        
        v_nullConstraint = xmlProfile.getNullConstraint();
        v_uniqueConstraint = xmlProfile.getUniqueConstraint();
        v_dateFormat = xmlProfile.getDateFormat();
        v_mapFieldType = xmlProfile.getMapFieldType();
        
        // One branch per profiled field, so every per-branch array below has this length; for
        // example "A,B" gives two branches.
        String[] arrFldGrp = v_Group.split(",");     
        arrTypes = v_Types.split(",");  
        v_arrTrans = new Transformation247[arrFldGrp.length];
        
        v_pipes = new Pipe[arrFldGrp.length];
        
        v_arrComb = new Combiner247[arrFldGrp.length];
        v_arrEvery = new Every[arrFldGrp.length];
        v_arrFungsi = new Pipe[arrFldGrp.length];
        v_arrTap = new Tap[arrFldGrp.length];
        v_arrGroup = new Pipe[arrFldGrp.length];
        
        v_arrPipeComb = new Pipe[arrFldGrp.length];
        
        v_indexGrp = new int[arrFldGrp.length];
        
        // Each profiled field is looked up in the full field list before any pipe is built, so a
        // misspelled name exits with status 1 instead of failing inside the cluster.
        for (int i=0; i<arrFldGrp.length; i++)
        {
        	String fld = arrFldGrp[i];
        	int idx = Helper.indexInFields(fld, v_Fields);
        	v_indexGrp[i] = idx;
        	if (idx < 0)
        	{
        		System.out.println("Field name "+fld+" is not in "+v_Fields);        		
        		System.exit(1);
        	}
        }
        myArgs = args;
		long beginTime = System.currentTimeMillis();

		// initConfig builds the job configuration string from reducerNumber, so it must come after
		// that value is settled; readConfig then overrides the defaults from "<fully qualified
		// class name>.conf" in the working directory.
		initConfig();
		readConfig(TopNCountStat.class.getName()+".conf");

		Properties properties = new Properties();
		
		// Entries are "key,value" pairs separated by ";"; an entry with no comma is skipped, and
		// only the first two comma parts are used. For example "a,1;b" sets just a=1.
		String[] arrConfig = jobConfiguration.split(";");
		for (int i=0; i<arrConfig.length; i++)
		{			
			String[] myConfig = arrConfig[i].split(",");
			if (myConfig.length > 1)
			{
				properties.setProperty(myConfig[0], myConfig[1]);				
			}
		}
		// Map entries from the XML profile are applied after jobConfiguration, so they win on any
		// shared key.
		setConfigurations(properties);
                
                // maxSplitSize is in megabytes; for example "128" becomes 128 * 1048576 =
                // 134217728 bytes. A value that does not parse keeps 128, and because this is set
                // last it overrides any earlier value for the same key.
                long v_splitSize = 128;
                try {
                    v_splitSize = Long.parseLong(maxSplitSize);
                } catch (Exception ex) { }
                properties.setProperty("combined.max.split.size", ""+v_splitSize*1048576);
               
                
        // Set the Jar class
        AppProps.setApplicationJarClass(properties, TopNCountStat.class);
        // The connector takes a snapshot of these properties, so every setting must be in place
        // before this line.
        HadoopFlowConnector connector = new HadoopFlowConnector(properties);
  // The first step reads the "line" field from the text source and splits it on v_delimiter into
  // all profile fields, typed by v_Types.
  Fields outField_020438 = getField_OF_regex_fields();
  byte[] inputFieldType_020438 = {0};
  byte[] outputFieldtype_020438 = Helper.getByteArry4String(v_Types);
  Transformation247 fun_020438 = new Transformation247(outField_020438, inputFieldType_020438, outputFieldtype_020438 , "Regex Field");
  fun_020438.setLabel("TRA_Regex Field");
  fun_020438.addTransformation(new RegexSplitter(new HGridLabel("RegexSplitter(|)")), new int[] {0}, Helper.getOutRegex(v_Fields), v_delimiter + ",true");
  Fields inField_020438 = getField_inField_020438();
  Pipe Transformator_1429493020438 = new Each("Transformator_1429493020438",inField_020438, fun_020438);
  // Duplicates the split tuples into one tail per profiled field; branch i reads tail i.
  PipeSplitter Splitter_1429506111058 = new PipeSplitter(Transformator_1429493020438, arrFldGrp.length, "SPL_duplicate");
  Splitter_1429506111058.setLabel("SPL_duplicate");
  
        for (int i=0; i<v_arrTrans.length; i++)
        {
  Fields outField_094213 = new Fields(arrFldGrp[i]);
  // The input type vector covers every split field; a type entry that is not a byte throws
  // NumberFormatException here.
  byte[] inputFieldType_094213 = new byte[arrTypes.length];
  for (int k=0; k<arrTypes.length; k++)
  {
  	inputFieldType_094213[k] = Byte.parseByte(arrTypes[k]);
  }
  // The type map must hold every profiled field, or unboxing the missing Integer throws a
  // NullPointerException.
  byte currentType = v_mapFieldType.get(arrFldGrp[i]).byteValue();
  byte[] outputFieldtype_094213 = {currentType};
  v_arrTrans[i] = new Transformation247(outField_094213, inputFieldType_094213, outputFieldtype_094213 , "Field-kota");
 v_arrTrans[i].setLabel("TRA_Field-"+i);
 // Reads the branch's field from its position in the full tuple and writes it as the single output
 // field, with "NULL" given as the NVL parameter.
 v_arrTrans[i].addTransformation(new NVL(new HGridLabel("NVL(NULL)")), new int[] {v_indexGrp[i]}, new int[] {0}, "NULL");
  Fields inField_094213 = getField_OF_regex_fields();
  // With no output selector, Each keeps only the transformation's result, so the branch carries
  // just the one profiled field from here on.
  v_pipes[i] = new Each(Splitter_1429506111058.getTails()[i], inField_094213, v_arrTrans[i]);
  
  // Reshapes the single field into (FIELD_NAME, VALUE), so every branch ends with the same two
  // fields, which Merge needs because it requires identical field names.
  Fields param_481039_1 = new Fields("FIELD_NAME","VALUE");
  FuncAddFieldName  fun_481039 = new FuncAddFieldName(param_481039_1);
  fun_481039.setLabel("FUN_func-kota");
  Fields fld_argSelector_4  = new Fields(arrFldGrp[i]);
  v_arrFungsi[i] = new Each(v_pipes[i], fld_argSelector_4, fun_481039);
        
        }
        Pipe[] Merge_1429530186098_pipes = Pipe.pipes(v_arrFungsi);
        // Joins all branches into one stream of (FIELD_NAME, VALUE) pairs before grouping.
        Pipe Merge_1429530186098 = new Merge (Merge_1429530186098_pipes);
        TraceUtil.setTrace(Merge_1429530186098, "MRG_Merge_1");
                
  Fields outField_318878 = getField_outField_318878();
  int[] groupField_318878 = getIntArry_groupField_318878();
  int[] combineField_318878 = getIntArry_combineField_318878();
  int[] combineType_318878 = getIntArry_combineType_318878();
  byte[] combinerOutputtype_318878 = getByteArry_combinerOutputtype_318878();
  int[] combinerInput2Output_318878 = getIntArry_combinerInput2Output_318878();

  
// Configured to group on positions 0 and 1 (FIELD_NAME, VALUE) and to emit FIELD_NAME, VALUE,
// COUNT in that order, with the combined output labeled "Count".
Combiner247 fun_318878 = new Combiner247(outField_318878, groupField_318878, combineField_318878, combineType_318878, combinerOutputtype_318878, combinerInput2Output_318878, 5000, "", "FIELD_NAME,VALUE");

fun_318878.setArrayLabel(new String[] { "Count"});
fun_318878.setInType(getByteArry_inputFieldType_318878());
  fun_318878.setLabel("COM_Combiner_1");
Fields inField_318878 = getField_inField_318878();
   Pipe Combiner_1433414318878 = new Each(Merge_1429530186098,inField_318878, fun_318878);
   Fields fld_groupField_2  = new Fields("FIELD_NAME","VALUE");
   // Grouping on both fields brings every partial row for one field/value pair into the same group
   // for the aggregate below.
   Pipe GroupBy_1433414353036 = new GroupBy(Combiner_1433414318878, fld_groupField_2);
   TraceUtil.setTrace(GroupBy_1433414353036, "GRO_GroupBy_2");
   
  Fields outField_363357 = new Fields("FIELD_NAME","VALUE", "COUNT");
  Fields aggField_363357 = new Fields("COUNT");
  byte[] inputFieldType_363357 = {0,0,0};
  byte[] outputFieldtype_363357 = {0,0,4};
  Aggregator247 agg_363357 = new Aggregator247(aggField_363357, inputFieldType_363357, outputFieldtype_363357);
  agg_363357.setLabel("AGG_Aggregator_2");
  agg_363357.setOutputFields(outField_363357);
  // Sum is registered over COUNT, giving one output row (FIELD_NAME, VALUE, COUNT) per group.
  agg_363357.addAggregator(new Sum() , 2, 0, 2, 4 , "Sum");
 
 Fields inField_363357 = new Fields("FIELD_NAME","VALUE", "COUNT");
  Pipe Aggregator_1433414363357 = new Every(GroupBy_1433414353036,inField_363357 ,agg_363357, outField_363357);
   
 
  Fields outField_595439 = getField_outField_595439();
  int[] groupField_595439 = getIntArry_groupField_595439();
  int[] sortField_595439 = getIntArry_sortField_595439();
  byte[] combinerOutputtype_595439 = getByteArry_combinerOutputtype_595439();
  int[] combinerInput2Output_595439 = getIntArry_combinerInput2Output_595439();

  
// Groups on position 0 (FIELD_NAME) and sorts on position 2 (COUNT), keeping v_topN rows; a
// non-numeric v_topN throws NumberFormatException here.
TopN fun_595439 = new TopN(outField_595439, groupField_595439, sortField_595439,combinerOutputtype_595439 ,Integer.parseInt(v_topN) , new int[]{0});

  fun_595439.setLabel("TOP_TopN_1");
Fields inField_595439 = getField_inField_595439();
   Pipe TopN_1433465595439 = new Each(Aggregator_1433414363357,inField_595439, fun_595439);

   Fields fld_groupField_3  = new Fields("FIELD_NAME");
   
   Fields fld_sortField_4  = new Fields("COUNT");
   // Reversing DoubleComp sorts COUNT from highest to lowest inside each FIELD_NAME group, the
   // order the ranking buffer receives.
   fld_sortField_4.setComparator("COUNT", Collections.reverseOrder(new DoubleComp()));
   Pipe GroupBy_1433465679153 = new GroupBy(TopN_1433465595439, fld_groupField_3, fld_sortField_4);
   TraceUtil.setTrace(GroupBy_1433465679153, "GRO_GroupBy_3");

  Fields outField_710365 = new Fields("FIELD_NAME","VALUE", "COUNT", "RANKING");
  Fields newField_710365 = new Fields("RANKING");
  byte[] inputFieldType_710365 = {0,0,4};
  byte[] outputFieldtype_710365 = {0,0,4,0};
  // Receives each field's rows in descending count order, with v_topN as its parameter, and adds
  // RANKING as a fourth field.
  Ranking  buff_710365 = new Ranking(newField_710365);
  buff_710365.setParameter(v_topN);
 buff_710365.setInputField("FIELD_NAME,VALUE,COUNT");
 buff_710365.setOutputField("FIELD_NAME,VALUE,COUNT, RANKING");
 buff_710365.setGroupField("FIELD_NAME");
  buff_710365.setSortField("COUNT");
 buff_710365.setInputFieldType(inputFieldType_710365);
 buff_710365.setOutputFieldType(outputFieldtype_710365);
  
  buff_710365.setLabel("BUF_Buffer_1");
Fields inField_710365 = new Fields("FIELD_NAME","VALUE", "COUNT");
  Pipe Buffer_1433465710365 = new Every(GroupBy_1433465679153,inField_710365 ,buff_710365, outField_710365);
  
  Fields outField_734225 = getField_outField_734225();
  byte[] inputFieldType_734225 = getByteArry_inputFieldType_734225();
  byte[] outputFieldtype_734225 = getByteArry_outputFieldtype_734225();
  // Copies positions 0 to 2 unchanged into a three-field output, so RANKING is not carried past
  // this step.
  Transformation247 fun_734225 = new Transformation247(outField_734225, inputFieldType_734225, outputFieldtype_734225 , "Transformator_4");
  fun_734225.setLabel("TRA_Transformator_4");
  addTransform_fun_734225(fun_734225);
  Fields inField_734225 = getField_inField_734225();
  Pipe Transformator_1433465734225 = new Each(Buffer_1433465710365,inField_734225, fun_734225);
  
  Fields outField_219707 = getField_outField_219707();
  byte[] inputFieldType_219707 = getByteArry_inputFieldType_219707();
  byte[] outputFieldtype_219707 = getByteArry_outputFieldtype_219707();
  // Joins FIELD_NAME, VALUE and COUNT into one RESULT field; for example STATUS, OK, 42 with the
  // default joiner gives "STATUS,OK,42".
  Transformation247 fun_219707 = new Transformation247(outField_219707, inputFieldType_219707, outputFieldtype_219707 , "Transformator_5");
  fun_219707.setLabel("TRA_Transformator_5");
  addTransform_fun_219707(fun_219707);
  Fields inField_219707 = getField_inField_219707();
  Pipe Transformator_1433412219707 = new Each(Transformator_1433465734225,inField_219707, fun_219707);
         
        TextLine textLine_1429493016481 = new TextLine();
        // A key of this name in the properties file replaces the input path from the profile.
        String input_Hfs_source_1429493016481 = props.getProperty("input_Hfs_source_1429493016481", v_inputPath);   
        Tap Hfs_source_1429493016481 = new Hfs(textLine_1429493016481, input_Hfs_source_1429493016481);
        TraceUtil.setTrace(Hfs_source_1429493016481, "Hfs_source_1");       
                    
        String output_Hfs_sink_1429496554470 = props.getProperty("output_Hfs_sink_1429496554470", v_outputPath);
        TextLine247 textLine_1429496554470 = new TextLine247();
        textLine_1429496554470.setMyOutputFormat(HGridPartitionMultipleTextOutput.class);
        // REPLACE lets the flow remove existing output at this path before writing; the sink uses
        // the partitioning multiple-text output format.
        Tap Hfs_sink_1429496554470 = new Hfs(textLine_1429496554470, output_Hfs_sink_1429496554470, SinkMode.REPLACE);
        TraceUtil.setTrace(Hfs_sink_1429496554470, "output");      
                
        outputPath[0] = output_Hfs_sink_1429496554470;

        FlowDef flowDef = new FlowDef( );
        flowDef.setName( "HGrid247-TopNStat" );
        // The source is bound by the name of the head pipe, so the name given to the first Each
        // must match.
        flowDef.addSource( Transformator_1429493020438, Hfs_source_1429493016481 );
        flowDef.addTailSink( Transformator_1433412219707, Hfs_sink_1429496554470 );
        Flow flow = connector.connect( flowDef );
       
        Cascade cascade = new CascadeConnector().connect( flow );
        // complete() blocks until the flow ends, so the elapsed time below covers the whole job.
        cascade.complete();
        
        long endTime = System.currentTimeMillis();
	    long timeTaken = endTime - beginTime;
	    // Integer division truncates; for example 2999 ms gives 2 seconds.
	    elapsedTime = timeTaken/1000 ;
	    System.out.println("Elapsed time = "+elapsedTime+" seconds");
		System.out.println("OK");
        
        return 0;

    }
    
    
    
    public void setArgs(String[] args) 
    {
        myArgs = args;
    }

    public void setLogger(Logger2 logger) 
    {
        log = logger;
    }
    
    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }
    
    /**
     * Current time in the default time zone, formatted as "yyyy-MM-dd HH:mm:ss".
     */
    public String getTimeNow()
    {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cal.getTime());
    }
    
    /**
     * Same instant as getTimeNow but with underscores throughout, which keeps the result usable
     * inside file names.
     */
    public String timeNow2String()
    {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        String DATE_FORMAT = "yyyy_MM_dd_HH_mm_ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cal.getTime());
    }
    
    /**
     * Sets defaults before readConfig runs; the reduce-task count enters jobConfiguration only
     * when reducerNumber is non-empty at this point. For example "8" gives
     * "mapreduce.job.user.classpath.first,true;mapred.reduce.tasks,8".
     */
    private void initConfig()
    {
        mapNumber				= "Default";
        action2InputDir			= "L";
        jobtrackerURL			= "localhost:50030";
        compresstype			= "DefaultCodec";
        displayGraph                    = "N";
        compressOutput                  = "N";
        logpath = "";
        speculative = "";
        ignoreInvalidPath = "No";
        
        combinedInput = "N";
        maxSplitSize = "128";
        fileNdelimiter = "No,|";
        reuseJVM = "N";
        
        if (reducerNumber.equals(""))
            jobConfiguration		= 	  "mapreduce.job.user.classpath.first,true";
        else
            jobConfiguration		= 	  "mapreduce.job.user.classpath.first,true"
                                                 +";mapred.reduce.tasks"+","+reducerNumber;

    }
    
    
    /**
     * Each setting falls back to its current value when the key is absent. A missing or unreadable
     * file leaves every default in place, because the exception is caught, and a reducerNumber
     * read here does not rebuild jobConfiguration.
     */
    private void readConfig(String propsFilePath)
    {
        try
        {
            try (FileInputStream propsFile = new FileInputStream(propsFilePath)) {
                props.load(propsFile);
            }

            displayGraph			= props.getProperty("displayGraph", displayGraph);
            action2InputDir			= props.getProperty("action2InputDir", action2InputDir);
            jobtrackerURL			= props.getProperty("jobtrackerURL", jobtrackerURL);
            reducerNumber = props.getProperty("reducerNumber", reducerNumber);
            mapNumber = props.getProperty("mapNumber", mapNumber);
            compressOutput = props.getProperty("compressOutput", compressOutput);
            compresstype = props.getProperty("compresstype", compresstype);
            logpath = props.getProperty("logpath", logpath);
            speculative = props.getProperty("speculativeExecution", speculative);
            ignoreInvalidPath = props.getProperty("ingoreUnexistsPath", ignoreInvalidPath);
            
            combinedInput = props.getProperty("combinedInput", combinedInput);
            maxSplitSize = props.getProperty("maxSplitSize", maxSplitSize);
            fileNdelimiter = props.getProperty("fileNdelimiter", fileNdelimiter);
            reuseJVM = props.getProperty("reuseJVM", reuseJVM);
            jobConfiguration = props.getProperty("jobConfiguration", jobConfiguration);
            
        }
        catch (Exception e)
        {
            
        }
    }
    
    

/**
 * Depends on v_Fields, so it only gives the full schema after run has loaded the profile.
 */
public Fields getField_OF_regex_fields()
{
 return new Fields(v_Fields.split(","));
}

   /**
    * Takes "#"-separated paths and checks each one after trimming. It returns false at the first
    * path that does not exist or on an IOException, and true only when all of them exist.
    */
   public boolean checkReference(String refFile)
   {
       FileSystem fileSystem = null;
       Configuration conf = new Configuration();
       FSDataInputStream buff = null;
       try {
           fileSystem = FileSystem.get(conf);
           String[] refFiles = refFile.split("#");
           
           for (int i=0; i<refFiles.length; i++)
           {
           Path path = new Path(refFiles[i].trim());
           if (!fileSystem.exists(path)) 
           {
               System.out.println(path + " does not exist");
               return false;
           }
           // Only regular files are opened, and the previous stream is closed before the next one
           // replaces it.
           if (fileSystem.isFile(path)) 
           {
               if (buff != null) buff.close();
               buff = fileSystem.open(path);
           }
           }
           return true;
       } catch (IOException ex) {
           System.out.println(ex.getMessage());
       }
       finally {
           try {
               if (buff != null) buff.close();
               fileSystem.close();
           }
           catch(Exception e)
           {
           }
       }
       return false;
   }
   /**
    * Scans the arguments from index 3 on and returns the last one that neither contains "=" nor
    * starts with "-D", or "-" if there is none. For example, the extra arguments "x=1" and "job7"
    * give "job7".
    */
   public String getExternalID(String[] args)
    {
        String h = "-";
        if (args.length > 3)
        {
            for (int i=3; i<args.length; i++)
            {
                if (!(args[i].contains("=") || args[i].startsWith("-D")))
                {
                    h = args[i];
                }
             }
        }
        return h;
    }
    
    /**
     * Returns the i-th comma-separated date format, or "" when i is past the end of the list.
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
     * Returns the i-th comma-separated type code from v_Types, or "" when i is past the end.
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
     * Copies every key and value from the profile's configuration map into the given properties,
     * replacing existing keys.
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
   public Fields getField_outField_094213()
   {
    return new Fields("KOTA");
   }

   public Fields getField_inField_094213()
   {
    return new Fields("TANGGAL", "KOTA", "SALES", "ITEM", "UNIT", "HARGA_UNIT");
   }

   public Fields getField_outField_020438()
   {
    return new Fields("TANGGAL", "KOTA", "SALES", "ITEM", "UNIT", "HARGA_UNIT");
   }

   /**
    * Names the single text field read from the source; "line" is the field TextLine gives to each
    * line's text.
    */
   public Fields getField_inField_020438()
   {
    return new Fields("line");
   }

   public Fields getField_fld_argSelector_1()
   {
    return new Fields("KOTA");
   }

   public Fields getField_outField_219707()
   {
    return new Fields("RESULT");
   }

   public Fields getField_inField_734225()
   {
    return new Fields("FIELD_NAME","VALUE", "COUNT", "RANKING");
   }

   public Fields getField_outField_595439()
   {
    return new Fields("FIELD_NAME","VALUE", "COUNT");
   }

   public Fields getField_outField_734225()
   {
    return new Fields("FIELD_NAME","VALUE", "COUNT"); 
   }

   public Fields getField_inField_318878()
   {
    return new Fields("FIELD_NAME","VALUE");
   }

   /**
    * Output schema of the combine step; the group, combine and mapping arrays below refer to
    * positions in it.
    */
   public Fields getField_outField_318878()
   {
    return new Fields("FIELD_NAME","VALUE", "COUNT");
   }

   public Fields getField_inField_595439()
   {
    return new Fields("FIELD_NAME","VALUE", "COUNT");
   }

   public Fields getField_inField_219707()
   {
    return new Fields("FIELD_NAME","VALUE", "COUNT");
   }

   public byte[] getByteArry_inputFieldType_020438()
   {
    return new byte[]{0};
   }

   public byte[] getByteArry_outputFieldtype_734225()
   {
    return new byte[]{0,0,4};
   }

   public byte[] getByteArry_combinerOutputtype_595439()
   {
    return new byte[]{0,0,4};
   }

   public byte[] getByteArry_inputFieldType_595439()
   {
    return new byte[]{0,0,4};
   }

   public byte[] getByteArry_inputFieldType_318878()
   {
    return new byte[]{0,0};
   }

   public byte[] getByteArry_combinerOutputtype_318878()
   {
    return new byte[]{0,0,4};
   }

   public byte[] getByteArry_inputFieldType_094213()
   {
    return new byte[]{0,0,0,0,0,0};
   }

   public byte[] getByteArry_outputFieldtype_020438()
   {
    return new byte[]{0,0,0,0,0,0};
   }

   public byte[] getByteArry_outputFieldtype_094213()
   {
    return new byte[]{0};
   }

   public byte[] getByteArry_outputFieldtype_219707()
   {
    return new byte[]{0};
   }

   public byte[] getByteArry_inputFieldType_734225()
   {
    return new byte[]{0,0,4,0};
   }

   public byte[] getByteArry_inputFieldType_219707()
   {
    return new byte[]{0,0,4};
   }

   public int[] getIntArry_combineField_318878()
   {
    return new int[]{1};
   }

   public int[] getIntArry_groupField_595439()
   {
    return new int[]{0};
   }

   public int[] getIntArry_sortField_595439()
   {
    return new int[]{2};
   }

   /**
    * Maps combiner positions 0, 1 and 2 straight to output positions 0, 1 and 2.
    */
   public int[] getIntArry_combinerInput2Output_318878()
   {
    return new int[]{0,1,2};
   }

   public int[] getIntArry_combineType_318878()
   {
    return new int[]{3};
   }

   public int[] getIntArry_combinerInput2Output_595439()
   {
    return new int[]{};
   }

   /**
    * Positions 0 and 1, meaning FIELD_NAME and VALUE, form the combine key.
    */
   public int[] getIntArry_groupField_318878()
   {
    return new int[]{0,1};
   }

   /**
    * Three identity mappings for positions 0 to 2, which leaves out any fourth input field.
    */
   public void addTransform_fun_734225(Transformation247 fun_734225)
   {
    fun_734225.addTransformation(new NoTrans(), new int[] {0}, new int[] {0}, "");
    fun_734225.addTransformation(new NoTrans(), new int[] {1}, new int[] {1}, "");
    fun_734225.addTransformation(new NoTrans(), new int[] {2}, new int[] {2}, "");
   }

   public void addTransform_fun_020438(Transformation247 fun_020438)
   {
    fun_020438.addTransformation(new RegexSplitter(new HGridLabel("RegexSplitter(|,true)")), new int[] {0}, new int[] {0,1,2,3,4,5}, "|,true");
   }

   public void addTransform_fun_094213(Transformation247 fun_094213)
   {
    fun_094213.addTransformation(new NVL(new HGridLabel("NVL(NULL)")), new int[] {1}, new int[] {0}, "NULL");
   }

   /**
    * Joins input positions 0 to 2 into output position 0, separated by v_joiner, which run sets
    * before this is called.
    */
   public void addTransform_fun_219707(Transformation247 fun_219707)
   {
    fun_219707.addTransformation(new FieldJoiner(new HGridLabel("FieldJoiner(|)")), new int[] {0,1,2}, new int[] {0}, v_joiner);	
   }

   
}
