package com.tormefen.kr.launcher;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.widget.ImageView;

import com.tormefen.kr.launcher.menu.decoration.ContentIconProvider;
import com.tormefen.kr.launcher.menu.decoration.DecorationActivity;
import com.tormefen.kr.launcher.menu.decoration.DecorationManager;
import com.tormefen.kr.launcher.menu.decoration.LandscapeModeActivity;
import com.tormefen.kr.launcher.menu.decoration.MenuActivity;
import com.tormefen.kr.launcher.menu.decoration.ShakeWebView;
import com.tormefen.kr.launcher.prefs.AppPreferences;
import com.tormefen.kr.launcher.server.ServerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The application: holds the parts that the launcher's screens share.
 */
public class LauncherApplication extends Application {
	private Launcher launcher;

	@Override
	public void onCreate() {
		super.onCreate();
		AppPreferences.getInstance().init(this);
		startFileServer();
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	// The local file server that serves the contents folder, started once for the process.
	private static ServerThread fileServer;

	private static void startFileServer() {
		if (fileServer == null) {
			fileServer = new ServerThread();
			fileServer.start();
		}
	}

	public Launcher getLauncher() {
		return launcher;
	}

	void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	/** 0 returns the launcher to its home screens, closing what is open over them. */
	public void setMode(int mode) {
		if (mode != 0)
			return;
		closeMenu();
		if (launcher != null)
			launcher.handleMainIntent();
	}

	/** The theme contents, which a mounted SD card brings back. */
	public ContentIconProvider getModel() {
		return getContentIconProvider();
	}

	// Theme contents (menu.decoration): one library, made and first loaded when first asked for.
	private ContentIconProvider contentIconProvider;

	public ContentIconProvider getContentIconProvider() {
		if (contentIconProvider == null) {
			// The bundled contents go where DefaultContentsLoader reads them before it first runs.
			if (getSharedPreferences("MLauncher_Other", MODE_PRIVATE).getInt("DEFAULT_INITIALZE_DB", -1) == -1) {
				try {
					copyAssets(getAssets(), "default_conetnts", new File("/data/data/com.tormefen.kr.launcher/default_conetnts"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			contentIconProvider = new ContentIconProvider(this);
			contentIconProvider.reload();
			contentIconProvider.refresh();
		}
		return contentIconProvider;
	}

	public ContentIconProvider getContentsManager() {
		return getContentIconProvider();
	}

	public ContentIconProvider getContentsLoader() {
		return getContentIconProvider();
	}

	// Live background (menu.decoration): the activities that host the contents' web views, and the
	// battery and sensor values their pages ask for through JsBridge.
	private DecorationActivity decorationActivity;
	private LandscapeModeActivity landscapeActivity;

	/** Battery level in percent, kept by batteryReceiver. */
	public int batteryStatus;
	/** The last accelerometer values (x, y, z), kept while a page listens. */
	public final float[] sensorValues = new float[3];

	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
					/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		}
	};

	private final SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			System.arraycopy(event.values, 0, sensorValues, 0, 3);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public void setDecorationActivity(DecorationActivity activity) {
		decorationActivity = activity;
	}

	public void registerActivity(LandscapeModeActivity activity) {
		landscapeActivity = activity;
	}

	public LandscapeModeActivity getLandscapeActivity() {
		return landscapeActivity;
	}

	/** A web view for the decoration (0) or for landscape mode (1), living in that activity. */
	public ShakeWebView getWebView(int mode) {
		ShakeWebView webView = new ShakeWebView(mode == 0 ? decorationActivity : landscapeActivity);
		webView.setApp(this);
		return webView;
	}

	/** A page's web view is gone: its sensor listening ends with it. */
	public void onWebViewDestroy() {
		unregisterSensorListener();
	}

	/** Shows the current contents' background for the direction (0 portrait) behind the launcher. */
	public void resetDecoration(int direction) {
		DecorationManager manager = DecorationManager.getInstance(this);
		if (decorationActivity != null && !manager.isWallpaperMode()) {
			Bitmap background = manager.createDecoration(direction).bitmap;
			((ImageView) decorationActivity.findViewById(R.id.decoration_background)).setImageBitmap(background);
		}
	}

	/** Wallpaper mode on or off: the decoration is made again with the window theme for it. */
	public void setWallpaperMode(boolean on) {
		DecorationManager.getInstance(this).setWallpaperMode(on);
		if (decorationActivity != null)
			decorationActivity.recreate();
	}

	/** The theme settings are read again from the stored contents. */
	public void reloadSettings() {
		getContentIconProvider().refresh();
	}

	public void registerSensorListener() {
		SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensors.registerListener(sensorListener, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void unregisterSensorListener() {
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(sensorListener);
	}

	// Themes menu (menu.decoration): the one open, which its last tab closes.
	private MenuActivity menuActivity;

	public MenuActivity getMenuActivity() {
		return menuActivity;
	}

	public void setMenuActivity(MenuActivity activity) {
		menuActivity = activity;
	}

	public void closeMenu() {
		if (menuActivity != null)
			menuActivity.finish();
	}

	/** The content store, where more contents are had: its page in the browser. */
	public void openContentStore() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.content_store_url)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private static void copyAssets(AssetManager assets, String path, File to) throws IOException {
		String[] names = assets.list(path);
		if (names.length > 0) {
			for (String name : names) {
				copyAssets(assets, path + "/" + name, new File(to, name));
			}
			return;
		}
		to.getParentFile().mkdirs();
		InputStream in = assets.open(path);
		OutputStream out = new FileOutputStream(to);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}
}
