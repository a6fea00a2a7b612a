// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker) contract.OnDatimeSelectedListener.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatimeSelectedListener {
    /** month is 1-12, hour 0-23. */
    void onDatimeSelected(int year, int month, int day, int hour, int minute, int second);
}
