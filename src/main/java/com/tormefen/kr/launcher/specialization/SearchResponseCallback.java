/*
 * Turns a search reply into a result list: the message is parsed and stored straight into the
 * manager's results. The list is then forwarded to the registered listener, if any, without
 * examining the response code.
 */
package com.tormefen.kr.launcher.specialization;

import com.tormefen.kr.launcher.network.Response;
import com.tormefen.kr.launcher.network.ResultListener;

import java.util.ArrayList;

final class SearchResponseCallback
  implements ResultListener
{
  private SearchManager manager;

  SearchResponseCallback(SearchManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onResult(Response response)
  {
    JsonParser parser = new JsonParser();
    ArrayList results = parser.parseResults(response.getMessage());
    manager.results = results;
    if (manager.listener != null)
      manager.listener.onResults(manager.results);
  }
}
