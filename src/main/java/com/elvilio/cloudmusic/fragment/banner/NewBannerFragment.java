/*
 * Shows one banner image and turns a tap on it into a click event for the host. getInstance packs
 * the banner and its index into the arguments. initView reads the banner back, loads its image
 * with Glide, and on a tap builds an ItemClickModel from the banner's id, link type, value and
 * supplier code, then passes it to notifyItemClick.
 */
package com.elvilio.cloudmusic.fragment.banner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.fragment.BaseFragment;

/**
 * app端  轮播图渠道  类型: 1 的Fragment
 */

public class NewBannerFragment extends BaseFragment {

    private static final String TAG = NewBannerFragment.class.getSimpleName();

    @Override
    protected void initBase() {

    }

    /**
     * Create instances through this factory, because initView reads the "banner" argument it
     * stores.
     */
    public static NewBannerFragment getInstance(ChannelInfoBean.BannerList banner, int position) {
        NewBannerFragment fragment = new NewBannerFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("position", position);
        bundle.putSerializable("banner", banner);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner_new_dpagelib;
    }

    @Override
    protected void initView() {
        // Declared final so that the click listener below can capture it.
        final ChannelInfoBean.BannerList banner = (ChannelInfoBean.BannerList) getArguments().getSerializable("banner");
        ImageView imageView = (ImageView) findViewById(R.id.iv_banner_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link type is turned into a string, and the click event type is fixed at 1
                // before the model is passed on.
                ItemClickModel clickModel = new ItemClickModel(banner.getId(), String.valueOf(banner.getLinkType()),
                        banner.getValue(), v)
                        .setClickEventType(1)
                        .setSupplierCode(banner.getSupplierCode());
                notifyItemClick(clickModel);
            }
        });
        //图片加载
        Glide.with(imageView.getContext()).load(banner.getImgPath()).crossFade().into(imageView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取当前模块所属渠道类型（渠道的classifyId）
     *
     * @return 类型ID
     */
    @Override
    public int getChannelClassicType() {
        // The fixed value 1 matches the banner channel type named in the class comment.
        return 1;
    }
}
