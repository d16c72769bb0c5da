/*
 * Full-screen pager over image paths or URLs passed in the intent. It opens at the requested
 * position and keeps a "current/total" title in step with the page shown. An optional title-bar
 * delete button opens a hint dialog. Confirming removes the current image, posts its index on the
 * EventBus, and either refreshes the pager or closes the screen once the list is empty. Tapping
 * any image also closes the screen, with a fade transition.
 */
package com.telvetro.tata.ui.gm;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.gesture.GestureImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.topic.issue.child.video.dialog.DeleteHintDialog;

import java.util.ArrayList;

@SetContentView(R.layout.ac_big_picture)
public class BigPictureAC extends TaTaAc {
    public static final String KEY_LIST_URL = "key_list_url";
    public static final String KEY_CURRENT_POSITION = "key_current_position";
    public static final String KEY_SHOW_DEL_BTN = "key_show_del_btn";
    @FindView
    private ViewPager vp_big_view;
    @FindView
    private TextView tv_title_center;
    private int currentIndex;
    private DeleteHintDialog deleteHintDialog;
    private BigPicAdapter bigPicAdapter;
    private ArrayList<String> listUrl = null;

    @Override
    public void initViews() {
        // The right button gets its "删除" text only when KEY_SHOW_DEL_BTN is true. Otherwise null
        // is passed.
        setTitleBar(R.drawable.icon_back, "", intent.getBooleanExtra(KEY_SHOW_DEL_BTN, false) ? "删除" : null);
        // The list must be present, since its size feeds the title and the adapter count straight
        // away.
        listUrl = getIntent().getStringArrayListExtra(KEY_LIST_URL);
        currentIndex = getIntent().getIntExtra(KEY_CURRENT_POSITION, 0);
        // The title is one-based. For example, index 2 of a 5-item list shows 3 and 5 in the
        // format string.
        tv_title_center.setText(getString(R.string.big_pic_current_text, currentIndex + 1, listUrl.size()));
        bigPicAdapter = new BigPicAdapter();
        vp_big_view.setAdapter(bigPicAdapter);
        vp_big_view.setCurrentItem(currentIndex);
        // Keeps currentIndex matched to the visible page, which the delete branch relies on.
        vp_big_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                tv_title_center.setText(getString(R.string.big_pic_current_text, position + 1, listUrl.size()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_right) {
            showDeleteHintDialog();
        } else if (v.getId() == R.id.btn_del) {
            // Posted before removal, so subscribers get the position in the list as it was before
            // this delete.
            EventBus.getDefault().post(currentIndex);
            listUrl.remove(currentIndex);
            // When the last image is removed the screen closes instead of showing an empty pager.
            if (listUrl.size() != 0) {
                bigPicAdapter.notifyDataSetChanged();
                tv_title_center.setText(getString(R.string.big_pic_current_text, currentIndex + 1, listUrl.size()));
            } else {
                finish();
            }
        } else {
            super.onClick(v);
        }
    }

    private void showDeleteHintDialog() {
        // Created on first use and reused on later delete taps.
        if (deleteHintDialog == null) {
            deleteHintDialog = new DeleteHintDialog(this, this);
        }
        deleteHintDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the closing uses the fade animations, including closes from
        // tapping an image.
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 图片集合适配器
     */
    public class BigPicAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager drop and rebuild every page on
            // notifyDataSetChanged, so a deleted image does not stay visible at its old slot.
            return listUrl.size() > 0 ? PagerAdapter.POSITION_NONE : super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return listUrl.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final GestureImageView mImageView = new GestureImageView(activity);
            mImageView.enable();
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String img_url = listUrl.get(position);
            if (!TextUtils.isEmpty(img_url)) {
                if (!img_url.startsWith("http"))
                    img_url = "file://" + img_url;
                displayImage(img_url, mImageView);
            }
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view itself is returned as the page key, which isViewFromObject matches by
            // identity and destroyItem removes.
            container.addView(mImageView);
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
