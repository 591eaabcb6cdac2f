package com.solletor.testhost;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.TreeSet;

/**
 * Robolectric lists a subfolder's files with their path ("ui/main.txt") where Android lists the
 * subfolder by its name ("ui"); this lists assets as Android does, so the game's folder
 * recursion runs as on a device.
 */
@Implements(AssetManager.class)
public class ShadowAssetFolders extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		// A sorted set, so a folder named by several files appears once and the names come back in
		// order.
		TreeSet<String> names = new TreeSet<String>();
		for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
			// "ui/main.txt" becomes "ui"; a top-level file keeps its own name.
			names.add(name.split("/")[0]);
		}
		return names.toArray(new String[0]);
	}
}
