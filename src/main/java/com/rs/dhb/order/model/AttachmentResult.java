/*
 * Mutable holder whose getData() returns the list of AttachmentData entries; the list is null
 * until set.
 */
package com.rs.dhb.order.model;

import java.util.List;

public class AttachmentResult {
    private List<AttachmentData> data;

    public List<AttachmentData> getData() {
        return data;
    }

    public void setData(List<AttachmentData> data) {
        this.data = data;
    }
}
