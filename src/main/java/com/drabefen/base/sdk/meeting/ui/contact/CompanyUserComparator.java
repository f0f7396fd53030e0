/*
 * Orders CompanyUserInfo with null entries first, then by higher getSorting(), and, when both
 * sorting values are zero or less, by higher isMeetingState().
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.util.Comparator;

public class CompanyUserComparator implements Comparator<CompanyUserInfo> {

	@Override
	public int compare(CompanyUserInfo u1, CompanyUserInfo u2) {
		boolean b1 = (u1 == null);
		boolean b2 = (u2 == null);
		if (b1 && b2) {
			return 0;
		}

		if (b1) {
			return -1;
		}

		if (b2) {
			return 1;
		}

		// Any positive sorting goes through the else branch. Sortings 3 and 0 put the 3 first, and
		// both at 0 with meeting states 1 and 0 put the 1 first.
		if (u1.getSorting() <= 0 && u2.getSorting() <= 0) {
			int i1 = u1.isMeetingState();
			int i2 = u2.isMeetingState();
			return Integer.compare(i2, i1);
		} else {
			int s1 = u1.getSorting();
			int s2 = u2.getSorting();
			return Integer.compare(s2, s1);
		}
	}

}
