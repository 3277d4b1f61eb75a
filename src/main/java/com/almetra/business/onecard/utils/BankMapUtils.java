/*
 * Static lookup tables keyed by bank display name, filled once by the static initializer when the
 * class first loads and not changed by any method shown here. getBankIcon and getBankBackground
 * need an exact name match and fall back to default drawables; BankItemView calls both when it
 * binds a card row. The two limit getters try an exact key first, then the first table key found
 * inside the given name, and return an empty string instead of null. containsBankKeyword does only
 * the substring test, against the ordered keyword list.
 */
package com.almetra.business.onecard.utils;

import android.text.TextUtils;

import com.almetra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankMapUtils {
    /**
     * Public and mutable; containsBankKeyword scans it in insertion order and stops at the first
     * keyword contained in the name.
     */
    public static final List<String> bankKeywords = new ArrayList<>();
    /**
     * Ordered list kept apart from the maps, and its entries are not all keys of every map, so a
     * name taken from here can still get a default drawable or an empty limit.
     */
    public static final List<String> bankNames = new ArrayList<>();
    private static final Map<String, Integer> bankIcons = new HashMap<>();
    private static final Map<String, Integer> bankBackgrounds = new HashMap<>();
    /**
     * Values are ready-made display text, not numbers. The two limit maps have different key sets,
     * so a bank can have quick pay text and no deduct text, or the reverse.
     */
    private static final Map<String, String> quickPayLimits = new HashMap<>();
    private static final Map<String, String> deductPayLimits = new HashMap<>();

    static {
        bankNames.add("工商银行");
        bankNames.add("农业银行");
        bankNames.add("建设银行");
        bankNames.add("招商银行");
        bankNames.add("交通银行");
        bankNames.add("中信银行");
        bankNames.add("光大银行");
        bankNames.add("兴业银行");
        bankNames.add("平安银行");
        bankNames.add("上海银行");
        bankNames.add("广东发展银行");
        bankNames.add("浦东发展银行");
        bankNames.add("北京银行");
        bankNames.add("中国银行");

        bankKeywords.add("工商银行");
        bankKeywords.add("农业银行");
        bankKeywords.add("中国银行");
        bankKeywords.add("交通银行");
        bankKeywords.add("光大银行");
        bankKeywords.add("中信银行");
        bankKeywords.add("浦东发展银行");
        bankKeywords.add("兴业银行");
        bankKeywords.add("上海银行");
        bankKeywords.add("平安银行");
        bankKeywords.add("深圳发展银行");

        bankIcons.put("交通银行", R.drawable.icon_bcm);
        bankIcons.put("建设银行", R.drawable.icon_ccb);
        bankIcons.put("农业银行", R.drawable.icon_abc);
        bankIcons.put("工商银行", R.drawable.icon_icbc);
        bankIcons.put("中国银行", R.drawable.icon_boc);
        bankIcons.put("招商银行", R.drawable.icon_cmb);
        bankIcons.put("平安银行", R.drawable.icon_pabc);

        quickPayLimits.put("工商银行", "单笔5万，单日5万");
        quickPayLimits.put("农业银行", "单笔2千，单日1万");
        quickPayLimits.put("建设银行", "单笔5万，单日5万");
        quickPayLimits.put("招商银行", "单笔5千，单日5千");
        quickPayLimits.put("交通银行", "单笔1万，单日1万");
        quickPayLimits.put("中信银行", "单笔5万，单日5万");
        quickPayLimits.put("光大银行", "单笔5万，单日5万");
        quickPayLimits.put("兴业银行", "单笔5万，单日5万");
        quickPayLimits.put("平安银行", "单笔2万，单日2万");
        quickPayLimits.put("上海银行", "单笔5万，单日5万");
        quickPayLimits.put("广东发展银行", "单笔5万，单日5万");
        quickPayLimits.put("浦东发展银行", "单笔5万，单日5万");
        quickPayLimits.put("华夏银行", "单笔2千，单日2千");
        quickPayLimits.put("北京银行", "单笔5千，单日5千");
        quickPayLimits.put("中国银行", "单笔3万，单日3万");
        quickPayLimits.put("邮储银行", "单笔1千，单日1千");
        quickPayLimits.put("民生银行", "单笔5万，单日5万");

        deductPayLimits.put("工商银行", "单笔5万，单日5万");
        deductPayLimits.put("农业银行", "单笔5万，单日5万");
        deductPayLimits.put("中国银行", "单笔5万，单日5万");
        deductPayLimits.put("交通银行", "单笔5万，单日5万");
        deductPayLimits.put("邮储银行", "单笔5万，单日5万");
        deductPayLimits.put("光大银行", "单笔5万，单日5万");
        deductPayLimits.put("中信银行", "单笔5万，单日5万");
        deductPayLimits.put("浦东发展银行", "单笔5万，单日5万");
        deductPayLimits.put("兴业银行", "单笔5万，单日5万");
        deductPayLimits.put("上海银行", "单笔5万，单日5万");
        deductPayLimits.put("平安银行", "单笔5万，单日5万");
        deductPayLimits.put("深圳发展银行", "单笔5万，单日5万");


        bankBackgrounds.put("交通银行", R.drawable.bank_item_gradient_blue);
        bankBackgrounds.put("建设银行", R.drawable.bank_item_gradient_blue);
        bankBackgrounds.put("农业银行", R.drawable.bank_item_gradient_green);
        bankBackgrounds.put("工商银行", R.drawable.bank_item_gradient_red);
        bankBackgrounds.put("中国银行", R.drawable.bank_item_gradient_red);
        bankBackgrounds.put("招商银行", R.drawable.bank_item_gradient_red);
        bankBackgrounds.put("平安银行", R.drawable.bank_item_gradient_red);
    }

    /**
     * Exact match only, so a name with extra text around a known key gets the default icon. A null
     * name also gets the default, because HashMap accepts a null lookup key.
     */
    public static int getBankIcon(String bankName) {
        Integer bankIcon = bankIcons.get(bankName);
        if (bankIcon != null) {
            return bankIcon;
        }
        // Default icon.
        return R.drawable.icon_bank_default;
    }

    public static int getBankBackground(String bankName) {
        Integer bankBg = bankBackgrounds.get(bankName);
        if (bankBg != null) {
            return bankBg;
        }
        // Default background.
        return R.drawable.bank_item_gradient_default;
    }

    public static boolean containsBankKeyword(String bankName) {
        if (TextUtils.isEmpty(bankName)) {
            return false;
        }

        // This is a substring match, so a known keyword followed by a card-type suffix still
        // returns true.
        for (String keyword : bankKeywords) {
            if (bankName.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: for a name made of a known key plus a suffix, the exact get misses, the scan finds
     * the key inside the name and returns that key's text. A name with no key inside it returns an
     * empty string.
     */
    public static String getQuickPayLimit(String bankName) {
        String limit = quickPayLimits.get(bankName);
        if (TextUtils.isEmpty(limit)) {
            // HashMap key order is unspecified, so when the name contains two keys, which one wins
            // is not fixed. The scan calls contains on bankName, so the name must be non-null.
            for (String name : quickPayLimits.keySet()) {
                if (bankName.contains(name)) {
                    limit = quickPayLimits.get(name);
                    break;
                }
            }
        }
        // Null becomes an empty string, so callers always get a non-null String.
        return limit == null ? "" : limit;
    }

    public static String getDeductPayLimit(String bankName) {
        String limit = deductPayLimits.get(bankName);
        if (TextUtils.isEmpty(limit)) {
            for (String name : deductPayLimits.keySet()) {
                if (bankName.contains(name)) {
                    limit = deductPayLimits.get(name);
                    break;
                }
            }
        }
        return limit == null ? "" : limit;
    }
}
