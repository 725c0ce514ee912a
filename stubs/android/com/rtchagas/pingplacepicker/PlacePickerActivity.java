// Stand-in for the place picker's map screen (com.rtchagas:pingplacepicker, not served by Maven
// Central): a latitude and a longitude are typed in, starting from the position given in the
// intent's "latitude"/"longitude" extras or else the device's last known one; "Select this
// location" returns them.
package com.rtchagas.pingplacepicker;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The library's screen shows a Google map with nearby places to pick from; this stub shows no map
 * and looks nothing up, and its result holds only the two typed numbers, accepted once they parse
 * and lie within -90..90 and -180..180.
 */
public class PlacePickerActivity extends Activity {
    private EditText latitude;
    private EditText longitude;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Select location");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        latitude = field(root, "Latitude");
        longitude = field(root, "Longitude");
        message = new TextView(this);
        root.addView(message);
        Button select = new Button(this);
        select.setText("Select this location");
        select.setOnClickListener(v -> select());
        root.addView(select);
        setContentView(root);

        Intent in = getIntent();
        if (in.hasExtra(PingPlacePicker.EXTRA_LATITUDE) && in.hasExtra(PingPlacePicker.EXTRA_LONGITUDE)) {
            show(in.getDoubleExtra(PingPlacePicker.EXTRA_LATITUDE, 0), in.getDoubleExtra(PingPlacePicker.EXTRA_LONGITUDE, 0));
        } else {
            Location last = lastKnownLocation();
            if (last != null) {
                show(last.getLatitude(), last.getLongitude());
            }
        }
    }

    private EditText field(LinearLayout root, String label) {
        TextView title = new TextView(this);
        title.setText(label);
        root.addView(title);
        EditText edit = new EditText(this);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        root.addView(edit);
        return edit;
    }

    private void show(double lat, double lng) {
        latitude.setText(String.valueOf(lat));
        longitude.setText(String.valueOf(lng));
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // No location permission: the fields start empty.
        }
        return null;
    }

    private void select() {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latitude.getText().toString().trim());
            lng = Double.parseDouble(longitude.getText().toString().trim());
        } catch (NumberFormatException e) {
            message.setText("Enter a latitude and a longitude as numbers");
            return;
        }
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            message.setText("Latitude runs from -90 to 90, longitude from -180 to 180");
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(PingPlacePicker.EXTRA_LATITUDE, lat)
                .putExtra(PingPlacePicker.EXTRA_LONGITUDE, lng));
        finish();
    }
}
