/*
 * Holds nothing; its constructor ignores the ContentHost it is given.
 */
package com.tormefen.kr.launcher.menu.decoration;

public class DecorationHolder {

    DecorationHolder(final ContentHost config) {
        super();
    }
    
}
