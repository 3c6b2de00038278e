/*
 * Gathers SIM details (IMSI, ICCID, operator code, slot index and the active data subscription)
 * into a SimInfo snapshot held by one shared collector. collectSimInfo is the entry point: it
 * throttles itself, resets the snapshot, works out the active subscription, then on an init call
 * fills per-slot data through SubscriptionManager on API 22+ or through per-slot reflective
 * TelephonyManager calls below that, and on API 21+ fills remaining gaps from a content-provider
 * query. Reflective lookups all go through invokeReflective, which turns any failure into
 * SimQueryException so callers can drop to their next fallback. getNetworkGeneration reads the
 * snapshot's active subscription id on legacy SDKs, so it depends on an earlier collection.
 */
package com.cmic.sso.wy.simcard;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.DeviceInfo2;
import com.cmic.sso.wy.util.NetworkChecker;

import java.lang.reflect.Method;
import java.util.List;

public class SimInfoCollector {

	/**
	 * Snapshot from the latest collectSimInfo run; null until the first run and replaced by a new
	 * object on each run that passes the throttle, so references taken earlier keep their old
	 * data.
	 */
	private SimInfo simInfo = null;

	private static SimInfoCollector instance = null;

	private SimInfoCollector() {

	}

	/**
	 * Creates the shared collector on the first call; later calls return that same object, so
	 * collected data is shared by its callers.
	 */
	public static SimInfoCollector getInstance() {
		if (instance == null) {
			instance = new SimInfoCollector();
		}
		return instance;
	}

	/**
	 * Before any collection this returns a new empty SimInfo (slots -1, strings empty) that is not
	 * stored, so each such call yields a different object.
	 */
	public SimInfo getSimInfo() {
		if (simInfo == null) {
			return new SimInfo();
		} else {
			return simInfo;
		}
	}

	/**
	 * Static time stamp of the last completed collection; it starts at 0, so the first call passes
	 * the five-second check.
	 */
	private static long lastCollectTime = 0;

	/**
	 * Rebuilds the snapshot in a fixed order: active subscription first, then per-slot data (only
	 * when isInit), then provider data; the later steps match slots against the activeSlot and
	 * activeSubscriptionId set by the earlier ones.
	 */
	public void collectSimInfo(Context context, boolean isInit) {
		// 5秒内不重复采集
		if (System.currentTimeMillis() - lastCollectTime < (1000 * 5)) {
			// Example: last completion at 10000 ms and a call at 13000 ms gives 3000 < 5000, so
			// the previous snapshot is kept untouched.
			return;
		}

		// The snapshot is replaced before the SIM check, so with no SIM getSimInfo returns an
		// all-empty SimInfo; lastCollectTime is not updated on that early return, so the next call
		// is not throttled.
		simInfo = new SimInfo();

		if (!DeviceInfo2.hasSim(context)) {
			return;
		}

		loadSubscriptionIds(context, isInit);
		if (DeviceInfo2.isHuawei() && DeviceInfo2.isLegacySdk()) {
			DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve(""));
			// On Huawei devices with a legacy SDK, a subscription id of 0 or 1 is taken directly
			// as the slot index; any other id leaves activeSlot as it is.
			if (simInfo.activeSubscriptionId == 0 || simInfo.activeSubscriptionId == 1) {
				simInfo.setActiveSlot(simInfo.activeSubscriptionId);
			}
		}

