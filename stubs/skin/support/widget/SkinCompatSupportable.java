// Stand-in for Android-skin-support's skinnable-view contract (not served): a view re-reads its skin
// colours when applySkin is called.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
