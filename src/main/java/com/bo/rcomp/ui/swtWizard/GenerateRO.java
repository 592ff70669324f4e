/*
 * Produces the report-output XML files for a source and a target document so a comparison can use
 * them, then tells observers it is done. run calls prepareRO, which first registers the four
 * expected file paths in ComparisonInvoker.allEventData under the source id. It then fetches the
 * outputs either through ResourceSelectionPage for the two classic locations, or by logging on to
 * each XI server in turn. Classic source output passes through convertoValidXML, which uses
 * getValidXMLChar and the hasInvalidXMLChar flag to blank out characters XML forbids. Failures
 * record a message in ComparisonInvoker.rComError and surface as CompareException.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.RCPLibs.jni.RCPLibsException;
import com.bo.rcomp.exception.CompareException;
import com.bo.rcomp.exception.RepoAccessException;
import com.bo.rcomp.framework.core.EventData;
import com.bo.rcomp.framework.core.IEventData;
import com.bo.rcomp.ui.command.LoginCommand;
import com.bo.rcomp.ui.swtWizard.infobeans.SourceLoginInfo;
import com.bo.rcomp.ui.swtWizard.infobeans.TargetLoginInfo;
import com.bo.rcomp.util.IPResolver;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Observable;

/**
 * This Class generates the Report Output. This Class is implemented as a
 * Runnable; the observers are notified on completion of the report output.
 */
@SuppressWarnings("deprecation")
public class GenerateRO extends Observable implements Runnable {

  private static ILogger LOG = LoggerManager.getLogger(GenerateRO.class);

  /**
   * Source document id; as a string, it is also the key for allEventData and rComError.
   */
  int _repId = 0;

  /**
   * Target document id, and also the name of the sub-folder under _path where all four files live.
   */
  int _wid = 0;

  String _path = null;

  SourceLoginInfo src_loginBn = null;

  TargetLoginInfo tgt_loginBn = null;

  /**
   * Source location label; only the two classic labels tested in prepareRO select the classic
   * branch.
   */
  String selectedLocationSrc = null;

  /**
   * This flag is set when an invalid XML Char is found 
   */
  private boolean hasInvalidXMLChar = false;

  GenerateRO(int id, int wid, String path, String selectedLocation,
          SourceLoginInfo src_loginInfo, TargetLoginInfo tgt_loginInfo) {
      this._repId = id;
      this._wid = wid;
      this._path = path;
      this.selectedLocationSrc = selectedLocation;
      this.src_loginBn = src_loginInfo;
      this.tgt_loginBn = tgt_loginInfo;
  }

  /**
   * Overriden method from Runnable..
   * 
   */
  public void run() {
      // Observers are notified here only when prepareRO returns; any exception is logged and this
      // method sends no notification.
      try {
          prepareRO();
          setChanged();

          notifyObservers();
          clearChanged();

      } catch (Exception e) {
             LOG.error("An Exception occured",e);
      }
  }

