package com.tormefen.kr.launcher;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import com.tormefen.kr.launcher.menu.decoration.ContentIconProvider;
import com.tormefen.kr.launcher.menu.decoration.MenuActivity;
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
		if (mode == 0 && launcher != null)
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
