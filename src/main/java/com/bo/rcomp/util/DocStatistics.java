/*
 * Contract for computing statistics from an Element; implementations may return themselves, as
 * BlockStats does.
 */
package com.bo.rcomp.util;

import com.bo.rcomp.model.ro.Element;

public interface DocStatistics {
	DocStatistics getStats(Element obj);
}
