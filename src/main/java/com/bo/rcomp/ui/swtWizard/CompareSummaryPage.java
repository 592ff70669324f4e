/*
 * Wizard page that runs the document comparisons for the selected pairs and shows their outcome.
 * createControl builds a one-row summary table, a select-all box, a checkable document table and
 * two buttons. callEngine must run after createControl, because it fills those widgets. callEngine
 * parses each pair string, has a ComparisonInvoker import every pair and then compare them. It
 * then waits on the invoker's static result and error maps and adds one status row per pair, in
 * pair order. That order keeps row i aligned with index i of vID and vFname, which the
 * view-details and save buttons use to find a row's repository id and result file.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.rcomp.exception.CompareException;
import com.bo.rcomp.framework.core.RCPConstants;
import com.bo.rcomp.images.ImageUtility;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.ui.swtWizard.infobeans.SelectedDocsDet;
import com.bo.rcomp.util.PropertiesReader;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CompareSummaryPage extends WizardPage implements Serializable {

	private static ILogger LOG = LoggerManager.getLogger(CompareSummaryPage.class);

private static final long serialVersionUID = 4070358368868880481L;

/**
 * Created anew by each callEngine run; the view-details handler uses it to open the delta viewer
 * for a row's source id.
 */
ComparisonInvoker compInvok;
/**
 * Holds the same list object as DocumentSelectionPage.pairs_of_Strings, taken when the page is
 * constructed; each element is a string of four "|"-separated tokens that callEngine reads.
 */
ArrayList pairs=DocumentSelectionPage.pairs_of_Strings;
Table selected_Document_Table,summaryTable;
TableItem tableItem;
/**
 * Static: the single row of the summary table, created by createControl and rewritten by
 * callEngine after every document row; building a second page instance replaces it.
 */
static TableItem sitem;

ImageUtility imgutil=new ImageUtility();

/**
 * Icon drawn in the name and status cells of every result row.
 */
Image repdoc_image= new ImageUtility().getImage("XIRep.GIF");
int arr[];
/**
 * Parallel to the rows of selected_Document_Table: index i holds the source repository id and the
 * temporary .roc path of row i, both rebuilt by callEngine.
 */
Vector vID,vFname;
String[] patharr;
static int x;
/**
 * Static, so shared by all instances; createControl creates selectall and callEngine unchecks it
 * at the start of each run.
 */
static Button browseLoc,selectall;
/**
 * Directory picked in the save handler; saveFile writes into it, so it must be set before saveFile
 * is called.
 */
private String B_fileName;
/**
 * callEngine sets these to true when it adds a failed row, or a modified or manual-check row; they
 * are not reset there.
 */
