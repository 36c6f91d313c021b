/*
 * Stand-in for the AMap search SDK's SuggestionCity: when a POI search finds nothing in the asked city,
 * another city where the keyword has matches, with their number.
 */
package com.amap.api.services.core;

public class SuggestionCity {
	private final String cityName;
	private final int suggestionNum;

	public SuggestionCity(String cityName, int suggestionNum) {
		this.cityName = cityName;
		this.suggestionNum = suggestionNum;
	}

	public String getCityName() {
		return cityName;
	}

	public int getSuggestionNum() {
		return suggestionNum;
	}
}
