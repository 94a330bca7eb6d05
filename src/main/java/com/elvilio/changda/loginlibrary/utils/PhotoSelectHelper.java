package com.elvilio.changda.loginlibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;

/**
 * Gets a head picture for the fragment: picked from the album or taken with the camera, then
 * cropped square where the phone can crop; onGetPhotoSuccess receives the picture's Uri. The
 * fragment hands its onActivityResult on to this helper.
 */
public class PhotoSelectHelper {

    private static final String TAG = PhotoSelectHelper.class.getSimpleName();
    /**
     * Request codes are told apart only by value, so they must differ from the fragment's own.
     * Support fragments also accept only the lower 16 bits.
     */
    private static final int REQUEST_ALBUM = 0x301;
    private static final int REQUEST_CAMERA = 0x302;
    private static final int REQUEST_CROP = 0x303;
    /**
     * The crop output is 300 by 300 pixels, matching the 1:1 aspect.
     */
    private static final int CROP_SIZE = 300;

    private final Fragment fragment;
    /**
     * Kept from takePhoto until the camera result, which does not name the file.
     */
    private File takePhotoFile;
    /**
     * Set before the crop starts and read back on REQUEST_CROP; the crop's result data is not
     * used.
     */
    private Uri cropUri;

    public PhotoSelectHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Does nothing when no storage can take the photo.
     */
    public void takePhoto() {
        takePhotoFile = FileUtil.getTakePhotoFile();
        if (takePhotoFile == null) {
            Log.w(TAG, "takePhoto() no storage for the photo");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes into this file and returns no data, so
        // REQUEST_CAMERA reads the file instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, photos and crops end here without calling onGetPhotoSuccess.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                // A pick that returns no Uri is dropped.
                if (data != null && data.getData() != null) {
                    startCrop(data.getData());
                }
                break;
            case REQUEST_CAMERA:
                // Null unless takePhoto on this same object found storage for the photo.
                if (takePhotoFile != null) {
                    startCrop(Uri.fromFile(takePhotoFile));
                }
                break;
            case REQUEST_CROP:
                onGetPhotoSuccess(cropUri);
                break;
        }
    }

    /**
     * Crops the picture to a square; without storage for the crop or a cropping app the picture
     * is taken as it is.
     */
    private void startCrop(Uri uri) {
        File cropFile = FileUtil.getCropFile();
        // With no storage for the crop, the uncropped picture is used.
        if (cropFile == null) {
            onGetPhotoSuccess(uri);
            return;
        }
        cropUri = Uri.fromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // These extras ask the cropping app for a 1:1 square scaled to CROP_SIZE.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        try {
            fragment.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            onGetPhotoSuccess(uri);
        }
    }

    /**
     * Subclasses override this to receive the picture; here it is only logged.
     */
    protected void onGetPhotoSuccess(Uri uri) {
        Log.v(TAG, "onGetPhotoSuccess() " + uri);
    }
}
