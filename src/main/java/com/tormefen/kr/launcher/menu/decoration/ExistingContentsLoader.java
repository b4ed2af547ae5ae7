/*
 * Saves the contents currently applied as background, icons and dockbar into the database, under
 * "CURRENT_INITIALZE_DB". The ids are read from the theme settings when the loader is built. Those
 * that are not default ids are resolved to a folder, then parsed and saved as in the other
 * loaders.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public final class ExistingContentsLoader extends BaseContentsLoader
{
  /**
   * Long values in the order background, icon, dockbar; duplicate values are kept.
   */
  private final ArrayList ids;

  protected ExistingContentsLoader(Context context, ShakeContentsManager contentManager)
  {
    super(context);
    this.prefKey = "CURRENT_INITIALZE_DB";
    this.ids = new ArrayList();
    this.ids.add(Long.valueOf(contentManager.getThemeSettings().getBgType()));
    this.ids.add(Long.valueOf(contentManager.getThemeSettings().getIconType()));
    this.ids.add(Long.valueOf(contentManager.getThemeSettings().getDockbarType()));
  }
  private static boolean isDirectory(String filePath)
  {
    File file = new File(filePath);
    return file.isDirectory();
  }

  @Override
  protected final void loadAll()
  {
	  ArrayList localArrayList = new ArrayList();
	  // An applied id that is one of the default ids is skipped. Saving the same id again replaces
	  // its row.
	  String[] defaultIds = DefaultContentsLoader.defaultIds; // {"422","423"};
	  for (Object id : this.ids)
	  {
		  long mid = ((Long)id).longValue();
		  // Ids are compared as decimal text, so 422 matches "422" and is skipped. The external
		  // folder is tried first, then the internal one; an id found in neither is dropped.
		  if (!Arrays.asList(defaultIds).contains(Long.toString(mid)))
			  if (isDirectory(new StringBuilder(String.valueOf(externalDir)).append(mid).toString()))
				  localArrayList.add(new File(new StringBuilder(String.valueOf(externalDir)).append(mid).toString()));
			  else if (isDirectory(new StringBuilder(String.valueOf(internalDir)).append(mid).toString()))
				  localArrayList.add(new File(new StringBuilder(String.valueOf(internalDir)).append(mid).toString()));
	  }
      for (Object item : localArrayList)
      {
          File localFile = (File)item;
          String contentsPath = localFile.getAbsolutePath();
          ArrayList files = new ArrayList();
          collectFiles(new File(contentsPath), files);
          ShakeContents shakeContents = new ShakeContents(this.context, contentsPath);

          try
          {
              parseConfig(shakeContents);
          }
          catch (XPathExpressionException localXPathExpressionException)
          {
              localXPathExpressionException.printStackTrace();
              // A parse failure skips only this folder.
              continue;
          }
          catch (IOException localIOException)
          {
              localIOException.printStackTrace();
              continue;
          }
          catch (SAXException localSAXException)
          {
              localSAXException.printStackTrace();
              continue;
          }
          catch (LogFileException localLogFileException)
          {
              localLogFileException.printStackTrace();
              continue;
          }
          shakeContents.getContentInfo().setIsDefault(0);
          String category = shakeContents.getContentInfo().getCategory();
          shakeContents.getContentInfo().setOrientationMode(getOrientationCode(category, files));
          saveContents(shakeContents, files);
      }
      // Stored even when folders were skipped or dropped.
      markInitialized(0);
  }
}
