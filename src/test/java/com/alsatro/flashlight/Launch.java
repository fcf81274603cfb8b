// The start: opens FlashMain as Android's launcher would, here under Robolectric, lets it strobe for a second,
// printing at each tick the screen's colour and the camera's flash mode, then closes the app.
package com.alsatro.flashlight;

import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() {
		Camera.Parameters flash = Camera.open().getParameters() ;
		ActivityController<FlashMain> app = Robolectric.buildActivity(FlashMain.class).setup() ;
		View screen = app.get().findViewById(R.id.main_layout) ;
		// 21 samples, 0 to 1000 ms; each is printed before the clock moves, so the first shows the
		// state right after setup.
		for (int ms = 0 ; ms <= 1000 ; ms += 50) {
			// %08x prints the ARGB colour as eight hex digits.
			System.out.printf("%4d ms: screen #%08x, flash %s%n", ms, ((ColorDrawable)screen.getBackground()).getColor(), flash.getFlashMode()) ;
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) ;
		}
		// Closing the activity releases the camera and stops the strobe, as the tests expect.
		app.destroy() ;
	}
}
