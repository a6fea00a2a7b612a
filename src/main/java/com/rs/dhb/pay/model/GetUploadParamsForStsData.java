package com.rs.dhb.pay.model;

public class GetUploadParamsForStsData {
}
