package com.bo.rcomp.images;

import java.io.InputStream;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Loads the wizard's SWT images from this package on the classpath.
 */
public class ImageUtility {

	public Image getImage(String name) {
		// A name without a leading slash resolves in this package. A missing resource gives null
		// rather than an exception.
		InputStream in = ImageUtility.class.getResourceAsStream(name);
		if (in == null) {
			return null;
		}
		return new Image(Display.getDefault(), in);
	}
}
