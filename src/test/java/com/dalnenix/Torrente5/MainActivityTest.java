/*
 * Drives the launcher screen, MainActivity, under Robolectric. launch builds it from the package's
 * launch intent, tap clicks a view and returns the intent that click started, and install
 * registers a package so the social buttons see that app as present. The tests check layout sizes
 * derived from display pixels, the screen each section button opens, the trailer URI, the
 * app-or-web choice of each social link, start and stop tracking for each screen, and the error
 * message of readAssetsBitmap.
 */
package com.dalnenix.Torrente5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Builds with the package's launch intent, so the activity gets the intent the home screen
	 * would send. setup runs create, start, postCreate, resume and visible.
	 */
	static MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/**
	 * performClick returns true only when a click listener is attached, so a view with no handler
	 * fails here. getNextStartedActivity removes and returns the earliest started intent not yet
	 * read, or null.
	 */
	static Intent tap(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Registers a PackageInfo that carries only the name, which is enough for a lookup by package
	 * name to find it.
	 */
	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void launcherOpensTheMenuLaidOutFromScreenPixels() {
		MainActivity activity = launch();
		ImageView header = (ImageView) activity.findViewById(R.id.imgCabecera);
		assertNotNull(header.getDrawable());
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// Example: at 470 pixels high, 470 / 2.25 = 208.9 truncates to 208, and 208 / 6 gives 34
		// by integer division, the expected height of the El Juego button.
		assertEquals((int) (height / 2.25) / 6, activity.findViewById(R.id.btnElJuego).getLayoutParams().height);
		// At 320 pixels wide, 320 / 8.5 = 37.6 truncates to 37.
		assertEquals((int) (width / 8.5), activity.findViewById(R.id.btnWWW).getLayoutParams().width);
		assertNotNull(activity.findViewById(android.R.id.content).getBackground());
	}

	@Test
	public void sectionButtonsOpenTheirScreens() {
		MainActivity activity = launch();
		Intent trailer = tap(activity, R.id.btnLaPelicula);
		assertEquals(VideoActivity.class.getName(), trailer.getComponent().getClassName());
		// The trailer intent carries no extras at all, and the next test shows VideoActivity plays
		// the raw trailer resource from it.
		assertNull(trailer.getExtras());
		assertEquals(TorrenteElevenActivity.class.getName(), tap(activity, R.id.btnTorEleven).getComponent().getClassName());
		assertEquals(VideosRarunosActivity.class.getName(), tap(activity, R.id.btnVRarunos).getComponent().getClassName());
		assertEquals(PremiosExclusivosActivity.class.getName(), tap(activity, R.id.btnPExclusivos).getComponent().getClassName());
		assertEquals(RealidadAumentadaActivity.class.getName(), tap(activity, R.id.btnRAumentada).getComponent().getClassName());
		Intent game = tap(activity, R.id.btnElJuego);
		assertEquals(ElJuegoActivity.class.getName(), game.getComponent().getClassName());

		// The captured intent is replayed to build El Juego, so the check covers both the route
		// and the layout's title text.
		Activity juego = Robolectric.buildActivity(ElJuegoActivity.class, game).setup().get();
		assertEquals("EL JUEGO", ((TextView) juego.findViewById(R.id.txtTituloEJ)).getText().toString());
	}

	@Test
	public void laPeliculaPlaysTheTrailer() {
		Intent trailer = tap(launch(), R.id.btnLaPelicula);
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, trailer).setup().get();
		assertEquals("android.resource://com.dalnenix.Torrente5/raw/trailer",
				shadowOf((android.widget.VideoView) video.findViewById(R.id.videoTrailer)).getVideoURIString());
	}

	@Test
	public void socialButtonsOpenTheWebProfileWhenTheAppIsMissing() {
		MainActivity activity = launch();
		// No package is installed here, so each button falls back to a web URI. The Instagram
		// intent names no package, so any browser may take it.
		assertEquals(Uri.parse("https://twitter.com/ExampleApp"), tap(activity, R.id.btnTwitter).getData());
		assertEquals(Uri.parse("https://www.facebook.com/ExampleApp"), tap(activity, R.id.btnFacebook).getData());
		Intent instagram = tap(activity, R.id.btnInstagram);
		assertEquals(Uri.parse("http://instagram.com/examplecontest/"), instagram.getData());
		assertNull(instagram.getPackage());
		assertEquals(Uri.parse("http://www.app.example"), tap(activity, R.id.btnWWW).getData());
	}

	@Test
	public void socialButtonsOpenTheInstalledApp() {
		// Installing before launch makes each button use the app's own URI, and the Instagram
		// intent is also pinned to its package.
		install("com.twitter.android");
		install("com.facebook.katana");
		install("com.instagram.android");
		MainActivity activity = launch();
		assertEquals(Uri.parse("twitter://user?screen_name=ExampleApp"), tap(activity, R.id.btnTwitter).getData());
		assertEquals(Uri.parse("fb://profile/100000000000000"), tap(activity, R.id.btnFacebook).getData());
		Intent instagram = tap(activity, R.id.btnInstagram);
		assertEquals(Uri.parse("http://instagram.com/_u/examplecontest"), instagram.getData());
		assertEquals("com.instagram.android", instagram.getPackage());
	}

	@Test
	public void everyScreenReportsItsStartAndStop() {
		Class<?>[] screens = { MainActivity.class, TorrenteElevenActivity.class, VideosRarunosActivity.class,
				PremiosExclusivosActivity.class, RealidadAumentadaActivity.class, ElJuegoActivity.class,
				AmpliarImagenActivity.class };
		for (Class<?> screen : screens) {
			// buildActivity needs a Class<Activity>, so the element type is cast. Each screen is
			// built with no intent extras.
			@SuppressWarnings("unchecked")
			ActivityController<Activity> controller =
					Robolectric.buildActivity((Class<Activity>) screen).setup();
			// pause comes before stop, as in the real lifecycle. The "activityStop" line appears
			// only after this.
			controller.pause().stop();
			String name = screen.getSimpleName();
			// The "EasyTracker" log entries build up across the loop. Each screen is matched by
			// its own exact message with the simple class name, e.g. "activityStop
			// ElJuegoActivity".
			assertTrue(name, ShadowLog.getLogsForTag("EasyTracker").stream()
					.anyMatch(log -> log.msg.equals("activityStart " + name)));
			assertTrue(name, ShadowLog.getLogsForTag("EasyTracker").stream()
					.anyMatch(log -> log.msg.equals("activityStop " + name)));
		}
	}

	/**
	 * Native graphics makes BitmapFactory really decode streams, so a non-image asset fails
	 * instead of yielding a placeholder bitmap.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aMissingOrUndecodableAssetIsReportedAsFileCannotBeOpened() {
		MainActivity activity = launch();
		// A path with no asset and an existing XML asset that is not a picture must raise the same
		// IOException, so a failed decode takes the same path as a missing file.
		for (String asset : new String[] { "no/such.png", "www/metaio/index.xml" }) {
			try {
				activity.readAssetsBitmap(asset);
				// Reached only if readAssetsBitmap returned, and fails with the asset's name.
				throw new AssertionError(asset + " was decoded");
			} catch (IOException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("File cannot be opened"));
			}
		}
	}
}
