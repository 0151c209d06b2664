/*
 * Caches one Response as JSON under the key response in the private feed preferences, replacing
 * any earlier copy. Reading gives null when nothing is stored. Saving null stores the JSON null,
 * which also reads back as null.
 */
package com.renravan.mirea.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renravan.mirea.model.vk.Response;

public class Manager {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("feed", Context.MODE_PRIVATE);
    }

    public static void save(Context context, Response response) {
        preferences(context).edit().putString("response", new Gson().toJson(response)).apply();
    }

    public static Response response(Context context) {
        return new Gson().fromJson(preferences(context).getString("response", null), Response.class);
    }
}
