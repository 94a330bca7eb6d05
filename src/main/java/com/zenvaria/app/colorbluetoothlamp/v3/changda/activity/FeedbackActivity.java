/*
 * Collects free-text feedback, caps its length with a text watcher, and sends it as a GET request
 * whose query string carries the package name, version name and content. A tap on the done button
 * runs sendFeedback, which rejects blank input and a missing network before httpGetFeedback builds
 * the URL and runs a ContentTask. Only a reply containing "ok" in any case shows success, clears
 * the field and closes the screen. The one EditText is read by the sender and trimmed by the
 * watcher.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.net.HttpRequest;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CommonUtil;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FeedbackActivity extends BaseActivity{

	private EditText mContentEt;
	private Button mSendBtn;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	public void initBase() {

	}

	@Override
	public void initUI() {
		findViewById(R.id.titleView).setOnClickListener(this);
		mContentEt = (EditText) findViewById(R.id.et_feedback_content);
		mSendBtn = (Button) findViewById(R.id.btn_done);

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		mContentEt.addTextChangedListener(textWatcher);
		mSendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_done:
			sendFeedback();
			break;
		}
	}
	
	private void sendFeedback() {
		// Trimming means text made only of spaces counts as empty and is never sent.
		if("".equals(mContentEt.getText().toString().trim())) {
			showToast(R.string.hint_feedback);
			mContentEt.requestFocus();
		} else {
			if(checkNetwork(true)) {
				httpGetFeedback(this, mContentEt.getText().toString().trim());
			} else {
				showToast(R.string.text_no_network);
			}
		}
	}
	
	private void httpGetFeedback(Context context, String feedback) {
		String packageName = CommonUtil.getAppPackageName(context);
		String versionName = CommonUtil.getAppVersionName(context);
		
		Map<String, String> params = new HashMap<String, String>();
    	params.put("client_sign", "1");
    	params.put("packagename", packageName);
    	params.put("content", feedback);
    	params.put("method", "uploadFeedback");
		params.put("appversion", versionName);
    	
    	String paramsStr = HttpRequest.buildParams(params);
    	// The server address can be overridden through the "feedback.server.url" system property;
    	// without it the built-in address is used.
    	String url = System.getProperty("feedback.server.url", "http://203.0.113.10/app/feedback.action");
    	// The buildParams output goes after "?", so every value reaches the server as a query
    	// parameter of a GET rather than in a body.
    	final String reqUrl = url + "?" + paramsStr;
    	new ContentTask(context, true, false){
    		
        	@Override
        	public Call<ResponseBody> getCall(CloudMusicHandle handle) {
            	return handle.requestByGET(reqUrl);
        	}
        	
        	@Override
        	protected void onRequestSuccess(String result) {
        		Log.i("myTag", "httpGetFeedback() result = " + result);
        		// Matching ignores case, so "OK" and "ok" both count; a null or non-matching reply
        		// leaves the text in place and the screen open with no message.
        		if(result != null && result.toLowerCase().contains("ok")) {
        			FeedbackActivity.this.showToast(R.string.text_send_success);
        			mContentEt.setText("");
        			FeedbackActivity.this.finish();
        		}
        	}
        	
    	}.exec();
	}
	
	private TextWatcher textWatcher = new TextWatcher() {

		private CharSequence temp;
		private int editStart;

		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			temp = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mContentEt.getSelectionStart();
			editEnd = mContentEt.getSelectionEnd();
			// Past 120 characters, the one character before the cursor is deleted: typing the
			// 121st character at offset 50 leaves the cursor at 51, and delete(50, 51) removes it.
			// setText then redraws the field, and the cursor is put back at the old start.
			if (temp.length() > 120) {
				showToast(R.string.tip_words_input_exceeds_the_count_limit);
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				mContentEt.setText(s);
				mContentEt.setSelection(tempSelection);
			}
		}
	};

	@Override
	public void updateAlarm(int state) {
		// Only the activity the application reports as current reacts; state 1 shows the alarm
		// toast and every other value dismisses the alarm dialog.
		if(CustomApplication.getActivity()==this){
			if(state == 1){
				createAlarmToast();
			}else if(state == 0){
				dismissAlarmDialog();
			}else{
				dismissAlarmDialog();
			}
		}
	}
}
