/*
 * Checks the section content screens: Torrente Eleven's twelve character pictures and the enlarged
 * view, Videos Rarunos' seven rows and playback, the rules panel of Premios Exclusivos, and text
 * sizes and backgrounds chosen by screen size. The two nested subclasses make every
 * readAssetsBitmap call throw, showing that rows stay in place and clickable without pictures.
 * children, bitmap, isRedderThanBlue and titleSize read out the built views the checks compare.
 */
package com.dalnenix.Torrente5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionScreensTest {

	/** Screens whose every asset picture fails to load. */
	public static class TorrenteElevenNoPictures extends TorrenteElevenActivity {
		/**
		 * The exception message matches the one MainActivityTest expects from a real failed load,
		 * which starts "File cannot be opened".
		 */
		@Override
		public Bitmap readAssetsBitmap(String filename) throws IOException {
			throw new IOException("File cannot be opened: " + filename);
		}
	}

	/**
	 * Same failing loader, applied to the Videos Rarunos screen.
	 */
	public static class VideosRarunosNoPictures extends VideosRarunosActivity {
		@Override
		public Bitmap readAssetsBitmap(String filename) throws IOException {
			throw new IOException("File cannot be opened: " + filename);
		}
	}

	/**
	 * Collects only the direct children of the view with the given id that are of the given type,
	 * in layout order. Nested views aren't searched, and the list is empty when no child matches.
	 */
	static <T extends View> List<T> children(Activity activity, int id, Class<T> type) {
		ViewGroup parent = (ViewGroup) activity.findViewById(id);
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (type.isInstance(parent.getChildAt(i))) {
				found.add(type.cast(parent.getChildAt(i)));
			}
		}
		return found;
	}

	static Bitmap bitmap(Drawable drawable) {
		// The cast requires a BitmapDrawable. One that holds no bitmap yields null, which the
		// failure test expects.
		return ((BitmapDrawable) drawable).getBitmap();
	}

	/** True for the red-over-blue placeholder premios_exclusivos4.jpg, false for premios_exclusivos5.jpg. */
	static boolean isRedderThanBlue(Drawable background) {
		int centre = RealidadAumentadaTest.centre(background);
		return Color.red(centre) > Color.blue(centre);
	}

	static float titleSize(Activity activity, int id) {
		// The title is the first child of the given layout. getTextSize is in pixels, which at
		// mdpi equals the size in sp.
		return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).getTextSize();
	}

	@Test
	public void torrenteElevenListsTwelveCharactersAndEnlargesATappedPicture() {
		Activity activity = Robolectric.buildActivity(TorrenteElevenActivity.class).setup().get();
		TextView title = (TextView) ((ViewGroup) activity.findViewById(R.id.llTituloTE)).getChildAt(0);
		// Six letters with a no-break space between each pair give five separators, the same
		// string LetterSpacingTextView builds when its spacing is above zero.
		assertEquals("E\u00A0L\u00A0E\u00A0V\u00A0E\u00A0N", title.getText().toString());
		List<ImageView> pictures = children(activity, R.id.rlScrollTE, ImageView.class);
		assertEquals(12, pictures.size());
		List<TextView> texts = children(activity, R.id.rlScrollTE, TextView.class);
		// The first text is the first actor's name from resources. The second must have its bold
		// markup rendered, not shown as "<b>".
		assertEquals(activity.getString(R.string.te_actor1), texts.get(0).getText().toString());
		assertFalse(texts.get(1).getText().toString().contains("<b>"));
		for (int i = 0; i < 12; i++) {
			// Each tag is "personajes" plus the picture's 1-based position, and a tap passes that
			// tag as the id_image extra.
			assertEquals("personajes" + (i + 1), pictures.get(i).getTag());
			assertNotNull(bitmap(pictures.get(i).getDrawable()));
		}

		assertTrue(pictures.get(2).performClick());
		Intent enlarge = shadowOf(activity).getNextStartedActivity();
		assertEquals(AmpliarImagenActivity.class.getName(), enlarge.getComponent().getClassName());
		assertEquals("personajes3", enlarge.getStringExtra("id_image"));
		Activity enlarged = Robolectric.buildActivity(AmpliarImagenActivity.class, enlarge).setup().get();
		ImageView shown = (ImageView) ((ViewGroup) enlarged.findViewById(android.R.id.content)).getChildAt(0);
		// The pixel at (48, 32) must match between the list picture and the enlarged one, so both
		// decode the same asset. The enlarged ImageView is the content frame's only child.
		assertEquals(bitmap(pictures.get(2).getDrawable()).getPixel(48, 32), bitmap(shown.getDrawable()).getPixel(48, 32));
		assertTrue((enlarged.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void videosRarunosPlaysTheTappedVideoAndKeepsItsPositionOnRotation() {
		Activity activity = Robolectric.buildActivity(VideosRarunosActivity.class).setup().get();
		List<RelativeLayout> rows = children(activity, R.id.rlScrollVR, RelativeLayout.class);
		assertEquals(7, rows.size());
		// Index 4 is the fifth row, so the player must load ineditos5 from the raw resources.
		assertTrue(rows.get(4).performClick());
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());

		ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, play).setup();
		VideoView video = (VideoView) player.get().findViewById(R.id.videoTrailer);
		assertEquals("android.resource://com.dalnenix.Torrente5/raw/ineditos5", shadowOf(video).getVideoURIString());
		// The position is set before recreate, and the rebuilt VideoView must report the same 1500
		// ms.
		video.seekTo(1500);
		player.recreate();
		assertEquals(1500, ((VideoView) player.get().findViewById(R.id.videoTrailer)).getCurrentPosition());
	}

	@Test
	public void onlyTheLastVideoRowGetsABottomMargin() {
		Activity activity = Robolectric.buildActivity(VideosRarunosActivity.class).setup().get();
		List<RelativeLayout> rows = children(activity, R.id.rlScrollVR, RelativeLayout.class);
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		for (int i = 0; i < 7; i++) {
			int bottom = ((LinearLayout.LayoutParams) rows.get(i).getLayoutParams()).bottomMargin;
			// Example: at 470 pixels high the last row's margin is 470 / 30 = 15 by integer
			// division, and rows 1 to 6 must have zero.
			assertEquals("row " + (i + 1), i == 6 ? height / 30 : 0, bottom);
		}
	}

	@Test
	public void premiosExclusivosShowsTheRulesAndCloseRestoresTheScreen() {
		Activity activity = Robolectric.buildActivity(PremiosExclusivosActivity.class).setup().get();
		View bases = activity.findViewById(R.id.btnBasesConcurso);
		View close = activity.findViewById(R.id.btnCerrar);
		View rules = activity.findViewById(R.id.scrollBases);
		View screen = activity.findViewById(R.id.Contenedor);
		assertEquals(View.GONE, rules.getVisibility());
		assertEquals(View.GONE, close.getVisibility());
		// The drawable object is kept so the test can see both that opening swaps the background
		// and that closing restores one of the same colour.
		Drawable before = screen.getBackground();

		assertTrue(bases.performClick());
		assertEquals(View.VISIBLE, rules.getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());
		assertEquals(View.GONE, bases.getVisibility());
		String text = ((TextView) activity.findViewById(R.id.txtBases)).getText().toString();
		assertTrue(text.startsWith("BASES LEGALES"));
		assertFalse(text.contains("<b>"));
		// This compares object identity, not content, so any new background object passes.
		assertTrue(before != screen.getBackground());

		assertTrue(close.performClick());
		assertEquals(View.GONE, rules.getVisibility());
		assertEquals(View.GONE, close.getVisibility());
		assertEquals(View.VISIBLE, bases.getVisibility());
		// After closing, the colour is compared instead of identity, because the restored
		// background may be a new object showing the same picture.
		assertEquals(isRedderThanBlue(before), isRedderThanBlue(screen.getBackground()));
	}

	@Test
	public void screenSizeBandsChooseTextSizesAndBackgrounds() {
		// mdpi, so one sp is one pixel: 3.6, 4.2, 5.8 and 7.1 inch diagonals.
		String[] screens = { "w320dp-h470dp-mdpi", "w360dp-h560dp-mdpi", "w480dp-h800dp-mdpi", "w600dp-h960dp-mdpi" };
		// Expected pixel sizes by band: the two smallest share a title of 16 and rules of 11, and
		// larger bands step up. Only the smallest band, 320 by 470, gets the red-over-blue
		// background.
		float[] titles = { 16, 16, 18, 21 };
		float[] rules = { 11, 11, 13, 16 };
		for (int i = 0; i < screens.length; i++) {
			// Plain qualifiers replace the whole configuration for screens built afterwards, so
			// each band builds fresh screens.
			RuntimeEnvironment.setQualifiers(screens[i]);
			Activity eleven = Robolectric.buildActivity(TorrenteElevenActivity.class).setup().get();
			assertEquals(screens[i], titles[i], titleSize(eleven, R.id.llTituloTE), 0.01);
			Activity premios = Robolectric.buildActivity(PremiosExclusivosActivity.class).setup().get();
			assertEquals(screens[i], rules[i], ((TextView) premios.findViewById(R.id.txtBases)).getTextSize(), 0.01);
			assertEquals(screens[i], i == 0, isRedderThanBlue(premios.findViewById(R.id.Contenedor).getBackground()));
		}
	}

	@Test
	public void aPictureThatFailsToLoadLeavesItsRowInPlace() {
		// With every picture failing, all twelve views still exist and the fifth has no bitmap,
		// yet its tap still sends "personajes5", so the tag doesn't depend on loading.
		Activity eleven = Robolectric.buildActivity(TorrenteElevenNoPictures.class).setup().get();
		List<ImageView> pictures = children(eleven, R.id.rlScrollTE, ImageView.class);
		assertEquals(12, pictures.size());
		assertNull(bitmap(pictures.get(4).getDrawable()));
		assertTrue(pictures.get(4).performClick());
		assertEquals("personajes5", shadowOf(eleven).getNextStartedActivity().getStringExtra("id_image"));

		Activity videos = Robolectric.buildActivity(VideosRarunosNoPictures.class).setup().get();
		List<RelativeLayout> rows = children(videos, R.id.rlScrollVR, RelativeLayout.class);
		assertEquals(7, rows.size());
		// The seventh row still starts playback with the ineditos extra set to "ineditos7".
		assertTrue(rows.get(6).performClick());
		assertEquals("ineditos7", shadowOf(videos).getNextStartedActivity().getStringExtra("ineditos"));
	}
}
