/*
 * Drives the main screen under Robolectric and checks which activity each control starts, reading
 * the started intents in order through next. Each test builds its own fully set up
 * Solid_MainActivity, so no state carries between tests.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class MainScreenTest extends AppTest {

	@Test
	public void popupEntriesShareRateAndOpenMore() {
		Solid_MainActivity main = Robolectric.buildActivity(Solid_MainActivity.class).setup().get();
		String app = main.getString(R.string.app_name);
		// The order of entries fixes what opened holds: index 0 is the share entry, 1 is rating
		// and 2 is the more-apps link, as the checks after the loop expect.
		int[] entries = { R.id.llSetting, R.id.llRate, R.id.llMore };
		Intent[] opened = new Intent[3];
		for (int i = 0; i < 3; i++) {
			// The popup is opened again on every pass because clicking an entry must dismiss it,
			// as checked below.
			main.findViewById(R.id.more).performClick();
			PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(entries[i]).performClick();
			assertFalse(popup.isShowing());
			opened[i] = next(main);
		}
		assertEquals(Intent.ACTION_CHOOSER, opened[0].getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT, and that intent's text must
		// name the app and carry the store details link for this package.
		String shared = opened[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains(app) && shared.contains("details?id=" + main.getPackageName()));
		assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), opened[1].getData());
		assertEquals(Uri.parse(main.getString(R.string.more)), opened[2].getData());
	}

	@Test
	public void backKeyGoesHome() {
		Solid_MainActivity main = Robolectric.buildActivity(Solid_MainActivity.class).setup().get();
		main.onBackPressed();
		Intent home = next(main);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void myCreationButtonOpensItAndEndsTheMainScreen() {
		Solid_MainActivity main = Robolectric.buildActivity(Solid_MainActivity.class).setup().get();
		main.findViewById(R.id.btnCreation).performClick();
		assertEquals(Solid_MyCreation.class.getName(), next(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void resumeEmptiesTheCacheFolder() throws Exception {
		// This activity is never set up and is built only to learn the cache folder, so the files
		// exist before any screen has resumed.
		File cache = Robolectric.buildActivity(Solid_MainActivity.class).get().getCacheDir();
		new File(cache, "sub").mkdirs();
		assertTrue(new File(cache, "sub/scrap.jpg").createNewFile());
		assertTrue(new File(cache, "scrap.jpg").createNewFile());
		Robolectric.buildActivity(Solid_MainActivity.class).setup();
		idle();
		// The loose file and the sub folder must both be gone, since list counts directories as
		// well as files.
		assertEquals(0, cache.list().length);
	}
}
