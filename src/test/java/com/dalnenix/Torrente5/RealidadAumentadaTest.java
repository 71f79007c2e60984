/*
 * Exercises the augmented-reality intro screen: a three-page ViewPager of instructions with one
 * dot per page. The start button on the last page shows a "Cargando..." dialog, copies the AR
 * scene on another thread and then opens ARELViewActivity. showPage and startButton locate pages
 * and the visible button, tapStart runs the copy to its end, and startAugmentedReality chains
 * these for ARELViewActivityTest. Other tests cover keeping the page across rotation and
 * recreation, and cancelling the dialog.
 */
package com.dalnenix.Torrente5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnenix.ttmwarca.ARELViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealidadAumentadaTest {

	/**
	 * Samples the pixel at the bitmap's centre, e.g. (50, 50) for a 100 by 101 bitmap, so
	 * drawables can be told apart by one pixel. The cast throws ClassCastException unless the
	 * drawable is a BitmapDrawable.
	 */
	public static int centre(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static RealidadAumentadaActivity showPage(int page) {
		RealidadAumentadaActivity activity = Robolectric.buildActivity(RealidadAumentadaActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.RAViewPager)).setCurrentItem(page);
		// Idling the main looper runs any work the page change posts before the checks read the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void theInstructionPagesKeepTheirPageWhenTurned() {
		ActivityController<RealidadAumentadaActivity> controller = Robolectric.buildActivity(RealidadAumentadaActivity.class).setup();
		((ViewPager) controller.get().findViewById(R.id.RAViewPager)).setCurrentItem(1);
		// "+land" adds landscape to the current qualifiers and configurationChange delivers it.
		// Robolectric recreates the activity unless the activity handles the change itself, and
		// either way the pager must still be on page 1.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.RAViewPager)).getCurrentItem());
	}

	@Test
	public void theInstructionPagesComeBackWhenTheSystemRebuildsTheScreen() {
		ActivityController<RealidadAumentadaActivity> controller = Robolectric.buildActivity(RealidadAumentadaActivity.class).setup();
		((ViewPager) controller.get().findViewById(R.id.RAViewPager)).setCurrentItem(2);
		// recreate saves instance state, destroys the activity and builds a new one from that
		// state. Page 2 is the last page, so its start button must come back too.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.RAViewPager)).getCurrentItem());
		assertNotNull(startButton(controller.get()));
	}

	static View startButton(RealidadAumentadaActivity activity) {
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.RAViewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The pager can hold several pages at once, each with its own btnEmpezarRA. Only the
			// last page's button is VISIBLE, so the first visible match is returned, or null when
			// the last page isn't attached.
			View button = pager.getChildAt(i).findViewById(R.id.btnEmpezarRA);
			if (button.getVisibility() == View.VISIBLE) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Taps the start button and waits for the extraction. The extraction thread waits for the
	 * asset manager while the test holds it, so a cancel here is handled before the launch is posted.
	 */
	static void tapStart(RealidadAumentadaActivity activity, boolean cancel) throws InterruptedException {
		Thread loader = null;
		synchronized (activity.getApplicationContext().getAssets()) {
			assertTrue(startButton(activity).performClick());
			// The dialog must be up as soon as the click returns, while the copy is still blocked.
			assertEquals("Cargando...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
			if (cancel) {
				// Idling right after the cancel runs the cancel handling on the main thread before
				// the copy can finish.
				ShadowDialog.getLatestDialog().cancel();
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Polls up to 500 times at 10 ms, about five seconds, for a thread with a stack frame
			// whose class name starts with RealidadAumentadaActivity. The prefix also matches its
			// inner classes.
			for (int i = 0; loader == null && i < 500; i++, Thread.sleep(10)) {
				for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
					for (StackTraceElement frame : thread.getValue()) {
						if (frame.getClassName().startsWith(RealidadAumentadaActivity.class.getName())) {
							loader = thread.getKey();
						}
					}
				}
			}
		}
		// The lock is released first so the copy can go on, and join waits at most ten seconds.
		loader.join(10000);
		// This idle runs what the thread posted back to the main thread, such as closing the
		// dialog and starting the viewer.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the AR viewer as the start button on the last page does. */
	public static Intent startAugmentedReality() throws InterruptedException {
		RealidadAumentadaActivity activity = showPage(2);
		tapStart(activity, false);
		// A successful launch finishes the intro screen and dismisses the dialog. The started
		// intent is returned for callers to build the viewer from.
		assertTrue(activity.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theStartButtonExtractsTheSceneAndOpensTheViewer() throws InterruptedException {
		Intent viewer = startAugmentedReality();
		assertEquals(ARELViewActivity.class.getName(), viewer.getComponent().getClassName());
		// The key is the package name plus ".AREL_SCENE", the same key ARELActivity reads the
		// scene path from.
		File scene = new File(viewer.getStringExtra("com.dalnenix.Torrente5.AREL_SCENE"));
		assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "www/metaio/index.xml"), scene);
		// A non-empty file shows the asset was really copied, not only that a path was named.
		assertTrue(scene.length() > 0);
	}

	@Test
	public void cancellingTheDialogStopsTheLaunch() throws InterruptedException {
		RealidadAumentadaActivity activity = showPage(2);
		tapStart(activity, true);
		// After a cancel, no intent was started and the screen stays open.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theSelectedPageLightsItsDotAndOnlyTheLastPageShowsTheStartButton() {
		// A lit dot is recognised by its centre pixel matching that of the white slider drawable.
		int white = centre(RuntimeEnvironment.getApplication().getDrawable(R.drawable.btn_slider_blanco));
		int[] dots = { R.id.imgPos1, R.id.imgPos2, R.id.imgPos3 };
		for (int page = 0; page < 3; page++) {
			RealidadAumentadaActivity activity = showPage(page);
			for (int dot = 0; dot < 3; dot++) {
				int shown = centre(((ImageView) activity.findViewById(dots[dot])).getDrawable());
				// Only the dot whose index equals the page may match white. For example, dot 0 lit
				// on page 1 fails with "page 1 dot 0".
				assertEquals("page " + page + " dot " + dot, dot == page, shown == white);
			}
			// A new fragment is built for each page index with the sizes 320, 470 and 3.5, and its
			// view is inflated with no container, so the button's visibility depends on the index
			// alone.
			View page3Button = new Realidad_Aumentada_Fragment(activity, page, 320, 470, 3.5)
					.onCreateView(activity.getLayoutInflater(), null, null).findViewById(R.id.btnEmpezarRA);
			assertEquals("page " + page, page == 2 ? View.VISIBLE : View.GONE, page3Button.getVisibility());
		}
		assertNotNull(startButton(showPage(2)));
	}
}
