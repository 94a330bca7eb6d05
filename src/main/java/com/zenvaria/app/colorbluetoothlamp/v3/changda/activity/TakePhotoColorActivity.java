/*
 * Lets the user take or pick a photo and then colors the lamp by touch. The two buttons launch the
 * camera or the gallery for a result. onActivityResult decodes the returned image into mPhoto and
 * shows it. Each touch on the image maps the finger position to a photo pixel. That pixel's red,
 * green and blue values go to the lamp at LampManager.MAX_BRIGHT_COLORFUL, handed to
 * CommandSendFilter as a Runnable rather than sent straight from the touch handler.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CommandSendFilter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * 取照片颜色: 拍一张照片或从相册选一张, 点到照片上的哪里, 灯就变成那里的颜色
 */
public class TakePhotoColorActivity extends BaseActivity implements View.OnTouchListener {

    private static final String TAG = TakePhotoColorActivity.class.getSimpleName();
    /**
     * The request codes tell the two result sources apart in onActivityResult; a result with any
     * other code leaves the photo unchanged.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;

    private ImageView mPhotoView;
    private Bitmap mPhoto;
    private LampAdapterManager mLampAdapterManager;
    private CommandSendFilter mCommandSendFilter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_photo_color;
    }

    @Override
    public void initBase() {
        mLampAdapterManager = LampAdapterManager.getInstance(getApplicationContext());
        mCommandSendFilter = CommandSendFilter.getInstance();
    }

    @Override
    public void initUI() {
        findViewById(R.id.titleView).setOnClickListener(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        mPhotoView = (ImageView) findViewById(R.id.iv_photo);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mPhotoView.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_take_photo:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
                break;
            case R.id.btn_album:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the photo that is already shown.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = null;
        if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null) {
            // Without an output file the camera hands back a small picture under "data".
            photo = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode, which leaves mPhoto
                // unchanged below.
                photo = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                Log.w(TAG, "onActivityResult() cannot read " + data.getData(), e);
            }
        }
        if (photo != null) {
            mPhoto = photo;
            mPhotoView.setImageBitmap(photo);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Before a photo is chosen, or while the view has no size (which would divide by zero),
        // touches are not consumed.
        if (mPhoto == null || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        // The photo fills the view (fitXY), so a touch maps to the pixel at the same fraction of
        // the photo's width and height.
        int x = Math.max(0, Math.min(mPhoto.getWidth() - 1, (int) (event.getX() * mPhoto.getWidth() / v.getWidth())));
        // For example, a 1080-pixel-wide view over a 160-pixel-wide photo, touched at x = 540,
        // gives 540 * 160 / 1080 = 80. The clamps keep touches at or past an edge, including
        // negative coordinates from a drag outside the view, inside 0 to size - 1.
        int y = Math.max(0, Math.min(mPhoto.getHeight() - 1, (int) (event.getY() * mPhoto.getHeight() / v.getHeight())));
        final int color = mPhoto.getPixel(x, y);
        // Every touch event, moves included, gives the filter a new Runnable; the lamp call
        // happens when the filter runs it, not here.
        mCommandSendFilter.setRunnable(new Runnable() {
            @Override
            public void run() {
                mLampAdapterManager.setColor(LampManager.MAX_BRIGHT_COLORFUL, Color.red(color), Color.green(color), Color.blue(color));
            }
        });
        // Returning true consumes the down event, so the view keeps receiving the move events of
        // the same drag and the color follows the finger.
        return true;
    }
}
