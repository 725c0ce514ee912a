// Stand-in for the place that the place picker returns (com.rtchagas:pingplacepicker, not served
// by Maven Central, hands back a Places SDK place): the chosen position.
package com.rtchagas.pingplacepicker;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final LatLng latLng;

    Place(LatLng latLng) {
        this.latLng = latLng;
    }

    @Nullable
    public LatLng getLatLng() {
        return latLng;
    }
}
