package listutil;

import java.util.Collection;

/**
 * 集合工具类
 */
public class ListHelper {

    private ListHelper() {
    }

    /** null or without items */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
