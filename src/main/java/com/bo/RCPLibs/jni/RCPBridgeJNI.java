package com.bo.RCPLibs.jni;

/**
 * Every method is native, so the library must export a matching symbol for each. Otherwise that
 * call throws UnsatisfiedLinkError.
 */
public class RCPBridgeJNI {
	
	static{
		// The system property rcp.bridge.lib overrides the default path. System.load needs an
		// absolute path, and if loading fails the class cannot be initialized.
		System.load(System.getProperty("rcp.bridge.lib", "C:\\Program Files\\SAP BusinessObjects\\SAP BusinessObjects Enterprise XI 4.0" +
				"\\win32_x86\\RCPBridge.dll"));
	}
	/* Initialize the bridge to the repository*/
	public native void Initialize(String userName, String passwd, String mainKey, String altPath) throws RCPLibsException;
	/* return whether the bridge is initialized or not*/
	public native boolean IsInitialized();
	/* get the installed BO Classic versions and the main keys of an installation*/
	public native String[] GetBOClassicVersions();
	public native String[] GetBOMainKeys(int boVersion) throws RCPLibsException;
	/* get the domains of the repository */
	public native String[] GetDomains() throws RCPLibsException;
	/* get all the documents within the given domain*/
	public native String[] GetDocuments(long domainObjectId) throws RCPLibsException;
	/*get generated Report Output for a document*/
	public native String GenerateRO(long docObjId) throws RCPLibsException;
	/* get the categories of the repository, each as "id|parentId|path" */
	public native String[] GetCategories() throws RCPLibsException;
	/* get the documents of the given category, each as "id|name" */
	public native String[] GetCategoryDocs(long catObjectId) throws RCPLibsException;
	/* release the bridge */
	public native void Release() throws RCPLibsException;

}
