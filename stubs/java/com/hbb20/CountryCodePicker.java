// Stand-in for the CountryCodePicker widget library (com.hbb20), which is not served: a TextView showing a
// country calling code; a tap lists the calling codes libphonenumber knows and picks one. Written from how
// PersonalPhoneActivity uses it.
package com.hbb20;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class CountryCodePicker extends TextView implements View.OnClickListener {

    private final List<Integer> codes;
    private int defaultCode;
    private int selectedCode;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        TreeSet<Integer> callingCodes = new TreeSet<>();
        for (String region : phoneUtil.getSupportedRegions()) {
            callingCodes.add(phoneUtil.getCountryCodeForRegion(region));
        }
        codes = new ArrayList<>(callingCodes);
        defaultCode = codes.get(0);
        select(defaultCode);
        setOnClickListener(this);
    }

    public void setDefaultCountryUsingPhoneCode(int code) {
        defaultCode = code;
    }

    public void resetToDefaultCountry() {
        select(defaultCode);
    }

    public String getSelectedCountryCode() {
        return String.valueOf(selectedCode);
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selectedCode;
    }

    @Override
    public void onClick(View v) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String[] labels = new String[codes.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = "+" + codes.get(i) + " " + phoneUtil.getRegionCodeForCountryCode(codes.get(i));
        }
        // In this stub the dialog is a plain list with one "+code region" row per distinct calling
        // code, so codes that several regions share appear once; the library's picker lists
        // countries by name with their flags.
        new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(codes.get(which));
                    }
                })
                .show();
    }

    private void select(int code) {
        selectedCode = code;
        setText(getSelectedCountryCodeWithPlus());
    }
}
