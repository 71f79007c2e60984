// Replacement for the AR SDK's SystemInfo, which no registry serves: finds a camera by its facing
// in android.hardware.Camera's list.
package com.metaio.tools;

import android.hardware.Camera;

public class SystemInfo {
	/** Index of the first camera with the given facing, or -1 when the device has none. */
	public static int getCameraIndex(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return -1;
	}
}
