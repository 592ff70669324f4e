package com.bo.rcomp.ui.deltaviewer.command;

import com.bo.rcomp.exception.CompareException;
import com.bo.rcomp.framework.core.BaseCommand;
import com.bo.rcomp.framework.core.IEventData;
import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Cell;
import com.bo.rcomp.model.ro.CellInfo;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.ro.Grid;
import com.bo.rcomp.model.ro.Report;
import com.bo.rcomp.model.ro.Row;
import com.bo.rcomp.model.ro.Section;
import com.bo.rcomp.model.rs.BlockSpec;
import com.bo.rcomp.model.rs.CellSpec;
import com.bo.rcomp.model.rs.DPObject;
import com.bo.rcomp.model.rs.DocumentSpec;
import com.bo.rcomp.model.rs.QueryResult;
import com.bo.rcomp.model.rs.Variable;
import com.bo.rcomp.model.rs.ZoneSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

/**
 * Compares two report outputs (RO files) and returns the merged Document, with a comparison
 * status on every element, row and cell. The formats of the RO and RS (report structure) files
 * are described in the README.
 * <p>
 * Event arguments: sourceRO, targetRO (required), sourceRS, targetRS (not used when null or
 * missing), SOURCEVERSION, TARGETVERSION, DOCID (Element.comparisonStatusAllDocs gets "3" or
 * "4" under it).
 */
public class CompareCommand implements BaseCommand {

	/** Size given to a grid cell whose output has none. */
	private static final int DEFAULT_WIDTH = 100;
	private static final int DEFAULT_HEIGHT = 20;

	/** The document being built; its manual check flag is set when a graph block is met. */
	private Document result;
	/** Specs used to find the key cells of the source rows and of the target rows; may be null. */
	private DocumentSpec sourceKeySpec;
	private DocumentSpec targetKeySpec;

	/**
	 * Statuses throughout: 1 inserted (target only), 2 removed (source only), 3 modified, 4
	 * identical.
	 */
	public Object execute(IEventData data) throws CompareException {
		// A null or missing path reaches readOutput, which throws CompareException for it.
		String sourceRO = (String) data.getEventArgument("sourceRO");
		String targetRO = (String) data.getEventArgument("targetRO");
		Document source = readOutput(sourceRO);
		Document target = readOutput(targetRO);
		DocumentSpec sourceSpec = readStructure((String) data.getEventArgument("sourceRS"));
		DocumentSpec targetSpec = readStructure((String) data.getEventArgument("targetRS"));
		// Each side falls back to the other side's structure, so one RS file is enough for both.
		// With neither file, both specs are null and every cell counts as a key cell.
		sourceKeySpec = sourceSpec != null ? sourceSpec : targetSpec;
		targetKeySpec = targetSpec != null ? targetSpec : sourceSpec;

		result = new Document();
		// The source name is used unless it is empty.
		result.setName(source.getName().length() > 0 ? source.getName() : target.getName());
		result.setTargetType(target.getTargetType());
		result.setSourceVer((String) data.getEventArgument("SOURCEVERSION"));
		result.setTargetVer((String) data.getEventArgument("TARGETVERSION"));
		result.setSourceDocSpec(sourceSpec);
		// Matched elements keep their source ids, so the source structure serves them best.
		result.setDocSpec(sourceKeySpec != null ? sourceKeySpec : new DocumentSpec());
		boolean differs = mergeChildren(source, target, result);
		// The root is always 4. Differences show only on its children and in the DOCID entry.
		result.setComparisonStatus((short) 4);

		String docId = (String) data.getEventArgument("DOCID");
		if (docId != null) {
			Element.comparisonStatusAllDocs.put(docId, differs ? "3" : "4");
		}
		return result;
	}

	// ----------------------------------------------------------------- merge

	/**
	 * Adds to out the children of src and tgt, matched by kind and name; returns true when any
	 * of them is not identical.
	 */
	private boolean mergeChildren(Element src, Element tgt, Element out) {
		List<Element> a = children(src);
		List<Element> b = children(tgt);
		List<String> aKeys = new ArrayList<String>();
		List<String> bKeys = new ArrayList<String>();
		for (Element e : a) {
			aKeys.add(key(e));
		}
		for (Element e : b) {
			bKeys.add(key(e));
		}
		boolean differs = false;
		for (int[] pair : align(aKeys, bKeys)) {
			Element merged;
			if (pair[1] < 0) {
				// Elements on one side only are marked in place and added as they are, not copied.
				merged = mark(a.get(pair[0]), (short) 2);
			} else if (pair[0] < 0) {
				merged = mark(b.get(pair[1]), (short) 1);
			} else {
				merged = merge(a.get(pair[0]), b.get(pair[1]));
			}
			// Any child that is not identical makes the parent modified (3).
			differs |= merged.getComparisonStatus() != 4;
			out.addChild(merged);
		}
		return differs;
	}

