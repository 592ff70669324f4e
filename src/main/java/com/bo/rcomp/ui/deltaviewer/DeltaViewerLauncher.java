package com.bo.rcomp.ui.deltaviewer;

import com.bo.rcomp.model.ro.Document;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Opens comparison results in the viewer from another program (the wizard). The viewer is built
 * on the Swing thread the first time and reused for the next document; closing it only hides it,
 * so the calling program goes on running.
 */
public class DeltaViewerLauncher {

	/**
	 * Created lazily, under the class lock held by getInstance.
	 */
	private static DeltaViewerLauncher instance = null;

	/**
	 * Read and written only inside the Runnable, that is, on the Swing thread.
	 */
	private DeltaViewer m_viewer = null;

	public static synchronized DeltaViewerLauncher getInstance() {
		if (instance == null)
			instance = new DeltaViewerLauncher();
		return instance;
	}

	/**
	 * Shows the document in the viewer. The viewer opens on the Swing thread, and this waits for it,
	 * so a failure to build or show the viewer is thrown to the caller.
	 */
	public void launch(final Document doc) throws Exception {
		// Calling launch from the Swing thread itself makes invokeAndWait throw an Error. An
		// interruption of the wait passes through unchanged.
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (m_viewer == null) {
						m_viewer = new DeltaViewer();
						m_viewer.setExitOnClose(false);
					}
					m_viewer.addDocContext(doc.getName(), doc, false);
					m_viewer.toFront();
				}
			});
		} catch (InvocationTargetException e) {
			// Only the Runnable's own failure is unwrapped. Its text becomes the message and it
			// stays the cause.
			throw new Exception(e.getCause().toString(), e.getCause());
		}
	}
}
