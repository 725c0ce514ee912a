// Stand-in for the image picker's picked item (com.ypx.yimagepicker, not served by Maven Central).
package com.ypx.imagepicker.bean;

public class ImageItem {
    /** The picked file's path. */
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }

    /** The path of the image to use; the stand-in offers no cropping, so it is the picked file. */
    public String getCropUrl() {
        return path;
    }
}
