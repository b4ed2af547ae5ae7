package com.tormefen.kr.launcher.menu.decoration;

import android.graphics.Bitmap;

/**
 * Decoration content
 * 
 */
public final class DecorationItem {

	/**
	 * Owner decoration
	 */
	final DecorationManager owner;

	/**
	 * Content type
	 * 
	 * <p>
	 * 1: HTML page content
	 * 
	 * <p>
	 * 2: movie content
	 */
	public int type;

	/**
	 * Contnet index page path
	 */
	public String path;

	/**
	 * ContentsID
	 */
	public String contentsId;
	
	/**
	 * contents version
	 */
	public int contentsVersion;

	/**
	 * Query string
	 */
	public String queryString;

	/**
	 * Content background
	 */
	public Bitmap bitmap;

	/**
	 * Preview path
	 */
	public String previewPath;

	/**
	 * x, y, width, height
	 */
	public int[] position;

	/**
	 * Create a decoration item
	 * 
	 * @param manager
	 */
	public DecorationItem(DecorationManager manager) {
		owner = manager;
		// A value of -1 marks type and version as unset until createDecoration fills them in.
		type = -1;
		path = null;
		contentsId = null;
		queryString = null;
		bitmap = null;
		previewPath = null;
		position = null;
		contentsVersion = -1;
	}

	/**
	 * Reads the CCID of the current contents.
	 */
	protected final void refreshContents() {

		// Requires the owner to have loaded currentContents first.
		ContentConfig info = owner.currentContents.getContentInfo();
		info.getCcid();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Appending the int[] prints the array reference, not its four values.
		sb.append("mPath : ").append(path).append('\n').append("mBitmap : ")
				.append(bitmap).append('\n').append("position : ")
				.append(position);
		return sb.toString();
	}
}