		if (isInit) {
			// Any exception from the slot readers that their own fallbacks do not catch ends up
			// here; fields filled so far are kept and the provider step still runs.
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					collectMultiSim(context);
				} else {
					collectLegacySim(context);
				}
			} catch (Exception e) {
				DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			readSimInfoProvider(context);
		}
		// Written only after a full run, so the five-second window counts from completion.
		lastCollectTime = System.currentTimeMillis();
	}

	/**
	 * Pre-API-22 path: assumes slots 0 and 1 and reads IMSI, readiness and operator per slot
	 * through reflective TelephonyManager calls, each falling back to a second method name and
	 * then to a single-SIM API for slot 0, and finally rearranges the slot fields by which IMSIs
	 * were found.
	 */
	@SuppressLint("MissingPermission")
	private void collectLegacySim(Context context) {
		TelephonyManager systemService = (TelephonyManager) context.getApplicationContext().getSystemService(StringResolver.resolve("")); // 取得相关系统服务

		simInfo.setSlotIndex0(0);
		simInfo.setSlotIndex1(1);
		simInfo.setActiveSlot(-1);

		// If slot 0 succeeds but slot 1 throws, both slots are retried with the second method
		// name, overwriting slot 0. A null result leaves the field as an empty string because
		// setImsi0 and setImsi1 ignore null.
		try {
			String imsi0 = invokeStringForSlot(systemService, StringResolver.resolve(""), 0);
			simInfo.setImsi0(imsi0);
			String imsi1 = invokeStringForSlot(systemService, StringResolver.resolve(""), 1);
			simInfo.setImsi1(imsi1);
		} catch (SimQueryException e) {
			try {
				String imsi0 = invokeStringForSlot(systemService, StringResolver.resolve(""), 0);
				simInfo.setImsi0(imsi0);
				String imsi1 = invokeStringForSlot(systemService, StringResolver.resolve(""), 1);
				simInfo.setImsi1(imsi1);
			} catch (SimQueryException e1) {
				try {
					// Last resort reads only the default subscriber id into slot 0; any exception,
					// such as a SecurityException without the phone-state permission, is printed
					// and slot 0 stays empty.
					String subscriberId = systemService.getSubscriberId(); // 取出IMSI
					simInfo.setImsi0(subscriberId);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		try {
			// isSimReadyForSlot parses the result as an int; a non-numeric result throws
			// NumberFormatException, which these SimQueryException handlers do not catch, so it
			// propagates to collectSimInfo's catch.
			boolean simReady0 = isSimReadyForSlot(systemService, StringResolver.resolve(""), 0);
			simInfo.setSimPresent(simReady0);
			boolean simReady1 = isSimReadyForSlot(systemService, StringResolver.resolve(""), 1);
			simInfo.setSimReady(simReady1);
		} catch (SimQueryException e) {
			try {
				boolean simReady0 = isSimReadyForSlot(systemService, StringResolver.resolve(""), 0);
				simInfo.setSimPresent(simReady0);
				boolean simReady1 = isSimReadyForSlot(systemService, StringResolver.resolve(""), 1);
				simInfo.setSimReady(simReady1);
			} catch (SimQueryException e1) {
				// 反射失败时用 getSimState 判断卡是否就绪
				boolean simReady0 = systemService.getSimState() == TelephonyManager.SIM_STATE_READY;
				simInfo.setSimPresent(simReady0);
			}
		}

		try {
			String subOperatorCode0 = invokeStringForSlot(systemService, StringResolver.resolve(""), 0);
			simInfo.setOperator0(subOperatorCode0);
			String subOperatorCode1 = invokeStringForSlot(systemService, StringResolver.resolve(""), 1);
			simInfo.setOperator1(subOperatorCode1);
		} catch (SimQueryException e1) {
			try {
				String subOperatorCode0 = invokeStringForSlot(systemService, StringResolver.resolve(""), 0);
				simInfo.setOperator0(subOperatorCode0);
				String subOperatorCode1 = invokeStringForSlot(systemService, StringResolver.resolve(""), 1);
				simInfo.setOperator1(subOperatorCode1);
			} catch (SimQueryException e2) {
				// Not inside a try, so an exception here propagates to collectSimInfo's catch.
				String simOperator = systemService.getSimOperator(); // 取出运营商代码
				simInfo.setOperator0(simOperator);
			}
		}

		// Only slot 1 has an IMSI: its IMSI and operator move into the slot-0 fields. Example:
		// imsi0 "" and imsi1 "X" end as imsi0 "X", imsi1 "", slotIndex0 1, slotIndex1 -1 and
		// activeSlot 1.
		if (TextUtils.isEmpty(simInfo.getImsi0()) && !TextUtils.isEmpty(simInfo.getImsi1())) {
			simInfo.setImsi0(simInfo.getImsi1());
			simInfo.setImsi1("");
			simInfo.setSlotIndex0(simInfo.getSlotIndex1());
			simInfo.setSlotIndex1(-1);
			simInfo.setSimPresent(simInfo.isSimReady());
			simInfo.setSimReady(false);
			simInfo.setOperator0(simInfo.getOperator1());
			simInfo.setOperator1("");
			simInfo.setActiveSlot(simInfo.getSlotIndex0());
		} else if (!TextUtils.isEmpty(simInfo.getImsi0()) && TextUtils.isEmpty(simInfo.getImsi1())) {
			simInfo.setSimReady(false);
			simInfo.setSlotIndex1(-1);
			simInfo.setActiveSlot(simInfo.getSlotIndex0());
		} else if (TextUtils.isEmpty(simInfo.getImsi0()) && TextUtils.isEmpty(simInfo.getImsi1())) {
			// 两个槽位都没有卡时，卡槽信息全部重置
			simInfo.setSlotIndex0(-1);
			simInfo.setSlotIndex1(-1);
			simInfo.setSimPresent(false);
			simInfo.setSimReady(false);
			simInfo.setActiveSlot(-1);
		}
	}

	/**
	 * Maps getNetworkType's result to one of five StringResolver labels grouped by radio
	 * generation; -1 (no permission, no TelephonyManager or a failed reflective call) and any
	 * unlisted type fall to the default label.
	 */
	public String getNetworkGeneration(Context context) {
		switch (getNetworkType(context)) {
		case TelephonyManager.NETWORK_TYPE_GSM:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return StringResolver.resolve("");
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return StringResolver.resolve("");
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
		case 19: // LTE_CA
			return StringResolver.resolve("");
		case TelephonyManager.NETWORK_TYPE_NR:
			return StringResolver.resolve("");
		default:
			return StringResolver.resolve("");
		}
	}

	/**
	 * Finds the active data subscription, trying sources in order and stopping at the first that
	 * succeeds: a no-arg reflective SubscriptionManager call returning SubscriptionInfo (init
	 * only), the default data subscription id (API 24+), then two no-arg reflective methods. Below
	 * API 22 it only resets activeSlot to -1.
	 */
	private void loadSubscriptionIds(Context context, boolean isInit) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			SubscriptionManager mSubscriptionManager = SubscriptionManager.from(context.getApplicationContext());
			if (mSubscriptionManager != null) {
				if (isInit) {
					try {
						// The local simInfo shadows the field, hence this.simInfo below. A null
						// result, a failed call or a result that is not a SubscriptionInfo
						// (ClassCastException, caught below) falls through to the next source.
						SubscriptionInfo simInfo = invokeSubscriptionInfo(mSubscriptionManager, StringResolver.resolve(""), null);
						if (simInfo != null) {
							this.simInfo.setActiveSlot(simInfo.getSimSlotIndex());
							this.simInfo.activeSubscriptionId = simInfo.getSubscriptionId();
							DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.simInfo.getActiveSlot());
							DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.simInfo.activeSubscriptionId);
							return;
						}
					} catch (Exception e) {
						DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
					}
				}

				//Android 7.0及以上可以获取到系统的默认数据卡Id
				try {
					// activeSlot is still -1 at this point on a fresh snapshot, so on API 24+ this
					// returns unless getDefaultDataSubscriptionId throws; the reflective sources
					// below run only after such an exception or on API 22 and 23.
					if (simInfo.getActiveSlot() == -1) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							simInfo.activeSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
							DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + simInfo.activeSubscriptionId);
							return;
						}
					}
				} catch (Exception e) {
					DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
				}

				try {
					Class<? extends SubscriptionManager> mClass = mSubscriptionManager.getClass();
					Method getActiveSubscriptionId =
							mClass.getMethod(StringResolver.resolve(""));
					if (getActiveSubscriptionId != null) {
						// The (int) cast unboxes the returned Integer; a null return throws, is
						// caught and moves on to the next method.
						simInfo.activeSubscriptionId = (int) getActiveSubscriptionId.invoke(mSubscriptionManager);
						DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + simInfo.activeSubscriptionId);
						return;
					}
				} catch (Exception e) {
					DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
				}

				// Reached only when the previous reflective method is missing or fails; whatever
				// it returns is the final id.
				try {
					Class<? extends SubscriptionManager> mClass = mSubscriptionManager.getClass();
					Method getActiveDefaultDataSubscriptionId =
							mClass.getMethod(StringResolver.resolve(""));
					if (getActiveDefaultDataSubscriptionId != null) {
						simInfo.activeSubscriptionId = (int) getActiveDefaultDataSubscriptionId.invoke(mSubscriptionManager);
						DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + simInfo.activeSubscriptionId);
					}
				} catch (Exception e) {
					DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
				}
			}
		}else {
			simInfo.setActiveSlot(-1);
		}
	}

	/**
	 * Maps the first six characters of an ICCID to one of three operator codes by exact match
	 * against StringResolver strings, checked group by group in order; a null, empty or short
	 * ICCID (e.g. "12345") and any unmatched prefix give "".
	 */
	private String operatorFromIccidPrefix(String iccid) {
		if (TextUtils.isEmpty(iccid) || iccid.length() < 6) {
			return "";
		}
		String msg = StringResolver.resolve("");
		String uiccId = iccid.substring(0, 6); // 卡号前六位
		msg = msg + uiccId;
		DebugLog.debug(StringResolver.resolve(""), msg);
		if (uiccId.equals(StringResolver.resolve("")) || uiccId.equals(StringResolver.resolve(""))
				|| uiccId.equals(StringResolver.resolve("")) || uiccId.equals(StringResolver.resolve(""))) {
			return StringResolver.resolve("");
		}
		if (uiccId.equals(StringResolver.resolve("")) || uiccId.equals(StringResolver.resolve(""))
				|| uiccId.equals(StringResolver.resolve(""))) {
			return StringResolver.resolve("");
		}
		if (uiccId.equals(StringResolver.resolve("")) || uiccId.equals(StringResolver.resolve(""))) {
			return StringResolver.resolve("");
		}
		return "";
	}

	/**
	 * IMSI counterpart of operatorFromIccidPrefix, but each pattern is matched with contains, so
	 * it may occur anywhere in the IMSI, and the first matching group wins; an empty IMSI or no
	 * match gives "".
	 */
	private String operatorFromImsi(String imsi) {
		if (TextUtils.isEmpty(imsi)) {
			return "";
		}
		String msg = StringResolver.resolve("");
		msg = msg + imsi;
		DebugLog.debug(StringResolver.resolve(""), msg);
		if (imsi.contains(StringResolver.resolve(""))) {
			return StringResolver.resolve("");
		}
		if (imsi.contains(StringResolver.resolve(""))) {
			return StringResolver.resolve("");
		}
		if (imsi.contains(StringResolver.resolve(""))) {
			return StringResolver.resolve("");
		}
		return "";
	}

	/**
	 * Fills the slot-0 fields from the subscription list: the only entry when there is one,
	 * otherwise the entry in slot 0. ICCID, slot index and an ICCID-derived operator come from
	 * SubscriptionInfo, and activeSlot is set if still unknown and the subscription ids match.
	 * Only on a legacy SDK does it go on to read IMSI and operator reflectively, trying the
	 * subscription id, then slotId0, then the single-SIM APIs.
	 */
	@SuppressLint({"NewApi", "MissingPermission"})
	private void loadFirstSim(List<SubscriptionInfo> simInfo, TelephonyManager sysService) {
		int size = simInfo != null ? simInfo.size() : 0;
		SubscriptionInfo subscriptionInfo0;
		if (size == 1) {
			subscriptionInfo0 = simInfo.get(0);
		} else if (size > 1) {
			subscriptionInfo0 = findSubscriptionBySlot(simInfo, 0);
		} else {
			return;
		}

		this.simInfo.iccId0 = subscriptionInfo0.getIccId();
		this.simInfo.setSlotIndex0(subscriptionInfo0.getSimSlotIndex());
		this.simInfo.setSubscriptionId0(subscriptionInfo0.getSubscriptionId());
		this.simInfo.operator0 = operatorFromIccidPrefix(this.simInfo.iccId0);
		String msg = StringResolver.resolve("");
		msg += this.simInfo.iccId0;
		DebugLog.debug(StringResolver.resolve(""), msg);

		if (this.simInfo.getActiveSlot() == -1 && this.simInfo.activeSubscriptionId == subscriptionInfo0.getSubscriptionId()) {
			this.simInfo.setActiveSlot(subscriptionInfo0.getSimSlotIndex());
			String msg1 = StringResolver.resolve("");
			msg1 += this.simInfo.getActiveSlot();
			DebugLog.debug(StringResolver.resolve(""), msg1);
		}

		if (!DeviceInfo2.isLegacySdk()) return;

		int slotId0;
		// CarrierConfig.getSlotIdType picks the argument for the second attempt: 0 means the
		// physical slot index, anything else the subscription id, in which case both attempts pass
		// the same value.
		if (CarrierConfig.getSlotIdType() == 0) {
			slotId0 = subscriptionInfo0.getSimSlotIndex();
		} else {
			slotId0 = subscriptionInfo0.getSubscriptionId();
		}

		try {
			this.simInfo.setImsi0(invokeStringForSlot(sysService, StringResolver.resolve(""), subscriptionInfo0.getSubscriptionId()));
		} catch (SimQueryException e) {
			try {
				this.simInfo.setImsi0(invokeStringForSlot(sysService, StringResolver.resolve(""), slotId0));
			} catch (SimQueryException e1) {
				try {
					this.simInfo.setImsi0(sysService.getSubscriberId());
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		try {
			// A non-null reflective result replaces the ICCID-derived operator0, while null keeps
			// it because setOperator0 ignores null. getSimOperator below is outside any try, so
			// its exceptions reach collectSimInfo.
			this.simInfo.setOperator0(invokeStringForSlot(sysService, StringResolver.resolve(""), subscriptionInfo0.getSubscriptionId()));

		} catch (SimQueryException e1) {
			try {
				this.simInfo.setOperator0(invokeStringForSlot(sysService, StringResolver.resolve(""), slotId0));
			} catch (SimQueryException e) {
				this.simInfo.setOperator0(sysService.getSimOperator());
			}
		}
	}

	/**
	 * Slot-1 counterpart of loadFirstSim that acts only when at least two subscriptions are
	 * active; it runs after loadFirstSim, so an active slot already matched for slot 0 is kept by
	 * the activeSlot == -1 check. There is no single-SIM fallback here: if both reflective
	 * attempts fail, the field keeps its earlier value.
	 */
	@SuppressLint("NewApi")
	private void loadSecondSim(List<SubscriptionInfo> simInfo, TelephonyManager sysService) {
		SubscriptionInfo subscriptionInfo = null;
		if (simInfo != null && simInfo.size() > 1) {
			subscriptionInfo = findSubscriptionBySlot(simInfo, 1);
			this.simInfo.setSlotIndex1(subscriptionInfo.getSimSlotIndex());
			this.simInfo.setSubscriptionId1(subscriptionInfo.getSubscriptionId());
			this.simInfo.iccId1 = subscriptionInfo.getIccId();
			this.simInfo.setOperator1(operatorFromIccidPrefix(this.simInfo.iccId1));

			String msg = StringResolver.resolve("");
			msg += this.simInfo.iccId1;
			DebugLog.debug(StringResolver.resolve(""), msg);

			if (this.simInfo.getActiveSlot() == -1 && this.simInfo.activeSubscriptionId == subscriptionInfo.getSubscriptionId()) {
				this.simInfo.setActiveSlot(subscriptionInfo.getSimSlotIndex());
				String msg1 = StringResolver.resolve("");
				msg1 += this.simInfo.getActiveSlot();
				DebugLog.debug(StringResolver.resolve(""), msg1);
			}

			if (!DeviceInfo2.isLegacySdk()) return;

			// Slot 1 is the default argument; a non-zero CarrierConfig.getSlotIdType switches it
			// to the subscription id, making both attempts pass the same value.
			int slotId1 = 1;
			if (CarrierConfig.getSlotIdType() != 0) {
				slotId1 = subscriptionInfo.getSubscriptionId();
			}
			try {
				this.simInfo.setImsi1(invokeStringForSlot(sysService, StringResolver.resolve(""), subscriptionInfo.getSubscriptionId()));
			} catch (SimQueryException e) {
				try {
					this.simInfo.setImsi1(invokeStringForSlot(sysService, StringResolver.resolve(""), slotId1));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			try {
				// setOperator1 stores null as given, so a null reflective result here replaces the
				// ICCID-derived operator1.
				this.simInfo.setOperator1(invokeStringForSlot(sysService, StringResolver.resolve(""), subscriptionInfo.getSubscriptionId()));
			} catch (SimQueryException e1) {
				try {
					this.simInfo.setOperator1(invokeStringForSlot(sysService, StringResolver.resolve(""), slotId1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * API 22+ slot reader: fetches the active subscriptions once and passes the same list to the
	 * slot-0 reader and then the slot-1 reader; a missing TelephonyManager or a null or empty list
	 * leaves the snapshot as loadSubscriptionIds left it.
	 */
	@SuppressLint("NewApi")
	private void collectMultiSim(Context context) {
		TelephonyManager systemService = (TelephonyManager) context.getApplicationContext().getSystemService(StringResolver.resolve("")); // 取得相关系统服务
		if (systemService == null) {
			return;
		}
		List<SubscriptionInfo> simInfo =
				getActiveSubscriptions(context);

		if (simInfo != null && simInfo.size() > 0) {
			loadFirstSim(simInfo, systemService);
			loadSecondSim(simInfo, systemService);
		}
	}

	/**
	 * Returns null when the manager or its list is unavailable; collectMultiSim checks for that
	 * before the slot readers run.
	 */
	@SuppressLint({"NewApi", "MissingPermission"})
	private List<SubscriptionInfo> getActiveSubscriptions(Context context) {
		SubscriptionManager mSubscriptionManager = SubscriptionManager.from(context.getApplicationContext());
		List<SubscriptionInfo> simInfo = null;
		if (mSubscriptionManager != null) {
			simInfo = mSubscriptionManager.getActiveSubscriptionInfoList();
		}
		return simInfo;
	}

	/**
	 * Returns the entry whose slot index equals finder (the last one if several match), otherwise
	 * the first entry. Example: slots [1, 0] with finder 0 give the second entry, finder 2 gives
	 * the first. The list must be non-empty, or get(0) throws.
	 */
	@SuppressLint("NewApi")
	private SubscriptionInfo findSubscriptionBySlot(List<SubscriptionInfo> simInfo, int finder) {
		SubscriptionInfo subscriptionInfo = simInfo.get(0);
		for (SubscriptionInfo sub : simInfo) {
			if (sub.getSimSlotIndex() == finder) {
				subscriptionInfo = sub;
			}
		}
		return subscriptionInfo;
	}

	/**
	 * Queries a content provider (URI, projection, selection and its argument from
	 * StringResolver). Each row for slot 0 or 1 records its ICCID and subscription id, fills a
	 * missing slot index, and fills an empty operator from the row's IMSI, then its ICCID prefix,
	 * then mcc plus mnc. Rows also complete the active slot and subscription pairing; rows for
	 * other slots are only logged.
	 */
	private void readSimInfoProvider(Context context) {
		DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve(""));
		Uri uri = Uri.parse(StringResolver.resolve(""));
		ContentResolver cr = context.getContentResolver();
		Cursor query = null;
		try {
			String iccIdFields[] = new String[]{StringResolver.resolve(""),
					StringResolver.resolve(""),
					StringResolver.resolve(""),
					StringResolver.resolve(""),
					StringResolver.resolve(""),
					StringResolver.resolve("")};
			query = cr.query(uri, iccIdFields, StringResolver.resolve(""), new String[]{StringResolver.resolve("")}, null);
			if (null != query) {
				while (query.moveToNext()) {
					// getColumnIndex returns -1 for a missing column and the getter then throws;
					// that exception, like any other in this loop, stops the remaining rows and is
					// logged by the outer catch, and the cursor is closed in finally.
					String iccId = query.getString(query.getColumnIndex(StringResolver.resolve("")));
					int slotId = query.getInt(query.getColumnIndex(StringResolver.resolve("")));
					int subscriptionId = query.getInt(query.getColumnIndex(StringResolver.resolve("")));
					String mcc = query.getString(query.getColumnIndex(StringResolver.resolve("")));
					String mnc = query.getString(query.getColumnIndex(StringResolver.resolve("")));
					String imsi = query.getString(query.getColumnIndex(StringResolver.resolve("")));
					// Sets activeSlot from the row whose subscription id matches the known active
					// id; an id of -1 means none was found and matches no row.
					if (this.simInfo.getActiveSlot() == -1 && this.simInfo.activeSubscriptionId != -1 && this.simInfo.activeSubscriptionId == subscriptionId) {
						this.simInfo.setActiveSlot(slotId);
						DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + slotId);
					}

					// Once the slot is known, the row for that slot sets the active subscription
					// id, except on Huawei devices.
					if (this.simInfo.getActiveSlot() == slotId && !DeviceInfo2.isHuawei()) {
						this.simInfo.activeSubscriptionId = subscriptionId;
					}

					if (slotId == 0) {
						this.simInfo.iccId0 = iccId;
						this.simInfo.subscriptionId0 = subscriptionId;
						if (this.simInfo.getSlotIndex0() == -1) {
							this.simInfo.setSlotIndex0(slotId);
						}
						if (TextUtils.isEmpty(this.simInfo.operator0)) {
							if (!TextUtils.isEmpty(imsi)) {
								String operator0 = operatorFromImsi(imsi);
								if (!TextUtils.isEmpty(operator0)) {
									this.simInfo.setOperator0(operator0);
								}
							}
						}
						if (TextUtils.isEmpty(this.simInfo.operator0)) {
							String operator0 = operatorFromIccidPrefix(iccId);
							if (!TextUtils.isEmpty(operator0)) {
								this.simInfo.setOperator0(operator0);
							}
						}
						if (TextUtils.isEmpty(this.simInfo.operator0)) {
							if (!TextUtils.isEmpty(mcc) && !TextUtils.isEmpty(mnc)) {
								// A one-character mnc gets a StringResolver prefix before being
								// joined to mcc; the log lines below show this padded mnc.
								if (mnc.length() == 1) {
									mnc = StringResolver.resolve("") + mnc;
								}
								String operator0 = mcc + mnc;
								this.simInfo.setOperator0(operator0);
							}
						}
					} else if (slotId == 1) {
						this.simInfo.iccId1 = iccId;
						this.simInfo.subscriptionId1 = subscriptionId;
						if (this.simInfo.getSlotIndex1() == -1) {
							this.simInfo.setSlotIndex1(slotId);
						}
						if (TextUtils.isEmpty(this.simInfo.getOperator1())) {
							if (!TextUtils.isEmpty(imsi)) {
								String operator1 = operatorFromImsi(imsi);
								if (!TextUtils.isEmpty(operator1)) {
									this.simInfo.setOperator1(operator1);
								}
							}
						}
						if (TextUtils.isEmpty(this.simInfo.getOperator1())) {
							String operator1 = operatorFromIccidPrefix(iccId);
							if (!TextUtils.isEmpty(operator1)) {
								this.simInfo.setOperator1(operator1);
							}
						}
						if (TextUtils.isEmpty(this.simInfo.getOperator1())) {
							if (!TextUtils.isEmpty(mcc) && !TextUtils.isEmpty(mnc)) {
								if (mnc.length() == 1) {
									mnc = StringResolver.resolve("") + mnc;
								}
								String operator1 = mcc + mnc;
								this.simInfo.setOperator1(operator1);
							}
						}
					}
					String msg = StringResolver.resolve("");
					msg += iccId;
					DebugLog.debug(StringResolver.resolve(""), msg);
					msg = StringResolver.resolve("");
					msg += slotId;
					DebugLog.debug(StringResolver.resolve(""), msg);
					msg = StringResolver.resolve("");
					msg += subscriptionId;
					DebugLog.debug(StringResolver.resolve(""), msg);
					msg = StringResolver.resolve("");
					msg += mnc;
					DebugLog.debug(StringResolver.resolve(""), msg);
					msg = StringResolver.resolve("");
					msg += mcc;
					DebugLog.debug(StringResolver.resolve(""), msg);
					msg = StringResolver.resolve("");
					msg += imsi;
					DebugLog.debug(StringResolver.resolve(""), msg);
					DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve(""));
				}
			}
		} catch (Exception e) {
			DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
		} finally {
			if (null != query) query.close();
		}
		DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve(""));
	}

	/**
	 * Calls a public method taking one int on the TelephonyManager and returns its result as text,
	 * or null when it returned null; any lookup or invocation failure surfaces as
	 * SimQueryException.
	 */
	private String invokeStringForSlot(TelephonyManager sysService, String method, int slot) throws SimQueryException {
		String param = null;
		Object data = invokeReflective(sysService, method, new Object[]{slot}, new Class[]{int.class});
		if (data != null) {
			param = data.toString();
		}
		return param;
	}

	/**
	 * Same call shape, but the result's text is parsed as an int and compared with
	 * SIM_STATE_READY; a null result counts as not ready.
	 */
	private boolean isSimReadyForSlot(TelephonyManager sysService, String method, int slot) throws SimQueryException {
		boolean res = false;
		Object data = invokeReflective(sysService, method, new Object[]{slot}, new Class[]{int.class});
		if (data != null) {
			int status = Integer.parseInt(data.toString());
			res = status == TelephonyManager.SIM_STATE_READY;
		}
		return res;
	}

	/**
	 * No-arg reflective call whose result is cast to SubscriptionInfo; a null result comes back as
	 * null.
	 */
	@SuppressLint("NewApi")
	private SubscriptionInfo invokeSubscriptionInfo(Object obj, String method, Object[] args) throws SimQueryException {
		Object data = invokeReflective(obj, method, args, null);
		return (SubscriptionInfo) data;
	}

	/**
	 * Looks up a public method by name on the object's runtime class: with both args and parameter
	 * types it calls that overload, otherwise the no-arg method. Every exception (missing method,
	 * access failure or one thrown by the target) is logged and rethrown as SimQueryException
	 * carrying the method name, which lets callers chain fallbacks with a single catch type.
	 */
	private Object invokeReflective(Object obj, String method, Object[] args, Class[] clazzArr) throws SimQueryException {
		Object result = null;

		try {
			Class clazz = Class.forName(obj.getClass().getName());
			if (args != null && clazzArr != null) {
				Method m = clazz.getMethod(method, clazzArr);
				result = m.invoke(obj, args);
			} else {
				Method m = clazz.getMethod(method);
				result = m.invoke(obj);
			}
		} catch (Exception e) {
			String msg = method + StringResolver.resolve("");
			DebugLog.error(StringResolver.resolve(""), msg);

			throw new SimQueryException(method);
		}

		return result;
	}


	/**
	 * Returns the data network type: -1 without the permission or without a TelephonyManager; the
	 * standard getDataNetworkType on non-legacy SDKs; on legacy SDKs a reflective per-subscription
	 * call keyed by the snapshot's activeSubscriptionId.
	 */
	@SuppressLint("MissingPermission")
	private int getNetworkType(Context context) {
		if (!NetworkChecker.hasPermission(context, StringResolver.resolve(""))) {
			return -1;
		} else {
			TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(StringResolver.resolve(""));
			if (tm == null) {
				return -1;
			} else if (!DeviceInfo2.isLegacySdk()){
				int networkType = tm.getDataNetworkType();
				return networkType;
			} else {
				Class<? extends TelephonyManager> aClass;
				try {
					aClass = tm.getClass();
					Method getNetworkTypeMethod = aClass.getMethod(StringResolver.resolve(""), int.class);

					DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + simInfo.activeSubscriptionId);
					// Reads the simInfo field, so it needs an earlier collectSimInfo; while the
					// field is null this access throws, the catch logs it and the method returns
					// -1.
					int simNetId = (int) getNetworkTypeMethod.invoke(tm, simInfo.activeSubscriptionId);
					DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + simNetId);
					// 0 is NETWORK_TYPE_UNKNOWN; on API 24+ the standard getDataNetworkType is
					// used instead, below that the 0 is returned as is.
					if (simNetId == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果当前网络 DataNetworkType获取到的是0的话
						DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + simNetId);
						return tm.getDataNetworkType();
					} else {
						return simNetId;
					}
				} catch (Exception e) {
					DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
					e.printStackTrace();
				}
			}
		}
		return -1;
	}

	/**
	 * Checked exception whose message is the name of the reflective method that failed; the slot
	 * readers catch it to move to their next fallback.
	 */
	public static class SimQueryException extends Exception {
		public SimQueryException(String message) {
			super(message);
		}

	}

	/**
	 * Mutable result of one collection: strings start empty, and slot indexes and activeSlot start
	 * at -1 for unknown or absent. The collector writes it through the setters and also directly
	 * into its private fields.
	 */
	public static class SimInfo {

		private String iccId0 = "";
		private  String iccId1 = "";
		private String imsi0 = "";

		/**
		 * Ignores null, so imsi0 stays a string for getImsi0 and getImsiForSlot callers.
		 */
		protected void setImsi0(String imsi0) {
			if(imsi0 != null){
				this.imsi0 = imsi0;
			}
		}
		public String getImsi0() {
			return imsi0;
		}

		protected void setImsi1(String imsi1) {
			if(imsi1 != null){
				this.imsi1 = imsi1;
			}
		}
		public String getImsi1() {
			return imsi1;
		}

		protected void setSimReady(boolean simReady) {
			this.simReady = simReady;
		}

		private String imsi1 = "";

		private boolean simReady = false;

		protected void setSimPresent(boolean simPresent) {
		}

		private int slotIndex0 = -1;
		private int slotIndex1 = -1;

		protected void setOperator1(String operator1) {
			this.operator1 = operator1;
		}

		public String getOperator1() {
			return operator1;
		}

		protected void setOperator0(String operator0) {
			if(operator0 != null){
				this.operator0 = operator0;
			}
		}

		private String operator0 = "";

		private String operator1 = "";
		private int subscriptionId0;
		private int subscriptionId1;
		private int activeSlot = -1; // 标识当前是哪个卡槽 0,1

		/**
		 * Subscription id of the active data SIM, -1 until found; the collector reads it to match
		 * slots and getNetworkType passes it to the reflective call.
		 */
		private int activeSubscriptionId = -1;

		public int getSlotIndex1() {
			return slotIndex1;
		}

		protected void setSubscriptionId0(int subscriptionId0) {
		}

		protected void setSlotIndex0(int slotIndex0) {
			this.slotIndex0 = slotIndex0;
		}

		protected void setSlotIndex1(int slotIndex1) {
			this.slotIndex1 = slotIndex1;
		}

		protected void setActiveSlot(int activeSlot) {
			this.activeSlot = activeSlot;
		}

		public int getActiveSlot() {
			return this.activeSlot;
		}

		protected void setSubscriptionId1(int subscriptionId1) {
		}

		public boolean isSimReady() {
			return simReady;
		}

		/**
		 * Counts SIMs from IMSIs and operators: 2 when both IMSIs or both operators are non-empty,
		 * 0 when all four are empty, otherwise 1. Example: imsi0 "A" and operator0 "B" with the
		 * rest empty give 1; both operators set with no IMSIs give 2.
		 */
		public int getSimCount() {
			if (!TextUtils.isEmpty(imsi1) && !TextUtils.isEmpty(imsi0) || (!TextUtils.isEmpty(operator0) && !TextUtils.isEmpty(operator1))) {
				return 2;
			} else if (TextUtils.isEmpty(imsi0) && TextUtils.isEmpty(imsi1) && TextUtils.isEmpty(operator0) && TextUtils.isEmpty(operator1)) {
				return 0;
			} else {
				return 1;
			}
		}

		public int getSlotIndex0() {
			return slotIndex0;
		}

		/**
		 * Compares the requested slot with slotIndex0 first, then slotIndex1, else returns "".
		 * Unset indexes are -1, so asking for slot -1 returns slot-0 data while slotIndex0 is
		 * unset.
		 */
		public String getImsiForSlot(int slotIndex) {
			if (slotIndex0 == slotIndex) {
				return imsi0;
			} else if (slotIndex1 == slotIndex) {
				return imsi1;
			}
			return "";
		}

		/**
		 * Same slot matching as getImsiForSlot; operator1 can be null because setOperator1 stores
		 * null as given.
		 */
		public String getOperatorForSlot(int slotIndex) {
			if (slotIndex0 == slotIndex) {
				return operator0;
			} else if (slotIndex1 == slotIndex) {
				return operator1;
			}
			return "";
		}

		/**
		 * Same slot matching for the ICCIDs; the provider step assigns them straight from the
		 * cursor, so a null column value comes back as null.
		 */
		public String getIccIdForSlot(int slotIndex) {
			if (slotIndex0 == slotIndex) {
				return iccId0;
			} else if (slotIndex1 == slotIndex) {
				return iccId1;
			}
			return "";
		}
	}
}
