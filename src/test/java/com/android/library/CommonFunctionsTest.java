/*
 * Robolectric tests for the static helpers of CommonFunctions: its message and yes/no dialogs, its
 * view animations, the 3D flip, the password rule, the screen size bucket, the network check, the
 * asset name lookup and process killing. The animation tests share at and assertCorner. These
 * sample an animation on a 100x50 view at a fraction of its run, using a linear interpolator, and
 * map the view's top left corner through the resulting matrix.
 */
package com.android.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CommonFunctionsTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void messageDialogShowsItsMessageAndCloseDismissesIt() {
		// The library's R and the app's R must give the same ids for the dialog layout and its
		// second button, or the views the dialog inflates would not be found under these ids.
		assertEquals(plat.nexus.animation.R.layout.dialog_layout, R.layout.dialog_layout);
		assertEquals(plat.nexus.animation.R.id.noViewBt, R.id.noViewBt);
		Dialog dialog = CommonFunctions.showDialog(activity, "Saved");
		assertEquals("Saved", text(dialog, R.id.dialog_message));
		// A message dialog hides the second button and relabels the first as Close.
		assertEquals(View.GONE, dialog.findViewById(R.id.noViewBt).getVisibility());
		assertEquals("Close", text(dialog, R.id.yesViewBt));
		dialog.findViewById(R.id.yesViewBt).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void yesNoDialogKeepsOneAndCancelDismissesIt() {
		Dialog first = CommonFunctions.yesNoDialog(activity, "Delete?");
		Dialog message = CommonFunctions.showDialog(activity, "kept");
		Dialog second = CommonFunctions.yesNoDialog(activity, null);
		// Opening a second yes/no dialog dismisses the first, while the message dialog opened
		// between them stays up.
		assertFalse(first.isShowing());
		assertTrue(message.isShowing());
		// A null message is shown as the text null rather than failing.
		assertEquals("null", text(second, R.id.dialog_message));
		assertEquals("Yes", text(second, R.id.yesViewBt));
		assertEquals("Cancel", text(second, R.id.noViewBt));
		second.findViewById(R.id.noViewBt).performClick();
		assertFalse(second.isShowing());
	}

	/** On a 100x50 view: where its top left corner is at a point of each animation's run. */
	@Test
	public void viewAnimationsMoveTheViewAsDocumented() {
		// showMusicDialog slides in from the right: the corner starts one view width (100) to the
		// right and ends at 0.
		assertCorner(CommonFunctions.showMusicDialog(), 0, 100, 0);
		assertCorner(CommonFunctions.showMusicDialog(), 1, 0, 0);
		assertCorner(CommonFunctions.translateShowController(70), 1, 0, 70);
		assertCorner(CommonFunctions.translateIt(0, 10, 0, 20, 300), 1, 10, 20);
		// Scaling is about the centre (50, 25). Scale 0 puts the corner on the centre, and scale 2
		// puts it at 50 + 2 * (0 - 50) = -50 and 25 + 2 * (0 - 25) = -25.
		assertCorner(CommonFunctions.zoonInOut(), 0, 50, 25);
		assertCorner(CommonFunctions.zoonInOut(), 1, -50, -25);
		// scaleIt grows from 1 to 2 about the centre, and scaleItReverse shrinks from 2 to 1.
		assertCorner(CommonFunctions.scaleIt(), 0, 0, 0);
		assertCorner(CommonFunctions.scaleIt(), 1, -50, -25);
		assertCorner(CommonFunctions.scaleItReverse(), 0, -50, -25);
		assertCorner(CommonFunctions.scaleItReverse(), 1, 0, 0);
		// At a quarter of the run, rotateIt has turned +90 degrees about the centre, which sends
		// the corner offset (-50, -25) to (25, -50), giving (75, -25). rotateItReverse has turned
		// -90 degrees, giving (25, 75).
		assertCorner(CommonFunctions.rotateIt(), 0.25f, 75, -25);
		assertCorner(CommonFunctions.rotateItReverse(), 0.25f, 25, 75);

		View view = new View(activity);
		// The fade is read back from the view it was attached to, and fill-after keeps alpha at 0
		// once it ends.
		CommonFunctions.setAlphaZero(view);
		Animation fade = view.getAnimation();
		assertTrue(fade.getFillAfter());
		assertEquals(0f, at(fade, 1).getAlpha(), 0f);
	}

	@Test
	public void flip3DRunsToItsEndAndHoldsIt() {
		View view = new View(activity);
		// The view gets the same 100x50 size that initialize is given below.
		view.layout(0, 0, 100, 50);
		Animation flip = CommonFunctions.apply3DRotation(view);
		flip.initialize(100, 50, 400, 400);
		flip.setStartTime(0);
		// Still running at 500 ms but ended by 1000 ms, so the duration is over 500 and at most
		// 1000 ms. After the end, getTransformation reports no more frames while fill-after keeps
		// the final transform.
		assertTrue(flip.getTransformation(500, new Transformation()));
		flip.getTransformation(1000, new Transformation());
		assertTrue(flip.hasEnded());
		assertTrue(flip.getFillAfter());
		assertFalse(flip.getTransformation(2000, new Transformation()));
	}

	@Test
	public void passwordNeedsUpperLowerDigitAndSymbol() {
		assertTrue(CommonFunctions.checkAlphaNumericWithSpecilaChar("Abc1!"));
		assertFalse(CommonFunctions.checkAlphaNumericWithSpecilaChar("abc1!"));
		// Empty and null input both give false rather than throwing.
		assertFalse(CommonFunctions.checkAlphaNumericWithSpecilaChar(""));
		assertFalse(CommonFunctions.checkAlphaNumericWithSpecilaChar(null));
	}

	@Test
	public void resolutionFollowsTheScreenSizeBucket() {
		assertEquals("normal", CommonFunctions.getResolutions(activity));
		// A new activity is built after the qualifier change, since the existing one keeps the
		// configuration it was created with.
		RuntimeEnvironment.setQualifiers("large");
		assertEquals("large", CommonFunctions.getResolutions(Robolectric.buildActivity(Activity.class).setup().get()));
	}

	@Test
	public void networkIsAvailableWhenConnectedOrConnecting() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both connected and connecting count as available, and with no active network the check
		// gives false instead of failing.
		shadowOf(manager).setActiveNetworkInfo(network(NetworkInfo.State.CONNECTED));
		assertTrue(CommonFunctions.isNetworkAvailable(activity));
		shadowOf(manager).setActiveNetworkInfo(network(NetworkInfo.State.CONNECTING));
		assertTrue(CommonFunctions.isNetworkAvailable(activity));
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(CommonFunctions.isNetworkAvailable(activity));
	}

	@Test
	public void assetNamesByPrefixDefaultToCr() {
		// Among asset names 0 to 85, those beginning with 8 are 8 and 80 to 85. The result is
		// sorted first because its order is not fixed.
		String[] names = CommonFunctions.readfilesNames(activity, "8");
		Arrays.sort(names);
		assertArrayEquals(new String[] {"8", "80", "81", "82", "83", "84", "85"}, names);
		assertEquals(0, CommonFunctions.readfilesNames(activity, null).length);
	}

	@Test
	public void killProcessEndsThisProcess() {
		// Robolectric's process shadow records the kill for this pid instead of ending the test
		// run.
		CommonFunctions.killProcess();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static NetworkInfo network(NetworkInfo.State state) {
		// A Wi-Fi network marked available and in the given state, with no detailed state and
		// subtype 0.
		return ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
	}

	private static Transformation at(Animation animation, float fraction) {
		// Sizes given relative to the view or its parent resolve against 100x50 and 400x400. The
		// linear interpolator replaces any the helper set, so a fraction of time equals a fraction
		// of progress.
		animation.initialize(100, 50, 400, 400);
		animation.setInterpolator(new LinearInterpolator());
		animation.setStartTime(0);
		Transformation transformation = new Transformation();
		animation.getTransformation((long) (animation.getDuration() * fraction), transformation);
		return transformation;
	}

	private static void assertCorner(Animation animation, float fraction, float x, float y) {
		float[] corner = {0, 0};
		// Maps the top left corner (0, 0) through the sampled matrix, and the 0.01 tolerance
		// absorbs float error from sines and scaling.
		at(animation, fraction).getMatrix().mapPoints(corner);
		assertEquals(x, corner[0], 0.01f);
		assertEquals(y, corner[1], 0.01f);
	}
}
