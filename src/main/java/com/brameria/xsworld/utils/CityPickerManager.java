/*
 * Reads the region asset into a province, city, district tree on every show call, then walks the
 * user through three list dialogs, each choice opening the next. Only a pick in the third dialog
 * reaches the callback; dismissing any dialog or failing to read the file ends the flow without
 * one. The file is read on the calling thread, which must also be able to show dialogs.
 */
package com.brameria.xsworld.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Region picker: province, then city, then district, from assets/regions.txt (one "省 市 区" per
 * line). The result joins the three names, e.g. "浙江省杭州市西湖区"; a city named like its
 * province is written once ("北京市东城区").
 */
public class CityPickerManager {

    public interface CityPickerCallback {
        void onResult(String name);
    }

    /**
     * Step callback that lets one choose method serve all three levels.
     */
    private interface Picked {
        void picked(String item);
    }

    private final Context context;

    public CityPickerManager(Context context) {
        this.context = context;
    }

    public void show(final CityPickerCallback callback) {
        // LinkedHashMap keeps provinces and cities in the order they first appear in the file.
        final Map<String, Map<String, List<String>>> regions = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("regions.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits on runs of whitespace after trimming; tokens beyond the third are
                // ignored, and a blank line yields a single token and is skipped.
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 3) {
                    continue;
                }
                Map<String, List<String>> cities = regions.get(parts[0]);
                if (cities == null) {
                    cities = new LinkedHashMap<>();
                    regions.put(parts[0], cities);
                }
                List<String> districts = cities.get(parts[1]);
                if (districts == null) {
                    districts = new ArrayList<>();
                    cities.put(parts[1], districts);
                }
                // Districts are appended without a check, so a repeated line lists the same
                // district twice.
                districts.add(parts[2]);
            }
        } catch (IOException e) {
            // A read failure prints the trace and returns before any dialog, so the callback never
            // runs.
            e.printStackTrace();
            return;
        }
        choose("选择省份", regions.keySet(), new Picked() {
            @Override
            public void picked(final String province) {
                choose("选择城市", regions.get(province).keySet(), new Picked() {
                    @Override
                    public void picked(final String city) {
                        choose("选择区县", regions.get(province).get(city), new Picked() {
                            @Override
                            public void picked(String district) {
                                // The match is on exact strings; both names come from split
                                // tokens, so they carry no surrounding whitespace.
                                callback.onResult((city.equals(province) ? province : province + city) + district);
                            }
                        });
                    }
                });
            }
        });
    }

    private void choose(String title, Collection<String> items, final Picked picked) {
        // Copied into an array so the tapped index maps back to the same order the dialog shows.
        final String[] names = items.toArray(new String[0]);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked.picked(names[which]);
                    }
                })
                .show();
    }
}
