package com.rs.dhb.utils;

import org.json.JSONObject;

/**
 * Builds the "javascript:" url that calls a page function with text arguments, for
 * WebView.loadUrl: build("f", "a", "b") gives javascript:f("a","b").
 */
public class JsCallBuilder {

    private JsCallBuilder() {
    }

    public static String build(String function, String... args) {
        StringBuilder sb = new StringBuilder("javascript:").append(function).append('(');
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(JSONObject.quote(args[i] == null ? "" : args[i]));
            }
        }
        return sb.append(')').toString();
    }
}
