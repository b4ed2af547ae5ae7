/*
 * Robolectric tests of the screen editor. The options menu opens a strip of previews in
 * launcher.previewScreens, whose last child is the add control. In the editor, screens are added,
 * reordered by a long-press drag, removed through a confirmation dialog, or marked as the default.
 * Icons on the workspace can also be dropped onto previews. Drags are started with a long click
 * and finished by feeding MOVE and UP events to the drag layer, with StartApp.waitForLoad after
 * each step. The expected layouts are checked as per-screen label lists built from
 * LauncherTest.labelsOn.
 */
package com.tormefen.kr.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.tormefen.kr.launcher.preview.PreviewScreen;
import com.tormefen.kr.launcher.preview.ScreenItem;

@RunWith(RobolectricTestRunner.class)
public class ScreenEditTest {

	/**
	 * Keeps only PreviewScreen children, which leaves out the add control, and sorts them by the
	 * index of their ScreenItem tag. This way get(n) is screen n whatever the child order.
	 */
	private static List<PreviewScreen> previews(Launcher launcher) {
		List<PreviewScreen> cells = new ArrayList<PreviewScreen>();
		for (int i = 0; i < launcher.previewScreens.getChildCount(); i++)
			if (launcher.previewScreens.getChildAt(i) instanceof PreviewScreen)
				cells.add((PreviewScreen) launcher.previewScreens.getChildAt(i));
		cells.sort((a, b) -> ((ScreenItem) a.getTag()).getIndex() - ((ScreenItem) b.getTag()).getIndex());
		return cells;
	}

	/**
	 * Returns one label list per workspace page, in page order.
	 */
	private static List<List<String>> screens(Launcher launcher) {
		List<List<String>> all = new ArrayList<List<String>>();
		for (int i = 0; i < launcher.workspace.getPageCount(); i++)
			all.add(LauncherTest.labelsOn((CellLayout) launcher.workspace.getPageAt(i)));
		return all;
	}

	/** Which of its states the default-screen mark shows. */
	private static int star(PreviewScreen preview) {
		// Asks the StateListDrawable which of its states matches the view's current drawable
		// state. Two previews can then be compared without knowing which drawables they use.
		ImageView star = (ImageView) preview.findViewById(R.id.select_default);
		return ((StateListDrawable) star.getDrawable()).findStateDrawableIndex(star.getDrawableState());
	}

	private static void openPreview(Launcher launcher) throws Exception {
		// Opens the editor through the options menu, the same way a user would.
		shadowOf(launcher).clickMenuItem(Launcher.MENU_EDIT_SCREENS);
		StartApp.waitForLoad();
	}

