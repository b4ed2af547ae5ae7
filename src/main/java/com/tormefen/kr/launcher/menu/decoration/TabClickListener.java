/*
 * Handles a tab click using the index stored in the view's tag. The last index closes the menu,
 * and index 0 while tab 1 is current switches to main. Any other click first resets the tab state
 * when tab 0, 1 or 3 is current, then selects and shows the tab 500 ms later through
 * DelayedClickRunnable.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.view.View;

import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.dialog.Logger;

final class TabClickListener implements View.OnClickListener
{
    ContentHost tabAdapter;

    TabClickListener(final ContentHost tabAdapter)
    {
        this.tabAdapter = tabAdapter;
    }

    @Override
    public final void onClick(final View v)
    {
        Logger.info("click index = " + v.getTag());
        final Object clickObj = v.getTag();
        // The tag must hold an integer as text; "2" selects index 2, while a null tag or
        // non-numeric text throws here.
        this.tabAdapter.selectedIndex = Integer.valueOf(clickObj.toString());

        if (this.tabAdapter.selectedIndex == this.tabAdapter.lastIndex)
        {
            ((LauncherApplication) this.tabAdapter.tabState.owner.getApplication()).closeMenu();
        }
        else if ((this.tabAdapter.selectedIndex == 0) && (this.tabAdapter.tabState.currentTab == 1))
        {
            this.tabAdapter.tabState.owner.switchToMain();
        }
        else
        {
            if ((this.tabAdapter.tabState.currentTab == 0) || (this.tabAdapter.tabState.currentTab == 1)
                    || (this.tabAdapter.tabState.currentTab == 3))
            {
                this.tabAdapter.tabState.owner.setTabState(0);
            }

            this.tabAdapter.handler.postDelayed(new DelayedClickRunnable(this, v), 500);
        }
    }
}
