/*
 * Declares an empty final class with no fields or methods.
 */
package com.rs.dhb.goods.activity;

public final class ScanGoodsHelperM {
}
