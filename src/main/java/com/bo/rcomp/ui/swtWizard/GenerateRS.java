/*
 * Waits for an imported report file to appear and settle on disk, then turns it into a
 * report-structure XML file through the RCPXmlGenJni native generator. A caller sets the path,
 * document name and id through the constructor or setDOcIdDocName, then calls run or generateRS.
 * createGenRSInstance lazily creates the generator held by this object, and initiateGenRSInstance
 * initiates it once, tracked by the static generateRsInited flag that all instances share.
 * destroyGenRSInstance terminates it and clears the flag. authenticate logs on to an enterprise
 * server and returns its default logon token.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.RCPLibs.jni.RCPXmlGenJni;
import com.bo.rcomp.exception.AuthenticationException;
import com.bo.rcomp.exception.CompareException;
import com.bo.rcomp.model.SessionModel;
import com.bo.rcomp.repoAccess.RepoAccessFactory;
import com.bo.repo_proxy.RepositoryProxy;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.SDKServerException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;

import java.io.File;

/**
 * This class Generates the Report struture. This class implements
 * Runnable, and runs the generateRS() method.
 * 
 */
public class GenerateRS implements Runnable {
	
	private static ILogger LOG=LoggerManager.getLogger(GenerateRS.class);
	
	String path=null;

	String targetLoginToken=null;

	String docname=null;

	int tdocid=0;

	/**
	 * Created lazily by createGenRSInstance and reused afterwards.
	 */
	RCPXmlGenJni rpcGenobj=null;
	
	/**
	 * Static, so an initiate or terminate is seen by every instance; the instance setter below
	 * writes this same field.
	 */
	static boolean generateRsInited=false; 

	/**
	 * Instantiates the Report Structure. 
	 * @param path
	 * @param targetLoginToken
	 * @param docname
	 * @param tdocid
	 */
	public GenerateRS(String path, String targetLoginToken, String docname,
			int tdocid) {
		this.path=path;
		this.targetLoginToken=targetLoginToken;
		this.docname=docname;
		this.tdocid=tdocid;
	}

	public GenerateRS() {
	}
	
	

	public void setDOcIdDocName(int tdocid,String docname) {
		this.tdocid=tdocid;
		this.docname=docname;
	}

	public  RCPXmlGenJni createGenRSInstance() {
		// Returns the same generator on every call once it has been created.
		if(rpcGenobj==null){
			rpcGenobj=new RCPXmlGenJni();
		}
		return rpcGenobj;
	}

	public  void destroyGenRSInstance() {
		try {
			// Terminate is called only when the generator exists and has been initiated; the flag
			// is cleared only if Terminate returns normally.
			if (rpcGenobj!=null && isGenerateRsInited()) {
				rpcGenobj.Terminate();
				generateRsInited=false;
			}
		} catch(Exception e) {
		  LOG.error("An Exception occured",e);
		}

	}

