// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator) buildins.commonnavigator.abs.IPagerTitleView:
// one title of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The page of this title is leaving by leavePercent (0..1). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The page of this title is coming in by enterPercent (0..1). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
