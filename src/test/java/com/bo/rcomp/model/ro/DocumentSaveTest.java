package com.bo.rcomp.model.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bo.rcomp.model.rs.BlockSpec;
import com.bo.rcomp.model.rs.CellSpec;
import com.bo.rcomp.model.rs.DocumentSpec;
import com.bo.rcomp.model.rs.Variable;
import com.bo.rcomp.model.rs.ZoneSpec;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonInvokerHelper;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentSaveTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static DocumentSpec spec() {
		Variable revenue = new Variable();
		revenue.setId(7);
		revenue.setName("Revenue");
		revenue.setUntokenizedFormula("=Sum([Revenue])");
		revenue.setQualification((short) 2);
		ZoneSpec body = new ZoneSpec((short) 2, (short) 4);
		body.addCellSpec(new CellSpec(42, 7));
		BlockSpec blockSpec = new BlockSpec();
		blockSpec.setId(10);
		blockSpec.setBlockType((short) 1);
		blockSpec.addZoneSpec(body);
		blockSpec.addBreakKey(7);
		DocumentSpec spec = new DocumentSpec();
		spec.setName("sales.rep");
		spec.getVarDict().addVariable(revenue);
		spec.getReportSpec().addBlockSpec(blockSpec);
		return spec;
	}

	@Test
	public void documentSurvivesSaveAndLoad() throws Exception {
		Document doc = new Document();
		doc.setName("sales");
		doc.setComparisonStatus((short) 4);
		doc.setSourceVer("Business Objects 6.5");
		doc.setTargetVer("Business Objects XI R3");
		doc.setTargetType("WID");
		doc.setDocSpec(spec());
		doc.setSourceDocSpec(spec());
		Report rep = new Report();
		rep.setName("Report 1");
		Block block = new Block();
		block.setId(10);
		block.setBlockType((short) 1);
		block.setComparisonStatus((short) 3);
		block.setGrid(GridTest.grid(4, 3, 1));
		block.getGrid().getRow(1).getCellInfo(0).setId(42);
		Cell title = new Cell();
		title.setComparisonStatus((short) 3);
		title.setValue("Sales 2006");
		title.setValue2("Sales 2007");
		doc.addChild(rep);
		rep.addChild(block);
		rep.addChild(title);
		doc.setComparisonStatus((short) 4, false);
		doc.updateVisibleIndexes();

		// saveDoc joins with a backslash: on this system the file lands inside the folder as
		// "out\sales.roc"
		String path = ComparisonInvokerHelper.saveDoc(doc, folder.getRoot().getPath() + "/out", doc.getName());
		assertEquals(folder.getRoot(), new File(path).getParentFile());
		Document loaded = ComparisonInvokerHelper.loadDoc(path);

		assertEquals("sales", loaded.getName());
		assertEquals(4, loaded.getComparisonStatus());
		assertEquals("Business Objects XI R3", loaded.getTargetVer());
		Report loadedRep = (Report) loaded.getChild(0, false);
		assertEquals("Report 1", loadedRep.getName());
		Block loadedBlock = (Block) loadedRep.getChild(0, false);
		// the hidden identical row stays hidden: visible rows are worked out again after loading
		assertEquals(2, loadedBlock.getGrid().getRowSize());
		assertEquals("r1", loadedBlock.getGrid().getRow(0).getCellInfo(0).getValue());
		assertEquals("Sales 2007", ((Cell) loadedRep.getChild(1, false)).getValue2());

		Variable var = loaded.getDocSpec().getVariableFromBid(42);
		assertEquals("=Sum([Revenue])", var.getUntokenizedFormula());
		assertNull(loaded.getDocSpec().getVariableFromBid(43));
		BlockSpec blockSpec = loaded.getSourceDocSpec().getReportSpec().getBlockSpec(loadedBlock.getId());
		assertEquals(7, blockSpec.getZoneSpec((short) 2, (short) 4).getCellSpec(0).getVariableId());
		assertTrue(blockSpec.checkBreakKey(7));
	}
}
