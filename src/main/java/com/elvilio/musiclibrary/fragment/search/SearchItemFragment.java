/*
 * Shows one search source's results for a keyword, either as a short titled preview or as a full
 * list. onLoadingData picks how to load by the source code: the Ximalaya SDK for Ximalaya tracks
 * and albums, and an HTTP GET for every other code. Each loader converts the response into
 * playable or clickable items and passes them to onLoadSuccess, which drives the base fragment's
 * paging. Audio loads also set playlistTag, and onMusicChange compares it with the player's tag to
 * highlight the item that is playing. Tapping a row plays audio or opens an album, and the row's
 * option button downloads a track or collects an album.
 */
package com.elvilio.musiclibrary.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.bean.converter.Converter;
import com.elvilio.musiclibrary.bean.search.AliloAudioSearchInfo;
import com.elvilio.musiclibrary.bean.search.CloudMusicAudioSearchInfo;
import com.elvilio.musiclibrary.bean.search.XimalayaAlbumSearchInfo;
import com.elvilio.musiclibrary.bean.search.XimalayaAudioSearchInfo;
import com.elvilio.musiclibrary.db.MusicDao;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.fragment.common.BaseAudioTagFragment;
import com.elvilio.musiclibrary.fragment.new_music.SearchFragment;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumDetailFragment;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumListFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.ConverterManager;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.XimalayaSDKUtils;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.view.common.AlbumItemView;
import com.elvilio.musiclibrary.view.common.MusicItemView;
import com.elvilio.musiclibrary.view.common.datainterface.BaseAlbumClickable;
import com.elvilio.musiclibrary.view.common.datainterface.BaseAudioPlayable;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumClickable;
import com.elvilio.musiclibrary.view.common.datainterface.IAudioPlayable;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 搜索列表（大分类）单个item
 */
