/*
 * Binds Album items to list rows, loading each cover image through WrapImageLoader and filling in
 * the name and description. setRanking switches the adapter to a ranking layout, in which each row
 * also shows its 1-based rank. The top three ranks are drawn in a different color from the rest.
 * Views are recycled through a ViewHolder kept as the row view's tag.
 */
package com.elvilio.musiclibrary.adapter;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.MyBaseAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.newbanner.Album;
import com.elvilio.musiclibrary.utils.WrapImageLoader;

import java.util.List;

public class BannerAlbumAdapter extends MyBaseAdapter<Album> {

    protected WrapImageLoader imageLoader;

    public BannerAlbumAdapter(Context context, List<Album> data) {
        super(context, data);
        imageLoader = WrapImageLoader.getInstance(context);
    }

    private boolean isRanking = false;

    /**
     * Returns this so it can be chained after the constructor. The layout is only chosen when a
     * row is first inflated, so rows created before this call keep their old layout when recycled.
     */
    public BannerAlbumAdapter setRanking(boolean ranking) {
        isRanking = ranking;
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied here.
            convertView = mInflater.inflate(isRanking ? R.layout.item_album_subject_ranking_musiclib : R.layout.item_banner_album_musiclib, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Album item = getItem(position);
        imageLoader.displayImage(item.getImgUrl(), viewHolder.ivLogo, 1, null);

        viewHolder.tvTitle.setText(item.getName());
        viewHolder.tvDescribe.setText(item.getDescription());
        if (isRanking){
            // The rank is the position plus one. Position 0 shows "1" and position 3 shows "4".
            viewHolder.tvNumber.setText(String.valueOf(position+1));
            // Positions 0 to 2, that is ranks 1 to 3, use cmr_item_rinking. Position 3 and later
            // use cmr_item_rinking_other. Both branches set a color, so a recycled row never keeps
            // a color from an earlier position.
            if (position>=3){
                viewHolder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.cmr_item_rinking_other));
            }else {
                viewHolder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.cmr_item_rinking));
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvDescribe;
        TextView tvNumber;

        public ViewHolder(View view) {
            ivLogo = (ImageView) view.findViewById(R.id.image_pic);
            tvTitle = (TextView) view.findViewById(R.id.tv_music_name);
            tvDescribe = (TextView) view.findViewById(R.id.tv_music_class);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
        }
    }
}
