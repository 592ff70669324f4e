/*
 * Holds the comparison wizard's three pages in order: resource selection, document selection and
 * compare summary. Whether Finish is enabled comes from the static finish flag, which RCPTool's
 * dialog sets when a comparison starts and clears on Back. performFinish, dispose and
 * performCancel all shut down the same way: they release ResourceSelectionPage.obj, empty the
 * comparison resource directory and end the process.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.RCPLibs.jni.RCPLibsException;
import com.bo.rcomp.framework.core.RCPConstants;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonInvokerHelper;

import org.eclipse.jface.wizard.Wizard;

class RCPToolWizard extends Wizard
{
	 public RCPToolWizard()
	 {
	    setWindowTitle(RCPConstants.RCP_TITLE);
	    addPage(new ResourceSelectionPage());
	    addPage(new DocumentSelectionPage());
	    addPage(new CompareSummaryPage());
	 }

	 
	 /**
	  * Shared across instances; canFinish returns it directly.
	  */
	 public static  boolean finish=false;
	 
	 
	    //This method is called when 'Finish' button is pressed in
	    //the wizard.
	    public boolean performFinish() 
	    {
			try 
			{
				
				// If Release throws RCPLibsException, the cleanup and exit are skipped and
				// performFinish returns true.
				ResourceSelectionPage.obj.Release();
				try
				{
					System.out.println("\n\n .close()\n\n- PREFORM FINISHED \n\n ");
			          ComparisonInvokerHelper.cleanDirectory(ComparisonInvokerHelper.getResourceDirectory());
				}
				 catch(Exception ex)
				 {
					ex.printStackTrace();
				 }
				System.exit(0);	
			} 
			
			catch (RCPLibsException e) 
			{				
				System.out.println("Eroor Finishing");
			}	
	        
			return true;     	
	    }
	    
	    
	    
	    /**
	     * Runs the framework's dispose first, then the same release, cleanup and exit as
	     * performFinish.
	     */
	    public void dispose()
	    {
	    	super.dispose();
	    	
	    	try 
			{			
				ResourceSelectionPage.obj.Release();
				System.out.println("\n\n .close()\n\n- DISPOSED  \n\n ");
		          try
		          {
		          ComparisonInvokerHelper.cleanDirectory(ComparisonInvokerHelper.getResourceDirectory());
		          }
		          catch(Exception ex)
		          {
			       ex.printStackTrace();
			      }
				System.exit(0);	
			} 			
			catch (RCPLibsException e) 
			{				
				System.out.println("Eroor Finishing");
			}
	    }

	   
	   public boolean canFinish() 
	    {
	       return finish;
	    } 
	   
	   public boolean performCancel()
	   {
		try 
		{			
				ResourceSelectionPage.obj.Release();
				System.out.println("\n\n .close()\n\n- CANCELLED   \n\n ");
		          try
		          {
		          ComparisonInvokerHelper.cleanDirectory(ComparisonInvokerHelper.getResourceDirectory());
		          }
		          catch(Exception ex)
		          {
			       ex.printStackTrace();
		      	  }
				System.exit(0);		
							
		} 			
		catch (RCPLibsException e) 
		{				
			System.out.println("Eroor Finishing");
			
		}
	   
	   
	   // Reached only when Release throws, because System.exit does not return.
	   return super.performCancel();
	   }
}