	/**
	 * Merges two matched elements (same kind) into a new one with the source's id and name.
	 */
	private Element merge(Element src, Element tgt) {
		Element out;
		boolean differs;
		if (src instanceof Cell) {
			Cell cell = new Cell();
			// value2 holds the target's value. The source value is set after the branches.
			cell.setValue2(tgt.getValue());
			// Exact string comparison, so any change in formatting or whitespace counts as a
			// difference.
			differs = !src.getValue().equals(tgt.getValue());
			out = cell;
		} else if (src instanceof Block) {
			Block s = (Block) src;
			Block t = (Block) tgt;
			Block block = new Block();
			// The merged block takes the target's type, and a change of type alone makes it
			// modified.
			block.setBlockType(t.getBlockType());
			if (s.getBlockType() == 3 || t.getBlockType() == 3) {
				// a graph is not compared by value: the target's is kept as it is
				result.setManualCheckReqd(true);
				// The target's grid object itself is reused.
				block.setGrid(t.getGrid());
				differs = s.getBlockType() != t.getBlockType();
			} else {
				// mergeGrid must come first in this expression. The short circuit then skips only
				// the type check, so the merged grid is always filled.
				differs = mergeGrid(s.getGrid(), t.getGrid(), block.getGrid())
						|| s.getBlockType() != t.getBlockType();
			}
			out = block;
		} else {
			// Any kind that is neither Cell, Block nor Report is built as a Section.
			out = src instanceof Report ? new Report() : new Section();
			differs = mergeChildren(src, tgt, out);
		}
		// Matched elements share kind and name (or id), and sections also their value. Only a
		// cell's value can therefore differ here, and that difference is kept in value2.
		out.setId(src.getId());
		out.setName(src.getName());
		out.setValue(src.getValue());
		out.setComparisonStatus(differs ? (short) 3 : (short) 4);
		return out;
	}

	/**
	 * Fills out with the rows of src and tgt matched on their key cells; returns true when any
	 * row is not identical.
	 */
	private boolean mergeGrid(Grid src, Grid tgt, Grid out) {
		List<Row> a = rows(src);
		List<Row> b = rows(tgt);
		List<String> aKeys = new ArrayList<String>();
		List<String> bKeys = new ArrayList<String>();
		for (Row row : a) {
			// Each side's keys use that side's spec, so measures are recognised by that side's
			// cell ids.
			aKeys.add(key(row, sourceKeySpec));
		}
		for (Row row : b) {
			bKeys.add(key(row, targetKeySpec));
		}
		boolean differs = false;
		for (int[] pair : align(aKeys, bKeys)) {
			Row row;
			if (pair[1] < 0) {
				row = mark(a.get(pair[0]), (short) 2);
			} else if (pair[0] < 0) {
				row = mark(b.get(pair[1]), (short) 1);
			} else {
				row = mergeRow(a.get(pair[0]), b.get(pair[1]));
			}
			differs |= row.getComparisonStatus() != 4;
			out.addRow(row);
		}
		out.squareUp();
		return differs;
	}

	/**
	 * Compares two matched rows cell by cell: a differing cell is modified (3) and keeps the
	 * target's value as its second value; a cell on one side only is inserted or removed.
	 */
	private Row mergeRow(Row src, Row tgt) {
		Row out = new Row();
		boolean differs = false;
		// Cells are compared by position, not by variable. Example: source [A, B, C] against
		// target [A, X, B, C] gives cells 1 and 2 modified and cell 3 inserted.
		for (int i = 0; i < Math.max(src.getCellCount(), tgt.getCellCount()); i++) {
			CellInfo s = src.getCellInfo(i);
			CellInfo t = tgt.getCellInfo(i);
			CellInfo cell = (CellInfo) (s != null ? s : t).clone();
			short status = 4;
			if (s == null) {
				status = 1;
			} else if (t == null) {
				status = 2;
			} else if (!s.getValue().equals(t.getValue())) {
				status = 3;
			}
			// Every cell present on the target side gets value2, identical ones included. A
			// removed cell gets none.
			if (t != null) {
				cell.setValue2(t.getValue());
			}
			cell.setStatus(status, false);
			differs |= status != 4;
			out.setCellInfo(cell);
		}
		out.setComparisonStatus(differs ? (short) 3 : (short) 4);
		return out;
	}

