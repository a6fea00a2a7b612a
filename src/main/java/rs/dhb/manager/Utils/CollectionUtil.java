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

	public static Collection symmetricDifference(Collection a, Collection b) {
		Collection c = new LinkedList();
		if (a.size() < b.size()) {
			Collection d = a;
			a = b;
			b = d;
		}
		Map map = new HashMap(a.size());
		Object val;
		for (Iterator iterator = a.iterator(); iterator.hasNext(); map.put(val, Integer.valueOf(1)))
			val = iterator.next();

		Iterator iterator2 = b.iterator();
		do {
			if (!iterator2.hasNext())
				break;
			Object val1 = iterator2.next();
			if (map.get(val1) == null)
				c.add(val1);
			else
				map.put(val1, Integer.valueOf(2));
		} while (true);

		for (Iterator iterator1 = map.entrySet().iterator(); iterator1.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator1.next();
			if (((Integer) entry.getValue()).intValue() == 1)
				c.add(entry.getKey());
		}

		return c;
	}
	

	public static Collection intersection(Collection a, Collection b) {
		Collection c = new LinkedList();
		if (a.size() < b.size()) {
			Collection d = a;
			a = b;
			b = d;
		}
		Map map = new HashMap(a.size());
		Object val;
		for (Iterator iterator = a.iterator(); iterator.hasNext(); map.put(val, Integer.valueOf(1)))
			val = iterator.next();

		for (Iterator iterator1 = b.iterator(); iterator1.hasNext();) {
			Object val1 = iterator1.next();
			if (map.get(val1) != null)
				c.add(val1);
		}


		return c;
	}

}
