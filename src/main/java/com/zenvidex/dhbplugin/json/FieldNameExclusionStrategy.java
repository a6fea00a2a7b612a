/*
 * Tells Gson to skip every field whose name equals one of the names given to the constructor, in
 * whatever class it appears; classes are never skipped, and a null array skips nothing.
 */
package com.zenvidex.dhbplugin.json;

/**
 * 按名称过滤指定的属性
 *
 */

class FieldNameExclusionStrategy implements com.google.gson.ExclusionStrategy {

    private String[] fieldNames;

    public FieldNameExclusionStrategy(String[] fieldNames) {
        this.fieldNames = fieldNames;
    }

    @Override
    public boolean shouldSkipField(com.google.gson.FieldAttributes f) {

        if (fieldNames != null) {
            for (String fieldName : fieldNames) {
                if (f.getName().equals(fieldName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
