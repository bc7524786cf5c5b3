/*
 * Builds and runs one Cascading flow on Hadoop that profiles delimited text, counting the rows for
 * each distinct value of each field named in an XML profile. run reads the profile and checks that
 * every profiled field is in the field list. It then applies defaults through initConfig,
 * overrides them from a properties file through readConfig, and turns the job configuration string
 * into connector properties. Each input line is split into fields and copied once per profiled
 * field; each copy becomes FIELD_NAME/VALUE pairs, and the copies are merged, combined, grouped
 * and summed. Each result row is joined into one text column and written to an output directory
 * that is replaced.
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
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;

public class CountStat extends Configured implements Tool {
    /**
     * Runtime settings with defaults; most are reset by initConfig and can then be overridden by
     * readConfig.
     */
    private  boolean keepRunning = false;
    private  String[] myArgs;
    private  String[] inputPath = new String[1];
    private  String[] outputPath = new String[2];
    private  int inputPathHasDir = 0;
    private  int outputPathHasDir = 0;
    private  String startDate = "";
    private  Date lastExecuted;
    Logger2 log;
    private  long intervalTime = 1;
    private  long elapsedTime = 0;
    private  String displayGraph = "Y";
    private  String action2InputDir = "L";
    private  String reducerNumber="";
    private  String mapNumber="0";
    private  String compressOutput="N";
    private  String combinedInput="N";
    private  String maxSplitSize = "128";
    private  String fileNdelimiter = "No\u00d2|";
    private  String reuseJVM="N";
    private  String jobConfiguration="";
    private String compresstype="";
    private String jobtrackerURL = "localhost:50030";
    private String externalID="";
    private  String logpath="";
    private  String speculative="";
    private  String ignoreInvalidPath = "No";
    /**
     * Holds the loaded properties file; besides the settings read in readConfig, run reads it
     * again for source and sink path overrides.
     */
    Properties props = new Properties();
    String v_Fields = "";
    String v_Types = "";
    String v_nullConstraint;String v_uniqueConstraint;String v_dateFormat;String v_Group = "";String v_delimiter="|";String v_joiner = ",";
    /**
     * Maps a field name to its type code; run reads the entry for each profiled field, so every
     * profiled field needs one.
     */
    HashMap<String,Integer> v_mapFieldType;
    Transformation247[] v_arrTrans;Combiner247[] v_arrComb;Pipe[] v_arrGroup;Pipe[] v_arrEvery;Pipe[] v_arrFungsi;Tap[] v_arrTap;
    String v_inputPath;String v_outputPath;
    Aggregator247[] v_arrAgg;
    Pipe[] v_pipes;Pipe[] v_arrPipeComb;
    /**
     * Position of each profiled field within the comma-separated field list, in the same order as
     * the profiled fields.
     */
    int[] v_indexGrp;
    String[] arrTypes;
    public static void main(String[] args) throws Exception {
        System.out.println("");
        System.out.println("----------------------------------------------------------------------------------------------------");
        System.out.println("HGrid247 Application Version 2.3,   Built at 15-04-20 12:11:48" );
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
        System.out.println("Copyright 2012 Sample Software Ltd. All Rights Reserved." );
        System.out.println("----------------------------------------------------------------------------------------------------");
        System.out.println("");
        System.out.println("Using HGrid247 Library Version : 2.3.1 (last modified : 2015-06-03)" );
        System.out.println("");
        try{
            
            // The profile path is required; the optional second argument is the reducer count.
            if(args.length<1) {
                System.out.println("Usage : CountStat xml_profiler [reducer_number]");
                System.exit(1);
            }
            // A non-numeric reducer count is only reported here; run later replaces it with an
            // empty string.
            if(args.length>1) {
                try{
                    Integer.parseInt(args[1]);
                } catch(Exception e) {
                    System.out.println("Reducer Number must be a number !");
                }

            }
            // ToolRunner consumes generic Hadoop options such as -D before calling run, so args[0]
            // there is the profile path.
            int res = ToolRunner.run(new Configuration(), new CountStat(), args);
            System.exit(res);

        } catch (Exception e) {
            // Any exception from setup or from the flow ends the process with exit code 1 after
            // printing its stack trace.
            if(e instanceof ArrayIndexOutOfBoundsException) {
                e.printStackTrace();
            } else {
                e.printStackTrace();
            }
            System.exit(1);
        }
    }
    public int run(String[] args) throws Exception {
        // A profile that fails processing stops the process before any flow is built.
        XmlProfile xmlProfile =new XmlProfile(args[0]);
        if(!xmlProfile.process()) {
            System.exit(1);
        }
        // The reducer count is kept only if it parses as an integer; otherwise it becomes empty
        // and initConfig leaves mapred.reduce.tasks out of the job configuration.
        if(args.length>1) {
            this.reducerNumber = args[1];
            try{
                Integer.parseInt(args[1]);
            } catch(Exception e) {
                this.reducerNumber = "";
            }

        }
        
          v_Fields = xmlProfile.getFields();
          v_Types = xmlProfile.getFieldstype();
          v_Group = xmlProfile.getFieldsProfile();
          v_inputPath = xmlProfile.getInputPath();
          v_outputPath = xmlProfile.getOutputPath();
          v_delimiter = xmlProfile.getDelimiter();
          v_joiner = xmlProfile.getJoiner();
          // A profile without a joiner falls back to a comma, which FieldJoiner later uses to join
          // the output columns.
          if(v_joiner==null) {
              v_joiner = ",";
          }
          v_nullConstraint = xmlProfile.getNullConstraint();
          v_uniqueConstraint = xmlProfile.getUniqueConstraint();
          v_dateFormat = xmlProfile.getDateFormat();
          v_mapFieldType = xmlProfile.getMapFieldType();
          
          // One branch is built per profiled field; for example, "city,age" gives arrays of length
          // 2 and two parallel pipes.
          String[] arrFldGrp  = v_Group.split(",");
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
          for(int i=0;i<arrFldGrp.length;i++) {
              String fld = arrFldGrp[i];
              // Each profiled field must appear in the full field list; an index below zero stops
              // the run with exit code 1.
              int idx = Helper.indexInFields(fld, v_Fields);
              v_indexGrp[i] = idx;
              if(idx<0) {
                  System.out.println("Field name "+fld+" is not in "+v_Fields);
                  System.exit(1);
              }
          }

        this.myArgs = args;
        long beginTime = System.currentTimeMillis();
        
	// initConfig must run before readConfig so that settings missing from the file keep these
	// defaults; reducerNumber must already be set, because jobConfiguration is built from it here.
	initConfig();
        // The file name is the class name plus ".conf", opened relative to the working directory.
        readConfig(CountStat.class.getName()+".conf");
        Properties properties = new Properties();
        // Entries are separated by ";" and key from value by ","; an entry without a comma is
        // skipped, and only the text between the first and second comma is used as the value.
        String[] arrConfig = jobConfiguration.split(";");
        for(int i=0;i<arrConfig.length;i++){
            String[] myConfig = arrConfig[i].split(",");
            if(myConfig.length>1){
                 properties.setProperty(myConfig[0], myConfig[1]);               
            }            
        }
        // A non-numeric maxSplitSize keeps 128; the value is megabytes, so 128 becomes
        // 128*1024*1024 = 134217728 bytes.
        long v_splitSize = 128;
        try{
            v_splitSize = Long.parseLong(maxSplitSize);
        }
        catch(Exception e) {

        }
        properties.setProperty("combined.max.split.size", ""+v_splitSize*1024*1024);
        // Sets the application jar class so Hadoop ships the jar that contains this class.
        AppProps.setApplicationJarClass( properties, CountStat.class );
        FlowConnector connector = new HadoopFlowConnector(properties);
        CascadeConnector connectorCas = new CascadeConnector();
		
  		//  begin func Transformation247 fun_020438 'Regex Field'
         Fields outField_020438 = getField_OF_regex_fields();
         // A single input column, the raw "line" from the text source, goes into the splitter; the
         // output types come from the profile's type list.
         byte[] inputFieldType_020438 = {0};
         byte[] outputFieldtype_020438 = Helper.getByteArry4String(v_Types);
         Transformation247 fun_020438 = new Transformation247(outField_020438,inputFieldType_020438,outputFieldtype_020438, "Regex Field");
         fun_020438.setLabel("TRA_Regex Field");
        
        	// Splits column 0 by the profile delimiter into every profile field; with delimiter
        	// "|" the argument string is "|,true".
        	fun_020438.addTransformation(new RegexSplitter(new HGridLabel("RegexSplitter(|)")), new int[]{0}, Helper.getOutRegex(v_Fields), v_delimiter+",true");
		//  end func Transformation247
		//  begin pipe Each 'Transformator_1429493020438'
		   Fields inField_020438 = new Fields("line");
		    Pipe Transformator_1429493020438 = new Each("Transformator_1429493020438", inField_020438, fun_020438);
		//  end pipe Each
//      begin pipe PipeSplitter 'Splitter_1429506111058'
    PipeSplitter Splitter_1429506111058 = new PipeSplitter(Transformator_1429493020438, arrFldGrp.length, "SPL_duplicate");
    Splitter_1429506111058.setLabel("SPL_duplicate");
//      end pipe PipeSplitter
          for(int i=0;i<v_arrTrans.length;i++) {
              Fields outField_094213 = new Fields(arrFldGrp[i]);
              // All type codes from the profile are parsed as bytes; a non-numeric code throws
              // NumberFormatException, and main then exits with code 1.
              byte[] inputFieldType_094213 = new byte[arrTypes.length];
              for(int k=0;k<arrTypes.length;k++) {
                  inputFieldType_094213[k] = Byte.parseByte(arrTypes[k]);
              }
              byte currentType = v_mapFieldType.get(arrFldGrp[i]).byteValue();
              byte[] outputFieldtype_094213 = {currentType};
          v_arrTrans[i] = new Transformation247(outField_094213,inputFieldType_094213,outputFieldtype_094213, "Field-kota");
          v_arrTrans[i].setLabel("TRA_Field-"+i);
          // Applies NVL with the argument "NULL" to the column at this field's index in the split
          // row and writes it to output position 0.
          v_arrTrans[i].addTransformation(new NVL(new HGridLabel("NVL(NULL)")), new int[]{v_indexGrp[i]}, new int[]{0}, "NULL");
              Fields inField_094213 = getField_OF_regex_fields();
          // The branch reads tail i of the splitter with the full field set and keeps only the
          // single profiled field.
          v_pipes[i] = new Each(Splitter_1429506111058.getTails()[i], inField_094213, v_arrTrans[i]);
          // begin func 'func-kota'
    Fields param_481039_1 = new Fields("FIELD_NAME","VALUE");
    FuncAddFieldName fun_481039  = new FuncAddFieldName(param_481039_1);
    fun_481039.setLabel("FUN_func-kota");
              Fields fld_argSelector_4 = new Fields(arrFldGrp[i]);
            // FuncAddFieldName is applied to this branch's field with the declared outputs
            // FIELD_NAME and VALUE, so every branch ends with the same two columns.
            v_arrFungsi[i] = new Each(v_pipes[i],fld_argSelector_4, fun_481039);
                 }
          Pipe[] Merge_1429530186098_pipes = Pipe.pipes(v_arrFungsi);
          // Merge needs every branch to carry the same fields, which holds because each branch
          // ends in FIELD_NAME and VALUE.
          Pipe Merge_1429530186098 = new Merge(Merge_1429530186098_pipes);
          TraceUtil.setTrace(Merge_1429530186098, "MRG_Merge_1");
          Fields outField_318878 = getField_outField_318878();
          int[] groupField_318878 = getIntArry_groupField_318878();
          int[] combineField_318878 = getIntArry_combineField_318878();
          int[] combineType_318878 = getIntArry_combineType_318878();
          byte[] combinerOutputtype_318878 = getByteArry_combinerOutputtype_318878();
          int[] combinerInput2Output_318878 = getIntArry_combinerInput2Output_318878();
          // Groups on columns 0 and 1 (FIELD_NAME, VALUE) and emits FIELD_NAME, VALUE, COUNT, the
          // same layout the GroupBy and aggregator below expect.
          Combiner247 fun_318878 = new Combiner247(outField_318878,groupField_318878,combineField_318878,combineType_318878,combinerOutputtype_318878,combinerInput2Output_318878,5000, "-", "FIELD_NAME,VALUE");
          fun_318878.setArrayLabel(new String[] {"Count"});
          fun_318878.setInType(getByteArry_inputFieldType_318878());
          fun_318878.setLabel("COM_Combiner_1");
		//  begin pipe Each 'Combiner_1433414318878'
		   Fields inField_318878 = getField_inField_318878();
		    Pipe Combiner_1433414318878 = new Each(Merge_1429530186098, inField_318878, fun_318878);
		//  end pipe Each
 // begin pipe GroupBy 'GroupBy_1433414353036'
    Fields fld_groupField_5 = new Fields("FIELD_NAME","VALUE");
    // Brings together all rows with the same field name and value from every branch and map task.
    Pipe GroupBy_1433414353036 = new GroupBy(Combiner_1433414318878, fld_groupField_5);
    TraceUtil.setTrace(GroupBy_1433414353036, "GRO_GroupBy_2");
 // end pipe GroupBy
         Fields outField_363357 = new Fields("FIELD_NAME","VALUE","COUNT");
         Fields aggField_363357 = new Fields("COUNT");
         byte[] inputFieldType_363357 = {0,0,0};
         byte[] outputFieldtype_363357 = {0,0,4};
         Aggregator247 agg_363357 = new Aggregator247(aggField_363357,inputFieldType_363357,outputFieldtype_363357);
         agg_363357.setLabel("AGG_Aggregator_2");
          agg_363357.setOutputFields(outField_363357);
          // Sums the COUNT column within each FIELD_NAME, VALUE group, giving one total row per
          // distinct value of each profiled field.
          agg_363357.addAggregator(new Sum(), 2, 0, 2, 4, "Sum");
          //  begin pipe Every
          Fields inField_363357 = new Fields("FIELD_NAME","VALUE","COUNT");
           Pipe Aggregator_1433414363357 = new Every(GroupBy_1433414353036, inField_363357, agg_363357, outField_363357);
        //  end pipe Every
         Fields outField_219707 = getField_outField_219707();
         byte[] inputFieldType_219707 = getByteArry_inputFieldType_219707();
         byte[] outputFieldtype_219707 = getByteArry_outputFieldtype_219707();
         Transformation247 fun_219707 = new Transformation247(outField_219707,inputFieldType_219707,outputFieldtype_219707, "Transformator_5");
         fun_219707.setLabel("TRA_Transformator_5");
        
        	// Joins the three aggregated columns into one RESULT column using the profile joiner.
        	addTransform_fun_219707(fun_219707);
		//  end func Transformation247
		//  begin pipe Each 'Transformator_1433412219707'
		   Fields inField_219707 = getField_inField_219707();
		    Pipe Transformator_1433412219707 = new Each(Aggregator_1433414363357, inField_219707, fun_219707);
		//  end pipe Each
        //  begin data source 'source_1'
   TextLine scheme_1429493016481 = new TextLine();
   // The conf file may override the profile's input path under this key; otherwise the profile
   // path is used.
   String input_Hfs_source_1429493016481 = props.getProperty("input_Hfs_source_1429493016481",v_inputPath);
    Tap Hfs_source_1429493016481 = new Hfs(scheme_1429493016481, input_Hfs_source_1429493016481);
   TraceUtil.setTrace(Hfs_source_1429493016481, "Hfs_source_1");
        //  end data source
        //  begin data sink 'output'
  	   String output_Hfs_sink_1429496554470 = props.getProperty("output_Hfs_sink_1429496554470",v_outputPath);
   TextLine247 scheme_1429496554470 = new TextLine247();
   // The sink writes through the partitioned multiple-output format, and SinkMode.REPLACE deletes
   // any existing output at the path before writing.
   scheme_1429496554470.setMyOutputFormat(HGridPartitionMultipleTextOutput.class);
     Tap Hfs_sink_1429496554470 = new Hfs(scheme_1429496554470, output_Hfs_sink_1429496554470, SinkMode.REPLACE);
    TraceUtil.setTrace(Hfs_sink_1429496554470, "output");
    // Records the sink path actually used, including any override from the conf file.
    outputPath[0] = output_Hfs_sink_1429496554470;
        //  end data sink
        //  begin flow 'HGrid247-AdvanceStat_R1'
   FlowDef flowDef = new FlowDef();
   flowDef.setName("HGrid247-AdvanceStat_R1");
           
   // The source tap binds to the head pipe that reads "line", and the sink tap to the joiner pipe
   // at the end of the assembly.
   flowDef.addSource(Transformator_1429493020438, Hfs_source_1429493016481);
   flowDef.addTailSink(Transformator_1433412219707, Hfs_sink_1429496554470);
  Flow flow  =connector.connect(flowDef);
        //  end flow
        //  begin complete cascade
        Cascade cascade = connectorCas.connect(flow);

        // Blocks until the cascade finishes; a failed flow surfaces as an exception to main.
        cascade.complete();
        //  end complete cascade
        long endTime = System.currentTimeMillis();
        // Integer division truncates, so 2500 ms is reported as 2 seconds.
        elapsedTime = (endTime - beginTime)/1000;
        System.out.println("Elapsed time = " + elapsedTime + " seconds");
        System.out.println("OK");
        return 0;

    }
        public void setArgs(String[] args) {
            this.myArgs = args;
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
        String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cal.getTime());
    }
    /**
     * Same instant as getTimeNow, with underscores instead of separators so the text can be used
     * in file names.
     */
    public String timeNow2String() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        String DATE_FORMAT = "yyyy_MM_dd_HH_mm_ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cal.getTime());
    }
	
    private void initConfig(){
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
            // Example: reducerNumber "8" gives two entries, which run splits into
            // mapreduce.job.user.classpath.first=true and mapred.reduce.tasks=8.
            if(reducerNumber.equals("")) {
                jobConfiguration = "mapreduce.job.user.classpath.first,true";
            }
            else {
               jobConfiguration = "mapreduce.job.user.classpath.first,true;mapred.reduce.tasks,"+reducerNumber;
            }

    }
    /**
     * If the file is missing or cannot be read, the exception is swallowed and every setting keeps
     * the value set by initConfig.
     */
    private void readConfig(String propsFilePath) {
        try {
                try (FileInputStream propsFile = new FileInputStream(propsFilePath)) {
                    props.load(propsFile);
                }
                displayGraph = props.getProperty("displayGraph",displayGraph);
                action2InputDir = props.getProperty("action2InputDir",action2InputDir);
                jobtrackerURL = props.getProperty("jobtrackerURL",jobtrackerURL);
                // Changing reducerNumber here does not change jobConfiguration, which initConfig
                // already built; a reducer count from this file only takes effect through the
                // jobConfiguration key.
                reducerNumber = props.getProperty("reducerNumber",reducerNumber);
                mapNumber = props.getProperty("mapNumber",mapNumber);
                compressOutput = props.getProperty("compressOutput",compressOutput);
                compresstype = props.getProperty("compresstype",compresstype);
                logpath = props.getProperty("logpath",logpath);
                speculative = props.getProperty("speculativeExecution",speculative);
                ignoreInvalidPath = props.getProperty("ingoreUnexistsPath",ignoreInvalidPath);
                combinedInput = props.getProperty("combinedInput",combinedInput);
                maxSplitSize = props.getProperty("maxSplitSize", maxSplitSize);
                fileNdelimiter = props.getProperty("fileNdelimiter",fileNdelimiter);
                reuseJVM = props.getProperty("reuseJVM",reuseJVM);
                // Replaces the whole job configuration string, including the reducer entry that
                // initConfig may have added.
                jobConfiguration = props.getProperty("jobConfiguration",jobConfiguration);
        } catch(Exception e) {
         
        }
    }
  public  Fields getField_OF_regex_fields(){
        // The order of names in the profile field list sets the column order of the split row,
        // which v_indexGrp positions refer to.
        return new Fields(v_Fields.split(","));
    }
    /**
     * Returns true only if every "#"-separated path, trimmed, exists; the first missing path is
     * printed and ends the check with false.
     */
    public boolean checkReference(String refFile){
        boolean hasil = false;
        FileSystem fileSystem = null;
        Configuration conf = new Configuration();
        FSDataInputStream buff = null;
        try{
                fileSystem= FileSystem.get(conf);
                String[] refFiles = refFile.split("#");
                for(int i=0;i<refFiles.length;i++){
                    Path path = new Path(refFiles[i].trim());
                    if(!fileSystem.exists(path)) {
                        System.out.println(path+" does not exist");
                        return hasil;
                    }
                    // Each regular file is opened in turn, closing the previous stream first, so
                    // at most one stream is open.
                    if(fileSystem.isFile(path)){
                        if(buff!=null) buff.close();
                        buff = fileSystem.open(path);
                    }
                }
                hasil = true;
        }
        catch(IOException ex){
            // An IOException is printed and the method returns false.
            System.out.println(ex.getMessage());

        }
        finally{
            // Closes the last open stream and the file system whatever the outcome, and ignores
            // errors while closing.
            try{
                if(buff!=null) buff.close();
                fileSystem.close();
            }
            catch(Exception ex){
                
            }
        }
        return hasil;
    }
  /**
   * Scans arguments from index 3 onward and returns the last one that has no "=" and does not
   * start with "-D"; for example {a, b, c, -Dx=1, job7} gives "job7", and fewer than four
   * arguments give "-".
   */
  public String getExternalID(String[] args) {
     String h = "-";
     if(args.length>3) {
         for(int i=3;i<args.length;i++) {
             if((!args[i].contains("=")) && (!args[i].startsWith("-D"))) {
                 h = args[i];
             }
         }
     }
     return h;
     
  }
  /**
   * Returns the i-th comma-separated date format, or an empty string when i is past the end; i
   * must not be negative.
   */
  public String getDateFormat(int i) {
	  String hasil = "";
	  String[] arr = v_dateFormat.split(",");
	  if(i< arr.length) {
		  return arr[i]; 
	  }
	  return hasil ; 
  }
  /**
   * Returns the i-th comma-separated type code from the profile, or an empty string when i is past
   * the end.
   */
  public String getType(int i) {
	  String hasil = "";
	  String[] arr = v_Types.split(",");
	  if(i< arr.length) {
		  return arr[i]; 
	  }
	  return hasil ; 
  }
	/**
	 * Fixed field layouts and codes used when run builds the combiner and the final joining step.
	 */
	public Fields getField_outField_318878(){return new Fields("FIELD_NAME","VALUE","COUNT");}
	public Fields getField_inField_020438(){return new Fields("line");}
	public Fields getField_outField_219707(){return new Fields("RESULT");}
	public Fields getField_inField_219707(){return new Fields("FIELD_NAME","VALUE","COUNT");}
	public byte[] getByteArry_inputFieldType_020438(){return new byte[]{0};}
	public byte[] getByteArry_inputFieldType_318878(){return new byte[]{0,0};}
	public byte[] getByteArry_combinerOutputtype_318878(){return new byte[]{0,0,4};}
	public byte[] getByteArry_inputFieldType_094213(){return new byte[]{0,0,0,0,0,0};}
	public byte[] getByteArry_outputFieldtype_020438(){return new byte[]{0,0,0,0,0,0};}
	public byte[] getByteArry_outputFieldtype_094213(){return new byte[]{0};}
	public byte[] getByteArry_outputFieldtype_219707(){return new byte[]{0};}
	public byte[] getByteArry_inputFieldType_219707(){return new byte[]{0,0,4};}
	/**
	 * The combiner settings read by run: combine field 1 with type 3, grouping on fields 0 and 1,
	 * and input columns 0 to 2 mapped to output columns 0 to 2.
	 */
	public int[] getIntArry_combineField_318878(){return new int[]{1};}
	public int[] getIntArry_combinerInput2Output_318878(){return new int[]{0,1,2};}
	public int[] getIntArry_combineType_318878(){return new int[]{3};}
	public int[] getIntArry_groupField_318878(){return new int[]{0,1};}
	public Fields getField_inField_318878(){return new Fields("FIELD_NAME","VALUE");}
	public void addTransform_fun_219707(Transformation247 fun_219707){
	// Joins input columns 0, 1 and 2 with v_joiner into output column 0, so the joiner must be set
	// before the assembly is built.
	fun_219707.addTransformation(new FieldJoiner(new HGridLabel("FieldJoiner(|)")), new int[]{0,1,2}, new int[]{0}, v_joiner);
	}
}
