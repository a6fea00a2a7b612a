// Stand-in for RollViewPager (com.jude.rollviewpager) OnItemClickListener: a tap on a page.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
