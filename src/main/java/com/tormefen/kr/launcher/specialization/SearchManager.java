/*
 * Process-wide holder of search state. Callers set query, types and coordinates, then search sends
 * a request URL to DataHandler. Its SearchResponseCallback stores the parsed list in results and
 * notifies the listener. Results are read in pages of eight through getPage, with pageIndex moved
 * by nextPage and previousPage. Fields other than instance are accessed without locking.
 */
package com.tormefen.kr.launcher.specialization;

import android.content.Context;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.network.DataHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchManager 
{
	/**
	 * Volatile, so the double-checked creation in getInstance publishes a fully built instance.
	 */
	private static volatile SearchManager instance;
	private int pageIndex = 0;				// 현재 페이지 인덱스
	private String query = null;
	private String types = null;			// 검색 타입을 저장
	private int pageCount = 0;				// 전체 페이지 수
	private int lastPageSize = 0;			// 마지막 페이지의 아이템 개수
	private double latitude = 0.0;
	private double longitude = 0.0;
	
	ResultsListener listener;
	ArrayList results;
	
	private SearchManager()
	{
	}
	
	public static SearchManager getInstance()
	{
		if (instance == null) {
			synchronized (SearchManager.class) {
				if (instance == null) {
					instance = new SearchManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns the query URL-encoded as UTF-8, or null when unset; a null then appears as the text
	 * null in the URL.
	 */
	private String encodeQuery()
	{
		String encoded = query;
		if (query != null) {
			try {
				encoded = URLEncoder.encode(query, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return encoded;
	}
	
	/**
	 * 전체 페이지 수를 가져옴
	 * @return int
	 */
	public final int getPageCount() {
		return pageCount;
	}
	
	/**
	 * 해당 페이지의 아이템을 반환
	 * @return ArrayList
	 */
	public final ArrayList getPage(int idx) {
		ArrayList pageList = new ArrayList();
		if (results != null)
		{
			// Page idx covers indices idx*8 to idx*8+7. For example, with 20 results page 2 yields
			// 16 to 19 and stops at the first missing index. A page beyond the end gives an empty
			// list.
			int baseIndex = idx << 3;
			int maxIndex = (idx + 1) * 8;
			for (int index = baseIndex; index < maxIndex; index++)
			{
				try {
					SearchDataInfo result = (SearchDataInfo) results.get(index);
					pageList.add(result);
				} catch (IndexOutOfBoundsException ex) {
					break;
				}
			}
			
			return pageList;
		}
		return null;
	}
	
	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	/**
	 * 검색 요청
	 */
	public final void search(Context context) {
		String query = encodeQuery();
		
		// Reuses the list object, so a list earlier handed to setResults is emptied too.
		if (results != null)
		{
			results.clear();
		}
		else 
		{
			results = new ArrayList();
		}
		
		String language = context.getResources().getConfiguration().locale.getLanguage();
		SearchResponseCallback callback = new SearchResponseCallback(this);
		
		// Search radius is fixed at 5000, and types is inserted unencoded.
		String url = context.getString(R.string.location_service_url) + "/locationSearch.do" + "?location=" + latitude + "," + longitude + "&radius=5000&sensor=false"
				+ "&types=" + types + "&keyword=" + query + "&language=" + language;
		
		DataHandler.getInstance().request(url, callback);
	}
	
	public final void setListener(ResultsListener listener) {
		if (this.listener != null) {
			this.listener = null;
		}
		
		this.listener = listener;
	}
	
	public final void setQuery(String query) {
		this.query = query;
	}
	
	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public final void setTypes(String types) {
		this.types = types;
	}

	public final int getPageIndex() {
		return pageIndex;
	}
	
	/**
	 * Neither paging method checks bounds, so the index can pass pageCount or go below zero.
	 */
	public final int nextPage() {
		pageIndex += 1;
		return pageIndex;
	}
	
	public final int previousPage() {
		pageIndex -= 1;
		return pageIndex;
	}
	
	/**
	 * 전체 리셋함
	 */
	public final void reset() {
		pageIndex = 0;
		lastPageSize = 0;
		query = null;
		pageCount = 0; 
		types = null;
		if (results != null) {
			results.clear();
		}
	}
	
	public final void setStatus(StatusCode statusCode)
	{
	}
	
	/**
	 * For example, 20 items give lastPageSize 4 and pageCount 3, and 16 items give 0 and 2. A null
	 * list leaves the counts as they were, and pageIndex is never reset here.
	 */
	public final void setResults(ArrayList results) {
		this.results = results;
		// a page holds 8 items
		if (this.results != null) {
			int size = this.results.size();
			if (size > 0) {
				lastPageSize = size % 8;
				if (lastPageSize > 0) {
					pageCount = (size / 8) + 1;
				} else {
					pageCount = (size / 8);
				}
			} else {
				pageCount = 0;
			}
		}
	}
	
	public final ArrayList getResults() {
		return results;
	}
}
