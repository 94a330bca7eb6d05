/*
 * Shows one channel as a vertical list of nested fragments built from channel JSON. On creation it
 * renders the JSON cached for the channel, then fetches fresh JSON, caches it under the same key
 * and renders again; a pull-to-refresh repeats the fetch. initContent turns the parsed bean into
 * FragmentData entries (search item, banner, navigation, then information and cards in a
 * configurable order) and hands the whole list to the multi-type adapter. A Handler ends the pull
 * animation after a delay so that a refresh stays visible for at least MIN_REFRESH_TIME
 * milliseconds after the pull.
 */
package com.elvilio.cloudmusic.fragment;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.shizhefei.view.multitype.MultiTypeView;
import com.shizhefei.view.multitype.provider.FragmentData;
import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.bean.CardBean;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ChannelListBean;
import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.cloudmusic.fragment.banner.BannerFragment;
import com.elvilio.cloudmusic.fragment.card.ListBig1CardFragment;
import com.elvilio.cloudmusic.fragment.card.ListMany1CardFragment;
import com.elvilio.cloudmusic.fragment.card.ListSmall1CardFragment;
import com.elvilio.cloudmusic.fragment.card.ListSmall2CardFragment;
import com.elvilio.cloudmusic.fragment.card.Wang12CardFragment;
import com.elvilio.cloudmusic.fragment.card.Wang1CardFragment;
import com.elvilio.cloudmusic.fragment.card.Wang21CardFragment;
import com.elvilio.cloudmusic.fragment.card.Wang2CardFragment;
import com.elvilio.cloudmusic.fragment.card.Wang3CardFragment;
import com.elvilio.cloudmusic.fragment.info.PageNInfoFragment;
import com.elvilio.cloudmusic.fragment.info.SlideNInfoFragment;
import com.elvilio.cloudmusic.fragment.info.Spread1InfoFragment;
import com.elvilio.cloudmusic.fragment.nav.PageEightNavFragment;
import com.elvilio.cloudmusic.fragment.nav.PageSixNavFragment;
import com.elvilio.cloudmusic.fragment.nav.SlideNavFragment;
import com.elvilio.cloudmusic.fragment.nav.SpreadEightNavFragment;
import com.elvilio.cloudmusic.fragment.nav.SpreadSixNavFragment;
import com.elvilio.cloudmusic.manager.CommonManager;
import com.elvilio.cloudmusic.manager.OnItemClickCallback;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.cloudmusic.net.PageContentTask;
import com.elvilio.cloudmusic.net.PageNetHelper;
import com.elvilio.cloudmusic.utils.CloudPreferences;
import com.elvilio.cloudmusic.view.LoadingView;
import com.elvilio.cloudmusic.widget.pullable.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public abstract class BaseChannelFragment extends BaseFragment implements OnItemClickCallback {
    private static final String TAG = "BaseChannelFragment";

    public static final String EXTRA_POSITION = "ExtraPosition";
    /**
     * What codes the handler receives to end the pull-to-refresh as succeeded or failed.
     */
    public static final int ACTION_REFRESH_SUCCESS = 1;
    public static final int ACTION_REFRESH_FAILURE = 2;
    /**
     * Minimum time in milliseconds from a pull to the end of its refresh animation; getDelayTime
     * uses it.
     */
    private static final int MIN_REFRESH_TIME = 3000;

    /**
     * Starts as the channel passed in the arguments and is replaced by the channel parsed in each
     * initContent call, so later refreshes use the code and id of the latest rendered data.
     */
    protected ChannelListBean.Channel mChannel;
    private ChannelInfoBean mChannelInfoBean;

    private PullToRefreshLayout pullToRefreshLayout;
    private MultiTypeView multiTypeView;
    private MultiTypeAdapter<FragmentData> multiTypeStateAdapter;
    private LoadingView loadingView;
    private ViewGroup loadingLayout;
    private CloudPreferences mCloudPreferences;

    /**
     * Time of the last pull; it stays 0 until the user pulls, which makes getDelayTime return 0
     * for the first load.
     */
    private long mLastRefreshTime = 0;

    @Override
    protected void initBase() {
        mCloudPreferences = CloudPreferences.getInstance(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_dpagelib;
    }

    @Override
    protected void initView() {
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        multiTypeView = (MultiTypeView) findViewById(R.id.recyclerView);
        // The child fragment manager is used because each list item is a fragment nested inside
        // this one.
        ItemBinderFactory factory = new ItemBinderFactory(getChildFragmentManager());
        multiTypeStateAdapter = new MultiTypeAdapter<>(factory);
        multiTypeView.setAdapter(multiTypeStateAdapter);
        multiTypeView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 20 dp below the last item only, leaving a gap after the end of the list;
                // with 6 items only position 5 gets it.
                int count = multiTypeStateAdapter.getItemCount();
                int pos = parent.getChildAdapterPosition(view);
                if (count - 1 == pos) {
                    outRect.bottom = CommonManager.dp2px(20.0F, getContext());
                }
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loading_view_channel);
        loadingLayout = (ViewGroup) findViewById(R.id.layout_channel_loading);
    }

    @Override
    protected void initData() {
        mChannel = (ChannelListBean.Channel) getArguments().getSerializable(EXTRA_DATA);
        if (mChannel != null) {
            // The cache key is the channel code when present, otherwise its id; onRequestSuccess
            // stores under the same rule, so cached and fresh data share one entry.
            String content = mCloudPreferences.getChannelData(mChannel.getCode() == null ? mChannel.getId() : mChannel.getCode());
            // Cached content is rendered first, even when empty, because that call sets
            // isEmptyLocalData, which decides whether the request that follows shows the loading
            // layout.
            initContent(content, true);
            requestChannelInfo(mChannel.getCode(), mChannel.getId());
        }
    }

    @Override
    protected void initListener() {
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (mChannel != null) {
                    // Recording the pull time here lets getDelayTime hold the refresh animation
                    // for whatever is left of MIN_REFRESH_TIME.
                    mLastRefreshTime = System.currentTimeMillis();
                    requestChannelInfo(mChannel.getCode(), mChannel.getId());
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the delayed messages from requestChannelInfo and ends the pull-to-refresh, passing
     * 0 on success and 1 on failure. The getActivity and null checks skip the call when the
     * fragment was detached before the delay ran out.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_REFRESH_SUCCESS:
                    if (getActivity() != null && pullToRefreshLayout != null) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                    break;
                case ACTION_REFRESH_FAILURE:
                    if (getActivity() != null && pullToRefreshLayout != null) {
                        pullToRefreshLayout.refreshFinish(1);
                    }
                    break;
            }
        }
    };

    /**
     * True when the last content given to initContent was null or empty; only then does a request
     * show the full loading layout instead of leaving the cached list in view.
     */
    private boolean isEmptyLocalData = true;

    /**
     * Fetches channel JSON by code, or by id when code is null, and from the outcome updates the
     * cache, the list, the loading layout and the refresh animation.
     */
    protected void requestChannelInfo(final String code, final String id) {
        new PageContentTask(getActivity(), false) {

            @Override
            public Call<ResponseBody> getCall(PageNetHelper netHelper) {
                if (code != null) {
                    return netHelper.getChannelInformationByCode(code);
                } else {
                    return netHelper.getChannelInformationById(id);
                }
            }

            @Override
            protected void onHttpStart() {
                super.onHttpStart();
                // With cached content the list stays visible during the request; only an empty
                // cache brings up the spinner and loading text.
                if (isEmptyLocalData) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingView.showProgressBar();
                    loadingView.setText(R.string.text_loading);
                }
            }

            @Override
            protected void onRequestSuccess(String content) {
                // The raw response is cached before rendering so the next start can show it at
                // once.
                mCloudPreferences.putChannelData(code != null ? code : id, content);
                // initContent reads resources through getContext, so rendering is skipped once the
                // fragment is detached, while the cache is still updated.
                if (BaseChannelFragment.this.getContext() != null) {
                    initContent(content, false);
                }
                mHandler.sendEmptyMessageDelayed(ACTION_REFRESH_SUCCESS, getDelayTime());
                // The loading layout is only up when the cache was empty; hiding it reveals the
                // freshly built list.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            protected void onRequestFailure(Result status) {
                super.onRequestFailure(status);
                // A failed result keeps the existing list; only when the loading layout is showing
                // does the spinner give way to a network hint.
                mHandler.sendEmptyMessageDelayed(ACTION_REFRESH_FAILURE, getDelayTime());
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingView.hideProgressBar();
                    loadingView.setText(R.string.tip_loading_failure_please_check_the_internet);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // A network-level failure is handled the same way as a failed result.
                mHandler.sendEmptyMessageDelayed(ACTION_REFRESH_FAILURE, getDelayTime());
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingView.hideProgressBar();
                    loadingView.setText(R.string.tip_loading_failure_please_check_the_internet);
                }
            }

            // Returns the time left until MIN_REFRESH_TIME has passed since the last pull.
            // Example: pull at 10000 ms and response at 11200 ms give elapsed 1200 and a delay of
            // 1800; a response 3000 ms or more after the pull, or with no pull yet
            // (mLastRefreshTime 0), gives 0.
            private int getDelayTime() {
                // 保证刷新至少3秒
                long elapsed = System.currentTimeMillis() - mLastRefreshTime;
                int time = elapsed >= MIN_REFRESH_TIME ? 0 : MIN_REFRESH_TIME - (int) elapsed;
                if (time < 0) {
                    time = 0;
                }
                return time;
            }
        }.exec();
    }

    /**
     * Parses the JSON into the channel bean and rebuilds the entire adapter list from it,
     * replacing whatever was shown before.
     */
    protected void initContent(final String content, final boolean isCache) {
        Log.i(TAG, "initContent() content = " + (content == null ? "NULL" : content.length()));
        // Emptiness is recorded before parsing, so content that is present but fails to parse
        // still counts as non-empty.
        isEmptyLocalData = TextUtils.isEmpty(content);

        mChannelInfoBean = GsonHelper.fromJson(content, ChannelInfoBean.class);
        final ChannelInfoBean channelInfoBean = mChannelInfoBean;

        // When parsing yields null the current list is left as it was.
        if (channelInfoBean != null) {
            mChannel = channelInfoBean.getContent().getChannel();

            Log.i(TAG, "initContent() channelInfoBean = " + channelInfoBean.getContent().getChannel());
            // 准备绑定页面所有数据
            List<FragmentData> adapterData = new ArrayList<>();
            boolean hasSearchBar = false;
            // 频道搜索框
            if (getContext().getResources().getBoolean(R.bool.cmr_has_channel_search_item)
                    && !TextUtils.isEmpty(mChannel.getSearchPath())) {
                FragmentData fragmentData = new FragmentData(SearchItemFragment.class, "SearchItemFragment");
                adapterData.add(fragmentData);
                hasSearchBar = true;
            }
            // banner
            if (channelInfoBean.getContent().getBannerList() != null) {
                FragmentData bannerData = parseBannerBean(channelInfoBean.getContent().getBannerList());
                if (bannerData != null) {
                    adapterData.add(bannerData);
                }
            }

            // “导航”样式
            if (channelInfoBean.getContent().getNavigationList() != null) {
                // Navigation is rendered in the style the channel names; an unknown style makes
                // parseNavBean return null and leaves navigation out.
                FragmentData bannerData = parseNavBean(channelInfoBean.getContent().getNavigationList(), mChannel.getNavigationStyle());
                if (bannerData != null) {
                    adapterData.add(bannerData);
                }
            }

            // 信息流、卡片条目
            if (mChannel.getInformationCardSort() == 2) {
                loadInformation(channelInfoBean, adapterData);
                // 卡片实现
                loadCard(channelInfoBean, adapterData);
            } else {
                // 卡片实现
                loadCard(channelInfoBean, adapterData);
                // 信息流、卡片条目
                loadInformation(channelInfoBean, adapterData);
            }
            // 更新UI最终数据
            multiTypeStateAdapter.notifyDataChanged(adapterData, true);
            // With a search bar at the top, scrolling to position 1 starts the view just below it
            // so the bar is reached by scrolling up; this needs at least one item after the bar.
            if (hasSearchBar && adapterData.size() > 1) {
                multiTypeView.scrollToPosition(1);
            }
        }
    }

    /**
     * Appends one entry per card with a recognised style, keeping the order of the card list.
     */
    private void loadCard(ChannelInfoBean channelInfoBean, List<FragmentData> adapterData) {
        // 卡片实现
        if (channelInfoBean.getContent().getCardList() != null) {
            // 开启解析
            List<FragmentData> cardData = parseCardBeanList(channelInfoBean.getContent().getCardList());
            adapterData.addAll(cardData);
        }
    }

    private void loadInformation(ChannelInfoBean channelInfoBean, List<FragmentData> adapterData) {
        if (channelInfoBean.getContent().getInformationList() != null) {
            // 开启解析
            List<FragmentData> informationData = parseInformationList(channelInfoBean.getContent().getInformationList());
            adapterData.addAll(informationData);
        }
    }

    /**
     * The banner list is passed to BannerFragment as a JSON string; a null or empty list yields
     * null, so no banner is added.
     */
    protected FragmentData parseBannerBean(List<ChannelInfoBean.BannerList> bannerList) {
        FragmentData fragmentData = null;
        if (bannerList != null && bannerList.size() > 0) {
            fragmentData = new FragmentData(BannerFragment.class, "BannerFragment");
            fragmentData.putString("bannerList", GsonHelper.toJson(bannerList));
        }
        return fragmentData;
    }

    /**
     * Chooses the navigation fragment by style name; an empty list or unrecognised style returns
     * null.
     */
    protected FragmentData parseNavBean(List<ChannelInfoBean.NavigationList> navigationList, String style) {
        FragmentData fragmentData = null;
        if (navigationList != null && navigationList.size() > 0) {
            switch (style) {
                case "page_six":
                    fragmentData = new FragmentData(PageSixNavFragment.class, "PageSixNavFragment");
                    break;
                case "spread_six":
                    fragmentData = new FragmentData(SpreadSixNavFragment.class, "SpreadSixNavFragment");
                    break;
                case "page_eight":
                    fragmentData = new FragmentData(PageEightNavFragment.class, "PageEightNavFragment");
                    break;
                case "spread_eight":
                    fragmentData = new FragmentData(SpreadEightNavFragment.class, "SpreadEightNavFragment");
                    break;
                case "slide":
                    fragmentData = new FragmentData(SlideNavFragment.class, "SlideNavFragment");
                    break;
                default:
                    break;
            }
            if (fragmentData != null) {
                // The list is copied into an ArrayList so a Serializable list is stored whatever
                // List implementation the bean holds.
                fragmentData.putSerializable(EXTRA_DATA, new ArrayList(navigationList));
            }
        }
        return fragmentData;
    }

    /**
     * Maps each card by its style sign to a card fragment and drops unknown signs. The index grows
     * only for kept cards, so tags stay unique: signs l_small_1, x, w_1_n give tags
     * ListSmall1CardFragment0 and Wang1CardFragment1.
     */
    protected List<FragmentData> parseCardBeanList(List<CardBean> cardList) {
        List<FragmentData> cardData = new ArrayList<>();
        int index = 0;
        for (CardBean itemCard : cardList) {
            FragmentData fragmentData = null;
            switch (itemCard.getStyleSign()) {
                case "l_small_1":
                    fragmentData = new FragmentData(ListSmall1CardFragment.class, "ListSmall1CardFragment" + index++);
                    break;
                case "l_small_2":
                    fragmentData = new FragmentData(ListSmall2CardFragment.class, "ListSmall2CardFragment" + index++);
                    break;
                case "l_big_1":
                    fragmentData = new FragmentData(ListBig1CardFragment.class, "ListBig1CardFragment" + index++);
                    break;
                case "l_many_1":
                    fragmentData = new FragmentData(ListMany1CardFragment.class, "ListMany1CardFragment" + index++);
                    break;
                case "w_1_n":
                    fragmentData = new FragmentData(Wang1CardFragment.class, "Wang1CardFragment" + index++);
                    break;
                case "w_2_n":
                    fragmentData = new FragmentData(Wang2CardFragment.class, "Wang2CardFragment" + index++);
                    break;
                case "w_3_n":
                    fragmentData = new FragmentData(Wang3CardFragment.class, "Wang3CardFragment" + index++);
                    break;
                case "w_1_2":
                    fragmentData = new FragmentData(Wang12CardFragment.class, "Wang12CardFragment" + index++);
                    break;
                case "w_2_1":
                    fragmentData = new FragmentData(Wang21CardFragment.class, "Wang21CardFragment" + index++);
                    break;
                default:
                    break;
            }
            if (fragmentData != null) {
                // Each card fragment receives its own card bean under EXTRA_DATA.
                fragmentData.putSerializable(EXTRA_DATA, itemCard);
                cardData.add(fragmentData);
            }
        }
        return cardData;
    }

    /**
     * Maps each information item by style id: the page styles share PageNInfoFragment with 5
     * columns and page capacities of 5, 10 and 15, the slide styles share SlideNInfoFragment with
     * 5 or 3 columns, and unknown ids are dropped. Tags use the same counter scheme as
     * parseCardBeanList.
     */
    protected List<FragmentData> parseInformationList(List<ChannelInfoBean.InformationList> informationList) {
        List<FragmentData> informationData = new ArrayList<>();
        int index = 0;
        for (ChannelInfoBean.InformationList itemInformation : informationList) {
            Log.i(TAG, "parseInformationList() " + itemInformation);
            FragmentData fragmentData = null;
            switch (itemInformation.getStyleId()) {
                case "page_1":
                    fragmentData = new FragmentData(PageNInfoFragment.class, "Page1InfoFragment" + index++);
                    fragmentData.putInt("ColumnCount", 5);
                    fragmentData.putInt("PageMaxCount", 5);
                    break;
                case "page_2":
                    fragmentData = new FragmentData(PageNInfoFragment.class, "Page2InfoFragment" + index++);
                    fragmentData.putInt("ColumnCount", 5);
                    fragmentData.putInt("PageMaxCount", 10);
                    break;
                case "page_3":
                    fragmentData = new FragmentData(PageNInfoFragment.class, "Page3InfoFragment" + index++);
                    fragmentData.putInt("ColumnCount", 5);
                    fragmentData.putInt("PageMaxCount", 15);
                    break;
                case "spread_1":
                    fragmentData = new FragmentData(Spread1InfoFragment.class, "Spread1InfoFragment" + index++);
                    break;
                case "slide_small_1":
                    fragmentData = new FragmentData(SlideNInfoFragment.class, "Slide1InfoFragment" + index++);
                    fragmentData.putInt("ColumnCount", 5);
                    break;
                case "slide_big_1":
                    fragmentData = new FragmentData(SlideNInfoFragment.class, "Slide2InfoFragment" + index++);
                    fragmentData.putInt("ColumnCount", 3);
                    break;
                default:
                    break;
            }
            if (fragmentData != null) {
                fragmentData.putSerializable(EXTRA_DATA, itemInformation);
                informationData.add(fragmentData);
            }
        }
        return informationData;
    }

    /**
     * Holds the result of the latest parse in initContent.
     */
    public ChannelInfoBean getChannelInfoBean() {
        return mChannelInfoBean;
    }
}