	/**
	 * Gives an element found on one side only, and everything in it, that status.
	 */
	private Element mark(Element elt, short status) {
		elt.setComparisonStatus(status);
		// An inserted cell gets its own value as value2, just as matched cells get the target's
		// value. A removed cell keeps none.
		if (elt instanceof Cell && status == 1) {
			((Cell) elt).setValue2(elt.getValue());
		} else if (elt instanceof Block) {
			if (((Block) elt).getBlockType() == 3) {
				result.setManualCheckReqd(true);
			}
			// The rows of a one-side block are marked in place and its grid is kept. Merged blocks
			// get a new grid instead.
			for (Row row : rows(((Block) elt).getGrid())) {
				mark(row, status);
			}
			((Block) elt).getGrid().squareUp();
		}
		// Recursion carries the status down through nested reports, sections and their blocks.
		for (Element child : children(elt)) {
			mark(child, status);
		}
		return elt;
	}

	private Row mark(Row row, short status) {
		row.setComparisonStatus(status);
		for (int i = 0; i < row.getCellCount(); i++) {
			CellInfo cell = row.getCellInfo(i);
			cell.setStatus(status, false);
			// As for cells: inserted rows copy each value into value2, and removed rows do not.
			if (status == 1) {
				cell.setValue2(cell.getValue());
			}
		}
		return row;
	}

	/**
	 * Pairs (source index, target index) in merged order, matched by a longest common
	 * subsequence of the keys; -1 on the side an item is missing from. Removed items come before
	 * the inserted ones they stand among.
	 */
	static List<int[]> align(List<String> a, List<String> b) {
		// Example: a = [x, y, z], b = [x, q, z] gives prefix 1 and suffix 1. The tie on y/q yields
		// the pairs (0,0), (1,-1), (-1,1), (2,2).
		int n = a.size();
		int m = b.size();
		int pre = 0;
		// Trimming the common prefix and suffix shrinks the table. For identical lists the table
		// is 1 by 1.
		while (pre < n && pre < m && a.get(pre).equals(b.get(pre))) {
			pre++;
		}
		int suf = 0;
		// Bounded by n - pre and m - pre so the suffix never overlaps the prefix. For a = [x, x],
		// b = [x]: pre = 1, suf = 0.
		while (suf < n - pre && suf < m - pre && a.get(n - 1 - suf).equals(b.get(m - 1 - suf))) {
			suf++;
		}
		// lcs[i][j]: length of the common subsequence of a[pre+i..n-suf) and b[pre+j..m-suf)
		int[][] lcs = new int[n - pre - suf + 1][m - pre - suf + 1];
		for (int i = n - suf - 1; i >= pre; i--) {
			for (int j = m - suf - 1; j >= pre; j--) {
				// Filled backwards so that row i+1 and column j+1 are ready. The last row and the
				// last column stay 0.
				lcs[i - pre][j - pre] = a.get(i).equals(b.get(j)) ? lcs[i - pre + 1][j - pre + 1] + 1
						: Math.max(lcs[i - pre + 1][j - pre], lcs[i - pre][j - pre + 1]);
			}
		}
		List<int[]> pairs = new ArrayList<int[]>();
		for (int k = 0; k < pre; k++) {
			pairs.add(new int[] { k, k });
		}
		int i = pre;
		int j = pre;
		while (i < n - suf || j < m - suf) {
			// Matching equal keys at once never shortens the common subsequence, so the greedy
			// match is safe.
			if (i < n - suf && j < m - suf && a.get(i).equals(b.get(j))) {
				pairs.add(new int[] { i++, j++ });
			} else if (j == m - suf || (i < n - suf && lcs[i - pre + 1][j - pre] >= lcs[i - pre][j - pre + 1])) {
				pairs.add(new int[] { i++, -1 });
			} else {
				pairs.add(new int[] { -1, j++ });
			}
		}
		for (int k = suf; k > 0; k--) {
			pairs.add(new int[] { n - k, m - k });
		}
		return pairs;
	}

