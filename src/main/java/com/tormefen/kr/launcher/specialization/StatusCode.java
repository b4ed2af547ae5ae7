/*
 * Fixed set of search status values; SearchManager.setStatus takes one and ignores it.
 */
package com.tormefen.kr.launcher.specialization;

public enum StatusCode
{
	OK,
	ZERO_RESULTS,
	OVER_QUERY_LIMIT,
	REQUEST_DENIED,
	INVALID_REQUEST,
	UNKNOWN_ERROR;
}
