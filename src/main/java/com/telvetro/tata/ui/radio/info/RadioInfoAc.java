/*
 * A screen that shows a radio station's image, name and introduction. All of it comes from an
 * ItemRadio passed in the starting Intent under KEY_ITEM_RADIO and is filled in once in initViews.
 */
package com.telvetro.tata.ui.radio.info;

import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.fastblur.FastBlurImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.ui.base.TaTaAc;

/**
 * 电台的简介页面
 * 
 */
@SetContentView(R.layout.ac_radio_info)
public class RadioInfoAc extends TaTaAc
{
	@FindView
	private ImageView iv_radio_img;
	@FindView
	private TextView tv_radio_name;
	@FindView
	private TextView tv_radio_intro;
	@FindView
	private FastBlurImageView fbiv_radio;

	private ItemRadio itemRadio;

	/**
	 * INTENT_KEY
	 */
	public static final String KEY_ITEM_RADIO = "key_item_radio";

	@Override
	protected void initViews()
	{
		// The title bar's left button is routed to the base activity's click handling.
		setViewsClickByID(R.id.ibtn_title_left);

		// Callers must put a ItemRadio under KEY_ITEM_RADIO; without it itemRadio is
		// null and the next line throws.
		itemRadio = (ItemRadio) getIntent().getSerializableExtra(KEY_ITEM_RADIO);
		tv_radio_name.setText(itemRadio.getTitle());
		tv_radio_intro.setText(itemRadio.getContent());
		// The same image URL feeds both the blurred background view and the thumbnail, which is
		// sized by the dim256 width and height resources.
		fbiv_radio.init(itemRadio.getImage());
		displayImage(itemRadio.getImage(), iv_radio_img, R.dimen.dim256, R.dimen.dim256);
	}
}
