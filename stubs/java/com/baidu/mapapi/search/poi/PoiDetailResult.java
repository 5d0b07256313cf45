/* Stand-in for the Baidu map search SDK (not served): one place's details (never asked for by the app). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
