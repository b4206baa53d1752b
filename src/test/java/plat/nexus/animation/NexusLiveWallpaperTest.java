/*
 * Drives the wallpaper engine through a host's calls and checks what it paints into a bitmap. The
 * test first records the centre pixel of each of the 86 frame assets, then injects a surface
 * holder whose canvas draws into the screen field, so each drawn frame can be compared with those
 * centres. Looper time advances 33 ms at a time, and each advance must show the next frame. Later
 * steps check scaling to a new screen size, and that a hidden engine or a destroyed surface leaves
 * nothing posted.
 */
package plat.nexus.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Runs the wallpaper as the live-wallpaper picker does, with the 180x320 frames that ship. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NexusLiveWallpaperTest {

	private Bitmap screen;

	@Test
	public void playsIntroOnceThenLoopsAtScreenWidthUntilHiddenOrSurfaceGone() throws Exception {
		NexusLiveWallpaper service = Robolectric.setupService(NexusLiveWallpaper.class);
		int[] frameCentres = new int[86];
		for (int i = 0; i < 86; i++) {
			try (InputStream in = service.getAssets().open("" + i)) {
				// (90, 160) is the centre of a 180x320 frame, which lands on the screen centre
				// when the frame is scaled to the screen width and centred vertically.
				frameCentres[i] = BitmapFactory.decodeStream(in).getPixel(90, 160);
			}
		}
		WallpaperService.Engine engine = service.onCreateEngine();
		SurfaceHolder holder = drawInto(engine);
		// The holder is injected before onCreate, so the engine draws through it from the start.
		engine.onCreate(holder);

		// A screen narrower than the frames: 90x160, centred on 200 rows.
		showScreen(engine, holder, 90, 200);
		engine.onVisibilityChanged(true);
		// Scaled to a width of 90, a frame is 160 rows tall, and centring it on 200 rows leaves 20
		// blank rows above and below, so it spans rows 20 to 179.
		assertDrawnBetween(20, 180);
		assertShows(frameCentres[0], "first");
		for (int step = 1; step < 86 + 60 + 3; step++) {
			ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
			// Frames 1 to 85 play once, then the loop covers the 60 frames 26 to 85: step 86 shows
			// 26, step 145 shows 85 and step 146 wraps to 26, so the last three steps check the
			// wrap.
			int frame = step <= 85 ? step : 26 + (step - 86) % 60;
			assertShows(frameCentres[frame], "step " + step);
		}

		// A screen wider than the frames: 360x640, centred on 800 rows.
		showScreen(engine, holder, 360, 800);
		// Twice the frame size is 360x640, leaving 80 rows above and below on 800. No looper time
		// passes here, so the surface change itself redraws.
		assertDrawnBetween(80, 720);

		engine.onVisibilityChanged(false);
		// Hiding leaves no pending task, and after erasing the screen a further 33 ms draws
		// nothing.
		assertNothingPosted();
		screen.eraseColor(0);
		ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
		assertEquals(0, centre());

		engine.onVisibilityChanged(true);
		// Becoming visible again draws at once, before any looper time passes.
		assertNotEquals(0, centre());
		engine.onSurfaceDestroyed(holder);
		assertNothingPosted();
	}

	private void showScreen(WallpaperService.Engine engine, SurfaceHolder holder, int width, int height) {
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
	}

	private int centre() {
		return screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
	}

	/** The paint dithers, so a channel may be off by one; any two frames differ by three or more. */
	private void assertShows(int frameCentre, String when) {
		int drawn = centre();
		for (int shift = 0; shift < 32; shift += 8) {
			// Shifts 0, 8, 16 and 24 take the blue, green, red and alpha bytes. For example, 0x20
			// drawn against 0x1f differs by 1 and passes.
			int difference = ((drawn >>> shift) & 0xff) - ((frameCentre >>> shift) & 0xff);
			assertTrue(when + ": " + Integer.toHexString(drawn), Math.abs(difference) <= 1);
		}
	}

	private void assertDrawnBetween(int top, int bottom) {
		int x = screen.getWidth() / 2, mid = screen.getHeight() / 2;
		// A fresh bitmap is all zero, so rows outside the frame read 0, and >>> 24 takes the alpha
		// byte of drawn rows. The edge pixels at mid height show the frame fills the full width.
		assertEquals(0, screen.getPixel(x, top - 1));
		assertEquals(0xff, screen.getPixel(x, top) >>> 24);
		assertEquals(0xff, screen.getPixel(x, bottom - 1) >>> 24);
		assertEquals(0, screen.getPixel(x, bottom));
		assertEquals(0xff, screen.getPixel(0, mid) >>> 24);
		assertEquals(0xff, screen.getPixel(screen.getWidth() - 1, mid) >>> 24);
	}

	private static void assertNothingPosted() {
		// Robolectric reports a zero time when nothing is scheduled on the main looper.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	/** The host's part: a surface holder whose canvas draws into {@link #screen}. */
	private SurfaceHolder drawInto(WallpaperService.Engine engine) throws Exception {
		BaseSurfaceHolder holder = new BaseSurfaceHolder() {
			// A new canvas on the current screen at each lock, so draws after showScreen land in
			// the new bitmap.
			@Override public Canvas lockCanvas() { return new Canvas(screen); }
			@Override public void unlockCanvasAndPost(Canvas canvas) {}
			@Override public void onUpdateSurface() {}
			@Override public void onRelayoutContainer() {}
			@Override public boolean onAllowLockCanvas() { return true; }
			@Override public boolean isCreating() { return false; }
			@Override public void setKeepScreenOn(boolean screenOn) {}
		};
		// The holder goes into the engine's private field by reflection, so the engine's own
		// surface calls reach the test canvas.
		Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		field.setAccessible(true);
		field.set(engine, holder);
		return holder;
	}
}
