/*
 * Offers an edge-effect interface whose methods do nothing: isFinished and draw always return
 * false, and the canvas passed to draw is never touched.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import android.content.Context;
import android.graphics.Canvas;

public class Solid_EdgeEffectCompat {
    public Solid_EdgeEffectCompat(Context context) {
    }

    public boolean isFinished() {
        return false;
    }

    public void onRelease() {
    }

    public void onPull(float deltaDistance) {
    }

    public void onAbsorb(int velocity) {
    }

    public void setSize(int renderHeight, int renderWidth) {
    }

    public boolean draw(Canvas canvas) {
        return false;
    }

}
