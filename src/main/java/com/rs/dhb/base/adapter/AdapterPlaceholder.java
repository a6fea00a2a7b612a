package com.rs.dhb.base.adapter;

/**
 * Adapter 占位符
 */

public final class AdapterPlaceholder {
}
