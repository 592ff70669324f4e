/*
 * Builds the first wizard page, where the user either describes a source repository and a target
 * server for a new comparison or picks a saved results file to open in the delta viewer. The
 * constructor asks the native bridge for the classic repository versions and builds the source
 * list from them plus two fixed entries, keeping each version's number in a parallel array.
 * createControl places both groups' widgets at absolute positions sized from the screen
 * resolution, prefills server and user names from a properties file in the temp directory, and
 * wires the two radio buttons so each enables its own mode and disables the other. Choosing a
 * source entry reflows the source group between a classic layout with a main key list and a layout
 * with server and authentication fields. Because the widgets are static, prepareLoginData can
 * later read them into an event argument map, which needs createControl to have run first.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.RCPLibs.jni.RCPBridgeJNI;
import com.bo.RCPLibs.jni.RCPLibsException;
import com.bo.rcomp.framework.core.EventData;
import com.bo.rcomp.framework.core.IEventData;
import com.bo.rcomp.framework.core.RCPConstants;
import com.bo.rcomp.images.ImageUtility;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.ui.deltaviewer.DeltaViewerLauncher;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonInvokerHelper;
import com.bo.rcomp.util.PropertiesReader;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/*
 * This page represents the first page of the wizard which permits the user to
 * supply all the parameters related to the connection point
 */
public class ResourceSelectionPage extends WizardPage {
	/**
	 * Static logger, used here only when the previous login file cannot be read.
	 */
	private static ILogger LOG = LoggerManager
	.getLogger(ResourceSelectionPage.class);
	/**
	 * Native bridge, created anew by each constructor call and stored in this static field;
	 * changeSourceRepo uses it again to fetch main keys.
	 */
	public static RCPBridgeJNI obj;
	/**
	 * Version numbers from the bridge, parallel to the first entries of sourceRepositories: source
	 * combo index i maps to versionNumberArray[i] for every entry read from the bridge.
	 */
	private int[] versionNumberArray;
	
	/**
	 * Source combo items: the bridge entries in their returned order, followed by the two fixed
	 * entries at the last two indexes.
	 */
	protected static String[] sourceRepositories ;
	/**
	 * Main keys last fetched for a classic version; replaced on each classic selection.
	 */
	private static String[] BOMainKeys ;
	/**
	 * Choices shared by both authentication combos; index 0 is passed as their initial pick.
	 */
	private static String[] authtypes = new String[] { "secEnterprise",
        "Windows NT", "Windows AD", "LDAP Authentication" };

    private Group originalVersionOfGroup;

    private Group newVersionOfGroup;

    private static Label original_Location_Label;

    private static Label original_Location_Username_Label;

    private static Label original_Location_Password_Label;

    private static Label original_Location_Authentication_Label;

    private static Label new_Location_Label;

    private static Label new_Location_Username_Label;

    private static Label new_Location_Password_Label;

    private static Label new_Location_Authentication_Label;
    
    private static Label servername_Label;

    private static Label serverName_Label;
    
    private static Label BOMain_Key_Label;

    public static Text original_Location_Username_Text;

    public static Text original_Location_Password_Text;

    public static Text new_Location_Username_Text;

    public static Text new_Location_Password_Text;
    
    public static Text domain_Key_Path_Text;
    
    public static Text source_Server_Name_Text;
    
    public static Text destination_Server_Name_Text;
    
    public static Text new_Location_Text;

    public static Combo original_Location_Combo;

    public static Combo original_Location_Authentication_Combo;

    public static Combo new_Location_Authentication_Combo;
    
    public static Combo BOMain_Key_Combo;

    FileDialog dialog;

    /**
     * True while the open-results mode is active; the new-comparison handler only re-enables the
     * form when it is set, so pressing an already active new-comparison button changes nothing.
     */
    private boolean flag;

    private Button brs;

    private Button newComparison;

    public static Button open;

    /**
     * Set by getTempLocation to the JVM temporary directory each time the browse button is
     * pressed.
     */
    private String m_tempDir;

    private File m_docsdir;

    private File m_userFolder;

    private File m_temp;

    private File m_wids;

    private File m_storage;

    /**
     * Folder returned by getTempLocation and used as the file dialog's start folder.
     */
    private File convLocation;

