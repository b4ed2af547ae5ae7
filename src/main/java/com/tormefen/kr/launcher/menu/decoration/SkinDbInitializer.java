/*
 * Builds the skin database from each folder under the internal directory that DirectoryFilter
 * accepts. For every folder, its source files are collected, its config is parsed into a
 * ShakeContents, and the result is saved with state 0 and the folder's upload extension. A folder
 * whose config fails to parse is skipped, and markInitialized(0) runs after the loop.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

/**
 * 
 * 스킨 DB 초기화를 위한 클래스
 *
 */
final class SkinDbInitializer extends BaseContentsLoader
{
    /**
     * 생성자
     * @param context Context
     */
    public SkinDbInitializer(final Context context)
    {
        super(context);
        
        this.prefKey = "MYSKIN_INITIALZE_DB";
    }

    @Override
    protected final void loadAll()
    {
        final File skinDir = new File(super.internalDir);
        final File[] files = skinDir.listFiles(new DirectoryFilter(this));

        // 파일 목록
        for (final File file : files)
        {
            final String basePath = file.getAbsolutePath();

            final ArrayList<String> sourceURLs = new ArrayList<String>();
            // 해당 컨텐츠셋의 소스 리스트를 가져온다.
            this.collectFiles(new File(basePath), sourceURLs);

            final ShakeContents com = new ShakeContents(this.context, basePath);
            try
            {
                this.parseConfig(com);
            }
            catch (final XPathExpressionException e)
            {
                e.printStackTrace();
                // Each of the four parse failures skips only this folder: its contents are not
                // saved, the remaining folders still load, and markInitialized still runs.
                continue;
            }
            catch (final IOException e)
            {
                e.printStackTrace();
                continue;
            }
            catch (final SAXException e)
            {
                e.printStackTrace();
                continue;
            }
            catch (final LogFileException e)
            {
                e.printStackTrace();
                continue;
            }
            // State and upload extension are set only after parsing succeeds, so they are present
            // on every saved item.
            com.getContentInfo().setState(0);
            com.getContentInfo().setUploadExtension(this.findUploadExtension(file));
            this.saveContents(com, sourceURLs);
        }
        
        this.markInitialized(0);
    }
}
