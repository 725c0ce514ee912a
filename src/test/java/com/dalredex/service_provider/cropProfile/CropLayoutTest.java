/*
 * Robolectric tests of the crop layout with native graphics: a 100 by 100 layout is measured and
 * laid out, and a listener records each success bitmap or failure exception in order in a shared
 * list, which each test then reads.
 */
package com.dalredex.service_provider.cropProfile;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropLayoutTest {

    /**
     * crop() reports through the listener; a test reads index 0 right after the call, so the
     * report must arrive before crop returns.
     */
    private final List<Object> results = new ArrayList<>();

    private CropLayout layout() {
        CropLayout crop = new CropLayout(RuntimeEnvironment.getApplication());
        // An exact 100 by 100 measure and layout gives the frame a fixed size before any image is
        // set.
        crop.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        crop.layout(0, 0, 100, 100);
        crop.addOnCropListener(new OnCropListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                results.add(bitmap);
            }

            @Override
            public void onFailure(Exception e) {
                results.add(e);
            }
        });
        return crop;
    }

    @Test
    public void cropCutsTheFramedSquareOutOfThePictureAtItsOwnResolution() {
        // 400x200: red on the left half, blue on the right.
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, x < 200 ? Color.RED : Color.BLUE);
            }
        }
        CropLayout crop = layout();
        crop.cropImageView.setImageBitmap(picture);
        crop.crop();

        // The picture fills the centred square frame by its height: the middle 200x200 is cut.
        Bitmap cut = (Bitmap) results.get(0);
        // The 400 by 200 picture is scaled by its height to fit the 100 by 100 frame, so the frame
        // covers picture x 100 to 300. The crop keeps the picture's resolution and yields 200 by
        // 200. Cut x 50 is picture x 150, which is red, and cut x 150 is picture x 250, which is
        // blue.
        assertEquals(200, cut.getWidth());
        assertEquals(200, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(50, 100));
        assertEquals(Color.BLUE, cut.getPixel(150, 100));
    }

    @Test
    public void cropWithoutAPictureReportsFailure() {
        layout().crop();
        // With no image set, the listener receives an IllegalStateException rather than a bitmap.
        assertEquals(IllegalStateException.class, results.get(0).getClass());
    }
}