boolean docFailed=false;
boolean docPassed=false;

	/**
	 * Constructor that sets the title.
	 */
	public CompareSummaryPage() {
		
		super("Compare Summary Page"); 
		setTitle(RCPConstants.RCP_DOC_COMPARISION_RESULTS);
	}
	
	
	/**
	 * Reads the whole file into an array sized from file.length(). Because read may return fewer
	 * bytes than asked, the loop keeps reading at the advancing offset until the array is full or
	 * read returns -1, and a short read ends with IOException. Example: a 10-byte file read as 6
	 * and then 4 bytes fills offsets 0–5, then 6–9.
	 */
	public static byte[] getBytesFromFile(File file) throws IOException 
	{
		
	    InputStream is = new FileInputStream(file);

	    // Get the size of the file
	    long length = file.length();

	 
	    byte[] bytes = new byte[(int)length];

	    int offset = 0, numRead = 0, byteCount=0;
	    while (offset < bytes.length
	           && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
	        offset += numRead;
	    }

	 
	    if (offset < bytes.length) {
	        throw new IOException("Could not completely read file "+file.getName());
	    }

	 
	    is.close();
	    return bytes;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite comp) {
		// A one-column grid stacks, top to bottom, the summary label, the summary table, the
		// select-all box, the document table and the button row.
		Composite container = new Composite(comp, SWT.NONE);
		GridLayout mainLayout = new GridLayout(1, false);
		
		mainLayout.verticalSpacing=20;
		container.setLayout(mainLayout);
		setControl(container);
		
		final Label resultSummary=new Label(container,SWT.SHADOW_OUT);
		resultSummary.setAlignment(SWT.LEFT);
		resultSummary.setText(RCPConstants.RCP_RESULT_SUMMARY);
		GridData gridData=new GridData(SWT.FILL,SWT.CENTER,true, false);
		gridData.widthHint=680;
		resultSummary.setLayoutData(gridData);
		
		summaryTable = new Table (container, SWT.FULL_SELECTION);
		summaryTable.setLinesVisible (false);
		summaryTable.setHeaderVisible (true);
		gridData=new GridData(SWT.FILL,SWT.FILL,true, false);
		gridData.heightHint=(summaryTable.getGridLineWidth()*17);
		summaryTable.setLayoutData(gridData);
	

		// A separate Shell is the parent for the error and alert boxes raised by this page's
		// handlers; the dispose listener disposes it together with the page container.
		final Shell shell=new Shell();
		shell.setLayout(new FillLayout());
		shell.setImage(imgutil.getImage("clouds.jpg"));
		container.addListener(SWT.Dispose, e -> shell.dispose());
	
		

		// The summary table holds exactly this one row; its four cells stay empty until callEngine
		// counts results.
		sitem = new TableItem (summaryTable, SWT.NONE);
	
		Composite selectallComp=new Composite(container,SWT.NONE);
		selectallComp.setLayout(new FillLayout(SWT.HORIZONTAL));
				
		selectall=new Button(selectallComp,SWT.CHECK);
		selectall.setText(RCPConstants.RCP_SELECT_ALL);
		selectall.setSelection(false);
		

		
		// SWT.CHECK gives each row a check box; toggling one raises a Selection event, which the
		// listener at the end of this method handles.
		selected_Document_Table = new Table (container, SWT.CHECK);
		selected_Document_Table.setLinesVisible (false);
		selected_Document_Table.setHeaderVisible (true);
		GridData griddata=new GridData(SWT.FILL,SWT.FILL,true, true);
		selected_Document_Table.setLayoutData(griddata);
		

		System.out.println(summaryTable.getGridLineWidth());
		
		
		// Columns in order: total pairs, identical, modified, manual; callEngine writes cells 0–3
		// in the same order.
		TableColumn column0 = new TableColumn (summaryTable, SWT.NONE);
		column0.setResizable(false);
		column0.setText (RCPConstants.RCP_NO_OF_DOC);
		TableColumn column1 = new TableColumn (summaryTable, SWT.NONE);
		column1.setResizable(false);
		column1.setText (RCPConstants.RCP_IDENTICAL);
		TableColumn column2 = new TableColumn (summaryTable, SWT.NONE);
		column2.setResizable(false);
		column2.setText (RCPConstants.RCP_MODIFIED);
		TableColumn column3 = new TableColumn (summaryTable, SWT.NONE);
		column3.setResizable(false);
		column3.setText (RCPConstants.RCP_MANUAL);
	
		
		//SIZING FOR SUMMARY TABLE
		if (ResourceSelectionPage.d.width == 1024 && ResourceSelectionPage.d.height == 768)
		{
			// Fixed widths of 242+202+203+227 = 874 pixels; resizing is turned off, so the user
			// cannot change them.
			column0.setWidth(242);
			column1.setWidth(202);
			column2.setWidth(203);
			column3.setWidth(227);
			
		}
		else{
			column0.setWidth(242);
			column1.setWidth(202);
			column2.setWidth(203);
			column3.setWidth(227);
		}
		
		
		// Document table columns are name, status and path; the save handler overwrites column 2
		// with the path of the saved file.
		TableColumn col1 = new TableColumn (selected_Document_Table, SWT.NONE);
		col1.setWidth(185);
		TableColumn col2 = new TableColumn (selected_Document_Table, SWT.NONE);
		col2.setWidth(150);
		TableColumn col3 = new TableColumn (selected_Document_Table, SWT.NONE);
		col3.setWidth(541);
		col1.setText (RCPConstants.RCP_DOC_NAME);
		col2.setText (RCPConstants.RCP_STATUS);
		col3.setText (RCPConstants.RCP_PATH);

		Composite buttonBox = new Composite (container,SWT.NONE);
		FillLayout actionBarLayout=new FillLayout(SWT.HORIZONTAL);
		buttonBox.setLayout(actionBarLayout);
		final Button call_DeltaViewer_Button=new Button(buttonBox,SWT.NONE);
		call_DeltaViewer_Button.setText(RCPConstants.RCP_VIEW_DETAILS);
		// Disabled until exactly one row is checked; the select-all and table selection listeners
		// keep it in step.
		call_DeltaViewer_Button.setEnabled(false);

		call_DeltaViewer_Button.addMouseListener(new MouseAdapter()
		{
			public void mouseDown(MouseEvent e) 
			{
				
					try 
					{
						System.out.println(".mouseDown() VECTOR:"+vID);
						 // Each checked row's index picks its source id from vID, which relies on
						 // callEngine adding rows in vID order; every checked row opens its own
						 // viewer, and any exception stops the loop and is shown in an error box.
						 for(int i=0;i<selected_Document_Table.getItemCount();i++)
	        			 {
	        	           	  TableItem item1=selected_Document_Table.getItem(i);
	        	           	  if(item1.getChecked())
	        	           	  {
	        	           		  
	        	           		  compInvok.showDeltaViewer((Integer)vID.elementAt(i));
	        	           		 
	        	           	  }			  
	        			 }
					
				  
							
					} catch (Exception e1) {
						System.out.println("delat viewer exception");
						e1.printStackTrace();
						RCPUtilities.showError(shell, RCPConstants.RCP_ERROR, "Error opening delta viewer: " + e1.getMessage());
					}
				
			}
			
		});
		

		
		selectall.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent e) 
			{
				
				if(selectall.getSelection())
				{
					for (int j = 0; j < selected_Document_Table.getItemCount(); j++) 
					{
						TableItem ri = selected_Document_Table.getItem(j);
						ri.setChecked(true);
						
					}
					// Checking all rows with more than one row disables the viewer, because it is
					// meant for a single checked document; a single row enables it.
					if(selected_Document_Table.getItemCount()>1)
					{
						call_DeltaViewer_Button.setEnabled(false);
					}
					else call_DeltaViewer_Button.setEnabled(selected_Document_Table.getItemCount()==1);
					
				}
				else{
					// Unchecking select-all clears every row, so nothing is checked and the viewer
					// is disabled.
					for (int j = 0; j < selected_Document_Table.getItemCount(); j++) 
					{
						TableItem ri = selected_Document_Table.getItem(j);
						ri.setChecked(false);					
					}
					call_DeltaViewer_Button.setEnabled(false);
				}
			}
		});
		
		
	
		
		final Button saveButton1 = new Button(buttonBox,SWT.NONE);
		saveButton1.setText(RCPConstants.RCP_SAVE_SEL_DOC);
		saveButton1.setVisible(true);
		saveButton1.addMouseListener(new MouseAdapter()
		{
			public void mouseDown(MouseEvent e) 
			{
				// The dialog is built once, so the same dialog serves the first pick and every
				// re-prompt below.
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				dialog.setText(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SELECT_DIR"));
				int cnt = 0;
		           // Checked rows are counted first; with none, only an alert asking the user to
		           // select documents is shown.
		           for(int i=0;i<selected_Document_Table.getItemCount();i++)
	               {
	                 TableItem item1=selected_Document_Table.getItem(i);
	                 if(item1.getChecked())
	                	 cnt++;	             
	               }			 
		           if(cnt>0)
		           {
		        	    // Cancelling the first pick gives null, which shows the save-failure
		        	    // message and stops without saving anything.
		        	    B_fileName = showFileDialog(dialog);
		        	 	int saveCount = 0;
		        	 	System.out.println(".createControl()vFname:"+vFname);
		        	 	if (B_fileName==null){
		        	 		RCPUtilities.showError(shell, RCPConstants.RCP_SAVE_ALERT,
							PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_FILE_SAVE_EXCEPTION"));
		                	 	return;
		        	 	}
		             	// Keep prompting until the chosen directory exists. Cancelling the dialog
		             	// inside the loop gives null and ends the save.
		             	while(!checkFilePathValid(B_fileName, shell)){
		             		B_fileName =dialog.open();
		             		if (B_fileName == null)
		             			return;
		             		System.out.println("CompareSummaryPage.createControl()--WHILE  DIALOG "+dialog.getText());
		             		System.out.println("CompareSummaryPage.createControl()-- WHILE DIALOG "+B_fileName);
		             	}
		           
		             	// Saves row by row, using the same index into vFname that callEngine used
		             	// when it added the row.
		             	for (int i=0;i<selected_Document_Table.getItemCount();i++)
		             	{
	        	 		
		             		if(selected_Document_Table.getItem(i).getChecked()){
		             			
		             			String sFname = (String) vFname.elementAt(i);
		             			// On failure saveFile returns null, and the path cell is left
		             			// unchanged and the row is not counted.
		             			String file = saveFile(sFname, dialog, shell);
		             			if (file != null){
		             				saveCount++;
		             				selected_Document_Table.getItem(i).setText(2,
								file);
		             			}
		             		}
	             
		             	}
		             	if (B_fileName != null){
		             		

		             		// Reports how many files were written; a row whose save failed already
		             		// showed its own error from saveFile.
		             		RCPUtilities.AlertBox(shell, RCPConstants.RCP_SAVE_ALERT,
		             				RCPConstants.RCP_SAVED+" "+saveCount+" "+ RCPConstants.RCP_DOC_SAVED);	        	 
		             	}
		           }
				else{

					RCPUtilities.AlertBox(shell, RCPConstants.RCP_SAVE_ALERT,
							RCPConstants.RCP_SELECT_TO_SAVE);
				}
		           
			}
		});
		
		
		buttonBox.setLayoutData(new GridData(SWT.LEFT,SWT.LEFT,false,false)); 
						
		

		

		// Runs on every row selection and check toggle, and also when labelListener forwards a
		// click from a tooltip.
		selected_Document_Table.addListener(SWT.Selection, new Listener() 
		{
	         public void handleEvent(Event event) 
	         {
	        	 
	        	 // Recounts the checked rows from scratch on every event instead of tracking
	        	 // changes.
	        	 int checkcount=0;
	        	 for(int j=0;j<selected_Document_Table.getItemCount();j++)
	        	  {
	        		TableItem ri = selected_Document_Table.getItem(j);	        		
	        		if(ri.getChecked())
	        		{
	        			checkcount++;
	        		}	        		
	        	  }
	        	 // Select-all is only cleared here, when nothing is checked; checking every row by
	        	 // hand does not set it.
	        	 if(checkcount==0 && selectall.getSelection())
	        	 {
	        		 selectall.setSelection(false);
	        	 }
	        	 System.out.println(".handleEvent() checkcount:"+checkcount);
				// Exactly one checked row enables the viewer; zero or several disable it. Example:
				// checking rows 0 and 2 gives checkcount 2 and a disabled button.
				if(checkcount==1)
				{
					call_DeltaViewer_Button.setEnabled(true);	                
				}
				else if(checkcount==0||checkcount>1)
				{
					call_DeltaViewer_Button.setEnabled(false);	
				}
	         }
	      });	     
		
	}

	/**
	 * Opens the dialog and returns the chosen directory, or null when the user cancels; the save
	 * handler uses it for the first pick, and later prompts call dialog.open directly.
	 */
	public String showFileDialog(DirectoryDialog dialog){
		return dialog.open();
	}
	/**
	 * Returns true only if the path exists, and existence is all it checks. On false it has
	 * already shown an error naming the path, so callers just prompt again. A path that makes File
	 * or exists throw is reported with the exception's message and also gives false.
	 */
	public boolean checkFilePathValid(String filePath, Shell shell){
		
		try{
			System.out.println("CompareSummaryPage.checkFilePathValid()- -CHECKING FOR "+filePath);
			File file = new File(filePath); 
			if(!file.exists()){
				RCPUtilities.showError(shell, RCPConstants.RCP_SAVE_ALERT,
				PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SAVE_EXCEPTION")+filePath);	    
		   
		   
				return false;
			}
			else{
				return true;
			}
		}
		catch(Exception e){
			e.printStackTrace();
			RCPUtilities.showError(shell, RCPConstants.RCP_SAVE_ALERT, e.getMessage());
			return false;
		}
		
	}
	
	
	/**
	 * Rewrites one result document into the directory held in B_fileName. Returns the new file's
	 * absolute path, or null after an error box naming the source on any failure. Example: a
	 * source ending in \resource\Sales.roc with B_fileName D:\out gives D:\out\Sales.roc.
	 */
	public String saveFile(String sFname,DirectoryDialog dialog1,Shell shell){
	
		String sAbsoPath = null;
		try {
				
				File sourceFile = new File(sFname);
		    	// The output name is the part after the last backslash, put in the chosen directory.
		    	// A name with no backslash uses the whole string, because lastIndexOf returns -1.
		    	File outputFile = new File(B_fileName, sFname.substring(sFname.lastIndexOf("\\") + 1));
		      
		      	Document roc;
		    	try (FileInputStream fis = new FileInputStream(sourceFile);
		      	ObjectInputStream ois = new ObjectInputStream(fis)) {
		      	// The source file is read back as a serialized Document and rewritten into the
		      	// chosen directory, not byte-copied. A class mismatch raises an exception, is
		      	// shown to the user, and gives null.
		      	roc=(Document)ois.readObject();
		      	}
		      	
		      	System.out.println(".mouseDown() roc:" + roc.getName());
		      	
		      	System.out.println(".mouseDown()-- OUTPUT FILE "+outputFile);
	           
		      	System.out.println(".mouseDown()-- OUTPUT FILE "+outputFile.getPath());
		    
			  
				// The output file is created or overwritten; try-with-resources closes both
				// streams before the path is taken, so a returned path means the write finished
				// without an exception.
				try (FileOutputStream fos = new FileOutputStream(outputFile);
		        ObjectOutputStream oos = new ObjectOutputStream(fos)) {		                                    
		        oos.writeObject(roc);
		            
		        oos.flush();
		        }
		        sAbsoPath = outputFile.getAbsolutePath();
			            
			            
			   
		}catch (Exception e) {
			e.printStackTrace();
			RCPUtilities.showError(shell, RCPConstants.RCP_SAVE_ALERT,
					PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_FILE_SAVE_EXCEPTION")+" "+sFname);
		}
		return sAbsoPath;
			
	}
	/**
	 * Returns the page name given to the super constructor, "Compare Summary Page".
	 */
	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Runs the whole comparison for every pair and fills both tables; createControl must have run,
	 * and DocumentSelectionPage.bar and compare_label must exist. The work has three phases:
	 * import all pairs and wait for the import pool, start the comparison of each pair, then wait
	 * for each result in pair order and add its row.
	 */
	public void callEngine()
	   {
		 // Each run starts from an empty table and fresh id and path vectors, so repeated runs do
		 // not mix rows.
		 selected_Document_Table.removeAll();
		 selectall.setSelection(false);
		 vID = new Vector();
		 vFname =new Vector();
		 vID.clear();
		 vFname.clear();
		 arr=new int[50];
		 int count=0,count1=0,maximum=0;
		 maximum= DocumentSelectionPage.bar.getMaximum();

	 	int len=pairs.size();
	 	int cnt=0;
	 	 patharr=new String[50];
	 	 
	 	
	 	try
		{
	 		compInvok=new ComparisonInvoker(RCPTool.sessionManager);
	 		compInvok.setShell(this.getShell());
		}
	 	catch (Exception e) 
		{
			e.printStackTrace();
		}
	 	
	 	Iterator i=pairs.iterator();
	 	// pairs must be non-empty, because zero pairs makes this division throw
	 	// ArithmeticException. Example: a bar maximum of 100 and 3 pairs give steps of 33, so the
	 	// bar reads 33, 66 and 99 after each started comparison.
	 	int barCnt= maximum/len;
	 	int increCnt=barCnt;
	 
	 	String temp1;

		String id1,id2;
		String name,name1;
		String pathOfTemp="";
		String fullPath="";
		String tempPathEnvVar="";

	 	Vector v=new Vector();
	 	
	 	while(i.hasNext())
	 	{
	 		
	 		// Each pair holds source id, source name, destination id and destination name, in that
	 		// order; a missing token throws NoSuchElementException and a non-numeric id
	 		// NumberFormatException, either of which ends the run. Example: "12|Sales|34|Sales"
	 		// adds 12 to vID and %TEMP%\resource\Sales.roc to vFname.
	 		temp1=((String)i.next());	
			StringTokenizer st1=new StringTokenizer(temp1,"|");
			
			id1=st1.nextToken();
		
			int rep1=Integer.parseInt(id1);
			vID.addElement(rep1);

			name=st1.nextToken();
			// The temporary folder comes from the TEMP environment variable with backslash
			// separators; vFname records the .roc path under it that the save handler later reads.
			tempPathEnvVar=System.getenv("TEMP");
			pathOfTemp =tempPathEnvVar+"\\resource";
			fullPath=pathOfTemp+"\\"+name+".roc";
			vFname.addElement(fullPath);
			
			id2= st1.nextToken();
			int rep2=Integer.parseInt(id2);
			
			name1=st1.nextToken();
			
			SelectedDocsDet sDocs = new SelectedDocsDet();
			sDocs.setSourceRepID(rep1+"");
			sDocs.setSourcename(name);
			sDocs.setDestRepId(rep2+"");
			sDocs.setDestname(name1);			
			sDocs.setTempPath(pathOfTemp);
			
			v.addElement(sDocs);
		
	 	}
	 	// Every pair is imported before any comparison starts.
	 	compInvok.importAllRepsBeforeCompareStart(v);
	 	try{
        	
        	//Shut down the import pool and wait until all imports complete.
			compInvok.getThreadPoolForImportRep().shutdown();
			// awaitTermination blocks for up to 10000 seconds; a timeout or an exception is only
			// logged, and comparing goes on.
			compInvok.getThreadPoolForImportRep().awaitTermination(10000, TimeUnit.SECONDS);
			
         }catch(Exception e){
        	 LOG.error("An Exception occured",e);
         }

	 	System.out.println("CompareSummaryPage.callEngine() --STARTING TO COMPARE NOW!! ");
	 	//all documents are imported first, only then compared
	 	for (int ind=0;ind<v.size(); ind++)
	 	{
	 		SelectedDocsDet det = (SelectedDocsDet)v.elementAt(ind);
	 		try {
	 			DocumentSelectionPage.compare_label.setText("Comparing document: "+" "+
	 			 det.getSourcename()+" "+ "...");
	 			
	 			// If preparing fails, the message is stored in rComError under the source id, and
	 			// the pair gets no comparison and no progress step; the waits below then end at
	 			// once, and the row is marked failed when no result document exists for it.
	 			compInvok.prepareRS(det.getSourcename(),Integer.parseInt(det.getSourceRepID()),
	 					Integer.parseInt(det.getDestRepId()));
			
	 		} catch (CompareException e) {
	 			System.out.println("CompareSummaryPage.callEngine()-_EXCEPTION!!! ");
	 			ComparisonInvoker.rComError.put(det.getSourceRepID(), e.getMessage());
	 			e.printStackTrace();
	 			continue;
	 		}
		
	 		compInvok.generateROsAndCompare(Integer.parseInt(det.getSourceRepID()),Integer.parseInt(det.getDestRepId()),det.getTempPath(),
				compInvok.getThreadPoolForRO());
			
			DocumentSelectionPage.bar.setSelection(barCnt);
			barCnt+=increCnt;
			cnt++;
			System.gc();
	 	}
	 	
	 	// Every comparison has been started by this point; results are read from the invoker's
	 	// static maps, which are filled outside this loop, hence the waits below.
	 	compInvok.terminateGenRs();
	 	//wait at this point for comparison to finish
	 	int k;
	 	
	 	for ( k=0;k<v.size();k++)
	 	{
	 		SelectedDocsDet det = (SelectedDocsDet)v.elementAt(k);
	 		long max = 60;//since 1min = 60sec
	 		long i2 = 0;
	 		long keepWaitingFor=1000;//milli sec
	 		
	 		// First wait: at most 60 one-second sleeps, so 60 s per pair, ending early once the
	 		// source id, as a string, is a key in allComparedResultDocs or rComError. Running out
	 		// of time is not an error here: roc is then null and the row is marked failed.
	 		for (long inc=0; i2 < keepWaitingFor* max; inc++){
	 			System.out.println("CompareSummaryPage.callEngine()- -waiting for "+det.getSourceRepID()+" REP NAME-> "+det.getSourcename());
	 			if (ComparisonInvoker.allComparedResultDocs.containsKey("" + det.getSourceRepID()) 
	 					|| ComparisonInvoker.rComError.containsKey("" + det.getSourceRepID())){
					break;
				}
				try {
					i2+=keepWaitingFor;
					Thread.sleep(keepWaitingFor);
				} catch (Exception e){
					LOG.error("An Exception occured",e);
				}
	 		}
	 		Document roc = (Document) ComparisonInvoker.allComparedResultDocs.get(""+ det.getSourceRepID());
	 		String status = null;
	 		try{
	 			// The status may be null; only the exact string "3" selects the modified branch
	 			// below.
	 			status = Element.comparisonStatusAllDocs.get(""+ det.getSourceRepID());
	 		}
	 		catch(Exception e){
	 			LOG.error("An Exception occured",e);
	 		}
	 		System.out.println("CompareSummaryPage.callEngine()");
	 		Integer iId = Integer.parseInt(det.getSourceRepID());
	 		
	 		//Wait until result ar store either in rcomResu or rcomerror map ,since comparison happens in backgrd
			long k2 = 0;
			long max2 = 60;
			long keepWaitingFor2=1000;
			// Second wait, for the result (keyed by the Integer id) or the error (its string form),
			// bounded at 1000 ms × 60 × 20 = 1,200,000 ms, i.e. 20 minutes per document. With many
			// documents the total wait adds up, and the UI thread is blocked meanwhile.
			for (long inc=0; k2 < keepWaitingFor2* max2* 20; inc++){ 
				System.out.println("CompareSummaryPage.callEngine()- -waiting for "+det.getSourceRepID()+" REP NAME-> "+det.getSourcename());
				if (ComparisonInvoker.rComResult.get(iId) != null || ComparisonInvoker.rComError.get(iId + "") != null){
					break;
				}
				try {
					k2+=keepWaitingFor2;
					Thread.sleep(keepWaitingFor2);
				} catch (Exception e){
					LOG.error("An Exception occured",e);
				}
			}
			// A false status marks the row failed even when a result document exists.
			boolean stat= compInvok.getDocStatus(Integer.parseInt(det.getSourceRepID()));
			
			// One row is added per pair, in pair order, even when preparing failed, which keeps
			// row k aligned with index k of vID and vFname.
			tableItem = new TableItem (selected_Document_Table, SWT.BORDER);
			// Even rows get a light grey background. Each call allocates a new Color that is
			// never disposed.
			if(k==0||k%2==0)
			{
				tableItem.setBackground(new Color(getShell().getDisplay(),238,238,238));
				repdoc_image.setBackground(new Color(getShell().getDisplay(),238,238,238));
			}

			tableItem.setImage(0,repdoc_image);
			tableItem.setImage(1,repdoc_image);
			tableItem.setText(0, det.getSourcename());
			
			// This error text, which may be null, becomes the tooltip of a failed row.
			String rcomperror=(String)compInvok.getRComError().get(det.getSourceRepID()+"");
			
			if(!stat  || roc==null)
			{
				tableItem.setText(1, PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_FAILED"));
				System.out.println("CompareSummaryPage.callEngine()HP FALSE");
				count++;
				// ToolTipListener captures tableItem when it is constructed, so it must be created
				// after the row it belongs to.
				ToolTipListener t = new ToolTipListener();
				t.setToolTipText(rcomperror);
				// A new listener is added to the table for every failed row. Each one opens its
				// tooltip at its own row, when that row is double-clicked.
				selected_Document_Table.addListener (SWT.MouseDoubleClick, t);		
				docFailed=true;
			}			
			else if(roc!=null && "3".equals(status) && !roc.isManualCheckReqd())
			{
				docPassed=true;
				tableItem.setText(1,PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_MODIFIED"));
				count1++;					
				
				System.out.println("CompareSummaryPage.callEngine() Document.isModified:"+PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_MODIFIED"));
			
			}else if(roc!=null)  {
				// Any other row with a result document is labelled identical and adds to neither
				// counter, so it appears in column 1 as pairs minus both counters.
				tableItem.setText(1,PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_IDENTIFIED"));
				System.out.println("CompareSummaryPage.callEngine()HP Element.status:"+PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_IDENTIFIED"));
			}
			
			// A manual check overrides the label set above and adds to count. A modified document
			// that needs a manual check is counted there only, so the columns add up to pairs.
			if(roc!=null && roc.isManualCheckReqd()){
				docPassed=true;
				tableItem.setText(1,PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_MODIFIED"));
				System.out.println("CompareSummaryPage.callEngine()HP XMLDocHandler.manualCheck");
				count++;
			}

			//COUNTING DOCUMENTS FOR SUMMMARY TABLE
			
			sitem.setText (0, pairs.size()+"");
			// Counts are rewritten after every row, so they grow as results come in; column 3
			// shows count, which takes both failed and manual-check rows. Example: 5 pairs with 1
			// failed, 2 modified and no manual check give 5, 2, 2, 1.
			sitem.setText (1, pairs.size()-(count+count1)+"");
			sitem.setText (2, count1+"");
			sitem.setText (3, count+"");
			
			System.gc();
	 	}
	 	
   	}
	
	/**
	 * Double-click handler for one failed row: it opens a small tool shell holding that row's
	 * error text at the row's position.
	 */
	class ToolTipListener implements Listener {
        String toolTipText = "";
        Shell tooltip = null;
        Label tooltiplabel = null;
        /**
         * Set from the page's tableItem when the listener is created, which is the row callEngine
         * has just added.
         */
        TableItem row = tableItem;

    public void handleEvent (Event event) {
            switch (event.type) {
               case SWT.Dispose:
               case SWT.KeyDown:
               case SWT.MouseMove: {
                       // The closing cases do nothing while no tooltip is open.
                       if (tooltip == null) break;
                       tooltip.close ();
                       tooltip.dispose ();
                       tooltip = null;
                       tooltiplabel = null;
                       break;
               }
               case SWT.MouseDoubleClick: {
            	     Display	display = getShell().getDisplay();
                       
                       // Every failed row's listener receives each double-click, so each one
                       // checks that the clicked point lies on its own row; off any row getItem
                       // returns null, which matches no row.
                       if(row == selected_Document_Table.getItem(new Point(event.x, event.y)))
                       {
                       
                       // A second double-click replaces the earlier tooltip shell instead of
                       // stacking another.
                       if(tooltip!=null &&!tooltip.isDisposed()){
                    	   tooltip.dispose();
                       }                      
                       tooltip = new Shell(getShell(),SWT.ON_TOP |SWT.TOOL);
                       tooltip.setLayout (new FillLayout ());
                       tooltiplabel = new Label (tooltip, SWT.NONE);
                       tooltiplabel.setForeground (display.getSystemColor (SWT.COLOR_INFO_FOREGROUND));
                       tooltiplabel.setBackground (display.getSystemColor (SWT.COLOR_INFO_BACKGROUND));
                       // The row is stored on the label so that labelListener can select it when
                       // the tooltip is clicked.
                       tooltiplabel.setData("_TABLEITEM", row);
                       tooltiplabel.setText (toolTipText);
                       tooltiplabel.addListener (SWT.MouseExit, labelListener);
                       tooltiplabel.addListener (SWT.MouseDown, labelListener);
                       Point size = tooltip.computeSize (SWT.DEFAULT, SWT.DEFAULT);
                       // The tooltip is placed at the top-left of the row's first cell, converted
                       // to display coordinates, and sized to fit its text.
                       Rectangle rect = row.getBounds(0);
                       Point pt = selected_Document_Table.toDisplay (rect.x, rect.y);
                       tooltip.setBounds (pt.x, pt.y, size.x, size.y);
                       tooltip.setVisible (true);                                              
                       }
                       break;

               }
      }
    }
    public String getToolTipText() {
            return toolTipText;
    }
    public void setToolTipText (String newText) {
            toolTipText = newText;
    }
   }

/**
 * Shared by every tooltip label: a click selects the label's row and notifies the table's
 * Selection listeners, then falls through to close the tooltip; leaving the label only closes it.
 */
final Listener labelListener = new Listener () {
       public void handleEvent (Event event) {
           Label label = (Label)event.widget;
               Shell sh = label.getShell ();
           switch (event.type) {
               case SWT.MouseDown:
               {
                   
                       Event e = new Event();
                       e.item = (TableItem) label.getData("_TABLEITEM");
                       selected_Document_Table.setSelection(new TableItem[] {(TableItem) e.item});
                       // This runs the table's Selection listener, so the checked count and the
                       // viewer button are refreshed; the forwarded event carries the row as its
                       // item.
                       selected_Document_Table.notifyListeners(SWT.Selection, e);
                       // fall through
               }

               case SWT.MouseExit:
                  sh.dispose();
                  break;
           }
       }
   };
}
