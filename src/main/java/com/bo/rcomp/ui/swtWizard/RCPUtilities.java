/*
 * Static helpers for the wizard: building SWT labels, text boxes and combos inside a Group,
 * showing blocking message boxes, and checking through the Windows tasklist command whether a
 * desktop client is running. Each widget helper ignores the widget passed in and returns a new
 * one, so callers must use the return value. The positioned overloads fix the x coordinate, at 2
 * for labels and at 95 for text boxes and combos, so inputs line up to the right of their labels.
 */
package com.bo.rcomp.ui.swtWizard;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RCPUtilities 
{
	/**
	 * The Lbl argument is overwritten; only the returned label reaches the caller.
	 */
	public static Label CreateLabel(Label Lbl,Group grpControl,int iStyle,String strText,int iAlign)
	{
		Lbl = new Label(grpControl,iStyle);
		Lbl.setText(strText);
		Lbl.setAlignment(iAlign);
		return Lbl;
	}
	
	public static Label CreateLabel(Label Lbl,Group grpControl,int iStyle,String strText,int iAlign,int y,int width,int height)
	{
		Lbl = new Label(grpControl,iStyle);
		Lbl.setText(strText);
		Lbl.setAlignment(iAlign);
		// Labels always start at x 2; the caller supplies only y, width and height.
		Lbl.setBounds(2,y,width,height);
		return Lbl;
	}
	
	public static Text CreateTextBox(Text txt,Group grpControl,int style,String text)
	{
		txt = new Text(grpControl, style);
		txt.setText(text);
		return txt;
	}	
	
	public static Text CreateTextBox(Text txt,Group grpControl,int style,String strText,int y,int width,int height)
	{
		txt = new Text(grpControl, style);
		txt.setText(strText);
		// x is fixed at 95, which leaves room for a label created at x 2 on the same row.
		txt.setBounds(95,y,width,height);
		return txt;
	}	
	
	public static Combo CreateCombo(Combo txt,Group grpControl,int style,String strText[],int selectIndex,int y,int width,int height)
	{
		txt = new Combo(grpControl, style);
		txt.setItems(strText);
		// SWT's Combo.select leaves the selection unchanged when selectIndex is out of range.
		txt.select(selectIndex);
		txt.setBounds(95,y,width,height);
		return txt;
	}
	
	public static Combo CreateCombo(Combo txt,Group grpControl,int style,String strText[],int selectIndex)
	{
		txt = new Combo(grpControl, style);
		txt.setItems(strText);
		txt.select(selectIndex);
		return txt;
	}	
	
	///Shows the errors occured
	  public static void showError(Shell shell, String title, String message)
	  {
	      // open blocks until the user closes the box, so the caller's next step waits for it.
	      MessageBox messageBox = new MessageBox(shell, SWT.OK |SWT.ICON_ERROR);
	      messageBox.setText(title);
	      messageBox.setMessage(message);
	      messageBox.open();
	  }
	  
	///Shows an informational alert
	  public static void AlertBox(Shell shell, String title, String message)
	  {
	      MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION);
	      messageBox.setText(title);
	      messageBox.setMessage(message);
	      messageBox.open();
	  }
	  
	  /**
	   * Returns true when a desktop client that should block a comparison is running. For 6.x the
	   * type flag is ignored and any tasklist line containing BUSINESSOBJECTS or DESKTOP counts.
	   * For 5.x it counts running busobj.exe lines: with type false one line is enough, with type
	   * true it takes two, so one running instance after a comparison has started gives false. Any
	   * other source choice, and any exception, gives false.
	   */
	  public static boolean isWindowsProcessRunning(boolean type) {
		    
		if (ResourceSelectionPage.original_Location_Combo.getText().equals("Business Objects 6.x")){
	    
	    
	    	try{
	    		Process p = null;
			   
	    		//to check for all the processes, (busobj.exe) having RUNNING state
			   p = Runtime.getRuntime().exec("tasklist /V /NH /FI " + "\"" + "IMAGENAME eq busobj.exe" + "\"" + " /FI "  +"\"" +"STATUS eq running"+"\""); 
			   /************get output as input stream ****************************************/
			   BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
			   String tasklist = null; 
			      	      
			      while ((tasklist = out.readLine()) != null) {
			    	  
			    	  // Upper-casing with Locale.ENGLISH keeps the match independent of the
			    	  // default locale, for example the Turkish dotted i.
			    	  if(tasklist.toUpperCase(Locale.ENGLISH).indexOf("BUSINESSOBJECTS") != -1 || tasklist.toUpperCase(Locale.ENGLISH).indexOf("DESKTOP") != -1)
			    	  {
			    			  out.close();
			    			  return true;
			    	  }
		    	
			      }			   
			         out.close();			      
		}
		catch(Exception ex) {			
			ex.printStackTrace();
			// A tasklist failure is reported as no running process, so the comparison is allowed
			// to proceed.
			return false;
		  }
	        
	      
		}	
		
		else if(ResourceSelectionPage.original_Location_Combo.getText().equals("Business Objects 5.x")) {
			
			
			int count=0;
			
			//for business objects 5.x
			try {
			      Process p = Runtime.getRuntime().exec("tasklist /V /NH /FI " + "\"" + "IMAGENAME eq busobj.exe" + "\"" + " /FI "  +"\"" +"STATUS eq running"+"\""); 
			      BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
			      String tasklist = null; 
			      
			      while ((tasklist = out.readLine()) != null) 
			      {
			    	  if((tasklist.toUpperCase(Locale.ENGLISH).indexOf("RUNNING") != -1)&&( tasklist.toUpperCase(Locale.ENGLISH).indexOf("BUSOBJ.EXE") != -1)) {
			    		  count++;
			    	  }  		    
			      }			   
			      out.close();
			      
			      // Example: one matching line gives count 1, which returns true before a
			      // comparison starts and falls through to false once type is true.
			      if ((count>0)&&(type==false )){
			    	  return true;
			      }
			      
			      else if ((count>1)&&(type==true)){
			    	  return true;
			      }
			      else{
			      return false;
			    }
		}
		
		catch(Exception ex) {			
		ex.printStackTrace();
		return false;
		}
	 }
		
		// Reached only when the source combo shows neither 5.x nor 6.x, so no process check is
		// done.
		return false;
		
	 }
}
