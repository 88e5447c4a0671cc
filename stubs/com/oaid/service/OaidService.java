// Stand-in for the phone maker's OAID service, which no registry serves: it hands out an anonymous device id,
// a random UUID made once and kept in its own preferences.
package com.oaid.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OaidService {
    public static String getOaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oaid_service", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
