/*
 * Fetches a web page in the background and pulls a version string out of it. doInBackground opens
 * an HTTP GET on the first URL argument and keeps the response stream in a field. On success,
 * onPostExecute starts VersionNotifyThread, which calls parseVersion to read and close that stream
 * and hands the result to the listener. openStream must therefore run before parseVersion, which
 * returns null when no stream is held. Cancelling shuts the HTTP client's connections down.
 */
package com.tormefen.kr.launcher.menu;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.StartTag;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class VersionCheckTask extends AsyncTask {
  /**
   * client and stream are shared by the background call, the main-thread callbacks and the
   * notifying thread.
   */
  private HttpClient client;
  VersionListener listener;
  private InputStream stream;

  public VersionCheckTask(Context context, VersionListener _listener) {
    super();
    this.listener = _listener;
  }

  private Boolean openStream(String... urls) {
    this.client = new DefaultHttpClient();
    try {
      HttpParams params = this.client.getParams();
      // Connecting and waiting for data each give up after 5000 ms, so a slow server ends in an
      // IOException and a false result.
      HttpConnectionParams.setConnectionTimeout(params, 5000);
      HttpConnectionParams.setSoTimeout(params, 5000);
      // Only the first URL is used; an empty argument array throws ArrayIndexOutOfBoundsException,
      // which none of these catches handles.
      String url = urls[0];
      HttpGet request = new HttpGet();
      request.setURI(new URI(url));
      // The stream stays open here; parseVersion reads and closes it later on another thread.
      this.stream = this.client.execute(request).getEntity().getContent();
    } catch (URISyntaxException e) {
      e.printStackTrace();
      return false;
    } catch (ClientProtocolException e) {
      e.printStackTrace();
      return false;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  // The version is the text of the first <div> whose itemprop is "softwareVersion".
  String parseVersion() {
    // The stream is null when openStream failed or when an earlier call already consumed it.
    if (this.stream == null) {
      return null;
    }
    try {
      // Jericho reads the whole stream as UTF-8 and collects every div start tag in document
      // order.
      Iterator iterator = new Source(new InputStreamReader(this.stream, "UTF-8")).getAllStartTags("div").iterator();
      while (iterator.hasNext()) {
        StartTag tag = (StartTag) iterator.next();
        String itemprop = tag.getAttributeValue("itemprop");
        if (itemprop != null && itemprop.equals("softwareVersion")) {
          // Returns the element's plain text, for example "2.1" for a div with itemprop
          // softwareVersion whose content is 2.1; the finally block still closes the stream first.
          return tag.getElement().getTextExtractor().toString();
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Runs on both the found and the not-found path, closing and clearing the stream so that a
      // second call returns null.
      try {
        this.stream.close();
        this.stream = null;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  protected final Object doInBackground(Object... params) {
    // The Boolean from openStream becomes the result passed to onPostExecute.
    return this.openStream((String[]) params);
  }

  protected final void onCancelled() {
    super.onCancelled();
    // Shutting the manager down closes every connection, also the one an opened stream holds. The
    // null check covers a cancel that arrives before openStream ran.
    if(this.client != null) {
      this.client.getConnectionManager().shutdown();
      this.client = null;
    }

  }

  protected final void onPostExecute(Object result) {
    // result is the Boolean from doInBackground; false skips parsing, so the listener is never
    // called.
    Boolean success = (Boolean) result;
    super.onPostExecute(success);
    if(success.booleanValue()) {
      // Parsing reads from the network stream, so it runs on a new thread instead of the main
      // thread where onPostExecute runs.
      VersionNotifyThread thread = new VersionNotifyThread(this);
      thread.start();
    }


  }

  protected final void onPreExecute() {
    super.onPreExecute();
  }
}
