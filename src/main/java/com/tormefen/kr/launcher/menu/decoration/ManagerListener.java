/*
 * An interface with no methods; a Context that implements it becomes ShakeContentsManager's
 * listener.
 */
package com.tormefen.kr.launcher.menu.decoration;

interface ManagerListener {
}
