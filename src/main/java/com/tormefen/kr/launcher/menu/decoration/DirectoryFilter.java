/*
 * File filter that accepts only directories; content loaders use it to list content folders.
 */
package com.tormefen.kr.launcher.menu.decoration;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter
  implements FileFilter
{
  protected DirectoryFilter(BaseContentsLoader loader)
  {
  }

  @Override
  public final boolean accept(File file)
  {
    return file.isDirectory();
  }
}
