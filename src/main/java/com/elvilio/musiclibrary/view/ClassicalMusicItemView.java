/*
 * List row for a classical piece: it inflates its layout once, then render binds a Music item's
 * publish time, name, download icon and introduction, while topview binds the same row as a header
 * with a fixed introduction and no expand toggle. Row state lives in view tags: the play button
 * carries tag_is_playing, the expand toggle and introduction carry tag_is_showall, and all three
 * carry the row position as their plain tag so a shared listener can tell rows apart. Play and
 * expand listeners come from the owner; the row handles download clicks itself and then forwards
 * them to buttonClickListener.
 */
package com.elvilio.musiclibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.MusicDao;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.utils.WrapImageLoader;

public class ClassicalMusicItemView extends FrameLayout implements View.OnClickListener {
    private View ivClassicalTimeLine;
    private ImageView ivclassicalMusicIcon;
    private TextView tvClassicalMusicName;
    private TextView tvChineseIntroduction;
    private TextView tvClassicalPublishtime;
    private String imageUrl = "";
    private ImageView ivPlayState;
    private WrapImageLoader imageLoader;
    /**
     * Static, so each new row replaces the options shared by all rows.
     */
    private static DisplayImageOptions options;
    private Context context;
    private ImageView ivClassicalLine;
    private MusicDao musicDao;
    private ImageView downloadIv;
    private TextView tvClassicalShowAll;
    private boolean playing;
    private int position;
    private Music music;
    private OnClickListener OnShowAllClickListener;
    private OnClickListener playStateIvClickListener;
    private OnClickListener buttonClickListener;

