/*
 * Background task that deletes each given path recursively, removing children before their
 * directory. Its result is true whenever a path array was given, whatever the single deletions
 * did, and false for null.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.os.AsyncTask;

import java.io.File;

final class FileDeleteTask extends AsyncTask
{
  FileDeleteTask(BaseContentsLoader loader)
  {
  }

  @Override
  protected final Object doInBackground(Object[] obj)
  {
    // The array must be a String[] at runtime, or this cast throws ClassCastException.
    return deleteAll((String[])obj);
  }
       
  private Boolean deleteAll(String[] filePath)
  {
    if (filePath != null) {
        for (String path : filePath)
        {
            // A failure on one path is logged, and the remaining paths are still deleted.
            try
            {
                this.deleteRecursive(new File(path));
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }   	
    	return true;
    }
    else
      return false;
  }
  
  private boolean deleteRecursive(File path)
  {
    boolean result = false;
    // A path that does not exist returns false and nothing is deleted.
    if (!path.exists()) {
      result = false;
    } else {
      // Children are removed first because File.delete fails on a non-empty directory. A plain
      // file lists no children and is deleted directly.
      File[] files = path.listFiles();
      File[] arrayOffiles = (files != null) ? files : new File[0];
      int len = arrayOffiles.length;
      for (int indexOfArray = 0; indexOfArray < len; indexOfArray++)
      {
        File file = arrayOffiles[indexOfArray];
        if (file.isDirectory()) {
          this.deleteRecursive(file);
        } else{
          file.delete();
        }
      }

      // The result covers only the top path; it is false if a child could not be removed.
      result = path.delete();
    }

    return result;
  }
}
