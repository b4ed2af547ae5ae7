/*
 * Holds the settings of one content item as plain fields with getters and setters.
 * ContentConfigParser fills most fields from the item's XML, and
 * ShakeContentsDatabase.insertContents copies them field for field into a CONTENTS_CONFIG_XML row.
 * isDefault, installedDate and uploadMid are not filled by the parser and must be set separately.
 */
package com.tormefen.kr.launcher.menu.decoration;

public final class ContentConfig {
	/**
	 * Written to IS_DEFAULT, a NOT NULL column; as a primitive int it stays 0 if never set.
	 */
	private int isDefault;
	/**
	 * INSTALLED_DATE is a NOT NULL column, so insertContents can only store a row once this has
	 * been set.
	 */
	private String installedDate;	// 설치시간
	
	public final int getIsDefault() {
		return isDefault;
	}
	public final void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	
	
	//contents config properties
	private String mid;
	private String ncd;
	private String category;
	/**
	 * Integer fields filled by the parser hold -1000 when their XML element is missing or not
	 * numeric.
	 */
	private int ccid;
	private int feature;
	
	
	private String name;
	private String description;
	
	private String regDate;
	private String modDate;
	
	private String author;
	private String packageName;
	
	private String videoContents;
	private int bgType;
	private String orientationMode;
	/**
	 * Read from x and y elements found anywhere in the XML.
	 */
	private int pointX;
	private int pointY;
	
	
	//contents parameters
	private int top;
	private int left;
	private int width;
	private int height;
	
	
	
	/**
	 * Not read from the XML; it goes to UPLOAD_MID, which allows null.
	 */
	private String uploadMid;
	
	private int state;
	private String uploadExtension;
	
	public final void setState(int state) {
		this.state = state;
	}
	public final void setUploadExtension(String uploadExtension) {
		this.uploadExtension = uploadExtension;
	}
	
	public final void setUploadMid(String uploadMid) {
		this.uploadMid = uploadMid;
	}
	public final String getUploadMid() {
		return uploadMid;
	}
	public final void setBgType(int bgType) {
		this.bgType = bgType;
	}
	public final void setVideoContents(String videoContents) {
		this.videoContents = videoContents;
	}
	public final String getVideoContents() {
		return videoContents;
	}
	
	public final void setTop(int top) {
		this.top = top;
	}
	public final void setMid(String mid) {
		this.mid = mid;
	}
	public final int getBgType() {
		return bgType;
	}
	public final void setLeft(int left) {
		this.left = left;
	}
	public final void setNcd(String ncd) {
		this.ncd = ncd;
	}
	public final int getTop() {
		return top;
	}
	public final void setWidth(int width) {
		this.width = width;
	}
	public final void setCategory(String category) {
		this.category = category;
	}
	public final int getLeft() {
		return left;
	}
	public final void setOrientationMode(String orientationMode) {
		this.orientationMode = orientationMode;
	}
	
	
	public final void setPointX(int pointX) {
		this.pointX = pointX;
	}
	
	public final int getWidth() {
		return width;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setPointY(int pointY) {
		this.pointY = pointY;
	}
	public final int getPointX() {
		return pointX;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	public final void setHeight(int height) {
		this.height = height;
	}
	public final int getPointY() {
		return pointY;
	}
	
	
	public final void setCcid(int ccid) {
		this.ccid = ccid;
	}
	public final void setModDate(String modDate) {
		this.modDate = modDate;
	}
	public final int getHeight() {
		return height;
	}
	public final void setFeature(int feature) {
		this.feature = feature;
	}
	
	
	public final void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public final String getMid() {
		return mid;
	}
	public final void setInstalledDate(String installedDate) {
		this.installedDate = installedDate;
	}
	public final String getNcd() {
		return ncd;
	}
	
	
	public final void setAuthor(String author) {
		this.author = author;
	}
	public final String getCategory() {
		return category;
	}
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	
	public final int getCcid() {
		return ccid;
	}
	public final int getFeature() {
		return feature;
	}
	public final String getOrientationMode() {
		// The parser never sets this, so parsed configs report "P" unless setOrientationMode is
		// called, and that is the value insertContents stores.
		return orientationMode == null ? "P" : orientationMode;
	}
	public final String getName() {
		return name;
	}
	public final String getDescription() {
		return description;
	}
	public final String getModDate() {
		return modDate;
	}
	public final String getRegDate() {
		return regDate;
	}
	public final String getInstalledDate() {
		return installedDate;
	}
	public final String getAuthor() {
		return author;
	}
	public final String getPackageName() {
		return packageName;
	}
}
