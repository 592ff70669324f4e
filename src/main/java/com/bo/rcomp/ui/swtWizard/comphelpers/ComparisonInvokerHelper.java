/*
 * Static helpers for the comparison wizard that manage folders under the JVM temp directory and
 * store or load Document objects as Java-serialized .roc files. setUpTempDirs builds per-user
 * folders. cleanDirectory and forceDelete call each other to empty a tree while leaving .roc and
 * .properties files in place. saveDoc and loadDoc are the write and read halves of one file
 * format, and loadDoc admits only what DeltaViewer.ROC_FILTER allows.
 */
package com.bo.rcomp.ui.swtWizard.comphelpers;

import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.ui.deltaviewer.DeltaViewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

public class ComparisonInvokerHelper {

    /**
     * Wraps the java.io.tmpdir system property in a File; no folder is created or checked.
     */
    public static File getTempLocation() {
        String defaultTempLocation = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
        return new File(defaultTempLocation);
    }

    public static String getTempLocationPathStr() {
        return System.getProperty("java.io.tmpdir"); //$NON-NLS-1$ 
    }

    /**
     * Creates three folders under the temp directory, each only when absent: comparison2, a USER
     * folder inside it named from the hash code of userName, and user/<userName>. For example "a"
     * hashes to 97, giving USER97, and a negative hash keeps its minus sign. A null userName
     * throws NullPointerException.
     */
    public static void setUpTempDirs(String userName) {

        String defaultTempLocation = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$

        File mainCompLoc = new File(defaultTempLocation + "/comparison2"); //$NON-NLS-1$
        if (!mainCompLoc.exists()) {
            mainCompLoc.mkdir();
        }

        // mkdir creates one level only, which is why comparison2 is created first.
        File mainDirId = new File(mainCompLoc, "USER" + userName.hashCode()); //$NON-NLS-1$
        if (!mainDirId.exists()) {
            mainDirId.mkdir();
        }

        File userDirPrefs = new File(defaultTempLocation + "/user/" + userName); //$NON-NLS-1$

        if (!userDirPrefs.exists()) {
            // mkdirs also creates the intermediate user folder, which nothing above creates.
            userDirPrefs.mkdirs();
        }

    }

    /**
     * Deletes every entry through forceDelete, then the directory itself. A failing entry does not
     * stop the loop, and only the last IOException is rethrown, after the directory delete has
     * been tried. When .roc or .properties files were kept, that delete returns false and the
     * directory remains, without an error.
     */
    public static void cleanDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            String message = directory + " does not exist"; //$NON-NLS-1$
            throw new IllegalArgumentException(message);
        }

        if (!directory.isDirectory()) {
            String message = directory + " is not a directory"; //$NON-NLS-1$
            throw new IllegalArgumentException(message);
        }

        File[] files = directory.listFiles();

        if (files == null) { // null on I/O error
            throw new IOException("Failed to list contents of " + directory); //$NON-NLS-1$
        }

        IOException exception = null;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            try {
                forceDelete(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        directory.delete();
        if (null != exception) {
            throw exception;
        }
    }

    /**
     * Directories go to cleanDirectory, so the two methods recurse through a whole tree. A missing
     * plain file raises FileNotFoundException, and a name ending in roc or properties, in any
     * letter case, returns without deleting. The test is on the raw name ending, so "MyROC" is
     * kept as well as "a.roc".
     */
    public static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            cleanDirectory(file);
        } else {
            if (!file.exists()) {
                throw new FileNotFoundException("File does not exist: " + file);
            } else if (file.getName().toLowerCase(Locale.ENGLISH)
                    .endsWith("roc") //$NON-NLS-1$
                    || file.getName().toLowerCase(Locale.ENGLISH)
                            .endsWith("properties")) { //$NON-NLS-1$
                // roc and properties files are kept
                return;
            }

            // File.delete reports failure only through its return value, so it is turned into an
            // IOException here.
            boolean fileDeleted = file.delete();
            if (!fileDeleted) {
                String message = "Unable to delete file: " + file; //$NON-NLS-1$
                throw new IOException(message);
            }
        }

    }

    /**
     * Writes the document with Java serialization to path\fileName.roc and returns that path; for
     * path C:\tmp and fileName a the result is C:\tmp\a.roc. An existing file of that name is
     * overwritten.
     */
    public static String saveDoc(Document document, String path, String fileName)
            throws IOException {
        String docPath = path + "\\" + fileName + ".roc"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        FileOutputStream ostream = null;
        try {
            ostream = new FileOutputStream(docPath);
        } catch (FileNotFoundException fe) {
            throw fe;
        }

        try {
            ObjectOutputStream p = new ObjectOutputStream(ostream);
            p.writeObject(document);
            // Closing the ObjectOutputStream also closes the file stream, which flushes the
            // serialized bytes to disk.
            p.close();
        } catch (IOException fe) {
            // On a write failure only the file stream is closed before the exception is passed on.
            ostream.close();
            throw fe;
        }
        return docPath;
    }
    
    /**
     * Returns tmpdir\resource, creating that one level if missing. deleteOnExit asks the JVM to
     * remove it at exit, which File.delete carries out only if the directory is empty by then.
     */
    public static File getResourceDirectory(){
    	
    	File tmpDir = new File(getTempLocationPathStr() + "\\resource"); //$NON-NLS-1$
    	if(!tmpDir.exists()){
    		tmpDir.mkdir();
    	}
    	tmpDir.deleteOnExit();
    	return tmpDir;
    }
    
    /**
     * Reverses saveDoc: opens the file, reads one object and casts it to Document. Each failure
     * after the file opens closes the stream before rethrowing, and closing the ObjectInputStream
     * also closes the file stream.
     */
    public static Document loadDoc(String docPath) throws FileNotFoundException, IOException, ClassNotFoundException{
    	FileInputStream istream = null;
        ObjectInputStream p = null;
        try {
            istream = new FileInputStream(docPath);
        }
        catch (FileNotFoundException fe) {
           throw fe;
 
        }
       
        try {
             p = new ObjectInputStream(istream);
             // The filter has to be set before readObject, because ObjectInputStream refuses a new
             // filter once reading has begun; it decides which classes the stream may create.
             p.setObjectInputFilter(DeltaViewer.ROC_FILTER);
           
        }
        catch(IOException fe){
        	 istream.close();
        	 throw fe;
       }

       Document doc = null;
       try {
           doc = (Document) p.readObject();

        } catch (ClassNotFoundException | IOException ce) {
           p.close();
           throw ce;
       }
       p.close();
       return doc;

    }
}
