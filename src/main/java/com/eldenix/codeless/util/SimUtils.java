/*
 * Reads SIM details through the telephony service: a carrier label derived from the subscriber ID,
 * the SIM serial number and the line-1 number.
 */
package com.eldenix.codeless.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtils {
    /**
     * Unlike NetworkUtils.getCarrierName, this returns null rather than an empty string when the
     * ID is missing or matches none of the prefixes.
     */
    public static String getCarrierName(Context context) {
        String imsi = SubscriberUtils.getSubscriberId(context);
        if (imsi == null) {
            return null;
        }
        String carrierName = null;
        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            carrierName = "中国移动";
        } else if (imsi.startsWith("46001")) {
            carrierName = "中国联通";
        } else if (imsi.startsWith("46003")) {
            carrierName = "中国电信";
        }
        return carrierName;
    }

    /**
     * Catches no exceptions, so a failing service call reaches the caller; getLine1Number2 behaves
     * the same way.
     */
    public static String getSimSerialNumber2(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
    }

    public static String getLine1Number2(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
    }
}
