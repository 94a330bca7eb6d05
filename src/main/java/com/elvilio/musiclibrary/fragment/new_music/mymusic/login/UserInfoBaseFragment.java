/*
 * Container for the signed-in user's details: it places a UserInfoFragment into
 * layout_user_info_root and lets other pages be pushed over it on a named back stack.
 */
package com.elvilio.musiclibrary.fragment.new_music.mymusic.login;

import android.support.v4.app.Fragment;

import com.elvilio.changda.loginlibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.R;

public class UserInfoBaseFragment extends BaseFragment{
    private UserInfoFragment mainFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initBase() {
        mainFragment = new UserInfoFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.layout_user_info_root, mainFragment).commit();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    public void startFragment(Fragment fragment) {
        // Adding to the "user_info" back stack lets Back pop to the UserInfoFragment.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_user_info_root, fragment).addToBackStack("user_info").commit();
    }

    public void updateNickname(String nickname) {
        // Requires initBase to have run, since mainFragment is null before that.
        mainFragment.updateNickname(nickname);
    }
}
