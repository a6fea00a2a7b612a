/*
 * Declares a provider whose single method returns an ArrayList of strings.
 */
package com.rs.dhb.base.callback;

import java.util.ArrayList;

public interface StringListProvider {
	ArrayList<String> getItems();
}
