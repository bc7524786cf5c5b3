/*
 * Builds and runs a Cascading flow on Hadoop that profiles a delimited text input: each line is
 * split into six named columns, and the stream branches once per grouping column to count records
 * for each distinct value of that column. Settings come from a properties file named after this
 * class in the working directory, which can also redirect the input and output paths. Each
 * branch's (value, count) pairs pass through FuncDefStat into (FIELD_NAME, REMARK, VALUE) rows,
 * which are merged, regrouped by FIELD_NAME and REMARK, summed and written to one text sink. main
 * hands the arguments to ToolRunner, which calls run. Apart from getField_OF_regex_fields, the
 * remaining public methods are helpers that run itself never calls.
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
import cascading.solusi247.flow.HGridPartitionMultipleTextOutput;
import cascading.solusi247.flow.TextLine247;
import cascading.solusi247.operation.PipeSplitter;
import cascading.solusi247.scheduler.Logger2;
import cascading.solusi247.transform.Combiner247;
import cascading.solusi247.transform.HGridLabel;
import cascading.solusi247.transform.Transformation247;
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

public class DefaultStatV1 extends Configured implements Tool {
    private boolean keepRunning = false;
    private String[] myArgs;
    private String[] inputPath = new String[1];
    /**
     * Only index 0 is ever written, by run, with the resolved sink path.
     */
    private String[] outputPath = new String[2];
    private int inputPathHasDir = 0;
    private int outputPathHasDir = 0;
    private String startDate = "";
    private Date lastExecuted;
    Logger2 log;
    private long intervalTime = 1;
    private long elapsedTime = 0; //in second
    private String displayGraph = "Y";
    private String action2InputDir = "L";
    /**
     * This initializer and the others reset in initConfig are overwritten when run calls
     * initConfig, so changing them here has no effect on run.
     */
    private String reducerNumber = "0";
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
    HashMap<String, String> v_mapConfig;
    /**
     * Filled by readConfig from the .conf file and left empty if that file cannot be read; run
     * also looks up the input and output path overrides here.
     */
    Properties props = new Properties();
    /**
     * Comma-separated column names, in the order the split columns are produced; v_Types holds one
     * type code per column in the same order.
     */
    String v_Fields = "";
	String v_Types = "";
	String v_Group = "";
	String v_delimiter = "|";
	Transformation247[] v_arrTrans;
	Combiner247[] v_arrComb;
	Pipe[] v_arrGroup;
	Pipe[] v_arrEvery;
	Pipe[] v_arrFungsi;
	Tap[] v_arrTap;
	String v_inputPath;
	String v_outputPath;
	Aggregator247[] v_arrAgg;
	Pipe[] v_pipes;
	Pipe[] v_arrPipeComb;
	/**
	 * Position of each grouping column within v_Fields, filled at the start of run and read by the
	 * NVL step of each branch.
	 */
	int[] v_indexGrp;

    /**
     * A failure in run() is printed here and ends the process with status 1. An
     * ArrayIndexOutOfBoundsException additionally prints the expected parameters.
     */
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
        System.out.println("Copyright 2012 PT Dua Empat Tujuh. All Rights Reserved.");
        System.out.println("----------------------------------------------------------------------------------------------------");
        System.out.println("");
        System.out.println("Using HGrid247 Library Version : 2.3.1 (last modified : 2015-06-03)");
        System.out.println("");
        try {
            // ToolRunner consumes generic Hadoop options such as -D key=value into the
            // Configuration, passes the remaining arguments to run, and run's return value becomes
            // the exit status.
            int res = ToolRunner.run(new Configuration(), new DefaultStatV1(), args);
            System.exit(res);
        } catch (Exception e) {
            if (e instanceof java.lang.ArrayIndexOutOfBoundsException) {
                System.out.println("Needed parameter(s) : <Hfs_source_1> <sink-kota> <sink-sales> ");
                e.printStackTrace();
            } else {
                e.printStackTrace();
            }
            System.exit(1);
        }
    }

    public int run(String[] args) throws Exception {
		// The column list, types, grouping columns and both default paths are assigned on every
		// call, so anything stored in these fields beforehand is replaced.
		v_Fields = "TANGGAL,KOTA,SALES,ITEM,UNIT,HARGA_UNIT";
		v_Types = "0,0,0,0,0,0";
		v_Group = "KOTA,SALES,ITEM";
		v_inputPath = "order";
		v_outputPath = "profiler";
		
		// Every per-branch array is sized to the number of grouping columns, three with the values
		// above, and slot i of each array belongs to grouping column arrFldGrp[i].
		String[] arrFldGrp = v_Group.split(",");
		String[] arrTypes = v_Types.split(",");
		v_arrTrans = new Transformation247[arrFldGrp.length];
		v_pipes = new Pipe[arrFldGrp.length];
		v_arrComb = new Combiner247[arrFldGrp.length];
		v_arrEvery = new Every[arrFldGrp.length];
		v_arrFungsi = new Pipe[arrFldGrp.length];
		v_arrTap = new Tap[arrFldGrp.length];
		v_arrGroup = new Pipe[arrFldGrp.length];
		v_arrPipeComb = new Pipe[arrFldGrp.length];
		v_indexGrp = new int[arrFldGrp.length];
		
		for(int i = 0; i < arrFldGrp.length; i++){
			String fld = arrFldGrp[i];
			int idx = Helper.indexInFields(fld, v_Fields);

			v_indexGrp[i] = idx;
			// Every grouping column is checked before any pipe is built; an unknown name prints a
			// message and ends the process with status 1 instead of throwing.
			if(idx < 0){
				System.out.println("Field name " + fld + " is not in " + v_Fields);
				System.exit(1);
			}
		}
        myArgs = args;
        long beginTime = System.currentTimeMillis();
        // initConfig must come before readConfig: it sets the defaults, and readConfig replaces
        // only the keys present in the file.
        initConfig();
        // The file name is the fully qualified class name plus ".conf", opened as a relative path
        // against the process working directory.
        readConfig(DefaultStatV1.class.getName() + ".conf");
        Properties properties = new Properties();
        // jobConfiguration holds "key,value" pairs separated by ";"; entries without a comma are
        // skipped and only the first two comma parts count, so "a,1;b;c,2,3" sets a=1 and c=2.
        String[] arrConfig = jobConfiguration.split(";");
        for (int i = 0; i < arrConfig.length; i++) {
            String[] myConfig = arrConfig[i].split(",");
            if (myConfig.length > 1) {
                properties.setProperty(myConfig[0], myConfig[1]);
            }
        }
        long v_splitSize = 128;
        try {
            // A non-numeric maxSplitSize leaves the 128 fallback in place; the value is read as
            // megabytes, so 128 becomes 128 * 1048576 = 134217728 bytes below.
            v_splitSize = Long.parseLong(maxSplitSize);
        } catch (Exception e) {
        }
        properties.setProperty("combined.max.split.size", "" + (v_splitSize * 1048576));
        // Records this class as the application jar class so Cascading can locate the jar that
        // contains it for the job.
        AppProps.setApplicationJarClass(properties, DefaultStatV1.class);
        HadoopFlowConnector connector = new HadoopFlowConnector(properties);
        HGridLabel j;

        Fields outField_020438;
        Fields inField_020438;
        byte[] inputFieldType_020438;
        byte[] outputFieldtype_020438;
        /* fungsi regex fields untuk memecah field berdasarkan delimiter dan regex*/
        outField_020438 = getField_OF_regex_fields();
        inputFieldType_020438 = new byte[]{0};
        outputFieldtype_020438 = Helper.getByteArry(v_Types);
        Transformation247 fun_020438 = new Transformation247(outField_020438, inputFieldType_020438, outputFieldtype_020438, "Regex Field");
        fun_020438.setLabel("TRA_" + "Regex Field");
        j = new HGridLabel("RegexSplitter(|)");
        // The splitter reads input position 0, the single "line" field, and receives the delimiter
        // and "true" joined by a comma, which is "|,true" with the values set above.
        fun_020438.addTransformation(new RegexSplitter(j), new int[]{0}, Helper.getOutRegex(v_Fields), v_delimiter + "," + true);
        inField_020438 = new Fields("line");
        // The name given here is the head pipe name that addSource binds the source tap to when
        // the FlowDef is built.
        Pipe Transformator_1429493020438 = new Each(
                    "Transformator_1429493020438", inField_020438, fun_020438);
        
        // One tail is created per grouping column, and tail i feeds branch i in the loop below.
        PipeSplitter Splitter_1429506111058 = new PipeSplitter(Transformator_1429493020438, arrFldGrp.length, "SPL_duplicate");
        Splitter_1429506111058.setLabel("SPL_duplicate");
        
        for(int i = 0; i < v_arrTrans.length; i++){		
    		Fields outField_094213;
            Fields inField_094213;
            byte[] inputFieldType_094213;
            byte[] outputFieldtype_094213;
    /* fungsi nvl untuk menggantikan nilai null kolom group menjadi "NULL" */
            outField_094213 = new Fields(arrFldGrp[i]);
 
            // One input type code is produced per column listed in v_Types.
            inputFieldType_094213 = new byte[arrTypes.length];
            for(int k = 0; k < arrTypes.length; k++){
            	if(arrTypes[k].equals("0")){
            		inputFieldType_094213[k] = 0;
            	}else{
            		inputFieldType_094213[k] = 0;
            	}
            	
            }
            
            outputFieldtype_094213 = new byte[]{0};
            v_arrTrans[i] = new Transformation247(outField_094213, inputFieldType_094213, outputFieldtype_094213, "Field-kota");
            v_arrTrans[i].setLabel("TRA_" + "Field-"+i);
            j = new HGridLabel("NVL(NULL)");
            // NVL reads the column at v_indexGrp[i] among the six split columns and writes it to
            // output position 0, replacing a null value with the string "NULL" so such records are
            // grouped under that value.
            v_arrTrans[i].addTransformation(new NVL(j), new int[]{v_indexGrp[i]}, new int[]{0}, "NULL");
            inField_094213 = getField_OF_regex_fields();
            // The argument selector is all six split columns; since Each keeps only the function's
            // declared result by default, just the grouping column continues down this branch.
            v_pipes[i] = new Each(
                    Splitter_1429506111058.getTails()[i], inField_094213, v_arrTrans[i]);
        
                    Fields outField_145979;
            	        Fields inField_145979;
                	        int[] groupField_145979;
            	        int[] combineField_145979;
            	        int[] combineType_145979;
            	        byte[] combinerOutputtype_145979;
            	        int[] combinerInput2Output_145979;
            /* kelas combiner untuk melakukan combiner sebelum melakukan group by */
            	        outField_145979 = new Fields(arrFldGrp[i], "TOTAL_REC");
            	        groupField_145979 = new int[]{0};
            	        combineField_145979 = new int[]{0};
            	        combineType_145979 = new int[]{3}; //3 count
            	        combinerOutputtype_145979 = new byte[]{0, 4};
            	        combinerInput2Output_145979 = new int[]{0, 1};
            
            	        
            	        v_arrComb[i] = new Combiner247(outField_145979, groupField_145979, combineField_145979,
            	            combineType_145979, combinerOutputtype_145979, combinerInput2Output_145979, 5000, "-", "KOTA");
            	        v_arrComb[i].setArrayLabel(new String[] { "Count" });
            	        
            	        v_arrComb[i].setInType(new byte[] { 0 });
            	        v_arrComb[i].setLabel("COM_" + "combiner-"+arrFldGrp[i]);
            	        inField_145979 = new Fields(arrFldGrp[i]);
            	   
                    // Only the grouping column is passed to the combiner, and its (column,
                    // TOTAL_REC) output replaces it.
                    v_arrPipeComb[i] = new Each(v_pipes[i], inField_145979,v_arrComb[i]);
        
                            Fields groupField_55;
        	        groupField_55 = new Fields(arrFldGrp[i]);
        	        
        	        //======START GROUPBY
        	        v_arrGroup[i] = new GroupBy(v_arrPipeComb[i], groupField_55);
        	        TraceUtil.setTrace(v_arrGroup[i], "GRO_" + "group " + arrFldGrp[i]);
        
                                Fields outField_231413;
        	        Fields aggField_231413;
        	        Fields inField_231413;
        	        byte[] inputFieldType_231413;
        	        byte[] outputFieldtype_231413;

        /* kelas aggregator untuk mendapatkan output akhir */
        	        outField_231413 = new Fields(arrFldGrp[i], "TOTAL_REC");
        	        aggField_231413 = new Fields("TOTAL_REC");
        	        inputFieldType_231413 = new byte[]{0,4};
        	        outputFieldtype_231413 = new byte[]{0, 4};

        	        
        	        Aggregator247 agg_231413 = new Aggregator247(aggField_231413, inputFieldType_231413, outputFieldtype_231413);
        	        agg_231413.setLabel("AGG_" + "agg-"+arrFldGrp[i]);
        	        agg_231413.setOutputFields(outField_231413);
        	       
        
                                    // The Sum adds up the partial TOTAL_REC counts per value; for
                                    // example, partial counts of 3 and 4 for one value give a
                                    // TOTAL_REC of 7.
                                    agg_231413.addAggregator(new cascading.solusi247.aggregator.Sum(), 1, 4, 1, outputFieldtype_231413[1], "Sum");
        	        //======END AGGREGATOR
        	         inField_231413 = new Fields(arrFldGrp[i], "TOTAL_REC");
        	         
        	         // The output selector keeps exactly (column, TOTAL_REC) for each group.
        	         v_arrEvery[i] = new Every(
        	                v_arrGroup[i], inField_231413, agg_231413, outField_231413);
        	         
        	         
        	         			Fields param_481039_1;
        			// All branches declare these three columns in this order, which Merge needs in
        			// order to combine them into one stream.
        			param_481039_1 = new Fields("FIELD_NAME", "REMARK", "VALUE");	//tambahkan field baru secara urut
        			FuncDefStat fun_481039 = new FuncDefStat(param_481039_1);
        			fun_481039.setLabel("FUN_"+"func-"+arrFldGrp[i]);
        			Fields fld_argSelector_56;
        			fld_argSelector_56 = new Fields(arrFldGrp[i], "TOTAL_REC");

        			// FuncDefStat receives (value, TOTAL_REC) and its declared result replaces
        			// those two columns.
        			v_arrFungsi[i] = new Each(
        				v_arrEvery[i],fld_argSelector_56, fun_481039);
        	         
        }
        
	//======START MERGE
        Pipe[] Merge_1429530186098_pipes = Pipe.pipes(v_arrFungsi);
        // Combines the rows of every branch into one stream without grouping them.
        Pipe Merge_1429530186098 = new Merge(Merge_1429530186098_pipes);
        TraceUtil.setTrace(Merge_1429530186098, "MRG_Merge_1");
        //======END MERGE

	        //======START GROUPBY
	        Fields groupField_25;
	        // Rows from different branches that share FIELD_NAME and REMARK fall into the same
	        // group here.
	        groupField_25 = new Fields("FIELD_NAME", "REMARK");
	        Pipe GroupBy_1429530265974 = new GroupBy(
	                Merge_1429530186098, groupField_25);
	        TraceUtil.setTrace(GroupBy_1429530265974, "GRO_GroupBy_3");
	        //======END GROUPBY

	                Fields outField_276126;
	        Fields aggField_276126;
	        Fields inField_276126;
	        byte[] inputFieldType_276126;
	        byte[] outputFieldtype_276126;

	        outField_276126 = new Fields("FIELD_NAME", "REMARK", "VALUE");
	        aggField_276126 = new Fields("VALUE");
	        inputFieldType_276126 = new byte[]{0, 0 ,0};
	        outputFieldtype_276126 = new byte[]{0, 0 ,0};
	        
	        
	        Aggregator247 agg_276126 = new Aggregator247(aggField_276126, inputFieldType_276126, outputFieldtype_276126);
	        agg_276126.setLabel("AGG_Aggregator_3");
	        agg_276126.setOutputFields(outField_276126);
	       

	                    // Sums VALUE, position 2 of the three columns, so each (FIELD_NAME,
	                    // REMARK) pair leaves as a single row carrying the total.
	                    agg_276126.addAggregator(new cascading.solusi247.aggregator.Sum(), 2, 0, 2, 4, "Sum");
	        //======END AGGREGATOR
	         inField_276126 = new Fields("FIELD_NAME", "REMARK", "VALUE");
	         
	         Pipe Aggregator_1429530276126 = new Every(
	                GroupBy_1429530265974, inField_276126, agg_276126, outField_276126);

        TextLine textLine_1429493016481 = new TextLine();
        // A key of this name in the .conf file overrides the input path; otherwise v_inputPath is
        // used.
        String input_Hfs_source_1429493016481 = props.getProperty("input_Hfs_source_1429493016481", v_inputPath);
        Tap Hfs_source_1429493016481 = new Hfs(textLine_1429493016481, input_Hfs_source_1429493016481);
        TraceUtil.setTrace(Hfs_source_1429493016481, "Hfs_source_1");
        
        String output_Hfs_sink_1429496554470 = props.getProperty("output_Hfs_sink_1429496554470", v_outputPath);
        TextLine247 textLine_1429496554470 = new TextLine247();

        textLine_1429496554470.setMyOutputFormat(HGridPartitionMultipleTextOutput.class);
        // SinkMode.REPLACE removes any existing output at the sink path before the flow writes to
        // it.
        Tap Hfs_sink_1429496554470 = new Hfs(textLine_1429496554470, output_Hfs_sink_1429496554470, SinkMode.REPLACE);

        TraceUtil.setTrace(Hfs_sink_1429496554470, "sink-kota");
        outputPath[0] = output_Hfs_sink_1429496554470;
        
        FlowDef flowDef = new FlowDef();
        flowDef.setName("HGrid247-DefaultStat");
        flowDef.addSource(Transformator_1429493020438,Hfs_source_1429493016481);
        flowDef.addTailSink(Aggregator_1429530276126, Hfs_sink_1429496554470);
        // connect plans the Hadoop jobs for the assembly; complete blocks until they finish, and a
        // failure surfaces as an exception that reaches main.
        Flow flow = connector.connect(flowDef);
        Cascade cascade = new CascadeConnector().connect(flow);
        cascade.complete();
        long endTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds, so 2999 ms is reported as 2.
        elapsedTime = (endTime - beginTime) / 1000;
        System.out.println("Elapsed time = " + elapsedTime + " seconds");
        System.out.println("OK");
        return 0;
    }

    public void setArgs(String[] args) {
        // run overwrites this value with its own arguments.
        this.myArgs = args;
    }

    public void setLogger(Logger2 logger) {
        this.log = logger;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTimeNow() {
        // Formats the current time in the JVM default time zone as year-month-day
        // hour:minute:second.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cal.getTime());
    }

    public String timeNow2String() {
        // Same clock and zone as getTimeNow, but separated by underscores only, so the result
        // contains no spaces or colons.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        String DATE_FORMAT = "yyyy_MM_dd_HH_mm_ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cal.getTime());
    }

    private void initConfig() {
        // Resets every tunable setting to its default so that readConfig only has to override what
        // the file provides.
        reducerNumber = "Default";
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
        jobConfiguration = "";
    }

    /**
     * A missing or unreadable file, or any other exception, is silently ignored and the fields
     * keep the values from initConfig.
     */
    private void readConfig(String propsFilePath) {
        try {
            try (FileInputStream propsFile = new FileInputStream(propsFilePath)) {
                props.load(propsFile);
            }
            displayGraph = props.getProperty("displayGraph", displayGraph);
            action2InputDir = props.getProperty("action2InputDir", action2InputDir);
            jobtrackerURL = props.getProperty("jobtrackerURL", jobtrackerURL);
            reducerNumber = props.getProperty("reducerNumber", reducerNumber);
            mapNumber = props.getProperty("mapNumber", mapNumber);
            compressOutput = props.getProperty("compressOutput", compressOutput);
            compresstype = props.getProperty("compresstype", compresstype);
            logpath = props.getProperty("logpath", logpath);
            speculative = props.getProperty("speculativeExecution", speculative);
            // The file key names are used exactly as written here; for example this setting is
            // read from "ingoreUnexistsPath" and the speculative one from "speculativeExecution".
            ignoreInvalidPath = props.getProperty("ingoreUnexistsPath", ignoreInvalidPath);
            combinedInput = props.getProperty("combinedInput", combinedInput);
            maxSplitSize = props.getProperty("maxSplitSize", maxSplitSize);
            fileNdelimiter = props.getProperty("fileNdelimiter", fileNdelimiter);
            reuseJVM = props.getProperty("reuseJVM", reuseJVM);
            jobConfiguration = props.getProperty("jobConfiguration", jobConfiguration);
        } catch (Exception e) {}
    }

    public Fields getField_OF_regex_fields() {
    	// Builds a new Fields object of the six column names in v_Fields order; run uses it for
    	// both the splitter output and the NVL argument selector.
    	return new Fields(v_Fields.split(","));
    }
    
    /**
     * Returns true only when every "#"-separated path exists and each one that is a file can be
     * opened; a missing path prints a message and returns false, and an IOException prints its
     * message and leaves the result false.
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
                // Directories only need to exist and are not opened.
                if (!fileSystem.isFile(path)) {
                    continue;
                }
                // The previous stream is closed before the next file is opened, so at most one
                // stream is open at a time.
                if (buff != null) buff.close();
                buff = fileSystem.open(path);
            }
            hasil = true;
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        } finally {
            try {
                if (buff != null) buff.close();
                // Errors while closing are ignored, including the one raised when FileSystem.get
                // failed and fileSystem is still null.
                fileSystem.close();
            } catch (Exception ex) {
            }
        }
        return hasil;
    }

    /**
     * jika diakhir input mengandung external ID, maka cari external id mulai
     * parameter 4, kecuali jika dimulai dgn -D atau mengandung =
     */
    public String getExternalID(String[] args) {
        // Returns the last argument from index 3 on that neither contains "=" nor starts with
        // "-D", or "-" if there is none; for {a, b, c, -Dx=y, ID7} the result is "ID7", and for
        // {a, b, c} it is "-".
        String h = "-";
        if (args.length > 3) {
            for (int i = 3; i < args.length; i++) {
                if (!args[i].contains("=") && !args[i].startsWith("-D")) {
                    h = args[i];
                }
            }
        }
        return h;
    }

    /**
     * Menyalin semua isi v_mapConfig ke properties
     */
    public void setConfigurations(Properties properties) {
        // Each entry of v_mapConfig is written into properties, replacing any existing value under
        // the same key.
        Iterator<String> iter = v_mapConfig.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String val = v_mapConfig.get(key);
            properties.setProperty(key, val);
        }
    }

}//end class
