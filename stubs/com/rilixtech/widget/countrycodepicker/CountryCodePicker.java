// Small replacement for the CountryCodePicker view of com.rilixtech:ccp (not served by any
// registry): a Spinner of the countries libphonenumber knows, each with its calling code; GB is
// selected until another country is set.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends Spinner {

    private final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private final List<String> regions = new ArrayList<>(phoneNumberUtil.getSupportedRegions());

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Collections.sort(regions, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return countryName(a).compareTo(countryName(b));
            }
        });
        List<String> labels = new ArrayList<>();
        for (String region : regions) {
            labels.add(countryName(region) + " (+" + phoneNumberUtil.getCountryCodeForRegion(region) + ")");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        // The attrs go only to the Spinner, so the library's own XML attributes, such as its
        // default name code, are not read; GB is selected whatever the layout sets.
        setCountryForNameCode("GB");
    }

    private static String countryName(String region) {
        return new Locale("", region).getDisplayCountry();
    }

    public String getSelectedCountryCode() {
        return String.valueOf(phoneNumberUtil.getCountryCodeForRegion(regions.get(getSelectedItemPosition())));
    }

    public void setCountryForNameCode(String nameCode) {
        int position = regions.indexOf(nameCode.toUpperCase(Locale.ROOT));
        if (position >= 0) {
            setSelection(position);
        }
    }

    public void setCountryForPhoneCode(int phoneCode) {
        setCountryForNameCode(phoneNumberUtil.getRegionCodeForCountryCode(phoneCode));
    }
}