    public ClassicalMusicItemView(Context context) {
        super(context);
        this.context = context;
        imageLoader = WrapImageLoader.getInstance(context);
        options = WrapImageLoader.buildDisplayImageOptions(R.mipmap.loading_image);
        musicDao = MusicDao.getDao(getContext());
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_classical_music_list_musiclib,this);
        ivClassicalLine = (ImageView) findViewById(R.id.iv_classical_line);
        ivClassicalTimeLine = findViewById(R.id.iv_classical_timeline2);
        tvClassicalPublishtime = (TextView) findViewById(R.id.tv_classical_publishtime);
        tvChineseIntroduction = (TextView) findViewById(R.id.tv_classical_chineseintroduction);
        tvClassicalMusicName = (TextView) findViewById(R.id.tv_classical_music_name);
        ivclassicalMusicIcon = (ImageView) findViewById(R.id.iv_classical_music_icon);
        ivPlayState = (ImageView) findViewById(R.id.iv_play_state);
        downloadIv = (ImageView) findViewById(R.id.iv_download);
        tvClassicalShowAll = (TextView) findViewById(R.id.tv_classical_show_all);
        downloadIv.setOnClickListener(this);
        // Keyed tags start false so a listener reading them before any selection or expansion sees
        // a stopped, collapsed row.
        ivPlayState.setTag(R.id.tag_is_playing,false);
        tvClassicalShowAll.setTag(R.id.tag_is_showall,false);
        tvChineseIntroduction.setTag(R.id.tag_is_showall,false);
    }

    public void render(Music music, int position){
        // Publish time is set here and not in getView, which lets topview keep its own label.
        this.tvClassicalPublishtime.setText(music.getPublishtime());//显示发布时间
        getView(music, position);
       updateShowAll(music.getChineseintroduction(),false);
    }

    public void topview(Music music, int position) {
        this.tvClassicalPublishtime.setText("Introduce");
        this.tvChineseIntroduction.setText(R.string.classical_introduce_tip);

        getView(music,position);
        this.tvClassicalShowAll.setVisibility(GONE);
    }

    /**
     * Binds the fields shared by normal rows and the header and stores music and position, which
     * setShowAll and onClick read later.
     */
    public void getView(Music music, int position){
        this.music = music;
        this.position = position;
        music.getCoverpath();
        ivclassicalMusicIcon.setImageDrawable(getResources().getDrawable(R.mipmap.btn_cloud_classical_normal));
        tvClassicalMusicName.setText(getMusicName(music));
        // Loads the script typeface from assets on every bind.
        tvClassicalPublishtime.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Edwardian Script ITC.ttf"));
        // The download icon reflects whether the DAO already holds this music id.
        if (musicDao.exist(music.getId())) {
            downloadIv.setImageResource(R.mipmap.btn_classical_music_downloaded);
        } else {
            downloadIv.setImageResource(R.mipmap.btn_classical_music_download);
        }
        // Sets the plain tag to the row position; the keyed tags set in init are stored separately
        // and are kept.
        ivPlayState.setTag(position);
        tvClassicalShowAll.setTag(position);
        tvChineseIntroduction.setTag(position);
    }

    private String getMusicName(Music music) {
        String musicName = music.getName();
        // Only a trailing ".mp3" is removed, e.g. "Nocturne.mp3" becomes "Nocturne"; other names
        // are returned as they are.
        if(musicName.endsWith(".mp3")) musicName = musicName.substring(0, musicName.lastIndexOf("."));
        return musicName;
    }

    /**
     * Clears both expanded flags without redrawing the text.
     */
    public void disShowAll() {
        this.tvClassicalShowAll.setTag(R.id.tag_is_showall, false);
        tvChineseIntroduction.setTag(R.id.tag_is_showall,false);
    }

    /**
     * Needs a bound music item, since it re-renders the introduction from the stored music.
     */
    public void setShowAll(boolean flag){
        tvClassicalShowAll.setTag(R.id.tag_is_showall,flag);
        tvChineseIntroduction.setTag(R.id.tag_is_showall,flag);
        updateShowAll(music.getChineseintroduction(),flag);
    }

    private void updateShowAll(String text,boolean flag) {
        // Introductions over 60 characters get the expand/collapse toggle; collapsed shows the
        // first 60 characters plus "...", so an 80-character text shows 63 characters.
        if (text.length()>60) {
            tvClassicalShowAll.setVisibility(View.VISIBLE);
            if (flag){
                tvClassicalShowAll.setText(R.string.text_collapse);
                tvChineseIntroduction.setText(text);
            } else{
                tvClassicalShowAll.setText(R.string.text_expand);
                tvChineseIntroduction.setText(text.substring(0, 60)+"...");

            }
        } else {
            tvClassicalShowAll.setVisibility(View.GONE);
            tvChineseIntroduction.setText(text);
        }
    }

    public void disSelected() {
        ivPlayState.setTag(R.id.tag_is_playing,false);
        this.ivPlayState.setImageResource(R.mipmap.btn_classical_music_stop);
    }

    @Override
    public void setSelected(boolean flag) {
        ivPlayState.setTag(R.id.tag_is_playing,flag);
        this.ivPlayState.setImageResource(R.mipmap.btn_classical_music_stop);
        // A selected row ends with the btn_classical_music_paly image, any other with the stop
        // image.
        int playImage = R.mipmap.btn_classical_music_stop;
        if(flag){
            playImage = R.mipmap.btn_classical_music_paly;
        }
        ivPlayState.setImageResource(playImage);
    }
    /**
     * The listener is kept so the owner can read it back through getOnPlayButtonClickListener.
     */
    public void setOnPlayButtonClickListener(OnClickListener onClickListener) {
        this.playStateIvClickListener = onClickListener;
        ivPlayState.setOnClickListener(onClickListener);
    }

    public OnClickListener getOnPlayButtonClickListener(){
        return playStateIvClickListener;
    }

    /**
     * The same listener serves the toggle text and the introduction, so tapping either one can
     * expand or collapse.
     */
    public void setOnShowAllClickListener(OnClickListener onClickListener) {
        this.OnShowAllClickListener = onClickListener;
        this.tvClassicalShowAll.setOnClickListener(onClickListener);
        this.tvChineseIntroduction.setOnClickListener(onClickListener);
    }

    public OnClickListener getOnShowAllClickListener(){
        return OnShowAllClickListener;
    }


    public OnClickListener getOnButtonClickListener(){
        return buttonClickListener;
    }

    /**
     * Only stored; onClick passes each click it handles on to this listener.
     */
    public void setOnButtonClickListener(OnClickListener onClickListener) {
        this.buttonClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_download) {//下载按钮
            // Attaches the bound music to the clicked view so the forwarded listener can read
            // which piece to download, and switches the icon to downloaded at once.
            v.setTag(R.id.attach_data,music);
            downloadIv.setImageResource(R.mipmap.btn_classical_music_downloaded);//改变下载图标

        }else if (id == R.id.tv_classical_show_all) {//显示全部或折叠按钮
            // Shows the row position as a toast.
            CommonManager.showToast(context, String.valueOf(position));
        }
        // Runs after the local handling, so the listener already sees the attached music.
        if(buttonClickListener != null) buttonClickListener.onClick(v);
    }
}
