// Stand-in for Huawei HMS Core's availability check (com.huawei.hms.api.HuaweiApiAvailability),
// which no registry here serves. Written from the app's callers (HuaweiAuthHelper.isAvailable).
// HMS Core ships only on Huawei and Honor phones, so any other maker's device answers unavailable.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Build;

public class HuaweiApiAvailability {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        String maker = Build.MANUFACTURER;
        return "huawei".equalsIgnoreCase(maker) || "honor".equalsIgnoreCase(maker) ? SUCCESS : SERVICE_MISSING;
    }
}
