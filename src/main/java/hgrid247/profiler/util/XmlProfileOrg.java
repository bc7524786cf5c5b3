/*
 * Parses the profiler XML configuration from the Hadoop default file system and flattens it into
 * comma-joined strings and a field-name-to-type map, read back through getters. process reads the
 * inputFields, profileFields and hgridProfiler elements in that order, and each step writes
 * instance fields. The getters return the field defaults until process has run. Unlike XmlProfile,
 * it has no local-file fallback and no map of job settings.
 */
package hgrid247.profiler.util;

import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IOUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlProfileOrg {
	
	/**
	 * Comma-joined field names. Position k lines up with position k in fieldstype, nullConstraint,
	 * uniqueConstraint and dateFormat.
	 */
	String fields="";
	String fieldstype="";
	String nullConstraint="";
	String dateFormat ="";
	String fieldsProfile="";
	String fileName="";
	String inputPath="";
	String outputPath="";
	/**
	 * Stays null until process reads inputDelimiter.
	 */
	String delimiter;
	String uniqueConstraint="";
	String joiner=null;
	/**
	 * Kept as text, "10" unless a topCount element overrides it.
	 */
	String topCount = "10";
	
	
	
	

	public String getTopCount() {
		return topCount;
	}

	

	public void setTopCount(String topCount) {
		this.topCount = topCount;
	}

	public String getJoiner() {
		return joiner;
	}

	public void setJoiner(String joiner) {
		this.joiner = joiner;
	}

	

	/**
	 * Field name to the integer form of getType's code. A repeated name keeps its last type.
	 */
	HashMap<String,Integer> mapFieldType = new HashMap<String,Integer>();

	public HashMap<String, Integer> getMapFieldType() {
		return mapFieldType;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getInputPath() {
		return inputPath;
	}

	public void setInputPath(String inputPath) {
		this.inputPath = inputPath;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	
	public XmlProfileOrg(String fn)
	{
		fileName=fn;
	}
	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public String getNullConstraint() {
		return nullConstraint;
	}

	public void setNullConstraint(String nullConstraint) {
		this.nullConstraint = nullConstraint;
	}

	public String getFieldsProfile() {
		return fieldsProfile;
	}

	public void setFieldsProfile(String fieldsProfile) {
		this.fieldsProfile = fieldsProfile;
	}

	public String getFieldstype() {
		return fieldstype;
	}

	public void setFieldstype(String fieldstype) {
		this.fieldstype = fieldstype;
	}

	public String getUniqueConstraint() {
		return uniqueConstraint;
	}

	public void setUniqueConstraint(String uniqueConstraint) {
		this.uniqueConstraint = uniqueConstraint;
	}
	/**
	 * The path is resolved on the file system named by the Hadoop resources on the classpath. A
	 * path that cannot be opened throws, so the method returns false. Values stored before any
	 * failure stay set, and the stream is closed in finally.
	 */
	public boolean process()
	{
		FSDataInputStream fsis=null;
		Configuration conf = new Configuration();
		
		boolean hasil =true;
		try {
			FileSystem fileSystem= FileSystem.get(conf);
			Path path = new Path(fileName);
			fsis = fileSystem.open(path);
			if (fileSystem.exists(path)){



				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				// Turning off external entities keeps the parser from reading outside files named
				// by entity references.
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				org.w3c.dom.Document doc=dBuilder.parse(fsis);
				// Merges adjacent text nodes so the later item(0) reads see an element's whole
				// text.
				doc.getDocumentElement().normalize();
				NodeList IFList =doc.getElementsByTagName("inputFields");
				if (IFList.getLength()>0) {

					for (int i = 0; i < IFList.getLength(); i++) {
						Node node1 = IFList.item(i);
						Element element1 = (Element) node1;
						NodeList fieldList = element1.getElementsByTagName("field");
						for (int j = 0; j < fieldList.getLength(); j++) {
							Element value = (Element) fieldList.item(j);
							String fieldName= value.getAttribute("name");
							String fieldtype= value.getAttribute("type");
							String isnull = value.getAttribute("null");
							String isunique= value.getAttribute("unique");
							String dateformat= value.getAttribute("dateformat");
							// getType only returns digits, so parseInt cannot throw here. A
							// missing type attribute reads as "" and maps to 0.
							mapFieldType.put(fieldName, Integer.parseInt(getType(fieldtype)));
							// j restarts at 0 per inputFields element, so a later one replaces the
							// joined strings. Example: a (Integer) and b (Long) give fields "a,b"
							// and fieldstype "3,4".
							if (j==0)
							{
								fields=fieldName;
								fieldstype=getType(fieldtype);
								nullConstraint=isnull;
								uniqueConstraint=isunique;
								dateFormat=dateformat.replace("\n","");
							}
							else
							{
								fields=fields+"," +fieldName;
								fieldstype=fieldstype+"," +getType(fieldtype);
								nullConstraint=nullConstraint+"," +isnull;
								uniqueConstraint=uniqueConstraint+"," +isunique;
								dateFormat=dateFormat+"," +dateformat.replace("\n","");

							}

						}

					}
				}
				// Profile field names are joined the same way, in document order.
				NodeList PFList =doc.getElementsByTagName("profileFields");
				if (PFList.getLength()>0) {
					for (int i = 0; i < PFList.getLength(); i++) {
						Node node1 = PFList.item(i);
						Element element1 = (Element) node1;
						NodeList fieldList = element1.getElementsByTagName("field");
						for (int j = 0; j < fieldList.getLength(); j++) {
							Element value = (Element) fieldList.item(j);
							String fieldName= value.getAttribute("name");

							if (j==0)
							{
								fieldsProfile=fieldName;
							}
							else
							{
								fieldsProfile=fieldsProfile+"," +fieldName;


							}

						}
					}
				}

				// Every hgridProfiler element overwrites the same fields, so the last one wins.
				NodeList topList =doc.getElementsByTagName("hgridProfiler");
				if (topList.getLength()>0) {
					for (int i = 0; i < topList.getLength(); i++) {
						Node node1 = topList.item(i);
						Element element1 = (Element) node1;

						// inputDirectory, outputDirectory and inputDelimiter must exist and hold
						// text. Otherwise the dereference throws and process returns false.
						// A tab or space delimiter is kept untrimmed.
						NodeList idList = element1.getElementsByTagName("inputDirectory").item(0).getChildNodes();
						Node nValue = idList.item(0); 
						inputPath=nValue.getNodeValue().trim();

						NodeList odList = element1.getElementsByTagName("outputDirectory").item(0).getChildNodes();
						Node odValue = odList.item(0); 
						outputPath=odValue.getNodeValue().trim();

						NodeList delimList = element1.getElementsByTagName("inputDelimiter").item(0).getChildNodes();
						Node delimValue = delimList.item(0); 
						String  delim = delimValue.getNodeValue();
						if (delim.trim().length()>0) delim = delim.trim();
						delimiter=delim;

						//get joiner
						NodeList v_join = element1.getElementsByTagName("outputJoiner");
						// outputJoiner is optional, but if present it must contain text, or the
						// dereference throws.
						if (v_join!=null && v_join.item(0)!=null){
							NodeList joinList = element1.getElementsByTagName("outputJoiner").item(0).getChildNodes();
							Node joinValue = joinList.item(0); 
							joiner=joinValue.getNodeValue().trim();
						}
						//get Top
						NodeList v_top = element1.getElementsByTagName("topCount");
						// Stored as given, with no number check. When the element is absent the
						// previous value is kept.
						if (v_top!=null && v_top.item(0)!=null){
							NodeList topNList = element1.getElementsByTagName("topCount").item(0).getChildNodes();
							Node topNValue = topNList.item(0); 
							topCount=topNValue.getNodeValue().trim();
						}



					}
				}
			}
		}catch (Exception e) {
			// Only the false result reaches the caller, and the trace goes to standard error.
			e.printStackTrace();
			hasil=false;
		}finally {
			IOUtils.closeStream(fsis);
		}
		return hasil;
	}
	/**
	 * The name is compared ignoring case. Unknown or empty names give "0", and "number" and
	 * "Double" both give "6". A null name throws.
	 */
	public String getType(String tpname)
	{
		String hasil="0";
		if (tpname.equalsIgnoreCase("String")) hasil ="0";
		else if (tpname.equalsIgnoreCase("number")) hasil ="6";
		else if (tpname.equalsIgnoreCase("Date")) hasil ="7";
		else if (tpname.equalsIgnoreCase("Integer")) hasil ="3";
		else if (tpname.equalsIgnoreCase("Long")) hasil ="4";
		else if (tpname.equalsIgnoreCase("Double")) hasil ="6";
		else if (tpname.equalsIgnoreCase("Float")) hasil ="5";

		return hasil;
	}

	/**
	 * Parses a relative path on the default file system and ignores the result.
	 */
	public static void main(String[] args) {
		XmlProfileOrg xp = new XmlProfileOrg("xmlConfigHGridProfiler.xml");
		xp.process();
	}

}
