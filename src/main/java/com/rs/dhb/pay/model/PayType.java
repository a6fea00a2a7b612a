/*
 * Lists two pay types, each paired with the string "pay" or "cz" that getName returns, matching
 * the type values the pay screen checks.
 */
package com.rs.dhb.pay.model;

public enum PayType {
    PAY("pay"),
    CZ("cz");

    private final String name;

    PayType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
