/*
 * A search result with one extra string of detail text beside the inherited fields.
 */
package com.tormefen.kr.launcher.specialization;

public class SearchDataDetailInfo extends SearchDataInfo {
    private String detailText;

    public final String getDetailText() {
        return detailText;
    }

    public final void setDetailText(String detailText) {
        this.detailText = detailText;
    }

}
