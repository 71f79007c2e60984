// Replacement for the AR SDK's AssetsManager, which no registry serves: copies the app's assets
// under a folder into the app's files folder and remembers where each one landed.
package com.metaio.tools.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

public class AssetsManager {
	private static final Map<String, String> extracted = new HashMap<String, String>();

	public static void extractAllAssets(Context context, String folder, String[] ignoreList, boolean overwrite)
			throws IOException {
		extract(context.getAssets(), folder, context.getFilesDir(), Arrays.asList(ignoreList), overwrite);
	}

	private static void extract(AssetManager assets, String path, File filesDir, List<String> ignore,
			boolean overwrite) throws IOException {
		String[] children = assets.list(path);
		if (children != null && children.length > 0) {
			for (String child : children) {
				if (!ignore.contains(child)) {
					extract(assets, path + "/" + child, filesDir, ignore, overwrite);
				}
			}
			return;
		}
		File target = new File(filesDir, path);
		if (overwrite || !target.exists()) {
			target.getParentFile().mkdirs();
			InputStream in = assets.open(path);
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
		}
		synchronized (extracted) {
			extracted.put(path, target.getAbsolutePath());
		}
	}

	/** Absolute path of an extracted asset, or null when it was not extracted. */
	public static String getAssetPath(String asset) {
		synchronized (extracted) {
			return extracted.get(asset);
		}
	}
}
