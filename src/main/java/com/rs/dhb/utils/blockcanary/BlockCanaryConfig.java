package com.rs.dhb.utils.blockcanary;

public class BlockCanaryConfig extends com.github.moduth.blockcanary.BlockCanaryContext {

    /**
     * Overrides the library default for provideBlockThreshold() with the fixed value 300.
     */
    @Override
    public int provideBlockThreshold() {
        return 300;
    }
}
