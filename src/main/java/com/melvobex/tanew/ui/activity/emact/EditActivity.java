/*
 * Shows a text editor prefilled from the "title" and "data" intent extras and, when save is
 * tapped, returns the edited text to the caller as the "data" extra with RESULT_OK before closing.
 */
package com.melvobex.tanew.ui.activity.emact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.tanew.ui.MyBaseActivity;

public class EditActivity extends MyBaseActivity{

	private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_edit);
		
		editText = (EditText)findViewById(R.id.edittext);
		String title = getIntent().getStringExtra("title");
		String data = getIntent().getStringExtra("data");
		
		if(title != null){
			((TextView)findViewById(cn.smssdk.R.id.tv_title)).setText(title);
		}
		if(data != null){
			editText.setText(data);
		}
		// Places the cursor after the last character, so any prefilled text is extended rather
		// than typed in front of.
		editText.setSelection(editText.length());
		
	}
	
	public void save(View view) {
		setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
		finish();
	}
	
}