  /**
   * This method generates the Report Output.
   */
  public void prepareRO() throws CompareException {
      IEventData data = new EventData();

      // Each path joins _path, the target id folder and a fixed name with backslashes: _path
      // C:\work and _wid 12 give C:\work\12\fc.ro.xml.
      data.setEventArgument("sourceRO", _path + "\\" + _wid + "\\"
              + "fc.ro.xml");
      data.setEventArgument("sourceRS", _path + "\\" + _wid + "\\"
              + "fc.rs.xml");
      data.setEventArgument("targetRO", _path + "\\" + _wid + "\\"
              + "tfc.ro.xml");
      data.setEventArgument("targetRS", _path + "\\" + _wid + "\\"
              + "cdz.rs.xml");

      // Registered before any generation, so the entry exists even if a later step throws; the
      // later setEventArgument calls change this same object.
      ComparisonInvoker.allEventData.put(_repId + "", data);

      try {
          ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
          System.out.println("GenerateRO.prepareRO()-- SELECTED SOURCE $$"
                  + selectedLocationSrc + "$$");
          // equalsIgnoreCase returns false for null, so a missing location takes the XI branch.
          if ("Business Objects 5.x".equalsIgnoreCase(selectedLocationSrc)
                  || "Business Objects 6.x"
                          .equalsIgnoreCase(selectedLocationSrc)) {
              // is classic repository
              try {
                  System.out
                          .println("GenerateRO.prepareRO()-- GENERATING FOR CLASSIC");
                  /**
                   * If it has got invalid XML characters, replace them in the file
                   */
                  String genPath = null;
                  synchronized (this) {
                      // The classic generator returns the path it wrote, which replaces the
                      // default sourceRO after the file has been cleaned.
                      genPath = ResourceSelectionPage.obj.GenerateRO(_repId);
                      convertoValidXML(genPath);
                  }
                  
                  data.setEventArgument("sourceRO",genPath);
                  
              } catch (RCPLibsException e) {
                  e.printStackTrace();
                  String error = "Report output could not be generated for source";
                  ComparisonInvoker.rComError.put(_repId + "", error);
                  throw new CompareException(error);
              }

              try {
                  synchronized (this) {
                      // The target output is written with the target token into tfc.ro.xml in the
                      // same folder.
                      LoginCommand.repoAccess.retrieveXIRepDocOutput(
                              tgt_loginBn.getTargetToken(), _wid,
                              _path + "\\" + _wid,
                              "tfc.ro.xml");
                  }

              } catch (RepoAccessException e) {
                  String error = "Report output could not be generated for target";
                  ComparisonInvoker.rComError.put(_repId + "", error);
                  throw new CompareException(error);

              }
          } else {
              // is XI repository. need to generate ro
              try {
                  System.out.println("GenerateRO.prepareRO()-- BOTH XI ");

                  // Both CMS names are resolved through IPResolver before they are used for logon.
                  String target_ip_ro = tgt_loginBn.getTargetCMS();
                  IPResolver targetIpResolver = new IPResolver(target_ip_ro);
                  target_ip_ro = targetIpResolver.getValidHostName();
                  String src_hostname = src_loginBn.getSourceCMS();
                  IPResolver srcIpResolver = new IPResolver(src_hostname);
                  src_hostname = srcIpResolver.getValidHostName();
                  data.setEventArgument("sourceRO", _path + "\\" + _wid
                          + "\\" + "fc.ro.xml");

                  // The source document is fetched by _repId and the target by _wid, each with its
                  // own session that finally logs off even when retrieval fails.
                  IEnterpriseSession session = sessionMgr.logon(src_loginBn
                          .getSourceUserName(), src_loginBn.getSourcePassword(), src_hostname,
                          src_loginBn.getSourceAuthentication());

                  try {
                      synchronized (this) {
                          LoginCommand.repoAccess.retrieveXIRepDocOutput(
                                  session, _repId, _path + "\\" + _wid,
                                  "fc.ro.xml");
                      }

                  } catch (RepoAccessException e) {
                      String error = "Report output could not be generated for source";
                      ComparisonInvoker.rComError.put(_repId + "", error);
                      throw new CompareException(error);
                  } finally {
                      session.logoff();
                  }

                  IEnterpriseSession session1 = sessionMgr.logon(tgt_loginBn
                          .getTargetUserName(), tgt_loginBn
                          .getTargetPassword(), target_ip_ro,
                          tgt_loginBn.getTargetAuthentication());

                  try {
                      synchronized (this) {
                          LoginCommand.repoAccess.retrieveXIRepDocOutput(
                                  session1, _wid, _path + "\\" + _wid,
                                  "tfc.ro.xml");
                      }

                  } catch (RepoAccessException e) {
                      e.printStackTrace();
                      String error = "Report output could not be generated for target";
                      ComparisonInvoker.rComError.put(_repId + "", error);
                      throw new CompareException(error);

                  } finally {
                      session1.logoff();
                  }
              } catch (Exception e) {
                  // Any failure in this branch, including the CompareException thrown above, ends
                  // here, so the caller sees this generic message while rComError keeps the
                  // specific one.
                  e.printStackTrace();
                  throw new CompareException("Comparison has failed for an unknown reason");
              }
          }
      } catch (CompareException e) {
          throw e;
      } catch (Exception e) {
          // Other exceptions, for example from getSessionMgr, are only printed, and execution
          // falls through to notify observers.
          e.printStackTrace();
      }

      // Observers are notified unless a CompareException was thrown. run() notifies them a second
      // time after this returns.
      setChanged();
      notifyObservers();
      clearChanged();

  }

