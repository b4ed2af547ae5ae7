/*
 * Parcelable search result holding coordinates, title, a reference used in detail requests, and an
 * address. Latitude and longitude are boxed Doubles and may be null, but the map screen unboxes
 * them when placing markers, so results shown there need both set. getReference is pasted as-is
 * into the detail URL's query.
 */
package com.tormefen.kr.launcher.specialization;

public class SearchDataInfo
        extends ParcelableExtra
{
    private Double latitude;
    private Double longitude;
	private String title;
	private String reference;

    private String address;

    public final void setDistance(double distance)
    {
    }

    public final void setLongitude(Double longitude)
    {
        this.longitude = longitude;
    }

    public final void setSelected(boolean selected)
    {
    }

    public final void setTags(String[] tags)
    {
    }

    public final Double getLongitude()
    {
        return longitude;
    }

    public final void setLatitude(Double latitude)
    {
        this.latitude = latitude;
    }

    public final void setSubtitle(String subtitle)
    {
    }

    public final Double getLatitude()
    {
        return latitude;
    }

    public final void setPhone(String phone)
    {
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final String getReference(){
    	return reference;
    }
    
    public final void setReference(String reference){
    	this.reference = reference;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }
}