	/**
	 * What matches an element between the sides: its kind and name (its id when it has no name);
	 * a section also by its value, each value of a sectioning variable being a section of its own.
	 */
	private static String key(Element elt) {
		// Example: a section named Region with value East gets the key "<type>|Region|East".
		// Elements with equal keys are paired in order.
		String key = elt.getType() + "|" + (elt.getName().length() > 0 ? elt.getName() : "#" + elt.getId());
		return elt instanceof Section ? key + "|" + elt.getValue() : key;
	}

	/**
	 * What matches a row between the sides: the values of its cells that are not measures (per
	 * the structure), or of all its cells when every one is a measure.
	 */
	private static String key(Row row, DocumentSpec spec) {
		StringBuilder key = new StringBuilder();
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < row.getCellCount(); i++) {
			CellInfo cell = row.getCellInfo(i);
			all.append(cell.getValue()).append('\t');
			// A cell without an id (-1) or without a spec never resolves a variable, so it counts
			// as a key cell.
			Variable var = spec == null || cell.getId() == -1 ? null : spec.getVariableFromBid(cell.getId());
			// Qualification 2 marks a measure, and measures are left out of the key.
			if (var == null || var.getQualification() != 2) {
				key.append(cell.getValue()).append('\t');
			}
		}
		// Example: [East, Bikes, 120] with 120 a measure gives the key "East\tBikes\t". A row of
		// measures only matches on all its values, so one changed value shows as a removed row
		// plus an inserted row.
		return key.length() > 0 ? key.toString() : all.toString();
	}

	private static List<Element> children(Element elt) {
		List<Element> list = new ArrayList<Element>();
		for (int i = 0; i < elt.getChildCount(false); i++) {
			list.add(elt.getChild(i, false));
		}
		return list;
	}

	private static List<Row> rows(Grid grid) {
		List<Row> list = new ArrayList<Row>();
		for (int i = 0; i < grid.getRowSize(); i++) {
			list.add(grid.getRow(i));
		}
		return list;
	}

	// ----------------------------------------------------------------- files

	/**
	 * Reads a report output as a Document (every status 4).
	 */
	private static Document readOutput(String path) throws CompareException {
		// Unlike a missing structure, a missing output is an error.
		org.w3c.dom.Element root = parse(path, "document", "report output");
		if (root == null) {
			throw new CompareException("The report output file " + path + " does not exist.");
		}
		try {
			Document doc = new Document();
			doc.setName(root.getAttribute("name"));
			doc.setTargetType(root.getAttribute("type"));
			readElements(root, doc);
			return doc;
		} catch (NumberFormatException e) {
			throw new CompareException("Cannot read the report output file " + path + ": " + e.getMessage());
		}
	}

	private static void readElements(org.w3c.dom.Element node, Element parent) {
		for (org.w3c.dom.Element x : elements(node, null)) {
			Element elt;
			// Elements with any other tag are skipped together with everything below them.
			if (x.getTagName().equals("report")) {
				elt = new Report();
			} else if (x.getTagName().equals("section")) {
				elt = new Section();
			} else if (x.getTagName().equals("freecell")) {
				elt = new Cell();
			} else if (x.getTagName().equals("block")) {
				Block block = new Block();
				// The cast keeps only 16 bits, so 70000 becomes 4464. Type defaults to 4 when
				// absent.
				block.setBlockType((short) number(x, "type", 4));
				for (org.w3c.dom.Element r : elements(x, "row")) {
					Row row = new Row();
					for (org.w3c.dom.Element c : elements(r, "cell")) {
						CellInfo cell = new CellInfo();
						cell.setId(number(c, "id", -1));
						cell.setValue(c.getAttribute("value"));
						cell.setWidth(number(c, "width", DEFAULT_WIDTH));
						cell.setHeight(number(c, "height", DEFAULT_HEIGHT));
						row.setCellInfo(cell);
					}
					block.getGrid().addRow(row);
				}
				elt = block;
			} else {
				continue;
			}
			elt.setId(number(x, "id", -1));
			elt.setName(x.getAttribute("name"));
			elt.setValue(x.getAttribute("value"));
			// A block's child elements are read again here. Row and cell tags are skipped, but a
			// nested report, section, freecell or block becomes a child.
			readElements(x, elt);
			parent.addChild(elt);
		}
	}

	/**
	 * Reads a report structure; null when path is null or names no file.
	 */
	private static DocumentSpec readStructure(String path) throws CompareException {
		org.w3c.dom.Element root = parse(path, "structure", "report structure");
		if (root == null) {
			return null;
		}
		try {
			DocumentSpec spec = new DocumentSpec();
			spec.setName(root.getAttribute("name"));
			for (org.w3c.dom.Element x : elements(root, "variable")) {
				Variable var = new Variable();
				var.setId(number(x, "id", -1));
				var.setName(x.getAttribute("name"));
				// Outside the short range the value wraps silently, as it does for the type below.
				var.setQualification((short) number(x, "qualification", 0));
				var.setType((short) number(x, "type", 1));
				var.setUntokenizedFormula(x.getAttribute("formula"));
				spec.getVarDict().addVariable(var);
			}
			for (org.w3c.dom.Element x : elements(root, "dataprovider")) {
				QueryResult dp = new QueryResult();
				dp.setName(x.getAttribute("name"));
				for (org.w3c.dom.Element o : elements(x, "object")) {
					DPObject obj = new DPObject();
					obj.setName(o.getAttribute("name"));
					obj.setQualif(o.getAttribute("qualif"));
					dp.addObject(obj);
				}
				spec.addDataProvider(dp);
			}
			for (org.w3c.dom.Element x : elements(root, "block")) {
				BlockSpec block = new BlockSpec();
				block.setId(number(x, "id", -1));
				block.setBlockType((short) number(x, "type", 4));
				// All blocks share the document's one dictionary, which is filled by the variable
				// loop above.
				block.setVarDict(spec.getVarDict());
				for (org.w3c.dom.Element z : elements(x, "zone")) {
					ZoneSpec zone = new ZoneSpec((short) number(z, "v", 0), (short) number(z, "h", 0));
					for (org.w3c.dom.Element c : elements(z, "cellspec")) {
						zone.addCellSpec(new CellSpec(number(c, "id", -1), number(c, "variable", -1)));
					}
					block.addZoneSpec(zone);
				}
				for (org.w3c.dom.Element f : elements(x, "filter")) {
					block.addFilterKey(number(f, "variable", -1));
				}
				for (org.w3c.dom.Element b : elements(x, "break")) {
					block.addBreakKey(number(b, "variable", -1));
				}
				spec.getReportSpec().addBlockSpec(block);
			}
			for (org.w3c.dom.Element x : elements(root, "freecell")) {
				spec.getReportSpec().addCellSpec(new CellSpec(number(x, "id", -1), number(x, "variable", -1)));
			}
			return spec;
		} catch (NumberFormatException e) {
			throw new CompareException("Cannot read the report structure file " + path + ": " + e.getMessage());
		}
	}

	/**
	 * The root element of the XML file at path (opened exactly as given); null when path is null
	 * or names no file.
	 */
	private static org.w3c.dom.Element parse(String path, String rootTag, String what) throws CompareException {
		// A missing path or a path that is not a regular file, such as a directory, gives null.
		// The caller decides whether that is an error.
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		org.w3c.dom.Element root;
		try {
			// A default factory is not namespace-aware, so a prefixed root or child tag does not
			// match the plain names compared here.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
					.getDocumentElement();
		} catch (Exception e) {
			throw new CompareException("Cannot read the " + what + " file " + path + ": " + e.getMessage());
		}
		if (!root.getTagName().equals(rootTag)) {
			throw new CompareException("The file " + path + " is not a " + what + " file.");
		}
		return root;
	}

	/**
	 * The child elements of node with that tag (every child element when tag is null).
	 */
	private static List<org.w3c.dom.Element> elements(org.w3c.dom.Element node, String tag) {
		List<org.w3c.dom.Element> list = new ArrayList<org.w3c.dom.Element>();
		// Direct children only. Text, comments and deeper elements are skipped.
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element && (tag == null || ((org.w3c.dom.Element) n).getTagName().equals(tag))) {
				list.add((org.w3c.dom.Element) n);
			}
		}
		return list;
	}

	private static int number(org.w3c.dom.Element node, String attribute, int absent) {
		String text = node.getAttribute(attribute);
		// An absent attribute reads as "" and gives the default. A value of only spaces trims to
		// "" and throws NumberFormatException.
		return text.length() == 0 ? absent : Integer.parseInt(text.trim());
	}
}