	/** Moves the running drag to (x, y) on the drag layer, then drops it there. */
	private static void dragTo(Launcher launcher, float x, float y) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Both MOVEs go to the same point before the UP, so the drop happens exactly at (x, y).
		launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
		StartApp.waitForLoad();
	}

	/**
	 * Converts the view's position to drag-layer coordinates, shifted dx to the right and centred
	 * vertically. For example, a view at (300, 40) with height 100 and dx 50 gives (350, 90).
	 */
	private static float[] point(Launcher launcher, View view, float dx) {
		int[] location = new int[2];
		launcher.dragLayer.getLocationInDragLayer(view, location);
		return new float[] { location[0] + dx, location[1] + view.getHeight() / 2f };
	}

	/**
	 * Searches every page for the label; if the label appears more than once, the last match wins.
	 * Every child is cast to BubbleTextView, so pages must hold only icons, and the label must
	 * exist or icon stays null. The long click starts the drag and shows the previews, and the
	 * drop lands on the centre of the target preview.
	 */
	private static void dragIconToScreen(Launcher launcher, String label, int screen) throws Exception {
		View icon = null;
		for (int p = 0; p < launcher.workspace.getPageCount(); p++) {
			CellLayout page = (CellLayout) launcher.workspace.getPageAt(p);
			for (int i = 0; i < page.getChildCount(); i++)
				if (label.equals(((BubbleTextView) page.getChildAt(i)).getText().toString()))
					icon = page.getChildAt(i);
		}
		icon.performLongClick();
		StartApp.waitForLoad();
		PreviewScreen target = previews(launcher).get(screen);
		float[] at = point(launcher, target, target.getWidth() / 2f);
		dragTo(launcher, at[0], at[1]);
	}

	@Test
	public void editScreensAddMoveRemoveAndSetDefault() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "A", "B", "C" })
			TestApps.install(context, "com.example." + name.toLowerCase(), name);
		Launcher launcher = LauncherTest.startLauncher();

		openPreview(launcher);
		assertEquals(1, previews(launcher).size());
		// The add control is the last child. It is fetched again before the second click because
		// adding a screen changes the children.
		View add = launcher.previewScreens.getChildAt(launcher.previewScreens.getChildCount() - 1);
		add.performClick();
		add = launcher.previewScreens.getChildAt(launcher.previewScreens.getChildCount() - 1);
		add.performClick();
		StartApp.waitForLoad();
		// The one starting screen plus two added ones give 3 pages.
		assertEquals(3, launcher.workspace.getPageCount());
		// previews show their plate, the default screen's mark differs
		assertEquals(R.drawable.cell_bg, shadowOf(previews(launcher).get(1).getBackground()).getCreatedFromResId());
		assertNotEquals(star(previews(launcher).get(1)), star(previews(launcher).get(0)));

		// drag icons from the home screen onto previews
		dragIconToScreen(launcher, "B", 1);
		// After a drop onto a preview, the strip is torn down and the field is cleared.
		assertTrue(launcher.previewScreens == null);
		dragIconToScreen(launcher, "C", 2);
		assertEquals(List.of(List.of("A"), List.of("B"), List.of("C")), screens(launcher));

		// drag screen 1 after screen 3
		openPreview(launcher);
		PreviewScreen first = previews(launcher).get(0);
		first.performLongClick();
		StartApp.waitForLoad();
		PreviewScreen third = previews(launcher).get(2);
		// Dropping 2 px inside the right edge of the third preview places the dragged screen after
		// it, which turns A, B, C into B, C, A.
		float[] right = point(launcher, third, third.getWidth() - 2);
		dragTo(launcher, right[0], right[1]);
		assertEquals(List.of(List.of("B"), List.of("C"), List.of("A")), screens(launcher));

		// remove the screen holding C: it asks first
		previews(launcher).get(1).findViewById(R.id.screen_close_button).performClick();
		StartApp.waitForLoad();
		Dialog confirm = ShadowDialog.getLatestDialog();
		Button remove = (Button) confirm.findViewById(R.id.button_remove);
		assertEquals(launcher.getString(R.string.remove_screen), remove.getText().toString());
		// a panel over the editor, not a page covering it
		View panel = (View) remove.getParent();
		// The panel must be shorter than its parent, so the editor stays visible around it.
		assertTrue(panel.getHeight() < ((View) panel.getParent()).getHeight());
		remove.performClick();
		StartApp.waitForLoad();
		assertEquals(List.of(List.of("B"), List.of("A")), screens(launcher));

		// add one, then make the second the default
		add = launcher.previewScreens.getChildAt(launcher.previewScreens.getChildCount() - 1);
		add.performClick();
		StartApp.waitForLoad();
		assertEquals(3, launcher.workspace.getPageCount());
		// Marks screen 1 as the default. Only a fresh activity can show that the choice was
		// stored, so the test finishes this one and starts another that must open on page 1.
		previews(launcher).get(1).findViewById(R.id.select_default).performClick();
		launcher.finish();

		Launcher restarted = LauncherTest.startLauncher();
		assertEquals(1, restarted.workspace.getCurrentPage());
	}

	@Test
	public void lastScreenStaysAndFullScreenRefusesIcons() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// Installing perScreen + 1 apps leaves exactly one icon on the second page.
		int perScreen = Launcher.ROWS * AppSearcher.getColumnCount();
		for (int i = 0; i <= perScreen; i++)
			TestApps.install(context, "com.example.app" + i, "App " + (char) ('a' + i));
		Launcher launcher = LauncherTest.startLauncher();
		assertEquals(2, launcher.workspace.getPageCount());

		launcher.workspace.setCurrentPage(1);
		// The overflow icon's label is "App " followed by the character perScreen places after
		// 'a'. It is dropped onto the full first screen.
		dragIconToScreen(launcher, "App " + (char) ('a' + perScreen), 0);
		assertEquals(ShadowToast.getTextOfLatestToast(), launcher.getString(R.string.add_to_screen_error));
		// The refused icon stays where it was, so the second page still holds one label.
		assertEquals(1, LauncherTest.labelsOn((CellLayout) launcher.workspace.getPageAt(1)).size());

		// The refused drop leaves the strip open, so clicking the first preview closes it before
		// the editor is opened again.
		previews(launcher).get(0).performClick();
		StartApp.waitForLoad();
		openPreview(launcher);
		previews(launcher).get(1).findViewById(R.id.screen_close_button).performClick();
		// The dialog already exists right after the close click, so the test confirms it without
		// waiting first.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_remove).performClick();
		StartApp.waitForLoad();
		// Only one screen is left now, so its close button must refuse with a toast and leave the
		// page and its icons in place.
		previews(launcher).get(0).findViewById(R.id.screen_close_button).performClick();
		assertEquals(launcher.getString(R.string.remove_last_screen_not_allowed_error),
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, launcher.workspace.getPageCount());
		assertFalse(launcher.isScreenEmpty(0));
	}

	@Test
	public void zoomPastLastScreenLandsOnLastScreen() throws Exception {
		Launcher launcher = LauncherTest.startLauncher();
		// Sets the screen to one past the last valid index. The animation listener's end handler
		// must clamp it to count - 1.
		Launcher.setCurrentScreen(Launcher.getScreenCount());
		new WorkspaceAnimationListener(launcher, new AlphaAnimation(0.0F, 1.0F)).onAnimationEnd(null);
		assertEquals(Launcher.getScreenCount() - 1, Launcher.getCurrentScreen());
	}

	@Test
	public void previewWithoutPictureStaysInPlace() throws Exception {
		Launcher launcher = LauncherTest.startLauncher();
		openPreview(launcher);
		// Clicking the add control gives a second preview that has not been laid out yet.
		launcher.previewScreens.getChildAt(launcher.previewScreens.getChildCount() - 1).performClick();
		// not laid out yet, so it has no drawing cache
		PreviewScreen added = previews(launcher).get(1);
		// With no drawing cache, the long click must not start a drag or hide the preview. Two
		// previews plus the add control make the 3 children.
		added.performLongClick();
		assertEquals(View.VISIBLE, added.getVisibility());
		assertFalse(launcher.getDragController().isDragging());
		assertEquals(3, launcher.previewScreens.getChildCount());
	}
}
