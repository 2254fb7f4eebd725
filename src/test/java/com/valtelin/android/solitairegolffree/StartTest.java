/*
 * Launches the app the way a launcher does, using the launch intent that the package manager
 * resolves. It checks that the menu shows all five buttons with Continue disabled. The first
 * screen is then drawn into a bitmap in native graphics mode and written as a PNG, so the target
 * folder must exist when the test runs.
 */
package com.valtelin.android.solitairegolffree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does and saves a picture of its first screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void launcherOpensTheMenu() throws Exception {
		// Drops any game another test left held, which could otherwise leave Continue enabled.
		GameActivity.abandonGame();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.valtelin.android.solitairegolffree");
		assertEquals(SolitaireActivity.class.getName(), launch.getComponent().getClassName());

		Activity menu = Robolectric.buildActivity(SolitaireActivity.class, launch).setup().get();
		for (int id : new int[] {R.id.button_newgame, R.id.button_continue, R.id.button_help, R.id.button_preferences, R.id.button_achievements}) {
			assertTrue(menu.findViewById(id).isShown());
		}
		assertFalse(menu.findViewById(R.id.button_continue).isEnabled());

		// The decor view covers the whole window, so the picture has the full screen size.
		View screen = menu.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
