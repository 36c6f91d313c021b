/*
 * Gives province and city names from the region rows stored by DataBaseUtil. Each call reads the
 * whole table again. Provinces come in stored displayorder; cities of a province are found by
 * first looking up the province's region_id by name, then matching parent_id.
 */
package com.fennelix.p2p.zuche.util;

import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.bean.CityNameBean;

import java.util.ArrayList;

/**
 * 省、市名称，取自本地数据库里服务器下发的地区列表（level 1 为省，level 2 为市，市的 parent_id 为所属省的 region_id）
 */
public class CityUtils {

	private static final int LEVEL_PROVINCE = 1;
	private static final int LEVEL_CITY = 2;

	/**
	 * 全部省名
	 */
	public static String[] getProvinces() {
		ArrayList<String> provinces = new ArrayList<String>();
		for (CityNameBean region : getRegions()) {
			if (region.getLevel() == LEVEL_PROVINCE) {
				provinces.add(region.getRegion_name());
			}
		}
		return provinces.toArray(new String[provinces.size()]);
	}

	/**
	 * 某省的全部市名
	 */
	public static String[] getCitys(String province) {
		ArrayList<CityNameBean> regions = getRegions();
		// Stays -1 when no province has that name, so the city list normally comes back empty.
		int provinceId = -1;
		for (CityNameBean region : regions) {
			// The first province with a matching name wins.
			if (region.getLevel() == LEVEL_PROVINCE && region.getRegion_name().equals(province)) {
				provinceId = region.getRegion_id();
				break;
			}
		}
		ArrayList<String> citys = new ArrayList<String>();
		for (CityNameBean region : regions) {
			if (region.getLevel() == LEVEL_CITY && region.getParent_id() == provinceId) {
				citys.add(region.getRegion_name());
			}
		}
		return citys.toArray(new String[citys.size()]);
	}

	private static ArrayList<CityNameBean> getRegions() {
		// Uses the application instance, so it works without any Activity.
		return DataBaseUtil.getInstance(MyApplication.getInstance()).getCityNameList();
	}
}
