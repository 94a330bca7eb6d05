/*
 * Base for the library's screens: it inflates a subclass layout, wires the title bar, keeps the
 * title-right cover in step with the current track, and forwards page-stack, page-change, toast
 * and custom broadcast calls to an ICloudMusicHelper. The helper is resolved in onAttach, from the
 * host activity or from MusicLibraryManager, and tried again in onResume. Most forwarding methods
 * quietly do nothing while it is null. onCreate adds a PlayerManager listener and registers the
 * broadcast codes, and onDestroy removes both, so the code list must be the same at both points.
 */
package com.elvilio.musiclibrary.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.PageChangeListener;
import com.elvilio.musiclibrary.manager.PageChangeManager;
import com.elvilio.musiclibrary.manager.PageStackManager;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicHelper;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.media.SimplePlayListener;
import com.elvilio.musiclibrary.utils.CloudMusicPreference;
import com.elvilio.musiclibrary.utils.NetworkState;
import com.elvilio.musiclibrary.utils.WrapImageLoader;
import com.elvilio.musiclibrary.view.MusicTitleView;
import com.elvilio.musiclibrary.widget.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements
		PageStackManager.PageStackListener, View.OnClickListener,
		View.OnTouchListener, CustomBroadcast.CustomBroadcastReceiver {
	public static final String EXTRA_DATA = "extra_data";
	/**
	 * Argument key read by getReplaceLayoutId; when it is absent the result is -1.
	 */
	public static final String EXTRA_REPLACE_ID = "replaceLayoutId";
	// 19: title right state change
	public static final int[] DEFAULT_BROADCAST_ARR = {
			19
	};
	/**
	 * Inflated layout set in onCreateView; findViewById reads from it, so no view lookup may
	 * happen before then.
	 */
	protected View root;
	protected PlayerManager playerManager;
	/**
	 * Host-side helper used for navigation, toasts, page managers, broadcasts and extra data; it
	 * may stay null, and then those calls are skipped.
	 */
	protected ICloudMusicHelper cloudMusicActivity;
	protected CloudMusicPreference preference;
	/**
	 * Set by initTitlePic only when the right button is a CircleImageView; updateMusicImage draws
	 * the track cover into it.
	 */
	protected ImageView circleImageView;
	/**
	 * Built lazily on the first cover load and reused after that.
	 */
	private DisplayImageOptions options;
	/**
	 * Static, so the last title-right image is shared by every BaseFragment instance and applied
	 * to each newly wired icon in setRightStateTv.
	 */
	public static Drawable sTitleRightImageDrawable = null;

	/**
	 * Title-right state icon; it is null when the layout has none, and each setter checks for
	 * that.
	 */
	private ImageView mRightStateIv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initBase runs before preference and playerManager are assigned, so subclass setup there
		// cannot use those fields yet.
		initBase();
		preference = CloudMusicPreference.getIntance(getActivity());
		playerManager = PlayerManager.getInstance(getActivity());
		playerManager.addPlayListener(playListener);
		// Registration needs cloudMusicActivity, which onAttach has already set because attach
		// comes before create; with no helper, no code is registered.
		registerLocalBroadcast();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Prefer the host activity's helper, otherwise fall back to the global one from
		// MusicLibraryManager, which may be null and is then only logged.
		if (activity instanceof ICloudMusicActivity) {
			cloudMusicActivity = ((ICloudMusicActivity) activity).getMusicLibraryHelper();
		} else {
			 cloudMusicActivity = MusicLibraryManager.getInstance().getCloudMusicHelper();
			 if (null == cloudMusicActivity) {
			 Log.w("myTag", "onAttach() activity = " + activity + "   cloudMusicActivity is Null");
			 }
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Second chance to get the helper from the activity when onAttach left it null.
		if (cloudMusicActivity == null
				&& getActivity() instanceof ICloudMusicActivity) {
			cloudMusicActivity = ((ICloudMusicActivity) getActivity()).getMusicLibraryHelper();
		}
		if (cloudMusicActivity != null) {
			// Tells the host that this fragment is ready each time it resumes.
			cloudMusicActivity.onFragmentReady(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		root = inflater.inflate(getLayoutId(), container, false);
		root.setOnTouchListener(this);
		// Order matters: subclass views and data come first, then the title-bar listeners, then
		// the cover, which checks the right button's visibility as the earlier steps left it.
		initView();
		initData();
		initListener();
		initTitlePic();
		return root;
	}

	abstract protected int getLayoutId();

	abstract protected void initView();

	abstract protected void initBase();

	abstract protected void initData();

	@Override
	public void onDestroy() {
		// Undoes the registrations made in onCreate so the player and the broadcast hub stop
		// calling back into a destroyed fragment.
		playerManager.removePlayListener(playListener);
		unregisterLocalBroadcast();
		super.onDestroy();
	}

	private void initListener() {
		// Two title layouts are supported: a MusicTitleView that exposes its parts, or separate
		// views found by id; either branch copes with missing pieces.
		MusicTitleView titleView = (MusicTitleView) findViewById(R.id.titleView);
		if (titleView != null) {
			titleView.setOnClickListener(this);
			setRightStateTv(titleView.getRightStateIv());
			initTitleFont(titleView.getTitleTextView());
			initTitlePaddingTop(titleView.getRootLayout());
		} else {
			View leftBtn = findViewById(R.id.left_btn);
			View rightBtn = findViewById(R.id.right_btn);
			// May pass null, which setRightStateTv accepts.
			setRightStateTv((ImageView) findViewById(R.id.iv_title_right_state));
			if (leftBtn != null) {
				leftBtn.setOnClickListener(this);
			}
			if (rightBtn != null) {
				rightBtn.setOnClickListener(this);
			}
			TextView textView = (TextView) findViewById(R.id.title_tv);
			if (textView != null) {
				initTitleFont(textView);
			}
			initTitlePaddingTop((ViewGroup) findViewById(R.id.layout_music_title_root));
		}

	}

	protected void initTitlePaddingTop(ViewGroup rootLayout) {
		boolean hasTranslucent = getContext().getResources().getBoolean(R.bool.cmr_has_translucent_status);
		// Pads only when the resource flag asks for a translucent status bar, the layout exists
		// and the API level is at least KITKAT, so the title starts below the status bar.
		if (hasTranslucent && rootLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			rootLayout.setPadding(0, getStatusBarHeight(), 0, 0);
		}
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Reads the platform's status_bar_height dimension; an id of 0 means it was not found, and
		// the height stays 0.
		int resourceId = getContext().getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getContext().getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


	protected void initTitleFont(TextView titleTextView) {
		MusicLibraryManager.getInstance();
		// With no typeface configured in MusicLibraryManager, the title keeps its default font.
		Typeface titleTypeface = MusicLibraryManager.getTitleTypeface(getContext());
		if (titleTypeface != null) {
			titleTextView.setTypeface(titleTypeface);
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Back goes to the host helper, and the right button goes to MusicLibraryManager.
		if (i == R.id.left_btn) {
			if (cloudMusicActivity != null) {
				cloudMusicActivity.onBackPressed();
			}

		} else if (i == R.id.right_btn) {
			MusicLibraryManager.onTitleRightBtnClick(getContext());

		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Consumes every touch that reaches the root, so it does not fall through to views beneath
		// this fragment.
		return true;
	}

	/**
	 * Empty PageStackListener hooks; subclasses override them once addToPageStackManager has
	 * registered the fragment.
	 */
	@Override
	public void onPageTop(int position) {

	}

	@Override
	public void onPageUnder(int lastPosition, boolean isTop) {

	}

	@Override
	public void onLostFocus(int position) {

	}

	protected View findViewById(int resId) {
		return root.findViewById(resId);
	}

	protected void showToast(int resId) {
		showToast(getContext().getResources().getString(resId));
	}

	protected void showToast(String msg) {
		// The helper shows the toast, so nothing appears while it is null.
		if (cloudMusicActivity != null) {
			cloudMusicActivity.showToast(msg);
		}
	}

	@Override
	public Activity getContext() {
		// Covariant override returning the host Activity; null while the fragment is not attached.
		return getActivity();
	}

	protected void startFragment(Fragment fragment) {
		if (null != cloudMusicActivity) {
			cloudMusicActivity.startPageStackAdd(fragment);
		}
	}

	/**
	 * 获取fragment所在父view
	 *
	 * @return
	 */
	public int getReplaceLayoutId() {
		// Returns -1 when there are no arguments or the key is missing.
		return getArguments() != null ? getArguments().getInt(EXTRA_REPLACE_ID, -1) : -1;
	}

	/**
	 * 检查网络状态
	 *
	 * @param showTip
	 *            当网络不可用时，是否弹出Toast
	 * @return
	 */
	public boolean checkNetwork(boolean showTip) {
		boolean result = true;
		if (!NetworkState.isAvailable(getContext())) {
			if (showTip) {
				showToast(R.string.text_no_network);
			}
			result = false;
		}
		return result;
	}

	/**
	 * 获取page 管理器
	 * 
	 * @param currentPageTag
	 * @param callback
	 */
	public void getPageChangeManager(String currentPageTag,
			PageManagerCallback callback) {
		// The callback runs at once and only when both the helper and the callback exist; it
		// always receives a start index of 0.
		if (null != cloudMusicActivity) {
			PageChangeManager pageChangeManager = cloudMusicActivity
					.getPageChangeManager();
			PageChangeManager.PageBean currentPage = pageChangeManager
					.getPageByName(currentPageTag);
			int pageIndex = 0;
			if (null != callback) {
				callback.onLoadedPageManger(pageChangeManager, currentPage,
						pageIndex, currentPageTag);
			}
		}
	}

	/**
	 * 添加子page
	 * 
	 * @param currentPageTag
	 * @param fragments
	 */
	public void addChildrenPage(String currentPageTag,
			final List<Fragment> fragments) {
		getPageChangeManager(currentPageTag, new PageManagerCallback() {
			@Override
			public void onLoadedPageManger(
					PageChangeManager pageChangeManager,
					PageChangeManager.PageBean currentPage, int pageIndex,
					String currentPageTag) {
				// Each fragment becomes a child page named by its simple class name, numbered from
				// the start index: three fragments starting at 0 get 0, 1 and 2 under currentPage.
				for (Fragment fragment : fragments) {
					PageChangeManager.PageBean pageBean = new PageChangeManager.PageBean(
						fragment.getClass().getSimpleName());
					pageBean.setPageIndex(pageIndex);
					pageBean.setParentPage(currentPage);
					// A listener is attached only when the fragment implements PageChangeListener;
					// other fragments are added without one.
					if (fragment instanceof PageChangeListener) {
						pageBean.setPageChangeListener((PageChangeListener) fragment);
					}
					pageChangeManager.addPage(
							currentPageTag, pageBean);
					pageIndex++;
				}
			}
		});
	}

	/**
	 * 删除子page
	 * 
	 * @param currentPageTag
	 */
	public void removeChildrenPage(String currentPageTag) {
		getPageChangeManager(currentPageTag, new PageManagerCallback() {
			@Override
			public void onLoadedPageManger(
					PageChangeManager pageChangeManager,
					PageChangeManager.PageBean currentPage, int pageIndex,
					String currentPageTag) {
				pageChangeManager.removeChildrenPage(currentPageTag);
			}
		});
	}

	/**
	 * 通知子Page发生切换
	 * 
	 * @param currentPageTag
	 *            当前page名称
	 * @param changeIndex
	 */
	public void notifyPageChange(String currentPageTag, final int changeIndex) {
		getPageChangeManager(currentPageTag, new PageManagerCallback() {
			@Override
			public void onLoadedPageManger(
					PageChangeManager pageChangeManager,
					PageChangeManager.PageBean currentPage, int pageIndex,
					String currentPageTag) {
				pageChangeManager.notifyPageChange(currentPageTag, changeIndex);
			}
		});
	}

	/**
	 * <ul>
	 * <li>
	 * 1) initTitlePic</li>
	 * <li>
	 * 2) updateMusicImage</li>
	 * <li>
	 * 3) playListener</li>
	 * </ul>
	 */
	protected void initTitlePic() {
		View panel = findViewById(R.id.right_btn);
		// A missing or hidden right button skips the cover update entirely.
		if (panel != null && panel.getVisibility() == View.VISIBLE) {
			if (panel instanceof CircleImageView) {
				circleImageView = (ImageView) panel;
			}
			updateMusicImage();
		}
	}

	protected void setRightBtVisible(int visible) {
		View panel = findViewById(R.id.right_btn);
		panel.setVisibility(visible);
	}

	protected void updateMusicImage() {
		if (null != getActivity()) {
			// A resource flag decides whether a cover is drawn at all.
			boolean result = getActivity().getResources().getBoolean(R.bool.cmr_render_title_right_play_icon);
			if (result && circleImageView != null) {
				if (options == null) {
					options = WrapImageLoader
							.buildDisplayImageOptions(R.drawable.cmr_selector_btn_player);
				}
				String tag = "";
				// The view's tag holds the URL loaded last, so the same track does not start a
				// second load.
				if (circleImageView.getTag() != null) {
					tag = circleImageView.getTag().toString();
				}
				Music music = playerManager.getCurrentMusic();
				if (music != null && null != getActivity()) {
					String url = music.getPicPath();
					// For a new URL, record it in the tag first, then start the load with the
					// placeholder options.
					if (!TextUtils.equals(tag, url)) {
						circleImageView.setTag(url);
						WrapImageLoader.getInstance(getActivity())
								.displayImage(options, url, circleImageView,
										1,
										null);
					}
				}
			}
		}
	}

	/**
	 * Redraws the cover whenever the player reports a track change; added in onCreate and removed
	 * in onDestroy.
	 */
	private SimplePlayListener playListener = new SimplePlayListener(null) {
		@Override
		public void onMusicChange(String serials) {
			updateMusicImage();
		}
	};

	/**
	 * Gson parse into the given type; any exception, such as malformed JSON, yields null, so
	 * callers must check the result.
	 */
	protected static <T> T parse(String json, Type cls) {
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(json, cls);
		} catch (Exception e) {
		}
		return t;
	}

	/**
	 * 启动播放界面
	 * 
	 * @param context
	 * @param musics
	 * @param position
	 * @param playType
	 * @param tag
	 */
	public static void startMusicPlayerActivity(Activity context,
			List<? extends Music> musics, int position, PlayerManager.PlayType playType,
			String tag) {
		ModeReadyManager.startMusicPlayerActivity(context, musics, position,
				playType, true, tag);
	}

	/**
	 * 在最后添加中， 模拟page切换 模拟生命周期
	 */
	protected void addToPageStackManager() {
		if (null != cloudMusicActivity) {
			// Registers this fragment as a page-stack listener keyed by its simple class name.
			cloudMusicActivity.getPageStackManager().addPageListener(this, getClass().getSimpleName());
		}
	}

	protected boolean containPage(Class<? extends Fragment> t) {
		// False when there is no helper.
		return null != cloudMusicActivity && cloudMusicActivity.getPageStackManager().containPage(t);
	}


	/**
	 * 注册接收本地通知
	 * @param code
	 * @param receiver
	 */
	public void registerCustomBroadcast(int code, CustomBroadcast.CustomBroadcastReceiver receiver) {
		// All three broadcast methods do nothing without a helper.
		if (cloudMusicActivity != null) {
			cloudMusicActivity.getCustomBroadcast().addCustomBroadcastReceiver(code, receiver);
		}

	}

	public void unregisterCustomBroadcast(int code, CustomBroadcast.CustomBroadcastReceiver receiver) {
		if (cloudMusicActivity != null) {
			cloudMusicActivity.getCustomBroadcast().removeCustomBroadcastReceiver(code, receiver);
		}
	}

	public void notifyCustomBroadcast(int code, Map<String, Object> data) {
		if (cloudMusicActivity != null) {
			cloudMusicActivity.getCustomBroadcast().notifyCustomBroadcastReceiver(code, data);
		}
	}

	/**
	 * 注册广播接受的Code
	 * @return
	 */
	protected int[] getRegisterLocalBroadcast() {

		// Subclasses override this to listen for more codes; it must return the same codes in
		// onCreate and onDestroy so that each registration is undone.
		return new int[0];
	}

	@Override
	public void onCBCReceiver(int code, Map<String, Object> data) {
		switch (code) {
		case 19:
			Log.i("CBCTag", "onCBCReceiver() CODE_TITLE_RIGHT_STATE_CHANGE mRightStateIv = " + mRightStateIv);
			// Takes the drawable from the payload; a null result hides the icon.
			Drawable rightStateImageDr = CustomBroadcast.MusicRightStateParser.getImage(data);
			setRightStateImage(rightStateImageDr);
			break;
		}
	}

	private void setRightStateImage(Drawable rightStateImageDr) {
		// A non-null image shows the icon; null hides it with GONE, so it takes no space.
		if (mRightStateIv != null) {
			if (rightStateImageDr != null) {
				mRightStateIv.setImageDrawable(rightStateImageDr);
				if (mRightStateIv.getVisibility() != View.VISIBLE) {
					mRightStateIv.setVisibility(View.VISIBLE);
				}
			} else {
				if (mRightStateIv.getVisibility() == View.VISIBLE) {
					mRightStateIv.setVisibility(View.GONE);
				}
			}

		}
	}

	protected void setRightStateTv(ImageView rightStateIv) {
		mRightStateIv = rightStateIv;
		// Applies the shared last image to the newly wired icon; without one, the icon is hidden.
		if (sTitleRightImageDrawable != null) {
			setRightStateImage(sTitleRightImageDrawable);
		} else {
			if (mRightStateIv != null) {
				if (mRightStateIv.getVisibility() == View.VISIBLE) {
					mRightStateIv.setVisibility(View.GONE);
				}
			}

		}
	}

	private void registerLocalBroadcast() {
		int[] broadcastArray = getRegisterLocalBroadcast();
		// Subclass codes are merged with DEFAULT_BROADCAST_ARR by CommonManager, and each
		// resulting code is registered with this fragment as the receiver.
		broadcastArray = CommonManager.getCombinationArray(broadcastArray, DEFAULT_BROADCAST_ARR);
		if (broadcastArray != null) {
			for (int i = 0; i < broadcastArray.length; i++) {
				registerCustomBroadcast(broadcastArray[i], this);
			}
		}
	}

	private void unregisterLocalBroadcast() {
		int[] broadcastArray = getRegisterLocalBroadcast();
		// Recomputes the same merged list as registration, so each code is removed again.
		broadcastArray = CommonManager.getCombinationArray(broadcastArray, DEFAULT_BROADCAST_ARR);
		if (broadcastArray != null) {
			for (int i = 0; i < broadcastArray.length; i++) {
				unregisterCustomBroadcast(broadcastArray[i], this);
			}
		}
	}

	public void saveExtraValue(int key, Object data) {
		if (cloudMusicActivity != null) {
			// Without a helper, the value is dropped, and the readers below return null or -1.
			cloudMusicActivity.getExtraDataManager().putValue(key, data);
		}
	}

	public Object getExtraValue(int key) {
		if (cloudMusicActivity != null) {
			return cloudMusicActivity.getExtraDataManager().getValue(key);
		}
		return null;
	}

	public int getExtraValueInt(int key) {
		if (cloudMusicActivity != null) {
			return cloudMusicActivity.getExtraDataManager().getInt(key);
		}
		return -1;
	}




	/**
	 * 获取PageChangeManager 回调接口
	 */
	public interface PageManagerCallback {
		/**
		 * Called by getPageChangeManager with the page found for the tag and a start index of 0.
		 */
		public void onLoadedPageManger(PageChangeManager pageChangeManager,
									   PageChangeManager.PageBean currentPage, int pageIndex,
									   String currentPageTag);
	}

}
