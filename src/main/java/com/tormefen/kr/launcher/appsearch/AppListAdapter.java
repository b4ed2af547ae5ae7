/*
 * Builds one list row per AppInfo for the activity's result list, choosing the layout by
 * SearchMode. In history mode an extra last row holds a clear-history button, so getCount adds one
 * and getView compares the position with the item count to pick which layout to inflate. Each call
 * inflates a fresh view and does not reuse convertView.
 */
package com.tormefen.kr.launcher.appsearch;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;

import java.util.List;

//검색 조건에 따라 앱의 접근 위젯을 만들음.
final class AppListAdapter extends ArrayAdapter {
    SearchAppListActivity activity;
    
    private List items;
    private SearchMode mode;

    public AppListAdapter(SearchAppListActivity activity, Context context, int textViewResourceId, List items, SearchMode mode) {
	// 입려된 리스트 아이템을 변수에 저장함.
	super(context, R.layout.listitem, items);
	this.activity = activity;
	this.items = items;
	this.mode = mode;
    }

    public final List getItems() {
	return this.items;
    }

    // getCount() 메소드 오버라이딩함.
    public final int getCount() {
	int count = 0;
	if (mode == SearchMode.e_searchList) {
	    // 아이템 갯수를 반환함.
	    count = items.size();
	} else if (mode == SearchMode.e_historyList) {
	    // 아이템 갯수에 1을 더함.
	    if (items.size() != 0) {
		// Example: three stored apps give a count of 4, and position 3 equals items.size(), so it
		// becomes the clear-button row; an empty history gets no button.
		count = items.size() + 1;
	    } else {
		count = items.size();
	    }
	}

	return count;
    }

    //Override getView method.
    public final View getView(int position, View convertView, ViewGroup parent) {
	View view;

	// history mode.
	if ((mode == SearchMode.e_historyList)&&(position == items.size())) {
	    // Last item is the clear history button.
	    LayoutInflater inflator = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    view = inflator.inflate(R.layout.clear_btn, null);

	    Button clearButton = (Button) view.findViewById(R.id.clear_history_btn);
	    clearButton.setOnClickListener(new ClearHistoryClickListener(this));
	} else {
	    // item list.
	    LayoutInflater inflator = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    view = inflator.inflate(R.layout.listitem, null);
	    // Only reached for positions below items.size(), because the history-mode last position is
	    // handled above and in search mode getCount equals items.size().
	    AppInfo item = (AppInfo)items.get(position);

	    if(item != null) {
		// App icon.
		ImageView imageView = (ImageView) view.findViewById(R.id.appImage);
		if(imageView != null) {
                    // setBackground exists from Jelly Bean on, so older platforms fall back to
                    // setBackgroundDrawable.
                    if(Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT){
                        imageView.setBackground(item.getIcon());
                    }else{
                        imageView.setBackgroundDrawable(item.getIcon());
                    }
		}

		// App name.
		TextView appName = (TextView)view.findViewById(R.id.appName);
		if(appName != null) {
		    appName.setText(item.getLabel());
		}
	    }
	}

	// 아이템을 확장한 View 객체를 반환함.
	return view;
    }
}
