/*
 * Click handler for a result row's copy button: it puts that row's address on the system clipboard
 * as plain text and shows a short confirming toast.
 */
package com.tormefen.kr.launcher.specialization;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tormefen.kr.launcher.R;

import java.util.ArrayList;

final class CopyClickListener
  implements View.OnClickListener
{
  private SearchResultAdapter adapter;
  private final int position;

  CopyClickListener(SearchResultAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    Context context = adapter.context;
    ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    ArrayList results = adapter.results;
    // position indexes the adapter's own results list, so it must be a valid index there or get
    // throws.
    String address = ((SearchDataInfo)results.get(position)).getAddress();
    // The label is only the clip's description; the address is the copied text.
    ClipData clipData = ClipData.newPlainText("text", address);
    clipboardManager.setPrimaryClip(clipData);
    String message = adapter.context.getResources().getString(R.string.address_copied);
    Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
  }
}
