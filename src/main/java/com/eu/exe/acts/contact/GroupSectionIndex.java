/*
 * Adds a per-position boolean query, isSectionIndex, to Android's SectionIndexer.
 */
package com.eu.exe.acts.contact;

import android.widget.SectionIndexer;

public interface GroupSectionIndex extends SectionIndexer {
	boolean isSectionIndex(int position);
}
