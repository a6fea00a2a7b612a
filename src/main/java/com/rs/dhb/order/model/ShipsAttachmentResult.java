/*
 * Wraps a map from string keys to lists of ExtraFileResult.EXtraFile entries; the map and the
 * lists may be null.
 */
package com.rs.dhb.order.model;

import java.util.List;
import java.util.Map;

public class ShipsAttachmentResult {
    private Map<String,List<ExtraFileResult.EXtraFile>> data;

    public Map<String,List<ExtraFileResult.EXtraFile>> getData() {
        return data;
    }

    public void setData(Map<String,List<ExtraFileResult.EXtraFile>> data) {
        this.data = data;
    }
}
