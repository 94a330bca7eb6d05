/*
 * Search bar that pairs a keyword field with a channel picker: the label shows the selected
 * channel, and tapping it opens a popup list of the other channels. The selection is kept as
 * curChannelIndex into the list passed to setChannels, which must be set before a search can fire.
 * The keyboard's search action validates the trimmed keyword, hides the keyboard and hands the
 * word and selected channel to OnStartSearchListener. The children and the popup are built in
 * onFinishInflate, so every method touching them relies on inflation from XML having run.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BaseActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.MyBaseAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.SearchChannelResponse;
import com.elvilio.musiclibrary.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class NewSearchLayout extends FrameLayout implements TextView.OnEditorActionListener,View.OnClickListener{
    private TextView tvSearchType;
    private EditText etSearchContent;

    private OnStartSearchListener onStartSearchListener;

    private List<SearchChannelResponse.SearchChannel> channels;
    /**
     * Index into the full channels list, never into the popup's filtered list.
     */
    private int curChannelIndex = 0;
    private ListView lvSearchType;
    private PopupWindow popupWindow;
    private TypeAdapter mTypeAdapter;

    public NewSearchLayout(Context context) {
        super(context);
    }

    public NewSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_search_new, this);

        tvSearchType = (TextView) findViewById(R.id.tv_search_type);
        etSearchContent = (EditText) findViewById(R.id.et_keyword);
        etSearchContent.setOnEditorActionListener(this);
        tvSearchType.setOnClickListener(this);

        // Inflated without a parent because it becomes the root content of the popup.
        lvSearchType = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.patch_music_type_select_popupwindow,null);
        lvSearchType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchChannelResponse.SearchChannel bean = (SearchChannelResponse.SearchChannel) parent.getItemAtPosition(position);
                // The popup shows a filtered copy, so the clicked position is mapped back with
                // indexOf on the full list; equal duplicate entries resolve to the first one.
                curChannelIndex = channels.indexOf(bean);
                tvSearchType.setText(bean.sc_name);
                popupWindow.dismiss();
            }
        });
        // Starts with no data; refreshData fills it each time the popup opens.
        mTypeAdapter = new TypeAdapter(getContext(),null);
        lvSearchType.setAdapter(mTypeAdapter);
        popupWindow = new PopupWindow(lvSearchType, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even transparent, is set together with focusability so the popup
        // dismisses on a touch outside it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions are ignored, and returning false leaves the event to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String word = getSearchWord();
            if (word != null) {
                hideInputMethod(v);
            }
            // A search fires only when a listener, a non-empty word and a channel list are all
            // present.
            if (onStartSearchListener != null && word != null && channels != null) {
                onStartSearchListener.onStartSearch(word, channels.get(curChannelIndex));
            }
        }
        return false;
    }

    public String getSearchWord() {
        String word = etSearchContent.getText().toString().trim();
        // An empty keyword after trimming shows a message through BaseActivity.showTitleToast when
        // the current activity is one, or a plain Toast otherwise, refocuses the field and returns
        // null.
        if (TextUtils.isEmpty(word)) {
            if (CustomApplication.getActivity() != null && CustomApplication.getActivity() instanceof BaseActivity) {
                Log.i("iOnesTAG", "CitySearch CustomApplication showTitleToast...");
                ((BaseActivity)CustomApplication.getActivity()).showTitleToast(R.string.text_search_content_cannot_be_empty);
            } else {
                Toast.makeText(getContext(), R.string.text_search_content_cannot_be_empty, Toast.LENGTH_SHORT).show();
            }
            etSearchContent.requestFocus();
            return null;
        }
        return word;
    }

    public interface OnStartSearchListener {
        void onStartSearch(String word, SearchChannelResponse.SearchChannel channel);
    }

    public void setChannels(List<SearchChannelResponse.SearchChannel> list) {
        channels = list;
        // Prefers the Ximalaya channel by name, in Chinese or English; if none is found, the
        // previous index is kept while it is still in range, otherwise the first channel is used.
        if (list != null && list.size() > 0) {
            if (curChannelIndex >= list.size()) {
                curChannelIndex = 0;
            }
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).sc_name;
                if (name != null && (name.equals("喜马拉雅") || name.equalsIgnoreCase("ximalaya"))) {
                    curChannelIndex = i;
                    break;
                }
            }

            // The label is only updated when there is a channel to show.
            tvSearchType.setText(channels.get(curChannelIndex).sc_name);
        }
    }

    public void hideInputMethod(View view) {
        InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is only asked to hide when the input method is active.
        if (m.isActive()) {
            m.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setOnStartSearchListener(OnStartSearchListener listener) {
        onStartSearchListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_type:
                showSearchTypeWindow();
                break;
        }
    }

    private void showSearchTypeWindow() {
        refreshData();
        // The list is rebuilt before showing so it always excludes the current channel; the popup
        // hangs just below the label with a 0.6dp vertical offset.
        popupWindow.showAsDropDown(tvSearchType, 0, PixelUtil.dp2px(0.6f, getContext()));
    }

    private void refreshData() {
        // With no channels the adapter keeps whatever list it held before.
        if (channels != null && channels.size() > 0) {
            List<SearchChannelResponse.SearchChannel> list = new ArrayList<>();
            for (int i = 0; i < channels.size(); i++) {
                // Skips the selected channel: with channels A, B, C and index 1 the popup lists A
                // and C, and picking C sets the index back to 2.
                if (i == curChannelIndex) {
                    continue;
                }
                list.add(channels.get(i));
            }
            mTypeAdapter.setDataAndNotify(list);
        }
    }

    private class TypeAdapter extends MyBaseAdapter<SearchChannelResponse.SearchChannel>{

        public TypeAdapter(Context context, List<SearchChannelResponse.SearchChannel> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row shows the channel's sc_name, using the inflater held by MyBaseAdapter.
            TextView textView = (TextView) mInflater.inflate(R.layout.item_music_type_select_popupwindow, null);
            textView.setText(((SearchChannelResponse.SearchChannel) getItem(position)).sc_name);
            return textView;
        }
    }
}
