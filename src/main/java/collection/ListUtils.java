package collection;

import java.util.Collection;

/**
 * 集合工具类
 */
public class ListUtils {

    private ListUtils() {
    }

    /** null or without items */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
