/*
 * Renders one subject card: initView finds the image and two text views, renderItem fills them
 * from a SubjectManageInfo.PageList (image path, name, description), and getItemClickModel builds
 * a click model from the item id.
 */
package com.elvilio.musiclibrary.view.new_music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.SubjectManageInfo;

public class SubjectItemView extends BaseView implements ItemRender<SubjectManageInfo.PageList> {

    private ImageView ivSceneBg;
    private TextView tvTitle;
    private TextView tvDescription;

    public SubjectItemView(Context context) {
        super(context);
    }

    public SubjectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_item_subject_musiclib;
    }

    @Override
    protected void initView() {
        // These are the same widget ids SceneItemView uses, but they are looked up in this view's
        // own layout, view_item_subject_musiclib.
        ivSceneBg = findViewById(R.id.iv_scene_bg);
        tvTitle = findViewById(R.id.tv_scene_title);
        tvDescription = findViewById(R.id.tv_scene_description);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void renderItem(int position, SubjectManageInfo.PageList data) {
        isNotEmptyLoadImageView(ivSceneBg, data.getImgPath());
        isNotEmptySetText(tvTitle, data.getName());
        isNotEmptySetText(tvDescription, data.getDescription());
    }

    @Override
    public ItemClickModel getItemClickModel(SubjectManageInfo.PageList data) {
        // String.valueOf(-1) yields "-1", the same second argument the recent-play row passes as a
        // literal. No title or extra data is attached, unlike that row.
        return new ItemClickModel(data.getId(),String.valueOf(-1), null, this);
    }
}
