/*
 * Saves every subdirectory of the external contents folder as non-default content in the database,
 * under the flag key "DOWNLOAD_INITIALZE_DB". Each folder goes through collectFiles, parseConfig,
 * orientation detection and saveContents in that order.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

 final class DownloadContentsLoader extends BaseContentsLoader
{
  public DownloadContentsLoader(Context context)
  {
    super(context); 
    this.prefKey = "DOWNLOAD_INITIALZE_DB";
  }

  @Override
  protected final void loadAll()
  {
      File[] folders = new File(this.externalDir).listFiles(new DirectoryFilter(this));
      // listFiles gives null when the folder is missing or unreadable; the count is then 0 and
      // only the flag is stored.
      int i = (folders != null) ? folders.length : 0;

      for (int j = 0; j < i; ++j) {
        File folder = folders[j];
        String contentsPath = folder.getAbsolutePath();
        ArrayList localArrayList = new ArrayList();
        collectFiles(new File(contentsPath), localArrayList);
        ShakeContents localShakeContents = new ShakeContents(this.context, contentsPath);
        try
        {
          parseConfig(localShakeContents);
        } catch (XPathExpressionException localXPathExpressionException) {
          localXPathExpressionException.printStackTrace();
          // A folder whose config fails to parse is skipped, and the remaining folders still load.
          continue;
        } catch (IOException localIOException) {
          localIOException.printStackTrace();
          continue;
        } catch (SAXException localSAXException) {
          localSAXException.printStackTrace();
          continue;
        } catch (LogFileException localLogFileException) {
          localLogFileException.printStackTrace();
          continue;
        }
        localShakeContents.getContentInfo().setIsDefault(0);

        String category = localShakeContents.getContentInfo().getCategory();
        localShakeContents.getContentInfo().setOrientationMode(getOrientationCode(category, localArrayList));

        saveContents(localShakeContents, localArrayList);
      }

      // Stored even when some folders were skipped, so loadIfNeeded does not retry them.
      markInitialized(0);
  }
}
