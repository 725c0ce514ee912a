// Stand-in for the image picker's screen (com.ypx.yimagepicker, not served by Maven Central): the
// file picker's list of shared-storage files, with pictures drawn by the app's presenter; the
// chosen images go to the listener given to pick.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import droidninja.filepicker.FilePickerActivity;

import java.io.File;
import java.util.ArrayList;

public class ImagePickerActivity extends FilePickerActivity {
    private static IPickerPresenter presenter;
    private static OnImagePickCompleteListener listener;

    /** Opens the picker; the presenter and listener stay with it until a pick is made. */
    static void start(Activity activity, Intent intent, IPickerPresenter presenter,
                             OnImagePickCompleteListener listener) {
        ImagePickerActivity.presenter = presenter;
        ImagePickerActivity.listener = listener;
        activity.startActivity(intent);
    }

    @Override
    protected void showThumbnail(ImageView view, File file, int size) {
        presenter.displayImage(view, new ImageItem(file.getAbsolutePath()), size, false);
    }

    @Override
    protected void deliver(ArrayList<String> paths) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            items.add(new ImageItem(path));
        }
        OnImagePickCompleteListener done = listener;
        listener = null;
        finish();
        if (done != null) {
            done.onImagePickComplete(items);
        }
    }
}
