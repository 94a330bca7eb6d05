/*
 * Edits the nickname. newInstance stores the current value in the fragment's arguments, initData
 * copies it into the text field, and a click on the right title view saves it. Saving trims the
 * text, rejects an empty result with a toast, and otherwise hands the name to the parent
 * UserInfoBaseFragment and pops the parent's child back stack. A click on the left title view pops
 * the stack without saving.
 */
package com.elvilio.musiclibrary.fragment.new_music.mymusic.login;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvilio.changda.loginlibrary.fragment.BaseFragment;
import com.elvilio.changda.loginlibrary.view.TitleView;
import com.elvilio.musiclibrary.R;

public class UserInfoNicknameFragment extends BaseFragment {

  private static final String EXTRA_NICK_NAME = "extraNickName";

  private EditText etUsername;

  public static UserInfoNicknameFragment newInstance(String nickname) {
    Bundle args = new Bundle();
    args.putString(EXTRA_NICK_NAME, nickname);
    UserInfoNicknameFragment fragment = new UserInfoNicknameFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_user_nickname_musiclib;
  }

  @Override
  protected void initBase() {

  }

  @Override
  protected void initView() {
    etUsername = (EditText) findViewById(R.id.etUsername);
    findViewById(R.id.leftClickView).setOnClickListener(this);
    findViewById(R.id.rightClickView).setOnClickListener(this);
    // Padding applies only when the resource flag enables a translucent status bar and the OS is
    // KitKat or newer.
    if (getResources().getBoolean(R.bool.cmr_has_translucent_status) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      TitleView titleView = (TitleView) findViewById(R.id.title_view);
      titleView.getRootView().setPadding(0, getStatusBarHeight(), 0, 0);
    }
  }

  @Override
  protected void initData() {
    etUsername.setText(getArguments().getString(EXTRA_NICK_NAME));
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.rightClickView) {
      saveNickname();
    } else if (v.getId() == R.id.leftClickView) {
      // Goes back by popping the parent's child fragment manager, the same stack that saveNickname
      // pops.
      getParentFragment().getChildFragmentManager().popBackStack();
    } else {
      super.onClick(v);
    }
  }

  public int getStatusBarHeight() {
    int result = 0;
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  private void saveNickname() {
    // Trimmed before the empty check, so a name of only spaces is rejected, and "  Ann " is saved
    // as "Ann".
    final String username = etUsername.getText().toString().trim();
    if (TextUtils.isEmpty(username)) {
      toast(R.string.username_cannot_empty);
      etUsername.requestFocus();
    } else {
      ((UserInfoBaseFragment) getParentFragment()).updateNickname(username);
      getParentFragment().getChildFragmentManager().popBackStack();
    }
  }
}
