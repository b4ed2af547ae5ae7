/*
 * Chooses whether the list shows search results or launch history.
 */
package com.tormefen.kr.launcher.appsearch;

enum SearchMode {
    e_searchList, e_historyList
}
