/*
 * Lists the cities of one province, read from a local database, and returns the chosen city to the
 * caller. initData reads the provinceCode extra. Without extras the screen closes as cancelled;
 * with a code it loads the cities, builds the letter-to-position map and wires the list and the
 * letter index. Tapping a row finishes with RESULT_OK, carrying cityName and cityCode.
 */
package com.almetra.business.integralmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.integralmall.modle.DbManager;
import com.almetra.widget.city.CityLetterView;
import com.almetra.widget.city.CityListAdapter;
import com.almetra.widget.city.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 地址-城市名称
 */

public class CityListAC extends BaseSchoolActivity {

    private DbManager dbManager;
    private ArrayList<HashMap<String, String>> cityList;
    private StickyListHeadersListView listView;//城市列表
    private CityLetterView letterView;//城市索引
    /**
     * Maps the upper-case first letter of each spell to the list position of the first city
     * starting with it. buildLetterIndex fills it and the letter index listener reads it.
     */
    private HashMap<String, Integer> letterPositions;//字母
    private String provinceCode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_city_province;
    }

    @Override
    protected void initViews() {
        setTitleText("城市列表");
        initData();
    }

    private void initData() {
        listView = (StickyListHeadersListView) findViewById(R.id.lv_city);
        letterView = (CityLetterView) findViewById(R.id.view_latter);
        Bundle extras = getIntent().getExtras();
        // With no extras there is nothing to list, so the screen returns RESULT_CANCELED and
        // closes without an animation. A bundle without provinceCode leaves the list unbound and
        // the screen open.
        if (extras == null) {
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(0, 0);
        } else {
            provinceCode = (String) extras.get("provinceCode");
            if (provinceCode != null) {
                bindCityList();
            }
        }
    }

    private void bindCityList() {
        dbManager = new DbManager(this);
        cityList = dbManager.queryCityAllData(provinceCode);
        buildLetterIndex(cityList);
        letterView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        CityListAdapter adapter = new CityListAdapter(this, cityList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int viewItem, long arg3) {
                Intent data = new Intent();
                // The row position is used as the index into cityList, the same list that was
                // given to the adapter.
                String cityName = cityList.get(viewItem).get("name");
                String cityCode = cityList.get(viewItem).get("code");
                data.putExtra("cityName", cityName);
                data.putExtra("cityCode", cityCode);
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }


    //构建索引
    private void buildLetterIndex(ArrayList<HashMap<String, String>> cities) {
        letterPositions = new HashMap<String, Integer>();
        String preString = null;
        // Records the first index of each run of equal first letters. For spells beijing, baoding,
        // chengdu this gives B to 0 and C to 2. Entries with an empty or missing spell are skipped
        // without changing preString. If a letter appears again after another run, put replaces it
        // with the later position.
        for (int i = 0; i < cities.size(); i++) {
            String spell = cities.get(i).get("spell");
            if (spell != null && spell.length() > 0) {
                String str = spell.substring(0, 1).toUpperCase();
                if (i == 0 || !str.equals(preString)) {
                    letterPositions.put(str, i);
                    preString = str;
                }
            }
        }
    }

    private class LetterListViewListener implements CityLetterView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String letter) {
            // Letters with no city are ignored. A match scrolls so that the first city with that
            // letter sits at the top of the list.
            if (letterPositions.get(letter) != null) {
                listView.setSelectionFromTop(letterPositions.get(letter), 0);
            }
        }
    }
}
