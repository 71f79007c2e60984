/*
 * Tests the AR viewer screen, reached the way the app reaches it: openViewer runs
 * RealidadAumentadaTest's start flow and builds the viewer from the intent that flow started.
 * Covered are the torch toggle, saving a photo to external storage and recording it in the
 * gallery, the two steps of the close button, the frame background chosen by size and orientation,
 * and the Instagram button's app-or-web choice.
 */
package com.dalnenix.ttmwarca;

import static com.dalnenix.Torrente5.RealidadAumentadaTest.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.dalnenix.Torrente5.MainActivityTest;
import com.dalnenix.Torrente5.R;
import com.dalnenix.Torrente5.RealidadAumentadaTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ARELViewActivityTest {

	/**
	 * Each call copies the scene again and builds a new viewer whose intent carries the scene path
	 * under the key ARELActivity reads.
	 */
	static ActivityController<ARELViewActivity> openViewer() throws InterruptedException {
		Intent intent = RealidadAumentadaTest.startAugmentedReality();
		return Robolectric.buildActivity(ARELViewActivity.class, intent).setup();
	}

	static Bitmap frame(Activity activity) {
		// The frame is rlVisor's background bitmap, and the cast requires a BitmapDrawable.
		return ((BitmapDrawable) activity.findViewById(R.id.rlVisor).getBackground()).getBitmap();
	}

	@Test
	public void aPhotoIsSavedToTheGalleryAndCloseReturnsToTheLiveCamera() throws Exception {
		// Robolectric's media provider refuses a file path from any app; the app targets SDK 22, whose
		// legacy storage takes it on a device, so the insert is only recorded here.
		ShadowContentResolver.registerProviderInternal("media", null);
		ARELViewActivity activity = openViewer().get();
		View torch = activity.findViewById(R.id.toggleLinterna);
		// off holds the centre pixel of linterna_on, the picture the torch must show again after
		// close resets it. One click first switches the button to linterna_off.
		int off = centre(activity.getDrawable(R.drawable.linterna_on));
		torch.performClick();
		assertEquals(centre(activity.getDrawable(R.drawable.linterna_off)), centre(torch.getBackground()));

		assertTrue(activity.findViewById(R.id.btnFoto).performClick());
		// The photo must be the only file in the torrente5 folder of external storage, named T5
		// plus six digits, an underscore, five or six digits and ".jpg". listFiles gives null if
		// the folder was never created.
		File[] photos = new File(Environment.getExternalStorageDirectory(), "torrente5").listFiles();
		assertEquals(1, photos.length);
		assertTrue(photos[0].getName(), photos[0].getName().matches("T5\\d{6}_\\d{5,6}\\.jpg"));
		FileInputStream in = new FileInputStream(photos[0]);
		// 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the file was written as
		// JPEG.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();
		// With the media provider cleared, the shadow resolver only records the insert. Its DATA
		// column must be the saved file's absolute path under the external images URI.
		ShadowContentResolver.InsertStatement gallery = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getUri());
		assertEquals(photos[0].getAbsolutePath(), gallery.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
		// After a photo the screen switches to review: share and close are shown, while the live
		// frame and the torch are hidden.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnInstagram).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCerrar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rlVisor).getVisibility());
		assertEquals(View.GONE, torch.getVisibility());

		// The first close returns to the live view and resets the torch. A second close, with no
		// photo open, finishes the activity.
		assertTrue(activity.findViewById(R.id.btnCerrar).performClick());
		assertEquals(View.GONE, activity.findViewById(R.id.btnInstagram).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlVisor).getVisibility());
		assertEquals(View.VISIBLE, torch.getVisibility());
		assertEquals(off, centre(torch.getBackground()));
		assertFalse(activity.isFinishing());

		assertTrue(activity.findViewById(R.id.btnCerrar).performClick());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theFrameFollowsScreenSizeAndOrientation() throws InterruptedException {
		ActivityController<ARELViewActivity> small = openViewer();
		Bitmap portrait = frame(small.get());
		// The portrait frame is taller than wide, and after "+land" it must be wider than tall.
		// Pixel (5, 5) still matches, so both orientations come from the same size band.
		assertTrue(portrait.getHeight() > portrait.getWidth());
		RuntimeEnvironment.setQualifiers("+land");
		small.configurationChange();
		Bitmap landscape = frame(small.get());
		assertTrue(landscape.getWidth() > landscape.getHeight());
		assertEquals(portrait.getPixel(5, 5), landscape.getPixel(5, 5));

		// A 480 by 800 dp screen falls in a larger band, whose frame must differ from the small
		// one at (5, 5).
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-port-mdpi");
		Bitmap large = frame(openViewer().get());
		assertTrue(large.getHeight() > large.getWidth());
		assertTrue(portrait.getPixel(5, 5) != large.getPixel(5, 5));
	}

	@Test
	public void instagramOpensTheAppWhenInstalledElseTheWebProfile() throws InterruptedException {
		ARELViewActivity activity = openViewer().get();
		activity.findViewById(R.id.btnInstagram).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Without the app installed, the intent carries the web profile URI.
		assertEquals(Uri.parse("http://instagram.com/examplecontest/"), web.getData());

		// Installing after the screen was built still changes the next click, so the check happens
		// at click time.
		MainActivityTest.install("com.instagram.android");
		activity.findViewById(R.id.btnInstagram).performClick();
		Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse("http://instagram.com/_u/examplecontest"), app.getData());
		assertEquals("com.instagram.android", app.getPackage());
	}
}
