/*
 * Lets the user pick a province from rows read from a local database, with a letter sidebar that
 * scrolls to the first province of each initial. Tapping a province stores its name and code and
 * opens CityListAC for a result. When that screen returns OK, the stored province fields and the
 * returned city name and code are sent back together as this screen's own result and it finishes.
 */
package com.almetra.business.integralmall.activity;

import android.content.Intent;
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

public class ProvinceListAC extends BaseSchoolActivity {

    private StickyListHeadersListView provinceListView;
    private CityLetterView letterView;

    private HashMap<String, Integer> letterPositions;
    private DbManager dbManager;
    //省份
    private ArrayList<HashMap<String, String>> provinces;
    /**
     * Request code that ties the city screen's reply to the tap that opened it.
     */
    public final static int REQUEST_CODE_RETRIEVE_CITY = 102;
    private String provinceName = "";
    private String provinceCode = "";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent clears any province picked earlier, so a stale choice cannot be sent back.
        provinceCode = "";
        provinceName = "";
    }

    @Override
    protected void initViews() {
        setTitleText("省份列表");
        findViews();
    }

    private void findViews() {
        provinceListView = (StickyListHeadersListView) findViewById(R.id.lv_city);
        letterView = (CityLetterView) findViewById(R.id.view_latter);
        initData();
    }

    // 初始化省份列表
    private void initData() {
        dbManager = new DbManager(this);
        provinces = dbManager.queryAllProvinceData();
        // Any other row count leaves the query order unchanged; inserting at index 2 shifts the
        // rows that were at 2 to 29 down by one.
        if (provinces.size() == 31) {// 将最后一项改为重庆拼音并移到第三位
            HashMap<String, String> chongqing = provinces.get(30);
            chongqing.put("spell", "chongqingshi");
            provinces.remove(30);
            provinces.add(2, chongqing);
        }

        // The index is built after the reorder so its positions match the list the adapter shows.
        buildLetterIndex(provinces);

        letterView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        CityListAdapter cityAdapter = new CityListAdapter(this, provinces);
        provinceListView.setAdapter(cityAdapter);
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped position indexes provinces directly, the same list given to the
                // adapter.
                provinceName = provinces.get(position).get("name");
                provinceCode = provinces.get(position).get("code");
                openCityList(provinceCode, REQUEST_CODE_RETRIEVE_CITY);
            }
        });
    }

    // 创建索引
    private void buildLetterIndex(ArrayList<HashMap<String, String>> cities) {

        // Records the first index at which each uppercased initial of "spell" starts. For
        // spellings "anhui", "beijing", "chongqingshi", "fujian" this gives A→0, B→1, C→2, F→3.
        // Rows with a null or empty spelling are skipped without resetting lastLetter, and if an
        // initial appears again after another one, the later position overwrites the earlier.
        letterPositions = new HashMap<String, Integer>();
        String lastLetter = null;

        for (int i = 0, size = cities.size(); i < size; i++) {
            HashMap<String, String> city = cities.get(i);
            String pinyin = city.get("spell");
            if (pinyin != null && pinyin.length() > 0) {
                String firstLetter = pinyin.substring(0, 1).toUpperCase();
                if (i == 0 || !firstLetter.equals(lastLetter)) {
                    lastLetter = firstLetter;
                    letterPositions.put(firstLetter, i);
                }
            }
        }
    }

    private void openCityList(String proCode, int requestCode) {
        Intent intent = new Intent(this, CityListAC.class);
        intent.putExtra("provinceCode", proCode);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or differently coded result leaves this screen open with nothing returned.
        if (resultCode == RESULT_OK
                && requestCode == REQUEST_CODE_RETRIEVE_CITY) {

            Intent intent = new Intent();
            String cityName = data.getStringExtra("cityName");
            String cityCode = data.getStringExtra("cityCode");
            intent.putExtra("provinceName", provinceName);
            intent.putExtra("provinceCode", provinceCode);
            intent.putExtra("cityName", cityName);
            intent.putExtra("cityCode", cityCode);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_city_province;
    }

    private class LetterListViewListener implements CityLetterView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no province are ignored; otherwise the list jumps so that province sits
            // at the top with no offset.
            if (letterPositions.get(s) != null) {
                int position = letterPositions.get(s);
                provinceListView.setSelectionFromTop(position, 0);
            }
        }
    }
}
