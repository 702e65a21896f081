package solid.photoeditorapps.autobackgroundchangerofphoto;

/**
 * Runs the runnable on the view's next animation frame.
 */
public class Solid_ViewCompat {

	public static void postOnAnimation(Solid_HorizontalListView view,
			Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
