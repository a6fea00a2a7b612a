package com.rs.dhb.utils;

/**
 * Click on the item at a position (a banner page...).
 */
public interface PositionClickCallback {

    void onPositionClick(int position);
}
