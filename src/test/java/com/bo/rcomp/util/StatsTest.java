/*
 * Builds small report trees from Block, Section and Cell and checks the counts that ReportStats,
 * SectionStats and BlockStats derive from them. Block type 1 is vertical, 5 horizontal, 2 crosstab
 * and 3 graph. As the counts show, comparison status 4 counts as identical, and statuses 1, 2 and
 * 3 count as not identical.
 */
package com.bo.rcomp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Cell;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.ro.Report;
import com.bo.rcomp.model.ro.Section;

import org.junit.Test;

public class StatsTest {

	/**
	 * The setters take short, so the small int arguments are narrowed here.
	 */
	private static Block block(int blockType, int status) {
		Block b = new Block();
		b.setBlockType((short) blockType);
		b.setComparisonStatus((short) status);
		return b;
	}

	/**
	 * Children are added in argument order, so getChild indexes follow that order.
	 */
	private static Section section(Element... children) {
		Section s = new Section();
		for (Element child : children) {
			s.addChild(child);
		}
		return s;
	}

	/**
	 * A report with four direct blocks (vertical, horizontal, crosstab, graph), an identical
	 * section, a differing section (one of its blocks modified, plus a nested section) and a
	 * free cell.
	 */
	private static Report report() {
		Report rep = new Report();
		rep.setName("Sales");
		rep.addChild(block(1, 4));
		rep.addChild(block(5, 3));
		rep.addChild(block(2, 4));
		rep.addChild(block(3, 3));
		rep.addChild(section(block(1, 4)));
		// The sixth child, index 5, is the differing section: one block has status 3 and its
		// nested section holds a block with status 1.
		rep.addChild(section(block(5, 3), block(2, 4), section(block(1, 1))));
		// The free cell counts as neither a block nor a section.
		rep.addChild(new Cell());
		return rep;
	}

	@Test
	public void reportStatsCountDirectBlocksAndSections() {
		ReportStats stats = new ReportStats(report());

		assertEquals("Sales", stats.getReportName());
		assertEquals(4, stats.getNo_of_direct_blocks());
		// Direct statuses are 4, 3, 4 and 3, giving two identical and two unidentical.
		assertEquals(2, stats.getNo_of_directblocks_identical());
		assertEquals(2, stats.getNo_of_directblocks_unidentical());
		assertEquals(1, stats.getNo_of_vtables());
		assertEquals(1, stats.getNo_of_htables());
		assertEquals(1, stats.getNo_of_xtables());
		assertEquals(1, stats.getNo_of_graphs());
		// Only direct sections count, so the nested one is not included and the total is 2, not 3.
		assertEquals(2, stats.getNo_of_sections());
		assertEquals(1, stats.getNo_of_sections_identical());
		assertEquals(1, stats.getNo_of_sections_unidentical());
	}

	@Test
	public void sectionStatsCountOwnBlocksAndSubsections() {
		// Index 5 is the second, differing section added in report().
		Section differing = (Section) report().getChild(5, false);
		SectionStats stats = new SectionStats(differing);

		// Only the section's own blocks (5/3 and 2/4) count; the nested section's block does not,
		// so the total is 2.
		assertEquals(2, stats.getNo_of_blocks());
		assertEquals(1, stats.getNo_of_blocks_identical());
		assertEquals(1, stats.getNo_of_blocks_unidentical());
		assertEquals(1, stats.getNo_of_htables());
		assertEquals(1, stats.getNo_of_xtables());
		assertEquals(1, stats.getNo_of_subsections());
		assertFalse(stats.isIdentical());

		// A section whose blocks all have status 4 is identical.
		assertTrue(new SectionStats(section(block(1, 4), block(2, 4))).isIdentical());
	}

	@Test
	public void findIfNotIdenticalLooksIntoNestedSections() {
		Report identical = new Report();
		identical.addChild(block(1, 4));
		identical.addChild(section(block(5, 4), section(block(1, 4))));
		// Every element at every depth has status 4.
		assertFalse(ReportStats.findIfNotIdentical(identical));

		Report insertedDeepDown = new Report();
		insertedDeepDown.addChild(block(1, 4));
		insertedDeepDown.addChild(section(block(5, 4), section(block(1, 1))));
		// The only difference is status 1 two levels down, so the search must recurse into nested
		// sections.
		assertTrue(ReportStats.findIfNotIdentical(insertedDeepDown));

		Cell removed = new Cell();
		removed.setComparisonStatus((short) 2);
		// A non-block child such as this cell, with status 2, also makes the section differ.
		assertTrue(SectionStats.findIfNotIdentical(section(block(1, 4), removed)));
	}

	@Test
	public void blockStatsNameEachTableKind() {
		// getStats returns a general type, so it is cast to BlockStats; types 1, 2 and 5 map to
		// Vtable, Xtable and Htable.
		assertEquals("Vtable", ((BlockStats) new BlockStats().getStats(block(1, 4))).getBlockType());
		assertEquals("Xtable", ((BlockStats) new BlockStats().getStats(block(2, 4))).getBlockType());
		assertEquals("Htable", ((BlockStats) new BlockStats().getStats(block(5, 4))).getBlockType());
	}
}
