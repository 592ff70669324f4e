package com.bo.RCPLibs.jni;

public class RCPXmlGenJni {
	
	static{
		// The system property rcp.xmlgen.lib overrides the default path. If loading fails, no
		// method of this class can be called.
		System.load(System.getProperty("rcp.xmlgen.lib", "C:\\Program Files\\SAP BusinessObjects\\SAP BusinessObjects Enterprise XI 4.0" +
				"\\win32_x86\\RCPXmlGen.dll"));
	}
	/* start the report structure generator*/
	public native long Initiate(String scmDir, String language, String options, String workDir);
	/* generate the report structure of a report file; 5 means it could not be generated*/
	public native long GenerateRSXml(String docName, String repFile, String xmlOut, boolean flag);
	/* stop the generator*/
	public native void Terminate();

}
