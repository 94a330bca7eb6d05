/*
 * Lists saved FM frequencies in their natural sorted order, with one newly inflated row per FMBean
 * holding a frequency label and a delete button. Both views carry their bean as a tag and share
 * one outside click listener, which tells them apart by the view it receives.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.FMCollectBuilder.FMBean;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class FMCollectAdapter extends MyBaseAdapter<FMBean> {
    private OnClickListener mOnClickListener;
    private DecimalFormat mDecimalFormat;
    private float mCoefficient;

    public FMCollectAdapter(Context context, List<FMBean> data) {
        super(context, data);
        // Sorts the base adapter's data in place, using FMBean's own ordering.
        Collections.sort(mData);
    }

    @Override
    public void setDataAndNotify(List<FMBean> list) {
        // The caller's list is sorted in place before it is handed to the base class.
        Collections.sort(list);
        super.setDataAndNotify(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = mInflater.inflate(R.layout.item_fm_collect, null);
        TextView fmTextView = (TextView) view.findViewById(R.id.tv_fm_frequency);
        ImageButton delButton = (ImageButton) view.findViewById(R.id.iv_fm_delete);
        // Scaling needs both a format and a positive coefficient; for example, with a "0.0" format
        // and coefficient 0.1, a frequency of 1017 gives "FM 101.7Hz". Otherwise the raw frequency
        // is shown.
        if (mDecimalFormat != null && mCoefficient > 0){
            fmTextView.setText("FM " + mDecimalFormat.format(getItem(position).getFrequency() * mCoefficient) + "Hz");
        }else {
            fmTextView.setText("FM " + getItem(position).getFrequency() + "Hz");
        }

        fmTextView.setTag(getItem(position));
        fmTextView.setOnClickListener(mOnClickListener);


        delButton.setTag(getItem(position));
        delButton.setOnClickListener(mOnClickListener);

        return view;
    }

    public void setmDecimalFormat(DecimalFormat decimalFormat, float coefficient) {
        this.mDecimalFormat = decimalFormat;
        this.mCoefficient = coefficient;
    }

    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
