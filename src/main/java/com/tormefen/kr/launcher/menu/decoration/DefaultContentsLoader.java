/*
 * Installs the bundled default contents into the database on first run. For each id in defaultIds
 * it collects the folder's files, parses config.xml, marks the content as default, fixes its
 * installed date and orientation, and saves it. The flag under "DEFAULT_INITIALZE_DB" is stored
 * afterwards.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public final class DefaultContentsLoader extends BaseContentsLoader
{
  /**
   * ExistingContentsLoader also reads this list and skips these ids.
   */
  public static final String[] defaultIds = { "422", "423" };

  public DefaultContentsLoader(Context context)
  {
    super(context);
    this.prefKey = "DEFAULT_INITIALZE_DB";
  }

  @Override
  protected final void loadAll()
    {
        // One try covers every id. A parse failure stops the remaining ids and skips
        // markInitialized, so the next loadIfNeeded tries them all again and replaces rows already
        // saved.
        try
        {
            String[] arrayOfString = defaultIds;
            int i = arrayOfString.length;
            for (int j = 0; j < i; j++)
            {
                String mid = arrayOfString[j];
                String contentsPath = "/data/data/com.tormefen.kr.launcher/default_conetnts/" + mid;
                
                ArrayList localArrayList = new ArrayList();
                collectFiles(new File(contentsPath), localArrayList);
                ShakeContents localShakeContents = new ShakeContents(this.context, contentsPath);

                parseConfig(localShakeContents);
                // 1 marks bundled content; the other loaders store 0.
                localShakeContents.getContentInfo().setIsDefault(1);

                // Because a date is set here, saveContents does not stamp the current time.
                localShakeContents.getContentInfo().setInstalledDate("20120101120000");
                String category = localShakeContents.getContentInfo().getCategory();
                localShakeContents.getContentInfo().setOrientationMode(getOrientationCode(category, localArrayList));
                saveContents(localShakeContents, localArrayList);
            }
            markInitialized(0);
        }
        catch (XPathExpressionException localXPathExpressionException)
        {
            localXPathExpressionException.printStackTrace();
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
        }
        catch (SAXException localSAXException)
        {
            localSAXException.printStackTrace();
        }
        catch (LogFileException localLogFileException)
        {
            localLogFileException.printStackTrace();
        }
        
    }
}
