package com.dalredex.service_provider.timeline;

/**
 * An image of the post being written: its path or URL, and whether it was picked in the dialog
 * (true) or already belongs to the post being edited (false).
 */
public class UpdateImageHelper {
    private final String url;
    private final boolean isNew;

    public UpdateImageHelper(String url, boolean isNew) {
        this.url = url;
        this.isNew = isNew;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNew() {
        return isNew;
    }
}
