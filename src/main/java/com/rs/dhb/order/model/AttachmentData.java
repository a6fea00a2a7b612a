/*
 * Mutable holder for one attachment entry: a resource id, a full URL, the old name and a
 * collaborator id, all raw Strings that stay null until set.
 */
package com.rs.dhb.order.model;

public class AttachmentData {
    private String resource_id;
    /**
     * full_url is stored as given, and nothing here joins it with any base address.
     */
    private String full_url;
    private String old_name;
    private String collaborator_id;

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getFull_url() {
        return full_url;
    }

    public void setFull_url(String full_url) {
        this.full_url = full_url;
    }

    public String getOld_name() {
        return old_name;
    }

    public void setOld_name(String old_name) {
        this.old_name = old_name;
    }

    public String getCollaborator_id() {
        return collaborator_id;
    }

    public void setCollaborator_id(String collaborator_id) {
        this.collaborator_id = collaborator_id;
    }
}
