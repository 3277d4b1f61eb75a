/*
 * Gathers network facts for the device: whether a connection is active, its class (WiFi or a
 * mobile generation), a carrier label from the IMSI prefix, the local IP, proxy host, DNS server,
 * WiFi SSID and a MAC address. Each method queries its system service on its own, and the class
 * keeps no state. Failures are mostly logged through SPLog and turned into an empty string or
 * false. getMacAddress builds on isWifi, which builds on getNetworkType3.
 */
package com.eldenix.codeless.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {
	/**
	 * 网络不可达
	 */
	public static final String FIELD_NOT_REACHABLE = "NotReachable";
	/**
	 * 未知网络类型
	 */
	public static final String FIELD_UNKNOWN = "Unknown";
	public static final String FIELD_2G = "2G";
	public static final String FIELD_3G = "3G";
	public static final String FIELD_4G = "4G";
	public static final String FIELD_WIFI = "WiFi";

	private static final String LOG_TAG = "AdrNetWorkUtils";

	/**
	 * 判断是否可以联网 isNetworkAvailable
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns false for a null context or when there is no active network.
		if (context != null) {
			Object connectivityManager = context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			ConnectivityManager manager = (ConnectivityManager) connectivityManager;
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 2G/3G/4G/WiFi
	 */
	public static String getNetworkType3(Context context) {
		// Stays empty for an active network that is neither WiFi nor mobile, or when an exception
		// is caught.
		String strReturn = "";
		Object connectivityManager;

		try {
			connectivityManager = context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			ConnectivityManager manager = (ConnectivityManager) connectivityManager;
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();

			if (networkInfo == null) {
				strReturn = FIELD_NOT_REACHABLE;
			} else {
				int nType = networkInfo.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					strReturn = FIELD_WIFI;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					// The subtype name is used only by the default branch, which classifies
					// unlisted radio types by name: "WCDMA" gives 3G, and "LTE_CA" lowercases to
					// "lte_ca" and gives 4G.
					String extraInfo = networkInfo.getSubtypeName();
					Object objTelephony = context
							.getSystemService(Context.TELEPHONY_SERVICE);
					TelephonyManager telephonyManager = (TelephonyManager) objTelephony;
					// The switch classifies by the TelephonyManager network type, not by the
					// subtype of the active NetworkInfo.
					int subType = telephonyManager.getNetworkType();
					switch (subType) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_GPRS:
						strReturn = FIELD_2G;
						break;

					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_UMTS:
						strReturn = FIELD_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						strReturn = FIELD_4G;
						break;
					default:
						if (extraInfo.equalsIgnoreCase("TD-SCDMA")
								|| extraInfo.equalsIgnoreCase("WCDMA")
								|| extraInfo.equalsIgnoreCase("CDMA2000")) {
							strReturn = FIELD_3G;
						} else if (extraInfo.toLowerCase().startsWith("lte")) {
							strReturn = FIELD_4G;
						} else {
							strReturn = FIELD_UNKNOWN;
						}
						break;
					}
				}
			}
		} catch (Exception ex) {
			SPLog.d(LOG_TAG, ex.getMessage());
		}
		return strReturn;
	}

	/**
	 * 判断当前网络是否为WiFi
	 */
	public static boolean isWifi(Context context) {
		String currentNetworkType = getNetworkType3(context);
		return FIELD_WIFI.equals(currentNetworkType);
	}

	/**
	 * Returns a carrier label only for four fixed IMSI prefixes. It returns an empty string for
	 * any other ID, or when the subscriber ID is null or can't be read.
	 */
	public static String getCarrierName(Context context) {
		String rv = "";
		try {
			Object telephonyMgr = context
					.getSystemService(Context.TELEPHONY_SERVICE);
			TelephonyManager tm = (TelephonyManager) telephonyMgr;
			String imsi = tm.getSubscriberId();
			if (imsi != null) {
				if (imsi.startsWith("46000") || imsi.startsWith("46002"))
				{
					// 中国移动
					rv = "中国移动";
				} else if (imsi.startsWith("46001")) {
					// 中国联通
					rv = "中国联通";
				} else if (imsi.startsWith("46003")) {
					// 中国电信
					rv = "中国电信";
				}
			}
		} catch (Exception ex) {
			SPLog.d(LOG_TAG, ex.getMessage());
		}
		return rv;
	}

	/**
	 * 获取本机IP
	 */
	public static String getLocalIpAddress() {
		String strRet = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// The break leaves only the inner loop, so scanning continues over later interfaces.
			// The result is the first site-local address of the last interface that has one.
			while (en.hasMoreElements()) {
				NetworkInterface networkInterface = en.nextElement();
				Enumeration<InetAddress> enAddress = networkInterface
						.getInetAddresses();
				while (enAddress.hasMoreElements()) {
					InetAddress inetAddress = enAddress.nextElement();
					if (inetAddress.isSiteLocalAddress()) {
						strRet = inetAddress.getHostAddress();
						break;
					}
				}
			}
		} catch (SocketException ex) {
			SPLog.d(LOG_TAG, ex.getMessage());
		}
		return strRet;
	}

	/**
	 * 获取本机有代理则返回代理HOST
	 */
	public static String getProxyHost() {
		String curProxyHost = Proxy.getDefaultHost();

		if (TextUtils.isEmpty(curProxyHost)) {
			return "";
		} else {
			return curProxyHost;
		}
	}

	/**
	 * 获取DNS服务器地址
	 */
	public static String getDnsServer() {
		String dns = "";
		Process p = null;
		BufferedReader in = null;
		try {
			// Keeps only the first line of the getprop output. dns stays empty if an exception is
			// thrown, but becomes null if the command prints nothing.
			p = Runtime.getRuntime().exec("getprop net.dns1");
			in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			dns = in.readLine();
		} catch (Exception ex) {
			ex.printStackTrace();
			SPLog.d(LOG_TAG, ex.getMessage());
		}finally{
			try {
				p.destroy();
				in.close();	
			} catch (Exception e2) {
				e2.printStackTrace();
			}			
		}
		return dns;
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * getMacAddress:获取MacAddress
	 */
	public static String getMacAddress(Context ctx) {
		// Tries the WifiManager address first, only when the active network is WiFi, then the
		// hardware address of the interface named wlan0. A candidate is accepted only if
		// filterMacAddress left it non-empty and it contains a colon; otherwise an empty string is
		// returned.
		if (ctx == null)
			return "";
		String macaddr = "";
		try {
			if (isWifi(ctx)) {
				macaddr = filterMacAddress(getWifiMacAddress(ctx));
			}
			if (StringUtils.isNotEmpty(macaddr)
					&& StringUtils.contains(macaddr, ":")) {
				return macaddr;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				Enumeration<NetworkInterface> localEnumeration;
				localEnumeration = NetworkInterface.getNetworkInterfaces();
				while (localEnumeration.hasMoreElements()) {
					NetworkInterface local = localEnumeration.nextElement();
					if (local.getHardwareAddress() == null)
						continue;
					if (StringUtils.equals("wlan0", local.getName())) {
						macaddr = filterMacAddress(bytesToHex(local
								.getHardwareAddress()));
						break;
					}
				}
			}
			if (StringUtils.isNotEmpty(macaddr)
					&& StringUtils.contains(macaddr, ":")) {
				return macaddr;
			}
		} catch (Exception ex) {
			SPLog.e(LOG_TAG, ex.getMessage());
		}
		return "";
	}

	/**
	 * Turns null, the two fixed placeholder strings below and any value containing "00-00" into an
	 * empty string, so getMacAddress rejects them.
	 */
	private static String filterMacAddress(String macaddr) {
		String returnval = "";
		if (macaddr == null)
			return returnval;
		returnval = macaddr;
		if (StringUtils.equals("02:00:00:00:00:00", macaddr)
				|| StringUtils.equals("020000000000", macaddr)
				|| StringUtils.contains(macaddr, "00-00"))
			returnval = "";
		return returnval;
	}

	private static String getWifiMacAddress(Context ctx) {
		String macaddr = "";
		try {
			WifiManager manager = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = manager.getConnectionInfo();
			// The address is read only while WiFi is enabled, and it is lowercased to match the
			// bytesToHex format.
			if (manager.isWifiEnabled()) {
				macaddr = wifiInfo.getMacAddress();
				if (macaddr != null) {
					macaddr = macaddr.toLowerCase();
				}
			}
		} catch (Exception ex) {
			SPLog.d(LOG_TAG, ex.getMessage());
		}
		if (macaddr == null)
			return "";
		return macaddr;
	}

	/**
	 * Formats each byte as two lowercase hex digits joined by colons, so {0x0A, (byte) 0xFF} gives
	 * "0a:ff". Negative bytes first have 256 added to get their unsigned value.
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer("");

		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i];
			if (b < 0) {
				b += 256;
			}
			String tmp = Integer.toHexString(b);
			if (StringUtils.isNotEmpty(tmp) && 1 == tmp.length()) {
				tmp = "0" + tmp;
			}
			sb.append(tmp);
			if (i != (bytes.length - 1)) {
				sb.append(":");
			}
		}
		return sb.toString();
	}

	/**
	 * Drops the "<unknown ssid>" value and strips the double quotes around the SSID; any exception
	 * yields an empty string.
	 */
	public static String getWifiSsid(Context context) {
		try {
			WifiInfo wifiInfo = ((WifiManager) context
					.getSystemService("wifi")).getConnectionInfo();
			if ("<unknown ssid>".equals(wifiInfo.getSSID()))
				return "";
			return wifiInfo.getSSID().replace("\"", "");
		} catch (Exception ex) {
		}
		return "";
	}
}
