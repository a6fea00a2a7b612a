package com.zenvidex.dhbplugin.json;

/**
 * 按名称过滤指定的属性
 *
 */

class FieldNameExclusionStrategy implements com.google.gson.a_2 {

    /**
     * Names are compared with case-sensitive equals; a null array matches nothing.
     */
    private String[] fieldNames;

    public FieldNameExclusionStrategy(String[] fieldNames) {
        this.fieldNames = fieldNames;
    }

    @Override
    public boolean a(com.google.gson.b_2 f) {

        if (fieldNames != null) {
            for (String fieldName : fieldNames) {
                if (f.f().equals(fieldName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean b(Class<?> clazz) {
        // Whole classes are never skipped.
        return false;
    }
}
