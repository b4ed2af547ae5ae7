/*
 * Caches seven long preferences that hold the chosen contents ids. Each is read once from the
 * manager's prefs in the constructor, defaulting to -1. Setters go through saveValue, which
 * commits to prefs and updates the cache; getters read only the cache. Background, icon and dock
 * bar getters turn -1 into 422; the icon background getter does not. Choosing my skin or ucc
 * resets the background id and the other of the two to -1.
 */
package com.tormefen.kr.launcher.menu.decoration;

import com.tormefen.kr.launcher.dialog.Logger;

import java.util.HashMap;

public final class ThemeSettings{
	private final HashMap values;
	private ShakeContentsManager manager;
	
	public ThemeSettings(ShakeContentsManager m) {
		manager = m;
		values = new HashMap();
		// Every key is stored here, so the Long casts in the getters always find a value.
		values.put("MLauncher_theme_type", m.prefs.getLong("MLauncher_theme_type", -1));
		values.put("MLauncher_bg_type", m.prefs.getLong("MLauncher_bg_type", -1));
		values.put("MLauncher_icon_type", m.prefs.getLong("MLauncher_icon_type", -1));
		values.put("MLauncher_icon_bg_type", m.prefs.getLong("MLauncher_icon_bg_type", -1));
		values.put("MLauncher_dockbar_type", m.prefs.getLong("MLauncher_dockbar_type", -1));
		values.put("MLauncher_my_skin", m.prefs.getLong("MLauncher_my_skin", -1));
		values.put("MLauncher_ucc_type", m.prefs.getLong("MLauncher_ucc_type", -1));
	}
	
    private void saveValue(String name, long value) {
        // commit writes the preference to storage before the cache is updated, so the two agree
        // once this returns.
        manager.prefs.edit().putLong(name, value).commit();
        values.remove(name);
        values.put(name, Long.valueOf(value));
    }
    
    public final long getBgType() {
        long bgType = ((Long) values.get("MLauncher_bg_type")).longValue();
		// Example: a stored -1 reads as 422, while 37 reads as 37.
		return bgType == -1 ? 422 : bgType;
    }
	
    /**
     * theme and bg both return the background id; mybg and ucc return their raw values, -1
     * included; unknown names give 0.
     */
    public final long getTypeFor(String contentType ) {
        if (contentType.equals("theme")) {
            return getBgType();
        } else if (contentType.equals("bg")) {
            return getBgType();
        } else if (contentType.equals("mybg")) {
            return ((Long) values.get("MLauncher_my_skin")).longValue();
        } else if (contentType.equals("ucc")) {
            return ((Long) values.get("MLauncher_ucc_type")).longValue();
        } else if (contentType.equals("ico")) {
            return getIconType();
        } else if (contentType.equals("dock")) {
            return getDockbarType();
        } else if (contentType.equals("iconbg")) {
            return getIconBgType();
        } else {
            return 0;
        }
    }
    
    /**
     * The icon background, my skin and ucc ids are left as they are.
     */
    public final void setDefaultType(long id) {
        saveValue("MLauncher_bg_type", id);
        saveValue("MLauncher_icon_type", id);
        saveValue("MLauncher_dockbar_type", id);
    }
	
    public final long getDockbarType() {
        long dockType = ((Long) values.get("MLauncher_dockbar_type")).longValue();
		return dockType == -1 ? 422 : dockType;
    }
    public final void setBgType(long id) {
        Logger.debug("ShakeContentsManager setBg(mid) id = " + id);
        saveValue("MLauncher_bg_type", id);
    }
	
    public final long getIconType() {
        long iconType = ((Long) values.get("MLauncher_icon_type")).longValue();
		return iconType == -1 ? 422 : iconType;
    }
	
    public final void setMySkin(long id) {
        // Example: setMySkin(12) stores bg -1, ucc -1 and my skin 12, so getBgType then reports
        // 422.
        saveValue("MLauncher_bg_type", -1);
        saveValue("MLauncher_ucc_type", -1);
        saveValue("MLauncher_my_skin", id);
    }
	
    public final long getIconBgType() {
        long iconBgType = ((Long) values.get("MLauncher_icon_bg_type")).longValue();
		return iconBgType;
    }
	
    public final void setUccType(long id) {
        saveValue("MLauncher_bg_type", -1);
        saveValue("MLauncher_my_skin", -1);
        saveValue("MLauncher_ucc_type", id);
    }
    
    public final void setDockbarType(long id) {
        saveValue("MLauncher_dockbar_type", id);
    }
	
    public final void setIconType(long id) {
        saveValue("MLauncher_icon_type", id);
    }
	
    public final void setIconBgType(long id) {
        saveValue("MLauncher_icon_bg_type", id);
    }
	
}
