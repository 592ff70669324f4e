/*
 * Drives a wizard's report comparisons and holds their shared state. The constructor fills login
 * beans from the static widgets of ResourceSelectionPage, takes logon tokens from the session
 * specs and clears the static tables that ComparisonEngineStarter writes to.
 * importAllRepsBeforeCompareStart launches an external batch import on a background thread.
 * prepareRS then sets the current document name, id and event data, and generateROsAndCompare must
 * follow it because it hands those fields to a ComparisonEngineStarter observer. Results and
 * errors are read back by report id through getDocStatus, getAllDocStatuses and showDeltaViewer.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.rcomp.exception.CompareException;
import com.bo.rcomp.framework.core.EventData;
import com.bo.rcomp.framework.core.IEventData;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.repoAccess.IRepoAccess;
import com.bo.rcomp.session.ISessionManager;
import com.bo.rcomp.ui.command.LoginCommand;
import com.bo.rcomp.ui.deltaviewer.DeltaViewerLauncher;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonInvokerHelper;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonStatus;
import com.bo.rcomp.ui.swtWizard.infobeans.SelectedDocsDet;
import com.bo.rcomp.ui.swtWizard.infobeans.SourceLoginInfo;
import com.bo.rcomp.ui.swtWizard.infobeans.TargetLoginInfo;
import com.bo.rcomp.util.IPResolver;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Shell;

public class ComparisonInvoker {
	
	private static ILogger LOG=LoggerManager.getLogger(ComparisonInvoker.class);
	private File convLocation=null;
	
	/**
	 * Comparison statuses keyed by Integer report id; static, so shared by every instance and by
	 * ComparisonEngineStarter, and null until the first constructor runs.
	 */
	protected static Map rComResult=null;
	/**
	 * Error messages keyed by the report id as a string; a missing status in rComResult together
	 * with an entry here is how a failure reaches the user.
	 */
	protected static Hashtable rComError=new Hashtable();
	
	IRepoAccess repoAccess=LoginCommand.repoAccess;
	private IEventData data=null;
	

	SourceLoginInfo src_loginBn=null;
	TargetLoginInfo tgt_loginBn=null;	
	
	String sourceToken=null;
	String targetToken=null;
	private String docname=null;
	private int tdocid=0;
	
	private IEnterpriseSession session=null;
	private  ISessionMgr sessionMgr=null;
	private Shell shell=null;
	private String exceptionMessage = null;
	private static final long serialVersionUID = 4576891916476835675L;
	
	public RepositoryProxy m_repo=null;

	
	//below threapool are just used so only one thread gets executed
	
	private ThreadPoolExecutor threadPoolForRS=null;
	private ThreadPoolExecutor threadPoolForRO=null;
	private ThreadPoolExecutor threadPoolForImportRep=null;
	
	
	/**
	 * Destination report ids collected across calls to importAllRepsBeforeCompareStart; entries
	 * are appended and never removed, so a repeated call resends earlier ids.
	 */
	private Vector allrepIds=new Vector();
	
	/**
	 * Event data per report id string, read by ComparisonEngineStarter.compare.
	 */
	protected static Hashtable allEventData=new Hashtable();

	public static Hashtable allComparedResultDocs=new Hashtable();
	
	
	GenerateRS genrs=null;
	Hashtable processesHT=new Hashtable();
	
	/**
	 * Static, so each new import replaces the process handle seen by every instance.
	 */
	static Process proc_forRepImp=null;


	public ComparisonInvoker(ISessionManager sessionMgr) throws Exception{
		
		SessionSpec sourceSp = (SessionSpec) sessionMgr.getAttribute(
		"sourceSessionSpec");
		
		SessionSpec targetSp = (SessionSpec) sessionMgr.getAttribute(
		"targetSessionSpec");

		setLoginBeans();
		
		// For the 5.x and 6.x source choices only the target token is set, taken from the source
		// session spec, and sourceToken stays null; any other choice takes each token from its own
		// spec.
		if(!(ResourceSelectionPage.original_Location_Combo.getText().equals("Business Objects 5.x")
				|| ResourceSelectionPage.original_Location_Combo.getText().equals("Business Objects 6.x")))
		{
			sourceToken = sourceSp.logonToken();
			targetToken = targetSp.logonToken();
			tgt_loginBn.setTargetToken(targetToken);
			src_loginBn.setSourceToken(sourceToken);
		}else{
			targetToken = sourceSp.logonToken();
			tgt_loginBn.setTargetToken(targetToken);
		}
		
		ComparisonInvokerHelper.getResourceDirectory().getAbsolutePath();
		convLocation=ComparisonInvokerHelper.getTempLocation();
		// setLoginBeans has already run at this point, so the source user name used for the temp
		// directories is available.
		ComparisonInvokerHelper.setUpTempDirs(src_loginBn.getSourceUserName());
		System.out.println("convLocation:"+convLocation);
		rComResult = new HashMap();
		// With core and maximum size 1 and an unbounded LinkedBlockingQueue, no second thread is
		// ever added and queued tasks wait in submission order.
		threadPoolForRS=new ThreadPoolExecutor(1, 1, 50000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
		threadPoolForRO=new ThreadPoolExecutor(1, 1, 50000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
		threadPoolForImportRep=new ThreadPoolExecutor(1, 1, 50000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
		
		// Clearing these static tables drops every result and error left by an earlier invoker, so
		// only one set of comparisons is tracked at a time.
		allComparedResultDocs.clear();
		rComError.clear();
		rComResult.clear();
		allEventData.clear();
	}
	
	/**
	 * Copies the wizard field values as they are now, so the static widgets of
	 * ResourceSelectionPage must already hold the user's entries.
	 */
	public void setLoginBeans(){
		src_loginBn=new SourceLoginInfo();
		src_loginBn.setSourceServer(ResourceSelectionPage.original_Location_Combo.getText());
		src_loginBn.setSourceUserName(ResourceSelectionPage.original_Location_Username_Text.getText());
		src_loginBn.setSourcePassword(ResourceSelectionPage.original_Location_Password_Text.getText());
		// Source CMS and authentication, and the BOMain key, are set in separate try blocks, so an
		// exception from either is logged and the remaining fields are still filled.
		try{
			src_loginBn.setSourceCMS(ResourceSelectionPage.source_Server_Name_Text.getText());
			src_loginBn.setSourceAuthentication(ResourceSelectionPage.original_Location_Authentication_Combo.getText());
		}catch(Exception e){
			LOG.error("An Exception occured", e);
		}
		try{
			src_loginBn.setBoMainKey(ResourceSelectionPage.BOMain_Key_Combo.getText());
		}catch(Exception e){
			LOG.error("An Exception occured", e);
		}
		
		tgt_loginBn=new TargetLoginInfo();
		// This fixed label is what prepareRS sends as TARGETVERSION.
		tgt_loginBn.setTargetServer("XI 3.0");
		tgt_loginBn.setTargetUserName(ResourceSelectionPage.new_Location_Username_Text.getText());
		tgt_loginBn.setTargetPassword(ResourceSelectionPage.new_Location_Password_Text.getText());
		tgt_loginBn.setTargetCMS(ResourceSelectionPage.destination_Server_Name_Text.getText());
		tgt_loginBn.setTargetAuthentication(ResourceSelectionPage.new_Location_Authentication_Combo.getText());
	}
	
	public  void importAllRepsBeforeCompareStart(Vector allSelectedDocs){
    	
    	 // Each selected document contributes its destination report id; retrieveRepThroughBat
    	 // later joins the ids into one batch argument.
    	 for (int i = 0; i < allSelectedDocs.size(); i++) {
    		SelectedDocsDet selectedDocsDet = (SelectedDocsDet) allSelectedDocs.elementAt(i);
    		allrepIds.addElement(selectedDocsDet.getDestRepId());
    	}
    	 String resourcePath=ComparisonInvokerHelper.getResourceDirectory().getAbsolutePath();
    	try {
    		// The import runs on its own thread and any failure there is only logged; completion
    		// is learned through checkIfTerminated on proc_forRepImp.
    		Thread importThrd = new ImportReports(allrepIds,resourcePath);
    		importThrd.start();
			
    		// The one-second pause delays the return but does not wait for the import to finish.
    		Thread.sleep(1000);
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	///////////////ENGINE STARTS FROM HERE
	
	public void prepareRS(String docname_,int repId,int tdocid_) throws CompareException{
		String path=ComparisonInvokerHelper.getResourceDirectory().getAbsolutePath();
		// docname, tdocid and data are kept in fields because the four-argument prepareRS and
		// generateROsAndCompare read them afterwards.
		docname=docname_;
		tdocid=tdocid_;
		
		data = new EventData();
		// Each path joins the resource directory, the target document id and a fixed file name
		// with backslashes; for path C:\res and tdocid 42 the source RO is C:\res\42\fc.ro.xml.
		data.setEventArgument("sourceRO", path+"\\"+tdocid+"\\"+"fc.ro.xml");
		data.setEventArgument("sourceRS", path+"\\"+tdocid+"\\"+"fc.rs.xml");
		
		data.setEventArgument("targetRO", path+"\\"+tdocid+"\\"+"tfc.ro.xml");
		
		data.setEventArgument("targetRS", path+"\\"+tdocid+"\\"+"cdz.rs.xml");
		
		data.setEventArgument("SOURCEVERSION",src_loginBn.getSourceServer() );
		data.setEventArgument("TARGETVERSION",tgt_loginBn.getTargetServer() );
		
		try{
			
			sessionMgr = CrystalEnterprise.getSessionMgr();
			
			m_repo=new RepositoryProxy(true);
			
			// Non-compare exceptions from session or proxy setup are printed and reported as a
			// CompareException.
			prepareRS(repId,tdocid,path,data);
			
		}catch (CompareException e1) {
			throw e1;
		}catch(Exception e){
			e.printStackTrace();
			throw new CompareException("Report structure could not be generated");
		}
		
	}
	
/**
 * If no structure generator has been created yet, the resulting exception is logged like any
 * other.
 */
public void terminateGenRs(){
		
		try{
			genrs.destroyGenRSInstance();
			
		}catch(Exception e){
			LOG.error("An Exception occured", e);
		}
		
	}

	/**
	 * The generator is created and initiated once per invoker, with the path and target token of
	 * the first call, and later calls reuse it. Generation reads the tdocid and docname fields,
	 * not the docId argument, so the public overload must set them first.
	 */
	public void prepareRS(int repId,int docId,String path,IEventData data) throws CompareException{

		if(genrs==null){
			genrs=new GenerateRS();
			genrs.createGenRSInstance();
			genrs.initiateGenRSInstance(path,targetToken);
		}
		
		try{
			System.out.println("ComparisonInvoker.prepareRS()-- GENERATING RS");
			genrs.setDOcIdDocName(tdocid,docname);
			genrs.generateRS(path,targetToken,docname,tdocid);
			
	
		}catch (CompareException e1) {
			throw e1;
		}
				
	}
/**
 * The observer is attached before prepareRO so that a notification from GenerateRO starts the
 * comparison thread. It receives the docname and data left by the latest prepareRS, so the calls
 * for one report must not interleave with another's.
 */
public void generateROsAndCompare(int repId,int wid,String path,
		ThreadPoolExecutor threadPoolForRO_){
	
		String sourceName = ResourceSelectionPage.original_Location_Combo.getText();
		GenerateRO genro=new GenerateRO(repId,wid,path,sourceName,src_loginBn,tgt_loginBn);
		genro.addObserver(new ComparisonEngineStarter( repId, wid, path,docname,
		data));
		try {
			genro.prepareRO();
		} catch (CompareException e) {
			LOG.error("An Exception has occured in comparision", e);
			// the summary page stops waiting for the pair once it has an error
			rComError.putIfAbsent(repId + "", e.getMessage());
		}
	}

	/**
	 * Returns the comparison statuses, keyed by report id.
	 */
	
	public HashMap getAllDocStatuses() {
		// The cast holds because the constructor always assigns a HashMap; before any invoker is
		// built this returns null.
		return (HashMap)rComResult;		
	}
	
	/**
	 * Returns false both when no status has been recorded yet and when the recorded comparison is
	 * not done.
	 */
	public boolean getDocStatus(int repId){
		boolean docstatus=false;
		ComparisonStatus cmpStat = (ComparisonStatus) rComResult.get(new Integer(repId));
		if(cmpStat!=null){
			docstatus=cmpStat.getStatus();
		}
		return docstatus;
	}
	// Method to show the deltaviewer
	public void showDeltaViewer(int repId) throws Exception {
		// A status exists only after the result was saved, so its descriptor is loaded and shown.
		// Otherwise the stored error, or a default message, appears in an error dialog on the
		// shell given to setShell.
		com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonStatus cmpStat = 
			(ComparisonStatus) rComResult.get(new Integer(repId));
		if(cmpStat!=null){
			Document doc = ComparisonInvokerHelper.loadDoc(cmpStat.getDescripter());
			DeltaViewerLauncher.getInstance().launch(doc);
		}

		if (cmpStat == null) {// show errors to the user
			String displayedError = (String) rComError.get(repId+"");
			if (displayedError == null) displayedError = "Comparison has failed for an unknown reason";
			String msgHeader = "Error";
			RCPUtilities.showError(shell,msgHeader, displayedError);
		}

	}
	
	public void retrieveRepThroughBat(SessionSpec sp,Vector repIds,String path) throws Exception{
	
		try{
			// Every id is followed by '#', including the last: ids 101 and 202 give 101#202#.
			StringBuffer repIdsSB=new StringBuffer();
			for (int i = 0; i < repIds.size(); i++) {
				repIdsSB.append(repIds.elementAt(i));
				repIdsSB.append("#");//THIS LOOKS LIKE A SAFE DELIMITER ENOUGH!
			}
				
			String pass="";
			
			
			System.out.println("ComparisonInvoker.retrieveDoc()- -GOING OUT OF JVM!! ");

				// A null or blank password is passed as NP, which keeps the password position in
				// the argument list filled.
				if(sp.userPass()!=null && !sp.userPass().trim().equals(""))
					pass=sp.userPass();
				else
					pass="NP";
				
				// The batch file gets its arguments in this order: domain, user name, password,
				// joined ids, path and NONAME.
				String[] EXEC_CMD = new String[] {"ComparisonInvoker.bat",
					sp.domain(), sp.userName(), pass,
					repIdsSB.toString(), path, "NONAME"};
				
				// the password is masked in the logged command
				String LOGGED_CMD = "ComparisonInvoker.bat "
					+sp.domain()+" "+sp.userName()+" ****"
					+" "+repIdsSB.toString()+" "+path+" NONAME";
				
				System.out.println(
					"ComparisonInvoker.retrieveDocThroughBat()-- EXEC CMD - "+LOGGED_CMD);

				// The process is started without waiting; its output is discarded so that it never
				// blocks on a full pipe. Completion is checked through checkIfTerminated.
				proc_forRepImp = new ProcessBuilder(EXEC_CMD).redirectErrorStream(true)
						.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
							
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	
		
	}

	/**
	 * Process.exitValue throws IllegalThreadStateException while the process is still running, and
	 * a null process also throws. So false covers running, a non-zero exit or no process, and only
	 * a zero exit gives true.
	 */
	public boolean checkIfTerminated(Process proc){
		try {
			
			int i=proc.exitValue();
			if(i==0)  
				return true;
			else
				return false;
					
		}catch (Exception e) {
			return false;
		}
	}
	
	public void setShell(Shell shell) {
		this.shell = shell;
	}
	
	// Module cleanup
	public void destroy() {

	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public Hashtable getRComError() {
		return rComError;
	}

	public void setRComError(Hashtable rComError) {
		ComparisonInvoker.rComError = rComError;
	}

	public Hashtable getProcessesHT() {
		return processesHT;
	}

	public void setProcessesHT(Hashtable processesHT) {
		this.processesHT = processesHT;
	}

	public ThreadPoolExecutor getThreadPoolForRO() {
		return threadPoolForRO;
	}

	public void setThreadPoolForRO(ThreadPoolExecutor threadPoolForRO) {
		this.threadPoolForRO = threadPoolForRO;
	}

	public ThreadPoolExecutor getThreadPoolForImportRep() {
		return threadPoolForImportRep;
	}

	public void setThreadPoolForImportRep(ThreadPoolExecutor threadPoolForImportRep) {
		this.threadPoolForImportRep = threadPoolForImportRep;
	}

	public ThreadPoolExecutor getThreadPoolForRS() {
		return threadPoolForRS;
	}

	public void setThreadPoolForRS(ThreadPoolExecutor threadPoolForRS) {
		this.threadPoolForRS = threadPoolForRS;
	}

	public Process getProc_forRepImp() {
		return proc_forRepImp;
	}

	public void setProc_forRepImp(Process proc_forRepImp) {
		ComparisonInvoker.proc_forRepImp = proc_forRepImp;
	}
	
	/**
	 * Runs the import off the caller's thread, reading the target login bean of the enclosing
	 * invoker.
	 */
	class ImportReports extends Thread{
		
		Vector imp_repsIds=null;
		String imp_path=null;
		

		public ImportReports(Vector repIds,String path){
			imp_path=path;
			imp_repsIds=repIds;
		}
		public void run(){
			try {
				importReports(imp_repsIds,imp_path);
			} catch (CompareException e) {
				LOG.error("An Exception has occured in comparision", e);
			}
		}

		private void importReports(Vector repIds, String path) throws CompareException {
			System.out.println("ComparisonInvoker.importReports()");
			
			SessionSpec sp = null;
	
			try{
				sp = new SessionSpec();
	
			// not setting any userTenant
			String host=tgt_loginBn.getTargetCMS();
			// The target CMS name goes through IPResolver before it becomes the session domain.
			String ip=new IPResolver(host).getValidHostName();
			sp.domain(ip);
			sp.userName(tgt_loginBn.getTargetUserName());
			sp.userPass(tgt_loginBn.getTargetPassword());
			sp.authMode(tgt_loginBn.getTargetAuthentication());
			sp.mustLogoff(false);
			retrieveRepThroughBat(sp,repIds,path);
			System.out.println("ComparisonInvoker.importReports()-- IMPORTING DONE");
			}catch (Exception e) {
				e.printStackTrace();
				// Every failure, including one from starting the batch process, becomes a
				// CompareException with this fixed message, which run only logs.
				throw new CompareException("Report could not be imported from the repository.");
				
			}
			
		}
	}
}
