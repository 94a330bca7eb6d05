/*
 * Builds a weather.com.cn request URL from a city name and parses the JSON reply into a
 * CityWeatherBean. getWeatherUrl asks getTransformationAddress for the city code, which comes from
 * the local CityDAO, and substitutes it for the "[?]" placeholder in the URL template.
 * parseWeatherText expects a top-level "weatherinfo" object with eight string fields.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.media.weather;

import android.content.Context;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.CityBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.CityDAO;

import java.util.List;

import org.json.JSONObject;

/**
 * 中国天气网加载天气工具类
 */
public class ChinaWeatherUtils {
	/**
	 * Returned whenever the city lookup finds no rows.
	 */
	private static final String DEFAULT_CITY_CODE = "101010100";
    public static final String WEATHERCITYINFO_URL = "http://www.weather.com.cn/data/cityinfo/[?].html";
    public static final String WEEKWEATHER_URL = "http://m.weather.com.cn/data/[?].html";
    public static final String NEWWEATHER_URL = "www.weather.com.cn/data/sk/[?].html";
    public static final String CURRENT_URL = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=jsunicode&ie=utf-8%22";
	
	/** 传入城市名称，返回城市代码 
	 * @param context 
	 * @param city 
	 * @return 
	 */ 
	public static String getTransformationAddress(Context context,String city) {
		
		List<CityBean> list = CityDAO.getDao(context.getApplicationContext()).queryListByCityName(city);
		
		// When several rows share the name, the first row's code wins; a null or empty result
		// falls back to the default.
		if (list != null && list.size() > 0){
			return list.get(0).getCityCode();
		}
		
		return DEFAULT_CITY_CODE;
	} 
	
	/** 获取天气链接
	 * @param context
	 * @param city 
	 * @return
	 */
	public static String getWeatherUrl(Context context, String city){
		String citycode = getTransformationAddress(context, city);
		// The system property "weather.server.url" overrides the template, and the override must
		// contain "[?]", because every occurrence of it is replaced with the code.
		String url = System.getProperty("weather.server.url", WEATHERCITYINFO_URL).replace("[?]", citycode);
		
		return url;
	}
	
    /**解析获取相应数据*/
	public static CityWeatherBean parseWeatherText(String weatherText) throws Exception{
		CityWeatherBean weatherinfo = new CityWeatherBean();
		// Malformed text, a missing "weatherinfo" object or any missing field makes getString or
		// the constructor throw a JSONException, which reaches the caller.
		final JSONObject jsonObject = new JSONObject(weatherText);
		JSONObject jsonObject2;
		jsonObject2 = jsonObject.getJSONObject("weatherinfo");
		weatherinfo.setCity(jsonObject2.getString("city"));
		weatherinfo.setCityid(jsonObject2.getString("cityid"));
		weatherinfo.setTemp1((jsonObject2.getString("temp1")));
		weatherinfo.setTemp2((jsonObject2.getString("temp2")));
		weatherinfo.setWeather((jsonObject2.getString("weather")));
		weatherinfo.setImg1((jsonObject2.getString("img1")));
		weatherinfo.setImg2((jsonObject2.getString("img2")));
		weatherinfo.setPtime((jsonObject2.getString("ptime")));
		return weatherinfo;
	}
}
