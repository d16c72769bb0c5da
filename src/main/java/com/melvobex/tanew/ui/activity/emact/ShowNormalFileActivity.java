/*
 * Downloads the file described by the FileMessageBody in the "msgbody" extra to its local path,
 * advancing the progress bar as it goes, then opens it with FileUtils and closes. Every chat SDK
 * callback is moved onto the UI thread through runOnUiThread, because each one touches views,
 * shows a toast or finishes the activity. On failure, whatever is at the local path is deleted and
 * a toast shows the error text, then the screen closes.
 */
package com.melvobex.tanew.ui.activity.emact;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.telvetro.tata.R;
import com.melvobex.tanew.ui.MyBaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends MyBaseActivity {

	private File file;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		file = new File(messageBody.getLocalUrl());
		
		Map<String, String> maps = new HashMap<String, String>();
        // The share-secret entry is added only when the message carries a non-empty secret, so
        // otherwise an empty map is passed.
        if(!TextUtils.isEmpty(messageBody.getSecret())){
            maps.put("share-secret", messageBody.getSecret());
        }
        
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps, new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
								FileUtils.openFile(file, ShowNormalFileActivity.this);
								finish();
							}
						});
					}

					@Override
					public void onProgress(final int progress, String status) {
						runOnUiThread(new Runnable() {
							public void run() {
								progressBar.setProgress(progress);
							}
						});
					}

					@Override
					public void onError(int error, String msg) {
						runOnUiThread(new Runnable() {
							public void run() {
								// Removes the partly written file, so a failed download does not
								// leave a truncated file at the local path that could later be
								// opened as if it were complete.
								if (file != null && file.exists()
										&& file.isFile()) {
									file.delete();
								}
								String failedText = getResources()
										.getString(R.string.Failed_to_download_file);
								Toast.makeText(ShowNormalFileActivity.this,
										failedText + msg, Toast.LENGTH_SHORT)
										.show();
								finish();
							}
						});
					}
				});
	}
}
