/*
 * Stand-in data for the AMap services (geocoding, reverse geocoding, POI search, the location's city): a
 * small list of places in 深圳, 郑州 and 北京 - each city's centre (type 城市) and some 加油站, 停车场 and
 * stations near it. Positions are approximate.
 */
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

public final class PlaceData {
	/** Metres from a place within which a position counts as being in that place's city. */
	public static final double CITY_RANGE = 50000;

	public static final class Place {
		public final String name, type, province, city, district, address;
		public final double latitude, longitude;

		Place(String name, String type, String province, String city, String district, String address, double latitude, double longitude) {
			this.name = name;
			this.type = type;
			this.province = province;
			this.city = city;
			this.district = district;
			this.address = address;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		/** Province (when it is not the city itself), city and district, e.g. 广东省深圳市福田区. */
		public String areaAddress() {
			return (province.equals(city) ? "" : province) + city + district;
		}

		/** The full address, with the place's name after the street for anything but a city. */
		public String formatAddress() {
			return areaAddress() + address + ("城市".equals(type) ? "" : name);
		}
	}

	public static final List<Place> PLACES = Arrays.asList(
			new Place("深圳市", "城市", "广东省", "深圳市", "福田区", "福中三路市民中心", 22.543100, 114.057900),
			new Place("中国石化福华三路加油站", "加油站", "广东省", "深圳市", "福田区", "福华三路", 22.536500, 114.062000),
			new Place("中国石油益田路加油站", "加油站", "广东省", "深圳市", "福田区", "益田路", 22.528600, 114.054600),
			new Place("中国石化香蜜湖加油站", "加油站", "广东省", "深圳市", "福田区", "香蜜湖路", 22.545500, 114.026800),
			new Place("市民中心地下停车场", "停车场", "广东省", "深圳市", "福田区", "福中三路", 22.544300, 114.059100),
			new Place("会展中心停车场", "停车场", "广东省", "深圳市", "福田区", "福华三路", 22.537000, 114.058500),
			new Place("深圳北站", "火车站", "广东省", "深圳市", "龙华区", "致远中路", 22.609300, 114.029100),
			new Place("郑州市", "城市", "河南省", "郑州市", "中原区", "中原西路233号", 34.747200, 113.624900),
			new Place("中国石化中原路加油站", "加油站", "河南省", "郑州市", "中原区", "中原中路", 34.748000, 113.632000),
			new Place("中国石油建设路加油站", "加油站", "河南省", "郑州市", "中原区", "建设西路", 34.757000, 113.618000),
			new Place("市政府广场停车场", "停车场", "河南省", "郑州市", "中原区", "中原西路", 34.746200, 113.626100),
			new Place("二七广场停车场", "停车场", "河南省", "郑州市", "二七区", "人民路", 34.753700, 113.665000),
			new Place("郑州东站", "火车站", "河南省", "郑州市", "金水区", "心怡路", 34.758400, 113.778400),
			new Place("北京市", "城市", "北京市", "北京市", "东城区", "天安门广场", 39.908700, 116.397500),
			new Place("中国石化前门加油站", "加油站", "北京市", "北京市", "东城区", "前门东大街", 39.899000, 116.404000),
			new Place("天安门东停车场", "停车场", "北京市", "北京市", "东城区", "东长安街", 39.907900, 116.400900),
			new Place("王府井停车场", "停车场", "北京市", "北京市", "东城区", "王府井大街", 39.911000, 116.410000),
			new Place("北京南站", "火车站", "北京市", "北京市", "丰台区", "永外大街", 39.865000, 116.378500));

	public static double distance(Place place, double latitude, double longitude) {
		return AMapUtils.calculateLineDistance(new LatLng(place.latitude, place.longitude), new LatLng(latitude, longitude));
	}

	public static Place nearest(double latitude, double longitude) {
		Place nearest = PLACES.get(0);
		for (Place place : PLACES) {
			if (distance(place, latitude, longitude) < distance(nearest, latitude, longitude)) {
				nearest = place;
			}
		}
		return nearest;
	}
}