public class SearchItemFragment extends BaseAudioTagFragment implements
        View.OnClickListener, ItemRender<ChannelInfoBean.SearchSources>,
        SearchFragment.OnSearchListener {
    /**
     * Used as the log tag in this class. The search-start log writes under a separate literal tag
     * instead.
     */
    private static final String TAG = SearchItemFragment.class.getSimpleName();
    //喜马拉雅分享搜索列表
    public static List<XimalayaSearchAudio> sPlayXimalayaSearchAudio;
    /**
     * Static, so it and sPlayXimalayaSearchAudio outlive this fragment instance. Both are
     * overwritten together whenever a Ximalaya track row is clicked.
     */
    public static String sPlayXimalayaListTag;
    /**
     * Prefix for Ximalaya audio playlist tags. For example, the keyword "rain" gives the tag
     * "ximalaya_rain".
     */
    public static final String TAG_XIMALAYA_SEARCH_AUDIO = "ximalaya_";

    /**
     * These codes are matched against searchSources.getCode() in onLoadingData, onRequestSuccess,
     * getRecyclerItemView and getRegisterLocalBroadcast. The two Ximalaya codes are loaded through
     * the SDK, and the rest through loadOtherData.
     */
    private static final String CODE_CLOUD_MUSIC_AUDIO = "cloudmusic_audio_zh";//网易云分享搜索
    private static final String CODE_CLOUD_MUSIC_AUDIO_EN = "cloudmusic_audio_en";//网易云海外版分享搜索
    private static final String CODE_ALILO_AUDIO = "alilo_audio_zh";//阿狸音频搜索
    private static final String CODE_ALILO_AUDIO_EN = "alilo_audio_en";//阿狸海外版音频搜索
    private static final String CODE_XIMALAYA_ALBUM = "ximalaya_album_zh";//喜马拉雅专辑
    private static final String CODE_XIMALAYA_AUDIO = "ximalaya_audio_zh";//喜马拉雅音频搜索


    /**
     * Values of searchSources.getSign(). They choose between audio handling (play, download,
     * highlight) and album handling (detail, collect). Any other sign is ignored in those
     * switches.
     */
    private static final int SIGN_AUDIO = 1;
    private static final int SIGN_ALBUM = 2;

    private TextView tvTitle;//分类标题
    private TextView tvMore;//更多内容
    protected View layoutTitle;

    /**
     * When true, the title bar is shown and the list is capped at DEFAULT_SEARCH_SHOW_COUNT items.
     * If the arguments carry no value, it stays true.
     */
    protected boolean showTitle = true;//是否展示分类标题
    private static final int DEFAULT_SEARCH_SHOW_COUNT = 3;
    /**
     * Read from the arguments in initBase. Most methods dereference it without a null check, so
     * every instance needs a source in its arguments.
     */
    protected ChannelInfoBean.SearchSources searchSources;

    private String mSearchKeyWord;//搜索词
    /**
     * Null until an audio load succeeds. After that it is a source prefix plus the current
     * keyword, and it is used both as the played list's tag and for highlight matching.
     */
    private String playlistTag;

    public final static String EXTRA_SEARCH_SOURCE = "extraSearchSource";
    public final static String EXTRA_SHOW_TITLE = "extraShowTitle";
    public final static String EXTRA_SEARCH_KEY = "extraSearchKey";

    /**
     * Passes a null keyword, so initData starts no search. Loading then waits for an outside call
     * to onStartSearch.
     */
    public static SearchItemFragment newInstance(int replaceLayoutId,
                                                 ChannelInfoBean.SearchSources searchSource,
                                                 boolean showTitle) {
        return newInstance(replaceLayoutId, searchSource, showTitle, null);
    }

    /**
     * Packs all four values into the fragment's arguments, which initBase reads back. The layout
     * id is stored under a literal key rather than one of the EXTRA_ constants.
     */
    public static SearchItemFragment newInstance(int replaceLayoutId,
                                                 ChannelInfoBean.SearchSources searchSource,
                                                 boolean showTitle,
                                                 String searchKey) {
        Bundle args = new Bundle();
        args.putInt("replaceLayoutId", replaceLayoutId);
        args.putSerializable(EXTRA_SEARCH_SOURCE, searchSource);
        args.putBoolean(EXTRA_SHOW_TITLE, showTitle);
        args.putString(EXTRA_SEARCH_KEY, searchKey);
        SearchItemFragment fragment = new SearchItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private MusicDownloadManager downloadManager;
    private MusicDao musicDao;

    /**
     * Gets the DAO and download manager before reading the arguments. maxShowItemCount is changed
     * only for titled previews, so untitled lists keep the base class value.
     */
    @Override
    protected void initBase() {
        super.initBase();
        musicDao = MusicDao.getDao(getActivity());
        downloadManager = MusicDownloadManager.getInstance(getActivity());

        if (getArguments() != null) {
            searchSources = (ChannelInfoBean.SearchSources)
                    getArguments().getSerializable(EXTRA_SEARCH_SOURCE);
            showTitle = getArguments().getBoolean(EXTRA_SHOW_TITLE, showTitle);
            if (showTitle){
                maxShowItemCount = DEFAULT_SEARCH_SHOW_COUNT;
            }
            mSearchKeyWord = getArguments().getString(EXTRA_SEARCH_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_item_musiclib;
    }

    /**
     * tvMore's listener is set here. Its visibility is handled later in onLoadSuccess.
     */
    @Override
    protected void initView() {
        super.initView();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMore = (TextView) findViewById(R.id.tv_more);
        layoutTitle = findViewById(R.id.layout_title);
        tvMore.setOnClickListener(this);
    }


    /**
     * A preset keyword already equals mSearchKeyWord, so the search is forced. Without
     * forceRefresh, onStartSearch would see no change and load nothing.
     */
    @Override
    protected void initData() {
        super.initData();
        layoutTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        renderItem(-1, searchSources);
        if (mSearchKeyWord != null){
            onStartSearch(mSearchKeyWord, true);
        }
    }

    /**
     * Only the Ximalaya album source listens for callback code 8, which onCBCReceiver answers by
     * redrawing the whole list. All other sources use the base class set.
     */
    @Override
    protected int[] getRegisterLocalBroadcast() {
        if (searchSources != null
                && CODE_XIMALAYA_ALBUM.equals(searchSources.getCode())) {
            return new int[]{8};
        } else {
            return super.getRegisterLocalBroadcast();
        }
    }

    /**
     * Opens the detail list for the same source and the current keyword in place of this
     * fragment's layout.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            SearchItemDetailFragment itemFragment =
                    SearchItemDetailFragment.newInstance(getReplaceLayoutId(),
                            searchSources, mSearchKeyWord);
            startFragment(itemFragment);
        }
    }

    @Override
    public void onCBCReceiver(int callbackCode, Map<String, Object> data) {
        super.onCBCReceiver(callbackCode, data);
        switch (callbackCode) {
            case 8:
                recyclerAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Clicks are handled by sign and then by type. A data object that does not implement the
     * expected interface does nothing.
     */
    @Override
    public void onItemClick(int position, Object data) {
        super.onItemClick(position, data);
        switch (searchSources.getSign()) {
            case SIGN_AUDIO:
                //音频 喜马拉雅音频列表与其他不一样
                if (data instanceof IAudioPlayable) {
                    // Ximalaya tracks are played as SDK Track objects rather than as Music. The
                    // cast assumes every item of this source is a XimalayaSearchAudio.
                    if (CODE_XIMALAYA_AUDIO.equals(searchSources.getCode())) {
                        XimalayaSearchAudio itemAudio = (XimalayaSearchAudio) data;

                        BaseAlbumClickable baseAlbumClickable = itemAudio.getAlbumClickable();
                        RecentPlayManager.setCurrentRecentAlbum(baseAlbumClickable);

                        // Converts the whole adapter list, not just the clicked item, so playback
                        // can move through all loaded results starting at position.
                        ArrayList<Track> trackArrayList = CommonManager.parseToList(new Converter<XimalayaSearchAudio, Track>() {
                            @Override
                            public Track convert(XimalayaSearchAudio item) {
                                return item.getTrack();
                            }
                        }, adapterDatas);
                        // Keeps the wrapper list and its tag in static fields before the player
                        // starts, so the two stay paired with the list being played.
                        sPlayXimalayaSearchAudio = adapterDatas;
                        sPlayXimalayaListTag = getPlayListTag();
                        ModeReadyManager.startTrackActivity(getActivity(), null, trackArrayList, position, true,
                                getPlayListTag());
                    } else {
                        // Every other audio source is turned into Music and played as a network
                        // list under this source's playlist tag.
                        List<Music> musicList = CommonManager.parseToList(new CommonManager.AudioPlayableConverter(), adapterDatas);
                        startMusicPlayerActivity(getActivity(), musicList, position, PlayerManager.PlayType.Net, getPlayListTag());
                    }
                }
                break;
            // Before opening the album detail, the album is converted to MyAlbum and recorded as
            // the prepared recent album.
            case SIGN_ALBUM:
                //专辑
                if (data instanceof IAlbumClickable) {
                    IAlbumClickable iAlbumClickable = (IAlbumClickable) data;
                    MyAlbum myAlbum = CommonManager.parseAlbumableToMyAlbum(iAlbumClickable);
                    RecentPlayManager.setPrepareRecentAlbum(iAlbumClickable);
                    FmAlbumDetailFragment detailFragment = FmAlbumDetailFragment
                            .newInstance(getReplaceLayoutId(), myAlbum, myAlbum.getAlbumintroduce());
                    startFragment(detailFragment);
                }
                break;

        }
    }


    /**
     * The position is ignored. Only the source title is shown, and initData calls this with -1.
     */
    @Override
    public void renderItem(int position, ChannelInfoBean.SearchSources data) {
        tvTitle.setText(data.getTitle());
    }

    @Override
    public ItemClickModel getItemClickModel(ChannelInfoBean.SearchSources data) {
        return new ItemClickModel(data);
    }

    /**
     * Dispatches a page request by source code and passes pageIndex through unchanged to the
     * chosen loader.
     */
    @Override
    public void onLoadingData(int pageIndex) {
        switch (searchSources.getCode()) {
            case CODE_XIMALAYA_AUDIO:
                loadXimalayaAudio(pageIndex);
                break;
            case CODE_XIMALAYA_ALBUM:
                loadXimalayaAlbum(pageIndex);
                break;
            default:
                loadOtherData(pageIndex);
                break;
        }
    }

    /**
     * Every returned track is wrapped, and its album id, title and large cover are copied into a
     * BaseAlbumClickable. Later, clicks record that album as the recent album, and downloads write
     * it into Music.
     */
    private void loadXimalayaAudio(final int pageIndex) {
        XimalayaSDKUtils.searchXimalayaTracks(mSearchKeyWord, pageIndex, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList trackList) {
                List<XimalayaSearchAudio> searchAudios = CommonManager.parseToList(new Converter<Track, XimalayaSearchAudio>() {
                    @Override
                    public XimalayaSearchAudio convert(Track item) {
                        XimalayaSearchAudio ximalayaSearchAudio = new XimalayaSearchAudio(item);
                        BaseAlbumClickable baseAlbumClickable = new BaseAlbumClickable();
                        baseAlbumClickable.setAlbumId(String.valueOf(item.getAlbum().getAlbumId()));
                        baseAlbumClickable.setAlbumName(item.getAlbum().getAlbumTitle());
                        baseAlbumClickable.setAlbumImagePath(item.getAlbum().getCoverUrlLarge());
                        ximalayaSearchAudio.setAlbumClickable(baseAlbumClickable);
                        return ximalayaSearchAudio;
                    }
                }, trackList.getTracks());
                // The tag is set before onLoadSuccess and onMusicChange, so the highlight check
                // that follows compares against the new keyword's tag.
                playlistTag = TAG_XIMALAYA_SEARCH_AUDIO + mSearchKeyWord;
                onLoadSuccess(searchAudios, pageIndex, trackList.getTotalPage());
                onMusicChange("");
            }

            @Override
            public void onError(int i, String s) {
                // After reporting the failure, the Ximalaya manager is initialised again through
                // CommonManager.
                onLoadFailure();
                CommonManager.initXimalayaManager(getContext());
            }
        });
    }

    /**
     * This always returns null. Highlight matching here uses getPlayListTag instead.
     */
    @Override
    public String getListenPlayListTag() {
        return null;
    }

    private String getPlayListTag() {
        return playlistTag;
    }

    /**
     * Applies only to audio sources. An item is highlighted only when the player's tag equals this
     * list's tag and the player's position is within the item count. For example, with tag
     * "ximalaya_rain" and 10 items, position 2 selects row 2 and position 12 clears the selection.
     * Before any load, playlistTag is null, so the comparison fails and the selection is cleared.
     */
    @Override
    public void onMusicChange(String changeMode) {
        super.onMusicChange(changeMode);
        if (recyclerAdapter == null) {
            return;
        }
        switch (searchSources.getSign()) {
            case SIGN_AUDIO:
                if (playerManager.getPlayListTag() != null
                        && playerManager.getPlayListTag().equals(getPlayListTag())) {
                    int position = playerManager.getCurrentPosition();
                    if (position < recyclerAdapter.getItemCount()) {
                        recyclerAdapter.setSingleSelected(position);
                        return;
                    }
                }
                recyclerAdapter.notifyCancelSelected();
                break;
        }
    }

    /**
     * Albums are converted with ConverterManager's album converter. Unlike the audio path, this
     * path sets no playlist tag and makes no highlight call.
     */
    private void loadXimalayaAlbum(final int pageIndex) {
        XimalayaSDKUtils.searchXimalayaAlbum(mSearchKeyWord, pageIndex, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(SearchAlbumList searchAlbumList) {
                List<IAlbumClickable> list = CommonManager.parseToList(
                        new ConverterManager.AlbumToAlbumClickAbleConverter(), searchAlbumList.getAlbums());
                onLoadSuccess(list, pageIndex, searchAlbumList.getTotalPage());
            }

            @Override
            public void onError(int i, String s) {
                onLoadFailure();
                CommonManager.initXimalayaManager(getContext());
            }
        });
    }

    /**
     * The keyword is appended straight after the source URL, followed by paging. For example,
     * pageIndex 2 adds "&page=2&limit=10".
     */
    private void loadOtherData(final int pageIndex) {
        new ContentTask(getContext()) {
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {
                String url = searchSources.getUrl() + mSearchKeyWord;
                url = url + "&page=" + pageIndex + "&limit=10";
                Log.i(TAG, "onLoadingData() pageIndex = " + pageIndex + "   url = " + url);
                return handle.requestByGET(url);
            }

            @Override
            protected void onRequestSuccess(String content) {
                // The loading flag is cleared before parsing. A response that parses to null
                // therefore ends the load without onLoadSuccess or onLoadFailure.
                mPageBean.isLoading = false;
                Log.i(TAG, "onRequestSuccess() sign = " + searchSources.getSign() + "   code = " + searchSources.getCode() + " content = " + content);
                switch (searchSources.getSign()) {
                    case SIGN_AUDIO:
                        switch (searchSources.getCode()) {
                            case CODE_CLOUD_MUSIC_AUDIO:
                            case CODE_CLOUD_MUSIC_AUDIO_EN:
                                callbackCloudMusicAudio(content);
                                break;
                            case CODE_ALILO_AUDIO:
                            case CODE_ALILO_AUDIO_EN:
                                callbackAliloAudio(content);
                                break;
                            case CODE_XIMALAYA_AUDIO:
                                callbackXimalayaAudio(content);
                                break;
                            default:
                                Log.w(TAG, "onRequestSuccess() SIGN_AUDIO default... " + searchSources.getCode());
                                break;
                        }

                        // Runs after any audio code, including an unknown one. The highlight is
                        // then refreshed against whatever playlistTag now holds.
                        onMusicChange("");
                        break;
                    case SIGN_ALBUM:
                        switch (searchSources.getCode()) {
                            case CODE_XIMALAYA_ALBUM:
                                callbackXimalayaAlbum(content);
                                break;
                            default:
                                Log.w(TAG, "onRequestSuccess() SIGN_ALBUM default... " + searchSources.getCode());
                                break;
                        }
                        break;
                    default:
                        Log.w(TAG, "onRequestSuccess() searchSources.getSign() default... " + searchSources.getSign());
                        break;
                }
            }

            // A request that returns an error result is reported through the base class first and
            // then marked as a load failure.
            @Override
            protected void onRequestFailure(Result status) {
                super.onRequestFailure(status);
                onLoadFailure();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                onLoadFailure();
                super.onFailure(call, e);
            }
        }.setValidResultState(false)
                .exec();
    }

    /**
     * 开始搜索
     *
     * @param keyword
     * @param forceRefresh
     * @return 是否开始搜索
     */
    @Override
    public boolean onStartSearch(String keyword, boolean forceRefresh) {
        // A reload happens only when the keyword changes or forceRefresh is true. TextUtils.equals
        // treats two nulls as equal, so a repeated null keyword without force returns false.
        Log.d("searchTAG" ,"SearchItemFragment onStartSearch() keyword = " + keyword + " mSearchKeyWord = " + mSearchKeyWord + "   forceRefresh = " + forceRefresh);
        if (!TextUtils.equals(keyword, mSearchKeyWord) || forceRefresh) {
            mSearchKeyWord = keyword;
            loadFirstPage();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 喜马拉雅专辑回调
     *
     * @param content
     */
    private void callbackXimalayaAlbum(String content) {
        // The page index and page count come from the response body, not from the requested
        // pageIndex. A null parse result is dropped.
        Log.w(TAG, "callbackXimalayaAlbum() content = " + content);
        XimalayaAlbumSearchInfo ximalayaAlbumSearchInfo
                = GsonHelper.fromJson(content, XimalayaAlbumSearchInfo.class);
        if (ximalayaAlbumSearchInfo != null) {
            onLoadSuccess(ximalayaAlbumSearchInfo.getContent().getList(), ximalayaAlbumSearchInfo.getContent().getPage(),
                    ximalayaAlbumSearchInfo.getContent().getCountPage());
        }
    }

    /**
     * 喜马拉雅音频回调
     *
     * @param content
     */
    private void callbackXimalayaAudio(String content) {
        // Items keep their parsed XimalayaAudio type. The tag uses the same Ximalaya prefix as the
        // SDK path, so both paths match the same player tag.
        Log.w(TAG, "callbackXimalayaAudio() content = " + content);
        XimalayaAudioSearchInfo ximalayaAudioSearchInfo
                = GsonHelper.fromJson(content, XimalayaAudioSearchInfo.class);
        if (ximalayaAudioSearchInfo != null) {
           List<XimalayaAudioSearchInfo.XimalayaAudio> ximalayaAudios
                   = ximalayaAudioSearchInfo.getContent().getList();

            playlistTag = TAG_XIMALAYA_SEARCH_AUDIO + mSearchKeyWord;

            onLoadSuccess(ximalayaAudios, ximalayaAudioSearchInfo.getContent().getPage(),
                    ximalayaAudioSearchInfo.getContent().getCountPage());
    }
    }

    /**
     * 阿狸音频
     * @param content
     */
    private void callbackAliloAudio(String content) {
        // Items and paging come from the nested lists object inside content. The tag prefix
        // "aliloAudio_" keeps these lists apart from the other sources.
        Log.w(TAG, "callbackAliloAudio() content = " + content);
        AliloAudioSearchInfo aliloAudioSearchInfo
                = GsonHelper.fromJson(content, AliloAudioSearchInfo.class);
        if (aliloAudioSearchInfo != null) {
            List<AliloAudioSearchInfo.AliloAudio> aliloAudios
                    = aliloAudioSearchInfo.getContent().getLists().getList();
            playlistTag = "aliloAudio_" + mSearchKeyWord;
            onLoadSuccess(aliloAudios,
                    aliloAudioSearchInfo.getContent().getLists().getPage(),
                    aliloAudioSearchInfo.getContent().getLists().getPageCount());
        }
    }

    /**
     * 网易云音频
     * @param content
     */
    private void callbackCloudMusicAudio(String content) {
       // Items and paging come from the response's page object (pageNo and totalPage). The tag
       // prefix is "cloudMusic_".
       Log.w(TAG, "callbackCloudMusicAudio() content = " + content);
        CloudMusicAudioSearchInfo cloudMusicAudioSearchInfo
                = GsonHelper.fromJson(content, CloudMusicAudioSearchInfo.class);
       if (cloudMusicAudioSearchInfo != null) {
           List<CloudMusicAudioSearchInfo.CloudAudio> cloudAudios = cloudMusicAudioSearchInfo.getPage().getList();
         playlistTag = "cloudMusic_" + mSearchKeyWord;
           onLoadSuccess(cloudAudios, cloudMusicAudioSearchInfo.getPage().getPageNo(),
                   cloudMusicAudioSearchInfo.getPage().getTotalPage());
      }
           }

    /**
     * "More" is shown once the loaded items reach the cap. For example, with a cap of 3, three
     * items show it and two hide it.
     */
    @Override
    protected void onLoadSuccess(List list, int currentPageIndex, int totalPage) {
        super.onLoadSuccess(list, currentPageIndex, totalPage);
        CommonManager.setViewVisible(tvMore, adapterDatas.size() >= maxShowItemCount);
    }

    /**
     * Every audio code uses a music row and the album code uses an album row. Any other code gets
     * an empty View.
     */
    @Override
    public View getRecyclerItemView() {
        View view;
        switch (searchSources.getCode()) {
            case CODE_CLOUD_MUSIC_AUDIO:
            case CODE_CLOUD_MUSIC_AUDIO_EN:
            case CODE_XIMALAYA_AUDIO:
            case CODE_ALILO_AUDIO:
            case CODE_ALILO_AUDIO_EN:
                view = new MusicItemView(getContext());
                break;
            case CODE_XIMALAYA_ALBUM:
                view = new AlbumItemView(getContext());
                break;
            default:
                view = new View(getContext());
                break;
        }
        return view;
    }

    /**
     * Only the row's option button is handled. Audio rows start a download and album rows are
     * collected, and taps on any other view id are ignored.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        Log.i(TAG, "onItemClick() position = " + position);
        Object data = adapterDatas.get(position);
        int id = itemView.getId();
        if (id == R.id.iv_chip_opt) {
            switch (searchSources.getSign()) {
                case SIGN_AUDIO:
                    if (data instanceof IAudioPlayable) {
                        downloadAudio((IAudioPlayable) data);
                    }
                    break;
                case SIGN_ALBUM:
                    if (data instanceof IAlbumClickable) {
                        FmAlbumListFragment.collectAlbum(getContext(), (IAlbumClickable) data);
                    }
                    break;
            }
        }
    }

    /**
     * Ximalaya tracks are stored with source type 2 and carry their album id, cover and name,
     * which come from the album set when the track was loaded. Every other source uses source type
     * 1.
     */
    private void downloadAudio(IAudioPlayable iAudioPlayable) {
        Music music = new CommonManager.AudioPlayableConverter().convert(iAudioPlayable);
        if (CODE_XIMALAYA_AUDIO.equals(searchSources.getCode())) {
            music.setSourceType(2);
            XimalayaSearchAudio item = (XimalayaSearchAudio) iAudioPlayable;
            BaseAlbumClickable albumClickable = item.getAlbumClickable();
            music.setAlbumId(albumClickable.getAlbumId());
            music.setAlbumCoverpath(albumClickable.getAlbumImagePath());
            music.setClassname(albumClickable.getAlbumName());
        } else {
            music.setSourceType(1);
        }
        download(music);
    }

    /**
     * 下载
     *
     * @param music
     */
    private void download(Music music) {

        // The DAO is checked by music id, so a track already present is not queued again. A toast
        // reports the result either way.
        String alert;
        if (!musicDao.exist(music.getId())) {
            alert = getString(R.string.text_has_already_been_added_to_the_download_list);
            downloadManager.startDownload(music);
        } else {
            alert = getString(R.string.tip_exist_in_the_download_list);
        }
        showToast(alert);
    }

    /**
     * Wraps an SDK Track as a playable item. It copies the data id, title, tags (as the artist),
     * the 32 play URL and the large cover. The album is attached afterwards through
     * setAlbumClickable and is null until then.
     */
    public static class XimalayaSearchAudio extends BaseAudioPlayable {
        private Track track;//原始数据
        private BaseAlbumClickable albumClickable;//音频对应专辑

        public XimalayaSearchAudio(Track track) {
            this.track = track;
            setAudioId(String.valueOf(track.getDataId()));
            setAudioName(track.getTrackTitle());
            setAudioArtist(track.getTrackTags());
            setAudioUrl(track.getPlayUrl32());
            setAudioImagePath(track.getCoverUrlLarge());
        }

        public BaseAlbumClickable getAlbumClickable() {
            return albumClickable;
        }

        public void setAlbumClickable(BaseAlbumClickable albumClickable) {
            this.albumClickable = albumClickable;
        }

        public Track getTrack() {
            return track;
        }
    }

}
