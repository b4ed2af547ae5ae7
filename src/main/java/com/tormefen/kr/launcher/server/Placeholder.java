/*
 * Declares an empty class with no fields or methods.
 */
package com.tormefen.kr.launcher.server;

public final class Placeholder {
}
