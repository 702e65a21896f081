package solid.photoeditorapps.autobackgroundchangerofphoto;

/**
 * postOnAnimation is empty, so the runnable passed to it is never run.
 */
public class Solid_ViewCompat {

	public static void postOnAnimation(Solid_HorizontalListView parent,
			Runnable mDelayedLayout) {
	}
}
