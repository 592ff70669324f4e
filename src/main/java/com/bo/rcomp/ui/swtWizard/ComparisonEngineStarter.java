/*
 * Runs one report comparison on its own thread once notified as an Observer, and publishes the
 * outcome into the static tables of ComparisonInvoker. compare executes a CompareCommand on the
 * event data stored for the report id, then names, records and saves the result document before
 * storing its status; each failure is written to rComError instead.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.rcomp.exception.CompareException;
import com.bo.rcomp.framework.core.IEventData;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.ui.deltaviewer.command.CompareCommand;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonInvokerHelper;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonStatus;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class ComparisonEngineStarter extends Thread implements Observer{

	/**
	 * Report id; its decimal string keys allEventData, rComError and allComparedResultDocs, while
	 * an Integer of it keys rComResult.
	 */
	int repId=0;
	int wid=0;
	String path=null;
	String docname=null;
	/**
	 * Supplies only SOURCEVERSION and TARGETVERSION; the event data that is actually executed
	 * comes from allEventData.
	 */
	IEventData evData=null;
	
	public ComparisonEngineStarter(int repId_,int wid_,String path_,String docname_,IEventData evData_){
		repId=repId_;
		wid=wid_;
		path=path_;
		docname=docname_;
		evData=evData_;
	}
	
	public void update(Observable observable, Object arg) {
		
		System.out.println("\n\nComparisonEngineStarter.update()-- " +
				"RO PREPARED SIGNALLED FOR "+repId);
		// Thread.start throws IllegalThreadStateException on a second call, so each instance can
		// act on only one notification.
		start();
	}
	
	public void run(){
		compare();
	}
	
	public void compare(){
		
		Document resultDoc=null;
		
		System.out.println("\n\nGenerateRO.run() - " +
				"prepareRO done.. about to compare for "+repId);

		CompareCommand compareCmd = new CompareCommand();
		try {

			// If nothing is stored under this id, get returns null and the println below throws,
			// which ends in the generic catch.
			IEventData compareEventData =
				(IEventData)
				ComparisonInvoker.allEventData.get(repId+"");
			
			System.out.println("GenerateRO.run()- "+
					"-data" +
					compareEventData.getEventArgument("sourceRO"));
			System.out.println("GenerateRO.run()- "+
					"-data" +
					compareEventData.getEventArgument("sourceRS"));
			System.out.println("GenerateRO.run()- "+
					"-data" +
					compareEventData.getEventArgument("targetRO"));
			System.out.println("GenerateRO.run()- "+
					"-data" +
					compareEventData.getEventArgument("targetRS"));
			
			compareEventData.setEventArgument("SOURCEVERSION", evData.getEventArgument("SOURCEVERSION"));
			compareEventData.setEventArgument("TARGETVERSION", evData.getEventArgument("TARGETVERSION"));
			compareEventData.setEventArgument("DOCID",repId+"");
			resultDoc = (Document) compareCmd.execute(compareEventData);
		} catch (CompareException e) {
			e.printStackTrace();
			System.out.println("ComparisonInvoker.start()-- " +
				"CMOPARISON FAILED! ");
			String error=e.getMessage();
				ComparisonInvoker.rComError.put(repId+"", error);
		}
		catch (Exception e) {
			String error="Comparison has failed for an unknown reason"+"\n"+e.getMessage();
			ComparisonInvoker.rComError.put(repId+"", error);
		}

		if (resultDoc != null) { // in case of failed compare, no report Doc is created.
			resultDoc.getDocSpec().setName(docname);
			resultDoc.setName(docname);
			ComparisonInvoker.allComparedResultDocs.put(repId+"", resultDoc);
			// save the result
				try {
					String descripter = ComparisonInvokerHelper.saveDoc(resultDoc, path, 
							resultDoc.getName());
					// A status code of 4 marks the comparison done; any other value is stored as
					// not done, which getDocStatus reports as false.
					boolean done = ((resultDoc.getComparisonStatus()) == 4);
					// The status is stored only after saveDoc returns, so a present status always
					// has a saved file behind its descriptor.
					ComparisonInvoker.rComResult.put(
						new Integer(repId), new ComparisonStatus(repId, descripter, done));
				} catch (IOException e1) {
					e1.printStackTrace();
					ComparisonInvoker.rComError.put(repId+"", "The result could not be saved: "+e1.getMessage());
				}
		}
	}
}
