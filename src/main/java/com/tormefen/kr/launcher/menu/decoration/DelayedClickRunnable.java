/*
 * Runs after the tab-click delay: selects the tab held as current in the listener's ContentHost
 * state, then shows the clicked view, in that order.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.view.View;

final class DelayedClickRunnable implements Runnable
{
    private TabClickListener listener;
    private final View view;

    DelayedClickRunnable(final TabClickListener listener, final View v)
    {
        this.listener = listener;
        this.view = v;
    }

    @Override
    public final void run()
    {
        ContentHost.selectTab(listener.tabAdapter, listener.tabAdapter.tabState.currentTab);
        ContentHost.showTab(listener.tabAdapter, this.view);
    }
}
