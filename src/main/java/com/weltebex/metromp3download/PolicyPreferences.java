/*
 * Keeps one string flag in the private "YTMp3" preferences, and reads back "FIRST" until
 * setPolicyState has stored a value.
 */
package com.weltebex.metromp3download;

import android.content.Context;
import android.content.SharedPreferences;

public class PolicyPreferences {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    public PolicyPreferences(Context context) {
        this.context = context;
        pref = context.getSharedPreferences("YTMp3", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setPolicyState(String isFirst) {
        editor.remove("KEY_SET_APP_RUN_FIRST_TIME");
        editor.putString("KEY_SET_APP_RUN_FIRST_TIME", isFirst);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public String getPolicyState() {
        return pref.getString("KEY_SET_APP_RUN_FIRST_TIME", "FIRST");
    }
}
