/*
 * Holds a search bar whose keyword box and row of channel radio buttons feed an
 * OnStartSearchListener. onFinishInflate inflates the layout, wires up the views and replays any
 * channel list given before inflation. setSearchOptions rebuilds the buttons and, after the next
 * layout pass, hides the group behind a negative bottom margin. Tapping btn_search flips the
 * ViewSwitcher and animates the group open. The start button either fires the search or, when the
 * keyword is blank, hides the keyboard, collapses the group and flips the switcher back.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.SearchChannelResponse;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.SearchChannelResponse.SearchChannel;
import com.elvilio.musiclibrary.adapter.expand.ExpandCollapseAnimation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 这个View作为搜索页的容器
 */
public class SearchLayout extends FrameLayout implements TextView.OnEditorActionListener, RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	private EditText searchWordEt;
	private RadioGroup searchChannelOptionRg;
	private List<SearchChannel> channels;
	private ViewSwitcher viewSwitcher;
	private TextView startSearchTv;
	private OnStartSearchListener onStartSearchListener;

	public SearchLayout(Context context) {
		super(context);
	}

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflate(getContext(), R.layout.layout_search, this);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
		searchWordEt = (EditText) findViewById(R.id.et_keyword);
		searchWordEt.setOnEditorActionListener(SearchLayout.this);
		searchWordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The start button doubles as cancel: non-blank text labels it search, and empty
				// or whitespace-only text labels it cancel, which matches the blank check in
				// onClick.
				if (s != null && s.toString().trim().length() > 0) {
					startSearchTv.setText(R.string.text_search);
				} else {
					startSearchTv.setText(R.string.text_cancel);					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchChannelOptionRg = (RadioGroup) findViewById(R.id.rg_search_options);
		searchChannelOptionRg.setOnCheckedChangeListener(this);
		// channels is non-null here only if setSearchOptions was called before inflation, when the
		// group did not exist yet. A null value returns straight away.
		setSearchOptions(channels);

		// Assigned after the watcher is added, which is fine because the watcher only reads it on
		// later text edits.
		startSearchTv = (TextView) findViewById(R.id.btn_start_search);
		findViewById(R.id.btn_search).setOnClickListener(this);
		startSearchTv.setOnClickListener(this);
	}

	public void setSearchOptions(List<SearchChannel> channels) {
		// A null list keeps the previous channels and buttons.
		if (channels == null) {
			return;
		}
		
		// Duplicates are judged by SearchChannel's equals and hashCode. HashSet order is
		// unspecified, so the buttons may not follow the input order.
		channels = removeRepeatBean(channels);
		this.channels = channels;
		// Before inflation only the list is stored, and onFinishInflate builds the buttons from it
		// later.
		if (searchChannelOptionRg != null) {
			ViewTreeObserver vb = searchChannelOptionRg.getViewTreeObserver();
			// A one-shot listener: after layout it reads the group's real height, then parks the
			// group as GONE with a bottom margin of minus that height. Each call adds its own
			// listener, and each listener removes itself on its first run.
			vb.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@TargetApi(16)
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = SearchLayout.this.searchChannelOptionRg.getViewTreeObserver();
					if (Build.VERSION.SDK_INT >= 16) {
						obs.removeOnGlobalLayoutListener(this);
					} else {
						obs.removeGlobalOnLayoutListener(this);
					}
					final LinearLayout.LayoutParams params;
					int height = SearchLayout.this.searchChannelOptionRg.getHeight();
					// This cast needs the group's parent to be a LinearLayout.
					params = (LinearLayout.LayoutParams) SearchLayout.this.searchChannelOptionRg.getLayoutParams();
					params.bottomMargin = -height;
					SearchLayout.this.searchChannelOptionRg.setVisibility(View.GONE);
					SearchLayout.this.searchChannelOptionRg.requestLayout();

				}
			});

			searchChannelOptionRg.clearCheck();
			searchChannelOptionRg.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (int i = 0, size = channels.size(); i < size; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				RadioButton rb = (RadioButton) inflater.inflate(R.layout.item_search_option, searchChannelOptionRg, false);
				// Button ids equal list indexes, which is how getSelectedSearchOption maps the
				// checked id back to a channel.
				rb.setId(i);
				rb.setTag(channels.get(i));
				rb.setText(channels.get(i).sc_name);
				searchChannelOptionRg.addView(rb, params);
			}
			// With an empty list no button has id 0, yet the group still records 0 as checked. The
			// size check in getSelectedSearchOption turns that into null.
			searchChannelOptionRg.check(0); // 默认选中第一个
		}
	}

	private List<SearchChannel> removeRepeatBean(List<SearchChannel> list) {
		HashSet<SearchChannel> resultSet = new HashSet<SearchChannelResponse.SearchChannel>(list);
		ArrayList<SearchChannel> result = new ArrayList<SearchChannel>(resultSet);

		return result;
	}

	public SearchChannel getSelectedSearchOption() {
		if (searchChannelOptionRg == null || channels == null) {
			return null;
		}
		int checkedId = searchChannelOptionRg.getCheckedRadioButtonId();
		// 没有选中项（-1）或者没有可选项时返回null
		return checkedId >= 0 && checkedId < channels.size() ? channels.get(checkedId) : null;
	}

	public void setOnStartSearchListener(OnStartSearchListener onStartSearchListener) {
		this.onStartSearchListener = onStartSearchListener;
	}

	public String getSearchWord() {
		return searchWordEt != null ? searchWordEt.getText().toString() : "";
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Unlike the start button, this path does not skip a blank keyword. It returns false
		// either way, so the editor's default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// 隐藏输入法
			hideInputMethod(v);
			if (onStartSearchListener != null) {
				onStartSearchListener.onStartSearch(getSearchWord(), getSelectedSearchOption());
			}
			return false;
		}
		return false;
	}

	public interface OnStartSearchListener {
		void onStartSearch(String searchWord, SearchChannel searchChannel);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_search:
				// A ViewSwitcher cycles through its two children, so the showNext after collapsing
				// brings back the first child.
				viewSwitcher.showNext();
				animateView(searchChannelOptionRg, 0); // 展开
				break;
			case R.id.btn_start_search:

				final String keyword = getSearchWord();
				// Blank input makes this button act as cancel, and no search is fired.
				if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
					hideInputMethod(searchWordEt);
					animateView(searchChannelOptionRg, 1); // 收起
					return;
				}

				if (onStartSearchListener != null) {
					onStartSearchListener.onStartSearch(keyword, getSelectedSearchOption());
				}
				break;
		}
	}

	// 隐藏输入法
	public void hideInputMethod(View view) {
		InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (m.isActive()) {
			m.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void animateView(View target, final int type) {
		// type 0 expands and type 1 collapses, as the callers mark, and both take 300 ms.
		Animation anim = new ExpandCollapseAnimation(target, type);
		anim.setDuration(300);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only collapsing has follow-up work once the animation ends.
				if (type == 1) {
					// 这种时机把searchChannelOptionRg隐藏起来，是为了保证它所在整个物理空间都被去掉时，才设置成gone
					searchChannelOptionRg.setVisibility(View.GONE);
					viewSwitcher.showNext();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		target.startAnimation(anim);

	}
}
