/*
 * ShakeVideoView source kinds: a URI path, or a .shake2 file read from an offset.
 */
package com.tormefen.kr.launcher.menu.decoration;

enum VideoSourceType {
	
	DEFAULT, SHAKE2;
}
