/*
 * Looks up the package's launch intent, builds the activity it names through its lifecycle, and
 * draws that window's decor view into a bitmap saved as PNG. Native graphics mode makes the
 * drawing produce real pixels.
 */
package com.ralberex.tpb;

import android.app.Activity;
import android.content.Context;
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
 * Starts the app in Robolectric, its host here, at the manifest's launcher activity as Android
 * would, and saves a picture of its screen to target/coverpage.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
		// The view has been laid out during setup. A zero width or height would make createBitmap
		// throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist. The stream is closed even if compression fails,
		// and PNG is lossless, so the quality value has no effect.
		try (FileOutputStream out = new FileOutputStream("target/coverpage.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
