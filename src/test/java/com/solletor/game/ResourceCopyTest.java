/*
 * Tests the game's copying of assets and zip packs to the sd path, with a normal launch before
 * each test. The tests cover counting and copying the phone asset tree with its progress percent,
 * and unzipping phone.zip on a worker thread, which clears the first-run state. They also cover
 * the reported failure when a folder stands where the zip goes, and XZip.GetFileList's folder and
 * file filters.
 */
package com.solletor.game;

import static com.solletor.game.GameLaunchTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.testin.agent.TestinAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ResourceCopyTest {

	private String sd;

	@Before
	public void launch() throws Exception {
		GameLauncher.launch();
		sd = game.getSdcardPath();
		// Reset here so values left by an earlier test cannot satisfy this one's asserts.
		game.s_percent = 0;
		game.s_isFail = false;
	}

	@Test
	public void copyAssetsCopiesTheTreeAndReportsItsProgress() throws Exception {
		// CountAssets is private, so it is reached by reflection; invoke with a null target works
		// because it is static.
		Method countAssets = game.class.getDeclaredMethod("CountAssets", String.class);
		countAssets.setAccessible(true);
		int total = (Integer) countAssets.invoke(null, "phone");
		// Two files, phone/config.txt and phone/ui/main.txt: the subfolder counts through its
		// files.
		assertEquals(2, total);

		// Starting at 0 of 2, the expected return is the count copied, 2, and the percent after
		// the last file is 2 / 2 × 100 = 100.
		assertEquals(total, game.CopyAssets("phone", sd + "copy/", total, 0));
		assertEquals("placeholder config\n", read(new File(sd, "copy/config.txt")));
		assertEquals("placeholder ui\n", read(new File(sd, "copy/ui/main.txt")));
		assertEquals(100, game.getCopyFilePercent());

		game.startCopyFiles();
		game.setFail(2);
		assertTrue(game.s_isFail);
	}

	@Test
	public void copyFileToSDCardUnzipsThePackThenMarksItDone() throws Exception {
		// isFirstRun answers with strings: ok before the unzip, false once it is done.
		assertEquals("ok", game.isFirstRun());
		runAndJoinItsThreads(game::copyFileToSDCard);

		assertEquals("placeholder zip data\n", read(new File(sd, "data.txt")));
		assertEquals("placeholder zip image\n", read(new File(sd, "res/image.txt")));
		// The pack is extracted into the sd root, and the zip itself is removed.
		assertFalse(new File(sd, "phone.zip").exists());
		assertEquals("false", game.isFirstRun());
		assertEquals(100, game.getCopyFilePercent());
	}

	@Test
	public void aFailedUnzipIsReportedAndLeftForTheNextLaunch() throws Exception {
		// A folder that can't be deleted stands where the zip goes.
		new File(sd, "phone.zip/keep").mkdirs();
		runAndJoinItsThreads(game::copyFileToSDCard);

		// The failure goes to TestinAgent.uploadException, which logs under its TAG; isFirstRun
		// stays ok so the next launch tries again.
		assertEquals("game unzip error", ShadowLog.getLogsForTag(TestinAgent.TAG).get(0).msg);
		assertEquals("ok", game.isFirstRun());
	}

	@Test
	public void getFileListPicksFoldersOrFiles() throws Exception {
		String zip = sd + "pack.zip";
		game.CopyAssetsFiles("phone.zip", zip);
		// The folder entry res/ comes back as res because java.io.File drops the trailing
		// separator; files keep the zip's own entry order.
		assertEquals(Arrays.asList("res"), names(XZip.GetFileList(zip, true, false)));
		assertEquals(Arrays.asList("res/image.txt", "data.txt"), names(XZip.GetFileList(zip, false, true)));
	}

	private static List<String> names(List<File> files) {
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getPath());
		}
		return names;
	}

	/** copyFileToSDCard works on a thread of its own: wait for it to end. */
	private static void runAndJoinItsThreads(Runnable call) throws InterruptedException {
		// Snapshot of live threads taken before the call, copied so the later set can be compared
		// with it.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		call.run();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				// Each new thread gets up to ten seconds; one that ended before the second
				// snapshot is absent and needs no wait.
				thread.join(10000);
			}
		}
	}
}
