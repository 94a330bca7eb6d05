/*
 * A custom Android view for searching cities: pressing the keyboard's search action validates the
 * typed text, hides the soft keyboard, queries CityDAO with the lowercased keyword and shows the
 * results in a list. The list's first row is a count header, so row positions seen by the listener
 * passed to setOnItemClickListener are offset by one from the result list. show and hide only
 * toggle visibility.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BaseActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.MyBaseAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.CityBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.CityDAO;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.ChineseToPinyin;

import java.util.List;

public class CitySearchView extends FrameLayout implements TextView.OnEditorActionListener {

	private EditText etSearchKey;
	private ListView mListView;
	private CityAdapter mCityAdapter;
	private CityDAO mCityDAO;

	public CitySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mCityDAO = CityDAO.getDao(context.getApplicationContext());

		View.inflate(getContext(), R.layout.view_city_search, this);

		etSearchKey = (EditText) findViewById(R.id.et_search_key);
		etSearchKey.setOnEditorActionListener(this);

		mListView = (ListView) findViewById(R.id.lv_citys);
		// The adapter starts with null data, so getCount returns 0 and the list stays empty until
		// the first search.
		mCityAdapter = new CityAdapter(getContext(), null);
		mListView.setAdapter(mCityAdapter);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mListView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the IME search action runs a query; Enter or other editor actions do nothing here.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String word = getSearchWord();
			// A null word means the input was empty and the user has already been told.
			if (word != null) {
				hideInputMethod(v);
				// The keyword is lowercased before the query, so "BJ" is passed as "bj".
				List<CityBean> list = mCityDAO.queryListByKey(word.toLowerCase());
				mCityAdapter.setDataAndNotify(list);
			}
		}
		// Returning false leaves the event unconsumed, so the editor's default handling still
		// runs.
		return false;
	}

	/**
	 * Returns the trimmed text, or null when it is empty; in that case a message goes through the
	 * current BaseActivity if there is one, else a plain Toast, and focus goes back to the field.
	 */
	public String  getSearchWord(){
		String word = etSearchKey.getText().toString().trim();
		if (TextUtils.isEmpty(word)) {
			if (CustomApplication.getActivity() != null&&CustomApplication.getActivity() instanceof BaseActivity) {
				Log.i("iOnesTAG", "CitySearch CustomApplication showTitleToast...");
				((BaseActivity) CustomApplication.getActivity()).showTitleToast(R.string.text_search_content_cannot_be_empty);
			} else {
				Toast.makeText(getContext(), R.string.text_search_content_cannot_be_empty,
						Toast.LENGTH_SHORT).show();
			}
			etSearchKey.requestFocus();
			word=null;
		}
		return word;
	}

	public void hideInputMethod(View view) {
		InputMethodManager m = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (m.isActive()) {
			m.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/** 自定义的适配器 **/
	private class CityAdapter extends MyBaseAdapter<CityBean> {

		public CityAdapter(Context context, List<CityBean> data) {
			super(context, data);
		}

		@Override
		public int getCount() {
			// One extra row holds the header: 3 results give 4 rows, an empty result list gives
			// only the header, and null data gives no rows at all.
			return mData == null ? 0 : mData.size()+1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = (TextView) mInflater.inflate(R.layout.item_city_search, null);
            String text="";
			if (position == 0) {
				text = "在本地找到"+mData.size()+"个城市：";
				textView.setText(text);
			} else {
				// Row positions are shifted by one to skip the header, so row 1 shows the first
				// result.
				CityBean bean = (CityBean) getItem(position-1);
    			text = bean.getCityName() + "   " + ChineseToPinyin.getFirstUpper(bean.getPinyin()) + "，中国";
				textView.setText(text);
			}

			return textView;
		}

	}

}
