/*
 * Base screen for the library's activities. onCreate sets the layout, can make the status bar
 * translucent, then calls the four abstract init hooks in a fixed order before it sets up the
 * shared title bar. It registers a listener with the shared PlayerManager so that the title's
 * right-hand picture follows the current track, and it removes that listener in onDestroy. It also
 * offers toast helpers that run on the UI thread, a lenient Gson parse helper, and a default click
 * handler for the title's left and right buttons.
 */
package com.elvilio.musiclibrary.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.media.SimplePlayListener;
import com.elvilio.musiclibrary.utils.CloudMusicPreference;
import com.elvilio.musiclibrary.utils.WrapImageLoader;
import com.elvilio.musiclibrary.view.MusicTitleView;
import com.elvilio.musiclibrary.view.SingleToast;
import com.elvilio.musiclibrary.widget.CircleImageView;

import java.lang.reflect.Type;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Shared player instance, set in onCreate before any hook runs; playListener is added to it
     * there and removed in onDestroy.
     */
    private PlayerManager playerManager;
    /**
     * Last toast shown through makeToast, kept only so cancelToast can dismiss it; it is null
     * until the first toast.
     */
    private Toast mToast;

    /**
     * 初始化布局资源ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化基础类，加载基础类方法以及初始化Adapter
     */
    public abstract void initBase();

    /**
     * 初始化UI绑定，绑定XML中的VIEW
     */
    public abstract void initUI();

    /**
     * 初始化数据，更新UI数据和网络数据的拉取
     */
    public abstract void initData();

    /**
     * 初始化监听
     */
    public abstract void initListener();

    protected CloudMusicPreference preference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform rejects window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());

        // initTitlePaddingTop reads the same resource flag, so the title padding and the window
        // translucency stay in step.
        boolean hasTranslucent = getResources().getBoolean(R.bool.cmr_has_translucent_status);
        if (hasTranslucent) {
            setTranslucentStatus(true);
        }

        // The preference and the player are set up before the hooks so that subclass initBase,
        // initUI and initData can use them.
        preference = CloudMusicPreference.getIntance(this);
        playerManager = PlayerManager.getInstance(this);
        playerManager.addPlayListener(playListener);
        // The order matters: views are bound in initUI before initData fills them and before
        // initListener attaches to them.
        initBase();
        initUI();
        initData();
        initListener();
        // Title setup runs last so that it finds the views created by the layout and by the hooks.
        initTitlePic();
        initTitleTextView();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            if (on) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            win.setAttributes(winParams);
        }
        // The tint manager is enabled on every API level; only the window flag is guarded by the
        // KitKat check. The color string has alpha 00, so the tint is fully transparent.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#00000000"));
    }

    public void showToast(final int resId) {
        // Posting to the UI thread lets callers on background threads show toasts.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                makeToast(resId);
            }
        });
    }

    public void showToast(final String content) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                makeToast(content);
            }
        });
    }

    public void cancelToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
            }
        });
    }

    public void startActivity(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    private void makeToast(String text) {
        // The returned toast is stored so that cancelToast can cancel it later.
        mToast = SingleToast.showToast(getApplicationContext(), text);
    }

    private void makeToast(int resId) {
        makeToast(getResources().getString(resId));
    }

    /**
     * Any failure, including malformed JSON, is swallowed and yields null. Because of the
     * unchecked cast, a T that does not match the type only fails with ClassCastException where
     * the caller uses the result.
     */
    @SuppressWarnings({"unchecked"})
    protected static <T> T parse(String json, Type type) {
        Object result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, type);
        } catch (Exception ex) {
        }
        return (T) result;
    }

    protected void initTitleTextView() {
        // A MusicTitleView is tried first; otherwise the plain title_tv and
        // layout_music_title_root ids are tried. Either may be missing, since both helpers skip
        // null.
        MusicTitleView titleView = (MusicTitleView) findViewById(R.id.titleView);
        if (titleView != null) {
            initTitleFont(titleView.getTitleTextView());
            initTitlePaddingTop(titleView.getRootLayout());
        } else {
            TextView textView = (TextView) findViewById(R.id.title_tv);
            if (textView != null) {
                initTitleFont(textView);
            }
            initTitlePaddingTop((ViewGroup) findViewById(R.id.layout_music_title_root));
        }
    }

    protected void initTitleFont(TextView titleTextView) {
        Typeface titleTypeface = MusicLibraryManager.getInstance().getTitleTypeface(this);
        if (titleTypeface != null && titleTextView != null) {
            titleTextView.setTypeface(titleTypeface);
        }
    }

    protected void initTitlePaddingTop(ViewGroup rootLayout) {
        boolean hasTranslucent = getResources().getBoolean(R.bool.cmr_has_translucent_status);
        // Padding is applied only when the flag is set, the layout exists and the API level is
        // KitKat or higher, matching when setTranslucentStatus changes the window. The call also
        // sets left, right and bottom padding to 0.
        if (hasTranslucent && rootLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;

        // getIdentifier returns 0 when no such dimen exists, so the height falls back to 0 and no
        // top padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        // Subclasses that override onClick replace this handling of left_btn and right_btn.
        if (btnId == R.id.left_btn) {
            finish();
        } else if (btnId == R.id.right_btn) {
            MusicLibraryManager.onTitleRightBtnClick(this);
        }
    }

    /**
     * Set only when right_btn is a CircleImageView; otherwise it stays null, and updateMusicImage
     * then does nothing.
     */
    private ImageView circleImageView;

    private void initTitlePic() {
        View rightBtn = findViewById(R.id.right_btn);
        // Only a visible right button gets the current track's picture at startup.
        if (rightBtn != null && rightBtn.getVisibility() == View.VISIBLE) {
            if (rightBtn instanceof CircleImageView) {
                circleImageView = (ImageView) rightBtn;
            }
            updateMusicImage();
        }
    }

    protected void updateMusicImage(boolean isDefault) {
        boolean renderIcon = getResources().getBoolean(R.bool.cmr_render_title_right_play_icon);
        if (renderIcon && circleImageView != null) {
            // The default image clears the tag, so the next non-default call always reloads the
            // track picture.
            if (isDefault) {
                circleImageView.setImageResource(R.drawable.cmr_selector_btn_player);
                circleImageView.setTag(null);
            } else {
                // Display options are built once, on first use, and reused for every later load.
                if (options == null) {
                    options = WrapImageLoader.buildDisplayImageOptions(R.drawable.cmr_selector_btn_player);
                }
                String url = "";
                // The tag holds the URL last loaded into the view, and an equal URL skips the
                // reload. For example, two onMusicChange calls for the same track load its picture
                // only once.
                if (circleImageView.getTag() != null) {
                    url = circleImageView.getTag().toString();
                }
                Music currentMusic = playerManager.getCurrentMusic();
                if (currentMusic != null) {
                    String newUrl = currentMusic.getPicPath();
                    if (!TextUtils.equals(url, newUrl)) {
                        circleImageView.setTag(newUrl);
                        WrapImageLoader.getInstance(this).displayImage(options, newUrl, circleImageView, 1, null);
                    }
                }
            }
        }
    }

    /**
     * Runs on each track change to refresh the title picture.
     */
    private SimplePlayListener playListener = new SimplePlayListener(null) {
        @Override
        public void onMusicChange(String musicSymbol) {
            updateMusicImage();
        }
    };

    private DisplayImageOptions options;

    protected void updateMusicImage() {
        updateMusicImage(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the shared player from calling into this destroyed activity.
        playerManager.removePlayListener(playListener);
    }

}
