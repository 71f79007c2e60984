// Stand-in for the AR SDK's native interface, which no registry serves. The camera, the torch and
// the renderer are a device and a renderer, so they are not rebuilt: camera and torch calls are
// only logged, and a screenshot is what the activity's window shows, saved as a JPEG.
package com.metaio.sdk.jni;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.metaio.sdk.MetaioDebug;

import java.io.FileOutputStream;
import java.io.IOException;

public class IMetaioSDKAndroid {
	private final Activity activity;

	public IMetaioSDKAndroid(Activity activity) {
		this.activity = activity;
	}

	public void startCamera(int index, int width, int height) {
		MetaioDebug.log("startCamera " + index + " " + width + "x" + height);
	}

	public void stopCamera() {
		MetaioDebug.log("stopCamera");
	}

	public void requestScreenshot(String path) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			MetaioDebug.printStackTrace(Log.ERROR, e);
		}
	}

	public static void startTorch(Activity activity) {
		MetaioDebug.log("startTorch");
	}

	public static void stopTorch(Activity activity) {
		MetaioDebug.log("stopTorch");
	}
}
