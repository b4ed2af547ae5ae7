/*
 * Reacts to storage broadcasts on behalf of the activity. On an sdcard unmount or mount it flips
 * the activity's sdCardMounted flag, shows a toast, clears content and resets decoration, and a
 * mount also reloads contents. On media-scanner completion it rebuilds the decoration: in
 * wallpaper mode it only drops the background bitmap, otherwise it takes item 0 from the theme
 * manager and shows it as an HTML page (type 1) or a video (type 2). Only broadcasts whose data
 * string ends with sdcard are handled.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.R;

final class MediaStateReceiver extends BroadcastReceiver {
    private DecorationActivity activity;
    
    MediaStateReceiver(DecorationActivity act) {
        this.activity = act;
    }
    
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		String data = intent.getDataString();

		if (data.endsWith("sdcard")) {
			if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				// The flag filters out repeated broadcasts: an unmount while already unmounted
				// does nothing.
				if (activity.sdCardMounted) {
					activity.sdCardMounted = false;
					Toast.makeText(activity.getApplicationContext(), R.string.sdcard_state_changed, Toast.LENGTH_LONG)
							.show();
					activity.clearContent();
					((LauncherApplication)activity.getApplication()).resetDecoration(0);
				}
			} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				if (!activity.sdCardMounted) {
					activity.sdCardMounted = true;
					Toast.makeText(activity.getApplicationContext(), R.string.sdcard_state_changed, Toast.LENGTH_LONG)
							.show();
					activity.clearContent();
					((LauncherApplication)activity.getApplication()).resetDecoration(0);
					((LauncherApplication)activity.getApplication()).getContentsLoader().reload();
				}
			} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
				// Existing views and the overlay window are removed before anything is rebuilt.
				activity.clearAllViews();
				if (activity.themeManager.isWallpaperMode()) {
					activity.rootLayout.setBackgroundColor(Color.TRANSPARENT);
					activity.clearContent();
					// The old background bitmap is recycled and its callback cleared, so its
					// memory is released before the view is emptied.
					Drawable bd = activity.backgroundView.getDrawable();
					if (bd != null) {
						if (bd instanceof BitmapDrawable) {
							BitmapDrawable bmpDrawable = (BitmapDrawable) bd;
							Bitmap bitmap = bmpDrawable.getBitmap();
							if (bitmap != null)
								bitmap.recycle();
						}
						bd.setCallback(null);
						activity.backgroundView.setImageBitmap(null);
						System.gc();
					}
				} else {
					activity.rootLayout.setBackgroundColor(Color.BLACK);
					// Item 0 is taken from the theme manager; its bitmap fills backgroundView only
					// if nothing is set there yet.
					activity.currentItem = activity.themeManager.createDecoration(0);

					if (activity.backgroundView.getDrawable() == null) {
						activity.backgroundView.setImageBitmap(activity.currentItem.bitmap);
					}
					
					// 1: html content, 2: video content
					switch (activity.currentItem.type) {
					case 1:
						DecorationItem item = activity.currentItem;
						if (!activity.contentShown) {
							if (item != null && item.path != null) {
								activity.webView = activity.app.getWebView(0);
								activity.webView.configureSettings();
								// The web view gets the item's queryString here, while
								// ContentLoaderRunnable later loads its path from the local
								// server.
								activity.webView.setUrl(item.queryString);
								activity.rootLayout.addView(activity.webView, new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));

								// On Honeycomb and later, a separate panel window shows the item's
								// bitmap over the page while it loads; RemoveFakeViewRunnable
								// takes it down 1000 ms later, and removeFakeView first drops any
								// earlier panel.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									activity.removeFakeView();
									// A TYPE_APPLICATION_PANEL window needs the token of an
									// attached application window, so the panel is added only once
									// rootLayout has one.
									if (activity.rootLayout.getWindowToken() != null) {

										activity.fakeView = new ImageView(activity);
										activity.fakeView.setImageBitmap(activity.currentItem.bitmap);
										
										activity.fakeView.setScaleType(ImageView.ScaleType.FIT_XY);
										Rect rect = new Rect();
										Window window = activity.getWindow();
										window.getDecorView().getWindowVisibleDisplayFrame(
												rect);
										// rect.top is the space above the visible frame, e.g. a 50
										// px status bar gives a 50 px top margin, so the image
										// starts below it.
										int titleBarHeight = rect.top;
										
										activity.fakeContainer = new FrameLayout(activity);
										
										FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
										lp.setMargins(0, titleBarHeight, 0, 0);
										activity.fakeContainer.removeView(activity.fakeView);
										activity.fakeContainer.addView(activity.fakeView, lp);

										WindowManager.LayoutParams outerLayoutParams = new WindowManager.LayoutParams(
												WindowManager.LayoutParams.MATCH_PARENT,
												WindowManager.LayoutParams.MATCH_PARENT,
												0, 0,
												WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
												WindowManager.LayoutParams.FLAG_FULLSCREEN,
												PixelFormat.TRANSLUCENT);

										outerLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
										outerLayoutParams.token = activity.rootLayout.getWindowToken();
										outerLayoutParams.setTitle("FakeView");

										if (activity.app.getLauncher().isWorkspaceScaled()) {
											activity.fakeContainer
													.setPivotX(rect.width() / 2.0f);
											activity.fakeContainer
													.setPivotY(rect.width() / 0.15f);
											activity.fakeContainer.setScaleX(0.7f);
											activity.fakeContainer.setScaleY(0.7f);
										}

										activity.windowManager.addView(activity.fakeContainer, outerLayoutParams);
									}
								}

								// The load is posted rather than run here; ContentLoaderRunnable
								// re-posts itself until the server is up.
								activity.handler.post(activity.loadRunnable);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									activity.handler.postDelayed(new RemoveFakeViewRunnable(activity), 1000);
								}
								activity.contentShown = true;

								
							} else {
								Toast.makeText(activity.app.getLauncher(), "html content path null", Toast.LENGTH_SHORT).show();
								activity.contentShown = false;
							}
						}
						// The idle timer is re-armed whether or not a page was built.
						activity.resetIdleTimer();

						break;
					case 2:
						item = activity.currentItem;
						if (activity.videoView == null) {
							if (item != null && item.path != null) {
								if(activity.webContainer == null) {
									// screenHeight excludes the status bar, so padding is measured
									// within the area below it.
									int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
									int screenHeight = activity.getResources().getDisplayMetrics().heightPixels
											- activity.getResources().getDimensionPixelSize(R.dimen.status_bar_height);

									activity.webContainer = new FrameLayout(activity);
									
									ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT);
									activity.webContainer.setLayoutParams(params);

									activity.rootLayout.addView(activity.webContainer);

									int dpi = activity.getResources().getDisplayMetrics().densityDpi;
									
									int pLeft = item.position[0];
									int pTop = item.position[1];
									int pRight = item.position[2];
									int pBottom = item.position[3];	
									
									FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
											FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
									
									activity.videoContainer = new FrameLayout(activity);
									
									// position holds left, top and two extents. Right and bottom
									// padding are the screen size minus (offset + extent), so (0,
									// 0, 480, 762) means the whole area and gets no padding.
									if(pLeft == 0 && pTop == 0 && pRight == 480 && pBottom == 762) {
										activity.videoContainer.setPadding(0, 0, 0, 0);
									} else {
										// At 320 dpi, horizontal values scale by 1.5 on a 720 px
										// wide screen and by 1.67 otherwise, and vertical ones by
										// 1.6; e.g. on 720 px a left of 40 becomes 60.
										if(dpi == 320) {
											if(screenWidth == 720) {
												pLeft = (int) (item.position[0] * 1.5f);
												pRight = (int) (item.position[2] * 1.5f);
											} else {
												pLeft = (int) (item.position[0] * 1.67f);
												pRight = (int) (item.position[2] * 1.67f);
											}

											pTop = (int) (item.position[1] * 1.6f);
											pBottom = (int) (item.position[3] * 1.6f);
										} 
										
										// At 480 dpi the 480 × 762 grid is stretched to the
										// screen. On 1080 × 1860 the ratios are 2.25 and about
										// 2.44, so a left of 40 becomes 90 and a width of 400
										// becomes 900, leaving right padding 1080 − 990 = 90.
										if(dpi == 480) {
											float ratioWidth = (float)screenWidth / 480f;
											float ratioHeight = (float)screenHeight / 762f;
											pLeft = (int) (item.position[0] * ratioWidth);
											pRight = (int) (item.position[2] * ratioWidth);

											pTop = (int) (item.position[1] * ratioHeight);
											pBottom = (int) (item.position[3] * ratioHeight);										
										}
										
										// At any other density the raw position values are used as
										// pixels.
										activity.videoContainer.setPadding(pLeft, pTop, (screenWidth - (pRight + pLeft)), (screenHeight - (pBottom + pTop)));
									}
									
									activity.webContainer.addView(activity.videoContainer, fl);								
									activity.videoView = new ShakeVideoView(activity.app.getLauncher());
									activity.videoView.setScaleMode(activity.currentItem.contentsVersion);
									
									activity.videoContainer.addView(activity.videoView, fl);
									activity.backgroundView.bringToFront();
								}
								// Files ending in .shake2 go to setShakeFile; every other path
								// goes to setVideoPath.
								if (!item.path.endsWith(".shake2")) {
									activity.videoView.setVideoPath(item.path);
								} else {
									activity.videoView.setShakeFile(item.path);
								}
								activity.videoView.start();
							}

							else {
								Toast.makeText(activity.app.getLauncher(), "video content path null", Toast.LENGTH_SHORT).show();
							}
						}
						activity.resetIdleTimer();
						break;
					default:
						break;
					}
				}
			}
		}
	}
}
