/*
 * Runs a multi-page wizard overlay that creates a group of RF433 sub lamps, adds lamps to one,
 * removes one or resets them all through LampManager. The chosen GroupOption picks a row of
 * PAGE_VIEWS, and changePage maps the current index to one of three layouts: name entry, a pairing
 * page that sends the paired command, and a check page that sends the group command and sets
 * mGroupId. On the check page the color bar selects the group once and then sends colors, while
 * Retry resends the group command behind a timed overlay. Showing goes through show or
 * setVisibility(VISIBLE), and every hide path clears the page state and reports the outcome to the
 * dismiss listener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BaseActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CommandSendFilter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.SimpleLog;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;

public class GroupManagerView extends FrameLayout implements View.OnClickListener {

    /**
     * Step titles are indexed by page position, not by layout, so the first page of a two-page
     * option shows the first-step title even though it displays the pairing layout.
     */
    private static final int[] SETUP_RES = new int[]{R.string.text_first_step, R.string.text_second_step, R.string.text_third_step};
    /**
     * Rows follow GroupOption ordinals and list the layout shown at each page index: 0 name entry,
     * 1 pairing, 2 check. Only CREATE_GROUP starts with name entry; the other three options have
     * two pages, so their last index is 1.
     */
    private static final int[][] PAGE_VIEWS = new int[][]{{0, 1, 2}, {1, 2}, {1, 2}, {1, 2}};

    /**
     * One entry per GroupOption ordinal; only the first two options carry a tip, a 0 entry shows
     * none.
     */
    private static final int[] TIPS_SETUP2 = new int[]{R.string.tip_grouping_step_2, R.string.tip_grouping_step_2, 0, 0};
    /**
     * Same ordinal layout as TIPS_SETUP2, used for the check page.
     */
    private static final int[] TIPS_SETUP3 = new int[]{R.string.tip_check_by_adjusting_color, R.string.tip_check_by_adjusting_color, 0, 0};

    private View layoutSetup1;
    private View layoutSetup2;
    private View layoutSetup3;
    private View layoutRetryDialog;
    private ImageView retryProgress;
    private ImageView closeIv;
    private ImageView backIv;
    private Button nextBtn;
    private Button doneBtn;
    private Button retryBtn;
    private Button feedbackBtn;
    private TextView retryTipTv;

    private EditText mGroupname;
    private ColorSeekBarView csvTest;
    private TextView tvSetup;
    private TextView mSetup2Tip;
    private TextView mSetup3Tip;
    private View viewLine2;//底部两按钮间的竖线

    private View.OnClickListener mOnClickListener;
    private OnRetryListener mOnRetryListener;
    private OnDismissListener mOnDismissListener;

    /**
     * Group number used when creating a group; setNewAddId keeps it at 2 or above.
     */
    private int mNewAddId;

    /**
     * Index into the current PAGE_VIEWS row; clearData resets it to 0 whenever the view is hidden.
     */
    private int curPageIndex = 0;
    private GroupOption mGroupOption = GroupOption.CREATE_GROUP;
    private BluetoothDeviceGroupSubInfoEntity mGroupBean;
    /**
     * Group number the color bar targets and the dismiss listener receives; assigned by
     * sendControlCommand.
     */
    private int mGroupId;
    /**
     * Makes the first color change of a session send the group-select command before any color;
     * cleared on retry and on hide so the next change selects the group again.
     */
    private boolean isSendGroupSelected = false;
    /**
     * True while the retry overlay is up, so back presses and taps on the overlay close it first.
     */
    private boolean dialogShow = false;

    private CommandSendFilter mCommandSendFilter = CommandSendFilter.getInstance();


    public GroupManagerView(Context context) {
        this(context, null);
    }

    public GroupManagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupManagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this FrameLayout itself, so every findViewById below searches the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.patch_group_setting, this);

        layoutSetup1 = findViewById(R.id.layout_setup1);
        layoutSetup2 = findViewById(R.id.layout_setup2);
        layoutSetup3 = findViewById(R.id.layout_setup3);

        layoutRetryDialog = findViewById(R.id.layout_retry_dialog);
        retryProgress = (ImageView) findViewById(R.id.view_retry_progress);
        closeIv = (ImageView) findViewById(R.id.ib_close);
        backIv = (ImageView) findViewById(R.id.ib_back);

        nextBtn = (Button) findViewById(R.id.btn_next);
        doneBtn = (Button) findViewById(R.id.btn_done);
        retryBtn = (Button) findViewById(R.id.btn_retry);
        feedbackBtn = (Button) findViewById(R.id.btn_my_feedback);
        retryTipTv = (TextView) findViewById(R.id.tv_retry_tip);

        mGroupname = (EditText) findViewById(R.id.et_groupname);
        csvTest = (ColorSeekBarView) findViewById(R.id.csv_test);

        tvSetup = (TextView) findViewById(R.id.tv_content_setup);
        mSetup2Tip = (TextView) findViewById(R.id.tv_setup2_tip);
        mSetup3Tip = (TextView) findViewById(R.id.tv_setup3_tip);

        viewLine2= findViewById(R.id.view_line_2);


        // Both bottom buttons get a two-part label whose second part is styled differently, see
        // setTextBtn.
        setTextBtn(doneBtn, R.string.text_done, R.string.text_follow);
        setTextBtn(retryBtn, R.string.text_retry, R.string.text_not_follow);

        mGroupname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action on the name field advances the wizard as the Next
                // button does, including the empty-name check.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    nextSetup();
                    return true;
                }
                return false;
            }
        });
        closeIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        layoutRetryDialog.setOnClickListener(this);

        csvTest.setOnProgressListener(new ColorSeekBarView.OnProgressListener() {
            @Override
            public void onProgressChanged(ColorSeekBarView v, int highlighted, int progress) {
                SimpleLog.printLog(this, "onProgressChanged() type = " + highlighted + "   val = " + progress);
                // Both callbacks go through onProgressChange, so either kind of change sends the
                // same commands.
                onProgressChange(v, highlighted, progress);
            }

            @Override
            public void onProgressChange(ColorSeekBarView v, int value, final int val) {
                SimpleLog.printLog(this, "onProgressChange() type = " + value + "   val = " + val);
                // With delay 0 the group is selected at once, before the first color runnable is
                // handed over.
                if (!isSendGroupSelected) {
                    delaySetControlGroup(0);
                    isSendGroupSelected = true;

                }
                // Colors are not sent here directly; each change hands the shared
                // CommandSendFilter a runnable holding the latest color value.
                mCommandSendFilter.setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        getControlRunnable(val);
                    }
                });
            }
        });

        mGroupname.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard; it does not advance the page.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideInputMethod();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Concatenates both strings and applies the bracket style to the tail belonging to the second;
     * e.g. lengths 4 and 3 give a span from 4 to 7.
     */
    private void setTextBtn(TextView textView, int resText1, int resText2) {
        String text1 = getContext().getResources().getString(resText1);
        String text2 = getContext().getResources().getString(resText2);
        String sumContent = text1 + text2;
        int lenSum = sumContent.length();
        SpannableString spannableString = new SpannableString(sumContent);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.btn_groupview_bracket), lenSum - text2.length(), lenSum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    private void getControlRunnable(int val) {
        // Splits the packed color into its red, green and blue components and sends them with the
        // MAX_BRIGHT_COLORFUL constant.
        LampManager.getInstance(getContext()).setColor(LampManager.MAX_BRIGHT_COLORFUL, Color.red(val), Color.green(val), Color.blue(val));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                // Close and Done hide through the overridden setVisibility, which clears state and
                // notifies the dismiss listener.
                setVisibility(View.INVISIBLE);
                break;
            case R.id.ib_back:
                backPage();
                break;
            case R.id.btn_next:
                nextSetup();
                break;
            case R.id.btn_done:
                setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_retry:
                // Clearing the flag makes the next color change reselect the group after the
                // command has been sent again.
                isSendGroupSelected = false;
                sendControlCommand(mGroupOption);
                showRetryProgreeDialog();
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry(mGroupOption, mGroupBean);
                }
                break;
            case R.id.btn_my_feedback:
                // Hides first, then forwards the click to the listener stored by the overridden
                // setOnClickListener.
                setVisibility(View.INVISIBLE);
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                break;
            case R.id.layout_retry_dialog:
                cancelDialog();
                break;
        }
    }

    private void nextSetup() {
        // Only the name-entry page of CREATE_GROUP validates input; a name that trims to empty
        // shows a message, refocuses the field and stays on the page.
        if (mGroupOption == GroupOption.CREATE_GROUP && curPageIndex == 0) {
            String name = mGroupname.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                // Uses the current activity's title toast when it is a BaseActivity, otherwise a
                // plain short Toast.
                if (CustomApplication.getActivity() != null && CustomApplication.getActivity() instanceof BaseActivity) {
                    Log.i("iOnesTAG", "CitySearch CustomApplication showTitleToast...");
                    ((BaseActivity) CustomApplication.getActivity()).showTitleToast(R.string.text_group_name_cannot_be_empty);
                } else {
                    Toast.makeText(getContext(), R.string.text_group_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                }
                mGroupname.requestFocus();
                return;
            }
        }
        // The index is incremented before changePage renders it, so the field already points at
        // the new page.
        changePage(++curPageIndex);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Shows the overlay with an animated spinner for 2 seconds, then a recheck message for 2 more
     * seconds, then closes the overlay and reveals the feedback button, about 4 seconds in all.
     */
    private void showRetryProgreeDialog() {
        retryTipTv.setText(R.string.tip_please_wait_while_trying);
        retryProgress.setVisibility(View.VISIBLE);
        ((AnimationDrawable) retryProgress.getDrawable()).start();

        layoutRetryDialog.setVisibility(View.VISIBLE);
        dialogShow = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                retryTipTv.setText(R.string.tip_please_recheck_the_change_of_the_lamp);
                ((AnimationDrawable) retryProgress.getDrawable()).stop();
                retryProgress.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelDialog();
                        feedbackBtn.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }
        }, 2000);
    }

    private void cancelDialog() {
        // Guarded so repeated calls, such as a tap after the timer already closed the overlay,
        // change nothing.
        if (dialogShow) {
            layoutRetryDialog.setVisibility(View.INVISIBLE);
            dialogShow = false;
        }
    }

    /**
     * 1.点击返回键回到上一步
     * 2.最后一页直接隐藏
     *
     * @return 调用前未显示时返回 true
     */
    public boolean backPage() {
        // Captured before any hide, so the return value reflects the state on entry.
        boolean isShowing = getVisibility() == VISIBLE;

        if (dialogShow) {
            cancelDialog();
        } else if (PAGE_VIEWS[mGroupOption.ordinal()].length <= curPageIndex + 1) {
            setVisibility(INVISIBLE);
        } else {
            // Stepping below index 0 hides the view through changePage; e.g. ADD_CHILD_LAMP at
            // index 0 calls changePage(-1), and the hide resets the index to 0.
            changePage(--curPageIndex);
        }

        return !isShowing;
    }

    private boolean changePage(int pageIndex) {
        // A negative index means the user backed out of the first page.
        if (pageIndex < 0) {
            setVisibility(View.INVISIBLE);
            return true;
        }

        // Every page layout, button and icon is hidden first, and each case below shows only its
        // own.
        layoutSetup1.setVisibility(INVISIBLE);
        layoutSetup2.setVisibility(INVISIBLE);
        layoutSetup3.setVisibility(INVISIBLE);

        nextBtn.setVisibility(INVISIBLE);
        doneBtn.setVisibility(INVISIBLE);
        viewLine2.setVisibility(INVISIBLE);
        retryBtn.setVisibility(INVISIBLE);
        feedbackBtn.setVisibility(INVISIBLE);

        closeIv.setVisibility(INVISIBLE);
        backIv.setVisibility(INVISIBLE);

        int indexData = mGroupOption.ordinal();
        // The page index is translated through the option's row to pick a layout, so index 0 is
        // the pairing layout for every option except CREATE_GROUP.
        switch (PAGE_VIEWS[indexData][pageIndex]) {
            case 0:
                layoutSetup1.setVisibility(VISIBLE);
                nextBtn.setVisibility(VISIBLE);
                showInputMethod(mGroupname);
                closeIv.setVisibility(VISIBLE);
                break;
            case 1:
                layoutSetup2.setVisibility(VISIBLE);
                nextBtn.setVisibility(VISIBLE);
                hideInputMethod();
                closeIv.setVisibility(VISIBLE);
                // The back icon appears only when there is an earlier page, which is CREATE_GROUP
                // at index 1.
                if (pageIndex > 0) {
                    backIv.setVisibility(VISIBLE);
                }
                // Entering the pairing layout sends the paired command each time it is shown,
                // including when returning to it with back.
                sendPairedCommand();
                break;
            case 2:
                layoutSetup3.setVisibility(VISIBLE);
                doneBtn.setVisibility(VISIBLE);
                viewLine2.setVisibility(VISIBLE);
                retryBtn.setVisibility(VISIBLE);

                // Entering the check layout sends the option's group command, which also sets
                // mGroupId for the color bar.
                sendControlCommand(mGroupOption);
                break;
        }

        // A 0 entry in the tip arrays clears the text instead of looking up a resource.
        mSetup2Tip.setText(TIPS_SETUP2[indexData] != 0 ? getResources().getText(TIPS_SETUP2[indexData]) : "");
        mSetup3Tip.setText(TIPS_SETUP3[indexData] != 0 ? getResources().getText(TIPS_SETUP3[indexData]) : "");

        alertDirectionPoint(pageIndex);
        return false;
    }

    private void sendPairedCommand() {
        LampManager.getInstance(this.getContext()).setSubRF433ColorLampPaired();
    }

    /**
     * @param editText EditText控件
     * @description:显示键盘
     */
    private void showInputMethod(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * @description:显示当前步骤标题
     */
    private void alertDirectionPoint(int pageIndex) {
        tvSetup.setText(SETUP_RES[pageIndex]);
    }

    /**
     * 隐藏键盘
     */
    private void hideInputMethod() {
        // The keyboard is only used on the name page, which only CREATE_GROUP has.
        if (mGroupOption == GroupOption.CREATE_GROUP) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mGroupname.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //射频灯 不需要延时
    private void delaySetControlGroup(int time) {
        // A positive delay posts the group-select command through a new Handler; 0 or less sends
        // it immediately.
        if (time > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LampManager.getInstance(getContext()).setGroupMainSubColorLampRF433(mGroupId);
                }
            }, time);
        } else {
            LampManager.getInstance(this.getContext()).setGroupMainSubColorLampRF433(mGroupId);
        }
    }

    /**
     * Sends the LampManager command for the option and records the group number later targeted by
     * colors and reported on dismiss. CREATE_GROUP uses the trimmed name and mNewAddId,
     * ADD_CHILD_LAMP reuses the number and name of mGroupBean, and the other two set the number to
     * 1. ADD_CHILD_LAMP and REMOVE_GROUP read mGroupBean, which show supplies.
     */
    private void sendControlCommand(GroupOption groupOption) {
        String groupName;
        switch (groupOption) {
            case CREATE_GROUP:
                groupName = mGroupname.getText().toString().trim();
                SimpleLog.printLog(this, "sendControlCommand() CREATE_GROUP groupName = " + groupName + "  mNewAddId = " + mNewAddId);
                LampManager.getInstance(getContext()).addGroupSubColorLampRF433(mNewAddId, groupName);
                mGroupId = mNewAddId;
                break;
            case ADD_CHILD_LAMP:
                LampManager.getInstance(getContext()).addGroupSubColorLampRF433(mGroupBean.getSubChildNumber(), mGroupBean.getName());
                mGroupId = mGroupBean.getSubChildNumber();
                break;
            case REMOVE_GROUP:
                mGroupId = 1;
                LampManager.getInstance(getContext()).deleteGroupSubColorLampRF433(mGroupBean.getSubChildNumber());
                break;
            case RESET_CHILD_LAMP:
                mGroupId = 1;
                LampManager.getInstance(getContext()).resetAllGroupSubColorLampsRF433();
                break;
        }
    }

    public void setNewAddId(int addId) {
        // Values below 2 become 2; e.g. 0 gives 2 and 5 stays 5.
        mNewAddId = addId >= 2 ? addId : 2;
    }

    @Override
    @Deprecated
    public void setVisibility(int visibility) {
        // Showing renders the current page, which sends that page's command; any other value is
        // handled as a dismiss.
        if (visibility == VISIBLE) {
            changePage(curPageIndex);
        } else {
            // Computed before clearData resets the index, so the listener learns whether the user
            // reached the last page.
            boolean isLastPage = PAGE_VIEWS[mGroupOption.ordinal()].length <= curPageIndex + 1;

            clearData();
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(this, mGroupOption, mGroupBean, mGroupId, isLastPage);
            }
        }
        // The base visibility changes last, after the page is rendered or the state cleared.
        super.setVisibility(visibility);
    }

    private void clearData() {
        curPageIndex = 0;
        mGroupname.setText("");
        isSendGroupSelected = false;
        hideInputMethod();
    }

    /**
     * Sets the option and entity before showing, because setVisibility renders pages from them.
     */
    public void show(GroupOption groupOption, BluetoothDeviceGroupSubInfoEntity groupInfo) {
        mGroupOption = groupOption;
        mGroupBean = groupInfo;
        setVisibility(VISIBLE);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    //输出结果 视图,操作,实体,组号, 关闭时是否已在最后一页
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        /**
         * entirePage is true when the view was closed on the option's last page.
         */
        void onDismiss(GroupManagerView view, GroupOption groupOption, BluetoothDeviceGroupSubInfoEntity groupInfo, int groupId, boolean entirePage);
    }

    public interface OnRetryListener {
        void onRetry(GroupOption groupOption, BluetoothDeviceGroupSubInfoEntity groupInfo);
    }

    /**
     * Ordinals index PAGE_VIEWS and both tip arrays, so the order here must match their rows.
     */
    public enum GroupOption {CREATE_GROUP, ADD_CHILD_LAMP, REMOVE_GROUP, RESET_CHILD_LAMP}


}
