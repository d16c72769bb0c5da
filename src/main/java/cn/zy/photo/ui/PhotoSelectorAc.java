/*
 * Activity that shows the device's images from MediaStore in a grid, newest first. The user
 * toggles selections up to a maximum taken from the launching intent, and the chosen paths are
 * returned as PhotoModel objects. paths holds every image path and selectedPaths the chosen ones
 * in tap order. The adapter and the confirm button both read these lists, so every change
 * refreshes both.
 */
package cn.zy.photo.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import cn.zy.R;
import cn.zy.base.ZYAc;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.photo.model.PhotoModel;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 从本机图片中选择, 最多key_max_photo_count张; 完成时以RESULT_CODE返回, 选中的图片在key_photos(ArrayList<PhotoModel>)
 */
@SetContentView(R.layout.zy_ac_photo_selector)
public class PhotoSelectorAc extends ZYAc implements AdapterView.OnItemClickListener {
	public static final String KEY_MAX_PHOTO_COUNT = "key_max_photo_count";
	public static final String KEY_PHOTOS = "key_photos";
	/**
	 * This is passed to setResult as the result code, so the caller checks for it in
	 * onActivityResult rather than for RESULT_OK.
	 */
	public static final int RESULT_CODE = 112;

	@FindView
	private GridView gv_zy_photos;
	@FindView
	private Button btn_zy_photo_confirm;

	private int maxPhotoCount;
	private ArrayList<String> paths = new ArrayList<>();
	private ArrayList<String> selectedPaths = new ArrayList<>();
	private PhotoAdapter adapter = new PhotoAdapter();

	@Override
	protected void initViews() {
		// The maximum defaults to 1 when the extra is missing.
		maxPhotoCount = intent.getIntExtra(KEY_MAX_PHOTO_COUNT, 1);
		setViewsClickByID(R.id.btn_zy_photo_back, R.id.btn_zy_photo_confirm);
		// Paths are loaded before the adapter is attached, so the first layout already shows them.
		loadPhotos();
		gv_zy_photos.setAdapter(adapter);
		gv_zy_photos.setOnItemClickListener(this);
		showSelectedCount();
	}

	/**
	 * 本机图片, 最新的在前
	 */
	private void loadPhotos() {
		// Only the DATA column is requested, so column 0 holds the file path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// The query can return null, in which case the grid stays empty.
		if (cursor == null)
			return;
		while (cursor.moveToNext())
			paths.add(cursor.getString(0));
		cursor.close();
	}

	private void showSelectedCount() {
		// For example, with 2 of 9 chosen the string gets 2 and 9; the button is disabled while
		// nothing is selected.
		btn_zy_photo_confirm.setText(getString(R.string.zy_photo_confirm, selectedPaths.size(), maxPhotoCount));
		btn_zy_photo_confirm.setEnabled(!selectedPaths.isEmpty());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		// For example, with a maximum of 3 and 3 chosen, tapping a chosen image removes it, while
		// tapping a new one shows the limit toast and leaves the selection unchanged.
		if (selectedPaths.contains(path))
			selectedPaths.remove(path);
		else if (selectedPaths.size() < maxPhotoCount)
			selectedPaths.add(path);
		else {
			showToast(getString(R.string.zy_photo_max, maxPhotoCount));
			return;
		}
		adapter.notifyDataSetChanged();
		showSelectedCount();
	}

	@Override
	public void onClick(View v) {
		// Any other registered click, the back button included, finishes without setResult, so the
		// caller receives RESULT_CANCELED.
		if (v.getId() == R.id.btn_zy_photo_confirm) {
			ArrayList<PhotoModel> photos = new ArrayList<>();
			for (String path : selectedPaths)
				photos.add(new PhotoModel(path));
			// The ArrayList of PhotoModel is stored as a Serializable extra, so the caller reads
			// it with getSerializableExtra.
			setResult(RESULT_CODE, new Intent().putExtra(KEY_PHOTOS, photos));
		}
		finish();
	}

	/**
	 * The inner adapter reads the outer paths and selectedPaths directly, so notifyDataSetChanged
	 * is enough to show a change.
	 */
	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public String getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.zy_item_photo, parent, false);
			ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_zy_photo);
			ImageLoader.getInstance().displayImage("file://" + paths.get(position), iv_photo);
			convertView.findViewById(R.id.iv_zy_photo_checked)
					.setVisibility(selectedPaths.contains(paths.get(position)) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
