/*
 * Shows one scene card with a background image, title, description and a play-state control, and
 * reports taps on that control. renderItem fills the card from a SceneCategoryBean.PageList.
 * setItemClick records the listener and adapter position that onClick later hands back. onSelected
 * and onUnselected switch the LoadStateView between numbered states according to PlayerManager,
 * with a Boolean tag on the state view carried between selection calls.
 */
package com.elvilio.musiclibrary.view.new_music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.cloudmusic.utils.ItemSelect;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.scene.SceneCategoryBean;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.view.LoadStateView;

public class SceneItemView extends BaseView implements ItemRender<SceneCategoryBean.PageList>, ItemSelect, ItemClick {

    private ImageView ivSceneBg;
    private TextView tvTitle;
    private TextView tvDescription;
    private LoadStateView ivPlayState;

    private ItemClick.ItemClickListener mItemClickListener;

    private int mPosition;

    public SceneItemView(Context context) {
        super(context);
    }

    public SceneItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SceneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_item_scene_musiclib;
    }

    @Override
    protected void initView() {
        ivSceneBg = findViewById(R.id.iv_scene_bg);
        tvTitle = findViewById(R.id.tv_scene_title);
        tvDescription = findViewById(R.id.tv_scene_description);
        // ivPlayState is created here, wrapping this view, and is dereferenced by initData,
        // initListener and the selection callbacks, so initView must run before any of them.
        ivPlayState = new LoadStateView(this);
        ivPlayState.initView();
    }

    @Override
    protected void initData() {
        ivPlayState.initData();
    }

    @Override
    protected void initListener() {
        ivPlayState.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        // Only taps on the play-state control reach the item listener, with the position last
        // stored by setItemClick; other views stop after the base handling.
        if (i == R.id.iv_play_state) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, mPosition);
            }
        }
    }

    @Override
    public void renderItem(int position, SceneCategoryBean.PageList data) {
        isNotEmptyLoadImageView(ivSceneBg, data.getImgId());
        isNotEmptySetText(tvTitle, data.getName());
        isNotEmptySetText(tvDescription, data.getDescription());
    }

    @Override
    public ItemClickModel getItemClickModel(SceneCategoryBean.PageList data) {
        return new ItemClickModel(data.getId(),String.valueOf(-1), null, this);
    }

    @Override
    public void onSelected(int position) {
        PlayerManager playerManager = PlayerManager.getInstance(getContext());
        if (playerManager.isPlaying()) {
            // While the player is playing, the tag is reset to false and state 3 is shown. When it
            // is not playing, a true tag gives state 1, and a missing or false tag gives state 2.
            // The tag must hold a Boolean, since it is cast directly.
            getStateView().setTag(false);
            ivPlayState.setCurrentState(3);
        } else {
            Object tag = getStateView().getTag();
            if (tag != null && (boolean) tag) {
                ivPlayState.setCurrentState(1);
            } else {
                ivPlayState.setCurrentState(2);
            }
        }
    }

    @Override
    public void onUnselected(int position) {
        ivPlayState.setCurrentState(2);
    }

    @Override
    public void setItemClick(ItemClick.ItemClickListener itemClickListener, int position) {
        this.mItemClickListener = itemClickListener;
        this.mPosition = position;
    }


    public View getStateView() {
        return ivPlayState.playState;
    }
}
