/*
 * Exposes the content store to launcher code. Every public method either delegates to a
 * ShakeContentsManager built from the given Context or reads one of its content sets. getIcon maps
 * a component's package, and for some packages its class, to a named icon in content set 3.
 * getDockBackground wraps set 4's dock bar bitmap in a drawable. The id setters write through to
 * the store's ThemeSettings.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tormefen.kr.launcher.BitmapContentDrawable;

import java.util.ArrayList;

public final class ContentIconProvider {
	private final ShakeContentsManager store;
	
	public ContentIconProvider(Context context) {
		store = new ShakeContentsManager(context);
	}
	

	
	
	/**
	 * Matching uses exact, case-sensitive strings. The method returns whatever loadIcon gives for
	 * the matched pair of names, or null when the package is not listed or a listed package's
	 * class does not match.
	 */
	public final Bitmap getIcon(ComponentName cmp) {
		// The content set is fetched before any matching, so it is looked up even for components
		// that get no icon.
		ShakeContents contents = getContents(3);
		
		Bitmap ret = null;
		
		String pakageName = cmp.getPackageName();
		String className = cmp.getClassName();
		
		// 1. 기본 어플의 경우
		// 2. 기타 컴포넌트의 경우
		
		if (pakageName.equals("com.android.calculator2") || pakageName.equals("com.sec.android.app.popupcalculator")	|| pakageName.equals("com.sec.android.app.calculator")) {
			// Several packages can share one icon: all three calculator packages load the same
			// calculator pair.
			ret = contents.loadIcon("calculator", "icon_calculator");
		} else if (pakageName.equals("com.google.android.calendar") || pakageName.equals("com.android.calendar")) {
			ret = contents.loadIcon("calendar", "icon_calendar");
		} else if (pakageName.equals("com.google.android.camera")|| pakageName.equals("com.sec.android.app.camera") || pakageName.equals("com.android.camera")) {
			ret = contents.loadIcon("camera", "icon_camera");
		} else if (pakageName.equals("com.google.android.deskclock")||pakageName.equals("com.sec.android.app.clockpackage")|| pakageName.equals("com.android.deskclock")) {
			ret = contents.loadIcon("clock", "icon_clock");
		} else if (pakageName.equals("com.google.android.gallery3d") || pakageName.equals("com.android.gallery3d")	|| pakageName.equals("com.sec.android.gallery3d") || pakageName.equals("com.cooliris.media")) {
			ret = contents.loadIcon("gallery", "icon_gallery");
		} else if (pakageName.equals("com.google.android.gm")) {
			ret = contents.loadIcon("gmail", "icon_gmail");
		} else if (pakageName.equals("com.google.android.talk")) {
			ret = contents.loadIcon("gtalk", "icon_gtalk");
		} else if (pakageName.equals("com.google.android.music")|| pakageName.equals("com.sec.android.app.music")|| pakageName.equals("com.android.music")) {
			ret = contents.loadIcon("music", "icon_music");
		} else if (pakageName.equals("com.google.android.voicesearch")) {
			ret = contents.loadIcon("voice", "icon_voice");
		} else if (pakageName.equals("com.google.android.youtube")) {
			ret = contents.loadIcon("youtube", "icon_youtube");
		} else if (pakageName.equals("com.google.android.apps.maps")) {
			// Only this activity of the maps package gets an icon; any other class in the package
			// leaves ret null.
			if (className.equals("com.google.android.maps.MapsActivity")) {
				ret = contents.loadIcon("map", "icon_map");
			}
		} else if (pakageName.equals("com.android.settings")) {
			ret = contents.loadIcon("settings", "icon_settings");
		} else if (pakageName.equals("com.android.contacts")) {
			// One package yields two icons: the dialer activity loads phone and the people
			// activity loads contacts, and any other class gets null.
			if (className.equals("com.android.contacts.activities.DialtactsActivity")) {
				ret = contents.loadIcon("phone", "icon_phone");
			} else if (className.equals("com.android.contacts.activities.PeopleActivity")){
				ret = contents.loadIcon("contacts", "icon_contacts");
			}
		} else if (pakageName.equals("com.google.android.dialer")) {
			// Uses the same phone pair as the contacts dialer activity, so both dialers get the
			// same icon.
			ret = contents.loadIcon("phone", "icon_phone");
		} else if (pakageName.equals("com.android.mms")) {
			// Only the composer and conversation list classes of this package are matched.
			if (className.equals("com.android.mms.ui.ConversationComposer")|| className.equals("com.android.mms.ui.ConversationList")) {
				ret = contents.loadIcon("messages", "icon_messages");
			}
		} else if (pakageName.equals("com.android.browser")|| pakageName.equals("com.sec.android.app.sbrowser")) {
			ret = contents.loadIcon("browser", "icon_browser");
		} else if (pakageName.equals("com.facebook.katana")) {
			ret = contents.loadIcon("facebook", "icon_facebook");
		} else if (pakageName.equals("com.facebook.orca")) {
			ret = contents.loadIcon("facebookmsgr", "icon_facebookmsgr");
		} else if (pakageName.equals("com.twitter.android")) {
			ret = contents.loadIcon("twitter", "icon_twitter");
		} else if (pakageName.equals("com.instagram.android")) {
			ret = contents.loadIcon("instagram", "icon_instagram");
		} else if (pakageName.equals("jp.naver.line.android")) {
			ret = contents.loadIcon("line", "icon_line");
		} else if (pakageName.equals("com.whatsapp")) {
			ret = contents.loadIcon("whatsapp", "icon_whatsapp");
		} else if (pakageName.equals("com.tencent.mm")) {
			ret = contents.loadIcon("wechat", "icon_wechat");
		} else if (pakageName.equals("com.skype.raider")) {
			ret = contents.loadIcon("skype", "icon_skype");
		} else if (pakageName.equals("com.tencent.mobileqq")) {
			ret = contents.loadIcon("qq", "icon_qq");
		} else if (pakageName.equals("com.viber.voip")) {
			ret = contents.loadIcon("viber", "icon_viber");
		} else if (pakageName.equals("com.kakao.talk")) {
			ret = contents.loadIcon("kakaotalk", "icon_kakaotalk");
		} else if (pakageName.equals("com.kakao.story")) {
			ret = contents.loadIcon("kakaostory", "icon_kakaostory");
		} else if (pakageName.equals("com.nhn.android.search")) {
			ret = contents.loadIcon("naver", "icon_naver");
		} else if (pakageName.equals("com.nhn.android.band")) {
			ret = contents.loadIcon("band", "icon_band");
		} else if (pakageName.equals("net.daum.android.daum")) {
			ret = contents.loadIcon("daum", "icon_daum");
		} else if (pakageName.equals("com.nhn.android.nmap")) {
			ret = contents.loadIcon("navermap", "icon_navermap");
		} else if (pakageName.equals("com.skt.skaf.A000Z00040")) {
			// Both the package and this exact class name must match.
			if (className.equals("com.skt.skaf.A000Z00040.A000Z00040")) {
				ret = contents.loadIcon("tstore", "icon_tstore");
			}
		} else if (pakageName.equals("com.kt.olleh.istore")|| pakageName.equals("com.kt.olleh.storefront")) {
			ret = contents.loadIcon("ollehmarket", "icon_ollehmarket");
		} else if (pakageName.equals("android.lgt.appstore")) {
			ret = contents.loadIcon("uplusmarket", "icon_uplusmarket");
		} else if (pakageName.equals("com.ktcs.whowho")) {
			ret = contents.loadIcon("whowho", "icon_whowho");
		} else if (pakageName.equals("com.android.ahnmobilesecurity")) {
			ret = contents.loadIcon("v3", "icon_v3");
		} else if (pakageName.equals("com.estsoft.alyac")) {
			ret = contents.loadIcon("alyak", "icon_alyak");
		} else if (pakageName.equals("com.android.email")) {
			ret = contents.loadIcon("email", "icon_email");
		} else if (pakageName.equals("com.android.providers.downloads.ui")) {
			ret = contents.loadIcon("download", "icon_download");
		} else if (pakageName.equals("com.android.chrome")) {
			ret = contents.loadIcon("chrome", "icon_chrome");
		} else if (pakageName.equals("com.google.android.googlequicksearchbox")) {
			ret = contents.loadIcon("google", "icon_google");
		} else if (pakageName.equals("com.google.android.apps.plus")) {
			ret = contents.loadIcon("googleplus", "icon_googleplus");
		} else if (pakageName.equals("com.sec.android.app.myfiles")
				|| pakageName.equals("com.android.app.myfiles")) {
			ret = contents.loadIcon("myfile", "icon_myfile");
		} else if (pakageName.equals("com.android.vending")
				|| pakageName.equals("com.android.vending.AssetBrowserActivity")) {
			ret = contents.loadIcon("playstore", "icon_playstore");
		}

		// Stays null for any component not matched above.
		return ret;
	}
	
	
	
	
	

	/**
	 * Each id method below only forwards id to the ThemeSettings setter of the same name.
	 */
	public final void setDockbarType(long id) {
		store.getThemeSettings().setDockbarType(id);
	}
	public final void setBgType(long id) {
		store.getThemeSettings().setBgType(id);
	}
	/**
	 * Returns the store's list as is; its element type is not declared, so callers cast.
	 */
	public final ArrayList  getMyBgContents() {
		return store.getMyBgContents();
	}
	
	/**
	 * type picks a content set in the store; getIcon uses 3 and getDockBackground uses 4.
	 */
	public final ShakeContents getContents(int type) {
		return store.getContents(type);
	}
	/**
	 * Passes the store's progress value through unchanged.
	 */
	public final int getProgress() {
		return store.getProgress();
	}
	public final ThemeSettings  getConfig() {
		return store.getThemeSettings();
	}
	
	public final Drawable getDockBackground() {
		// Uses content set 4, unlike the set 3 that getIcon uses.
		ShakeContents contents = store.getContents(4);
		Bitmap bitmap = contents.getDockBarBackground();
		// Builds a new drawable around the store's bitmap on every call.
		Drawable defaultIcon = new BitmapContentDrawable(bitmap);
		
		return defaultIcon;
	}
	/**
	 * The downloaded contents that came with the package, or null.
	 */
	public final ShakeContents getContents(String packageName) {
		// Scans all contents in store order, and the first one whose package name equals the
		// argument wins. packageName must not be null, because equals is called on it.
		for (Object contents : store.getAllContents()) {
			if (packageName.equals(((ShakeContents) contents).getPackageName())) {
				return (ShakeContents) contents;
			}
		}
		return null;
	}

	public final ShakeContents getContentsById(String mid) {
		return store.getContentsById(mid);
	}
	
	/**
	 * This is the same list that getContents(String) scans.
	 */
	public final ArrayList getList() {
		return store.getAllContents();
	}
	
	public final void setMySkin(long id) {
		store.getThemeSettings().setMySkin(id);
	}
	public final void setIconType(long id) {
		store.getThemeSettings().setIconType(id);
	}
	
	public final void reload() {
		store.reload();
	}
	public final void removeContents(String mid) {
		store.removeContents(mid);
	}
	/**
	 * Unlike reload, this passes false to the store's reload.
	 */
	public final void refresh() {
		store.reload(false);
	}
	
	public final void cancelReload() {
		store.cancelReload();
	}
	public final void setDefaultType(long id) {
		store.getThemeSettings().setDefaultType(id);
	}
	/**
	 * Applying the content by mid is left entirely to the store.
	 */
	public final void applyContents(String mid) {
		store.applyContents(mid);
	}
	
	public final void setUccType(long id) {
		store.getThemeSettings().setUccType(id);
	}
	public final void setIconBgType(long id) {
		store.getThemeSettings().setIconBgType(id);
	}
}
