/*
 * Renders one downloaded track row with its title and description, a check mark for selection and
 * an expand button that opens a control panel. Two outside objects drive it. An ItemClickListener
 * with its click position comes through setItemClick, and an ItemExpandControl that records which
 * rows are expanded comes through setSelectControl. A press on the expand button flips this row's
 * state in the control and then reports the click. The icon and panel change only when onExpand or
 * onUnexpand is called.
 */
package com.elvilio.musiclibrary.view.new_music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.cloudmusic.utils.ItemExpand;
import com.elvilio.cloudmusic.utils.ItemExpandControl;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.cloudmusic.utils.ItemSelect;
import com.elvilio.cloudmusic.utils.ItemSetExpandControl;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.view.common.datainterface.IMusicItemViewRender;

public class FmAlbumDownloadedItemView extends BaseView implements ItemRender<IMusicItemViewRender>, ItemClick, ItemSelect, ItemSetExpandControl, ItemExpand {

    private ItemClick.ItemClickListener itemClickListener;
    /**
     * clickPosition comes from setItemClick and mPosition from renderItem; the listener is given
     * clickPosition, while the expand control is given mPosition.
     */
    private int clickPosition;
    private ItemExpandControl itemSelectControl;
    private int mPosition;

    private TextView songNameTv;
    private TextView playCountTv;
    private TextView durationTv;
    private View checkView;
    private ImageView ivOpt;
    private View layoutExpandControl;

    public FmAlbumDownloadedItemView(Context context) {
        super(context);
    }

    public FmAlbumDownloadedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FmAlbumDownloadedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fm_album_downloaded_musiclib;
    }

    @Override
    protected void initView() {
        songNameTv = (TextView) findViewById(R.id.tv_music_name);
        playCountTv = (TextView) findViewById(R.id.tv_play_count);
        durationTv = (TextView) findViewById(R.id.tv_music_duration);
        checkView = findViewById(R.id.view_check_state);
        ivOpt = (ImageView) findViewById(R.id.btn_expand);
        layoutExpandControl = findViewById(R.id.layout_expand_control);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Both views are found in initView, so initView must have run before this; clicks on
        // either view go to onClick below.
        ivOpt.setOnClickListener(this);
        layoutExpandControl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_expand) {
            // itemSelectControl is used without a null check, so setSelectControl must be called
            // before the button is pressed. For example, a collapsed row 3 is marked expanded in
            // the control, and a second press cancels that.
            if(itemSelectControl.isItemExpanded(mPosition)){
                itemSelectControl.cancelItemExpand(mPosition);
            }else {
                itemSelectControl.setItemExpanded(mPosition);
            }

            if(itemClickListener != null){
                itemClickListener.onItemClick(view, clickPosition);
            }
        } else if (id == R.id.layout_expand_control) {
            if(itemClickListener != null){
                itemClickListener.onItemClick(view, clickPosition);
            }
        }
    }

    @Override
    public void setItemClick(ItemClickListener itemClickListener, int position) {
        this.itemClickListener = itemClickListener;
        this.clickPosition = position;
    }

    @Override
    public void renderItem(int position, IMusicItemViewRender data) {
        mPosition = position;
        isNotEmptySetText(songNameTv, data.getItemTitle());
        isNotEmptySetText(playCountTv, data.getItemDescription());
    }

    @Override
    public ItemClickModel getItemClickModel(IMusicItemViewRender data) {
        return new ItemClickModel(data);
    }

    @Override
    public void onSelected(int position) {
        // INVISIBLE keeps the check view's space, so the row's layout does not change between
        // selected and unselected.
        checkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnselected(int position) {
        checkView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setSelectControl(ItemExpandControl itemSelectControl) {
        this.itemSelectControl = itemSelectControl;
    }

    @Override
    public void onExpand(int position) {
        ivOpt.setImageResource(R.mipmap.btn_music_more_pressed);
        layoutExpandControl.setVisibility(VISIBLE);
    }

    @Override
    public void onUnexpand(int position) {
        ivOpt.setImageResource(R.mipmap.btn_music_more_normal);
        // GONE, unlike INVISIBLE, takes the panel out of the layout, so a collapsed row gives its
        // height back.
        layoutExpandControl.setVisibility(GONE);
    }
}
