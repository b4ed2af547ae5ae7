/*
 * Entry run that starts the app the way the platform would and records what a user first sees,
 * with no assertions. It resolves the launch intent from the package manager, follows each
 * activity in the app's own package that the current one starts, and then clicks through the guide
 * and the help overlay. The final window is drawn into a bitmap and saved as screen.png, and the
 * visible texts are written in depth-first order. It also holds waitForLoad, which the other tests
 * call after each action.
 */
package com.tormefen.kr.launcher;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The host's part of a start: resolves the app's launcher entry from its manifest, starts it
 * with a few apps installed, reads through the first-run guide, and saves a screenshot and the
 * visible texts to target/start/.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		TestApps.install(context, "com.example.camera", "카메라");
		TestApps.install(context, "com.kakao.talk", "카카오톡");
		TestApps.install(context, "com.android.chrome", "Chrome");

		Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> entry = Class.forName(main.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(entry, main).setup().get();
		Intent next;
		// Each activity that starts another in the same package is replaced by that one, so the
		// app's chain of activities is followed. The loop ends at the first null intent, the first
		// implicit intent or the first intent naming another package.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null
				&& next.getComponent() != null
				&& next.getComponent().getPackageName().equals(context.getPackageName())) {
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		waitForLoad();
		// A first start shows the guide, then a help overlay: a user reads through both.
		for (int id : new int[] { R.id.guide_next, R.id.guide_next, R.id.guide_next, R.id.guide_next,
				R.id.cling_dismiss }) {
			View button = activity.findViewById(id);
			if (button != null && button.isShown())
				button.performClick();
			waitForLoad();
		}

		File dir = new File("target/start");
		dir.mkdirs();
		View root = activity.getWindow().getDecorView();
		// This relies on setup having laid out the decor view. A zero width or height would make
		// createBitmap fail.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter texts = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
			texts.println("activity: " + activity.getClass().getName());
			writeTexts(root, texts);
		}
	}

	/**
	 * Runs 50 rounds of a 20 ms real sleep followed by 100 ms of main-looper time. That is about 1
	 * s of wall clock and 5 s of looper time: the sleeps let other threads progress, and idleFor
	 * runs the main-thread tasks and delayed tasks that come due.
	 */
	static void waitForLoad() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Walks the tree depth-first and prunes any subtree whose view is not shown. It prints each
	 * TextView, including subclasses such as buttons, that has non-empty text.
	 */
	private static void writeTexts(View view, PrintWriter out) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				writeTexts(((ViewGroup) view).getChildAt(i), out);
	}
}
