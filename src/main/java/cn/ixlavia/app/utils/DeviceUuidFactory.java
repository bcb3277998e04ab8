/*
 * Gives the device one UUID that stays the same across app restarts. The first constructor call in
 * a process resolves it into a static field that every instance shares, and getDeviceUuid returns
 * that field.
 */
package cn.ixlavia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识：由 ANDROID_ID 生成，取不到时随机生成，保存后不再变化
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        // Double-checked locking on the volatile field: only the first caller reads preferences,
        // and later callers skip the lock.
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // A saved value always wins. Otherwise the same ANDROID_ID always yields
                        // the same name-based UUID, while an empty one gives a random UUID that
                        // only the saved copy keeps stable.
                        uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID()
                                : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
