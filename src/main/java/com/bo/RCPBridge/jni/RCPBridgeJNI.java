package com.bo.RCPBridge.jni;

public class RCPBridgeJNI {
	
	static{
		System.load("C:\\Program Files\\SAP BusinessObjects\\SAP BusinessObjects Enterprise XI 4.0" +
				"\\win32_x86\\RCPBridge.dll");
	}
	/* Initialize the bridge to the repository*/
	public native void Initialize(String userName, String passwd, String mainKey, String altPath) throws RCPBridgeException;
	/* return whether the bridge is initialized or not*/
	public native boolean IsInitialized();
	/* get the installed BO Classic versions and the main keys of an installation*/
	public native String[] GetBOClassicVersions();
	public native String[] GetBOMainKeys(int boVersion) throws RCPBridgeException;
	/* get the domains of the repository */
	public native String[] GetDomains() throws RCPBridgeException;
	/* get all the documents within the given domain*/
	public native String[] GetDocuments(long domainObjectId) throws RCPBridgeException;
	/*get generated Report Output for a document*/
	public native String GenerateRO(long docObjId) throws RCPBridgeException;

}
