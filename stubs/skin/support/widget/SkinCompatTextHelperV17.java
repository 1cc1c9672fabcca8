// Stand-in for Android-skin-support (skin.support, not served by any registry): the helpers the
// project's skin widgets extend. A skin is a name; a resource "x" of the skin "dark" is "x_dark" in
// the same package, and the resource itself when the skin has none.
package skin.support.widget;

import android.widget.TextView;

public class SkinCompatTextHelperV17 extends SkinCompatTextHelper {
    public SkinCompatTextHelperV17(TextView view) {
        super(view);
    }
}
