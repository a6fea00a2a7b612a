/*
 * Declares a listener with two events: a value change with its type and model, and a view click
 * with a type id and model.
 */
package com.rs.dhb.base.callback;

import android.view.View;

public interface AdapterEventCallback {
	void valueChange(int valueType, Object model);


	void adapterViewClicked(int typeId, View view, Object model);
}
