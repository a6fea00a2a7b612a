package rs.dhb.manager.order.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Builds read-only lists that never contain null elements.
 */
public final class ImmutableLists {
  // Copies the elements into an unmodifiable list; null elements are rejected.
  public static List listOf(Object[] elements) {
    // The backing list is a private copy, so later changes to the array do not show through.
    List<Object> list = new ArrayList<>(elements.length);
    for (Object content : elements) {
      Objects.requireNonNull(content);
      list.add(content);
    }
    return Collections.unmodifiableList(list);
  }

}
