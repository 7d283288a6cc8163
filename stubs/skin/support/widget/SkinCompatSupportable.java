// Stand-in for skin-support's SkinCompatSupportable (not served): a view that re-applies its look when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
