/*
 * Binds one cart row for a collaborator entry. It enables clicks on the select control and on the
 * row container, then fills in the name and the plan money text from the same list item.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class CollaboratorHolder extends BaseCartViewHolder {

    public CollaboratorHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        setClickEnabled(R.id.collaborator_sel, true);
        setClickEnabled(R.id.id_cart_collaborator, true);
        setText(R.id.collaborator_name, data.getCollaborator_name());
        setText(R.id.collaborator_tips, data.getPlan_money_content());
    }
}
