/*
 * Checks that an activity extending SuperActivity opens with no title bar and in full screen.
 */
package com.android.library;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperActivityTest {

	/**
	 * A minimal subclass that only adds a content view, set after super.onCreate because Android
	 * rejects window feature requests once content exists.
	 */
	public static class Screen extends SuperActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(new TextView(this));
		}
	}

	@Test
	public void opensFullScreenWithNoTitle() {
		Activity screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// Full screen is a window flag, so it is tested as a bit of the layout flags.
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}
}
