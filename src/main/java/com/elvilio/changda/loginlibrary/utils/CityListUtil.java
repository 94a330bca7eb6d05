/*
 * Loads the province and city list for a picker from a raw JSON resource with Gson. It splits that
 * list into a province list and a parallel list of city lists, so the same index refers to the
 * same province in both.
 */
package com.elvilio.changda.loginlibrary.utils;

import android.content.Context;

import com.elvilio.changda.loginlibrary.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The provinces and their cities for the city picker, from res/raw/province_city_list.json.
 */
public class CityListUtil {

    public static class Province {
        private String name;
        private List<String> city;

        public String getName() {
            return name;
        }

        /** The picker shows the province's name. */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Reads the list once; getCityList().get(i) holds the cities of getProvinceList().get(i).
     */
    public static class Provider {
        private final List<Province> provinceList;
        private final List<List<String>> cityList = new ArrayList<>();

        /**
         * Reads and parses the whole resource inside the constructor, so each new Provider repeats
         * the full file read.
         */
        public Provider(Context context) {
            InputStreamReader reader = new InputStreamReader(
                    context.getResources().openRawResource(R.raw.province_city_list), StandardCharsets.UTF_8);
            try {
                // The anonymous TypeToken subclass keeps the generic type List<Province>, which
                // Gson needs to build Province objects rather than maps.
                provinceList = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
                }.getType());
            } finally {
                // Closing the reader also closes the raw resource stream. A close failure is
                // ignored because parsing has already finished by then.
                try {
                    reader.close();
                } catch (IOException e) {
                    // read already
                }
            }
            // Adds the cities in province order, which keeps index i of cityList matched to index
            // i of provinceList. A province without a city key adds null at its index.
            for (Province province : provinceList) {
                cityList.add(province.city);
            }
        }

        public List<Province> getProvinceList() {
            return provinceList;
        }

        public List<List<String>> getCityList() {
            return cityList;
        }
    }
}
