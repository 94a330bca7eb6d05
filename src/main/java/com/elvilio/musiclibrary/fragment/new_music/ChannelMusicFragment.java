/*
 * Shows one cloud-music channel page and turns taps on its items into navigation or playback. The
 * fragment itself handles only link type -100, which opens a search page. It hands every other
 * click, with the channel id, to the nested ChannelMusicTrigger. The trigger checks the network,
 * records the click, then acts on the numeric link type. Some types open a page fragment at once.
 * Others first fetch content with a ContentTask and choose the page from the response, and video
 * and web links wait for an A2DP mode change. Every page goes through one startFragment routine
 * that prefers an injected cloudMusicFragment and otherwise uses the host activity's
 * MusicLibraryHelper page stack.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ChannelListBean;
import com.elvilio.cloudmusic.bean.ChipImageBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.cloudmusic.fragment.BaseChannelFragment;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.activity.BaseActivity;
import com.elvilio.musiclibrary.activity.VideoActivity;
import com.elvilio.musiclibrary.bean.MusicPlatformsResponse;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.bean.cloud.SupplierCategoryInfo;
import com.elvilio.musiclibrary.bean.newbanner.ImageTextResponse;
import com.elvilio.musiclibrary.bean.newbanner.Music;
import com.elvilio.musiclibrary.bean.newbanner.MusicResponse;
import com.elvilio.musiclibrary.bean.newbanner.NewBannerResponse;
import com.elvilio.musiclibrary.bean.newbanner.SubjectAlbumResponse;
import com.elvilio.musiclibrary.bean.newbanner.SubjectMusicResponse;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.StoryMusicFragment;
import com.elvilio.musiclibrary.fragment.WebViewMusicFragment;
import com.elvilio.musiclibrary.fragment.banner.AlbumFragment;
import com.elvilio.musiclibrary.fragment.banner.ImageTextFragment;
import com.elvilio.musiclibrary.fragment.banner.SubjectAlbumFragment;
import com.elvilio.musiclibrary.fragment.banner.SubjectMusicFragment;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumDetailFragment;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumListFragment;
import com.elvilio.musiclibrary.fragment.ranking.AlbumRankingFragment;
import com.elvilio.musiclibrary.fragment.ranking.AudioRankingFragment;
import com.elvilio.musiclibrary.manager.ClickEventCollect;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.ConverterManager;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.manager.TitleStyleManager;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryHelper;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.utils.IUpdateSearchIcon;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Use the {@link ChannelMusicFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChannelMusicFragment extends BaseChannelFragment implements TitleStyleManager.ITitleController {
    /**
     * Compared with the "type" field of a subject response in parseSubject: 0 opens music pages
     * and 1 opens album pages.
     */
    public static final int MUSIC_SUBJECT = 0;
    public static final int ALBUM_SUBJECT = 1;
    private static final String TAG = ChannelMusicFragment.class.getSimpleName();
    /**
     * Compared case-insensitively with supplier codes from click models and supplier-category
     * responses. A match with the ximalaya code sends albums and album lists to the FM fragments.
     */
    public static final String SUPPLIER_CODE_XIMALAYA = "ximalaya";
    public static final String SUPPLIER_CODE_LINGXIN = "lingxin";

    /**
     * Created in initBase, so onItemClick must not run before initBase has run.
     */
    private ChannelMusicTrigger channelMusicTrigger;

    /**
     * Values of the image-text response's content type: 0 shows the content as a web URL and 1
     * shows it as text, in parseImageText.
     */
    private static final int URL_IMAGE_TEXT_TYPE = 0;
    private static final int TXT_IMAGE_TEXT_TYPE = 1;

    public ChannelMusicFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the channel under "extraData", the cache type under "ExtraPosition" and the
     * replacement layout id under "replaceLayoutId"; this class reads none of these keys itself.
     */
    public static ChannelMusicFragment newInstance(ChannelListBean.Channel data, int cacheType, int replaceLayoutId) {
        Bundle args = new Bundle();
        args.putSerializable("extraData", data);
        args.putInt("ExtraPosition", cacheType);
        args.putInt("replaceLayoutId", replaceLayoutId);
        ChannelMusicFragment fragment = new ChannelMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();

        // No cloudMusicFragment is ever set on this trigger, so the pages it opens always go
        // through the activity's MusicLibraryHelper. If the activity does not implement
        // ICloudMusicActivity, those pages are only logged.
        channelMusicTrigger = new ChannelMusicTrigger();
    }

    @Override
    protected void initContent(String result, boolean is_cache_ok) {
        super.initContent(result, is_cache_ok);
        // Runs only when the content did not come from cache, so the parent's search icon is
        // refreshed after fresh content, not on a cached load.
        if (getParentFragment() instanceof IUpdateSearchIcon && !is_cache_ok) {
            ((IUpdateSearchIcon) getParentFragment()).onUpdateSearchIcon();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The helper is told this fragment is ready only when the activity
        // implements ICloudMusicActivity and returns a non-null helper; otherwise nothing happens.
        MusicLibraryHelper musicLibraryHelper = null;
        if (getActivity() instanceof ICloudMusicActivity) {
            musicLibraryHelper = ((ICloudMusicActivity) getActivity()).getMusicLibraryHelper();
        }
        if (musicLibraryHelper != null) {
            musicLibraryHelper.onFragmentReady(this);
        }
    }

    @Override
    public void onItemClick(ItemClickModel itemClickModel) {
        super.onItemClick(itemClickModel);

        Log.i("ChannelMusicFragment", "onItemClick() " + itemClickModel);
        Integer linkType = Integer.valueOf(itemClickModel.getLinkType());
        // -100 is the only link type handled here. Every other value, known or not, goes to the
        // trigger together with this channel's id, which the trigger stores on the click model.
        if (linkType == -100) {
            startSearchFragment();
        } else {
            channelMusicTrigger.triggerMusic(getActivity(), itemClickModel, mChannel.getId());
        }
    }


    private void startSearchFragment() {
        ChannelInfoBean.Content channelData = getChannelInfoBean().getContent();
        Log.v(TAG, "startSearchFragment() path = " + channelData.getChannel().getSearchPath());

        // Without a search path nothing opens and the click is silently ignored. The path only
        // gates the search; the search page gets the source list and the search message instead.
        if (!TextUtils.isEmpty(channelData.getChannel().getSearchPath())) {
            List<ChannelInfoBean.SearchSourceList> seachSourceList =
                    channelData.getSearchSourceList();

            // The search page gets the wrap-root layout id, its own ArrayList copy of the
            // channel's search sources, and the channel's search message as its text.
            SearchFragment searchFragment = SearchFragment.newInstance(R.id.fragment_music_wrap_root, new
                    ArrayList<>(seachSourceList), channelData.getChannel().getSearchMessage());
            // Uses the public overload so the trigger's context becomes the current activity
            // before the page is pushed; the fallback route through the activity needs that.
            channelMusicTrigger.startFragment(getActivity(), searchFragment);
        }
    }

    /**
     * Title controller answers for TitleStyleManager: current title index 0, no child controllers
     * (null, not an empty list) and control type 2.
     */
    @Override
    public int getTitleCurrentIndex() {
        return 0;
    }

    @Override
    public List<TitleStyleManager.ITitleController> getChildrenController() {
        return null;
    }

    @Override
    public int getTitleControlType() {
        return 2;
    }

    /**
     * Maps a clicked item to the page or player it links to; the fragment above uses it and other
     * code can use it too. The context field is overwritten by every triggerMusic call and by the
     * public startFragment. Network callbacks read that field only when they finish, so a later
     * call with another activity changes where a pending result opens.
     */
    public static class ChannelMusicTrigger {
        public static final int EMPTY_LAYOUT_ID = -1;

        private Activity context;
        /**
         * When set, this takes priority over the activity route in startFragment.
         */
        private ExtraDefine.CloudMusicFragment cloudMusicFragment;

        public void setCloudMusicFragment(ExtraDefine.CloudMusicFragment cloudMusicFragment) {
            this.cloudMusicFragment = cloudMusicFragment;
        }


        /**
         * 跳转到音乐列表
         *
         * @param itemClickModel
         * @param channelId
         */
        public boolean triggerMusic(final Activity context, final ItemClickModel itemClickModel, String channelId) {
            Log.v("PushMusicTAG", "triggerMusic() context = " + context + "   itemClickModel = " + itemClickModel + "   channelId = " + channelId);

            // Stays false only when there is no network or the link type matches no case. Every
            // listed type returns true even when the work runs later or does nothing, as type 6
            // does. For example, an offline tap returns false, and type 3 returns true before the
            // A2DP change has finished.
            boolean result = false;
            // Saved first because collectClickEvent, startFragment and every ContentTask callback
            // read the field rather than the parameter.
            this.context = context;
            if (CommonManager.checkNetwork(context)) {
                // Recorded before the switch, so clicks with unmatched link types are still
                // collected. It also writes the channel id into the caller's click model.
                collectClickEvent(itemClickModel, channelId);

                final int link_type = Integer.valueOf(itemClickModel.getLinkType());
                // A Banner carrying the link type and value is built here so that the banner-based
                // helpers share one input.
                final NewBannerResponse.Banner banner = new NewBannerResponse.Banner();
                banner.setLinkType(link_type);
                banner.setValue(itemClickModel.getValue());

                switch (link_type) {
                    case 1://单曲
                        startMusic(banner);
                        result = true;
                        break;

                    case 2://单专辑
                        startAlbum(banner, itemClickModel);
                        result = true;
                        break;

                    case 3://视频
                        // The video opens only from the success callback. If the mode change never
                        // reports success, nothing opens, but this method has already returned
                        // true.
                        ModeReadyManager.execWithA2DPChange(context, new ModeReadyManager.ChangeToA2DPModeListener() {
                            @Override
                            public void onChangeSuccess() {
                                startVideo(banner);
                            }
                        });
                        result = true;
                        break;

                    case 4://主题
                        startSubject(banner);
                        result = true;
                        break;
                    case 5://图文
                        startImageText(banner);
                        result = true;
                        break;
                    // Type 6 is accepted and counted as handled, but no action is taken.
                    case 6:
                        result = true;
                        break;
                    case 7: // WEB链接
                    case 8:// WEB链接
                        // Types 7 and 8 behave the same: after the A2DP change, the item's title
                        // and the banner value open as a web page.
                        ModeReadyManager.execWithA2DPChange(context, new ModeReadyManager.ChangeToA2DPModeListener() {
                            @Override
                            public void onChangeSuccess() {
                                startUrl(itemClickModel.getTitleText(), banner.getValue());
                            }
                        });
                        result = true;
                        break;
                    case 9:
                        startChannel(itemClickModel);
                        result = true;
                        break;
                    case 12:// 单个专辑列表
                        startAlbumList(banner, itemClickModel);
                        result = true;
                        break;
                    case 14:// 主题分类
                        startSubjectCategory(itemClickModel);
                        result = true;
                        break;
                    case 16:// 场景
                        startSceneCategory(banner);
                        result = true;
                        break;
                    case 17:// 供应商数据提供商
                        startProvider(itemClickModel);
                        result = true;
                        break;
                    case 18:
                        startUserCustom(banner);
                        result = true;
                        break;
                    case 22:// 一级分类的子分类列表
                        // Opens the sub-category list of a top-level category, using the item's
                        // value as the category and its title text as the page title.
                        RecommendSubjectCategoryFragment fragment = RecommendSubjectCategoryFragment.newInstance(itemClickModel.getValue(), itemClickModel.getTitleText());
                        startFragment(fragment);

                        result = true;
                        break;
                }

            } else {
                // Prefers the activity's own toast method when it is a BaseActivity and falls back
                // to CommonManager for any other activity.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showToast(R.string.text_no_network);
                } else {
                    CommonManager.showToast(context, R.string.text_no_network);
                }
            }
            return result;
        }

        private void collectClickEvent(ItemClickModel itemClickModel, String channelId) {
            // This mutates the caller's model before it reaches the collector, which is a
            // per-context singleton.
            itemClickModel.setChannelId(channelId);
            ClickEventCollect.getInstance(context).collectClickEvent(itemClickModel);
        }

        private void startChannel(ItemClickModel itemClickModel) {
            // Builds a minimal channel holding only the id (the item value) and the name (the
            // title text), and passes -1 as the second factory argument.
            ChannelListBean.Channel channel = new ChannelListBean.Channel();
            channel.setId(itemClickModel.getValue());
            channel.setName(itemClickModel.getTitleText());
            ChannelFragment channelFragment = ChannelFragment.newInstance(channel, -1);
            startFragment(channelFragment);
        }


        /**
         * 主题
         *
         * @param itemClickModel
         */
        private void startSubjectCategory(ItemClickModel itemClickModel) {
            // The item value and title go to SleepSubjectFragment, with -1 as the third factory
            // argument.
            SleepSubjectFragment subjectFragment = SleepSubjectFragment.newInstance(itemClickModel.getValue(), itemClickModel.getTitleText(), -1);
            startFragment(subjectFragment);
        }

        /**
         * 供应商数据提供商
         *
         * @param itemClickModel
         */
        private void startProvider(ItemClickModel itemClickModel) {
            // Title comes first and value second here, the reverse of most other factories in this
            // class.
            StoryMusicFragment musicFragment = StoryMusicFragment.newInstance(itemClickModel.getTitleText(), itemClickModel.getValue(), -1);
            startFragment(musicFragment);
        }

        /**
         * 场景, 精选页
         *
         * @param banner
         */
        private void startUserCustom(NewBannerResponse.Banner banner) {
            // Only "download" and "sight" do anything. "download" opens MyMusicDetailWrapFragment
            // with argument 1, and "sight" reuses the scene page with the same banner value. The
            // other listed values and any unlisted value do nothing.
            switch (banner.getValue()) {
                case "download":
                    MyMusicDetailWrapFragment musicDetailWrapFragment = MyMusicDetailWrapFragment.newInstance(1);
                    startFragment(musicDetailWrapFragment);
                    break;
                case "sight":
                    startSceneCategory(banner);
                    break;

                case "lamp_control":
                    break;
                case "music_mood":
                    break;
                case "classical_music":
                    break;
                case "children_music":
                    break;
            }
        }

        /**
         * 主题内的音乐或者专辑
         *
         * @param banner
         */
        private void startSubject(final NewBannerResponse.Banner banner) {
            // Fetches the subject by banner value. On success parseSubject chooses the page. On a
            // transport failure the base handling runs and then a not-found toast is shown.
            new ContentTask(context, true, false) {

                @Override
                public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                    return cloudMusicHandle.getBannerSubject(banner.getValue());
                }

                @Override
                protected void onRequestSuccess(String response) {
                    parseSubject(response, banner.getValue());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                    CommonManager.showToast(context, R.string.tip_resource_found_not);
                }

            }.exec();
        }

        /**
         * 启动视频
         *
         * @param banner
         */
        private void startVideo(NewBannerResponse.Banner banner) {
            Intent intent = new Intent(context, VideoActivity.class);
            // VideoActivity receives the banner value under the extra key "videoID".
            intent.putExtra("videoID", banner.getValue());
            context.startActivity(intent);
        }

        /**
         * 显示场景音乐
         *
         * @param banner
         */
        private void startSceneCategory(NewBannerResponse.Banner banner) {
            // The banner value is the scene id. The "sight" case of startUserCustom reaches this
            // as well as link type 16.
            SceneFragment sceneFragment = SceneFragment.newInstance(banner.getValue());
            startFragment(sceneFragment);
        }

        /**
         * 显示图文
         *
         * @param banner
         */
        private void startImageText(final NewBannerResponse.Banner banner) {
            // Fetches image-text content by banner value. parseImageText decides between a web
            // page and a text page; a transport failure shows the not-found toast.
            new ContentTask(context, true, false) {

                @Override
                public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                    return cloudMusicHandle.getBannerImageText(banner.getValue());
                }

                @Override
                protected void onRequestSuccess(String response) {
                    parseImageText(response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                    CommonManager.showToast(context, R.string.tip_resource_found_not);
                }

            }.exec();
        }

        /**
         * 启动WEB
         */
        private void startUrl(String title, String url) {
            Log.i(TAG, "startUrl() title = " + title + "   url " + url);
            // WebViewMusicFragment takes a MusicPlatform, so the title and URL are wrapped as its
            // entrance name and content URL.
            MusicPlatformsResponse.MusicPlatform musicPlatform = new MusicPlatformsResponse.MusicPlatform();
            musicPlatform.entrance_name = title;
            musicPlatform.contenturl = url;
            WebViewMusicFragment webMusicFragment = WebViewMusicFragment.getInstance(musicPlatform);
            startFragment(webMusicFragment);
        }

        /**
         * 启动专辑
         *
         * @param banner
         * @param itemClickModel
         */
        private void startAlbum(NewBannerResponse.Banner banner, ItemClickModel itemClickModel) {
            // A ximalaya album is opened directly from the click data with no request. Any other
            // supplier code, including null, opens AlbumFragment by the banner value.
            if (SUPPLIER_CODE_XIMALAYA.equalsIgnoreCase(itemClickModel.getSupplierCode())) {
                startFMAlbumDetailList(banner, itemClickModel);
            } else {
                AlbumFragment albumFragment = AlbumFragment.getInstance(banner.getValue());
                startFragment(albumFragment);
            }
        }

        /**
         * 启动专辑列表
         *
         * @param banner
         */
        private void startAlbumList(NewBannerResponse.Banner banner, ItemClickModel itemClickModel) {
            // Album lists always go through a supplier-category lookup first, because the page to
            // open depends on the supplier returned by that lookup.
            startXimalayaAlbumByValue(banner.getValue(), itemClickModel);
        }

        private void startXimalayaAlbumByValue(final String value, final ItemClickModel itemClickModel) {

            // Unlike the other tasks, this one uses the two-argument ContentTask. It overrides
            // both onFailure and onRequestFailure, so a transport error and a failure reported by
            // the server each end in the not-found toast.
            new ContentTask(context, true) {

                @Override
                public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                    return cloudMusicHandle.getSupplierCategoryInfo(value);
                }

                @Override
                protected void onRequestSuccess(String content) {
                    Log.i(TAG, "startXimalayaAlbumByValue() content = " + content);
                    SupplierCategoryInfo information = GsonHelper.fromJson
                            (content, SupplierCategoryInfo.class);
                    // A null parse result opens nothing and shows no toast.
                    if (information != null) {
                        String supplierCode = information.getContent().getSupplierCategory().getCode();
                        SupplierCategoryInfo.SupplierCategory supplierCategory = information
                                .getContent().getSupplierCategory();

                        String titleText = itemClickModel.getTitleText();
                        // The clicked item's title wins; the category name from the response is
                        // used only when that title is null or empty.
                        if (TextUtils.isEmpty(titleText)) {
                            titleText = supplierCategory.getName();
                        }

                        // Branches on the supplier code from the response. ximalaya, alilo and
                        // PigBank open their own list pages keyed by the category's originId. Any
                        // other code opens a page keyed by the original request value, with the
                        // category's audio style.
                        if (SUPPLIER_CODE_XIMALAYA.equalsIgnoreCase(supplierCode)) {
                            String originId = supplierCategory.getOriginId();
                            startXimalayaAlbum(titleText, originId);
                        } else if ("alilo".equalsIgnoreCase(supplierCode)) {
                            ChildrenAlbumListFragment childrenAlbumListFragment = ChildrenAlbumListFragment.newInstance(supplierCategory.getOriginId(), titleText, -1);
                            startFragment(childrenAlbumListFragment);
                        } else if ("PigBank".equalsIgnoreCase(supplierCode)) {
                            PigBankAlbumListFragment albumListFragment = PigBankAlbumListFragment.newInstance(supplierCategory.getOriginId(), titleText, -1);
                            startFragment(albumListFragment);
                        } else {
                            // albumStyle 为 "2" 时使用类目列表，否则使用专辑列表
                            if ("2".equals(supplierCategory.getAlbumStyle())) {
                                // Passes the value used for the request, not the originId, along
                                // with the category's audio style.
                                ClassicItemFragment classicItemFragment = ClassicItemFragment.newInstance(value,
                                        titleText, supplierCategory.getAudioStyle());
                                startFragment(classicItemFragment);
                            } else {
                                LingxinAlbumListFragment logixinAlbumFragment = LingxinAlbumListFragment.newInstance(value, titleText, supplierCategory.getAudioStyle());
                                startFragment(logixinAlbumFragment);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                    CommonManager.showToast(context, R.string.tip_resource_found_not);
                }

                @Override
                protected void onRequestFailure(Result result) {
                    super.onRequestFailure(result);
                    CommonManager.showToast(context, R.string.tip_resource_found_not);
                }

            }.exec();
        }

        private void startXimalayaAlbum(String categoryName, String originId) {
            // Passes -1 as the first factory argument, and a title that getNotEmptyText has made
            // non-empty.
            FmAlbumListFragment albumListFragment = FmAlbumListFragment.newInstance(-1, getNotEmptyText(categoryName), originId);
            startFragment(albumListFragment);
        }

        private String getNotEmptyText(String text) {
            // Replaces a null or empty name with a one-character placeholder so the list page
            // never receives an empty title.
            return TextUtils.isEmpty(text) ? "\u3000" : text;
        }

        private void startFMAlbumDetailList(NewBannerResponse.Banner banner, ItemClickModel itemClickModel) {
            // Builds the album locally from the click: the id is the banner value and the name is
            // the title text. The description and cover path are filled in only when the extra
            // data is a ChipImageBean; otherwise the description stays "".
            MyAlbum mAlbum = new MyAlbum();
            mAlbum.setId(banner.getValue());
            mAlbum.setName(itemClickModel.getTitleText());
            String description = "";
            if (itemClickModel.getExtraData() instanceof ChipImageBean) {
                description = ((ChipImageBean) itemClickModel.getExtraData()).getDescription();
                mAlbum.setAlbumintroduce(description);
                mAlbum.setCoverpath_l(((ChipImageBean) itemClickModel.getExtraData()).getIconPath());
            }
            // Registers the album with RecentPlayManager before the detail page opens.
            RecentPlayManager.setPrepareRecentAlbum(mAlbum);
            FmAlbumDetailFragment albumDetailFragment = FmAlbumDetailFragment.newInstance(-1, mAlbum, description);
            startFragment(albumDetailFragment);
        }

        /**
         * Public entry point for callers that hold no trigger state, such as the search opening
         * above. It sets the context first so the activity route can be taken.
         */
        public void startFragment(Activity context, Fragment fragment) {
            this.context = context;
            startFragment(fragment);
        }

        private void startFragment(Fragment fragment) {
            Log.v(TAG, "ChannelMusicTrigger startFragment() fragment = " + fragment + "   cloudMusicFragment = " + cloudMusicFragment);
            // An injected cloudMusicFragment always wins. Without one, the page goes onto the
            // activity's page stack only when the activity implements ICloudMusicActivity.
            // Otherwise the page is only logged and never shown.
            if (cloudMusicFragment != null) {
                cloudMusicFragment.startFragment(fragment);
            } else {
                Log.v(TAG, "ChannelMusicTrigger startFragment() context = " + context + "   is = " + (context instanceof ICloudMusicActivity));
                if (context instanceof ICloudMusicActivity) {
                    ICloudMusicActivity iCloudMusicActivity = (ICloudMusicActivity) context;
                    iCloudMusicActivity.getMusicLibraryHelper().startPageStackAdd(fragment);
                }
            }
        }

        /**
         * 启动单曲并播放
         *
         * @param banner
         */
        private void startMusic(final NewBannerResponse.Banner banner) {
            // Fetches one track by banner value. startMusicPlayer plays it; a transport failure
            // shows the not-found toast.
            new ContentTask(context, true, false) {

                @Override
                public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                    return cloudMusicHandle.getBannerMusic(banner.getValue());
                }

                @Override
                protected void onRequestSuccess(String response) {
                    startMusicPlayer(response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    CommonManager.showToast(context, R.string.tip_resource_found_not);
                }
            }.exec();
        }

        /**
         * 解析和显示专辑和音乐列表
         *
         * @param response
         */
        private void parseSubject(String response, String codeId) {
            // -1 matches neither case, so a response whose content.data.type cannot be read opens
            // no page and shows no message.
            int type = -1;

            try {
                JSONObject jsonContent = new JSONObject(response);
                // The response is parsed twice: with org.json here just to read content.data.type,
                // then with Gson into the typed response for the chosen case.
                JSONObject jsonData = jsonContent.getJSONObject("content").getJSONObject("data");
                type = jsonData.getInt("type");

            } catch (JSONException e) {
                Log.e(TAG, "", e);
            }


            switch (type) {
                case MUSIC_SUBJECT:
                    SubjectMusicResponse subjectMusicResponse = GsonHelper.fromJson(response, SubjectMusicResponse.class);
                    // Style 3 opens a ranking page and any other style opens the plain list. Both
                    // pages also receive the subject code.
                    if (subjectMusicResponse.getContent().getData().getStyle() == 3) {
                        AudioRankingFragment rankingFragment = AudioRankingFragment.newInstance(subjectMusicResponse, codeId);
                        startFragment(rankingFragment);
                    } else {
                        SubjectMusicFragment musicList = SubjectMusicFragment.getInstance(subjectMusicResponse, codeId);
                        startFragment(musicList);
                    }
                    break;

                case ALBUM_SUBJECT:
                    SubjectAlbumResponse subjectAlbumResponse = GsonHelper.fromJson(response, SubjectAlbumResponse.class);
                    // The same style-3 rule as above, but the album pages take -1 and the
                    // response, not the subject code.
                    if (subjectAlbumResponse.getContent().getData().getStyle() == 3) {
                        AlbumRankingFragment rankingFragment = AlbumRankingFragment.newInstance(-1, subjectAlbumResponse);
                        startFragment(rankingFragment);
                    } else {
                        SubjectAlbumFragment fragment = SubjectAlbumFragment.getInstance(-1, subjectAlbumResponse);
                        startFragment(fragment);
                    }
                    break;
            }
        }

        private void parseImageText(String respond) {
            ImageTextResponse imageTextResponse = GsonHelper.fromJson(respond, ImageTextResponse.class);
            // A null parse opens nothing. Content type 0 treats the data's content as a URL, shown
            // under the data's name. Type 1 shows the content as text. Any other type is ignored.
            if (imageTextResponse != null) {
                ImageTextResponse.Data data = imageTextResponse.getContent().getData();
                int imageTextType = data.getContentType();
                switch (imageTextType) {
                    case URL_IMAGE_TEXT_TYPE:
                        startUrl(data.getName(), data.getContent());
                        break;

                    case TXT_IMAGE_TEXT_TYPE:
                        ImageTextFragment imageTextFragment = ImageTextFragment.getInstance(data.getName(), data.getContent());
                        startFragment(imageTextFragment);
                        break;

                    default:
                        break;
                }
            }
        }

        /**
         * 启动音乐列表播放器
         *
         * @param response
         */
        private void startMusicPlayer(String response) {
            // An empty response or a null parse does nothing. Otherwise the single track is
            // converted and started as a one-item network playlist at index 0, with the track name
            // passed as the title.
            if (!TextUtils.isEmpty(response)) {
                MusicResponse musicResponse = GsonHelper.fromJson(response, MusicResponse.class);
                if (musicResponse != null) {
                    Music data = musicResponse.getContent().getData();
                    List<com.elvilio.musiclibrary.bean.Music> list = new ArrayList<>();
                    list.add(new ConverterManager.BannerMusicToMusicConverter().convert(data));
                    BaseFragment.startMusicPlayerActivity(context, list, 0, PlayerManager.PlayType.Net, data.getName());
                }
            }
        }
    }
}
