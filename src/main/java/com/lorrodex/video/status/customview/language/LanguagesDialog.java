/*
 * Shows a dialog listing the app's supported languages plus a "device" entry, and applies the one
 * the user picks. The list is built from the languages string array. Each label maps back to its
 * code through localeCodes. A tap sets the resources locale, saves the code under "lang_setting",
 * restarts the host activity with result 1000 and calls F_MainActivity.updateLocaleIfNeeded.
 */
package com.lorrodex.video.status.customview.language;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.others.F_MainActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguagesDialog extends DialogFragment {

    SharedPreferences preferences;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Keyed by the visible label. Two entries that produce the same label would collapse to
        // one code.
        final Map<String, String> localeCodes = new HashMap<String, String>();
        String[] localeList = getResources().getStringArray(R.array.languages);
        // One slot larger than the array because index 0 is kept for the device-language entry.
        final String[] localeNames = new String[localeList.length + 1];

        for (int i = 0; i < localeList.length; i++) {
            String str = localeList[i];
            // Only the part before "-" is used for the display name. For example "pt-BR" builds
            // Locale("pt"), labelled something like "Portuguese (pt-BR)" on an English device.
            if (str.contains("-")) {
                str = str.substring(0, str.indexOf("-"));
            }
            localeNames[i + 1] = new Locale(str).getDisplayLanguage() + " (" + localeList[i] + ")";
            localeCodes.put(localeNames[i + 1], localeList[i]);
        }

        localeNames[0] = getActivity().getString(R.string.device) + " (" + Locale.getDefault().getLanguage() + ")";
        localeCodes.put(localeNames[0], Locale.getDefault().getLanguage());
        // Sorting starts at index 1, so the device entry stays first while the rest are ordered by
        // label.
        Arrays.sort(localeNames, 1, localeNames.length);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.pref_language_header));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, localeNames);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                // The adapter shows localeNames in order, so position i indexes the same array
                // that the map was filled from.
                String str = localeCodes.get(localeNames[i]);
                // A code such as "pt-BR" is split into language "pt" and country "BR". A code
                // without "-" gives a language-only Locale.
                if (str.contains("-")) {
                    configuration.locale = new Locale(str.substring(0, str.indexOf("-")), str.substring(str.indexOf("-") + 1, str.length()));
                } else {
                    configuration.locale = new Locale(str);
                }
                resources.updateConfiguration(configuration, displayMetrics);
                preferences.edit().putString("lang_setting", str).apply();
                // Starts a new instance of the same activity class and finishes the current one,
                // so its views are rebuilt with the new configuration.
                Intent intent = new Intent(getActivity(), getActivity().getClass());
                startActivity(intent);
                getActivity().setResult(1000);
                getActivity().finish();
                F_MainActivity.updateLocaleIfNeeded();
            }
        });
        builder.setView(listView);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder.create();
    }
}
