/*
 * Wraps one element in an unmodifiable list, throwing if it's null.
 */
package rs.dhb.manager.order.activity;

import java.util.List;

public final class SingleItemLists {

  public static List single(Object element) {
    return ImmutableLists.listOf(new Object[]{element});
  }
}
