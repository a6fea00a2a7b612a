// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker) contract.OnDateSelectedListener.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDateSelectedListener {
    /** month is 1-12. */
    void onDateSelected(int year, int month, int day);
}
