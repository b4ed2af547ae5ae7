/*
 * List adapter for the search result screen. getView binds text and a position-numbered marker
 * icon per row and attaches copy, share and detail handlers carrying the row position. The detail
 * handler calls loadDetail, which shows a blocking loading dialog and requests detail by
 * reference. AdapterDetailCallback then shows the share dialog and closes the loading dialog
 * through progressDialog and clearProgress.
 */
package com.tormefen.kr.launcher.specialization;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.etc.LoadingDialog;
import com.tormefen.kr.launcher.network.DataHandler;

import java.util.ArrayList;

final class SearchResultAdapter
  extends BaseAdapter
{
  KiaSearchResultActivity activity;
  Context context;
  private int itemLayout;
  private LayoutInflater inflater;
  /**
   * Set by loadDetail and cleared through clearProgress once the detail reply arrives.
   */
  LoadingDialog progressDialog;
  ArrayList results;

  public SearchResultAdapter(KiaSearchResultActivity activity, Context context, int resource, ArrayList results)
  {
    this.activity = activity;
    this.context = context;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.results = results;
    itemLayout = R.layout.search_result_item;
  }

  final void loadDetail(int position)
  {
    progressDialog = LoadingDialog.showLoading(KiaSearchResultActivity.getActivity(activity), "", true, false, null);
    progressDialog.setCancelable(false);
    SearchManager searchManager = SearchManager.getInstance();
    int pageIndex = SearchManager.getInstance().getPageIndex();
    ArrayList page = searchManager.getPage(pageIndex);
    // Looks the position up in SearchManager's current page, not in this adapter's results. The
    // request matches the tapped row only when this list is that page in the same order.
    String reference = ((SearchDataInfo)page.get(position)).getReference();
    String language = activity.getResources().getConfiguration().locale.getLanguage();
    // The reference is appended without URL encoding, followed by the device language.
    StringBuilder urlBuilder = new StringBuilder(context.getString(R.string.location_service_url) + "/locationDetail.do").append("?reference=").append(reference).append("&language=").append(language);
    String url = urlBuilder.toString();
    DataHandler.getInstance().request(url, new AdapterDetailCallback(this, position));
  }

  /**
   * The argument is ignored; only the stored dialog reference is cleared.
   */
  final void clearProgress(LoadingDialog dialog)
  {
    progressDialog = null;
  }

  final void shareText(String text)
  {
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
    String chooserTitle = context.getString(R.string.share_chooser_title);
    Intent chooserIntent = Intent.createChooser(sendIntent, chooserTitle);
    // The chooser makes the user pick a target app on each share.
    context.startActivity(chooserIntent);
  }

  @Override
  public final int getCount()
  {
    return results.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return ((SearchDataInfo)results.get(position)).getTitle();
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled row view may arrive here, so every text and listener is reset below for the new
    // position.
    if (convertView == null)
    {
      convertView = inflater.inflate(itemLayout, parent, false);
    }
    String title = ((SearchDataInfo)results.get(position)).getTitle();
    TextView titleView = (TextView)convertView.findViewById(R.id.result_title);
    titleView.setText(title);
    String subTitle = ((SearchDataInfo)results.get(position)).getTitle();
    TextView subTitleView = (TextView)convertView.findViewById(R.id.result_sub_title);
    subTitleView.setText(subTitle);
    String address = ((SearchDataInfo)results.get(position)).getAddress();
    TextView addressView = (TextView)convertView.findViewById(R.id.result_address);
    addressView.setText(address);
    ImageView iconView = (ImageView)convertView.findViewById(R.id.result_icon);
    // Indexes markerIcons by position, so the list must not have more rows than that array has
    // entries.
    iconView.setImageResource(KiaGoogleMapViewerActivity.markerIcons[position]);

    View copyButton = convertView.findViewById(R.id.copy);
    // New listeners are attached on each bind so they capture the current position, not the one
    // the view was first built for.
    copyButton.setOnClickListener(new CopyClickListener(this, position));
    View shareButton = convertView.findViewById(R.id.share);
    shareButton.setOnClickListener(new ShareClickListener(this, position));
    View detailButton = convertView.findViewById(R.id.detail);
    detailButton.setOnClickListener(new DetailClickListener(this, position));
    return convertView;
  }
}
