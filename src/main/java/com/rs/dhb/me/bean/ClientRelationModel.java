/*
 * Wraps one list of ContactItem entries under relation_client. The list is stored and returned by
 * reference and stays null until it is set.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class ClientRelationModel {
    private List<ContactItem> relation_client;

    public List<ContactItem> getRelation_client() {
        return relation_client;
    }

    public void setRelation_client(List<ContactItem> relation_client) {
        this.relation_client = relation_client;
    }
}
