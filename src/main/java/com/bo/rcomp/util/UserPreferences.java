/*
 * Holds the comparison view's display settings behind a lazily created singleton. These are colors
 * for inserted, removed and modified items, show/hide filter flags, three view toggles and two
 * fonts. Every color or flag setter calls touch, which uses Java serialization to write the whole
 * object to preference.properties in the working directory, overwriting that file. Despite the
 * file name, the content is a serialized object, not properties text. getInstance builds the
 * object from the constructor defaults and never reads the file. load returns a separate object,
 * or null when the file is missing, unreadable or incompatible.
 */
package com.bo.rcomp.util;

import java.awt.Color;
import java.awt.Font;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UserPreferences implements Serializable {
  
  /**
   * Must stay unchanged for earlier files to load. A mismatch makes readObject throw
   * InvalidClassException, which is an IOException, so load returns null.
   */
  private static final long serialVersionUID = -8775587537454988730L;
  
  /**
   * Static, so these are not part of the serialized file.
   */
  public static Color INSERTED_FORECOLOR = Color.WHITE;
  public static Color MODIFIED_FORECOLOR = Color.WHITE;
  public static Color REMOVED_FORECOLOR = Color.WHITE;  
  
  
  /**
   * Instance fields, so they are serialized together with the Font objects built from them.
   */
  private String FONT_NAME="MS Sans Serif";
  private int FONT_DEFAULT_SIZE=8;
  private int FONT_HEADER_SIZE=14;
  private Color m_insertedColor;
  private Color m_removedColor;
  private Color m_modifiedColor;
  private Color m_modifiedVariantColor;
  private Font defaultFont=null;
  private Font headerFont=null;
  
  // flags - filtering options
  private boolean m_bInsertedShow;
  private boolean m_bRemovedShow;
  private boolean m_bModifiedShow;
  private boolean m_bCommonShow;
  
  // multiple views
  private boolean m_bShowBlockViewer;
  private boolean m_bShowSliceDice;
  private boolean m_bShowTree;  
  
  /**
   * Static, so save never writes it; only the object passed to save is stored.
   */
  private static UserPreferences instance=null;
  private static Object syncObject=new Object();
  private static String m_userPrefFileName="preference.properties";
  
  /**
   * Returns singleton instance
   */
  public static UserPreferences getInstance(){
      // Double-checked: the outer test skips locking once the instance exists, and the inner test
      // keeps two threads that both saw null from each building one.
      if(instance==null){
          synchronized (syncObject) {
            if(instance==null){
                instance = new UserPreferences();
            }
          }
      }
      
      return instance;
  }
  
  
  /**
   * Private, so instances come only from getInstance or from deserialization in load. Defaults
   * turn all four filters and all three views on, with a plain 8 pt default font and a bold 14 pt
   * header font.
   */
  private UserPreferences(){
      
      // more customized colors
      m_insertedColor= new Color(66,160,255); // light blue
      m_modifiedColor= new Color(0,204,0); // bright green
      m_removedColor= new Color(0xFF,0x7C,0x3E);   // orange
      m_modifiedVariantColor = new Color(0,255,102);
      
      // flags
      m_bInsertedShow=true;
      m_bRemovedShow=true;
      m_bModifiedShow=true;
      m_bCommonShow=true;
      
      m_bShowTree=true;
      m_bShowBlockViewer=true;
      m_bShowSliceDice=true;
      
      defaultFont=new Font(FONT_NAME, 
              Font.PLAIN,FONT_DEFAULT_SIZE);
      headerFont=new Font(FONT_NAME, 
          Font.BOLD,FONT_HEADER_SIZE);
  }
  
  public Font getDefaultFont(){
      return defaultFont;
  }
  
  public Font getHeader(){
      return headerFont;
  }
  
  /**
   * Saves properties into file
   */
  public static void save(UserPreferences pref){  
      // Each failure returns silently without reporting anything. For example, an unwritable
      // working directory makes this constructor fail and nothing is saved.
      FileOutputStream os=null;
      try{
          os=new FileOutputStream(m_userPrefFileName);
      }catch(FileNotFoundException e){
          return;
      }
      ObjectOutputStream ostream=null;
      try{
          ostream=new ObjectOutputStream(os);
      }catch(IOException e){
          close(os);
          return;
      }
      
      try{
          ostream.writeObject(pref);
      }catch(IOException e){
          // The finally block still closes the stream before this return completes.
          return;
      }finally{
          close(ostream);
      }
  }
  
  /**
   * Loads properties from file
   */
  public static UserPreferences load(){
      
      FileInputStream is=null;
      try{
          // A missing file yields null, so callers must fall back to defaults themselves.
          is=new FileInputStream(m_userPrefFileName);
      }catch(FileNotFoundException e){
          return null;
      }
      
      ObjectInputStream ostream=null;
      try{
          ostream=new ObjectInputStream(is);
      }catch(IOException e){
          close(is);
          return null;
      }
      
      UserPreferences ret=null;
      
      try{
          // A file holding some other serializable object throws ClassCastException here. That
          // exception is not caught and propagates once finally has closed the stream.
          ret = (UserPreferences)ostream.readObject();
          return ret;
      }catch(IOException e){
          return null;
      }
      catch(ClassNotFoundException e){
          return null;
      }finally{
          close(ostream);
      }
      
  }
  
  /**
   * Close errors are dropped so cleanup never masks the caller's own outcome.
   */
  private static void close(Closeable stream){
      try{
          stream.close();
      }catch(IOException e){
          return;
      }
  }
  
  // Getters
  public Color getInsertedColor(){ return m_insertedColor;}
  public Color getRemovedColor(){ return m_removedColor;}
  public Color getModifiedColor(){ return m_modifiedColor;}
  public Color getModifiedVariantColor(){ return m_modifiedVariantColor; }
  
  
  /**
   * Each setter saves the whole object at once, so n changes mean n separate overwrites of the
   * file.
   */
  public void setInsertedColor(Color color) { m_insertedColor = color; touch(); }
  public void setRemovedColor(Color color) { m_removedColor = color; touch(); }
  public void setModifiedColor(Color color) { m_modifiedColor = color; touch(); }
  public void setModifiedVariantColor( Color color ) { m_modifiedVariantColor = color ; touch(); }
  
  /**
   * Just a call that forces saving properties
   */
  private void touch(){ 
      // remember changes
      save(this);
      
  }
  
  
  public boolean getInsertedShow(){return m_bInsertedShow;}
  public boolean getRemovedShow(){return m_bRemovedShow;}
  public boolean getModifiedShow(){return m_bModifiedShow;}
  public boolean getCommonShow(){return m_bCommonShow;}
  
  
  
  /**
   * Filter flags follow the same pattern: update the field, then save immediately through touch.
   */
  public void setInsertedShow(boolean yes){ m_bInsertedShow = yes; touch(); }
  public void setRemovedShow(boolean yes){ m_bRemovedShow = yes; touch();}
  public void setModifiedShow(boolean yes){ m_bModifiedShow = yes; touch();}
  public void setCommonShow(boolean yes){ m_bCommonShow = yes; touch(); }
  
  ///// Multiple views
  public boolean getShowBlockViewer() { return m_bShowBlockViewer; }
  public boolean getShowSliceDice() { return m_bShowSliceDice; }
  public boolean getShowTree() { return m_bShowTree; }
  
  /**
   * View toggles are also saved at once; getInstance does not read them back, because it always
   * starts from the constructor defaults.
   */
  public void setShowBlockViewer(boolean yes) { m_bShowBlockViewer = yes; touch();  }
  public void setShowSliceDice(boolean yes) { m_bShowSliceDice = yes; touch();  }
  public void setShowTree(boolean yes) { m_bShowTree=yes; touch(); }
   
  
  
}
