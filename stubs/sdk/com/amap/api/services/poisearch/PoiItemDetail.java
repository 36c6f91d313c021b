/*
 * Stand-in for the AMap search SDK's PoiItemDetail: the answer to a POI detail search. The app asks for
 * none; it only implements the listener method that receives one.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {

	public PoiItemDetail(LatLonPoint point, String title, String snippet) {
		super(point, title, snippet);
	}
}
