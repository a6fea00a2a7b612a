/*
 * Carries what a cart update needs: a Context, the CartRequest entries, a template-change flag and
 * an operation type.
 */
package com.rs.dhb.goods.model;

import android.content.Context;

import java.util.List;

public class CartBean {
    public CartBean(Context context, List<CartRequest> reqs, boolean ischangeTemplate) {
        // Defaults operateType to an empty string.
        this(context, reqs, ischangeTemplate, "");
    }

    /**
     * Not set by either constructor; it stays null until setOldQuantity is called.
     */
    private String oldQuantity;

    public String getOldQuantity() {
        return oldQuantity;
    }

    public void setOldQuantity(String oldQuantity) {
        this.oldQuantity = oldQuantity;
    }

    public Context context;
    public CartBean(Context context, List<CartRequest> reqs, boolean ischangeTemplate, String operateType) {
        this.context = context;
        this.reqs = reqs;
        this.ischangeTemplate = ischangeTemplate;
        this.operateType = operateType;
    }

    public List<CartRequest> reqs;
    public boolean ischangeTemplate;
    public String operateType;
}
