/*
 * Holds the state that ContentsLoadTask reads and fills: the content manager taken from the
 * application, the activity, preferences created on first use, the content list and the thumbnail
 * cache. Each loadContents call starts a new task, which hands the ordered list to the given
 * LoadCallback.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import com.tormefen.kr.launcher.LauncherApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 다이나믹메뉴별 컨텐츠셋을 불러온다.
 * 
 */
public final class ContentsLoader
{
    // 카테고리 중 다이나믹메뉴 컨텐츠셋
    protected ArrayList contents;
    ContentIconProvider manager;

    private int loadCount;

    Activity activity;

    SharedPreferences prefs;

    /**
     * Keys are positions in the list the callback receives, and values are default thumbnails; the
     * load task fills it.
     */
    HashMap thumbnailCache;

    private ContentsLoadTask loadTask;

    public ContentsLoader(final Activity activity)
    {
        new Handler();
        this.activity = activity;
        this.manager = ((LauncherApplication) activity.getApplication()).getContentsManager();
        this.thumbnailCache = new HashMap();
    }

    /**
     * 다이나믹메뉴별 컨텐츠셋을 불러온다.
     * 
     * @param loadCallback callback to caller.(LoadCallback is defined in classes/interface LoadCallback)
     */
    public final void loadContents(final LoadCallback loadCallback)
    {
        this.loadCount = 0;
        this.loadTask = new ContentsLoadTask(this, loadCallback);

        // task boot
        this.loadTask.execute(new Void[] {});
    }

}
