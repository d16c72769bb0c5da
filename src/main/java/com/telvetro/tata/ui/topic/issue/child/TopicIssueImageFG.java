/*
 * Builds and publishes an image topic: the user enters a title and content and picks up to
 * TaTaConstants.MAX_IMG_COUNT images from the gallery or camera. On publish, the images upload one
 * at a time, and the topic is posted after the last one succeeds. The list itemMediaDatas feeds
 * the grid adapter and keeps a trailing null slot, shown as the add cell, whenever it is not full;
 * addImages, onChildViewClick and the EventBus delete handler each restore that slot. Text
 * changes, additions and deletions call checkTopicIssue to toggle the host's send button through
 * OnCheckSendButtonListener. The host starts publishing with issueTopic, which chains
 * uploadLocalImg, judgeUploadCount and addTopic.
 */
package com.telvetro.tata.ui.topic.issue.child;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import de.greenrobot.event.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.photo.model.PhotoModel;
import cn.zy.photo.ui.PhotoSelectorAc;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYFile;
import com.melvobex.tanew.ui.customview.ExtraGridView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.topic.issue.child.adapter.TopicIssuePicAd;
import com.telvetro.tata.ui.topic.issue.listener.OnCheckSendButtonListener;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.GetPictureDialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicIssueImageFG extends TaTaFragment implements AdapterView.OnItemClickListener, OnChildViewClickListener, TextWatcher {

	@FindView
	private EditText et_topic_name;
	@FindView
	private EditText et_topic_content;
	@FindView
	private ExtraGridView egv_topic_pic;// 已选择的图片
	@FindView
	private CheckBox cb_topic_share;

	public final int KEY_FINISH = 0;


	// 选择图片对话框
	private GetPictureDialog getPictureDialog;
	private TopicIssuePicAd topicIssuePicAd;
	/**
	 * Selected images in display order, followed by one null placeholder while fewer than
	 * MAX_IMG_COUNT images are held, so size()-1 is the image count except when the list is full.
	 */
	private ArrayList<ItemMediaData> itemMediaDatas = new ArrayList<>();

	/**
	 * Must be set before onActivityCreated, because initView reaches checkTopicIssue, which calls
	 * this listener without a null check.
	 */
	private OnCheckSendButtonListener onCheckSendButtonListener = null;
	public void setOnCheckSendButtonListener(OnCheckSendButtonListener onCheckSendButtonListener) {
		this.onCheckSendButtonListener = onCheckSendButtonListener;
	}

	@Override
	protected int getRootViewID() {
		return R.layout.fg_topic_issue_image;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		topicIssuePicAd = new TopicIssuePicAd(activity, this);
		egv_topic_pic.setAdapter(topicIssuePicAd);
		egv_topic_pic.setOnItemClickListener(this);
		// 实现对三个字体输入则显示可点击furk按钮， 否则不显示
		et_topic_name.addTextChangedListener(this);
		et_topic_content.addTextChangedListener(this);
		// Seeds the placeholder; addImages(null) then only binds the adapter and sets the button
		// state, since the last slot is still null.
		itemMediaDatas.add(null);
		addImages(null);
		// Paired with unregister in onDestroy; routes Integer events to onEventMainThread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(Integer delete_index) {
		// The int cast selects List.remove(int index) rather than remove(Object), which would look
		// for an equal Integer instead. addImages(null) then re-adds the placeholder if the list
		// had been full.
		itemMediaDatas.remove((int) delete_index);
		addImages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gallery:
			// 从相册添加图片
			selectPicFromLocal();
			break;
		}

	}

	/**
	 * 从相册添加图
	 */
	private void selectPicFromLocal() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {/*判断是否6.0以上版本*/
			int res_read = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			int res_write = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if(res_read != PackageManager.PERMISSION_GRANTED || res_write != PackageManager.PERMISSION_GRANTED){
				// Request code 50 is matched in onRequestPermissionsResult, which opens the
				// selector once both grants arrive.
				requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 50);
			}else{
				// The limit passed to the selector is the number of free slots: with [a, b, null]
				// it is MAX_IMG_COUNT - 2.
				TaTaIntent.getInstance().go2PhotoSelectorAc(activity, TaTaConstants.MAX_IMG_COUNT - (itemMediaDatas.size()-1));
			}
		}else{
			TaTaIntent.getInstance().go2PhotoSelectorAc(activity, TaTaConstants.MAX_IMG_COUNT - (itemMediaDatas.size()-1));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if(requestCode == 50){/*读取相册*/
			// Both grants are required; a result array shorter than two also counts as denied.
			if(grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED){
				showToast("读取相册需要读取外部存储器权限,请授予该权限!");
			}else{
				TaTaIntent.getInstance().go2PhotoSelectorAc(activity, TaTaConstants.MAX_IMG_COUNT - (itemMediaDatas.size()-1));
			}
		}else if(requestCode == 51){/*拍摄照片*/
			// Code 51 needs all three grants before the picture dialog is shown again.
			if(grantResults.length < 3 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED
					|| grantResults[2] != PackageManager.PERMISSION_GRANTED){
				showToast("拍摄相片需要调用摄像头及闪光灯权限,请授予该权限!");
			}else{
				getPictureDialog.show(true);
			}
		}
	}

	public void issueTopic() {
		// 判断title、内容及图片数量上传操作：
		// 如果内容不满足要求 showToast
		if (TextUtils.isEmpty(et_topic_name.getText().toString())) {
			showToast(R.string.error_topic_title);
		} else if (TextUtils.isEmpty(et_topic_content.getText().toString())) {
			showToast(R.string.error_topic_content);
		} else if (itemMediaDatas.size() <= 1) {
			showToast(R.string.error_topic_media_data_img);
		} else {
			// The analytics event after this block reports the image count as size() when the last
			// slot is non-null (list full) and size()-1 otherwise; it is sent even when starting
			// the upload throws.
			try {
				// Resets the index that uploadLocalImg reads, so each attempt starts again from
				// the first image.
				uploadSuccessCount = 0;
				showPD();
				uploadLocalImg();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				dismissPD();
				showToast(R.string.topic_issue_fail);
			}
			// 友盟统计
			TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "issueImageTopic", "topicTitle", "topicContent", "imageNum",
					et_topic_name.getText().toString(), et_topic_content.getText().toString(),
					String.valueOf(itemMediaDatas.get(itemMediaDatas.size() - 1) != null ? itemMediaDatas.size() : itemMediaDatas.size() - 1));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the placeholder, or on an item with no local path, open the picture dialog; the
		// size check guards positions beyond the list.
		if (itemMediaDatas == null || itemMediaDatas.size() <= position || itemMediaDatas.get(position) == null
				|| TextUtils.isEmpty(itemMediaDatas.get(position).getLocalPath())) {
			showGetPicDialog();
		} else {
			// Nulls occur only at the tail, so filtering them keeps each path at its grid position
			// and position can be passed to the viewer unchanged.
			ArrayList<String> urls = new ArrayList<>();
			for (ItemMediaData itemMediaData : itemMediaDatas) {
				if (itemMediaData != null) {
					urls.add(itemMediaData.getLocalPath());
				}
			}
			TaTaIntent.getInstance().go2ShowBigPic(activity, urls, position, true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照或者本地图片获取之后
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 0){
				// Request 0 returning key_topic_issue=true asks the host, through the listener, to
				// close the current activity.
				if(data != null && data.getBooleanExtra("key_topic_issue", false)){
					if(onCheckSendButtonListener != null){
						onCheckSendButtonListener.finishCurrentActivity();
					}
				}
			}else if (requestCode == 17) {// GetPictureDialog 拍照完成结果
				// The camera file is compressed first; the path returned by compressLocalImg is
				// what gets stored and later uploaded.
				String img_local_path = getPictureDialog.getZYGetImg().getImgFilePath();
				img_local_path = ZYFile.getInstance().compressLocalImg(img_local_path);
				addImages(new ItemMediaData(img_local_path, "TaTaUploads/Topic"));
			}
		}else if(requestCode == 111 && resultCode == PhotoSelectorAc.RESULT_CODE){
			ArrayList<PhotoModel> selected = (ArrayList<PhotoModel>) data.getSerializableExtra("key_photos");
			if (selected != null) {
				// The list becomes an array to fit the varargs execute; compression then runs off
				// the main thread.
				new AsyncCompressImage().execute(selected.toArray(new PhotoModel[selected.size()]));
			}
		}
	}

	/**
	 * Shows the progress dialog, compresses each selected original in doInBackground, then on the
	 * main thread dismisses the dialog and passes each result to addImages, which fills the
	 * placeholder slot each time.
	 */
	class AsyncCompressImage extends AsyncTask<PhotoModel, String, ArrayList<ItemMediaData>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPD();
		}

		@Override
		protected ArrayList<ItemMediaData> doInBackground(PhotoModel... params) {
			ArrayList<ItemMediaData> datas = new ArrayList<>();
			for (PhotoModel param : params) {
				String img_local_path = param.getOriginalPath();
				img_local_path = ZYFile.getInstance().compressLocalImg(img_local_path);
				datas.add(new ItemMediaData(img_local_path, "TaTaUploads/Topic"));
			}

			return datas;
		}

		@Override
		protected void onPostExecute(ArrayList<ItemMediaData> datas) {
			dismissPD();
			if (datas != null) {
				for (ItemMediaData data : datas) {
					addImages(data);
				}
			}
		}
	}

	/**
	 * Fills the trailing placeholder with itemMediaData, then appends a new placeholder if there
	 * is still room. Example with MAX_IMG_COUNT 9: [a, null] plus b becomes [a, b], then [a, b,
	 * null]; with eight images plus one more, the list reaches nine with no placeholder, so the
	 * add cell disappears. A null argument only refreshes the adapter and the send button.
	 */
	private void addImages(ItemMediaData itemMediaData) {
		if (itemMediaData != null && itemMediaDatas.size() > 0 && itemMediaDatas.size() <= TaTaConstants.MAX_IMG_COUNT) {
			itemMediaDatas.set(itemMediaDatas.size() - 1, itemMediaData);
		}
		// 当图片张数不满9张 && 最后一张不为空
		if (itemMediaDatas.get(itemMediaDatas.size() - 1) != null && itemMediaDatas.size() < TaTaConstants.MAX_IMG_COUNT) {
			itemMediaDatas.add(null);
		}
		topicIssuePicAd.setArrayList(itemMediaDatas);
		// Closes the picture dialog once a captured image has been added.
		if (getPictureDialog != null && getPictureDialog.isShowing()) {
			getPictureDialog.dismiss();
		}
		checkTopicIssue();
	}

	/**
	 * 初始化对话框
	 */
	private void showGetPicDialog() {
		if (getPictureDialog == null) {
			getPictureDialog = new GetPictureDialog(activity, this);
		}
		getPictureDialog.show(true);
	}

	/**
	 * Deletes the item at position; a full list had no placeholder, so one is appended. Example
	 * with MAX_IMG_COUNT 9: deleting one of nine leaves eight plus a null.
	 */
	@Override
	public void onChildViewClick(View view, int position, String tag) {
		if (itemMediaDatas.size() > position) {
			itemMediaDatas.remove(position);
			if (itemMediaDatas.get(itemMediaDatas.size() - 1) != null) {
				itemMediaDatas.add(null);
			}
			topicIssuePicAd.setArrayList(itemMediaDatas);
		}
		checkTopicIssue();
	}

	/**
	 * Enables sending only with a non-empty title, non-empty content and at least one image
	 * (size() > 1).
	 */
	private void checkTopicIssue() {
		// 实现对3个字体输入则显示可点击furk按钮， 否则不显示
		if (!TextUtils.isEmpty(et_topic_name.getText().toString()) && !TextUtils.isEmpty(et_topic_content.getText().toString())
				&& itemMediaDatas.size() > 1) {
			onCheckSendButtonListener.checkSendBtn(true);
		} else {
			onCheckSendButtonListener.checkSendBtn(false);
		}
	}

	/**
	 * Returns true as soon as any one of title, content or an image is present, unlike
	 * checkTopicIssue, which needs all three.
	 */
	public boolean checkTopicIssueContent() {
		if (!TextUtils.isEmpty(et_topic_name.getText().toString())
				|| !TextUtils.isEmpty(et_topic_content.getText().toString()) || itemMediaDatas.size() > 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		checkTopicIssue();
	}

	/**
	 * Index of the next image to upload, which is also the number of successful uploads so far.
	 */
	private int uploadSuccessCount;

	/**
	 * Uploads the item at uploadSuccessCount; on success judgeUploadCount advances to the next
	 * item, and on failure issueFinish aborts, so uploads run strictly one after another.
	 */
	private void uploadLocalImg() throws FileNotFoundException {
		ItemMediaData itemMediaData = itemMediaDatas.get(uploadSuccessCount);
		if (itemMediaData != null) {
			AliYunUploadFile.getInstance().asyncUpload(itemMediaData, new SaveCallback() {
				@Override
				public void onSuccess(String objectKey) {
					judgeUploadCount();
				}

				@Override
				public void onProgress(String objectKey, int currentSize, int totalSize) {

				}

				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					issueFinish();
				}
			});
		}
	}

    private void issueFinish() {
        AliYunUploadFile.getInstance().cancelUpload();
        // Dialog and toast work is posted to the UI thread because this is also reached from the
        // upload callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPD();
                showToast(R.string.topic_issue_fail);
            }
        });
    }

	private void judgeUploadCount() {
		uploadSuccessCount += 1;
		// valid_count excludes the trailing placeholder: [a, b, null] gives 2, so the topic is
		// posted after the second success.
		int valid_count = itemMediaDatas.size();
		if(itemMediaDatas.get(valid_count - 1) == null){
			valid_count -= 1;
		}
		if (uploadSuccessCount == valid_count) {
			try {
				addTopic(et_topic_name.getText().toString(), et_topic_content.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
                issueFinish();
			}
		} else {
			try {
				uploadLocalImg();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
                issueFinish();
			}
		}
	}

	private void addTopic(final String title, final String content) throws JSONException {

		// Built here, before switching threads, so the request and the detail screen get the same
		// JSON.
		final String media_data = getMediaData();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TaTaStringRequest addRequest = new TaTaStringRequest("https://api.topics.example/topic/index/add", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
						dismissPD();
                        // On success the returned topic_id opens the detail screen and this
                        // activity closes; otherwise the server's error text is shown.
                        Base<Map<String, String>> base = getGson().fromJson(response, new TypeToken<Base<Map<String, String>>>() {}.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            showToast(R.string.add_topic_success);

                            TaTaIntent.getInstance().go2TopicDetailAc(activity, base.getData().get("topic_id"), title, 0, 0, media_data,
                                    false);
                            activity.finish();
                        } else{
                            showToast(base.getError());
                        }
                    }
                }, errorListener) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.put("uid", TaTaApplication.getInstance().getUserId_2());
						params.put("title", title);
						params.put("content", content);
						params.put("media_type", "image");
						if (!TextUtils.isEmpty(media_data)) {
							params.put("media_data", media_data);
						}
						params.put("is_share", String.valueOf(cb_topic_share.isChecked() ? 1 : 0));
						return encrypt(params);
					}
				};
				network(addRequest);
			}
		});
	}

	/**
	 * One JSON object per non-null item, holding its OSS relative path, width, height and a fixed
	 * bucket name; the placeholder is skipped.
	 */
	private String getMediaData() throws JSONException {
		JSONArray jsonArray = new JSONArray();
		int size = itemMediaDatas.size();
		for (int i = 0; i < size; i++) {
			ItemMediaData itemMediaData = itemMediaDatas.get(i);
			if (itemMediaData != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("url", itemMediaData.getOSSRelativePath());
				jsonObject.put("width", itemMediaData.getWidth());
				jsonObject.put("height", itemMediaData.getHeight());
				jsonObject.put("bucket", "devel2-0");
				jsonArray.put(jsonObject);
			}
		}
		return jsonArray.toString();
	}
}
