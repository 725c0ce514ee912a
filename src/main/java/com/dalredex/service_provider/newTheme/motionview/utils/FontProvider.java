/*
 * The constructor lists the asset font folder once and keeps the names of .ttf files, sorted
 * alphabetically. getTypeface loads a file the first time its name is asked for and returns the
 * cached Typeface after that. Names outside the list fall back to Typeface.DEFAULT without
 * touching the assets.
 */
package com.dalredex.service_provider.newTheme.motionview.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts in the app's assets/font folder, by name (the file name without ".ttf").
 */
public class FontProvider {

    private static final String FOLDER = "font";
    private static final String DEFAULT_FONT = "OpenSans_Regular";

    private final AssetManager assets;
    private final Map<String, Typeface> typefaces = new HashMap<>();
    private final List<String> fontNames = new ArrayList<>();

    public FontProvider(Resources resources) {
        assets = resources.getAssets();
        try {
            String[] files = assets.list(FOLDER);
            if (files != null) {
                for (String file : files) {
                    if (file.endsWith(".ttf")) {
                        // Drops the four characters of ".ttf", so OpenSans_Regular.ttf becomes
                        // OpenSans_Regular; the endsWith match is case-sensitive.
                        fontNames.add(file.substring(0, file.length() - 4));
                    }
                }
            }
        } catch (IOException e) {
            // A failed listing leaves the name list empty, so every getTypeface call then returns
            // Typeface.DEFAULT.
            Log.e("FontProvider", "No fonts", e);
        }
        Collections.sort(fontNames);
    }

    /**
     * Returns the internal list itself, in sorted order.
     */
    public List<String> getFontNames() {
        return fontNames;
    }

    public String getDefaultFontName() {
        // With no fonts found this still returns OpenSans_Regular, which getTypeface then maps to
        // the system default; otherwise, when that font is absent, the alphabetically first name
        // is used.
        if (fontNames.contains(DEFAULT_FONT) || fontNames.isEmpty()) {
            return DEFAULT_FONT;
        }
        return fontNames.get(0);
    }

    /**
     * The named font, or the system's default when there is no such font.
     */
    public Typeface getTypeface(String name) {
        if (name == null || !fontNames.contains(name)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, FOLDER + "/" + name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
