package com.bo.rcomp.ui.swtWizard;

import static org.junit.Assert.assertArrayEquals;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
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
		dialog.create();
		try {
			assertArrayEquals(new String[] { "Business Objects 5.x", "Business Objects 6.x",
					"Business Objects XI Release 2", "Business Objects XI 3.1" },
					ResourceSelectionPage.original_Location_Combo.getItems());

			ResourceSelectionPage.original_Location_Combo.select(1);
			ResourceSelectionPage.original_Location_Combo.notifyListeners(SWT.Selection, null);
			assertArrayEquals(new String[] { "BOMain6x" }, ResourceSelectionPage.BOMain_Key_Combo.getItems());
		} finally {
			shell.dispose();
		}
	}
}
