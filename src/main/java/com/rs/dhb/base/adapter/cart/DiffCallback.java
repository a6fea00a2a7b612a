/*
 * Abstract item and content comparison for diffing; getChangePayload returns null unless
 * overridden.
 */
package com.rs.dhb.base.adapter.cart;

public abstract class DiffCallback<T> {
    public abstract boolean areItemsTheSame(T oldData, T newData);
    public abstract boolean areContentsTheSame(T oldData, T newData);

    public Object getChangePayload(T oldData, T newData){
        return null;
    }

}
