package com.bo.rcomp.ui.deltaviewer.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.CellInfo;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Grid;
import com.bo.rcomp.model.ro.Report;
import com.bo.rcomp.model.ro.Row;
import com.bo.rcomp.model.rs.BlockSpec;
import com.bo.rcomp.model.rs.CellSpec;
import com.bo.rcomp.model.rs.VarDict;
import com.bo.rcomp.model.rs.Variable;
import com.bo.rcomp.model.rs.ZoneSpec;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** The viewer's table and tree models on small hand-made results. */
public class ViewerModelsTest {

	/** A block with one row per status, each row of the given number of cells. */
	private static Block block(int cells, int... statuses) {
		Block block = new Block();
		Grid grid = new Grid();
		for (int status : statuses) {
			Row row = new Row();
			for (int i = 0; i < cells; i++) {
				row.setCellInfo(new CellInfo());
			}
			row.setComparisonStatus((short) status);
			grid.addRow(row);
		}
		block.setGrid(grid);
		return block;
	}

	@Test
	public void nextAndPreviousAlteredRowReachTheFirstGridRow() {
		BlockTableModel model = new BlockTableModel(null);
		model.m_elt = block(1, 1, 4, 3, 4);
		// table rows: grid row + 1 (the column-number header)
		assertEquals(1, model.getNextAlteredRow());
		assertEquals(3, model.getNextAlteredRow());
		assertEquals(1, model.getPreviousAlteredRow());
		assertEquals(3, model.getNextAlteredRow());
		// past the last altered row the search wraps to the top and starts again at grid row 0
		assertEquals(0, model.getNextAlteredRow());
		assertEquals(1, model.getNextAlteredRow());
	}

	@Test
	public void aSecondDocumentNavigatesItsOwnTree() {
		DocumentTreeModel model = new DocumentTreeModel(new DefaultMutableTreeNode());
		for (int i = 0; i < 2; i++) {
			Block block = block(1, 3);
			block.setComparisonStatus((short) 3);
			Report report = new Report();
			report.addChild(block);
			Document doc = new Document();
			doc.addChild(report);
			model.setDoc(doc);
		}
		assertSame(model.getRoot(), model.getNextNode().getPathComponent(0));
	}

	@Test
	public void horizontalBarSpreadsANewBlockOverItsWidth() throws Exception {
		OverviewBarTable bar = new OverviewBarTable(null, OverviewBarTable.OVERVIEW_HORIZONTAL);
		// On the Swing thread, as the resize event that also redraws the bar.
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			bar.setSize(300, 12);
			bar.setElement(block(3, 3));
		});
		assertEquals(3, bar.getColumnCount());
		assertEquals(100, bar.getColumnModel().getColumn(2).getWidth());
	}

	@Test
	public void crosstabWithoutHeaderOrBodyZoneShowsTheOther() {
		Variable revenue = new Variable();
		revenue.setId(3);
		revenue.setName("Revenue");
		VarDict vars = new VarDict();
		vars.addVariable(revenue);
		// v 1 is the top header, v 2 the body: the zone lies in row 0 or row 1 of the pane
		for (short v = 1; v <= 2; v++) {
			ZoneSpec zone = new ZoneSpec(v, (short) 2);
			zone.addCellSpec(new CellSpec(103, 3));
			BlockSpec spec = new BlockSpec();
			spec.setBlockType((short) 2);
			spec.setVarDict(vars);
			spec.addZoneSpec(zone);
			SliceDiceModel model = new SliceDiceModel();
			model.setBlockSpec(spec);
			assertEquals("Revenue", model.getSDObjectAt(v - 1, 0).getLabel());
			assertNull(model.getSDObjectAt(2 - v, 0));
		}
	}
}
