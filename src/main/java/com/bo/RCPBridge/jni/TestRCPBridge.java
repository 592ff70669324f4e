/*
 * Loads a native library once, when the class initializes, from the path in the "rcp.bridge.lib"
 * system property or a fixed fallback, and then walks a repository through that library. The main
 * method initializes the bridge and lists domains, then lists each domain's documents and asks
 * native code to generate report output for each one. Records come back as pipe-separated strings:
 * domains as id, alive flag and name, documents as id and name. Release runs only after every
 * domain is processed and only if initialization succeeded.
 */
package com.bo.RCPBridge.jni;

import java.util.StringTokenizer;

public class TestRCPBridge {
	
	public native int GetRepoVersion();
	
	public native void Release();
	
	public native void Initialize(String usrName, String passwd, String key, String var);
	
	public native boolean IsInitialized();
	
	public native String[] GetBOClassicVersions();
	
	/**
	 * Unlike the other natives this one is static, so the native side receives the class rather
	 * than an instance.
	 */
	public static native  String[] GetBOMainKeys(int boVersion);
	
	public native String[] GetDomains();
	
	public native String[] GetDocuments(long domainObjId);
	
	public native String GenerateRO(long docObjId);
	
	public native String[] GenerateROList(long[] docIds);
	 
	
	
	static{
		//load RCPBridge.dll
		System.load(System.getProperty("rcp.bridge.lib", "G:\\Program Files\\SAP BusinessObjects\\SAP BusinessObjects Enterprise XI 4.0" +
				"\\win32_x86\\RCPBridge.dll"));
		// Reached only when System.load succeeded; a load failure raises an error during class
		// initialization, before main can run.
		System.out.println("Loaded RCPBridge"); 
	}
	

	public static void main(String[] args) {
		try {
			TestRCPBridge tb = new TestRCPBridge();
			tb.Initialize("GS","GS","BOMain5x","C:\\Temp\\519\\");
			if (tb.IsInitialized()){
				System.out.println("RCPBridge is Initialized");
				int repoVersion = tb.GetRepoVersion();
				System.out.println(" Version = " + repoVersion);
				long domainObjId = 0;
				long docObjId = 0;
				int i = 0;
				String[] domainNames = tb.GetDomains();
				for (int j=0; j<domainNames.length; j++){
					// Reset for each record so the token position restarts at the first field and
					// a record without an id leaves 0.
					domainObjId = 0;
					i = 0;
					StringTokenizer st = new StringTokenizer(domainNames[j], "|");
					while (st.hasMoreTokens()) {
						// The token position picks the field: "7|1|Sales" gives id 7, alive 1 and
						// name Sales, and tokens after the third are ignored.
						switch (i) {
							case 0:
								// A non-numeric id throws NumberFormatException, which the outer
								// catch handles, ending the whole run.
								domainObjId = Integer.parseInt(st.nextToken());
								System.out.print("Domain ID = " + domainObjId);
								break;
							case 1:
								System.out.print(", is Alive = " + st.nextToken());
								break;
							case 2: System.out.print(", Domain Name = " + st.nextToken());
								break;
							default:
								break;
						}
						i++;
					}// for tokenizer while ends
					System.out.println();
					System.out.println("===========================================");
					// Uses the id parsed from the domain record, which stays 0 when the record had
					// no tokens.
					String[] docNames = tb.GetDocuments(domainObjId);
					for (int k=0; k<docNames.length; k++){
						docObjId = 0;
						i = 0;
						StringTokenizer st1 = new StringTokenizer(docNames[k], "|");
						while (st1.hasMoreTokens()) {
							switch(i) {
							case 0:
								// "12|Budget" gives document id 12 and name Budget.
								docObjId = Integer.parseInt(st1.nextToken());
								System.out.print("Doc Id = " + docObjId);
								break;
							case 1: System.out.print(", Document Name = " + st1.nextToken());
								break;
							default:
								break;
							}
							i++;
						}
						System.out.println();
						// generate RO for this document
						String roPath = tb.GenerateRO(docObjId); 
						System.out.println("Report Output XML generated at location : " + roPath);
					} // for docnames ends
					System.out.println("===========================================");

				} // for domainnames ends
				// release the bridge
				tb.Release();
			}
		} catch (Exception e) {
			// Only Exception is caught, so errors from the native layer still propagate out of
			// main.
			System.out.println("Error While Accessing BO Classic Repository" + e);
		}

	}


}
