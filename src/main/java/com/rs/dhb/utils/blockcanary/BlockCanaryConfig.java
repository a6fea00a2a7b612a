package com.rs.dhb.utils.blockcanary;

public class BlockCanaryConfig extends com.github.moduth.blockcanary.c_2 {

    /**
     * Overrides the library default for h() with the fixed value 300.
     */
    @Override
    public int h() {
        return 300;
    }
}
