/*
 * Orders groups by ascending stored group point, so the lowest-scoring group sorts first.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.Comparator;

public class GroupComparatorByPoint implements Comparator<Group> {
	@Override
	public int compare(Group lhs, Group rhs) {
		return Double.valueOf(lhs.getGroupPoint()).compareTo(Double.valueOf(rhs.getGroupPoint()));
	}
}
