/*
 * Keeps one shared ConnectivityManager holder that asks Android for a cellular network with
 * internet capability and hands that network to a listener. It caches the last delivered Network
 * and a lost flag so that a repeat request can answer at once while the network is still
 * available. releaseNetwork unregisters the callback and drops the cache. getInstance must run
 * before requestCellularNetwork, because the static manager is only set in the constructor. Two
 * static helpers turn a host name into a packed IPv4 int and cut a host out of a URL string.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.gardalix.StringResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkBinder {

	private static NetworkBinder instance;

	/**
	 * Static but assigned by the private constructor, so it stays null until getInstance has run
	 * once.
	 */
	static ConnectivityManager connectivityManager;
	private ConnectivityManager.NetworkCallback networkCallback;
	/**
	 * Set by onLost and cleared after onAvailable; a cached network is reused only while this is
	 * false.
	 */
	private boolean lost;
	/**
	 * Last network delivered by onAvailable, cleared by releaseNetwork.
	 */
	private Network network;

	private NetworkBinder(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(StringResolver.resolve(""));
	}

	/**
	 * Returns -1 when the name cannot be resolved; otherwise the first four address bytes are
	 * packed into one int.
	 */
	static int resolveIpv4(String host) {
		InetAddress inetAddress;
		try {
			inetAddress = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			return -1;
		}
		byte[] addrBytes;
		int addr;
		addrBytes = inetAddress.getAddress();
		// 按小端字节序组合成int
		addr = ((addrBytes[3] & 0xff) << 24)
				| ((addrBytes[2] & 0xff) << 16)
				| ((addrBytes[1] & 0xff) << 8)
				| (addrBytes[0] & 0xff);
		return addr;
	}

	/**
	 * Double-checked locking; only the Context from the first call is used, and later contexts are
	 * ignored.
	 */
	public static NetworkBinder getInstance(Context context) {
		if (instance == null) {
			synchronized (NetworkBinder.class) {
				if (instance == null) {
					instance = new NetworkBinder(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Below API 21 it returns without ever calling the listener; otherwise the listener is called
	 * either at once or later from onAvailable.
	 */
	void requestCellularNetwork(final NetworkCallbackListener listener) {

		if (Build.VERSION.SDK_INT < 21) {
			return;
		}

		// Fast path: the network must have been delivered, not lost since, and still reported
		// available by the system.
		if (network != null && !lost) {
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
			if (networkInfo != null && networkInfo.isAvailable()) {
				listener.onNetworkAvailable(network);
				return;
			}
		}

		// The old callback is unregistered before a new request so only one stays registered; if
		// unregistering throws, the reference is dropped anyway.
		if (networkCallback != null) {
			try {
				connectivityManager.unregisterNetworkCallback(networkCallback);
			} catch (Exception e) {
				e.printStackTrace();
				networkCallback = null;
			}
			DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
		}
		NetworkRequest request;
		request = new NetworkRequest.Builder()
				.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
				.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
				.build();
		networkCallback = new ConnectivityManager.NetworkCallback() {
			@Override
			public void onAvailable(Network network1) {
				// The network is cached before the listener runs, so a request made from inside
				// the listener sees it.
				network = network1;
				listener.onNetworkAvailable(network1);
				lost = false;
			}

			@Override
			public void onLost(Network network) {
				lost = true;
			}
		};
		connectivityManager.requestNetwork(request, networkCallback);
	}

	/**
	 * Does nothing if no callback is registered; the lost flag is left unchanged and any exception
	 * is printed and swallowed.
	 */
	public void releaseNetwork() {
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				if (connectivityManager != null && networkCallback != null) {
					connectivityManager.unregisterNetworkCallback(networkCallback);
					networkCallback = null;
					network = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips three characters past a scheme marker only when it is found after index 0, then cuts
	 * at the first ':', '/' and '?' in that order, so "host:8080/a?b" becomes "host".
	 */
	static String extractHost(String url) {
		int hostPosition = 0;
		int hostEndPosition;
		if (url.indexOf(StringResolver.resolve("")) > 0) {
			hostPosition = url.indexOf(StringResolver.resolve("")) + 3;
		}
		url = url.substring(hostPosition);
		hostEndPosition = url.indexOf(':');
		if (hostEndPosition >= 0) {
			url = url.substring(0, hostEndPosition);
		}
		hostEndPosition = url.indexOf('/');
		if (hostEndPosition >= 0) {
			url = url.substring(0, hostEndPosition);
		}
		hostEndPosition = url.indexOf('?');
		if (hostEndPosition >= 0) {
			url = url.substring(0, hostEndPosition);
		}
		return url;
	}

	public interface NetworkCallbackListener {
		void onNetworkAvailable(Network network);
	}

}
