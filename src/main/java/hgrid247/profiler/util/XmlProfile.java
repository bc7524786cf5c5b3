/*
 * Loads a profiler XML configuration and flattens it into comma-joined strings, a field-type map
 * and a job-setting map, all read back through getters. process first tries the Hadoop default
 * file system, then a local file. It then walks the inputFields, profileFields, hgridProfiler and
 * mr-configurations elements in that order, and each step writes instance fields. Callers must run
 * process or processOrg before reading the getters, or they see the field defaults. processOrg
 * repeats the parse from the local file only and leaves mr-configurations unread.
 */
package hgrid247.profiler.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IOUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlProfile {
	
	/**
	 * Comma-joined field names in document order. Position k here matches position k in
	 * fieldstype, nullConstraint, uniqueConstraint and dateFormat.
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
	 * Stays null until a parse reads inputDelimiter.
	 */
	String delimiter;
	String uniqueConstraint="";
	/**
	 * Stays null unless the configuration has an outputJoiner element.
	 */
	String joiner=null;
	/**
	 * Kept as text. It holds "10" unless a topCount element overrides it.
	 */
	String topCount = "10";
	/**
	 * Setting name to value pairs taken from config elements. Only process fills it, and a
	 * repeated name keeps the last value.
	 */
	HashMap<String,String> mapConf = new HashMap<String,String>();
	
	public String getTopCount() {
		return topCount;
	}

	/**
	 * Returns the live map, so changes made by the caller are seen by this object.
	 */
	public HashMap<String, String> getMapConf() {
		return mapConf;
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
	 * Field name to the integer form of getType's code. A repeated field name keeps its last type.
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

	
	
	/**
	 * The same name is opened as a Hadoop path by getHDFSXmlFile and as a local path by
	 * getLocalXmlFile.
	 */
	public XmlProfile(String fn)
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
	 * new Configuration() picks up the Hadoop resources on the classpath, so the file system used
	 * is whichever default they name. Any failure, such as a missing file, is swallowed and gives
	 * null, which tells process to fall back. The caller owns and must close the returned stream.
	 */
	public InputStream getHDFSXmlFile()
	{
		InputStream inputStream=null;
		Configuration conf = new Configuration();
		try {
			
			FileSystem fileSystem= FileSystem.get(conf);
			Path path = new Path(fileName);
			inputStream = fileSystem.open(path);
		}
		catch(Exception e)
		{
			
		}
		return inputStream;
	}
	
	/**
	 * Gives null when the file cannot be opened. The caller owns and closes the returned stream.
	 */
	public InputStream getLocalXmlFile(){
		InputStream inputStream=null;
		File fXmlFile=null;
		try{
			fXmlFile = new File(fileName);
			inputStream= new FileInputStream(fXmlFile);
		}catch(Exception ex){
			
			
		}
		return inputStream;
	}
	/**
	 * Returns false when neither source opens, or when parsing or a required element lookup
	 * throws. Values stored before the failure stay set. The stream is closed in the finally block
	 * on every path.
	 */
	public boolean process()
	{
		boolean hasil =true;
		InputStream inputStream = null;
		try {
			// HDFS first, local file system as fallback
			inputStream=getHDFSXmlFile();
			if (inputStream==null){
				inputStream=getLocalXmlFile();
				if (inputStream!=null){
					System.out.println("Using Local File Profiler configuration :"+fileName);
				}
				
			}
			else
			{
				System.out.println("Using HDFS File Profiler configuration :"+fileName);
			}
			// Neither source could be opened, so nothing is parsed.
			if (inputStream==null){
				return false;
			}



			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Turning off external entities stops entity references from pulling in outside files
			// while parsing.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			org.w3c.dom.Document doc=dBuilder.parse(inputStream);
			// Normalizing merges adjacent text nodes. Without it, the later item(0) reads could
			// return only part of an element's text.
			doc.getDocumentElement().normalize();
			// getElementsByTagName matches at any depth in the document, not only direct children
			// of the root.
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
						// getType only returns digit strings, so parseInt cannot fail here. A
						// missing type attribute reads as "" and maps to 0.
						mapFieldType.put(fieldName, Integer.parseInt(getType(fieldtype)));
						// j restarts at 0 for each inputFields element, so a later inputFields
						// element replaces the joined strings while mapFieldType keeps growing.
						// Example: fields a (String) and b (Date) give fields "a,b" and fieldstype
						// "0,7".
						if (j==0)
						{
							fields=fieldName;
							fieldstype=getType(fieldtype);
							nullConstraint=isnull;
							uniqueConstraint=isunique;
							// Newline characters are removed from the pattern so that it joins
							// onto one line.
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
			// Profile field names are joined the same way. Fields x and y give "x,y".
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

			// Each hgridProfiler element overwrites the same fields, so the last one wins.
			NodeList topList =doc.getElementsByTagName("hgridProfiler");
			if (topList.getLength()>0) {
				for (int i = 0; i < topList.getLength(); i++) {
					Node node1 = topList.item(i);
					Element element1 = (Element) node1;

					// inputDirectory, outputDirectory and inputDelimiter are required and must
					// contain text. A missing element or empty text makes item(0) null, and the
					// dereference throws, so process returns false.
					NodeList idList = element1.getElementsByTagName("inputDirectory").item(0).getChildNodes();
					Node nValue = idList.item(0); 
					inputPath=nValue.getNodeValue().trim();

					NodeList odList = element1.getElementsByTagName("outputDirectory").item(0).getChildNodes();
					Node odValue = odList.item(0); 
					outputPath=odValue.getNodeValue().trim();

					NodeList delimList = element1.getElementsByTagName("inputDelimiter").item(0).getChildNodes();
					Node delimValue = delimList.item(0); 
					// Surrounding whitespace is trimmed, but a tab or space delimiter is kept.
					String  delim = delimValue.getNodeValue();
					// Example: " | " becomes "|", but "\t" trims to empty, so the tab is kept.
					if (delim.trim().length()>0) delim = delim.trim();
					delimiter=delim;

					//get joiner
					NodeList v_join = element1.getElementsByTagName("outputJoiner");
					// outputJoiner is optional. If present it must contain text, or joinValue is
					// null and the method fails.
					if (v_join!=null && v_join.item(0)!=null){
						NodeList joinList = element1.getElementsByTagName("outputJoiner").item(0).getChildNodes();
						Node joinValue = joinList.item(0); 
						joiner=joinValue.getNodeValue().trim();
					}
					//get Top
					NodeList v_top = element1.getElementsByTagName("topCount");
					// topCount is optional and stored as given, with no number check.
					if (v_top!=null && v_top.item(0)!=null){
						NodeList topNList = element1.getElementsByTagName("topCount").item(0).getChildNodes();
						Node topNValue = topNList.item(0); 
						topCount=topNValue.getNodeValue().trim();
					}



				}
			}
			
			// Settings come from the name and value attributes of each config element, at any
			// depth under mr-configurations.
			NodeList CSList =doc.getElementsByTagName("mr-configurations");
			if (CSList.getLength()>0)  {
				for (int i = 0; i < CSList.getLength(); i++) {
					Node node1 = CSList.item(i);
					Element element1 = (Element) node1;
					NodeList confList = element1.getElementsByTagName("config");
					for (int j = 0; j < confList.getLength(); j++) {
						Element value = (Element) confList.item(j);
						String c_name = value.getAttribute("name");
						String c_value = value.getAttribute("value");
						boolean hasNameAndValue =  (c_name!=null) & (c_value !=null);
						if (hasNameAndValue){
							mapConf.put(c_name, c_value);
						}
					}
				}
			}


		}catch (Exception e) {
			// The trace goes to standard error, and the caller only sees the false result.
			e.printStackTrace();
			hasil=false;
		}finally {
			IOUtils.closeStream(inputStream);
		}
		return hasil;
	}
	/**
	 * Reads only the local file, so a missing file throws from FileInputStream and the method
	 * returns false. It fills the same fields as process except mapConf.
	 */
	public boolean processOrg()
	{
		boolean hasil =true;
		File fXmlFile = null;
		InputStream inputStream = null;
		try {
			fXmlFile = new File(fileName);
			inputStream= new FileInputStream(fXmlFile);

			if (fXmlFile.exists()){



				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				org.w3c.dom.Document doc=dBuilder.parse(inputStream);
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
							mapFieldType.put(fieldName, Integer.parseInt(getType(fieldtype)));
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

				NodeList topList =doc.getElementsByTagName("hgridProfiler");
				if (topList.getLength()>0) {
					for (int i = 0; i < topList.getLength(); i++) {
						Node node1 = topList.item(i);
						Element element1 = (Element) node1;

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
						if (v_join!=null && v_join.item(0)!=null){
							NodeList joinList = element1.getElementsByTagName("outputJoiner").item(0).getChildNodes();
							Node joinValue = joinList.item(0); 
							joiner=joinValue.getNodeValue().trim();
						}
						//get Top
						NodeList v_top = element1.getElementsByTagName("topCount");
						if (v_top!=null && v_top.item(0)!=null){
							NodeList topNList = element1.getElementsByTagName("topCount").item(0).getChildNodes();
							Node topNValue = topNList.item(0); 
							topCount=topNValue.getNodeValue().trim();
						}



					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			hasil=false;
		}finally {
			IOUtils.closeStream(inputStream);
		}
		return hasil;
	}
	/**
	 * The name is compared ignoring case. Unknown or empty names fall through to "0". "number" and
	 * "Double" both give "6", and "INTEGER" gives "3". A null name throws.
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
	 * Parses a relative file name and ignores whether the parse succeeded.
	 */
	public static void main(String[] args) {
		XmlProfile xp = new XmlProfile("xmlConfigHGridProfiler.xml");
		xp.process();
	}

}
