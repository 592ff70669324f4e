/*
 * Tests Grid row filtering and block copying. A helper builds grids of one-cell rows with given
 * statuses. The tests check that hiding a merge status shrinks the visible rows until setShowAll
 * is called or the show status is ignored, and that a status hidden on the document reaches blocks
 * at any depth. They also check that a deep block copy can be cut and filtered without touching
 * its source while a shallow copy shares the grid, and how squareUp pads short rows and reports
 * column statuses.
 */
package com.bo.rcomp.model.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GridTest {

	/** One row per status, each with one cell holding the row's index. */
	static Grid grid(int... statuses) {
		// The cell gets its row's status, and its value "r" plus the row index shows which source
		// row sits at a visible index.
		Grid grid = new Grid();
		for (int i = 0; i < statuses.length; i++) {
			Row row = new Row();
			row.setComparisonStatus((short) statuses[i]);
			CellInfo cell = new CellInfo();
			cell.setValue("r" + i);
			cell.setStatus((short) statuses[i], false);
			row.setCellInfo(cell);
			grid.addRow(row);
		}
		return grid;
	}

	@Test
	public void hiddenStatusLeavesTheVisibleRowsUntilShowAll() {
		Grid grid = grid(4, 1, 2, 3, 4);
		assertEquals(5, grid.getRowSize());

		// Hiding status 4 and recomputing leaves source rows 1 to 3, so visible index 0 is r1,
		// index 2 is r3 and index 3 is past the end and gives null.
		grid.setShowMergeStatus((short) 4, false);
		grid.updateVisibleIndexes();
		assertEquals(3, grid.getRowSize());
		assertEquals("r1", grid.getRow(0).getCellInfo(0).getValue());
		assertEquals("r3", grid.getRow(2).getCellInfo(0).getValue());
		assertNull(grid.getRow(3));

		// setShowAll brings all five rows back with no further updateVisibleIndexes call.
		grid.setShowAll();
		assertEquals(5, grid.getRowSize());

		// With the show status ignored, hiding status 1 hides nothing, and the count stays at
		// five.
		grid.setShowMergeStatus((short) 1, false);
		grid.setIgnoreShowStatus(true);
		assertEquals(5, grid.getRowSize());
	}

	@Test
	public void documentShowSettingsReachEveryGridAndOutlastShowAll() {
		Document doc = new Document();
		Report rep = new Report();
		Section sec = new Section();
		Block direct = new Block();
		direct.setGrid(grid(4, 3, 4));
		Block nested = new Block();
		nested.setGrid(grid(4, 4, 1));
		doc.addChild(rep);
		rep.addChild(direct);
		rep.addChild(sec);
		sec.addChild(nested);

		// Set on the document and recomputed from it, the hidden status reaches both the block
		// directly under the report and the one inside the section; three rows minus two hidden
		// leaves one in each.
		doc.setComparisonStatus((short) 4, false);
		doc.updateVisibleIndexes();
		assertEquals(1, direct.getGrid().getRowSize());
		assertEquals(1, nested.getGrid().getRowSize());

		// the viewer's merged view calls setShowAll on its copy: the document's choice stays
		Block shown = new Block();
		shown.copyAttributes(direct, true);
		shown.getGrid().setShowAll();
		assertEquals(1, shown.getGrid().getRowSize());

		// Showing status 4 again restores all three rows of the direct block.
		doc.setComparisonStatus((short) 4, true);
		doc.updateVisibleIndexes();
		assertEquals(3, direct.getGrid().getRowSize());
	}

	@Test
	public void filteringACopyLeavesTheSourceGridAlone() {
		Block src = new Block();
		src.setName("Revenue");
		src.setBlockType((short) 1);
		src.setComparisonStatus((short) 3);
		src.setGrid(grid(4, 2, 4, 1));

		// as BlockViewerTable.showOnlyDiffs and BlockTableModel (source view) do
		Block copy = new Block();
		// A deep copy (true) gets its own grid. Rows r0(4), r1(2), r2(4), r3(1) lose r2 by removal
		// and r3 by hiding status 1, which leaves two rows, while the source keeps four rows and
		// its r0 text.
		copy.copyAttributes(src, true);
		copy.getGrid().removeRow(copy.getGrid().getRow(2));
		copy.getGrid().setShowMergeStatus((short) 1, false);
		copy.getGrid().updateVisibleIndexes();
		copy.getGrid().getRow(0).getCellInfo(0).setValue("changed");

		assertEquals("Revenue", copy.getName());
		assertEquals(1, copy.getBlockType());
		assertEquals(2, copy.getGrid().getRowSize());
		assertEquals(4, src.getGrid().getRowSize());
		assertEquals("r0", src.getGrid().getRow(0).getCellInfo(0).getValue());
		assertEquals("r2", src.getGrid().getRow(2).getCellInfo(0).getValue());

		Block shared = new Block();
		// A shallow copy (false) holds the same grid object as its source.
		shared.copyAttributes(src, false);
		assertSame(src.getGrid(), shared.getGrid());
	}

	@Test
	public void squareUpPadsRowsAndColumnsGetAStatus() {
		// Row 0 ends with three cells (its own, a modified one and a blank one), while rows 1 and
		// 2 keep one cell each.
		Grid grid = grid(4, 1, 4);
		CellInfo modified = new CellInfo();
		modified.setStatus((short) 3, false);
		grid.getRow(0).setCellInfo(modified);
		grid.getRow(0).setCellInfo(new CellInfo());

		// squareUp widens every row to three cells; the padding cells in row 1 carry that row's
		// status 1 and the id -1.
		grid.squareUp();
		assertEquals(3, grid.getColSize());
		assertEquals(3, grid.getRow(1).getCellCount());
		assertEquals(1, grid.getRow(1).getCellInfo(2).getStatus());
		assertEquals(-1, grid.getRow(1).getCellInfo(2).getId());

		// Column 0 holds statuses 4, 1 and 4 and reports 3. With status 1 hidden only the 4s
		// remain and it reports 4, and index 7, past the grid, gives 5.
		assertEquals(3, grid.getColMergeStatus(0));
		assertEquals(3, grid.getColMergeStatus(1));
		grid.setShowMergeStatus((short) 1, false);
		assertEquals(4, grid.getColMergeStatus(0));
		assertEquals(5, grid.getColMergeStatus(7));
	}
}
