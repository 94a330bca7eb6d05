/*
 * Single-choice list adapter for items that provide their own display text. Each row shows
 * getShowContent() and shows its check mark only at selectPosition. That position starts at 0, so
 * the first item is marked until setSelectPosition is called.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.IShowContent;

import java.util.List;

public class TimingRingAdapter<V extends IShowContent> extends MyBaseAdapter<V> {

    /**
     * Setting the same position again keeps it selected; a value outside the list marks no row.
     */
    private int selectPosition = 0;

    public  TimingRingAdapter(Context context, List<V> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RingViewHolder holder = null;
        if (convertView == null) {
            // The holder is stored as the view's tag, so recycled rows skip the findViewById
            // lookups.
            convertView = mInflater.inflate(R.layout.item_timing_ring, null);
            holder = new RingViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (RingViewHolder) convertView.getTag();
        }

        holder.titleTv.setText(getItem(position).getShowContent());
        holder.selectedIv.setVisibility(position == selectPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void setSelectPosition(int selectPosition) {
        // Every row is redrawn so the previously marked row hides its check mark.
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    class RingViewHolder {
        public TextView titleTv;
        public ImageView selectedIv;

        public RingViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.tv_ring_name);
            selectedIv = (ImageView) view.findViewById(R.id.iv_list_selected);
        }
    }
}
