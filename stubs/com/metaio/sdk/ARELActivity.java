// Stand-in for the AR SDK's AREL screen, which no registry serves. The camera image and the
// renderer are not rebuilt: a plain dark view stands in for them under the GUI layout, and the
// AREL scene is only checked to be there.
package com.metaio.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.metaio.sdk.jni.IMetaioSDKAndroid;
import com.metaio.tools.SystemInfo;

import java.io.File;

public abstract class ARELActivity extends Activity {
	protected View mGUIView;
	protected IMetaioSDKAndroid metaioSDK;

	protected abstract int getGUILayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		metaioSDK = new IMetaioSDKAndroid(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		metaioSDK.startCamera(SystemInfo.getCameraIndex(CameraInfo.CAMERA_FACING_BACK), dm.widthPixels, dm.heightPixels);

		FrameLayout frame = new FrameLayout(this);
		View camera = new View(this);
		camera.setBackgroundColor(Color.DKGRAY);
		frame.addView(camera);
		mGUIView = getLayoutInflater().inflate(getGUILayout(), frame, false);
		frame.addView(mGUIView);
		setContentView(frame);

		String scene = getIntent().getStringExtra(getPackageName() + ".AREL_SCENE");
		if (scene != null && new File(scene).isFile()) {
			MetaioDebug.log("AREL scene loaded: " + scene);
		} else {
			MetaioDebug.log(android.util.Log.ERROR, "AREL scene not found: " + scene);
		}
	}
}
