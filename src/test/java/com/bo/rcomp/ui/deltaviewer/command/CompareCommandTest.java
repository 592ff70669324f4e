package com.bo.rcomp.ui.deltaviewer.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bo.rcomp.exception.CompareException;
import com.bo.rcomp.framework.core.EventData;
import com.bo.rcomp.framework.core.IEventData;
import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Cell;
import com.bo.rcomp.model.ro.CellInfo;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.ro.Grid;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonInvokerHelper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompareCommandTest {

	private static final String SAMPLES = "stubs/data/samples/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static IEventData data(String sourceRO, String targetRO, String sourceRS, String targetRS, String docId) {
		IEventData data = new EventData();
		data.setEventArgument("sourceRO", sourceRO);
		data.setEventArgument("targetRO", targetRO);
		data.setEventArgument("sourceRS", sourceRS);
		data.setEventArgument("targetRS", targetRS);
		data.setEventArgument("SOURCEVERSION", "Business Objects 6.5");
		data.setEventArgument("TARGETVERSION", "XI 3.1");
		data.setEventArgument("DOCID", docId);
		return data;
	}

	/** The paths the wizard builds: its folder, then "\id\name" joined with backslashes. */
	private String copy(String sample, String name) throws Exception {
		String path = folder.getRoot() + "/\\7\\" + name;
		Files.copy(Paths.get(SAMPLES + sample), Paths.get(path));
		return path;
	}

	private static String statuses(Element elt) {
		String s = "";
		for (int i = 0; i < elt.getChildCount(false); i++) {
			s += elt.getChild(i, false).getComparisonStatus();
		}
		return s;
	}

	private static String rowStatuses(Grid grid) {
		String s = "";
		for (int i = 0; i < grid.getRowSize(); i++) {
			s += grid.getRow(i).getComparisonStatus();
		}
		return s;
	}

	@Test
	public void samplePairMergesWithAStatusAtEachLevelAndOpensAgain() throws Exception {
		String dir = folder.getRoot().getPath();
		Document doc = (Document) new CompareCommand().execute(data(copy("Sales.src.ro.xml", "fc.ro.xml"),
				copy("Sales.tgt.ro.xml", "tfc.ro.xml"), copy("Sales.rs.xml", "fc.rs.xml"), dir + "/\\7\\cdz.rs.xml", "7"));

		assertEquals("3", Element.comparisonStatusAllDocs.get("7"));
		assertEquals(4, doc.getComparisonStatus());
		assertTrue(doc.isManualCheckReqd());
		assertEquals("Sales", doc.getName());
		assertEquals("WID", doc.getTargetType());
		assertEquals("XI 3.1", doc.getTargetVer());
		// reports Revenue (modified), Trends (its graph is not compared by value), Forecast (target only)
		assertEquals("341", statuses(doc));
		Element revenue = doc.getChild(0, false);
		// free cell Title, block, section East (identical), section North (source only)
		assertEquals("3342", statuses(revenue));
		assertEquals("Sales 2008", ((Cell) revenue.getChild(0, false)).getValue2());
		assertEquals(2, revenue.getChild(3, false).getChild(0, false).getComparisonStatus());
		Block block = (Block) revenue.getChild(1, false);
		// header, East Q1, East Q2 (modified), North (removed), South (inserted), West still matched
		assertEquals("443214", rowStatuses(block.getGrid()));
		CellInfo cell = block.getGrid().getRow(2).getCellInfo(2);
		assertEquals(3, cell.getStatus());
		assertEquals("1350", cell.getValue());
		assertEquals("1400", cell.getValue2());
		assertEquals(4, block.getGrid().getRow(2).getCellInfo(0).getStatus());
		assertEquals(1, doc.getChild(2, false).getChild(0, false).getComparisonStatus());
		// the viewer finds the block's spec and the variable behind a cell id
		assertEquals(1, doc.getSourceDocSpec().getReportSpec().getBlockSpec(block.getId()).getBlockType());
		assertEquals("Revenue", doc.getDocSpec().getVariableFromBid(cell.getId()).getName());

		Document loaded = ComparisonInvokerHelper.loadDoc(ComparisonInvokerHelper.saveDoc(doc, dir + "/", "Sales"));
		assertEquals("341", statuses(loaded));
		assertEquals("443214", rowStatuses(((Block) loaded.getChild(0, false).getChild(1, false)).getGrid()));
		assertEquals("1400", ((Block) loaded.getChild(0, false).getChild(1, false)).getGrid().getRow(2).getCellInfo(2).getValue2());
	}

	@Test
	public void identicalPairGivesFourWithoutATargetStructure() throws Exception {
		String stock = SAMPLES + "Stock.ro.xml";
		Document doc = (Document) new CompareCommand().execute(data(stock, stock, SAMPLES + "Stock.rs.xml", null, "8"));

		assertEquals("4", Element.comparisonStatusAllDocs.get("8"));
		assertEquals("4", statuses(doc));
		assertEquals("444", statuses(doc.getChild(0, false)));
		assertFalse(doc.isManualCheckReqd());
	}

	@Test
	public void missingOrUnreadableOutputNamesTheFile() throws Exception {
		String missing = folder.getRoot() + "/\\9\\fc.ro.xml";
		String broken = folder.newFile("broken.ro.xml").getPath();
		Files.write(Paths.get(broken), "<document><report".getBytes("UTF-8"));
		for (String sourceRO : new String[] { missing, broken }) {
			try {
				new CompareCommand().execute(data(sourceRO, SAMPLES + "Stock.ro.xml", null, null, "9"));
				fail();
			} catch (CompareException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(sourceRO));
			}
		}
		assertNull(Element.comparisonStatusAllDocs.get("9"));
	}

	@Test
	public void withoutAnyStructureTheDocSpecIsEmptyAndRowsMatchOnAllTheirCells() throws Exception {
		Document doc = (Document) new CompareCommand().execute(
				data(SAMPLES + "Sales.src.ro.xml", SAMPLES + "Sales.tgt.ro.xml", null, null, null));

		assertNotNull(doc.getDocSpec());
		assertNull(doc.getSourceDocSpec());
		// with no measure known, the modified row is removed and inserted like the rows after it
		Block block = (Block) doc.getChild(0, false).getChild(1, false);
		assertEquals("4422114", rowStatuses(block.getGrid()));
	}
}
