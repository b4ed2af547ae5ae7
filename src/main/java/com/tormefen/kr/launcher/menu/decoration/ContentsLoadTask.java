package com.tormefen.kr.launcher.menu.decoration;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import com.tormefen.kr.launcher.etc.LauncherUtils;

/**
 * 
 * 다이나믹메뉴 컨텐츠셋을 불러오기위한 AsyncTask
 */
final class ContentsLoadTask extends AsyncTask
{
    private ContentsLoader loader;
    private LoadCallback callback;

    public ContentsLoadTask(final ContentsLoader loader, final LoadCallback callback)
    {
        super();
        this.loader = loader;
        this.callback = callback;
    }

    /**
     * Runs on a background thread and writes loader.contents, loader.prefs and
     * loader.thumbnailCache.
     */
    @Override
    protected final Object doInBackground(final Object... params)
    {
        // 다이나믹메뉴 컨텐츠셋을 가져온다.
        this.loader.contents = this.loader.manager.getList();
        // The list returned by getList is extended in place.
        this.loader.contents.addAll(this.loader.manager.getMyBgContents());

        // preferenece를 체크한다.
        if (this.loader.prefs == null)
        {
            this.loader.prefs = PreferenceManager.getDefaultSharedPreferences(this.loader.activity
                    .getApplicationContext());
        }
        // When the wallpaper mode preference is off (default false), content 1 is reset.
        if (!this.loader.prefs.getBoolean("android_wallpaper_mode", false))
        {
            this.loader.manager.getContents(1).reset();
        }

        // 컨텐츠셋 목록이 있을때, 컨텐츠셋 폴더가 있는지를 확인하고 없는 경우에는 목록에서 삭제한다.
        if (this.loader.contents != null)
        {
            final ArrayList removeList = new ArrayList<ShakeContents>();
            for (final ShakeContents contents : (ArrayList<ShakeContents>) this.loader.contents)
            {
                boolean isExist = false;
                // Bundled items are kept without a folder check. Other items are kept only if
                // their folder exists under the base path chosen by category.
                if (contents.getIsDefault() != 1)
                {
                    String dirPath = (contents.getCategory() != 2) ? LauncherUtils.getExternalContentsDir() : LauncherUtils.getInternalContentsDir();
                    dirPath += contents.getMid();

                    File contentsDir = new File(dirPath);
                    isExist = contentsDir.isDirectory();

                    if (!isExist)
                    {
                        // 컨텐츠셋 폴더가 없다면, 삭제대상 목록에 추가한다.
                        removeList.add(contents);
                    }
                }
            }
            // 삭제대상 목록을 삭제한다.
            this.loader.contents.removeAll(removeList);

            // 컨텐츠셋을 내림차순 정렬
            Collections.sort(this.loader.contents, new VideoContentsComparator(this.loader));
            // Sorted by video contents with the locale Collator, then reversed to get descending
            // order.
            Collections.reverse(this.loader.contents);
        }

        final int size = this.loader.contents.size();
        // 디폴트 썸네일 적용
        for (int i = 0; i < size; i++)
        {
            // Keys are the positions in the list given to the callback: onPostExecute moves the last
            // two items to the front, so item i ends up at (i + 2) % size.
            this.loader.thumbnailCache.put((i + 2) % size,
                                           ((ShakeContents) this.loader.contents.get(i)).getDefaultThumbnail());
        }
        return true;
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        super.onPostExecute((Boolean) result);

        // Moves the last two items to the front, keeping their order, e.g. [A,B,C,D,E] becomes
        // [D,E,A,B,C]. The list must hold at least two items.
        ArrayList temp = (ArrayList) this.loader.contents.clone();
        ArrayList sorted = new ArrayList();

        // size 설정
        final int max = this.loader.contents.size();

        // 기본 아이템은 맨위에서 2개를 추가한다.
        for (int i = max - 2; i < max; i++)
        {
            ShakeContents info = (ShakeContents) this.loader.contents.get(i);
            info.getMid();
            sorted.add(info);
            temp.remove(temp.size() - 1);
        }
        // 기본 아이템 2개를 추가한후 나머지 아이템을 add한다.
        sorted.addAll(temp);
        this.loader.contents = sorted;
        
        // Runs on the UI thread with the reordered list.
        this.callback.onLoaded(this.loader.contents);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
