/*
 * Adds to the database content folders that exist but whose ids are not stored yet, under
 * "EXTERNAL_INITIALIZE_DB". loadAll takes candidate ids from folder names in the external folder,
 * and parseIds takes them from a tab-separated string. Both remove the ids that getDatabaseIds
 * returns and pass the rest to loadFromList, which resolves, parses and saves each one. afterInit
 * runs loadAll again without checking the flag.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public final class ExternalContentsLoader extends BaseContentsLoader
{
  protected ExternalContentsLoader(Context context)
  {
    super(context);
    this.prefKey = "EXTERNAL_INITIALIZE_DB";
  }

  /**
   * Unlike the other loaders, a parse exception is not caught per id. It leaves this method, so
   * later ids are not loaded and the caller skips markInitialized.
   */
  private void loadFromList(ArrayList mids)
    throws LogFileException, IOException, XPathExpressionException, SAXException
  {
    Iterator localIterator = mids.iterator();
    while (localIterator.hasNext()) {
      String mid = (String)localIterator.next();
      String contentsPath;
      // The external folder is tried first and the internal one second; an id with neither folder
      // is skipped.
      if (isDirectory(new StringBuilder(String.valueOf(this.externalDir)).append(mid).toString()))
        contentsPath = new StringBuilder(String.valueOf(this.externalDir)).append(mid).toString();
      else {
        if (!isDirectory(new StringBuilder(String.valueOf(this.internalDir)).append(mid).toString())) {
          continue;
        }
        contentsPath = new StringBuilder(String.valueOf(this.internalDir)).append(mid).toString();
      }

      ArrayList localArrayList = new ArrayList();
      collectFiles(new File(contentsPath), localArrayList);
      ShakeContents localShakeContents = new ShakeContents(this.context, contentsPath);
      parseConfig(localShakeContents);
      localShakeContents.getContentInfo().setIsDefault(0);
      
      String category = localShakeContents.getContentInfo().getCategory();
      localShakeContents.getContentInfo().setOrientationMode(getOrientationCode(category, localArrayList));

      saveContents(localShakeContents, localArrayList);
    }
  }

  private static boolean isDirectory(String filePath)
  {
      File file = new File(filePath);
      return file.isDirectory();
  }
  
  private ArrayList getDatabaseIds()
  {
    ArrayList mids = new ArrayList();
    ShakeContentsDatabase database = ShakeContentsDatabase.getInstance(this.context, "shake.db", null, 1);
    SQLiteDatabase sqlitedb = database.getReadableDatabase();
    // Reads the MID of each row whose IS_DEFAULT is not 2, so rows stored with 0 or 1 by these
    // loaders are included.
    Cursor cursor = sqlitedb.query("CONTENTS_CONFIG_XML", new String[] { "MID" }, "IS_DEFAULT <> 2", null, null, null, null);
    if (cursor != null)
    {
      try
      {
        if (!cursor.isClosed())
        {
          int i = cursor.getCount();
          int j = cursor.getColumnIndex("MID");
          for (int k = 0; k < i; ++k)
          {
            cursor.moveToPosition(k);
            mids.add(cursor.getString(j));
          }
        }
      }
      finally
      {
        // The cursor is closed here even if a read throws; the later check then finds it closed
        // and does nothing.
        if ((cursor != null) && (!cursor.isClosed()))
          cursor.close();
      }
    }

    if ((cursor != null) && (!cursor.isClosed()))
      cursor.close();
    return mids;
  }

  public final ArrayList parseIds(String data)
  {
    
    ArrayList localArrayList = new ArrayList();
    // With null data the list stays empty, but the database check, load and flag still run.
    if (data != null)
    {      
      // "101\tabc\t\t205" splits into "101", "abc", "" and "205"; only "101" and "205" parse as
      // longs and are kept, and the others are logged.
      String[] arrayOfString = data.split(new Character('\t').toString());
      int j = arrayOfString.length;

      for (int k = 0; k < j; ++k){
        String str = arrayOfString[k];
         
        try
        {
          Long.parseLong(str);
          localArrayList.add(str);
        }
        catch (NumberFormatException localNumberFormatException) 
        {
          localNumberFormatException.printStackTrace();
        }
      }
    }

    try
    {
      // Strings are compared exactly, and only ids not yet in the database are loaded.
      localArrayList.removeAll(getDatabaseIds());
      loadFromList(localArrayList);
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

    // Returns the new ids left after removal, even when an exception stopped loading partway.
    return localArrayList;
  }

  @Override
  protected final void loadAll()
  {
    try
    {
        ArrayList arrayList = new ArrayList();
        File[] arrayOfFile = new File(this.externalDir).listFiles(new DirectoryFilter(this));
        int k = (arrayOfFile != null) ? arrayOfFile.length : 0;

        for (int l = 0; l < k; ++l) {
        	// Folder names are used as ids without checking that they are numeric.
        	arrayList.add(arrayOfFile[l].getName());
        }

        arrayList.removeAll(getDatabaseIds());
        loadFromList(arrayList);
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

  @Override
  public final void afterInit()
  {
	  // Runs whatever the stored flag says, unlike loadIfNeeded, so folders added since the first
	  // load are picked up.
	  this.loadAll();

  }
}
