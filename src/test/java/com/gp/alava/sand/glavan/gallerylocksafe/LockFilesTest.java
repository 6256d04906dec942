/*
 * Robolectric tests for locking and unlocking files through the gallery screens. setUp writes six
 * small files under external storage. The helpers read grid labels, tap cells, confirm dialogs and
 * read locked ids straight from lockedfiles. lockDcim and unlockFirstFolder run the full lock and
 * unlock flows. The tests then check where the files end up, which rows remain, how loading
 * dialogs close and how an unplanned pause closes the screens above it.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import static com.gp.alava.sand.glavan.gallerylocksafe.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LockFilesTest {
	Context app = RuntimeEnvironment.getApplication();
	File storage = Environment.getExternalStorageDirectory();

	@Before
	public void setUp() throws Exception {
		install();
		// The names cover two image extensions in different case, a non-image, a video, a dot
		// folder and the Android folder. The browse test expects only DCIM(2) and Movies(1) from
		// them.
		for (String name : new String[] { "DCIM/a.jpg", "DCIM/b.PNG", "DCIM/notes.txt", "Movies/c.mp4",
				".hidden/d.jpg", "Android/e.jpg" }) {
			File file = new File(storage, name);
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				// Each file holds its own relative name as bytes, so every file is non-empty and
				// distinct.
				out.write(name.getBytes());
			}
		}
	}

	/** The labels of a grid's cells, in order. */
	static String cells(GridView grid) {
		StringBuilder labels = new StringBuilder();
		// A fresh cell is built from the adapter for each position instead of reading the grid's
		// children, so this works before the grid has laid out.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			labels.append(((TextView) cell.findViewById(R.id.folderNameDisplay)).getText()).append(' ');
		}
		// Trimming drops the trailing space, and a grid with no cells gives an empty string.
		return labels.toString().trim();
	}

	static int cellOf(GridView grid, String label) {
		// Returns -1 when no cell has the label. Labels that contain a space can never match,
		// because the cells are split on spaces.
		return Arrays.asList(cells(grid).split(" ")).indexOf(label);
	}

	static void tap(GridView grid, int position) {
		// The clicked view passed on is a freshly built cell, not the grid's own child.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		settle();
	}

	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	static List<String> lockedIds(Context context) {
		// Reads fileid from lockedfiles directly through GL_DBCom's helper, in the table's row
		// order.
		SQLiteDatabase db = new GL_DBCom(context).dbhelper.getReadableDatabase();
		Cursor c = db.rawQuery("select fileid from lockedfiles", null);
		List<String> ids = new ArrayList<>();
		while (c.moveToNext())
			ids.add(c.getString(0));
		c.close();
		db.close();
		return ids;
	}

	ActivityController<GL_LockFolderImgsView> overview() throws Exception {
		return open(new Intent(app, GL_LockFolderImgsView.class));
	}

	@Test
	public void browseShowsOneCellPerFolderWithMatchingFiles() throws Exception {
		ActivityController<GL_LockFolderImgsView> overview = overview();
		click(overview.get(), "Gallery");
		ActivityController<GL_FolderImagesView> folders = next(overview);
		GridView grid = (GridView) folders.get().findViewById(R.id.imageGrid);
		// notes.txt, the dot folder and Android give no cell, which leaves the two counted
		// folders.
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(cells(grid).contains("DCIM(2)"));
		assertTrue(cells(grid).contains("Movies(1)"));
		click(folders.get(), "Hidden Files");
		assertTrue(folders.get().isFinishing());
	}

	/** Runs in the gallery just before Lock is pressed. */
	Runnable beforeLock = () -> {
	};

	/** Locks both files of DCIM through the screens; returns the overview, back in front. */
	ActivityController<GL_LockFolderImgsView> lockDcim(boolean checkSelection) throws Exception {
		ActivityController<GL_LockFolderImgsView> overview = overview();
		click(overview.get(), "Gallery");
		ActivityController<GL_FolderImagesView> folders = next(overview);
		GridView folderGrid = (GridView) folders.get().findViewById(R.id.imageGrid);
		tap(folderGrid, cellOf(folderGrid, "DCIM(2)"));
		ActivityController<GL_GalleryView> gallery = next(folders);
		GridView grid = (GridView) gallery.get().findViewById(R.id.imageGrid);
		Button lockBut = (Button) gallery.get().findViewById(R.id.lockBut);
		// With selection checks on, Lock with nothing selected must open no dialog, Select all
		// must count both files, and Close must reset the count to zero.
		if (checkSelection) {
			ShadowDialog.reset();
			click(gallery.get(), "Lock selected 0 Items");
			assertNull(ShadowDialog.getLatestDialog());
			click(gallery.get(), "Select all");
			assertEquals("Lock selected 2 Items", lockBut.getText().toString());
			click(gallery.get(), "Close");
			assertEquals("Lock selected 0 Items", lockBut.getText().toString());
		}
		// Tapping cells 0 and 1 selects both DCIM files, as the button label then confirms.
		tap(grid, 0);
		tap(grid, 1);
		assertEquals("Lock selected 2 Items", lockBut.getText().toString());
		beforeLock.run();
		click(gallery.get(), "Lock selected 2 Items");
		confirm();
		assertTrue(gallery.get().isFinishing());
		// Once the gallery has finished, handing its result back makes the folder list finish too.
		// Its result then goes back to the overview, which the caller gets in front.
		back(gallery, folders);
		assertTrue(folders.get().isFinishing());
		back(folders, overview);
		return overview;
	}

	/** Opens the overview's first folder and unlocks all its files; returns the folder's screen. */
	ActivityController<GL_LockGalleryView> unlockFirstFolder(ActivityController<GL_LockFolderImgsView> overview,
			int files) throws Exception {
		// Callers lock only DCIM files, so the first cell is that folder.
		tap((GridView) overview.get().findViewById(R.id.imageGrid), 0);
		ActivityController<GL_LockGalleryView> locked = next(overview);
		click(locked.get(), "Select");
		click(locked.get(), "Select all");
		// The unlock button's label includes the count, so callers must pass the exact number of
		// locked files for the click to find it.
		click(locked.get(), "Unlock selected " + files + " Items");
		confirm();
		return locked;
	}

	@Test
	public void lockMovesSelectedFilesUnderSysPathAndTheOverviewShowsThem() throws Exception {
		ActivityController<GL_LockFolderImgsView> overview = lockDcim(true);
		assertFalse(new File(storage, "DCIM/a.jpg").exists());
		assertFalse(new File(storage, "DCIM/b.PNG").exists());
		assertEquals(2, lockedIds(app).size());
		// Each stored id must name a file directly under sysPath.
		for (String id : lockedIds(app))
			assertTrue(new File(GL_Constants.sysPath, id).isFile());
		assertFalse(overview.get().isFinishing());
		assertEquals("Total Images - 2",
				((TextView) overview.get().findViewById(R.id.txtFileCount)).getText().toString());
		assertEquals(View.GONE, overview.get().findViewById(R.id.txtNoFiles).getVisibility());
		assertEquals("DCIM(2)", cells((GridView) overview.get().findViewById(R.id.imageGrid)));
	}

	/**
	 * Unlocking both files puts them back at their old paths and leaves lockedfiles empty. The
	 * overview reloads without closing and shows the empty state.
	 */
	@Test
	public void unlockMovesFilesBackAndDeletesTheirRows() throws Exception {
		ActivityController<GL_LockFolderImgsView> overview = lockDcim(false);
		ActivityController<GL_LockGalleryView> locked = unlockFirstFolder(overview, 2);
		assertTrue(new File(storage, "DCIM/a.jpg").isFile());
		assertTrue(new File(storage, "DCIM/b.PNG").isFile());
		assertEquals(0, lockedIds(app).size());
		GridView grid = (GridView) overview.get().findViewById(R.id.imageGrid);
		returnTo(locked, overview);
		tasks.runAll(); // the reload has read the table, and the grid has not been told yet
		// Equal counts here show the adapter's data was not replaced before the grid was notified.
		assertEquals(grid.getCount(), grid.getAdapter().getCount());
		settle();
		assertEquals(0, grid.getCount());
		assertFalse(overview.get().isFinishing());
		assertEquals(View.VISIBLE, overview.get().findViewById(R.id.txtNoFiles).getVisibility());
		assertEquals("Total Images - 0",
				((TextView) overview.get().findViewById(R.id.txtFileCount)).getText().toString());
	}

	@Test
	public void aMoveThatFailsKeepsTheFileAndItsRowTogether() throws Exception {
		// Another app deletes a.jpg after the folder was listed: its move fails and leaves no row.
		beforeLock = () -> new File(storage, "DCIM/a.jpg").delete();
		ActivityController<GL_LockFolderImgsView> overview = lockDcim(false);
		List<String> ids = lockedIds(app);
		// a.jpg was gone before the lock ran, so only b.PNG moved and exactly one row was written.
		assertEquals(1, ids.size());
		// A folder now stands where b.PNG was, so its move back fails: the file keeps its row.
		assertTrue(new File(storage, "DCIM/b.PNG").mkdir());
		unlockFirstFolder(overview, 1);
		// Comparing the whole list shows the row was neither deleted nor duplicated.
		assertEquals(ids, lockedIds(app));
		assertTrue(new File(GL_Constants.sysPath, ids.get(0)).isFile());
	}

	@Test
	public void leavingAScreenWhileItLoadsClosesItsLoadingDialog() throws Exception {
		// Setup without settling leaves the load running, so the latest dialog is its loading
		// dialog, and destroying the screen must dismiss it.
		ActivityController<GL_LockFolderImgsView> overview = Robolectric.buildActivity(
				GL_LockFolderImgsView.class, new Intent(app, GL_LockFolderImgsView.class)).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		overview.pause().stop().destroy(); // Home while it loads: the pause closes the screen
		assertFalse(loading.isShowing());
		settle();

		overview = overview();
		click(overview.get(), "Gallery");
		Intent in = shadowOf(overview.get()).getNextStartedActivity();
		overview.pause().stop();
		ActivityController<GL_FolderImagesView> folders = Robolectric.buildActivity(GL_FolderImagesView.class, in)
				.setup();
		// The folder list is built by hand from the intent the overview started, so no settle runs
		// between its setup and its destroy.
		loading = ShadowDialog.getLatestDialog();
		folders.pause().stop().destroy();
		assertFalse(loading.isShowing());
		settle();
	}

	/**
	 * Tapping cell 1 opens the second locked file in the viewer. A swipe then moves it back to the
	 * first file, and a pause sets result 1234.
	 */
	@Test
	public void viewerShowsTheTappedLockedFileAndSwipesToTheOther() throws Exception {
		ActivityController<GL_LockFolderImgsView> overview = lockDcim(false);
		tap((GridView) overview.get().findViewById(R.id.imageGrid), 0);
		ActivityController<GL_LockGalleryView> locked = next(overview);
		// The loader records the file id followed by an underscore and more text, so the checks
		// below match on id plus "_" as a prefix.
		ImageLoader.getInstance().pause(); // loads wait, so the view keeps the uri it is given
		tap((GridView) locked.get().findViewById(R.id.imageGrid), 1);
		ActivityController<GL_PictureViewer> viewer = next(locked);
		ArrayList<GL_ImageGetSets> files = locked.get().allImages;
		ImageView picture = (ImageView) viewer.get().findViewById(R.id.pictureView);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(picture)
				.startsWith("file://" + GL_Constants.sysPath + "/" + files.get(1).getFileid() + "_"));
		// 50 to 200 is not a leftward swipe, so the viewer goes from position 1 back to 0.
		LaunchAndPasswordTest.swipe(viewer.get(), 50, 200);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(picture)
				.startsWith("file://" + GL_Constants.sysPath + "/" + files.get(0).getFileid() + "_"));
		ImageLoader.getInstance().resume();
		viewer.pause();
		assertEquals(1234, shadowOf(viewer.get()).getResultCode());
	}

	/**
	 * An overview paused on its own finishes. The next two chains show that a 1234 result from the
	 * screen above finishes each screen it passes back to.
	 */
	@Test
	public void anUnplannedPauseClosesEachLockedScreenAndTheChainAboveIt() throws Exception {
		ActivityController<GL_LockFolderImgsView> alone = overview();
		alone.pause();
		assertTrue(alone.get().isFinishing());
		ActivityController<GL_LockFolderImgsView> overview = lockDcim(false);
		tap((GridView) overview.get().findViewById(R.id.imageGrid), 0);
		ActivityController<GL_LockGalleryView> locked = next(overview);
		// The locked folder screen, paused with no planned action, sets result 1234 for the
		// overview to receive.
		locked.pause();
		assertEquals(1234, shadowOf(locked.get()).getResultCode());
		back(locked, overview);
		assertTrue(overview.get().isFinishing());

		overview = overview();
		click(overview.get(), "Gallery");
		ActivityController<GL_FolderImagesView> folders = next(overview);
		tap((GridView) folders.get().findViewById(R.id.imageGrid), 0);
		ActivityController<GL_GalleryView> gallery = next(folders);
		gallery.pause();
		assertTrue(gallery.get().isFinishing());
		back(gallery, folders);
		assertTrue(folders.get().isFinishing());
		assertEquals(1234, shadowOf(folders.get()).getResultCode());
		back(folders, overview);
		assertTrue(overview.get().isFinishing());
	}
}
