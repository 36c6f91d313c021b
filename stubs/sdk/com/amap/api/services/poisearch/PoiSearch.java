/*
 * Stand-in for the AMap search SDK's PoiSearch: keyword search over the places in PlaceData. A place
 * matches when its name holds the keyword or its type (加油站, 停车场, 火车站, 城市) is the keyword, and is of
 * the query's category when one is given. With a SearchBound only places within its radius of its centre
 * count (nearest first when it sorts by distance); without one, places in the query's city (any city if
 * empty), and when none is found there the other cities with matches come back as suggestions. The page
 * asked for (pageNum from 0, pageSize places) reaches the listener on the main looper with code 0.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final Query asked = new Query(query.keyword, query.category, query.city);
		asked.setPageSize(query.pageSize);
		asked.setPageNum(query.pageNum);
		ArrayList<PlaceData.Place> found = new ArrayList<PlaceData.Place>();
		Map<String, Integer> otherCities = new LinkedHashMap<String, Integer>();
		for (PlaceData.Place place : PlaceData.PLACES) {
			if (!matches(place)) {
				continue;
			}
			if (bound != null) {
				if (PlaceData.distance(place, bound.center.getLatitude(), bound.center.getLongitude()) <= bound.radiusInMeters) {
					found.add(place);
				}
			} else if (asked.city.length() == 0 || place.city.startsWith(asked.city)) {
				found.add(place);
			} else {
				Integer count = otherCities.get(place.city);
				otherCities.put(place.city, count == null ? 1 : count + 1);
			}
		}
		if (bound != null && bound.isDistanceSort) {
			Collections.sort(found, new Comparator<PlaceData.Place>() {
				public int compare(PlaceData.Place a, PlaceData.Place b) {
					return Double.compare(PlaceData.distance(a, bound.center.getLatitude(), bound.center.getLongitude()),
							PlaceData.distance(b, bound.center.getLatitude(), bound.center.getLongitude()));
				}
			});
		}
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = asked.pageNum * asked.pageSize; i < found.size() && i < (asked.pageNum + 1) * asked.pageSize; i++) {
			PlaceData.Place place = found.get(i);
			page.add(new PoiItem(new LatLonPoint(place.latitude, place.longitude), place.name, place.address));
		}
		ArrayList<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
		if (found.isEmpty()) {
			for (Map.Entry<String, Integer> city : otherCities.entrySet()) {
				suggestions.add(new SuggestionCity(city.getKey(), city.getValue()));
			}
		}
		final PoiResult result = new PoiResult(asked, page, (found.size() + asked.pageSize - 1) / asked.pageSize, suggestions);
		handler.post(new Runnable() {
			public void run() {
				listener.onPoiSearched(result, 0);
			}
		});
	}

	private boolean matches(PlaceData.Place place) {
		boolean keyword = place.name.contains(query.keyword) || place.type.equals(query.keyword);
		return keyword && (query.category.length() == 0 || place.type.equals(query.category));
	}

	/**
	 * What to search: keyword, category (empty: any) and city (empty: any), and which page.
	 */
	public static class Query {
		private final String keyword;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Query)) {
				return false;
			}
			Query other = (Query) o;
			return keyword.equals(other.keyword) && category.equals(other.category) && city.equals(other.city)
					&& pageSize == other.pageSize && pageNum == other.pageNum;
		}

		@Override
		public int hashCode() {
			return ((keyword.hashCode() * 31 + category.hashCode()) * 31 + city.hashCode()) * 31 + pageSize * 1000 + pageNum;
		}
	}

	/**
	 * A circle to search in: centre and radius in metres, and whether results come nearest first.
	 */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int radiusInMeters;
		private final boolean isDistanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radiusInMeters = radiusInMeters;
			this.isDistanceSort = isDistanceSort;
		}
	}
}
