/*
 * Reply wrapper holding one DistributionMode in data, null until setData.
 */
package com.rs.dhb.shoppingcar.model;

public class getDistributionModeListModel {
    private DistributionMode data;

    public DistributionMode getData() {
        return data;
    }

    public void setData(DistributionMode data) {
        this.data = data;
    }
}
