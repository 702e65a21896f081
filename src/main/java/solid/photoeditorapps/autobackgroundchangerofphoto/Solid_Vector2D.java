/*
 * A PointF with normalization and a signed angle between two vectors in degrees.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import android.graphics.PointF;

public class Solid_Vector2D extends PointF {

	public Solid_Vector2D(float x, float y) {
		super(x, y);
	}

	/**
	 * Normalizes both arguments in place. The result is angleB minus angleA, not wrapped; for
	 * example, (1,0) to (0,1) gives 90.
	 */
	public static float getAngle(Solid_Vector2D v1, Solid_Vector2D v2) {
		v1.normalize();
		v2.normalize();
		double angleA = Math.atan2(v1.y, v1.x);
		double angleB = Math.atan2(v2.y, v2.x);
		return (float) ((180 / Math.PI) * (angleB - angleA));
	}

	/**
	 * A zero-length vector gives NaN in both components.
	 */
	public void normalize() {
		float mag = (float) Math.sqrt(x * x + y * y);
		x = x / mag;
		y = y / mag;
	}
}
