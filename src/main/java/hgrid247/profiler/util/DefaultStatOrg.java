/*
 * Builds and runs a Cascading flow on Hadoop that profiles a text input: each line is split into
 * six named fields, and the stream is then copied into one branch per group field (KOTA, SALES,
 * ITEM). Each branch takes its field through NVL, a Combiner247, a GroupBy and a Sum over
 * TOTAL_REC, then through FuncDefStat, and writes to its own Hfs sink. run() fixes the field
 * lists, checks the group fields, loads the .conf file and builds the job properties. It then
 * fills parallel per-branch arrays, ties the source and all sinks into one FlowDef and runs it to
 * completion through a Cascade.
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
import java.util.Properties;
import java.util.TimeZone;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;

public class DefaultStatOrg extends Configured implements Tool {

    private boolean keepRunning = false;
    private String[] myArgs;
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

    private String reducerNumber = "0";
    private String mapNumber = "0";
    private String compressOutput = "N";
    private String combinedInput = "N";
    private String maxSplitSize = "128";
    private String fileNdelimiter = "No"+Character.toString ((char) 210)+"|";
    private String reuseJVM = "N";
    private String jobConfiguration = "";
    private String compresstype = "";
    private String jobtrackerURL = "localhost:50030";
    private String externalID = "";
    private String logpath = "";
    private String speculative = "";
    private String ignoreInvalidPath = "No";
    /**
     * Holds the raw .conf contents loaded by readConfig; run() reads it again later for the source
     * and sink path overrides, so a missing file leaves those paths at their defaults.
     */
    Properties props = new Properties();

    String v_Fields = "";
    String v_Types = "";
    String v_Group = "";
    String v_delimiter = "|";
    /**
     * These arrays run in parallel, each sized to the number of group fields, so index i always
     * refers to the branch for the i-th name in v_Group.
     */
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
    int[] v_indexGrp;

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
        System.out.println("Copyright 2012 Example Corp. All Rights Reserved.");
        System.out.println("----------------------------------------------------------------------------------------------------");
        System.out.println("");
        System.out.println("Using HGrid247 Library Version : 2.3.1 (last modified : 2015-06-03)");
        
        System.out.println("");

        try {
            // ToolRunner parses generic Hadoop options such as -D into the Configuration before
            // run() receives the remaining arguments, and run()'s return value becomes the exit
            // status.
            int res = ToolRunner.run(new Configuration(), new DefaultStatOrg(), args);
            System.exit(res);
        } catch (Exception e) {
            // Prints the expected parameters only for an array index error; any exception is printed
            // and ends the process with status 1.
            if (e instanceof ArrayIndexOutOfBoundsException) {
                System.out.println("Needed parameter(s) : <Hfs_source_1> <sink-kota> <sink-sales> ");
                e.printStackTrace();
            } else {
                e.printStackTrace();
            }
            System.exit(1);
        }


    }
    
     /**
      * Field names, types, the group list and both paths are fixed here, so the caller's arguments
      * only reach myArgs and no shown code reads them back during the build.
      */
     public int run(String[] args) throws Exception {
     
            v_Fields = "TANGGAL,KOTA,SALES,ITEM,UNIT,HARGA_UNIT";
         v_Types = "0,0,0,0,0,0";
         v_Group = "KOTA,SALES,ITEM";
         v_inputPath = "order";
         v_outputPath = "profiler";

         // Both lists are comma-separated; the group count sets the size of every per-branch array
         // and the number of sinks.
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
         
         // Each group field must be present in v_Fields; its index is kept in v_indexGrp for the
         // NVL step below, and a missing name ends the process with status 1 before any
         // configuration is read.
         for (int i = 0; i < arrFldGrp.length; i++) {
         String fld = arrFldGrp[i];
         int idx = Helper.indexInFields(fld, v_Fields);
         v_indexGrp[i] = idx;
         
             if (idx < 0) {
                 System.out.println("Field name " + fld + " is not in " + v_Fields);
                 System.exit(1);
             }
            }

        myArgs = args;
        // The timer starts after field validation, so the elapsed time covers config loading, flow
        // planning and execution.
        long beginTime = System.currentTimeMillis();
        initConfig();
        // The config file name is the fully qualified class name plus ".conf", resolved against
        // the working directory; readConfig swallows all errors, so without the file the
        // initConfig defaults apply.
        readConfig(DefaultStatOrg.class.getName() + ".conf");

        Properties properties = new Properties();
        // jobConfiguration is a list of key,value pairs joined by semicolons, e.g. "a,1;b,2" sets
        // two properties; an entry with no comma is skipped and any text after a second comma is
        // dropped.
        String[] arrConfig = jobConfiguration.split(";");
        for (int i = 0; i < arrConfig.length; i++) {
            String[] myConfig = arrConfig[i].split(",");
            if (myConfig.length > 1) {
                properties.setProperty(myConfig[0], myConfig[1]);
            }
        }

        long v_splitSize = 128;
        // A non-numeric maxSplitSize is ignored and 128 is kept.
        try {
            v_splitSize = Long.parseLong(maxSplitSize);
        } catch (Exception e) {
        }

        // The split size is given in megabytes and stored in bytes, e.g. 128 becomes 128 * 1024 *
        // 1024 = 134217728.
        properties.setProperty("combined.max.split.size", "" + (v_splitSize * 1024L * 1024L));

        // Records this class as the one Cascading uses to locate the application jar when the job
        // is submitted to the cluster.
        AppProps.setApplicationJarClass(properties, DefaultStatOrg.class);    
      
        HadoopFlowConnector connector = new HadoopFlowConnector(properties);       
    
         // The regex step takes the single "line" column (type 0) and produces all six fields,
         // with output types taken from v_Types.
         Fields outField_020438 = getField_OF_regex_fields();
         byte[] inputFieldType_020438 = new byte[]{0 };
         byte[] outputFieldtype_020438 = Helper.getByteArry(v_Types);
         

         Transformation247 fun_020438 = new Transformation247(outField_020438, inputFieldType_020438, outputFieldtype_020438, "Regex Field");
         fun_020438.setLabel("TRA_Regex Field");
         // RegexSplitter reads input column 0, writes the columns given by Helper.getOutRegex, and
         // receives the delimiter followed by ",true" as its parameter string.
         fun_020438.addTransformation(new RegexSplitter(new HGridLabel("RegexSplitter(|)")), new int[]{0}, Helper.getOutRegex(v_Fields),v_delimiter +",true");
        
         Fields inField_020438 = new Fields("line");
         // The source's TextLine scheme supplies offset and line; selecting "line" means only the
         // text reaches the splitter.
         Pipe Transformator_1429493020438 = new Each("Transformator_1429493020438", inField_020438, fun_020438);
         
         // One tail is made per group field, and getTails()[i] below becomes the head of branch i,
         // so the tail count has to match arrFldGrp.length.
         PipeSplitter Splitter_1429506111058 = new PipeSplitter(Transformator_1429493020438, arrFldGrp.length, "SPL_duplicate");
         Splitter_1429506111058.setLabel("SPL_duplicate");
         
    
         for(int i=0;i<v_arrTrans.length;i++){
               
         
                 Fields outField_094213 = new Fields(arrFldGrp[i]);        
                 // Builds one input type per declared field so the transformation's input types
                 // line up with the six-field tuple it receives.
                 byte[] inputFieldType_094213 = new byte[arrTypes.length];
                 for (int k = 0;k < arrTypes.length; k++) {
                     if (arrTypes[k].equals("0"))
                         inputFieldType_094213[k] = 0;
                     else
                         inputFieldType_094213[k] = 0;
                 }
                 byte[] outputFieldtype_094213 = new byte[]{0};
                 v_arrTrans[i] = new Transformation247(outField_094213, inputFieldType_094213, outputFieldtype_094213, "Field-kota");
                 v_arrTrans[i].setLabel("TRA_Field-" + i);
                 // NVL reads the column at the index stored by the validation loop and writes
                 // output column 0, the single field named after the group field, with "NULL"
                 // passed as its parameter.
                 v_arrTrans[i].addTransformation(new NVL(new HGridLabel("NVL(NULL)")), new int[]{v_indexGrp[i]}, new int[]{0}, "NULL");                 

                 Fields inField_094213 = getField_OF_regex_fields();
                 // The argument selector is the full six-field list, so the stored index counts
                 // positions in v_Fields order.
                 v_pipes[i] = new Each(Splitter_1429506111058.getTails()[i], inField_094213, v_arrTrans[i]);
        
         
                 Fields outField_145979 = new Fields(arrFldGrp[i], "TOTAL_REC");
                 int[] groupField_145979 = {0 };
                 int[] combineField_145979 = {0 };
                 int[] combineType_145979 = {3};
         
                 byte[] combinerOutputtype_145979 = {0,4};
                 int[] combinerInput2Output_145979 = {0,1};
         
                 // The combiner groups and combines on column 0 with combine type 3 and emits
                 // (field, TOTAL_REC) typed {0, 4}, giving the layout that the GroupBy and Sum
                 // below expect.
                 v_arrComb[i] = new Combiner247(outField_145979, groupField_145979, combineField_145979, combineType_145979, combinerOutputtype_145979, combinerInput2Output_145979, 5000,"-","KOTA");
                 v_arrComb[i].setArrayLabel(new String[]{"Count"});
                 v_arrComb[i].setInType(new byte[]{0});
                 v_arrComb[i].setLabel("COM_combiner-" + arrFldGrp[i]);
                 

                 Fields inField_145979 = new Fields(arrFldGrp[i]);
                 v_arrPipeComb[i] = new Each(v_pipes[i], inField_145979, v_arrComb[i]);
         
                 Fields fld_groupField_55 = new Fields(arrFldGrp[i]);
                 // Grouping on the field value brings together every combiner row for one value,
                 // so the Sum sees all partial TOTAL_REC values for it.
                 v_arrGroup[i] = new GroupBy(v_arrPipeComb[i], fld_groupField_55);
                 TraceUtil.setTrace(v_arrGroup[i], "GRO_group " + arrFldGrp[i]);
    
                 Fields outField_231413 = new Fields(arrFldGrp[i], "TOTAL_REC");
                 Fields aggField_231413 = new Fields("TOTAL_REC");
                 byte[] inputFieldType_231413 = {0, 4};
                 byte[] outputFieldtype_231413 = {0, 4};
                 Aggregator247 agg_231413 = new Aggregator247(aggField_231413, inputFieldType_231413, outputFieldtype_231413);
                 agg_231413.setLabel("AGG_agg-" + arrFldGrp[i]);
                 agg_231413.setOutputFields(outField_231413);
                 // Column index 1 with type 4 is given for both input and output, matching
                 // TOTAL_REC's second position and type in the fields declared above.
                 agg_231413.addAggregator(new Sum(), 1, 4, 1, 4,"Sum");
    
                 Fields inField_231413 = new Fields(arrFldGrp[i], "TOTAL_REC");
                 v_arrEvery[i] = new Every(v_arrGroup[i], inField_231413, agg_231413, outField_231413);
         
                 // FuncDefStat is declared to output FIELD_NAME, REMARK and VALUE, and it receives
                 // the grouped (field, TOTAL_REC) pair as its argument.
                 Fields param_481039_1 = new Fields("FIELD_NAME", "REMARK","VALUE");
                 FuncDefStat fun_481039 = new FuncDefStat(param_481039_1);
                 fun_481039.setLabel("FUN_func-" + arrFldGrp[i]);
    
                 Fields fld_argSelector_56 = new Fields(arrFldGrp[i], "TOTAL_REC");
                 v_arrFungsi[i] = new Each(v_arrEvery[i], fld_argSelector_56, fun_481039);
                                   
                 // The sink path is v_outputPath plus the field name, e.g. profiler/KOTA; a value
                 // set in the .conf file under this key replaces v_outputPath.
                 String output_Hfs_sink_1429496554470 = props.getProperty("output_Hfs_sink_1429496554470", v_outputPath) + "/"+ arrFldGrp[i];
                 TextLine247 textLine_1429496554470 = new TextLine247();
                 textLine_1429496554470.setMyOutputFormat(HGridPartitionMultipleTextOutput.class);
                 // SinkMode.REPLACE makes Cascading delete existing output at the sink path before
                 // writing, so rerunning the job overwrites the profile directories.
                 v_arrTap[i] = new Hfs(textLine_1429496554470, output_Hfs_sink_1429496554470, SinkMode.REPLACE);
                 TraceUtil.setTrace(v_arrTap[i], "sink-" + arrFldGrp[i]);
         
         }
         
         TextLine textLine_1429493016481 = new TextLine();
         // The source path defaults to "order" and can be replaced by this key in the .conf file.
         String input_Hfs_source_1429493016481 = props.getProperty("input_Hfs_source_1429493016481", v_inputPath);
         Tap Hfs_source_1429493016481 = new Hfs(textLine_1429493016481, input_Hfs_source_1429493016481);
         TraceUtil.setTrace(Hfs_source_1429493016481, "Hfs_source_1");
  
         FlowDef flowDef = new FlowDef();
         flowDef.setName("HGrid247-DefaultStat");

         // The regex Each is the single head that every branch descends from, so binding the
         // source here feeds all sinks.
         flowDef.addSource(Transformator_1429493020438, Hfs_source_1429493016481);
         

         for(int i=0;i<v_arrTap.length;i++){
             // Each branch's FuncDefStat pipe is its tail and is paired with the tap at the same
             // index; both arrays were sized from arrFldGrp.length.
             flowDef.addTailSink(v_arrFungsi[i], v_arrTap[i]);
            }
        
         Flow flow = connector.connect(flowDef);
         Cascade cascade = new CascadeConnector().connect(flow);
            // complete() blocks until the flow finishes, so the timing below measures the whole
            // job.
            cascade.complete();
         
        long endTime = System.currentTimeMillis();
        // Integer division truncates, e.g. 2999 ms gives 2 seconds.
        elapsedTime = (endTime - beginTime) / 1000;

        System.out.println("Elapsed time = " + elapsedTime + " seconds");
        System.out.println("OK");
        return 0;

    }

    public void setArgs(String[] args) {

        // run() also assigns myArgs, so a value set here is overwritten once run() executes.
        myArgs = args;

    }

    public void setLogger(Logger2 logger) {
        log = logger;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTimeNow() {
        // Formats the current time in the JVM's default zone with the pattern yyyy-MM-dd HH:mm:ss.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cal.getTime());
    }

    public String timeNow2String() {
        // Same as getTimeNow, but with underscores between every part, so the result has no spaces
        // or colons.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        String DATE_FORMAT = "yyyy_MM_dd_HH_mm_ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cal.getTime());
    }

    /**
     * Sets the baseline values that readConfig keeps for any key missing from the file;
     * fileNdelimiter becomes "No,|" here, replacing its field initializer.
     */
    private void initConfig() {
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

    private void readConfig(String propsFilePath) {

        try {

            // try-with-resources closes the stream even if load fails, and any exception,
            // including a missing file, is caught below so the defaults stay in place.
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
            // Two entries are read under keys that differ from their field names:
            // speculativeExecution for speculative and ingoreUnexistsPath for ignoreInvalidPath.
            speculative = props.getProperty("speculativeExecution", speculative);
            ignoreInvalidPath = props.getProperty("ingoreUnexistsPath", ignoreInvalidPath);
            combinedInput = props.getProperty("combinedInput", combinedInput);
            maxSplitSize = props.getProperty("maxSplitSize", maxSplitSize);
            fileNdelimiter = props.getProperty("fileNdelimiter", fileNdelimiter);
            reuseJVM = props.getProperty("reuseJVM", reuseJVM);
            jobConfiguration = props.getProperty("jobConfiguration", jobConfiguration);

        } catch (Exception e) {
        }

    }
    
    /**
     * A new Fields is built on each call; it serves as both the regex output and the per-branch
     * argument selector, so both follow v_Fields.
     */
    public Fields getField_OF_regex_fields() {

         return new Fields(v_Fields.split(","));

     }
     
     

    /**
     * Takes paths separated by '#' and trims each one; returns false at the first path that does
     * not exist, and true only if every path exists and no IOException occurs.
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
                } else {
                    // Existing files are also opened, closing any previously opened stream first;
                    // directories only need to exist.
                    if (fileSystem.isFile(path)) {
                        if (buff != null) buff.close();
                        buff = fileSystem.open(path);
                    }
                }

            }

            hasil = true;

        } catch (IOException ex) {
            // An IOException prints its message and leaves hasil false, so the method returns
            // false.
            System.out.println(ex.getMessage());
        } finally {
            // Cleanup errors are ignored so they cannot change the result already decided above.
            try {
                if (buff != null) buff.close();
                fileSystem.close();
            } catch (Exception e) {
            }
        }

        return hasil;

    }

    /**
     * Scans arguments from index 3 onward, skips any that contain '=' or start with "-D", and
     * returns the last one left, or "-" if none is left; e.g. {a, b, c, x=1, job7, -Dk} gives
     * "job7".
     */
    public String getExternalID(String[] args) {

        String h = "-";
        if (args.length > 3) {
            for (int i = 3; i < args.length; i++) {
                if ((args[i].contains("=")) || (args[i].startsWith("-D"))) {
                    continue;
                } else {
                    h = args[i];
                }
            }
        }

        return h;
    }
    

}
