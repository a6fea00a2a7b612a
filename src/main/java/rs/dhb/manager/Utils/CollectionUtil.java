/*
 * Raw-typed set operations over collections, using a hash map of the larger input as a lookup
 * table.
 */
package rs.dhb.manager.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class CollectionUtil {

	private  CollectionUtil() {
	}
	
	public static Collection symmetricDifferenceSet(Collection a, Collection b){
		return new HashSet(symmetricDifference(a, b));
	}

	/**
	 * Returns the elements found in only one input: values of b missing from a (repeated if they
	 * repeat in b), then keys of a that were never matched. For example, a=[1,2,3] and b=[3,4]
	 * give 4, then 1 and 2 in hash order.
	 */
	public static Collection symmetricDifference(Collection a, Collection b) {
		Collection result = new LinkedList();
		// Swapping keeps the larger input in the map; the result is the same elements whichever
		// argument comes first.
		if (a.size() < b.size()) {
			Collection swap = a;
			a = b;
			b = swap;
		}
		Map map = new HashMap(a.size());
		Object val;
		for (Iterator iterator = a.iterator(); iterator.hasNext(); map.put(val, Integer.valueOf(1)))
			val = iterator.next();

		Iterator bIterator = b.iterator();
		do {
			if (!bIterator.hasNext())
				break;
			Object bValue = bIterator.next();
			if (map.get(bValue) == null)
				result.add(bValue);
			else
				map.put(bValue, Integer.valueOf(2));
		} while (true);

		for (Iterator entryIterator = map.entrySet().iterator(); entryIterator.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) entryIterator.next();
			if (((Integer) entry.getValue()).intValue() == 1)
				result.add(entry.getKey());
		}

		return result;
	}
	

	/**
	 * Keeps each element of the smaller input that is found in the larger one, repeats included;
	 * [2,2,5] against [1,2,3] gives [2,2].
	 */
	public static Collection intersection(Collection a, Collection b) {
		Collection result = new LinkedList();
		if (a.size() < b.size()) {
			Collection swap = a;
			a = b;
			b = swap;
		}
		Map map = new HashMap(a.size());
		Object val;
		for (Iterator iterator = a.iterator(); iterator.hasNext(); map.put(val, Integer.valueOf(1)))
			val = iterator.next();

		for (Iterator bIterator = b.iterator(); bIterator.hasNext();) {
			Object bValue = bIterator.next();
			if (map.get(bValue) != null)
				result.add(bValue);
		}


		return result;
	}

}
