/*
 * Shows an image given by file path in a crop layout, lets the user rotate it in 90-degree steps,
 * and returns the cropped picture as a saved JPEG. onCreate loads the picture with Glide into the
 * crop view and keeps the loaded bitmap for rotation. The menu's done action calls crop on the
 * crop view, and the crop listener saves the bitmap through saveBitmap, then hands its path back
 * to the caller with RESULT_OK.
 */
package com.dalredex.service_provider.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalredex.service_provider.R;
import com.dalredex.service_provider.cropProfile.CropLayout;
import com.dalredex.service_provider.cropProfile.OnCropListener;
import com.dalredex.service_provider.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class CropResultActivity extends AppCompatActivity {

    CropLayout crop_view;

    Toolbar toobar;
    /**
     * Unrotated bitmap as Glide loaded it. Every rotation starts from it, and it stays null until
     * loading succeeds, so rotating does nothing before then.
     */
    Bitmap bitmap;

    /**
     * Total rotation of the shown image, cycling 90, 180, 270, 360, then back to 90. At 360 the
     * image shows upright.
     */
    int degree = 0;
    /**
     * File written by the last saveBitmap call, or null when that write failed.
     */
    private File imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_result);

        crop_view = findViewById(R.id.crop_view);
        toobar = findViewById(R.id.toolbarSelectImage);
        setSupportActionBar(toobar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {


            Glide.with(this)
                    .asBitmap()
                    .load(new File(Objects.requireNonNull(Uri.parse(extras.getString("urlPic")).getPath())))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // False keeps Glide's default failure handling, and bitmap stays null.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                bitmap = resource;

                            }
                            // Returning false lets Glide still deliver the bitmap to the image
                            // view, so this callback only stores it.
                            return false;
                        }
                    })
                    .into(crop_view.cropImageView);
        }


        // The toolbar set above gives a non-null action bar here. Its up arrow arrives as
        // android.R.id.home in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        crop_view.addOnCropListener(new OnCropListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                saveBitmap(bitmap);
                // A crop that could not be saved keeps the screen open, with saveBitmap's toast.
                if (imagePath == null) return;
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Uri fileUri = Uri.fromFile(imagePath);
                Intent it = new Intent();
                // The caller receives a plain file path under img, not a Uri string.
                it.putExtra("img", fileUri.getPath());
                setResult(RESULT_OK, it);
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                // Appending an empty string turns a null message into the text null.
                Tools.toast(CropResultActivity.this, e.getLocalizedMessage() + "", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Writes a JPEG at quality 100 to a new output file. On an error the exception is logged and
     * shown, and imagePath is null.
     */
    public void saveBitmap(Bitmap bitmap) {

        imagePath = Tools.getOutputMediaFile(this);

        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            Tools.log("GREC", e.getMessage());
            Tools.toast(this, e.getLocalizedMessage() + "", Toast.LENGTH_LONG);
            imagePath = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Tools.hideSoftKeyboard(CropResultActivity.this);
            finish();
        } else if (item.getItemId() == R.id.action_done) {
            if (crop_view != null) crop_view.crop();
        } else if (item.getItemId() == R.id.action_right) {
            try {
                if (crop_view.cropImageView != null && bitmap != null) {
                    crop_view.cropImageView.invalidate();


                    Matrix matrix = new Matrix();
                    // Example: after four taps degree is 360, and a fifth tap takes it to 450, so
                    // it resets to 90.
                    degree = degree + 90;
                    if (degree > 360) {
                        degree = 90;
                    }
                    matrix.postRotate(degree);
                    // The rotated copy is always built from the original bitmap with the full
                    // angle, so rotations never stack on an already rotated image. The bitmap
                    // field itself stays unrotated.
                    crop_view.cropImageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Every item, handled here or not, still goes to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
