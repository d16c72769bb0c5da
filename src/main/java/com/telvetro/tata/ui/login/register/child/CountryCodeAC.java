/*
 * Lists countries from a string-array resource as "name  +code". A tap saves the country name
 * through TaTaLocal and returns only the code to the caller, as the KEY_COUNTRY_CODE extra with
 * RESULT_OK. The displayed names and the parsed entries share one index, so a list position maps
 * straight back to its resource entry.
 */
package com.telvetro.tata.ui.login.register.child;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaLocal;

/**
 * 选择手机号的国家和区号, 记住国家名, 区号返回给调用页("key_country_code")
 */
@SetContentView(R.layout.ac_country_code)
public class CountryCodeAC extends TaTaAc implements AdapterView.OnItemClickListener {

	public static final String KEY_COUNTRY_CODE = "key_country_code";

	@FindView
	private ListView lv_country;

	// 每项为"国家名,区号"
	private String[] countries;

	@Override
	protected void initViews() {
		setTitleBar(R.mipmap.icon_prev, getString(R.string.choose_country_code), -1);
		// Each entry is read as name, comma, code, and only the first two comma-separated parts
		// are used. For example, "A,86" shows as "A  +86" and returns "86".
		countries = getResources().getStringArray(R.array.country_code_list);
		String[] names = new String[countries.length];
		for (int i = 0; i < countries.length; i++) {
			String[] item = countries[i].split(",");
			names[i] = item[0] + "  +" + item[1];
		}
		// item_country_code is the row layout, and tv_name is the text view that ArrayAdapter
		// fills with each name.
		lv_country.setAdapter(new ArrayAdapter<>(activity, R.layout.item_country_code, R.id.tv_name, names));
		lv_country.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] item = countries[position].split(",");
		TaTaLocal.getInstance().savePhoneCountry(item[0]);
		// The caller gets only the code; the country name is kept locally instead.
		setResult(RESULT_OK, new Intent().putExtra(KEY_COUNTRY_CODE, item[1]));
		finish();
	}
}
