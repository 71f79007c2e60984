/*
 * Shows one character picture enlarged. onCreate builds a bare ImageView as the whole content
 * view, then loads into it the asset named by the "id_image" extra. onStart and onStop report the
 * screen to EasyTracker before the superclass runs.
 */
package com.dalnenix.Torrente5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one character picture, assets/torrente_eleven/ plus the "id_image" extra plus ".jpg",
 * enlarged over the whole screen.
 */
public class AmpliarImagenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imgAmpliada = new ImageView(this);
		imgAmpliada.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imgAmpliada);

		String name = getIntent().getStringExtra("id_image");
		Bitmap image = null;
		try {
			// The extra "personajes3" opens torrente_eleven/personajes3.jpg. With no extra, string
			// concatenation gives torrente_eleven/null.jpg.
			InputStream in = getAssets().open("torrente_eleven/" + name + ".jpg");
			image = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If opening threw, image is still null here, so the view shows no picture and the screen
		// stays open.
		imgAmpliada.setImageBitmap(image);
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}
}
