/*
 * Feeds a grouped, searchable city or country list to GroupListView. The constructor loads rawData
 * (cities from string-array resources, or countries from SMSSDK) and indexes each entry's first
 * field in a SearchEngine. It then calls search to build titles and countries, two lists kept
 * index-aligned so group i's title and rows share an index. Group counts, titles and items are
 * read from those lists. getView renders the location and hot groups as grids of locationCityData
 * and hotCityData and other groups as single rows, and taps from either form go to
 * itemClickListener.
 */
package com.telvetro.tata.view.citylist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;
import com.melvobex.tanew.ui.customview.ExtraGridView;

import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.view.citylist.GroupListView;
import com.mob.tools.utils.DeviceHelper;
import com.mob.utils.SearchEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityAd extends GroupListView.GroupAdapter {

	/**
	 * Group titles, index-aligned with countries and rebuilt on each search.
	 */
	private ArrayList<String> titles;
	private ArrayList<ArrayList<String[]>> countries;

	/**
	 * For cities this also holds String keys for the location, hot and "*" groups; each row's
	 * first field is the name shown and searched.
	 */
	private HashMap<Character, ArrayList<String[]>> rawData;

	private SearchEngine sEngine;

	private Context context = null;
	private GroupListView.ItemClickListener itemClickListener = null;
	private String[] locationCityData = new String[]{"上海"};
	private String[] hotCityData = new String[]{"上海"};
	private String language;
	/**
	 * context is assigned for both cities and countries.
	 */
	public CityAd(Context context, GroupListView listView, boolean isCity) {
		super(listView);
		this.context = context;
		if (isCity){
			rawData = getGroupedCityList();
		}else {
			rawData = SMSSDK.getGroupedCountryList();
		}
		initSearchEngine();

		// Builds the initial groups; whenever match returns nothing, every entry is kept.
		search(null);
		// The location group always renders from this array, whatever it holds.
		locationCityData[0] = TaTaApplication.CITY;
	}
	public void setItemClickListener(GroupListView.ItemClickListener listener) {
		itemClickListener = listener;
	}
	/**
	 * Replaces the hot-group grid contents and asks the list to redraw.
	 */
	public void setHotCityData(String[] str) {
		this.hotCityData = str;
		notifyDataSetChanged();
	}
	private void initSearchEngine() {
		sEngine = new SearchEngine();

		ArrayList<String> countries = new ArrayList<String>();
		for (Map.Entry<Character, ArrayList<String[]>> ent : rawData.entrySet()) {
			ArrayList<String[]> cl = ent.getValue();
			for (String[] ss : cl) {
				countries.add(ss[0]);
			}
		}
		sEngine.setIndex(countries);
	}
	/**
	 * Returns the raw name matches without changing the displayed groups.
	 */
	public List<String> onSearch(String token) {
		return sEngine.match(token);
	}
	/**
	 * Rebuilds titles and countries from rawData, keeping only entries whose first field is among
	 * the matches and dropping groups left empty, so a token matching one name yields one title
	 * and one row. When match returns null or an empty list every entry is kept, so a token with
	 * no match shows the full list.
	 */
	public void search(String token) {
		ArrayList<String> res = sEngine.match(token);
		boolean isEmptyToken = false;
		if(res == null || res.size() <= 0) {
			res = new ArrayList<String>();
			isEmptyToken = true;
		}

		// The matches go into a map only for quick lookup while each group is scanned.
		HashMap<String, String> resMap = new HashMap<String, String>();
		for(String r : res) {
			resMap.put(r, r);
		}

		titles = new ArrayList<String>();
		countries = new ArrayList<ArrayList<String[]>>();

		for (Map.Entry<Character, ArrayList<String[]>> ent : rawData.entrySet()) {
			ArrayList<String[]> cl = ent.getValue();
			ArrayList<String[]> list = new ArrayList<String[]>();

			for (String[] paire : cl) {
				if(isEmptyToken || resMap.containsKey(paire[0])) {
					list.add(paire);
				}
			}

			if(list.size() > 0) {
				// String keys keep their text here, which is how the location and hot titles reach
				// getView for its grid check.
				titles.add(String.valueOf(ent.getKey()));
				countries.add(list);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return titles == null? 0: titles.size();
	}

	@Override
	public int getCount(int group) {
		// Returns 0 before search has built countries or when a group's list is null.
		int count = 0;
		if (countries != null) {
			ArrayList<String[]> list = countries.get(group);
			if (list != null) {
				count = list.size();
			}
		}
		return count;
	}

	@Override
	public String getGroupTitle(int group) {
		return titles.size() != 0 ? titles.get(group).toString() : null;
	}
	
	@Override
	public String[] getItem(int group, int position) {
		String[] countries1 = null;
		if(countries.size() != 0) {
			try {
				countries1 = countries.get(group).get(position);
			} catch(Throwable t) {
				SMSLog.getInstance().w(t);
			}
		}else {
			countries1 = null;
		}
		return countries1;
	}

	@Override
	public View getTitleView(int group, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_letter_title, null);
		}
		String title = getGroupTitle(group);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_letter_title);
		tv.setText(title);
		return convertView;
	}
	@Override
	public void onGroupChange(View titleView, String title) {
		TextView tv = (TextView) ((LinearLayout)titleView).getChildAt(0);
		tv.setText(title);
	}

	@Override
	public View getView(int group, int position, View convertView, ViewGroup parent) {
		// Inflated anew on every call; convertView is not reused here.
		View view= View.inflate(context, R.layout.item_gridview_city, null);
		// The location and hot groups are grids built from locationCityData and hotCityData, not
		// rows from countries.
		String title = getGroupTitle(group);
		if("定位".equals(title)){
			getGridView(locationCityData, view);
		}else if("热门".equals(title)){
			getGridView(hotCityData, view);
		}else{
			// Other groups swap the grid layout for a single-row city layout.
			view = View.inflate(context, R.layout.item_city, null);
			final String[] data = getItem(group, position);
			// A null item leaves the row blank and without a click handler.
			if(data != null){
				TextView tv = (TextView) view.findViewById(R.id.item_city);
				tv.setText(data[0]);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(data[0]);
					}
				});
			}
		}
		return view;
	}
	/**
	 * Fills the gv_city grid in convertView with one cell per city, and a tap reports the city at
	 * the tapped position; null data leaves the grid untouched.
	 */
	private void getGridView(final String[] cityData, View convertView) {
		if(cityData != null){
			ExtraGridView gridViewHotCity = (ExtraGridView) convertView.findViewById(R.id.gv_city);
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for(int i=0; i< cityData.length; i++){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("city", cityData[i]);
				list.add(map);
			}
			SimpleAdapter sa=new SimpleAdapter(context,list,R.layout.item_gridview_item_city,new String[]{"city"}, new int[]{R.id.tv_gv_item_city});
			gridViewHotCity.setAdapter(sa);
			gridViewHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					itemClickListener.onItemClick(cityData[position]);
				}
			});
		}
	}
	/**
	 * Builds and caches the city groups from string-array resources, rebuilding when the OS
	 * language differs from the last one seen or the cache is empty. The LinkedHashMap keeps the
	 * order location, hot, A to Z, then "*", and those three String-keyed groups share the one
	 * list read from city_group_location.
	 */
	public HashMap<Character, ArrayList<String[]>> getGroupedCityList() {
		String l = DeviceHelper.getInstance(context).getOSLanguage();
		if (l != null && !l.equals(language)) {
			language = l;
			groupedCities = null;
		}

		if (groupedCities == null || groupedCities.size() <= 0) {
			// The location, hot and "*" groups use String keys next to the Character letter keys
			LinkedHashMap groups = new LinkedHashMap();
			String[] charGroup = context.getResources().getStringArray(R.array.city_group_location);
			ArrayList<String[]> charList = null;
			if(charGroup != null) {
				for(String str: charGroup) {
					// Each resource line is split on commas, and its first field is the city name
					// that gets indexed and shown.
					String[] cs = str.split(",");
					if(charList == null) {
						charList = new ArrayList<String[]>();
					}
					charList.add(cs);
				}
			}
			groups.put("定位", charList);
			groups.put("热门", charList);
			for (char g = 'A'; g <= 'Z'; g++) {
				String keyName = "city_group_" + Character.toLowerCase(g);
				int keyRes = com.mob.tools.utils.R.getStringArrayRes(context, keyName);
				// Letters with no matching city_group_ array are skipped, and an array with no
				// lines leaves letterList null, so that letter gets no group either.
				if(keyRes > 0) {
					String[] letterGroup = context.getResources().getStringArray(keyRes);
					ArrayList<String[]> letterList = null;
					if(letterGroup != null) {
						for(String str: letterGroup) {
							String[] cs = str.split(",");
							if(letterList == null) {
								letterList = new ArrayList<String[]>();
							}
							letterList.add(cs);
						}
					}
					if(letterList != null) {
						if(groups == null) {
							groups = new LinkedHashMap();
						}
						groups.put(g, letterList);
					}
				}
			}
			groups.put("*", charList);
			groupedCities = groups;
		}
		return groupedCities;
	}
	private HashMap<Character, ArrayList<String[]>> groupedCities = null;
}
