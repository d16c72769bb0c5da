/*
 * Renders a guest's profile as rows. Row i pairs the i-th paragraph from getIntro with the i-th
 * image from getImage, inflated from item_guest_intro. A tagged holder lets rows be recycled. Each
 * image fills the screen width, and its height follows the image's own aspect ratio. Its vertical
 * margins depend on whether that row also has text.
 */
package com.telvetro.tata.ui.radio.guest.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.ZYDensity;
import cn.zy.utils.ZYLog;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.GuestIntro;
import com.telvetro.tata.entity.ItemImage;
import com.telvetro.tata.ui.base.TaTaAdapter;

import java.util.ArrayList;

/*
* 电台嘉宾资料Adapter
* */
public class GuestInfoAd extends TaTaAdapter {

    /**
     * Caches the two child views on the row's tag to avoid repeated lookups on reuse.
     */
    public class ItemViewHolder {
        private TextView tv_intro;
        private ImageView iv_intro;
    }

    private GuestIntro guestIntro;

    public GuestInfoAd(Activity activity, GuestIntro guestIntro) {
        super(activity);
        this.guestIntro = guestIntro;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder = null;
        String intro = null;
        String url = null;
        // Paragraphs and images share the row position as their index; either list may be null,
        // which hides that part.
        ArrayList<GuestIntro.TextIntro> intros = guestIntro.getIntro();
        ArrayList<ItemImage> itemImages = guestIntro.getImage();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_guest_intro, null);
            holder = new ItemViewHolder();
            holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.iv_intro = (ImageView) convertView.findViewById(R.id.iv_intro);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        if (intros != null ) {
            intro = intros.get(position).getIntro();
        }
        if(itemImages != null ){
            url = itemImages.get(position).getUrl();
        }

        // A new params object is made per bind and is given only to the image view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (intro != null && !intro.isEmpty()) {
            holder.tv_intro.setVisibility(View.VISIBLE);
            // Prefixing four spaces indents the paragraph's first line.
            holder.tv_intro.setText("    " + intro);
            ZYLog.d("GuestInfoAdTAG","ZYDensity.dp2px(activity,R.dimen.dim40)="+ZYDensity.dp2px(activity,R.dimen.dim40));
            // When text is present, the image is spaced by dim20 on both top and bottom; otherwise
            // only the bottom margin is kept.
            layoutParams.setMargins(0, ZYDensity.dp2px(activity, R.dimen.dim20), 0, ZYDensity.dp2px(activity, R.dimen.dim20));
        }else{
            layoutParams.setMargins(0, 0, 0, ZYDensity.dp2px(activity, R.dimen.dim20));
            holder.tv_intro.setVisibility(View.GONE);
        }

        if (url != null && !url.isEmpty()) {
            holder.iv_intro.setVisibility(View.VISIBLE);
            float width = itemImages.get(position).getWidth();
            float height = itemImages.get(position).getHeight();
            // Height-to-width ratio; for example, 400×500 gives 1.25, so on a 720-pixel-wide
            // screen the image is 900 pixels tall.
            float times = height / width;
            layoutParams.height = (int) (activity.getResources().getDisplayMetrics().widthPixels * times);
            holder.iv_intro.setLayoutParams(layoutParams);
            displayImage(itemImages.get(position).getUrl(), holder.iv_intro);
        } else {
            // Rows without an image URL collapse the image view entirely.
            holder.iv_intro.setVisibility(View.GONE);
        }

        return convertView;
    }

}