    /**
     * Only width and height are read: labels are 90 wide, text fields 260 wide, and both heights
     * depend on the screen size.
     */
    public static Rectangle labels_rectangle;

    public static Rectangle text_rectangle;

    /**
     * Y of the first row inside each group; row k of a group sits at starty + increment*k.
     */
    public static int starty;

    /**
     * Vertical distance between rows; with starty 26 and increment 28 on a 1280x1024 screen, row 4
     * lands at 26 + 112 = 138.
     */
    public static int increment; 
    
    /**
     * Screen size, read in createControl to pick one of three size sets.
     */
    public static Dimension d ;
    
    /**
     * Label with padded text; it starts hidden.
     */
    public static Label wait_label;
    
    /**
     * Keys of the previous login properties file; createControl reads these four back as defaults.
     */
    static String PREV_SRC_SERVER = "PREV_SRC_SERVER";
    static String PREV_SRC_USER = "PREV_SRC_USER";
    static String PREV_TARGET_USER = "PREV_TARGET_USER";
    static String PREV_TARGET_SERVER = "PREV_TARGET_SERVER";
	/**
	 * Remembered values; empty strings until createControl loads the file, and they stay empty if
	 * loading fails.
	 */
	String prev_src_server;
	String prev_src_user ;
	String prev_target_user ;
	String prev_target_server ;
    /*
     * Constructor responsible for the initialization. The classic repository
     * versions are read through the native bridge
     */

    public ResourceSelectionPage() {
        // This page name is also what toString returns.
        super("Resource Selection Page");
        setTitle(RCPConstants.RCP_LONG_TITLE);
        prev_src_server = "";
	    prev_src_user = "";
	    prev_target_user = "";
	    prev_target_server = "";
        obj = new RCPBridgeJNI();

        // Each entry is "<version>|<version number>"
        String[] ss = obj.GetBOClassicVersions();
        // One number slot per bridge entry, filled in the loop below.
        versionNumberArray = new int[ss.length];
        for (int i =0 ; i< ss.length; i++){
        	// Each entry is split on the pipe into version text and number. An entry without a
        	// second token makes nextToken throw NoSuchElementException, and a non-numeric number
        	// makes parseInt throw NumberFormatException; both escape the constructor.
        	StringTokenizer tokenizer = new StringTokenizer(ss[i], "|");
        	String s = tokenizer.nextToken() ;
        	// Only the first character decides the label: an entry starting with 5 becomes the 5.x
        	// label, one starting with 6 the 6.x label, and any other entry keeps its full raw
        	// text, number part included.
        	if (s.charAt(0) == '5' )
        		ss[i] ="Business Objects 5.x";
        	else if (s.charAt(0) == '6' )
        		ss [i] = "Business Objects 6.x";
        	// The tokenizer has already consumed the version text, so this reads the number part;
        	// for an entry "5.1|3" the combo shows the 5.x label and versionNumberArray[i] is 3.
        	versionNumberArray [i] = Integer.parseInt(tokenizer.nextToken()) ;
        }
        // Two extra slots for the fixed entries; with three bridge entries the array holds five
        // items and the fixed ones sit at indexes 3 and 4.
        sourceRepositories = new String[ss.length+2];
        
        for (int i =0 ; i< ss.length; i++)
        sourceRepositories [i] = ss[i];
        
        // The fixed entries always come last, so the first ss.length indexes stay aligned with
        // versionNumberArray.
        sourceRepositories[ss.length] = "Business Objects XI Release 2" ;
        sourceRepositories[ss.length+1] = "Business Objects XI 3.1" ;
    }

