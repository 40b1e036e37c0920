/*
 * Finds an address of this device by walking every network interface and each of its addresses,
 * returning the first non-loopback one of the wanted family. Any exception, such as failing to
 * list interfaces, gives "" just as finding none does.
 */
package com.prinetec.clientapp.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Utils {

    //Get the device's first non-loopback address, IPv4 or IPv6, "" if none
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (useIPv4 && isIPv4) {
                            return sAddr;
                        } else if (!useIPv4 && !isIPv4) {
                            int delim = sAddr.indexOf('%');
                            // The zone after '%' is cut and the letters are uppercased, so
                            // "fe80::1%wlan0" becomes "FE80::1".
                            return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }
}
