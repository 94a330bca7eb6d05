/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday, province and city) from
 * UserInfoManager and lets each row be edited. initBase fetches the manager, initView binds the
 * views and routes every row click and the logout button to onClick, and initData fills the rows
 * from stored values. Nickname, gender, birthday and city edits update their row, save to
 * UserInfoManager, then call syncUserInfoToServer, which sends the whole stored profile rather
 * than only the changed field. Avatar changes go through PhotoSelectHelper, which relies on
 * onActivityResult being forwarded, and are uploaded as multipart parts. Logout posts to the
 * server, clears local data and backs out through the host activity.
 */
package com.elvilio.musiclibrary.fragment.new_music.mymusic.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.dorbedex.cmreally.R;
import com.dorbedex.umengsocial.retrofit.ContentTask;
import com.dorbedex.umengsocial.retrofit.UserInfoApiService;
import com.dorbedex.umengsocial.retrofit.entity.BaseResponse;
import com.dorbedex.umengsocial.retrofit.entity.UpdateUser;
import com.dorbedex.umengsocial.utils.UserInfoManager;
import com.elvilio.changda.loginlibrary.fragment.BaseFragment;
import com.elvilio.changda.loginlibrary.utils.CityListUtil;
import com.elvilio.changda.loginlibrary.utils.FileUtil;
import com.elvilio.changda.loginlibrary.utils.PhotoSelectHelper;
import com.elvilio.changda.loginlibrary.view.ListPopupWindow;
import com.elvilio.changda.loginlibrary.view.TitleView;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UserInfoFragment extends BaseFragment {

  private static final String TAG = UserInfoFragment.class.getSimpleName();

  private TitleView titleView;

  private LinearLayout layoutHeadLogo;
  private LinearLayout layoutNickname;
  private LinearLayout layoutGender;
  private LinearLayout layoutBirthday;
  private LinearLayout layoutCity;
  private TextView tvUsername;
  private TextView tvGender;
  private TextView tvBirthday;
  private TextView tvCity;
  private TextView btnExitLogin;

  private ImageView ivHeadLogo;

  private TimePickerView timePickerView;
  private OptionsPickerView cityOptionsPickerView;
  /**
   * Loaded on the first city dialog and reused afterwards; its province list and nested city list
   * are indexed in parallel by the picker.
   */
  private CityListUtil.Provider cityProvider;
  /**
   * Shared by the avatar menu and the gender menu: each show call replaces the items and the click
   * listener, so only the most recently shown menu's handler is live.
   */
  private ListPopupWindow listPopupWindow;

  private UserInfoManager userInfoManager;

  /**
   * Null until the avatar menu is first opened, so onActivityResult skips forwarding before then.
   */
  private PhotoSelectHelper photoSelectHelper;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_user_info_musiclib;
  }

  @Override
  protected void initBase() {
    // initData and every sync read from this manager.
    userInfoManager = UserInfoManager.getInstance(getContext());
  }

  @Override
  protected void initView() {
    titleView = (TitleView) findViewById(R.id.title_view);
    // On KitKat and newer, pads the top of the title view's root view by the status bar height so
    // content sits below the status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      TitleView titleView = (TitleView) findViewById(R.id.title_view);
      titleView.getRootView().setPadding(0, getStatusBarHeight(), 0, 0);
    }

    tvUsername = (TextView) findViewById(R.id.tvUsername);
    tvGender = (TextView) findViewById(R.id.tvGender);
    tvBirthday = (TextView) findViewById(R.id.tvBirthday);
    tvCity = (TextView) findViewById(R.id.tvCity);
    btnExitLogin = (TextView) findViewById(R.id.btnExitLogin);
    ivHeadLogo = (ImageView) findViewById(R.id.ivHeadLogo);

    layoutHeadLogo = (LinearLayout) findViewById(R.id.layoutHeadLogo);
    layoutNickname = (LinearLayout) findViewById(R.id.layoutNickname);
    layoutGender = (LinearLayout) findViewById(R.id.layoutGender);
    layoutBirthday = (LinearLayout) findViewById(R.id.layoutBirthday);
    layoutCity = (LinearLayout) findViewById(R.id.layoutCity);

    layoutHeadLogo.setOnClickListener(this);
    layoutNickname.setOnClickListener(this);
    layoutGender.setOnClickListener(this);
    layoutBirthday.setOnClickListener(this);
    layoutCity.setOnClickListener(this);
    btnExitLogin.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    setHeadLogo(ivHeadLogo, userInfoManager.getUserLogo());
    tvUsername.setText(userInfoManager.getUserName());
    tvGender.setText(getGenderText(userInfoManager.getUserSex()));
    tvBirthday.setText(userInfoManager.getBirthDay());
    // Shown as "province-city", for example "Hubei-Wuhan"; a null part is concatenated as the text
    // "null".
    tvCity.setText(userInfoManager.getUserProvince() + "-" + userInfoManager.getUserCity());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Album and camera results reach the current helper only through this forwarding, and that is
    // what triggers onGetPhotoSuccess.
    if (photoSelectHelper != null) {
      photoSelectHelper.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    int viewId = v.getId();
    if (viewId == R.id.btnExitLogin) {
      // Issued before clearUserInfo because the request reads the user id from UserInfoManager.
      syncUserLogoutFromServer();
      userInfoManager.clearUserInfo();
      // Navigation back happens only when the host implements ICloudMusicActivity; with any other
      // host the screen stays open showing the stale rows.
      if (getActivity() instanceof ICloudMusicActivity) {
        MusicLibraryHelper musicLibraryHelper = ((ICloudMusicActivity) getActivity()).getMusicLibraryHelper();
        musicLibraryHelper.onBackPressed();
      }
    } else if (viewId == R.id.layoutHeadLogo) {
      showSelectHeadLogoPopupWindow();
    } else if (viewId == R.id.layoutNickname) {
      // Opens the editor prefilled with the stored nickname. The parent must be a
      // UserInfoBaseFragment, or the cast throws ClassCastException.
      UserInfoNicknameFragment fragment = UserInfoNicknameFragment.newInstance(userInfoManager.getUserNickName());
      ((UserInfoBaseFragment) getParentFragment()).startFragment(fragment);
    } else if (viewId == R.id.layoutGender) {
      showGenderSelectDialog();
    } else if (viewId == R.id.layoutBirthday) {
      showDateSelectDialog();
    } else if (viewId == R.id.layoutCity) {
      showCitySelectDialog();
    }
  }

  /**
   * The result is only logged, so the local logout goes ahead whether or not the server call
   * succeeds.
   */
  private void syncUserLogoutFromServer() {
    new ContentTask<BaseResponse>(getActivity()) {

      @Override
      public Call<BaseResponse> getCall(UserInfoApiService handle) {
        return handle.logoutUser(userInfoManager.getUserId());
      }

      @Override
      protected void onRequestSuccess(BaseResponse content) {
        Log.v(TAG, "syncUserLogoutFromServer() onRequestSuccess() = " + content);
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        super.onFailure(call, t);
        Log.w(TAG, "syncUserLogoutFromServer() onFailure() = ", t);
      }
    }.exec();
  }

  public int getStatusBarHeight() {
    int result = 0;
    // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
    // the resource is not found, which leaves the result at 0.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  public void updateNickname(String nickname) {
    tvUsername.setText(nickname);
    // The save must come before the sync because the request reads the nickname back from
    // UserInfoManager.
    userInfoManager.saveUserNickName(nickname);
    syncUserInfoToServer();
  }

  private void syncUserInfoToServer() {
    new ContentTask<UpdateUser>(getContext()) {

      @Override
      public Call<UpdateUser> getCall(UserInfoApiService handle) {
        // Sends every stored field on each change, including hometown values this screen never
        // edits.
        return handle.updateUser(
            userInfoManager.getUserToken(),
            userInfoManager.getUserId(),
            userInfoManager.getUserNickName(),
            getServerGenderText(userInfoManager.getUserSex()),
            userInfoManager.getBirthDay(),
            userInfoManager.getUserCity(),
            userInfoManager.getUserProvince(),
            userInfoManager.getUserHometownCity(),
            userInfoManager.getUserHometownProvince());
      }

      @Override
      protected void onRequestSuccess(UpdateUser content) {
        Log.v(TAG, "syncUserInfoToServer() onRequestSuccess() = " + content);
      }

      @Override
      public void onFailure(Call<UpdateUser> call, Throwable t) {
        super.onFailure(call, t);
        Log.w(TAG, "syncUserInfoToServer() onFailure() = ", t);
      }

      private String getServerGenderText(int userSex) {
        // Gender goes to the server as its stored integer code; for example, female (2) is sent as
        // "2".
        return String.valueOf(userSex);
      }
    }.exec();
  }

  private void showSelectHeadLogoPopupWindow() {
    initPhotoSelectHelper();
    checkInitListPopupWindow();
    // The item order must match the switch below: 0 opens the album, 1 opens the camera, and 2
    // (cancel) falls to default and does nothing.
    listPopupWindow.updateList(new String[]{
        getContext().getResources().getString(R.string.selectFromAlbum),
        getContext().getResources().getString(R.string.selectFromCamera),
        getContext().getResources().getString(R.string.cancel)});
    listPopupWindow.setOnClickListener(new ListPopupWindow.OnClickListener() {
      @Override
      public void onItemClick(int index) {
        switch (index) {
          case 0:
            photoSelectHelper.openAlbum();
            break;
          case 1:
            photoSelectHelper.takePhoto();
            break;
          default:
            break;
        }
      }
    });
    listPopupWindow.showAtBottom(findViewById(R.id.shadowDialogContainer));
  }

  private void initPhotoSelectHelper() {
    // Builds a new helper on every call, so onActivityResult always goes to the helper of the most
    // recent selection.
    photoSelectHelper = new PhotoSelectHelper(this) {
      @Override
      protected void onGetPhotoSuccess(Uri uri) {
        super.onGetPhotoSuccess(uri);
        // The new photo is shown right away, before the upload finishes, and the local logo URL is
        // left unchanged until the server replies.
        ivHeadLogo.setImageURI(uri);
        updateServerHeadLogo(uri);
      }
    };
  }

  private void updateServerHeadLogo(final Uri uri) {
    new ContentTask<UpdateUser>(getActivity()) {

      @Override
      public Call<UpdateUser> getCall(UserInfoApiService handle) {
        return handle.updateUserHeadLogo(getUpdateHeadLogoParams(uri));
      }

      @Override
      protected void onRequestSuccess(UpdateUser content) {
        // The stored logo URL is replaced with the server's head value only when the code equals
        // "10000". Any other code keeps the old URL, even though the image view already shows the
        // new photo.
        if ("10000".equals(content.getCode())) {
          userInfoManager.saveUserLogo(content.getResult().getHead());
          Log.v(TAG, "onRequestSuccess() Head Update Success.");
        } else {
          Log.w(TAG, "onRequestSuccess() Head Update Failure.");
        }
      }

      @Override
      public void onFailure(Call<UpdateUser> call, Throwable t) {
        super.onFailure(call, t);
        Log.w(TAG, "onFailure() Head Update Failure.");
      }
    }.exec();
  }

  /**
   * Builds the multipart part map: token and user_id as text/plain, plus the image when the uri
   * resolves to an existing file on disk. If it does not, only those two text parts are sent.
   */
  private Map<String, RequestBody> getUpdateHeadLogoParams(Uri uri) {
    RequestBody tokenBody = RequestBody.create(MediaType.parse("text/plain"), userInfoManager.getUserToken());
    RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain"), userInfoManager.getUserId());

    Map<String, RequestBody> bodyMap = new HashMap<>();
    bodyMap.put("token", tokenBody);
    bodyMap.put("user_id", userIdBody);

    String diskPath = FileUtil.getRealFilePath(getContext(), uri);

    File headFile = parseToFile(diskPath);

    if (headFile != null) {
      RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), headFile);
      // Retrofit puts a part-map key into Content-Disposition as name="key". The embedded quote
      // closes the name and appends a filename, so a file named a.png yields name="headpic";
      // filename="a.png".
      bodyMap.put("headpic\"; filename=\"" + headFile.getName(), requestFile);
    }

    return bodyMap;
  }

  private File parseToFile(String diskPath) {
    // A null path, or a path naming no existing file, returns null, which makes the caller leave
    // out the image part.
    if (diskPath != null) {
      File file = new File(diskPath);
      if (file.exists()) {
        return file;
      }
    }
    return null;
  }

  private void showCitySelectDialog() {
    if (cityProvider == null)
      cityProvider = new CityListUtil.Provider(getContext());

    // A new picker is built on every open. Its listener maps the chosen wheel indexes back to
    // names through cityProvider.
    cityOptionsPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // options1 indexes both the province list and the outer city list, and options2 picks a
        // city within that province. For example, (3, 1) selects the second city of the fourth
        // province.
        String province = cityProvider.getProvinceList().get(options1).getName();
        String city = cityProvider.getCityList().get(options1).get(options2);
        String cityText = province + "-" + city;
        tvCity.setText(cityText);

        userInfoManager.saveUserProvince(province);
        userInfoManager.saveUserCity(city);

        syncUserInfoToServer();
      }
    })
        .setDividerColor(getContext().getResources().getColor(R.color.cmr_theme))
        .setContentTextSize(20)
        .setTextColorCenter(getContext().getResources().getColor(R.color.cmr_theme))
        .setTextColorOut(getContext().getResources().getColor(R.color.cmr_item_title))
        .setLayoutRes(R.layout.pickerview_bar_musiclib, new CustomListener() {
          @Override
          public void customLayout(View v) {
            //取消
            v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                cityOptionsPickerView.dismiss();
              }
            });

            //确定
            v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // returnData delivers the current wheel positions to onOptionsSelect; dismissing
                // without it discards the choice, which is how cancel works.
                cityOptionsPickerView.returnData();
                cityOptionsPickerView.dismiss();
              }
            });
          }
        }).build();

    // Only two levels are set (provinces and their cities), so options3 is never used.
    cityOptionsPickerView.setPicker(cityProvider.getProvinceList(), cityProvider.getCityList());
    cityOptionsPickerView.show();
  }

  private void showGenderSelectDialog() {
    String[] genderArr = {
        getContext().getResources().getString(R.string.gender_male),
        getContext().getResources().getString(R.string.gender_female),
        getContext().getResources().getString(R.string.gender_secrecy)};
    checkInitListPopupWindow();
    listPopupWindow.updateList(genderArr);
    listPopupWindow.setOnClickListener(new ListPopupWindow.OnClickListener() {
      @Override
      public void onItemClick(int index) {
        // The popup index drives both the label and the stored code: 0 maps to male (1), 1 to
        // female (2) and 2 to secrecy (0). This is the reverse of getGenderText.
        String genderText = genderArr[index];
        tvGender.setText(genderText);

        userInfoManager.saveUserSex(new int[]{1, 2, 0}[index]);
        syncUserInfoToServer();
      }
    });
    listPopupWindow.showAtBottom(findViewById(R.id.shadowDialogContainer));
  }

  private void showDateSelectDialog() {

    Calendar selectedDate = Calendar.getInstance();

    // Preselects the shown birthday when it splits into three "-" parts. For example, "1990-5-7"
    // sets 7 May 1990, with month 5 stored as Calendar index 4; otherwise the picker opens on
    // today. A non-numeric part throws NumberFormatException.
    String[] birthdayArr = tvBirthday.getText().toString().split("-");
    if (birthdayArr.length == 3) {
      int year = Integer.valueOf(birthdayArr[0]);
      int month = Integer.valueOf(birthdayArr[1]) - 1;
      int day = Integer.valueOf(birthdayArr[2]);

      selectedDate.set(Calendar.YEAR, year);
      selectedDate.set(Calendar.MONTH, month);
      selectedDate.set(Calendar.DAY_OF_MONTH, day);
    }

    //起始时间
    Calendar startDate = Calendar.getInstance();
    // The selectable range is 1 Jan 1949 to 31 Dec 2050. Calendar months are 0-based, so 0 is
    // January and 11 is December.
    startDate.set(1949, 0, 1);
    //结束时间
    Calendar endDate = Calendar.getInstance();
    endDate.set(2050, 11, 31);

    timePickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // The month is converted back to 1-based and no part is zero-padded. For example, 7
            // May 1990 becomes "1990-5-7", the same form the parser above reads.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            final String birthdayText = year + "-" + month + "-" + day;

            tvBirthday.setText(birthdayText);

            userInfoManager.saveBirthDay(birthdayText);

            syncUserInfoToServer();
          }
        })
            //年月日时分秒 的显示与否，不设置则默认全部显示
        .setType(new boolean[]{true, true, true, false, false, false})
            //是否循环滚动
        .isCyclic(true)
            //分别设置 字符串 年月日时分的单位
        .setLabel("年", "月", "日", "", "", "")
            //只显示中间选中项的label文字，其它项的label不显示
        .isCenterLabel(false)
            //分隔线颜色
        .setDividerColor(
            getContext().getResources().getColor(R.color.cmr_theme))
            //文字的大小
        .setContentSize(21)
            //设置默认选中时间
        .setDate(selectedDate)
            //设置可选时间范围
        .setRangDate(startDate, endDate)
        .setBackgroundId(0x11000000) //非完全透明，全透明则要设置为0x00000000
        .setDecorView(null)
            //设置滚轮文字颜色
        .setTextColorCenter(
            getContext().getResources().getColor(R.color.cmr_theme))
        .setTextColorOut(getContext().getResources().getColor(R.color.cmr_item_title))
            //自定义布局
        .setLayoutRes(R.layout.pickerview_bar_musiclib, new CustomListener() {
          @Override
          public void customLayout(View v) {
            //取消
            v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                timePickerView.dismiss();
              }
            });

            //确定
            v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // As with the city picker, returnData fires onTimeSelect before the dialog closes;
                // cancel only dismisses.
                timePickerView.returnData();
                timePickerView.dismiss();
              }
            });
          }
        }).build();
    timePickerView.show();
  }

  /**
   * 设置头像
   */
  public static void setHeadLogo(ImageView imageView, String url) {
    // Glide shows the settings icon both when the load fails (error) and when the url is null
    // (fallback).
    Glide.with(imageView.getContext())
        .load(url)
        .error(com.zenvaria.app.colorbluetoothlamp.v3.changda.R.mipmap.ic_fun_fan_settings)
        .fallback(com.zenvaria.app.colorbluetoothlamp.v3.changda.R.mipmap.ic_fun_fan_settings)
        .into(imageView);
  }

  /**
   * 设置隐藏显示的手机号码，用*来代替中间的位数
   */
  private String getSecretPhoneText(String phoneNumber) {
    // Masks the middle four digits of an 11-character number, for example 12345678901 becomes
    // 123****8901; any other length is returned unchanged.
    if (phoneNumber.length() != 11)
      return phoneNumber;
    else
      return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
  }

  private String getGenderText(int userSex) {
    int stringResId;
    // Code 1 maps to male and 2 to female; any other value, including 0, shows as secrecy.
    switch (userSex) {
      case 1:
        stringResId = R.string.gender_male;
        break;
      case 2:
        stringResId = R.string.gender_female;
        break;
      default:
        stringResId = R.string.gender_secrecy;
    }
    return getContext().getResources().getString(stringResId);
  }

  private void checkInitListPopupWindow() {
    // Created once with an empty list and reused; each caller fills the items with updateList
    // before showing it.
    if (listPopupWindow == null) {
      listPopupWindow = new ListPopupWindow(getActivity(), new String[0]);
      listPopupWindow.setActivity(getActivity());
    }
  }
}