    /*
     * Adds controls used in the page
     */
    public void createControl(Composite parent) {
        // Top level container
    	d = Toolkit.getDefaultToolkit().getScreenSize();
        getShell().setImage((new ImageUtility()).getImage("comparison_start_icon.png"));        
        Composite con = new Composite(parent, SWT.NONE);
        
        Properties prop= new Properties( );
        try{
	        // Reads the values remembered from the last login; a missing or unreadable file is
	        // logged and every field keeps its empty default.
	        try (FileInputStream in = new FileInputStream( getPrevLoginDet() )) { prop.load( in ); }
	        prev_src_server = prop.getProperty(PREV_SRC_SERVER,"");
	        prev_src_user = prop.getProperty(PREV_SRC_USER,"");
	        prev_target_user = prop.getProperty(PREV_TARGET_USER,"");
	        prev_target_server = prop.getProperty(PREV_TARGET_SERVER,"");
        } catch (Exception e) {
            LOG.error("An Exception occured", e);
        }
        // Only exact 1280x1024 and 1024x768 screens get their own values; any other resolution
        // uses the 1024x768 row sizes with a shorter shell, 551 high instead of 583.
        if (d.width == 1280 && d.height ==1024){
	        labels_rectangle = new Rectangle (0,0,90,21) ;
	        text_rectangle = new Rectangle (0,0, 260,23) ;
	        starty = 26;
	        increment = 28;
        	// Fixes the shell's position and size in pixels for this resolution.
        	con.getShell().setBounds(400,250,418, 650) ;
        } else if (d.width == 1024 && d.height ==768){
	        labels_rectangle = new Rectangle (0,0,90,19) ;
	        text_rectangle = new Rectangle (0,0, 260,19) ;
	        starty = 20;
	        increment = 24 ;
	        con.getShell().setBounds(315, 120, 418, 583) ;
        } else {
	        labels_rectangle = new Rectangle (0,0,90,19) ;
	        text_rectangle = new Rectangle (0,0, 260,19) ;
	        starty = 20;
	        increment =24;
	        con.getShell().setBounds(315, 120, 418, 551) ;
        }
        // Only the top container gets a grid; the groups get no layout, so the setBounds calls on
        // their children place them absolutely.
        GridLayout gLayout = new GridLayout();
        
        gLayout.marginHeight = 10;
        con.setLayout(gLayout);

        newComparison = new Button(con, SWT.RADIO);
        newComparison.setText(RCPConstants.RCP_NEW_COMPARISION);
        // New comparison is the initial mode, matching flag's default of false.
        newComparison.setSelection(true);
        // Reacts to a mouse press rather than a selection event; it undoes the open-results
        // handler by re-enabling each control that handler disables, then disables browse again.
        newComparison.addMouseListener(new MouseAdapter() {

            public void mouseDown(MouseEvent arg0) {
                if (flag) {
                    flag = false;
                    open.setSelection(false);
                    originalVersionOfGroup.setEnabled(true);
                    original_Location_Label.setEnabled(true);
                    original_Location_Combo.setEnabled(true);
                    servername_Label.setEnabled(true);
                    source_Server_Name_Text.setEnabled(true);
                    original_Location_Username_Label.setEnabled(true);
                    original_Location_Username_Text.setEnabled(true);
                    original_Location_Password_Label.setEnabled(true);
                    original_Location_Password_Text.setEnabled(true);
                    original_Location_Authentication_Label.setEnabled(true);
                    original_Location_Authentication_Combo.setEnabled(true);
                    BOMain_Key_Combo.setEnabled(true);
                    newVersionOfGroup.setEnabled(true);
                    new_Location_Label.setEnabled(true);
                    new_Location_Text.setEnabled(true);
                    serverName_Label.setEnabled(true);
                    destination_Server_Name_Text.setEnabled(true);
                    new_Location_Username_Label.setEnabled(true);
                    new_Location_Username_Text.setEnabled(true);
                    new_Location_Password_Label.setEnabled(true);
                    new_Location_Password_Text.setEnabled(true);
                    new_Location_Authentication_Label.setEnabled(true);
                    new_Location_Authentication_Combo.setEnabled(true);
                    brs.setEnabled(false);
                }
            }
        });

        originalVersionOfGroup = new Group(con, SWT.NONE);
        GridData gdForFirstGroup = new GridData();
        gdForFirstGroup.horizontalIndent = 25;
        originalVersionOfGroup.setLayoutData(gdForFirstGroup);
        originalVersionOfGroup.setText(RCPConstants.RCP_ORIGINAL_VER);
        // Group bounds are in pixels relative to the container.
        originalVersionOfGroup.setBounds(20, 21, 335, 636);

        // Labels corresponding to the first group
       
        original_Location_Label = RCPUtilities.CreateLabel(
                original_Location_Label, originalVersionOfGroup, SWT.NONE,
                RCPConstants.RCP_ORIGINAL_LOCATION + ":", SWT.RIGHT);  
            // The location row is row 0 at starty; the rows below it are placed by the layout
            // branch further down or by changeSourceRepo.
            original_Location_Label.setBounds(2,starty,labels_rectangle.width,labels_rectangle.height);
            
        servername_Label = RCPUtilities.CreateLabel(
        servername_Label, originalVersionOfGroup, SWT.NONE,
        RCPConstants.RCP_SERVER_NAME + ":", SWT.RIGHT);

        original_Location_Username_Label = RCPUtilities.CreateLabel(
                original_Location_Username_Label, originalVersionOfGroup,
                SWT.NONE, RCPConstants.RCP_USER_NAME + ":", SWT.RIGHT);

        original_Location_Password_Label = RCPUtilities.CreateLabel(
                original_Location_Password_Label, originalVersionOfGroup,
                SWT.NONE, RCPConstants.RCP_PASSWORD + ":", SWT.RIGHT);
        
        BOMain_Key_Label = RCPUtilities.CreateLabel(
                BOMain_Key_Label, originalVersionOfGroup,
                SWT.NONE, RCPConstants.RCP_DOMAIN_KEY + ":", SWT.RIGHT);

        original_Location_Authentication_Label = RCPUtilities.CreateLabel(
                original_Location_Authentication_Label,
                originalVersionOfGroup, SWT.NONE,
                RCPConstants.RCP_AUTHENTICATION + ":", SWT.RIGHT);
       
        // The number passed after the items, sourceRepositories.length-2, is the index of the
        // first of the two fixed entries.
        original_Location_Combo = RCPUtilities.CreateCombo(
                original_Location_Combo, originalVersionOfGroup,
                SWT.READ_ONLY ,
                sourceRepositories, sourceRepositories.length-2,starty, text_rectangle.width, text_rectangle.height);
        // SWT fires this only for user selections, so main keys are fetched only when the user
        // picks a classic entry, never when the combo is set in code.
        original_Location_Combo.addSelectionListener(new SelectionAdapter(){
        	public void widgetSelected(SelectionEvent arg0){
        		changeSourceRepo(original_Location_Combo.getText());
        	}
        });
        
        // Server and user boxes start with the remembered values; both password boxes always start
        // empty.
        source_Server_Name_Text = RCPUtilities.CreateTextBox(
        	    source_Server_Name_Text, originalVersionOfGroup, SWT.BORDER,
        	    prev_src_server);
        
        original_Location_Username_Text = RCPUtilities.CreateTextBox(
                original_Location_Username_Text, originalVersionOfGroup,
                SWT.BORDER, prev_src_user);

        original_Location_Password_Text = RCPUtilities.CreateTextBox(
                original_Location_Password_Text, originalVersionOfGroup,
                SWT.BORDER | SWT.PASSWORD, "");
        
        original_Location_Authentication_Combo= RCPUtilities
        .CreateCombo(original_Location_Combo, originalVersionOfGroup,
                SWT.READ_ONLY , authtypes, 0, starty,text_rectangle.width, text_rectangle.height);
        
        // Created without READ_ONLY, so a key can also be typed; its items come only from
        // changeSourceRepo.
        BOMain_Key_Combo = new Combo (originalVersionOfGroup,SWT.NONE);
        // Initial layout mirrors changeSourceRepo; for an XI source the main key row is hidden,
        // every other control starts visible.
        if (original_Location_Combo.getText().equals("Business Objects 5.x") ||
        		original_Location_Combo.getText().equals("Business Objects 6.x") ){
        	original_Location_Username_Label.setBounds(2, starty + increment, labels_rectangle.width, labels_rectangle.height);
            original_Location_Password_Label.setBounds(2, starty + increment*2, labels_rectangle.width,labels_rectangle.height);
            BOMain_Key_Label.setBounds(2, starty + increment*3, labels_rectangle.width,labels_rectangle.height);
            original_Location_Username_Text.setBounds(95, starty+increment, text_rectangle.width, text_rectangle.height);
            original_Location_Password_Text.setBounds(95,starty + increment*2, text_rectangle.width, text_rectangle.height);
            BOMain_Key_Combo.setBounds(95,starty + increment*3, text_rectangle.width, text_rectangle.height);
        }
        else {
        	// Fixed-entry layout: server row 1, user row 2, password row 3, authentication row 4;
        	// fields start at x 95, three pixels right of the 90-wide labels that start at x 2.
        	servername_Label.setBounds(2, starty + increment, labels_rectangle.width, labels_rectangle.height);
        	original_Location_Username_Label.setBounds(2, starty + increment*2, labels_rectangle.width, labels_rectangle.height);
            original_Location_Password_Label.setBounds(2,starty + increment*3, labels_rectangle.width, labels_rectangle.height);
            original_Location_Authentication_Label.setBounds(2,starty + increment*4, labels_rectangle.width, labels_rectangle.height);
            source_Server_Name_Text.setBounds(95,starty+increment, text_rectangle.width, text_rectangle.height);
            original_Location_Username_Text.setBounds(95,starty + increment*2, text_rectangle.width, text_rectangle.height);
            original_Location_Password_Text.setBounds(95,starty +increment*3, text_rectangle.width, text_rectangle.height);
            original_Location_Authentication_Combo.setBounds(95,starty +increment*4, text_rectangle.width, text_rectangle.height);
            BOMain_Key_Label.setVisible(false);
            BOMain_Key_Combo.setVisible(false);
        }

        newVersionOfGroup = new Group(con, SWT.NONE);
        GridData gdForSecondGroup = new GridData();
        gdForSecondGroup.horizontalIndent = 25;
        newVersionOfGroup.setLayoutData(gdForSecondGroup);
        newVersionOfGroup.setText(RCPConstants.RCP_NEW_VER);
        newVersionOfGroup.setBounds(20, 232, 335, 199);
        

        // Target labels use a fixed width of 78 instead of labels_rectangle's 90, while rows use
        // the same starty and increment as the source group.
        new_Location_Label = RCPUtilities.CreateLabel(new_Location_Label,
                newVersionOfGroup, SWT.NONE,
                RCPConstants.RCP_NEW_LOCATION + ":", SWT.RIGHT, starty, 78, labels_rectangle.height);
        
        serverName_Label = RCPUtilities.CreateLabel(serverName_Label,
                newVersionOfGroup, SWT.NONE,
                RCPConstants.RCP_SERVER_NAME + ":", SWT.RIGHT, starty + increment, 78, labels_rectangle.height);

        new_Location_Username_Label = RCPUtilities.CreateLabel(
                new_Location_Username_Label, newVersionOfGroup, SWT.NONE,
                RCPConstants.RCP_USER_NAME + ":", SWT.RIGHT, starty + increment*2, 78, labels_rectangle.height);

        new_Location_Password_Label = RCPUtilities.CreateLabel(
                new_Location_Password_Label, newVersionOfGroup, SWT.NONE,
                RCPConstants.RCP_PASSWORD + ":", SWT.RIGHT,  starty + increment*3, 78, labels_rectangle.height);

        new_Location_Authentication_Label = RCPUtilities.CreateLabel(
                new_Location_Authentication_Label, newVersionOfGroup,
                SWT.NONE, RCPConstants.RCP_AUTHENTICATION + ":", SWT.RIGHT, starty+ increment *4, 78, labels_rectangle.height);
        
        // Read-only target location whose text comes from the MIGTOOL_RCP_RELEASE_3 property.
        new_Location_Text = RCPUtilities.CreateTextBox(
        		new_Location_Text, newVersionOfGroup, SWT.READ_ONLY,
        		PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_RELEASE_3"), starty, text_rectangle.width, text_rectangle.height);
        
        destination_Server_Name_Text = RCPUtilities.CreateTextBox(
        		destination_Server_Name_Text, newVersionOfGroup, SWT.BORDER,
        		prev_target_server,starty + increment,text_rectangle.width, text_rectangle.height);

        new_Location_Username_Text = RCPUtilities.CreateTextBox(
        		new_Location_Username_Text, newVersionOfGroup, SWT.BORDER,
                prev_target_user,starty + increment*2,text_rectangle.width, text_rectangle.height);

        new_Location_Password_Text = RCPUtilities.CreateTextBox(
        		new_Location_Password_Text, newVersionOfGroup, SWT.BORDER
                    | SWT.PASSWORD, "",starty +increment*3,text_rectangle.width, text_rectangle.height);
        
        
        new_Location_Authentication_Combo= RCPUtilities
        .CreateCombo(new_Location_Authentication_Combo, newVersionOfGroup,
                SWT.READ_ONLY , authtypes, 0, starty +increment*4,text_rectangle.width, text_rectangle.height);
        
        // Holds the open-results radio and the browse button side by side in a two-column grid.
        Composite fileChooser = new Composite(con, SWT.NONE);
        fileChooser.setLayout(new GridLayout(2, false));
        open = new Button(fileChooser, SWT.RADIO);
        open.setText(RCPConstants.RCP_OPEN_RESULTS_FILE);

        brs = new Button(fileChooser, SWT.PUSH | SWT.BORDER);
        brs.setText("    " + RCPConstants.RCP_BROWSE + "    ");
        // Browse stays disabled until the open-results mode is chosen.
        brs.setEnabled(false);
        brs.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent arg0) {
                // The dialog starts in the folder from getTempLocation, which also creates the
                // per-user folder named from the source user name field.
                FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
                convLocation = getTempLocation(original_Location_Username_Text
                        .getText());
                dialog.setFilterPath(convLocation.getAbsolutePath());
                String docpath = null;
                // open returns null when the dialog is cancelled, so cancelling does nothing;
                // otherwise the chosen path goes to showDeltaViewer.
                if ((docpath = dialog.open()) != null) {
                    showDeltaViewer(docpath);
                }
            }
        });
        
        wait_label = new Label (con, SWT.NONE);
        wait_label.setText("                                               "+RCPConstants.RCP_PLEASE_WAIT+"                     ");
        wait_label.setVisible(false);
        
        // Switches to open-results mode: sets flag, clears the other radio, enables browse and
        // disables the inputs of both groups, including the main key combo.
        open.addMouseListener(new MouseAdapter() {

            public void mouseDown(MouseEvent arg0) {
                flag = true;
                newComparison.setSelection(false);
                brs.setEnabled(true);
                originalVersionOfGroup.setEnabled(false);
                original_Location_Label.setEnabled(false);
                original_Location_Combo.setEnabled(false);
                servername_Label.setEnabled(false);
                source_Server_Name_Text.setEnabled(false);
                original_Location_Username_Label.setEnabled(false);
                original_Location_Username_Text.setEnabled(false);
                original_Location_Password_Label.setEnabled(false);
                original_Location_Password_Text.setEnabled(false);
                original_Location_Authentication_Label.setEnabled(false);
                original_Location_Authentication_Combo.setEnabled(false);
                BOMain_Key_Combo.setEnabled(false);
                newVersionOfGroup.setEnabled(false);
                new_Location_Label.setEnabled(false);
                new_Location_Text.setEnabled(false);
                serverName_Label.setEnabled(false);
                destination_Server_Name_Text.setEnabled(false);
                new_Location_Username_Label.setEnabled(false);
                new_Location_Username_Text.setEnabled(false);
                new_Location_Password_Label.setEnabled(false);
                new_Location_Password_Text.setEnabled(false);
                new_Location_Authentication_Label.setEnabled(false);
                new_Location_Authentication_Combo.setEnabled(false);
            }
        });
        source_Server_Name_Text.setFocus();
        // Packs the container, registers it as the page control, then packs the parent so the
        // wizard fits the content.
        con.pack();
        setControl(con);
        parent.pack();
    }

    /**
     * Reflows the source group for the chosen entry text. The two fixed entries get server, user,
     * password and authentication rows and hide the main key row; every other entry, including raw
     * bridge entries not mapped to a 5.x or 6.x label, gets user, password and main key rows and
     * hides the server and authentication controls.
     */
    private void changeSourceRepo(String text) {
		if (text.equals("Business Objects XI Release 2") ||
				text.equals("Business Objects XI 3.1")){
			servername_Label.setVisible(true);
			source_Server_Name_Text.setVisible(true);
			original_Location_Authentication_Label.setVisible(true);
			original_Location_Authentication_Combo.setVisible(true);
			BOMain_Key_Label.setVisible(false);
			BOMain_Key_Combo.setVisible(false);
			servername_Label.setBounds(2, starty + increment, labels_rectangle.width, labels_rectangle.height);
        	original_Location_Username_Label.setBounds(2, starty + increment*2, labels_rectangle.width, labels_rectangle.height);
            original_Location_Password_Label.setBounds(2,starty + increment*3, labels_rectangle.width, labels_rectangle.height);
            original_Location_Authentication_Label.setBounds(2,starty + increment*4, labels_rectangle.width, labels_rectangle.height);
            source_Server_Name_Text.setBounds(95,starty+increment, text_rectangle.width, text_rectangle.height);
            original_Location_Username_Text.setBounds(95,starty + increment*2, text_rectangle.width, text_rectangle.height);
            original_Location_Password_Text.setBounds(95,starty +increment*3, text_rectangle.width, text_rectangle.height);
            original_Location_Authentication_Combo.setBounds(95,starty +increment*4, text_rectangle.width, text_rectangle.height);
		}
		
		else {
			servername_Label.setVisible(false);
			source_Server_Name_Text.setVisible(false);
			original_Location_Authentication_Label.setVisible(false);
			original_Location_Authentication_Combo.setVisible(false);
			BOMain_Key_Label.setVisible(true);
			BOMain_Key_Combo.setVisible(true);
			// Without a server row the classic rows move up by one; the user row lands at starty +
			// increment, for example 20 + 24 = 44 on a 1024x768 screen.
			original_Location_Username_Label.setBounds(2, starty + increment, labels_rectangle.width, labels_rectangle.height);
			original_Location_Password_Label.setBounds(2, starty + increment*2, labels_rectangle.width,labels_rectangle.height);
		    BOMain_Key_Label.setBounds(2, starty + increment*3, labels_rectangle.width,labels_rectangle.height);
		    original_Location_Username_Text.setBounds(95, starty+increment, text_rectangle.width, text_rectangle.height);
		    original_Location_Password_Text.setBounds(95,starty + increment*2, text_rectangle.width, text_rectangle.height);
		    
		    try {
		    	// The selection index serves directly as an index into versionNumberArray because
		    	// the bridge entries occupy the combo's first indexes; if no keys come back,
		    	// select(0) has nothing to pick and the combo stays empty.
		    	BOMainKeys = obj.GetBOMainKeys(versionNumberArray[original_Location_Combo.getSelectionIndex()]);
            	BOMain_Key_Combo.setItems(BOMainKeys);
            	BOMain_Key_Combo.select(0);
            } catch (RCPLibsException e) {
            	// On a bridge failure the key combo is emptied, so no key of another version is sent.
            	System.out.println("RCPBridge Exception thrown");
            	BOMain_Key_Combo.removeAll();
            }
            // Bounds are set after the fetch, whether it succeeded or not.
            BOMain_Key_Combo.setBounds(95,starty + increment*3, text_rectangle.width, text_rectangle.height);
		}
		
	}

	@Override
	public String toString() {
        // Shows the page name given in the constructor.
        return getName();
    }

    // Overridden to refresh the wizard buttons and disable the previous page
    @Override
    public Control getControl() {
    	// The framework can ask for the control many times, so these refresh steps run on every
    	// call.
    	System.out.println("ResourceSelectionPage.getControl()");
        try{         
        	// Refreshes the wizard buttons and clears the stored previous page; any exception from
        	// these steps is discarded and the control is still returned.
        	getContainer().updateButtons();
            setPreviousPage(null);       
            getShell().update();
        }catch(Exception e){
            e.getMessage();
            
        }
        
        return super.getControl();
    }

    /*
     * Prepares the login data
     */
    protected static IEventData prepareLoginData() {
        // A fresh argument map is built on each call.
        IEventData data = new EventData();
        // Reads the static widgets, so createControl must have run; before that these fields are
        // null.
        data.setEventArgument("userNameSource",
        		original_Location_Username_Text.getText());
        data.setEventArgument("passwordSource",
        		original_Location_Password_Text.getText());
        
        // With no selection the index is -1 and getItem throws IllegalArgumentException. Classic
        // entries add the typed or selected main key, which may be empty if the key fetch failed,
        // and repoType "classic".
        if (original_Location_Combo.getItem(original_Location_Combo.getSelectionIndex())
                        .equals(
                                "Business Objects 5.x")
                        || original_Location_Combo.getItem(original_Location_Combo.getSelectionIndex())
                        .equals(
                                "Business Objects 6.x")) {
        	 System.out.println(BOMain_Key_Combo.getText());
        	 	data.setEventArgument("boMainKey",BOMain_Key_Combo.getText());
        	 	data.setEventArgument("repoType","classic");
        }
        
        else if(original_Location_Combo.getItem(original_Location_Combo.getSelectionIndex()).equals("Business Objects XI Release 2") ||
        		original_Location_Combo.getItem(original_Location_Combo.getSelectionIndex()).equals("Business Objects XI 3.1")) {
        	// The two fixed entries add server and authentication mode with repoType "XIR2"; a raw
        	// bridge entry matching neither pair gets no repoType and no source server data.
        	data.setEventArgument("sourceServer", source_Server_Name_Text.getText() );
        	data.setEventArgument("sourceAuthMode",
            		original_Location_Authentication_Combo.getText());
        	data.setEventArgument("repoType","XIR2");
        }
        // Target arguments are added whatever the source type.
        data.setEventArgument("destinationServer",destination_Server_Name_Text.getText());
        data.setEventArgument("userNameXIR2",  	new_Location_Username_Text.getText());
        data.setEventArgument("passwordXIR2",  	new_Location_Password_Text.getText());
        data.setEventArgument("destinationAuthMode",
        		new_Location_Authentication_Combo.getText());
        return data;
    }

    /**
     * Makes the comparison2 folder under the temp directory, then a USER folder named from the
     * user name's hash, and returns the temp directory itself; an empty name hashes to 0 and gives
     * USER0, and a negative hash keeps its minus sign.
     */
    private File getTempLocation(String currentUser) {
    	

        this.m_tempDir = System.getProperty("java.io.tmpdir");
        System.out.println("ResourceSelectionPage.getTempLocation()-- TEMP DIRECTORY -- " + this.m_tempDir);
        
        File repo = new File(m_tempDir +"/comparison2");
        if(!repo.exists() ) {
        	repo.mkdir();
        }

        // mkdir creates only one level, so the comparison2 folder has to exist before this one can
        // be made.
        File userFolder = new File(repo, "USER" + currentUser.hashCode());
        if (!userFolder.exists()) {
            userFolder.mkdir();
        }
        return new File(this.m_tempDir);
    }
    
    /**
     * Builds the path of prevLogin.properties in a resource folder under the temp directory,
     * creating only the folder; any exception is printed and null returned.
     */
    public static File getPrevLoginDet() {
        File repo2= null;

        try {
        	
            String m_tempDir1 =  System.getProperty("java.io.tmpdir");
            System.out.println("ResourceSelectionPage.getPrevLoginDet()-- TEMP DIRECTORY -- " + m_tempDir1);
            File repo3 = new File(m_tempDir1+"/resource");
            if(!repo3.exists() ) {
            	repo3.mkdir();
            }
            
            // The path is returned even when the file does not exist yet, in which case
            // createControl's read fails and is logged.
            repo2 = new File(repo3 + "/prevLogin.properties");
            if (!(repo2 == null)) {
            	return repo2;
            } else{
            	return null;
            }
        }catch (Exception e) {
	       e.printStackTrace();
	       return null;
       }
    }
    
    /**
     * Creates a folder named after the user under m_userFolder, or, if it exists, deletes its
     * direct entries one by one; File.delete fails on a non-empty subfolder, so nested content can
     * remain.
     */
    private File createEmptyfolder(String currentUser) {
        File userFolder = new File(m_userFolder, currentUser);
        if (!userFolder.exists()) {
            userFolder.mkdir();
        } else {
            File[] allFiles = userFolder.listFiles();
            if (allFiles != null && allFiles.length > 0) {
                for (int i = 0; i < allFiles.length; i++) {
                    allFiles[i].delete();
                }
            }
        }
        return userFolder;
    }

    /**
     * Called from the browse handler with the chosen path; loads the document through
     * ComparisonInvokerHelper and hands it to the DeltaViewerLauncher singleton.
     */
    public void showDeltaViewer(String documentPath) {        
        Document doc;
        // Load and launch failures are printed and shown in an error box; the page stays open.
        try {
            doc = ComparisonInvokerHelper.loadDoc(documentPath);
            DeltaViewerLauncher.getInstance().launch(doc);
        } catch (Exception e) {
            System.out.println("Error opening delta viewer:");
            e.printStackTrace();
            RCPUtilities.showError(getShell(), RCPConstants.RCP_ERROR, "Error opening delta viewer: " + e.getMessage());
        }
    }
}
