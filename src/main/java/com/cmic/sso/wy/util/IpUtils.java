/*
 * Collects the device's non-loopback IP addresses as one string by walking every NetworkInterface
 * and each of its addresses, appending IPv4 or IPv6 host strings each followed by a resolved
 * separator, then dropping the last character. A resolved keyword can exclude interfaces by
 * lowercased name, and the IPv6 path can further keep only addresses starting with a resolved
 * prefix. Any exception gives an empty string; getLocalIp and getLocalIps only delegate.
 */
package com.cmic.sso.wy.util;

import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class IpUtils {

    /**
     * 获取设备的 IPv4 地址。
     *
     * @param excludeInterface 是否排除名称包含指定关键字的网络接口。
     * @return 包含设备各接口的 IPv4 地址字符串，用分隔符连接。
     */
    public static String getIpv4Address(boolean excludeInterface) {
        // 初始化用于存储 IP 地址的 StringBuilder
        StringBuilder sb = new StringBuilder();
        try {
            // 遍历所有网络接口
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();

            while (networks.hasMoreElements()) {
                NetworkInterface network = networks.nextElement();
                // 遍历当前网络接口的 IP 地址
                Enumeration<InetAddress> addresses = network.getInetAddresses();

                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // && binds tighter than ||, so loopback addresses are skipped even when
                    // excludeInterface is false; the name test repeats for each address of an
                    // excluded interface.
                    if (excludeInterface && network.getName().toLowerCase().contains(StringResolver.resolve("")) ||
                            address.isLoopbackAddress()) {
                        // 跳过被排除的接口和本地回环地址
                        continue;
                    }
                    if (address instanceof Inet4Address) {
                        sb.append(address.getHostAddress()).append(StringResolver.resolve(""));
                    }
                }
            }
            // 去掉末尾多余的分隔符
            if (!TextUtils.isEmpty(sb)) {
                // Deletes exactly one character, which removes the whole trailing separator only
                // if it is one character long; the emptiness check avoids delete(-1, 0), which
                // would throw.
                sb = sb.delete(sb.length() - 1, sb.length());
            }
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + sb);
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取设备的 IPv6 地址。
     *
     * @param excludeInterface 是否排除名称包含指定关键字的网络接口。
     * @param prefixOnly       是否过滤只保留符合指定前缀的地址。
     * @return 包含设备各接口的 IPv6 地址字符串，用分隔符连接。
     */
    public static String getLocalIp(boolean excludeInterface) {
        // Returns the IPv4 list from getIpv4Address; the IPv6 lookup that takes prefixOnly is
        // reached through getLocalIps.
        return getIpv4Address(excludeInterface);
    }

    public static String getLocalIps(boolean excludeInterface, boolean prefixOnly) {
        return getIpv6Address(excludeInterface, prefixOnly);
    }

    public static String getIpv6Address(boolean excludeInterface, boolean prefixOnly) {
        // 初始化用于存储 IP 地址的 StringBuilder
        StringBuilder sb = new StringBuilder();
        try {
            // 遍历所有网络接口
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            while (networks.hasMoreElements()) {
                NetworkInterface network = networks.nextElement();
                // 过滤名称包含指定关键字的接口
                if (excludeInterface && network.getName().toLowerCase().contains(StringResolver.resolve(""))) {
                    continue;
                }
                // 遍历当前网络接口的 IP 地址
                Enumeration<InetAddress> addresses = network.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Keeps IPv6 addresses outside the loopback and link-local (fe80::/10) ranges.
                    if (!address.isLoopbackAddress() && address instanceof Inet6Address && !address.isLinkLocalAddress()) {
                        String ipAddress = address.getHostAddress();
                        if (TextUtils.isEmpty(ipAddress)) {
                            continue;
                        }
                        // With prefixOnly, an address is appended only if its text starts with the
                        // resolved prefix; otherwise every remaining address is appended.
                        if (prefixOnly) {
                            // 判断是否包含所需前缀
                            if (ipAddress.startsWith(StringResolver.resolve(""))) {
                                sb.append(ipAddress).append(StringResolver.resolve(""));
                            }
                        } else {
                            sb.append(ipAddress).append(StringResolver.resolve(""));
                        }
                    }
                }
            }
            // 去掉末尾多余的分隔符
            if (!TextUtils.isEmpty(sb)) {
                sb = sb.delete(sb.length() - 1, sb.length());
            }
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") +
                    excludeInterface + StringResolver.resolve("") + sb.toString());
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
