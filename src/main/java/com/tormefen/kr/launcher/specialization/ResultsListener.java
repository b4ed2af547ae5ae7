/*
 * Callback that receives a completed list of search results.
 */
package com.tormefen.kr.launcher.specialization;

import java.util.ArrayList;

public abstract interface ResultsListener
{
  public abstract void onResults(ArrayList results);
}
