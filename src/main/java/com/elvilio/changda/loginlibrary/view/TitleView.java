/*
 * Custom title bar that inflates a layout with a left button, two right buttons and a title text,
 * and configures them from XML attributes in its constructor. Setters change images, visibility
 * and text afterwards, and one click listener set on the bar is shared by all three buttons.
 */
package com.elvilio.changda.loginlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.changda.loginlibrary.R;

/**
 * 标题栏
 */
public class TitleView extends FrameLayout {

    private ImageView rightBtn1;//右边按钮1
    private ImageView rightBtn2;
    private ImageView leftBtn;//左边按钮
    private TextView titleTv;//标题

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Defaults when an attribute is absent: images fall back to drawable_null, the left and
        // first right buttons are shown, the second right button is hidden, and the text is null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginTitleView);//获取自定义组件定义的属性
        int leftBtnRes = typedArray.getResourceId(R.styleable.LoginTitleView_ltv_leftImg, R.drawable.drawable_null);//左按钮
        int rightBtn1Res = typedArray.getResourceId(R.styleable.LoginTitleView_ltv_rightImg1, R.drawable.drawable_null);//右按钮一
        int rightBtn2Res = typedArray.getResourceId(R.styleable.LoginTitleView_ltv_rightImg2, R.drawable.drawable_null);//右按钮二
        String text = typedArray.getString(R.styleable.LoginTitleView_ltv_text);//文本
        boolean isLeftBtnVisibility = typedArray.getBoolean(R.styleable.LoginTitleView_ltv_leftBtnVisibility, true);//左按钮显示
        boolean isRightBtn1Visibility = typedArray.getBoolean(R.styleable.LoginTitleView_ltv_rightBtnVisibility1, true);//右按钮一显示
        boolean isRightBtn2Visibility = typedArray.getBoolean(R.styleable.LoginTitleView_ltv_rightBtnVisibility2, false);//右按钮二显示

        // Attaches the inflated layout to this FrameLayout, which must happen before the
        // findViewById calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.common_title_layout_login, this);//获取布局

        rightBtn1 = (ImageView) findViewById(R.id.btn_right_title);
        rightBtn2 = findViewById(R.id.btn_right_2_title);
        leftBtn = (ImageView) findViewById(R.id.btn_left_title);
        titleTv = (TextView) findViewById(R.id.tv_text_title);
        setRightBtn1Visibility(isRightBtn1Visibility);
        setRightBtn1ImageRes(rightBtn1Res);
        setRightBtn2Visibility(isRightBtn2Visibility);
        setRightBtn2ImageRes(rightBtn2Res);
        setLeftBtnImageRes(leftBtnRes);
        leftBtn.setVisibility(isLeftBtnVisibility ? View.VISIBLE : View.GONE);
        setTitleText(text);

        // Recycled only after every attribute has been read.
        typedArray.recycle();

        // Lets child views draw outside this bar's bounds.
        setClipChildren(false);
    }

    @Override
    public View getRootView() {
        // Overrides View.getRootView, which normally walks up to the top of the view hierarchy, to
        // return the inner view with id title_id_root; callers of getRootView on this bar
        // therefore get one of its descendants.
        return findViewById(R.id.title_id_root);
    }

    /**
     * 设置右边按钮1资源
     *
     * @param rightBtn1 资源id
     */
    public void setRightBtn1ImageRes(int rightBtn1) {
        this.rightBtn1.setImageResource(rightBtn1);
    }

    /**
     * 设置右边按钮1的显示
     *
     * @param rightBtn1Visibility true = 显示
     */
    public void setRightBtn1Visibility(boolean rightBtn1Visibility) {
        // false maps to GONE rather than INVISIBLE, so a hidden button also gives up its space in
        // the layout; the other visibility setters follow the same rule.
        this.rightBtn1.setVisibility(rightBtn1Visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右边按钮2资源
     */
    public void setRightBtn2ImageRes(int rightBtn2) {
        this.rightBtn2.setImageResource(rightBtn2);
    }

    /**
     * 设置右边按钮2显示
     */
    public void setRightBtn2Visibility(boolean rightBtn2Visibility) {
        this.rightBtn2.setVisibility(rightBtn2Visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左边按钮的显示
     *
     * @param liftBtnVisibility true = 显示
     */
    public void setLiftBtnVisibility(boolean liftBtnVisibility) {
        this.leftBtn.setVisibility(liftBtnVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左边按钮的资源
     *
     * @param leftBtn 资源id
     */
    public void setLeftBtnImageRes(int leftBtn) {
        this.leftBtn.setImageResource(leftBtn);
    }

    /**
     * 设置标题内容
     */
    public void setTitleText(String title) {
        this.titleTv.setText(title);
    }

    public void setTitleText(int resid) {
        // Takes a string resource id rather than the text itself.
        this.titleTv.setText(resid);
    }

    /**
     * 获取右边按钮1
     *
     * @return 右边按钮1
     */
    public View getRight1View() {
        return this.rightBtn1;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // The listener goes to the three buttons instead of the bar itself, so taps on the title
        // text or empty space are not reported; the listener can tell the buttons apart by their
        // view ids.
        rightBtn1.setOnClickListener(l);
        rightBtn2.setOnClickListener(l);
        leftBtn.setOnClickListener(l);
    }

}
