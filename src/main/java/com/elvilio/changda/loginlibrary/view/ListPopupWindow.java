/*
 * Shows a list of strings in a full-width popup, either above an anchor view or along the bottom
 * of the screen, and reports which row was tapped. The constructor inflates the layout, fills the
 * ListView through the inner adapter and configures the PopupWindow; the show methods size the
 * popup from the summed row heights. When an Activity has been supplied through setActivity before
 * showing, its window is dimmed to 0.7 alpha on show and restored to 1.0 by the dismiss listener.
 */
package com.elvilio.changda.loginlibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvilio.changda.loginlibrary.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.MyBaseAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 列表popup window
 */
public class ListPopupWindow {

    private static final String TAG = ListPopupWindow.class.getSimpleName();

    private final Context context;
    private View layoutRoot;
    private PopupWindow popupWindow;

    private Activity activity;

    private OnClickListener onClickListener;

    private ListView listView;
    private ListPopupAdapter listPopupAdapter;

    public ListPopupWindow(final Context context, String[] strings) {
        this.context = context;

        layoutRoot = LayoutInflater.from(context).inflate(R.layout.popup_list_common, null);
        // Runs after inflation because it looks up the ListView inside layoutRoot.
        initListView(strings);
        popupWindow = new PopupWindow(layoutRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background together with outside touch and focus lets a tap outside the popup
        // or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x11000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        //popwindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity only when an Activity was given, matching the dimming done
                // in the show methods.
                if (activity != null) {
                    setWindowAlpha(activity, 1.0F);
                }
            }
        });
    }

    private void initListView(String[] strings) {
        listView = (ListView) layoutRoot.findViewById(R.id.lv_content);
        listPopupAdapter = new ListPopupAdapter(context, Arrays.asList(strings));
        listView.setAdapter(listPopupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v(TAG, "onItemClick() onClickListener = " + onClickListener);
                if (onClickListener != null) {
                    // The listener runs before the popup is dismissed; the popup closes on any row
                    // tap whether or not a listener is set.
                    onClickListener.onItemClick(position);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 设置item点击监听
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 更新列表
     */
    public void updateList(String[] strings) {
        // Replaces the adapter's data with the new strings, passed as the fixed-size list from
        // Arrays.asList.
        listPopupAdapter.setDataAndNotify(Arrays.asList(strings));
    }

    /**
     * 以anchor上方显示
     */
    public void showUp(View anchor) {
        // Measuring with 0, 0 passes UNSPECIFIED specs, so the root reports its natural width; the
        // height is instead summed from the rows plus 10dp.
        layoutRoot.measure(0, 0);
        int popupWidth = layoutRoot.getMeasuredWidth();//获取测量后的宽度
        int popupHeight = getListViewHeight(listView) + dp2px(10, context);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Log.v(TAG, "showUp() popupWidth = " + popupWidth + "   popupHeight = " + popupHeight + "   location = " + Arrays.toString(location));
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // x centres the popup over the anchor and y puts its bottom edge at the anchor's top: an
        // anchor at x=100 and width 200 with a 300px popup gives x = 100 + 100 - 150 = 50.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, (location[0] + anchor.getWidth() / 2) - popupWidth / 2, location[1] - popupHeight);
        if (activity != null) {
            setWindowAlpha(activity, 0.7F);
        }
    }

    /**
     * 以anchor底部显示
     */
    public void showAtBottom(View anchor) {
        layoutRoot.measure(0, 0);
        int popupHeight = getListViewHeight(listView) + dp2px(10, context);
        Log.v(TAG, "showUp()   popupHeight = " + popupHeight);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Uses the same height computation as showUp, but only as the vertical offset from the
        // bottom gravity; the popup keeps its MATCH_PARENT width.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, -popupHeight);
        if (activity != null) {
            setWindowAlpha(activity, 0.7F);
        }
    }

    /**
     * Sums each row's natural height by creating it through the adapter and measuring it
     * unconstrained, then adds one divider between each pair of rows: three 48px rows with a 1px
     * divider give 144 + 2 = 146. With an empty adapter the divider term uses count - 1 = -1, so
     * the result is minus one divider height.
     */
    public int getListViewHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return totalHeight;
        }
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);

        return totalHeight;
    }

    public class ListPopupAdapter extends MyBaseAdapter<String> {

        public ListPopupAdapter(Context context, List<String> dataItems) {
            super(context, dataItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call rather than reusing convertView, which also serves
            // getListViewHeight's calls with a null convertView.
            TextView textView = (TextView) mInflater.inflate(R.layout.item_popup_common, null);
            textView.setText(getItem(position));

            // A row inflated without a parent has no layout params, so these are set explicitly to
            // fill the width and wrap the text height.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);

            return textView;
        }

    }

    public interface OnClickListener {
        void onItemClick(int pos);
    }


    /**
     * Returns this so it can be chained after the constructor; unless it is called before showing,
     * the window is not dimmed.
     */
    public ListPopupWindow setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public static int dp2px(float dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // densityDpi / 160 is pixels per dp, and adding 0.5 before the int cast rounds to nearest:
        // 10dp at 480 dpi is 10 × 3 + 0.5 = 30.5, cast to 30.
        float scale = displayMetrics.densityDpi / 160.0F;
        return (int) (dp * scale + 0.5f);
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        // Changes the alpha of the whole activity window, not of the popup.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

}
