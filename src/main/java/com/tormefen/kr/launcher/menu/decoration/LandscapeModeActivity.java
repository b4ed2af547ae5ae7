/*
 * Shows the current decoration content in landscape, using a web view supplied by the application.
 * onResume fixes the orientation and calls startFlash. startFlash picks the content, stops if its
 * movie folder needs a Flash Player that is missing or the wrong version, and attaches the web
 * view. From API 11 it also adds a black overlay window, then posts delayed load and refresh
 * tasks. onPause and onStop undo this through stopFlash. Touches on the web view drive a
 * long-press timer, and the managed dialogs are built and prepared by id.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.dialog.MessagePopup;
import com.tormefen.kr.launcher.etc.LauncherUtils;

import java.io.File;
import java.util.ArrayList;

public class LandscapeModeActivity extends Activity implements View.OnTouchListener
{
    /**
     * Reset to false on each ACTION_DOWN; while it is true, up, cancel and move events leave the
     * posted long-press task in place.
     */
    boolean longPressed;
    /**
     * startFlash does nothing while this is false.
     */
    private boolean active = true;
    private LauncherApplication launcher;
    private WindowManager windowManager;

    private FrameLayout flashContainer;
    ShakeWebView flashView;
    private FrameLayout fakeWindowLayout;
    private ImageView blackCover;
    private DecorationManager menuStore;
    DecorationItem currentContents;
    /**
     * False from onCreate, and from each onPause until the end of onResume. onTouch returns its
     * negation, so touches are consumed only while the activity is not resumed.
     */
    private boolean resumed;

    private final Handler handler = new Handler();
    private LongPressRunnable longPressTask;

    /**
     * Read again on each ACTION_DOWN; a move of at least this many pixels on either axis cancels
     * the pending long press.
     */
    private int touchSlop;
    private float downX = 0.0f;
    private float downY = 0.0f;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregisterReceiver throws for a receiver that is not registered.
     */
    private final BroadcastReceiver mediaReceiver = new MediaMountReceiver(this);

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The overlay window needs the window manager on every level; hardware acceleration is set
        // up only on API level 17 or higher.
        this.windowManager = getWindowManager();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                 WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        this.resumed = false;

        this.launcher = (LauncherApplication) getApplication();
        this.launcher.registerActivity(this);
        this.menuStore = DecorationManager.getInstance(this.launcher);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media mount broadcasts carry a file URI, so a filter without this scheme would match
        // none of them.
        intentFilter.addDataScheme("file");
        this.registerReceiver(this.mediaReceiver, intentFilter);

        this.setContentView(R.layout.activity_landscape_mode);
        this.flashContainer = (FrameLayout) this.findViewById(R.id.flash_container);
    }

    final void startFlash()
    {
        if (!LandscapeModeActivity.this.active)
            return;

        // createDecoration(1) supplies the content. If the item or its path is null, a short toast
        // is shown and no web view is attached.
        this.currentContents = this.menuStore.createDecoration(1);
        if ((this.currentContents == null) || (this.currentContents.path == null))
        {
            Toast.makeText(this, "path null", Toast.LENGTH_SHORT).show();
            return;
        }

        final String contentsId = this.currentContents.contentsId;
        // The folder is the external contents dir, then the content id, then /contents/bg/mov/;
        // for id "abc" that is the dir followed by abc/contents/bg/mov/.
        final String swfPath = LauncherUtils.getExternalContentsDir() + contentsId + "/contents/bg/mov/";
        final File f = new File(swfPath);
        // list returns null when the folder is missing or unreadable; that case is treated like an
        // empty folder, so no player is required.
        final String[] fileList = f.list();
        boolean requireFlashPlayer = false;
        if ((fileList != null) && (fileList.length != 0))
        {
            for (final String filepath : fileList)
            {
                // A single file ending in swf or shake is enough to require the player.
                if (filepath.endsWith("swf") ||filepath.endsWith("shake"))
                {
                    requireFlashPlayer = true;
                    break;
                }
            }
        }

        if (requireFlashPlayer)
        {
            // A null version name means the package is not installed; the install dialog is shown
            // and playback stops here.
            String version = LauncherUtils.getInstalledVersionName("com.adobe.flashplayer", this);
            if (version == null)
            {
                this.showDialog(DIALOG_INSTALL_FLASHPLAYER);
                return;
            }
            // The major version is the text before the first dot: "11.1.115" gives 11 and passes.
            // Any other major version shows a long toast and stops.
            if (Integer.parseInt(version.substring(0, version.indexOf("."))) != 11)
            {
                Toast.makeText(this, "Adobe Flash Player installed. But low version", Toast.LENGTH_LONG).show();
                return;
            }
        }

        this.flashView = this.launcher.getWebView(1);
        this.flashView.configureSettings();
        this.flashView.setUrl(this.currentContents.queryString);
        this.flashView.setTitle(this.currentContents.contentsId);
        this.flashView.setOnTouchListener(this);

        // Removing the view first lets a repeated startFlash add it to this container again,
        // filling it, without a duplicate child.
        this.flashContainer.removeView(LandscapeModeActivity.this.flashView);
        this.flashContainer.addView(LandscapeModeActivity.this.flashView, new FrameLayout.LayoutParams(
                                                                                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                                                                                        FrameLayout.LayoutParams.MATCH_PARENT));

        // From API 11, any earlier overlay is removed first, so at most one black full-screen
        // window stays attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {

            // Remove fakeView if any
            this.removeFakeView();

            this.blackCover = new ImageView(this);
            this.blackCover.setBackgroundColor(0xFF000000);

            final android.graphics.Rect statusBarRectangle = new android.graphics.Rect();
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarRectangle);
            this.fakeWindowLayout = new FrameLayout(this);

            final FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                              FrameLayout.LayoutParams.MATCH_PARENT);
            this.fakeWindowLayout.removeView(this.blackCover);
            this.fakeWindowLayout.addView(this.blackCover, alp);

            // The overlay is a TYPE_TOAST window anchored top-left at 0,0, matching the screen
            // size, with a translucent pixel format.
            final WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(
                                                                                            WindowManager.LayoutParams.MATCH_PARENT,
                                                                                            WindowManager.LayoutParams.MATCH_PARENT,
                                                                                            0, // x
                                                                                            0, // y
                                                                                            WindowManager.LayoutParams.TYPE_TOAST,
                                                                                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                                                                            PixelFormat.TRANSLUCENT);
            overlayParams.gravity = Gravity.LEFT | Gravity.TOP;
            overlayParams.setTitle("FakeView");
            this.windowManager.addView(this.fakeWindowLayout, overlayParams);
        }

        // The content loads 500 ms later through LoadUrlRunnable. stopFlash removes this callback
        // if the activity leaves before then.
        this.handler.postDelayed(this.delayedStartTask, 500);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            this.handler.postDelayed(new RefreshRunnable(LandscapeModeActivity.this), 1000);
        }
    }

    /**
     * Undoes startFlash: cancels the pending load, then detaches and destroys the web view, then
     * drops the overlay. It runs from both onPause and onStop.
     */
    final void stopFlash()
    {
        if (this.flashView != null)
        {
            this.handler.removeCallbacks(this.delayedStartTask);
            this.flashContainer.removeView(this.flashView);
            this.flashView.destroyView();
        }
        System.gc();

        removeFakeView();
    }

    final void removeFakeView()
    {
        // fakeWindowLayout is set to null after removal, so a second call, such as from onStop
        // after onPause, skips the window manager entirely.
        if (this.fakeWindowLayout != null)
        {
            if (this.blackCover != null)
            {
                this.fakeWindowLayout.removeView(this.blackCover);
                this.blackCover = null;
            }

            // The overlay was added through this same window manager and has to be removed through
            // it as well.
            this.windowManager.removeView(this.fakeWindowLayout);
            this.fakeWindowLayout = null;
        }
    }

    /**
     * A field initializer runs while the instance is constructed, before onCreate, so startFlash
     * and stopFlash post and remove the same runnable.
     */
    private final Runnable delayedStartTask = new LoadUrlRunnable(this);

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(this.mediaReceiver);
        System.gc();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
        // From here until onResume finishes, onTouch returns true and consumes touches.
        this.resumed = false;
        super.onPause();
        this.stopFlash();
    }

    @Override
    protected void onStop()
    {
        stopFlash();
        // dismissDialog throws for an id that was never shown, so each id goes through
        // dismissDialogSafely, which swallows the exception.
        dismissDialogSafely(DIALOG_NEED_PREF);
        dismissDialogSafely(DIALOG_SDCARD_REMOVED);
        dismissDialogSafely(DIALOG_NPE);
        dismissDialogSafely(DIALOG_INSTALL_FLASHPLAYER);
        super.onStop();
    }

    private void dismissDialogSafely(final int dialogId)
    {
        try
        {
            dismissDialog(dialogId);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            if (event.isLongPress())
            {
                // Every other key goes to the default handling.
                return true; // Do not show SystemMenu by long pressing menu key.
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // API 8 and lower get fixed landscape. Later levels let the sensor choose either landscape
        // direction.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // startFlash runs before resumed is set, so touches that arrive during startup are still
        // consumed.
        this.startFlash();
        this.resumed = true;
    }

    private void cancelLongPress()
    {
        if (this.longPressTask != null)
        {
            this.handler.removeCallbacks(this.longPressTask);
        }
    }

    /**
     * Feeds the web view a synthetic ACTION_CANCEL stamped with the current uptime at 0,0, ending
     * any gesture it is tracking. flashView must already be set by startFlash.
     */
    public final boolean cancelTouchEvent()
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent me = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        this.flashView.onTouchEvent(me);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Records where the press started and posts the long-press task after the system
                // long-press timeout. A single runnable instance is reused for every press.
                final ViewConfiguration vc = ViewConfiguration.get(this);
                this.touchSlop = vc.getScaledTouchSlop();

                this.downX = event.getX();
                this.downY = event.getY();
                this.longPressed = false;
                this.longPressed = false;
                if (this.longPressTask == null)
                {
                    this.longPressTask = new LongPressRunnable(this);
                }
                this.handler.postDelayed(this.longPressTask, ViewConfiguration.getLongPressTimeout());
                break;
            }

            case MotionEvent.ACTION_UP:
            {
                // A release before the long press fires removes the pending task, so a short tap
                // never triggers it.
                if (!this.longPressed)
                {
                    this.cancelLongPress();
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            {
                if (!this.longPressed)
                {
                    this.cancelLongPress();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                final float x = event.getX();
                final float y = event.getY();
                // Distances are truncated to whole pixels on each axis. With a slop of 16, a move
                // from (100,100) to (110,117) gives 10 and 17; 17 reaches the slop and cancels.
                final int deltaX = Math.abs((int) (this.downX - x));
                final int deltaY = Math.abs((int) (this.downY - y));
                if (((deltaX >= this.touchSlop) || (deltaY >= this.touchSlop)) && (!this.longPressed))
                {
                    this.cancelLongPress();
                }
                break;
            }
            default:
                break;
        }
        return (!this.resumed);
    }

    /**
     * Ids of the managed dialogs built in onCreateDialog and dismissed in onStop.
     */
    private static final int DIALOG_INSTALL_FLASHPLAYER = 0;
    private static final int DIALOG_NEED_PREF = 1000;
    private static final int DIALOG_SDCARD_REMOVED = 1001;
    private static final int DIALOG_NPE = 1002;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent i)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 1001:
                    this.launcher.reloadSettings();
                    break;
            }
        }
        // Settings are reloaded after every returned activity, whatever the result code.
        this.launcher.reloadSettings();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        Dialog dialog;
        switch (id)
        {
        // 플레시 플레이어가 없을때
            case DIALOG_INSTALL_FLASHPLAYER:
            {
                // Its single button dismisses the popup through DialogDismissButtonListener.
                dialog = new MessagePopup(this);
                ((MessagePopup) dialog).setMessage(R.string.flash_player_not_installed_kor);
                ((MessagePopup) dialog).setMiddleButton(android.R.string.ok,
                                          new DialogDismissButtonListener(this, (MessagePopup) dialog));

                break;
            }

            case DIALOG_NEED_PREF:
            {
                final NeedPrefDialogHelper helper = new NeedPrefDialogHelper(this);
                if (args != null)
                {
                    // The needPref list is stored on the helper that the confirm, cancel and
                    // dismiss listeners share.
                    helper.needPrefs = args.getStringArrayList("needPref");
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(helper.activity.launcher);
                    final MessagePopup popup = new MessagePopup(helper.activity);
                    dialog = popup;
                    popup.enableHtml(true);
                    popup.showTitle(R.string.need_pref_title);
                    popup.setOnDismissListener(new NeedPrefDismissListener(helper));
                    popup.setLeftButton(R.string.need_pref_confirm, new NeedPrefConfirmListener(helper, prefs, popup));
                    popup.setRightButton(R.string.need_pref_cancel, new NeedPrefCancelButtonListener(helper, popup));
                    popup.setOnCancelListener(new NeedPrefCancelListener(helper));
                    break;
                }
                // With no args, no popup is built and this id creates nothing.
                dialog = null;
                break;
            }

            case DIALOG_NPE:
            {
                dialog = new MessagePopup(this);
                ((MessagePopup) dialog).setMessage(R.string.npe_message);
                ((MessagePopup) dialog).setMiddleButton(android.R.string.ok, new DialogCloseListener(this, (MessagePopup) dialog));
                break;
            }

            case DIALOG_SDCARD_REMOVED:
            {
                dialog = new MessagePopup(this);
                ((MessagePopup) dialog).setMessage(R.string.sdcard_removed_message);
                ((MessagePopup) dialog).setMiddleButton(android.R.string.ok,
                                          new SdCardRemovedOkListener(this, (MessagePopup) dialog));
                break;
            }

            // Any other id falls back to the base class, which creates no dialog by default.
            default:
            {
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog, final Bundle args)
    {
        switch (id)
        {
            case DIALOG_NEED_PREF:
            {
                // onPrepareDialog runs on every show, while onCreateDialog runs once per id, so
                // the message is rebuilt here from the current args.
                if (args != null)
                {
                    final ArrayList<String> needTypes = args.getStringArrayList("needType");
                    String str = new String();

                    // Entries are joined by two HTML breaks: ["1","3"] gives the picture text,
                    // <br><br>, then the music text. An unknown code still gets its separator but
                    // adds no text.
                    for (int index = 0; index < needTypes.size(); index++)
                    {
                        if (index != 0)
                        {
                            str += "<br><br>";
                        }
                        final String type = needTypes.get(index);
                        // 1:사진,2:동영상,3:음악
                        if (type.equals("1"))
                        {
                            str += getString(R.string.need_picture_pref);
                        }
                        else if (type.equals("2"))
                        {
                            str += getString(R.string.need_video_pref);
                        }
                        else if (type.equals("3"))
                        {
                            str += getString(R.string.need_music_pref);
                        }
                    }

                    ((MessagePopup) dialog).setMessage(str);
                }
                break;
            }
        }

        super.onPrepareDialog(id, dialog, args);
    }

}