  /**
   * This method is used to convert the Report output file to a valid XML
   * file. The XML parser throws an error for invalid XML characters, so
   * this method converts those characters to a blank space. The file is
   * only rewritten when such a character is found.
   * 
   * @param reportOuputFileName
   *            the name of the RO xml
   */
  private void convertoValidXML(String reportOuputFileName) {
      int nextChar;
      int bufferPosition;
      StringBuffer fileBuffer;
      OutputStreamWriter fileWriter;
      InputStreamReader fileReader;
      char validXMLChar;
      File roFile;

      roFile = new File(reportOuputFileName);
      // A missing or unreadable file is left as it is.
      if (!(roFile.exists() && roFile.canRead())) {
          return;
      }
      fileReader = null;
      fileBuffer = null;
      try {
          fileReader = new InputStreamReader(
                  new FileInputStream(roFile), "UTF-8");
          // Capacity is the file's byte count; UTF-8 never decodes to more chars than bytes, so
          // the buffer need not grow.
          fileBuffer = new StringBuffer((int) roFile.length());
          // Reset for each file, so a previous conversion's result cannot force a rewrite.
          hasInvalidXMLChar = false;
          bufferPosition = 0;
          while ((nextChar = fileReader.read()) != -1) {
              validXMLChar = getValidXMLChar((char) nextChar);
              // Inserting at the running position works like appending, so the order of characters
              // is kept.
              fileBuffer.insert(bufferPosition++, validXMLChar);
          }
          // A file with no invalid character is never rewritten.
          if (hasInvalidXMLChar) {
              // Write the buffer to the file
              fileWriter = new OutputStreamWriter(new FileOutputStream(
                      roFile), "UTF-8");
              fileWriter.write(fileBuffer.toString());
              fileWriter.flush();
              fileWriter.close();
              fileWriter = null;
          }
          fileBuffer = null;
      } catch (IOException e) {
          e.printStackTrace();
      } catch (Exception e) {
          e.printStackTrace();
      }
      // The reader is closed here rather than in a finally block; exceptions from the loop were
      // caught above, so this still runs.
      if (fileReader != null) {
          try {
              fileReader.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
          fileReader = null;
      }
      fileBuffer = null;
      System.gc();
  }



  /**
   * This method would return a blank space, when an invalid XML char is
   * found.
   * 
   * @param inputChar
   *            The char to be validated
   * @return A valid XML Char
   */
  private char getValidXMLChar(char inputChar) {
      // Checks against the XML Char production; a character above 0xFFFF comes as two surrogates
      if (((inputChar == 0x9) || (inputChar >= 0xE000 && inputChar <= 0xFFFD)
              || (inputChar == 0xA) || (inputChar == 0xD)
              || (inputChar >= 0x20 && inputChar <= 0xD7FF) || Character.isSurrogate(inputChar))) {
          // For example, 0x09, 0x0A and 'A' come back unchanged.
          return inputChar;
      }
      // A character such as 0x0B or 0x1F becomes a space and sets the flag that convertoValidXML
      // reads.
      hasInvalidXMLChar = true;
      return ' ';
  }

}
