package com.tormefen.kr.launcher.menu.decoration;

import java.util.ArrayList;

/**
 * 컨텐츠셋 로딩 콜백 Inteface
 * 
 */
public interface LoadCallback
{
    /**
     * Called on the UI thread from onPostExecute with the reordered list.
     */
    void onLoaded(ArrayList itemlist);
}
