/*
 * Robolectric tests that run FlashMain on a simulated clock. Each test starts the activity through
 * open(), then advances the main looper in milliseconds with wait(). It checks the layout's
 * background colour and the flash mode read from one Camera.Parameters object. The LastCamera
 * shadow keeps the most recently opened Camera so tests can check whether the activity released
 * it. The helpers read app, so open() must run before any of them.
 */
package com.alsatro.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.widget.SeekBar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashMainTest.LastCamera.class)
public class FlashMainTest {

	@Implements(Camera.class)
	public static class LastCamera extends ShadowCamera {
		/**
		 * Each open() call overwrites this, so after the activity opens its camera it refers to
		 * that camera, not the one from the field initializer.
		 */
		static Camera opened ;

		@Implementation
		protected static Camera open() {
			return opened = ShadowCamera.open() ;
		}
	}

	/**
	 * Built before the activity starts, so tests can set the supported modes first. The assertions
	 * rely on it showing the mode the activity sets.
	 */
	private final Camera.Parameters flash = Camera.open().getParameters() ;
	private ActivityController<FlashMain> app ;

	private FlashMain open() {
		// setup() runs create, start and resume, so the strobe may already be scheduled.
		app = Robolectric.buildActivity(FlashMain.class).setup() ;
		return app.get() ;
	}

	private void wait(int ms) {
		// Runs every task posted to the main looper that falls due within ms. wait(0) runs only
		// tasks due now.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS) ;
	}

	private void click(int id) {
		app.get().findViewById(id).performClick() ;
	}

	private int screen() {
		// Throws ClassCastException if the background is not a plain ColorDrawable.
		return ((ColorDrawable)app.get().findViewById(R.id.main_layout).getBackground()).getColor() ;
	}

	private void assertScreen(int color, String flashMode) {
		assertEquals(color, screen()) ;
		assertEquals(flashMode, flash.getFlashMode()) ;
	}

	private void assertStopped() {
		assertScreen(Color.BLACK, "off") ;
		assertTrue(app.get().findViewById(R.id.start_btn).isEnabled()) ;
		// Checking again 50 ms later shows that no strobe tick is still pending.
		wait(50) ;
		assertScreen(Color.BLACK, "off") ;
	}

	private void assertOpens(int id, String page) {
		click(id) ;
		// Takes the queued intent off the list. If nothing was started it returns null and the
		// next line fails.
		Intent in = shadowOf(app.get()).getNextStartedActivity() ;
		assertEquals(Intent.ACTION_VIEW, in.getAction()) ;
		assertEquals(page, in.getDataString()) ;
	}

	@Test
	public void opensStrobingWhiteAndBlackWithTheFlashEvery50ms() {
		open() ;
		assertFalse(app.get().findViewById(R.id.start_btn).isEnabled()) ;
		// Steps 1 ms at a time, up to 50, until the first white phase, so the 49 + 1 ms checks
		// below land on the exact flip.
		for (int ms = 0 ; ms < 50 && screen() == Color.BLACK ; ms++) wait(1) ;
		assertScreen(Color.WHITE, "on") ;
		wait(49) ;
		assertScreen(Color.WHITE, "on") ;
		wait(1) ;
		assertScreen(Color.BLACK, "off") ;
	}

	@Test
	public void seekBarSetsTheIntervalToProgressTimesThreeAndZeroToThree() {
		SeekBar seekBar = open().findViewById(R.id.seekBar1) ;
		click(R.id.stop_btn) ;
		// Progress 10 gives 10 × 3 = 30 ms, so the screen is still black at 29 ms and turns white
		// at 30 ms.
		seekBar.setProgress(10) ;
		assertFalse(app.get().findViewById(R.id.start_btn).isEnabled()) ;
		wait(29) ;
		assertScreen(Color.BLACK, "auto") ;
		wait(1) ;
		assertScreen(Color.WHITE, "on") ;
		// Progress 0 gives 3 ms: white at +3, black at +6.
		seekBar.setProgress(0) ;
		wait(3) ;
		assertScreen(Color.WHITE, "on") ;
		wait(3) ;
		assertScreen(Color.BLACK, "off") ;
	}

	@Test
	public void stopHaltsTheStrobeAndStartRunsItAgain() {
		open() ;
		wait(50) ;
		click(R.id.stop_btn) ;
		assertStopped() ;
		click(R.id.start_btn) ;
		assertFalse(app.get().findViewById(R.id.start_btn).isEnabled()) ;
		wait(0) ;
		assertScreen(Color.WHITE, "on") ;
		wait(50) ;
		assertScreen(Color.BLACK, "off") ;
	}

	@Test
	public void flashButtonGivesSteadyWhiteLight() {
		open() ;
		click(R.id.flash_btn) ;
		assertTrue(app.get().findViewById(R.id.start_btn).isEnabled()) ;
		wait(100) ;
		assertScreen(Color.WHITE, "on") ;
		// The resume opens a fresh camera, which LastCamera.opened now refers to.
		app.pause().resume() ;
		assertFalse(shadowOf(LastCamera.opened).isReleased()) ;
	}

	@Test
	public void colourButtonSetsTheStrobeColour() {
		open() ;
		click(R.id.red) ;
		wait(50) ;
		assertScreen(Color.RED, "on") ;
	}

	@Test
	public void pictureOpensItsPageAndCafeAndPrivacyStopTheStrobeAndOpenTheirs() {
		open() ;
		assertOpens(R.id.party_img, "http://www.partylight.example") ;
		wait(50) ;
		assertOpens(R.id.go_cafe_btn, "http://m.cafe.example/flashcafe") ;
		assertStopped() ;
		click(R.id.start_btn) ;
		wait(0) ;
		assertOpens(R.id.go_privcy_btn, "http://m.cafe.example/flashcafe/30") ;
		assertStopped() ;
	}

	@Test
	public void flashUsesTorchWhereSupported() {
		shadowOf(flash).setSupportedFlashModes("torch", "on", "off") ;
		open() ;
		wait(50) ;
		assertScreen(Color.WHITE, "torch") ;
	}

	@Test
	public void cameraWithoutTorchOrOnIsReleasedAndTheScreenStrobesAlone() {
		// Neither torch nor on is offered, so the flash stays off and only the screen strobes.
		shadowOf(flash).setSupportedFlashModes("auto", "off") ;
		open() ;
		wait(50) ;
		assertScreen(Color.WHITE, "off") ;
		assertTrue(shadowOf(LastCamera.opened).isReleased()) ;
		wait(50) ;
		assertScreen(Color.BLACK, "off") ;
	}

	@Test
	public void pausingOrClosingReleasesTheCameraAndStopsTheStrobe() {
		open() ;
		wait(50) ;
		// After the pause, 50 ms passes with the screen still white, so the strobe no longer
		// ticks.
		app.pause() ;
		assertTrue(shadowOf(LastCamera.opened).isReleased()) ;
		wait(50) ;
		assertScreen(Color.WHITE, "on") ;
		app.resume() ;
		wait(50) ;
		assertFalse(shadowOf(LastCamera.opened).isReleased()) ;
		app.destroy() ;
		assertTrue(shadowOf(LastCamera.opened).isReleased()) ;
		wait(50) ;
		assertScreen(Color.WHITE, "on") ;
	}
}
