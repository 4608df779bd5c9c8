// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves in the 2.x API.
// It uses the system image picker instead of its own gallery.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * chooseMode: only PictureMimeType.ofImage() exists here.
     */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity);
    }

    /**
     * The pictures chosen in the picker that forResult started, one per picked URI.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(new LocalMedia(uri.toString()));
                }
            }
        } else if (data.getData() != null) {
            result.add(new LocalMedia(data.getData().toString()));
        }
        return result;
    }
}
