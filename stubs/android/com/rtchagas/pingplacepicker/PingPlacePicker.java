// Stand-in for the place picker (com.rtchagas:pingplacepicker, not served by Maven Central): opens
// PlacePickerActivity, where a latitude and longitude are entered, and reads the chosen place
// from its result.
package com.rtchagas.pingplacepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public final class PingPlacePicker {
    static final String EXTRA_LATITUDE = "latitude";
    static final String EXTRA_LONGITUDE = "longitude";

    private PingPlacePicker() {
    }

    /** The place chosen in the picker, or null when the result holds none. */
    @Nullable
    public static Place getPlace(@NonNull Intent data) {
        if (!data.hasExtra(EXTRA_LATITUDE) || !data.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        return new Place(new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }

    public static class IntentBuilder {
        /** No map is shown, so the keys are not needed. */
        @NonNull
        public IntentBuilder setAndroidApiKey(@NonNull String androidApiKey) {
            return this;
        }

        /** No map is shown, so the keys are not needed. */
        @NonNull
        public IntentBuilder setMapsApiKey(@NonNull String mapsApiKey) {
            return this;
        }

        @NonNull
        public Intent build(@NonNull Activity activity) {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }
}
