// Stand-in for Android-skin-support (skin.support) widget.SkinCompatSupportable: a view that re-reads its
// skinned colours and pictures when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
