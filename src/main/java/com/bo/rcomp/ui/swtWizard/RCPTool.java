/*
 * Runs a desktop wizard that logs into a source and a destination repository, lets the user pick
 * documents, and then starts a comparison. run builds a hidden shell and an anonymous WizardDialog
 * subclass whose buttonPressed sends Next and Back to nextPressed and backPressed, and Finish to
 * the dialog's own finish handling. Pages are found and switched by name string, not by the
 * wizard's page order, and the dialog shares state through static widgets and flags on the page
 * classes and on RCPToolWizard.finish. Next on the resource page runs processEventData, which
 * checks the fields, logs in, stores session specs in the shared SessionManager and saves the
 * entered login details. Next on the document page starts the engine, and Back from the summary
 * resets the document page.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.RCPLibs.jni.RCPLibsException;
import com.bo.rcomp.framework.core.IEventData;
import com.bo.rcomp.framework.core.RCPConstants;
import com.bo.rcomp.session.ISessionManager;
import com.bo.rcomp.session.SessionManager;
import com.bo.rcomp.ui.command.LoginCommand;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonInvokerHelper;
import com.bo.rcomp.util.PropertiesReader;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.security.auth.login.LoginException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class RCPTool
{
	/**
	 * Only saveLoginDet uses this logger, when reading the source server argument fails.
	 */
	private static ILogger LOG = LoggerManager.getLogger(RCPTool.class);

	/**
	 * Passed to loginCommand.loginXIR2 to choose the source login; DESTINATION chooses the
	 * destination login.
	 */
	public static int SOURCE = 0;
	public static int DESTINATION = 1;
	/**
	 * Assigned from SessionManager.getInstance() in processEventData, which stores the session
	 * specs under "sourceSessionSpec", "targetSessionSpec" and "sourceRepoType".
	 */
	public static ISessionManager sessionManager; 	

	LoginCommand	loginCommand = new LoginCommand();
	
	String prev_src_server;
	String prev_src_user;
	String prev_target_user;
	String prev_target_server;
	
	/**
	 * While false, getCurrentPage disables the Back and Finish buttons on every call; nextPressed sets it
	 * true on the document page and backPressed sets it false.
	 */
	public boolean backBttEnable=false;
	
	/**
	 * Set true when the document page starts a comparison and never reset in this file. It is
	 * passed to isWindowsProcessRunning, where for the 5.x source it raises the number of running
	 * busobj.exe processes that block a run from one to two.
	 */
	public boolean comparisonStarted=false;

	/**
	 * Set true in nextPressed after a successful login, just before the document page's tree is
	 * built.
	 */
	public static boolean documentPageShown=false;
	
	
	
	/**
	 * Resets the login command and clears the four previous-login fields to empty strings.
	 */
	public RCPTool()
	{	
		loginCommand = new LoginCommand();
		prev_src_server = "";
		prev_src_user = "";
		prev_target_user = "";
		prev_target_server = "";		
	}
	

	/**
	 * Display and shell are created first, the dialog is opened on them, and the display is
	 * disposed only after open returns.
	 */
	public void run()
	{
		
		Display display = new Display ();
		Shell parent = new Shell (display, SWT.SHELL_TRIM);

		//to avoid the parent to be displayed
		parent.setLocation(-20,-20);
		parent.setSize(0, 0);
		parent.setVisible(false);
		parent.open ();
		parent.dispose();
		
		// Anonymous dialog over a new RCPToolWizard with its three pages; all navigation below
		// replaces the default JFace next and back behaviour.
		WizardDialog rcpToolWizardDilaog = new WizardDialog (parent, new RCPToolWizard()) {
	    
	    // Every call, including the calls made by nextPressed and backPressed, reapplies the
	    // button state. The enabled branch only turns Back on and leaves Finish to the wizard's
	    // canFinish.
	    public IWizardPage getCurrentPage() 
	    {
		
	    	
	        if (RCPTool.this.backBttEnable==true)//if back is enabled
	        {
	        	//set back is enabled
	            getButton(IDialogConstants.BACK_ID).setEnabled(true);
	        } 
	        else 
	        {
	        	//else back and finish are disabled
     	        getButton(IDialogConstants.FINISH_ID).setEnabled(false);
	            getButton(IDialogConstants.BACK_ID).setEnabled(false);
	        }
	       
	        return super.getCurrentPage();
	    }
	    
	    // Only Next, Back and Finish are routed; every other id reaches the default branch and
	    // does nothing here.
	    protected  void buttonPressed(int buttonId)
	    {
	    
	    	switch(buttonId)
		    {
		    
		    case IDialogConstants.NEXT_ID:
		    	
		    	// Next goes through the checks only while the open button on the resource page is
		    	// not selected.
		    	if(ResourceSelectionPage.open.getSelection()==false) //compare new button
	    		{
			        /**** Validates correct page is eneterd by user ****/
			 		nextPressed();
	    		}
		    
		    	break;
			    case IDialogConstants.BACK_ID :
			    	
			        backPressed();
			  
		    	break;
			    
			    case IDialogConstants.FINISH_ID:
			 
			    finishPressed();
			    break;
			    
		    	default:
		    	break;
		    
		    }
			    
	    }
	    
	    	
		
	    	// Branches on the current page's toString value, so the page names must match these
	    	// literals exactly.
	    	protected void nextPressed()
	    	{
	    	
	    	if(getCurrentPage().toString().equals("Resource Selection Page"))
	    	{

	    		// Login failure leaves the user on the resource page, since processEventData has
	    		// already shown its error.
	    		if(processEventData() == true)
	    		{

	    			RCPTool.documentPageShown= true;
	    			((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).setTreeControl();

	    		// Bounds depend only on the screen size in ResourceSelectionPage.d: 1280x1024
	    		// gives a 950x750 shell at (30,20), and every other size, 1024x768 included, gives
	    		// 900x700.
	    		if(ResourceSelectionPage.d.width== 1280 && ResourceSelectionPage.d.height==1024)
	    		{
					
						((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).getShell().setBounds(30,20,950,750); 
					
	    			
	    		}
	    		else if(ResourceSelectionPage.d.width== 1024 && ResourceSelectionPage.d.height==768)
	    		{
					
						((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).getShell().setBounds(30,20,900,700);
					
	    			
	    		}
	    		else //for other resolutions
	    		{
	    			((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).getShell().setBounds(30,20,900,700);
	    		}	    			

	    		// The compare label stays hidden until a comparison starts from the document page.
	    		DocumentSelectionPage.compare_label.setVisible(false);
				
				// back button
				getButton(IDialogConstants.BACK_ID).setEnabled(false);          
				
				// showPage jumps straight to the named page, bypassing the wizard's getNextPage.
				showPage(getWizard().getPage("Document Selection Page"));	

	    		}
				
		    }
		    	
		   
		    else if(getCurrentPage().toString().equals("Document Selection Page"))
		    {
		    	// Set before the checks below, so Back becomes enabled even when no comparison
		    	// starts.
		    	backBttEnable=true;
				
				// An empty selection table shows an error and keeps the user on the document page.
				if(DocumentSelectionPage.selected_Documents_Table.getItemCount()==0 )
								
				{
					
					RCPUtilities.showError(this.getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_ADDDOC_COMP);
					
				}
					
				else if(RCPUtilities.isWindowsProcessRunning(RCPTool.this.comparisonStarted)==false) 
				{
		    		
		    		// Set before the engine call, so any later check runs with the higher 5.x
		    		// process threshold.
		    		RCPTool.this.comparisonStarted=true;
		    		
		    		//sets the visibility of the labels and progress bar to true
		    		DocumentSelectionPage.compare_label.setVisible(true);
		    		// The label and progress bar are shown and the parent is repainted before
		    		// callEngine so they appear while the engine runs.
		    		DocumentSelectionPage.compare_label.setEnabled(true);
		    		DocumentSelectionPage.bar.setVisible(true);
		    		DocumentSelectionPage.bar.setEnabled(true);
		    		
		    		//updates the page after refreshing
		    		getWizard().getPage("Document Selection Page").getControl().getParent().update();
		    		
		    		//finish is enabled
		    		RCPToolWizard.finish=true;

		        	// Pairs are prepared from the selection before callEngine is invoked.
		        	DocumentSelectionPage.setpairs();		        	
		        	
		    		//function with name to call the engine is called		     
		    		((CompareSummaryPage)getWizard().getPage("Compare Summary Page")).callEngine();
		    		
		    		// for cheking the screen resolution and changing the page size accordingly
		    		if(ResourceSelectionPage.d.width== 1280 && ResourceSelectionPage.d.height==1024)
		    		{
						
				   			((CompareSummaryPage)getWizard().getPage("Compare Summary Page")).getShell().setBounds(30,20,950,750); 
				   			
		
		    			
		    		}
		    		else if(ResourceSelectionPage.d.width== 1024 && ResourceSelectionPage.d.height==768)
		    		{
						
				   			((CompareSummaryPage)getWizard().getPage("Compare Summary Page")).getShell().setBounds(30,20,900,700);           				   			

		    			
		    		}
		    		else //for other screen resolutions
		    		{
		    			((CompareSummaryPage)getWizard().getPage("Compare Summary Page")).getShell().setBounds(30,20,900,700); 
		    		}

		    		//next page is displayed
		    		showPage(getWizard().getPage("Compare Summary Page"));
				}
				
				else
				{
					//Error message to close the destop before continuing on Compare Summary Page
					RCPUtilities.AlertBox(this.getShell(),RCPConstants.RCP_TITLE,RCPConstants.RCP_ERR_CLOSE_DESKTOP);
				}

		    	
		    }
		 	
		}
		    	
	    
	    	
		    
	    // Always clears the Back flag and the wizard's finish flag. Only the summary page has real
	    // Back handling: it returns to the document page with its progress, lists and pairs
	    // cleared. From any other page Back changes only these flags.
	    protected void backPressed()
		{
		
			backBttEnable=false;
			//to set the finish button to false
		  	RCPToolWizard.finish=false;
		    
		  	
		  	
		  	if(getCurrentPage().toString().equals("Compare Summary Page"))
		    {
			    	
		  		
		  		//setting the enable and visibility of the compare label and bar to false
			    DocumentSelectionPage.compare_label.setVisible(false);
			    
			    
	    		// Resetting the bar to zero means the next comparison starts with an empty
	    		// progress bar.
	    		DocumentSelectionPage.bar.setSelection(0);
			    DocumentSelectionPage.bar.setVisible(false);
			    //updates tne control after invisible the compare label
		    	getWizard().getPage("Document Selection Page").getControl().getParent().update();
			
		    	//function to clear the lists in the Document Selection Page
		   
		  		DocumentSelectionPage.clearLists();
		    	
		    	// pairs_of_Strings is emptied after clearLists, so the next Next rebuilds the
		    	// pairs from scratch.
		    	DocumentSelectionPage.pairs_of_Strings.clear();


		    	//for checking the screen resolution and accordingly redisposing the page
		    	if(ResourceSelectionPage.d.width== 1280 && ResourceSelectionPage.d.height==1024)
	    		  {
					
	    				((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).getShell().setBounds(30,20,950,750); 
					
		    			
	    		  }
	    		else if(ResourceSelectionPage.d.width== 1024 && ResourceSelectionPage.d.height==768)
	    		  {
					
						((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).getShell().setBounds(30,20,900,700);
					
		    			
	    		  }
	    		  else //any other window size
	    		  {
	    			  ((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).getShell().setBounds(30,20,900,700);
	    		  }
	    			// Uses the same bounds rule as nextPressed before returning to the document
	    			// page.
	    			showPage(getWizard().getPage("Document Selection Page"));	
		    }
		  	
 		  else if(getCurrentPage().toString().equals("secondWizardPage"))
		  {
		  }
		  
		}
		
  
  // Asks for confirmation; on No the dialog stays open. On Yes it releases
  // ResourceSelectionPage.obj, empties the resource directory and ends the process with
  // System.exit(0). A failure while cleaning is printed and the exit still happens. An
  // RCPLibsException from Release skips both the cleanup and the exit.
  protected void cancelPressed()
  {
		int exitCode = 1;
		try{
			boolean response2 = MessageDialog.openConfirm(
					this.getShell(), RCPConstants.RCP_TITLE, RCPConstants.RCP_CONFIRM_ON_EXIT);	
						
			if (response2 == true)
			{
			   try 
			   {
					ResourceSelectionPage.obj.Release();
					try
					{
				          ComparisonInvokerHelper.cleanDirectory(ComparisonInvokerHelper.getResourceDirectory());
				          
					}
					 catch(Exception ex)
					 {
						ex.printStackTrace();
					 }
					// System.exit ends the JVM, so run never reaches display.dispose on this path.
					System.exit(0);	
				} 		 
			   catch (RCPLibsException e) 
			   {
					System.out.println("Eroor Finishing");
			   } 
		
			}
		}
		catch (Exception e) 
		{
			System.out.println("Eroor Finishing");			
		}	
  }
  
  // Title, minimize and close only; without SWT.RESIZE or SWT.MAX the user cannot resize or
  // maximize the shell.
  public int getShellStyle() 
  {
	  return SWT.MIN | SWT.CLOSE | SWT.TITLE;       
  }

  // Picks one of two login paths by the "repoType" argument. For XIR2 it checks four fields
  // (source server, source user, destination server, destination user), then logs both sides in
  // through loginXIR2. Otherwise it checks the same fields except the source server, logs the
  // source in with loginClassic and the destination with loginXIR2. The first empty field gets an
  // error and focus, and the method returns false. It returns true only after saveLoginDet.
  private boolean processEventData() 
  {
	  
	//Method to get the logon tokens
	  sessionManager = SessionManager.getInstance();
	  
	  //for login failure
	  int authenticated = 0;
	  
      // The login data is built from the resource page fields, and its "repoType" argument chooses
      // the branch below.
      IEventData eventData = ResourceSelectionPage.prepareLoginData();
      
      String repositoryToLogin = (String)eventData.getEventArgument("repoType"); 
      
      if( repositoryToLogin.equals("XIR2")) 
      {
    	  if (ResourceSelectionPage.source_Server_Name_Text.getText().equals(""))
          {
              RCPUtilities.showError(getShell(),RCPConstants.RCP_ERR_Login,RCPConstants.RCP_ERR_SOURCE_SERVER_NAME);
              ResourceSelectionPage.source_Server_Name_Text.setFocus();
              return false;
          }
	      if (ResourceSelectionPage.original_Location_Username_Text.getText().equals(""))
          {
              RCPUtilities.showError(getShell(),RCPConstants.RCP_ERR_Login,RCPConstants.RCP_ERR_SOURCE_USER_NAME);
              ResourceSelectionPage.original_Location_Username_Text.setFocus();
              return false;
          }
          
          if (ResourceSelectionPage.destination_Server_Name_Text.getText().equals(""))
          {
              RCPUtilities.showError(getShell(),RCPConstants.RCP_ERR_Login,RCPConstants.RCP_ERR_DESTINATION_SERVER_NAME);
              ResourceSelectionPage.destination_Server_Name_Text.setFocus();
              return false;
          }
      
          if(ResourceSelectionPage.new_Location_Username_Text.getText().equals(""))
          {
              RCPUtilities.showError(getShell(),RCPConstants.RCP_ERR_Login,RCPConstants.RCP_ERR_DESTINATION_USER_NAME);
              ResourceSelectionPage.new_Location_Username_Text.setFocus();
              return false;
          }
           
          
          // The wait label is shown and the parent is repainted now because the login calls below
          // run on the UI thread and block painting.
          ResourceSelectionPage.wait_label.setVisible(true);
          getWizard().getPage("Resource Selection Page").getControl().getParent().update();

          SessionSpec sessionSpec = null;
          try
          {
        	  sessionSpec = loginCommand.loginXIR2(eventData, RCPTool.SOURCE, this.getShell());
          }
          catch(LoginException exe)
          {
        	  // An error dialog is shown here only when the exception has no message; either way
        	  // the method returns false.
        	  if(exe.getMessage() == null)
        	  {
        		  RCPUtilities.showError(getShell(), RCPConstants.RCP_ERR_Login, RCPConstants.RCP_ERR_SOURCE_LOGIN_FAILED);              
        	  } 
        	  
    		return false;
          }
          
          
          // The spec is stored before its token is checked below.
          RCPTool.sessionManager.setAttribute("sourceSessionSpec", sessionSpec);
          RCPTool.sessionManager.setAttribute("sourceRepoType", "XIR2");
	      
	      // An empty logon token counts as a failed source login, and the destination login is not
	      // attempted.
	      if (sessionSpec.logonToken().length() <= 0)
	      {
	    	  RCPUtilities.showError(getShell(), RCPConstants.RCP_ERR_Login,  RCPConstants.RCP_ERR_SOURCE_LOGIN_FAILED);
	    		  
	    	  return false;
	      } 
          
	      SessionSpec sessionSpecTarget = null;
	      try
	      {
	    	  sessionSpecTarget = loginCommand.loginXIR2(eventData, RCPTool.DESTINATION, this.getShell());
	      }
	      catch (LoginException exe)
	      {
	    	  if(exe.getMessage() == null)
	    	  {
	    		  RCPUtilities.showError(getShell(), RCPConstants.RCP_ERR_Login, PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_ERR_DESTINATION_FAILED"));
	    		  
	    	  } 
	    	  return false;	        	  
	      }
	      // Only the XIR2 branch stores a targetSessionSpec.
	      RCPTool.sessionManager.setAttribute("targetSessionSpec", sessionSpecTarget);

	        }
	      else //for other repositories(XI R3)
	      {
	    	  //to check if the user names and the destination server name are entered or not
	      if(ResourceSelectionPage.original_Location_Username_Text.getText().equals(""))
	      {
	              RCPUtilities.showError(getShell(),RCPConstants.RCP_ERR_Login,RCPConstants.RCP_ERR_SOURCE_USER_NAME);
	              ResourceSelectionPage.original_Location_Username_Text.setFocus();
	              return false;
	        }
	      if(ResourceSelectionPage.destination_Server_Name_Text.getText().equals(""))
	      {
	              RCPUtilities.showError(getShell(),RCPConstants.RCP_ERR_Login,RCPConstants.RCP_ERR_DESTINATION_SERVER_NAME);
	              ResourceSelectionPage.destination_Server_Name_Text.setFocus();
	              return false;
	      }
	      
	      if(ResourceSelectionPage.new_Location_Username_Text.getText().equals(""))
	      {
	              RCPUtilities.showError(getShell(),RCPConstants.RCP_ERR_Login,RCPConstants.RCP_ERR_DESTINATION_USER_NAME);
	              ResourceSelectionPage.new_Location_Username_Text.setFocus();
	              return false;
	      } 
	      
	      
	    // for the bar          
	      ResourceSelectionPage.wait_label.setVisible(true);
	      getWizard().getPage("Resource Selection Page").getControl().getParent().update();
	 
	    // The classic login runs against the shared ResourceSelectionPage.obj, which the exit
	    // paths later release.
	    if (!loginCommand.loginClassic(eventData, ResourceSelectionPage.obj)) 
	    {
	    	  RCPUtilities.showError(getShell(), RCPConstants.RCP_ERR_Login, RCPConstants.RCP_ERR_SOURCE_LOGIN_FAILED);               
	    	  return false;
	    	
	    }
	  
	    SessionSpec sessionSpecTarget1 = null;
	    try
	    {
	      	sessionSpecTarget1 = loginCommand.loginXIR2(eventData, RCPTool.DESTINATION, this.getShell());
	     }
	      catch (LoginException exe)
	      {
	          if(exe.getMessage() == null)
	          {
	          	RCPUtilities.showError(getShell(), RCPConstants.RCP_ERR_Login, PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_ERR_DESTINATION_FAILED"));              		
	          } 
	         	 return false;	        	  
	      }
	      // In this branch the destination login's spec is stored under the sourceSessionSpec key,
	      // and neither targetSessionSpec nor sourceRepoType is set.
	      RCPTool.sessionManager.setAttribute("sourceSessionSpec", sessionSpecTarget1); 
	      // A null token skips the length check and is treated as a successful login.
	      if(sessionSpecTarget1.logonToken()!= null)
	       { 
	      if (sessionSpecTarget1.logonToken().length() <= 0)
	       {
		    RCPUtilities.showError(getShell(), RCPConstants.RCP_ERR_Login, PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_ERR_DESTINATION_FAILED"));
		    return false;
	      }
	      }
	      }
		  // Login details are saved only after every check and login on the chosen branch has
		  // passed.
		  saveLoginDet(eventData);
	      return true;
      
      
  }
  
  
 
  protected void constrainShellSize ()
  {
	  	super.constrainShellSize();       
  }

  };

		rcpToolWizardDilaog.open();
		display.dispose();
	}

	/**
	 * Entry point: builds the tool and blocks in run until the wizard closes or the process exits.
	 */
	public static void main(String[] args) 
	{		
		
		RCPTool rcpTool = new RCPTool();
		rcpTool.run();
		 
	}

	/**
	 * Writes the source server, source user, target user and destination server to the file from
	 * ResourceSelectionPage.getPrevLoginDet, replacing its contents. Properties rejects null
	 * values, so a missing source server is only logged. A missing value for any of the other
	 * three keys throws out of this method and out of processEventData.
	 */
	public void saveLoginDet(IEventData eventData)
	{
		Properties props = new Properties();
		try 
		{
		props.setProperty(ResourceSelectionPage.PREV_SRC_SERVER,(String)eventData.getEventArgument("sourceServer") );
		}
		catch (Exception e)
		{
			LOG.error("An Exception occured",e);
		}
		props.setProperty(ResourceSelectionPage.PREV_SRC_USER, (String)eventData.getEventArgument("userNameSource"));
		props.setProperty(ResourceSelectionPage.PREV_TARGET_USER, (String)eventData.getEventArgument("userNameXIR2"));
		props.setProperty(ResourceSelectionPage.PREV_TARGET_SERVER,(String)eventData.getEventArgument("destinationServer"));
		try
		{
			// props.store writes the header as a comment line, followed by a timestamp and the
			// four key and value lines.
			File file = ResourceSelectionPage.getPrevLoginDet();
			// Write failures are only printed.
			try (FileOutputStream out = new FileOutputStream(file)) { props.store(out, "PREV LOGIN DETAILS"); }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
}
