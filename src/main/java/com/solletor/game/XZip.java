package com.solletor.game;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/* zip资源包的列表与解压 */
public class XZip {

	/**
	 * Lists the zip's entries as paths relative to the zip: folders only if bContainFolder,
	 * files only if bContainFile.
	 */
	public static List<File> GetFileList(String zipFileString, boolean bContainFolder, boolean bContainFile) throws Exception {
		List<File> fileList = new ArrayList<File>();
		try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString))) {
			ZipEntry zipEntry;
			while ((zipEntry = inZip.getNextEntry()) != null) {
				if (zipEntry.isDirectory() ? bContainFolder : bContainFile) {
					fileList.add(new File(zipEntry.getName()));
				}
			}
		}
		return fileList;
	}

	/**
	 * Extracts every entry under outPathString, making its folders. Like
	 * game.CopyAssets(dir, out, Total, Cur), each file's progress is Cur of Total as a percent.
	 */
	public static void UnZipFolder(String zipFileString, String outPathString, int Total) throws Exception {
		try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString))) {
			ZipEntry zipEntry;
			int Cur = 0;
			while ((zipEntry = inZip.getNextEntry()) != null) {
				File file = new File(outPathString, zipEntry.getName());
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// An entry may come without its folder entry, so each file makes its own parent
				// folders first.
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					// Only files advance Cur, not folders, so Total should be the file count: the
					// 2nd of 4 files gives 50.
					Cur++;
					// When Total is 0, the double division gives Infinity, which casts to
					// Integer.MAX_VALUE.
					int Percent = (int) ((double) Cur / Total * 100);
					// Progress is published when a file is opened, before any of its bytes are
					// written.
					game.s_percent = Percent;
					game.setPercent(Percent);
					byte[] buf = new byte[4096];
					int len;
					while ((len = inZip.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}
			}
		}
	}
}
