/*
 * Tests that the resource selection page fills its source combo with four versions, and that a
 * selection event fills the main key combo and shows or hides its row. Each test wraps the page in
 * an anonymous Wizard whose finish always returns true, and creates the dialog so the page's
 * controls exist. The page exposes both combos as static fields, which the tests read only after
 * create. The shell is disposed in finally.
 */
package com.bo.rcomp.ui.swtWizard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The first page, built from the classic versions the bridge stand-in serves (stubs/data/classic).
 */
public class ResourceSelectionPageTest {

	@Test
	public void sourceComboListsTheClassicVersionsThenXIAndTheirMainKeys() {
		Shell shell = new Shell(Display.getDefault());
		WizardDialog dialog = new WizardDialog(shell, new Wizard() {
			public void addPages() {
				addPage(new ResourceSelectionPage());
			}
			public boolean performFinish() {
				return true;
			}
		});
		// create builds the page's controls, including the static combos checked below; reading
		// them before this call would not see this dialog's widgets.
		dialog.create();
		try {
			assertArrayEquals(new String[] { "Business Objects 5.x", "Business Objects 6.x",
					"Business Objects XI Release 2", "Business Objects XI 3.1" },
					ResourceSelectionPage.original_Location_Combo.getItems());

			ResourceSelectionPage.original_Location_Combo.select(1);
			// Combo.select does not fire SWT.Selection, so the listener is triggered by hand.
			// Index 1 is "Business Objects 6.x", which must give the single key BOMain6x.
			ResourceSelectionPage.original_Location_Combo.notifyListeners(SWT.Selection, null);
			assertArrayEquals(new String[] { "BOMain6x" }, ResourceSelectionPage.BOMain_Key_Combo.getItems());
		} finally {
			// Disposing the parent shell also disposes the dialog's child shell and the page's
			// widgets, so each test starts from fresh controls.
			shell.dispose();
		}
	}

	@Test
	public void mainKeyRowShowsForAClassicSourceOnly() {
		Shell shell = new Shell(Display.getDefault());
		new WizardDialog(shell, new Wizard() {
			public void addPages() {
				addPage(new ResourceSelectionPage());
			}
			public boolean performFinish() {
				return true;
			}
		}).create();
		Combo source = ResourceSelectionPage.original_Location_Combo;
		try {
			// Before any selection event the key row is hidden.
			assertFalse(ResourceSelectionPage.BOMain_Key_Combo.getVisible());
			source.select(1);
			source.notifyListeners(SWT.Selection, null);
			assertTrue(ResourceSelectionPage.BOMain_Key_Combo.getVisible());
			// back to XI, where the key row would cover the password row
			source.select(2);
			source.notifyListeners(SWT.Selection, null);
			// Index 2 is "Business Objects XI Release 2", a non-classic source, so the row must
			// hide again.
			assertFalse(ResourceSelectionPage.BOMain_Key_Combo.getVisible());
		} finally {
			shell.dispose();
		}
	}
}
