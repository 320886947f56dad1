/*
 * Static helpers that read and write cutin settings in the default SharedPreferences. For each
 * mode number they keep a long id, an enabled flag and an action and name pair, and they also keep
 * one statusbar mode and a first-help flag. Each getter picks its key by mode and returns a
 * default when the key is unset or the mode is unknown. Each setter writes through an editor and
 * commits synchronously. Getters and setters use the same keys, so a saved value reads back on the
 * next call.
 */
package com.miteto.cutin.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miteto.njg.R;

// mode: 0 画面ON, 1 充電開始, 2 ヘッドセット接続, 3 日付変更, 4 バッテリー低下
// 配列: [0] 起動動作, [1] 名前
public class CutinPreferences {

    /**
     * The id starts at -1 and no branch matches a mode outside 0 to 4, so mode 5 returns -1, and
     * so does a known mode with nothing saved yet.
     */
    public static long getCutinId(Context context, int mode) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long id = -1;
        if (mode == 0) {
            id = sp.getLong("key_screen_on_id_long", -1);
        } else if (mode == 1) {
            id = sp.getLong("key_charge_on_id_long", -1);
        }
        // This chain is separate from the one above, but the mode values never overlap, so each
        // call reads at most one key.
        if (mode == 2) {
            id = sp.getLong("key_headset_on_id_long", -1);
        } else if (mode == 3) {
            id = sp.getLong("key_date_changed_id_long", -1);
        }else if (mode == 4) {
            id = sp.getLong("key_battery_low_id_long", -1);
        }
        return id;
    }

    /**
     * The defaults differ: mode 0 counts as enabled until false is saved, while modes 1 to 4 and
     * any unknown mode give false.
     */
    public static boolean isCutinEnabled(Context context, int mode) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isEnabled = false;
        if (mode == 0) {
            isEnabled = sp.getBoolean("key_screen_on_enable", true);
        } else if (mode == 1) {
            isEnabled = sp.getBoolean("key_charge_on_enable", false);
        }
        if (mode == 2) {
            isEnabled = sp.getBoolean("key_headset_on_enable", false);
        } else if (mode == 3) {
            isEnabled = sp.getBoolean("key_date_changed_enable", false);
        }else if (mode == 4) {
            isEnabled = sp.getBoolean("key_battery_low_enable", false);
        }
        return isEnabled;
    }

    public static String[] loadCutinActions(Context context, int mode) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // For a known mode with nothing saved, action[0] is null and action[1] is the no_cutin
        // string; for a mode outside 0 to 4 both entries stay null.
        String[] action = new String[2];
        if (mode == 0) {
            action[0] = sp.getString("key_screen_on_action", null);
            action[1] = sp.getString("key_screen_on_name", context.getString(R.string.no_cutin));
        } else if (mode == 1) {
            action[0] = sp.getString("key_charge_on_action", null);
            action[1] = sp.getString("key_charge_on_name", context.getString(R.string.no_cutin));
        }
        if (mode == 2) {
            action[0] = sp.getString("key_headset_on_action", null);
            action[1] = sp.getString("key_headset_on_name", context.getString(R.string.no_cutin));
        } else if (mode == 3) {
            action[0] = sp.getString("key_date_changed_action", null);
            action[1] = sp.getString("key_date_changed_name", context.getString(R.string.no_cutin));
        }else if (mode == 4) {
            action[0] = sp.getString("key_battery_low_action", null);
            action[1] = sp.getString("key_battery_low_name", context.getString(R.string.no_cutin));
        }
        return action;
    }

    /**
     * Returns 0 until saveStatusbarMode stores a value.
     */
    public static int getStatusbarMode(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("key_statusbar_mode", 0);
    }

    /**
     * Stays false until saveFirstHelpShown stores true.
     */
    public static boolean isFirstHelpShown(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("key_showed_first_help", false);
    }

    /**
     * For a mode outside 0 to 4 nothing is put, but the empty edit is still committed.
     */
    public static void saveCutinId(Context context, int mode, long id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sp.edit();
        if (mode == 0) {
            editor.putLong("key_screen_on_id_long", id);
        } else if (mode == 1) {
            editor.putLong("key_charge_on_id_long", id);
        }
        if (mode == 2) {
            editor.putLong("key_headset_on_id_long", id);
        }else if (mode == 3) {
            editor.putLong("key_date_changed_id_long", id);
        }else if (mode == 4) {
            editor.putLong("key_battery_low_id_long", id);
        }
        // commit writes synchronously, and its boolean success result is ignored.
        editor.commit();
    }

    /**
     * それぞれのカットインに付与された起動動作と名前を保存します。
     *
     * @param context 呼び出し元のコンテキスト
     * @param mode 対象のカットインを示す番号を渡します。
     * @param action_info 起動動作と名前をインデックスとした配列を指定します。
     */
    public static void saveCutinActions(Context context, int mode, String[] action_info) {
        // For modes 0 to 4, action_info needs at least two entries or
        // ArrayIndexOutOfBoundsException is thrown; a null entry removes that key, so
        // loadCutinActions then returns the defaults.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sp.edit();
        if (mode == 0) {
            editor.putString("key_screen_on_action", action_info[0]);
            editor.putString("key_screen_on_name", action_info[1]);
        } else if (mode == 1) {
            editor.putString("key_charge_on_action", action_info[0]);
            editor.putString("key_charge_on_name", action_info[1]);
        }
        if (mode == 2) {
            editor.putString("key_headset_on_action", action_info[0]);
            editor.putString("key_headset_on_name", action_info[1]);
        } else if (mode == 3) {
            editor.putString("key_date_changed_action", action_info[0]);
            editor.putString("key_date_changed_name", action_info[1]);
        }else if (mode == 4) {
            editor.putString("key_battery_low_action", action_info[0]);
            editor.putString("key_battery_low_name", action_info[1]);
        }
        editor.commit();
    }

    public static void saveCutinEnabled(Context context, int mode, boolean isEnabled) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sp.edit();
        // Uses the same keys as isCutinEnabled, so saving false for mode 0 overrides its default
        // of true.
        if (mode == 0) {
            editor.putBoolean("key_screen_on_enable", isEnabled);
        } else if (mode == 1) {
            editor.putBoolean("key_charge_on_enable", isEnabled);
        }
        if (mode == 2) {
            editor.putBoolean("key_headset_on_enable", isEnabled);
        } else if (mode == 3) {
            editor.putBoolean("key_date_changed_enable", isEnabled);
        }else if (mode == 4) {
            editor.putBoolean("key_battery_low_enable", isEnabled);
        }
        editor.commit();
    }

    /**
     * Here mode is the statusbar value, stored as it is, and not a cutin mode number.
     */
    public static void saveStatusbarMode(Context context, int mode) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putInt("key_statusbar_mode", mode);
        editor.commit();
    }

    /**
     * Read back by isFirstHelpShown; storing false makes it report the help as not shown again.
     */
    public static void saveFirstHelpShown(Context context, boolean showed) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("key_showed_first_help", showed);
        editor.commit();
    }

}