	/**
	 * createGenRSInstance must run first: with no generator the call fails, the exception is
	 * printed, and -1 is returned with the flag still clear. Once initiated, later calls return -1
	 * without calling Initiate.
	 */
	public  long initiateGenRSInstance(String scmDir,String workDir) {
		long res1 = -1;
		try {

			if(!generateRsInited){
				res1 = rpcGenobj.Initiate(scmDir, "en",
						"", workDir);
				generateRsInited=true;
				System.out.println("GenerateRS.generateRS() res1:" + res1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res1;
	}

	/**
	 * The overriden run() method which would call the generateRS() method
	 */
	public void run() {
		// Failures are logged and not rethrown, so a thread running this ends quietly.
		try {
			generateRS();
		} catch (CompareException e) {
			LOG.error("An Exception has occured in comparision",e);
		}
	}

	/**
	 * This method is used to Generate the RS, it calls the generateRS(..)
	 * method with the class fields to Generate the Report Structure.
	 * 
	 * @throws CompareException
	 */
	public void generateRS() throws CompareException {
		generateRS(path, targetLoginToken, docname, tdocid);
	}

	/**
	 * This method is used to Generate the RS with the sent parameters.
	 * 
	 * @param path
	 *            the path where the report structure is to be generated
	 * @param targetLoginToken
	 *            the target login token
	 * @param docname
	 *            the report name
	 * @param tdocid
	 *            the report id
	 * @throws CompareException
	 */
	public synchronized void generateRS(String path,
			String targetLoginToken, String docname, int tdocid)
			throws CompareException {
		
		// The imported file is path, a backslash and the id with .rep; for example, C:\rspath and
		// 12 give C:\rspath\12.rep.
		File reportFile = new File(path+ "\\"+ tdocid+".rep");
						boolean isRecieved = false;
						long count = 0L;
						long interval = 1000L;
						long timeoutLimit = 90L; // seconds
						long timeout = timeoutLimit * interval;
						// Holds the last file length seen; it starts as the current time, so the
						// first check almost certainly fails and at least one wait happens.
						long fileSize = System.currentTimeMillis();

						// At most 90 waits of one second each: count grows by 1000 per wait until
						// it reaches 90000.
						while ((count < timeout)) {
							System.out
									.println("GenerateRS.generateRS()-- waiting for "
											+ tdocid + ".rep");

							// Keeps waiting while the file is missing, was modified in the current
							// millisecond, or changed length since the last check; a null
							// proc_forRepImp ends the wait at once as if the file had arrived.
							if (!(reportFile.exists()
									&& System.currentTimeMillis() > reportFile
											.lastModified() && fileSize == reportFile
									.length())&& ComparisonInvoker.proc_forRepImp !=null) {
						
								try {
									count += interval;
									// Zero lengths are not recorded, so an empty file is never
									// taken as settled.
									if(reportFile.length() > 0){
										fileSize = reportFile.length();
									}
									Thread.sleep(interval);
								} catch (Exception e) {
									LOG.error("An Exception occured",e);
								}

							} else {
								isRecieved = true;
								break;
							}
						}

						if (!isRecieved) {
							throw new CompareException(
									"Report could not be imported from the repository.");
						}
						long res2=0L;
		
		//Code for JNI for instantiating generateRS
		System.out.println("GenerateRS.generateRS() - jni instantiated RCPGENXML================");
		try {
			RCPXmlGenJni rcpXmlGenJni=this.createGenRSInstance();
	       CrystalEnterprise.getSessionMgr();
		   new RepositoryProxy(true);
			// Reads the .rep file and writes path plus .xml, for example C:\rspath.xml.
			res2=rcpXmlGenJni.GenerateRSXml(docname ,path+ "\\"+tdocid+".rep",path+".xml", true);
			// A return of 5 counts as failure: the generator is terminated and the static flag
			// cleared, so the next use initiates it again.
			if (res2 == 5l){
				String error = "Report structure could not be generated";
				generateRsInited =false;
				rcpXmlGenJni.Terminate();
	            throw new CompareException(error);
			}
			System.out.println("GenerateRS.generateRS() res2:"+res2);
		} catch(Exception e){
			// This catch also receives the CompareException thrown above, so callers always get
			// the same message.
			e.printStackTrace();
		    throw new CompareException("Report structure could not be generated");
		}
	
	}
	
	/**
	 * Stand-alone entry point that logs on to localhost with the settings below and generates a
	 * structure for one fixed document.
	 */
	public static void main(String[] args) {
		GenerateRS genrs = new GenerateRS();
		RepoAccessFactory.getInstance().getRepository(RepoAccessFactory.ENTERPRISE);
		SessionModel sessionModel = new SessionModel();
 		sessionModel.setUserName("administrator");
		sessionModel.setPassword("");
		sessionModel.setDomain("localhost");
		sessionModel.setAuthMode("secEnterprise");
		
		String targetLoginToken;
		try {
			targetLoginToken = GenerateRS.authenticate(sessionModel);
			genrs.generateRS("c:\\rspath",targetLoginToken,"y2ksections",1778);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * SDKServerException is checked first and reports bad credentials; other SDK errors report an
	 * unreachable server, and anything else becomes an access message.
	 */
	public static String authenticate(SessionModel sessionModel) throws AuthenticationException {
		IEnterpriseSession enterpriseSession = null;
		String logonToken = null;
		
		try {
			ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
			enterpriseSession = sessionMgr.logon(sessionModel
					.getUserName(), sessionModel.getPassword(),
					sessionModel.getDomain(), sessionModel.getAuthMode());
 
			logonToken = enterpriseSession.getLogonTokenMgr()
					.getDefaultToken();
		} catch (SDKServerException e1) {
			throw new AuthenticationException(
					"Invalid username or password");
		} catch (SDKException e1) {
			throw new AuthenticationException(
					"Unable to find server");
		} catch (Exception e) {
			throw new AuthenticationException(
					"User doesnot have access to RCP");
		}
		
		return logonToken; 
	}

	public  boolean isGenerateRsInited() {
		return generateRsInited;
	}

	public void setGenerateRsInited(boolean generateRsInited) {
		this.generateRsInited = generateRsInited;
	}

	public int getTdocid() {
		return tdocid;
	}

	public void setTdocid(int tdocid) {
		this.tdocid = tdocid;
	}

}
