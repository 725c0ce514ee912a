// Stand-in for CountryCodePicker (com.github.joielechong countrycodepicker, not served by Maven
// Central): a drop-down of countries with their calling codes; India (+91) is chosen at first.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The library's picker is a layout that shows a flag and opens a searchable country dialog; this
 * stub is a plain spinner with no flags or search, listing "+code  name" entries sorted by the
 * country's name in the device language.
 */
public class CountryCodePicker extends AppCompatSpinner {
    /**
     * Region and calling code. Where regions share a code, the one listed first is chosen for it
     * by setCountryForPhoneCode.
     */
    private static final String COUNTRIES = "IN91 US1 GB44 RU7 IT39 AU61 NO47 FI358 RE262 GP590 "
            + "AF93 AL355 DZ213 AS1 AD376 AO244 AI1 AG1 AR54 AM374 AW297 AT43 AZ994 BS1 BH973 BD880 BB1 BY375 "
            + "BE32 BZ501 BJ229 BM1 BT975 BO591 BA387 BW267 BR55 BN673 BG359 BF226 BI257 KH855 CM237 CA1 CV238 "
            + "KY1 CF236 TD235 CL56 CN86 CO57 KM269 CG242 CD243 CK682 CR506 CI225 HR385 CU53 CW599 CY357 CZ420 "
            + "DK45 DJ253 DM1 DO1 EC593 EG20 SV503 GQ240 ER291 EE372 SZ268 ET251 FK500 FO298 FJ679 FR33 GF594 "
            + "PF689 GA241 GM220 GE995 DE49 GH233 GI350 GR30 GL299 GD1 GU1 GT502 GN224 GW245 GY592 HT509 HN504 "
            + "HK852 HU36 IS354 ID62 IR98 IQ964 IE353 IL972 JM1 JP81 JO962 KZ7 KE254 KI686 KP850 KR82 XK383 "
            + "KW965 KG996 LA856 LV371 LB961 LS266 LR231 LY218 LI423 LT370 LU352 MO853 MG261 MW265 MY60 MV960 "
            + "ML223 MT356 MH692 MQ596 MR222 MU230 YT262 MX52 FM691 MD373 MC377 MN976 ME382 MS1 MA212 MZ258 "
            + "MM95 NA264 NR674 NP977 NL31 NC687 NZ64 NI505 NE227 NG234 NU683 MK389 MP1 OM968 PK92 PW680 PS970 "
            + "PA507 PG675 PY595 PE51 PH63 PL48 PT351 PR1 QA974 RO40 RW250 KN1 LC1 PM508 VC1 WS685 SM378 ST239 "
            + "SA966 SN221 RS381 SC248 SL232 SG65 SX1 SK421 SI386 SB677 SO252 ZA27 SS211 ES34 LK94 SD249 SR597 "
            + "SE46 CH41 SY963 TW886 TJ992 TZ255 TH66 TL670 TG228 TK690 TO676 TT1 TN216 TR90 TM993 TC1 TV688 "
            + "UG256 UA380 AE971 UY598 UZ998 VU678 VA39 VE58 VN84 VG1 VI1 WF681 YE967 ZM260 ZW263";

    private static final class Country implements Comparable<Country> {
        final String name;
        final String code;

        Country(String entry) {
            name = new Locale("", entry.substring(0, 2)).getDisplayCountry();
            code = entry.substring(2);
        }

        @Override
        public int compareTo(Country other) {
            return name.compareTo(other.name);
        }

        @NonNull
        @Override
        public String toString() {
            return "+" + code + "  " + name;
        }
    }

    private final List<Country> byPreference = new ArrayList<>();
    private final List<Country> shown;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String entry : COUNTRIES.split(" ")) {
            byPreference.add(new Country(entry));
        }
        shown = new ArrayList<>(byPreference);
        Collections.sort(shown);
        ArrayAdapter<Country> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, shown);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setCountryForPhoneCode(91);
    }

    /** The chosen country's calling code, e.g. "+91". */
    @NonNull
    public String getSelectedCountryCodeWithPlus() {
        Country selected = (Country) getSelectedItem();
        return "+" + selected.code;
    }

    /**
     * Chooses the country of a calling code such as 91; a chosen country that has the code already,
     * or an unknown code, leaves the choice as it is.
     */
    public void setCountryForPhoneCode(int code) {
        if (getSelectedItem() != null && ((Country) getSelectedItem()).code.equals(String.valueOf(code))) {
            return;
        }
        for (Country country : byPreference) {
            if (country.code.equals(String.valueOf(code))) {
                setSelection(shown.indexOf(country));
                return;
            }
        }
    }
}
