/*
 * Lazily created singleton that loads every GIF the UI uses, once, from the com/bo/rcomp/images/
 * classpath folder and hands them out through getters. The constructor sets the class loader and
 * then calls loadResources. That method fills the fields as Swing Icons through createIcon or as
 * AWT Images through createImage, and puts four wizard button icons into a map read by getImage. A
 * resource that cannot be found leaves its field or map entry null instead of failing
 * construction.
 */
package com.bo.rcomp.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageFactory {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static ImageFactory _factory = null; 
	/**
	 * Lock used only for the creation step in getInstance.
	 */
	private static Object syncObject = new Object();

	
	/**
	 * Swing icons filled by createIcon; each stays null if its GIF is missing.
	 */
	protected Icon iconDown;
	protected Icon iconDim;
	protected Icon m_iconDetail;
	protected Icon m_iconMeasure;
	protected Icon m_iconEmpty;
	protected Icon m_iconBackwardTreeList;
	protected Icon m_iconForwardTreeList;
	protected Icon m_iconBackwardViewer;
	protected Icon m_iconForwardViewer;
	protected Icon m_iconBackwardTreeList_ro;
	protected Icon m_iconForwardTreeList_ro;
	protected Icon m_iconBackwardViewer_ro;
	protected Icon m_iconForwardViewer_ro;
	protected Icon m_iconOpen;
	protected Icon m_iconSave;
	protected Icon m_iconError;
	protected Icon m_iconCategory;
	protected Icon m_iconOpenCategory;
	protected Icon m_iconRootCategory;
	protected Icon m_iconShowDiffOnly;

	protected Icon m_iconSection;
	protected Icon m_iconHTable;
	protected Icon m_iconVTable;
	protected Icon m_iconXTable;
	protected Icon m_iconFreeCell;
	protected Icon m_iconDoc;
	protected Icon m_iconReport;
	protected Icon m_iconGraph;
	protected Icon m_iconMergedDoc;
	protected Icon m_iconFCDoc;
	/**
	 * Declared as Icon and filled by createIcon despite the img prefix.
	 */
	protected Icon m_imgClassicDoc;
	/**
	 * AWT Images loaded through the default Toolkit rather than as ImageIcon.
	 */
	protected Image m_imgDoc;
	protected Image m_imgFilter;
	protected Image m_imgBreak;
	protected Image m_imgRanking;
	protected Image m_imgMergedDoc;
	protected Icon m_iconAdded;
	protected Icon m_iconDeleted;
	protected Icon m_iconModified;

	/**
	 * Button icons keyed by NextButton, BackButton, FinishButton and CancelButton. Every value is
	 * an ImageIcon, which the cast in getImage relies on.
	 */
	private Map image = new HashMap();
	
	/**
	 * Every path in createIcon and createImage is resolved through this loader.
	 */
	private ClassLoader classLoader = null;
	
	private ImageFactory(){
		// Assigned ahead of loadResources; in the other order getResource would be called on null
		// and every resource would end up null.
		classLoader = ImageFactory.class.getClassLoader();
		loadResources();
	}
	
	/**
	 * The first null check skips the lock once the factory exists. The second check, inside the
	 * lock, makes a caller that waited on the lock reuse the instance another thread just built,
	 * so at most one factory is constructed.
	 */
	public static ImageFactory getInstance(){
		if(_factory == null){
			synchronized(syncObject){
				if(_factory == null){
					_factory = new ImageFactory();
				}
			}
		}
		return _factory;
	}
	
	/**
	 * Filled from Class.gif, while the open and root category icons come from OpenClass.gif and
	 * DataSource.gif.
	 */
	public Icon getIconCategory() {
		return m_iconCategory;
	}

	public Icon getIconRootCategory() {
		return m_iconRootCategory;
	}

	public Icon getIconOpenCategory() {
		return m_iconOpenCategory;
	}

	public Icon getIconBTL() {
		return m_iconBackwardTreeList;
	}

	public Icon getIconFTL() {
		return m_iconForwardTreeList;
	}

	public Icon getIconBV() {
		return m_iconBackwardViewer;
	}

	public Icon getIconFV() {
		return m_iconForwardViewer;
	}

	public Icon getIconBTLRO() {
		return m_iconBackwardTreeList_ro;
	}

	public Icon getIconFTLRO() {
		return m_iconForwardTreeList_ro;
	}

	public Icon getIconBVRO() {
		return m_iconBackwardViewer_ro;
	}

	public Icon getIconFVRO() {
		return m_iconForwardViewer_ro;
	}

	/**
	 * AWT Image of widoc.gif; getIconDoc returns the same file as a Swing Icon.
	 */
	public Image getImageDoc() {
		return m_imgDoc;
	}

	public Image getImageRanking() {
		return m_imgRanking;
	}

	public Image getImageFilter() {
		return m_imgFilter;
	}

	public Image getImageBreak() {
		return m_imgBreak;
	}

	public Icon getIconOpen() {
		return m_iconOpen;
	}

	public Icon getIconDown() {
		return iconDown;
	}

	public Icon getIconSave() {
		return m_iconSave;
	}

	public Icon getIconEmpty() {
		return m_iconEmpty;
	}


	public Icon getIconError() {
		return m_iconError;
	}

	public Icon getIconMeasure() {
		return m_iconMeasure;
	}

	public Icon getIconDetail() {
		return m_iconDetail;
	}

	public Icon getIconDim() {
		return iconDim;
	}

	public Icon getIconGraph() {
		return m_iconGraph;
	}

	public Icon getIconReport() {
		return m_iconReport;
	}

	public Icon getIconDoc() {
		return m_iconDoc;
	}

	public Icon getIconFreeCell() {
		return m_iconFreeCell;
	}

	public Icon getIconXTable() {
		return m_iconXTable;
	}

	public Icon getIconVTable() {
		return m_iconVTable;
	}

	public Icon getIconHTable() {
		return m_iconHTable;
	}
	
	public Icon getIconSection() {
		return m_iconSection;
	}
	
	public Icon getIconMergedDoc(){
		return m_iconMergedDoc;
	}
	
	/**
	 * Same wibodoc.gif as getIconMergedDoc, but as an AWT Image.
	 */
	public Image getImageMergedDoc(){
		return m_imgMergedDoc;
	}

	public Icon getIconFCDoc(){
		return m_iconFCDoc;
	}
		

	/**
	 * Loads every resource from one base path with the file name appended, so the base path plus
	 * "Filter.gif" resolves to com/bo/rcomp/images/Filter.gif on the classpath. It is called from
	 * the private constructor, so it runs once per factory.
	 */
	protected void loadResources() {
		final String imagePath = "com/bo/rcomp/images/"; //$NON-NLS-1$
		m_imgDoc = createImage(imagePath, "widoc.gif"); //$NON-NLS-1$
		m_imgFilter = createImage(imagePath, "Filter.gif"); //$NON-NLS-1$
		m_imgRanking = createImage(imagePath, "Ranking.gif"); //$NON-NLS-1$
		m_imgBreak = createImage(imagePath, "Break.gif"); //$NON-NLS-1$
		m_imgMergedDoc = createImage(imagePath, "wibodoc.gif"); //$NON-NLS-1$


		iconDim = createIcon(imagePath, "Dimension.gif"); //$NON-NLS-1$
		m_iconDetail = createIcon(imagePath, "Detail.gif"); //$NON-NLS-1$
		m_iconMeasure = createIcon(imagePath, "Measure.gif"); //$NON-NLS-1$
		m_iconEmpty = createIcon(imagePath, "empty.gif"); //$NON-NLS-1$

		iconDown = createIcon(imagePath, "Down.gif"); //$NON-NLS-1$
		m_iconOpen = createIcon(imagePath, "Open.gif"); //$NON-NLS-1$
		m_iconSave = createIcon(imagePath, "Save.gif"); //$NON-NLS-1$
		m_iconError = createIcon(imagePath, "Error.gif"); //$NON-NLS-1$

		m_iconFCDoc = createIcon(imagePath, "bodoc.gif");//$NON-NLS-1$


		m_iconSection = createIcon(imagePath, "Section.gif");  //$NON-NLS-1$
		m_iconHTable = createIcon(imagePath, "smallHTab.gif");//$NON-NLS-1$
		m_iconVTable = createIcon(imagePath, "smallVTab.gif");//$NON-NLS-1$
		m_iconXTable = createIcon(imagePath, "smallXTab.gif");//$NON-NLS-1$
		m_iconFreeCell = createIcon(imagePath, "FreeCell.gif");//$NON-NLS-1$
		m_iconDoc = createIcon(imagePath, "widoc.gif");//$NON-NLS-1$
		m_iconReport = createIcon(imagePath, "Sheet.gif");//$NON-NLS-1$
		m_iconGraph = createIcon(imagePath, "smallGraph.gif");//$NON-NLS-1$
		m_iconCategory = createIcon(imagePath, "Class.gif");//$NON-NLS-1$
		m_iconOpenCategory = createIcon(imagePath, "OpenClass.gif");//$NON-NLS-1$
		m_iconRootCategory = createIcon(imagePath, "DataSource.gif");//$NON-NLS-1$
		
		m_iconMergedDoc = createIcon(imagePath, "wibodoc.gif");
		
		m_iconShowDiffOnly = createIcon(imagePath, "jpwfld16.gif"); //$NON-NLS-1$

		m_imgClassicDoc = createIcon(imagePath, "classic_rep.gif");   //$NON-NLS-1$
		
		m_iconAdded = createIcon(imagePath, "added.gif"); //$NON-NLS-1$
		m_iconDeleted = createIcon(imagePath, "deleted.gif"); //$NON-NLS-1$
		m_iconModified = createIcon(imagePath, "modified.gif"); //$NON-NLS-1$
		
		// Button icons are kept in the map instead of fields and are fetched by key through
		// getImage.
		image.put("NextButton", createIcon(imagePath, "nextIcon.gif"));
		image.put("BackButton", createIcon(imagePath, "backIcon.gif"));
		image.put("FinishButton", createIcon(imagePath, "finishIcon.gif"));
		image.put("CancelButton", createIcon(imagePath, "cancelIcon.gif"));

	}

	


	/**
	 * Builds an ImageIcon from the classpath URL of url+name. When the resource is absent,
	 * getResource returns null and the ImageIcon constructor throws NullPointerException, which is
	 * caught so the method returns null. A file that is found but cannot be decoded still yields
	 * an icon, whose load status printed here reports the problem.
	 */
	private ImageIcon createIcon(String url, String name) {
		ImageIcon img = null;
		try{
		        System.out.println("ImageFactory.createIcon()-- "+ url+name);
		        img = new ImageIcon(classLoader.getResource(url+name));

				System.out.println("ImageFactory.createIcon() icon getImageLoadStatus :" + img.getImageLoadStatus());
		}catch(NullPointerException ex){
			ex.printStackTrace();
		}
		return img;
	}
	
	/**
	 * Same lookup as createIcon, but returns an AWT Image from the default Toolkit. Only a
	 * NullPointerException during the call leads to a null result.
	 */
	private Image createImage(String url, String name){
		Image img = null;
		try{
			img = Toolkit.getDefaultToolkit().getImage(classLoader.getResource(url+name));
		}catch(NullPointerException ex){
			ex.printStackTrace();
		}
		return img;
	}
	
	/**
	 * Returns null for any key not stored by loadResources, or when the stored icon failed to
	 * load.
	 */
	public ImageIcon getImage(String key) {
		return (ImageIcon) image.get(key);
	}

	public Icon getM_iconShowDiffOnly() {
		return m_iconShowDiffOnly;
	}

	/**
	 * Replaces the icon on the shared singleton, so every later caller of the matching getter sees
	 * the new one; the setters below work the same way.
	 */
	public void setM_iconShowDiffOnly(Icon m_iconShowDiffOnly) {
		this.m_iconShowDiffOnly = m_iconShowDiffOnly;
	}

	public Icon getM_imgClassicDoc() {
		return m_imgClassicDoc;
	}

	public void setM_imgClassicDoc(Icon m_imgClassicDoc) {
		this.m_imgClassicDoc = m_imgClassicDoc;
	}

	public Icon getM_iconAdded() {
		return m_iconAdded;
	}

	public void setM_iconAdded(Icon m_iconAdded) {
		this.m_iconAdded = m_iconAdded;
	}

	public Icon getM_iconDeleted() {
		return m_iconDeleted;
	}

	public void setM_iconDeleted(Icon m_iconDeleted) {
		this.m_iconDeleted = m_iconDeleted;
	}

	public Icon getM_iconModified() {
		return m_iconModified;
	}

	public void setM_iconModified(Icon m_iconModified) {
		this.m_iconModified = m_iconModified;
	}



}
