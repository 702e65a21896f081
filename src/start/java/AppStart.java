import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import host.media.MediaStoreProvider;

/**
 * The start (mvn -Pstart test): does the launcher's part under Robolectric, the app's host here.
 * It starts the manifest's MAIN/LAUNCHER activity with mounted external storage and the media
 * store stand-in registered, prints the id and type of each control on screen, and saves a
 * picture of the window as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// External storage is mounted and MediaStoreProvider is registered under the media store
		// authority, so the app's storage and media calls work in the host.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Context context = RuntimeEnvironment.getApplication();
		// The manifest's MAIN/LAUNCHER entry decides which activity starts. Without one, launch is
		// null.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is resolved by name, so this start isn't tied to one activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View window = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getSimpleName() + "; its controls:");
		print(window, context);
		// The window has its size only after setup; a zero size makes createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window saved as target/main-screen.png");
	}

	private static void print(View view, Context context) {
		// Only shown views whose ids come from the app's package are listed, which skips framework
		// ids.
		if (view.getId() != View.NO_ID && view.isShown()
				&& context.getResources().getResourcePackageName(view.getId()).equals(context.getPackageName())) {
			System.out.println("  " + context.getResources().getResourceEntryName(view.getId()) + "  "
					+ view.getClass().getSimpleName());
		}
		// The walk goes depth first, so controls print in tree order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), context);
			}
		}
	}
}
