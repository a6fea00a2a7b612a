/*
 * Wraps the STS upload-parameter reply; its data stays null until set.
 */
package com.rs.dhb.pay.model;

public class GetUploadParamsForSts {
    private GetUploadParamsForStsData data;

    public GetUploadParamsForStsData getData() {
        return data;
    }

    public void setData(GetUploadParamsForStsData data) {
        this.data = data;
    }
}
