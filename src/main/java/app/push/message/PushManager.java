/*
 * Holds the process-wide push client state (context, storage, registration id, alias, tags) and
 * routes commands and incoming intents to tasks run on TaskExecutor. After init sets the
 * application context and opens the PrefsCache storage, the send methods build MessageCommand
 * objects and pass them through handleMessage, which asks the IntentHandlerFactory router for a
 * runnable store. A registration that needs an answer is parked as a PendingRequest in a
 * SparseArray, keyed by a rising sequence number. notifyCallback and sendAppInfo take the entry
 * back by that key and dispatch the result code. Methods touching storage assume init has run,
 * since storage stays null until then.
 */
package app.push.message;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import com.gardalix.StringResolver;
import com.vivo.push.sdk.PushMessageCallback;

import app.push.handler.Entry;
import app.push.message.command.ConfigCommand;
import app.push.message.command.DefaultMessage;
import app.push.message.command.MessageCommand;
import app.push.message.command.RegIdCommand;
import app.push.message.command.ClearCommand;
import app.push.message.command.StringListCommand;
import app.push.message.command.StringListCommandV2;
import app.channel.ChannelUtils;
import app.channel.Logger2;
import app.channel.PrefsCache;
import app.channel.PushAppResolver;
import app.channel.PushBaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushManager {

	/**
	 * One registration awaiting an answer: it carries the action that sends the request and, once
	 * the answer arrives, the result code and arguments given to dispatch.
	 */
	public static final class PendingRequest {
		private Object[] args;
		private ServiceStateListener listener;
		private Runnable action;
		private ServiceStateListener parentListener;

		/**
		 * The command is not kept; only the caller's listener is stored, as the parent notified
		 * after the inner listener.
		 */
		public PendingRequest(MessageCommand message,
				ServiceStateListener parentListener) {
			this.parentListener = parentListener;
		}

		public final Object[] getArgs() {
			return this.args;
		}

		/**
		 * Arguments are stored before notifying, so a listener reading getArgs inside
		 * onStateChanged sees this answer's values; the inner listener runs before the caller's.
		 */
		public final void dispatch(int state, Object... args) {
			this.args = args;
			if (this.listener != null) {
				this.listener.onStateChanged(state);
			}
			if (this.parentListener != null) {
				this.parentListener.onStateChanged(state);
			}
		}

		public final void setAction(Runnable r) {
			this.action = r;
		}

		/**
		 * Without an action this only logs; sendRegister always sets the action before calling it.
		 */
		public final void runAction() {
			if (this.action == null) {
				Logger2.logVerbose(
						StringResolver.resolve(""),
						StringResolver
								.resolve(""));
			} else {
				this.action.run();
			}
		}

		public final void setListener(ServiceStateListener l) {
			this.listener = l;
		}
	}

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile PushManager instance = null;
	private static final Object lock = new Object();

	private PushManager() {
	}

	/**
	 * Returns -1 before init; otherwise reads the channel id from ChannelUtils once and caches it
	 * in versionCode.
	 */
	private long getVersionCode() {
		if (this.context == null) {
			return -1;
		}
		if (this.versionCode == null) {
			this.versionCode = Long.valueOf(ChannelUtils
					.getChannelId(this.context));
		}
		return this.versionCode.longValue();
	}

	/**
	 * True only when the cached value is at least 1230 and the update flag is set; computed on the
	 * first call and kept in pushAvailable for the life of the instance.
	 */
	private boolean checkPushSupported() {
		if (this.pushAvailable == null) {
			this.pushAvailable = Boolean.valueOf(getVersionCode() >= 1230
					&& ChannelUtils.hasUpdateFlag(this.context));
		}
		return this.pushAvailable.booleanValue();
	}

	private void clearAlias() {
		this.alias = null;
		this.storage.remove(StringResolver.resolve(""));
	}

	public static PushManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PushManager();
				}
			}
		}
		return instance;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final int getStatus() {
		return this.status;
	}

	final void initPush() {
		handleMessage(new DefaultMessage());
	}

	public final void flushStorage() {
		this.storage.clear2();
	}

	public final Context getContext() {
		return this.context;
	}

	final void postTask(String str) {
		TaskExecutor.execute(new DelayedCallbackTask(this, str));
	}

	/**
	 * Removes each listed tag from the stored JSON object of tags; an empty list leaves storage
	 * untouched, and unparsable stored JSON makes the whole tag entry get removed.
	 */
	public final void deleteTags(List<String> list) {
		String stringValue;
		try {
			if (list.size() <= 0) {
				return;
			}
			stringValue = this.storage.getString(StringResolver.resolve(""));
			JSONObject jSONObject = TextUtils.isEmpty(stringValue) ? new JSONObject(): new JSONObject(stringValue);
			for (String str : list) {
				jSONObject.remove(str);
			}
			stringValue = jSONObject.toString();
			if (TextUtils.isEmpty(stringValue)) {
				this.storage.remove(StringResolver.resolve(""));
				return;
			}
			this.storage.putString(StringResolver.resolve(""), stringValue);
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			this.storage.remove(StringResolver.resolve(""));
			return;
		}
	}

	/**
	 * Clears the alias in memory and in storage only when the list contains the current alias.
	 */
	public final void removeAliasIfListed(List<String> list) {
		if (list.contains(this.alias)) {
			clearAlias();
		}
	}

	/**
	 * Only the first call does work; later calls, even with another context, are ignored, and the
	 * application context is kept rather than the one passed in.
	 */
	public final synchronized void init(Context context) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
			this.pushSupported = PushAppResolver.isServicePackage(context,
					context.getPackageName());
			PushBaseHelper.getInstance().init(this.context);
			handleMessage(new ClearCommand());
			this.storage = new PrefsCache();
			this.storage.init(context, StringResolver.resolve(""));
			// Storage must be open before loadRegId and the alias read, since both read from it.
			this.regId = loadRegId();
			this.alias = this.storage.getString(StringResolver.resolve(""));
		}
	}

	/**
	 * Returns the stored registration id, but when the provider check returns true for a non-empty
	 * id, calls clear2 on storage and returns null instead.
	 */
	final String loadRegId() {
		String string = this.storage.getString(StringResolver.resolve(""));
		if (!TextUtils.isEmpty(string)
				&& ChannelUtils.getBooleanFromProvider(this.context, this.context.getPackageName(), string)) {
			this.storage.clear2();
			string = null;
		}
		return string;
	}

	public final boolean isPushSupported() {
		return this.pushSupported;
	}

	public final void setAlias(String str) {
		this.alias = str;
		this.storage.putString(StringResolver.resolve(""), this.alias);
	}

	/**
	 * Returns false before init; otherwise the value from checkPushSupported, which is cached, so
	 * repeated calls give the first computed answer.
	 */
	public final boolean refreshPushSupport() {
		if (this.context == null) {
			Logger2.logDebug(StringResolver.resolve(""),
					StringResolver
							.resolve(""));
			return false;
		}
		this.pushAvailable = Boolean.valueOf(checkPushSupported());
		return this.pushAvailable.booleanValue();
	}

	public final void setRegId(String str) {
		this.regId = str;
		this.storage.putString(StringResolver.resolve(""), this.regId);
	}

	/**
	 * Reports 102 without a context, 0 when a stored registration id exists, 1002 when the last
	 * request was under 2 seconds ago, and 101 when this app is the service package but push is
	 * unsupported; otherwise sends a RegIdCommand.
	 */
	final void sendRegister(ServiceStateListener serviceStateListener) {
		PendingRequest pendingRequest = null;
		if (this.context == null) {
			if (serviceStateListener != null) {
				serviceStateListener.onStateChanged(102);
			}
		} else {
			this.regId = loadRegId();
			if (!TextUtils.isEmpty(this.regId)) {
				if (serviceStateListener != null) {
					serviceStateListener.onStateChanged(0);
				}
			} else if (!isExpired(this.lastRequestTime)) {
				if (serviceStateListener != null) {
					serviceStateListener.onStateChanged(1002);
				}
			} else {
				// Recorded before sending, so a second call within 2 seconds gets 1002 instead of
				// another request.
				this.lastRequestTime = SystemClock.elapsedRealtime();
				String packageName = this.context.getPackageName();
				if (this.context == null) {
					if (serviceStateListener != null) {
						serviceStateListener.onStateChanged(102);
					}
				} else {
					RegIdCommand regIdCommand = new RegIdCommand(true, packageName);
					regIdCommand.clearExtra();
					regIdCommand.clearAlias();
					regIdCommand.clearTopic();
					regIdCommand.setFlags(100);
					// In the service package the answer comes back later through a PendingRequest;
					// elsewhere the command is sent directly.
					if (this.pushSupported) {
						if (!checkPushSupported()) {
							if (serviceStateListener != null) {
								serviceStateListener.onStateChanged(101);
							}
						} else {
							pendingRequest = new PendingRequest(regIdCommand, serviceStateListener);
							// The sequence key becomes the command title so the answer can be
							// matched back through notifyCallback.
							String requestKey = registerCallback(pendingRequest);
							regIdCommand.setTitle(requestKey);
							pendingRequest.setAction(new SendRegisterAction(this, regIdCommand, requestKey));
						}
					} else {
						// Here 0 is reported at once, without waiting for any answer.
						handleMessage(regIdCommand);
						if (serviceStateListener != null) {
							serviceStateListener.onStateChanged(0);
						}
					}
				}
				if (pendingRequest != null) {
					pendingRequest.setListener(new StateChangeListener(this, pendingRequest));
					pendingRequest.runAction();
				}
			}
		}
	}

	/**
	 * Each key is answered once, because takeCallback removes the entry; unknown, repeated or
	 * non-numeric keys only log.
	 */
	public final void notifyCallback(String str, int state, Object... objArr) {
		PendingRequest takeCallback = takeCallback(str);
		if (takeCallback != null) {
			takeCallback.dispatch(state, objArr);
		} else {
			Logger2.logDebug(StringResolver.resolve(""),
					StringResolver.resolve(""));
		}
	}

	// A new request is allowed when none was made yet, the clock went back, or 2 seconds have passed.
	private static boolean isExpired(long lastTimeMillis) {
		long realtime = SystemClock.elapsedRealtime();
		// Example: last request at 10000 ms; at 11500 this is false, at 12000 it is true.
		return lastTimeMillis == -1 || realtime <= lastTimeMillis
				|| realtime >= lastTimeMillis + 2000;
	}

	/**
	 * Wraps the single argument in a one-element list for a StringListCommand with flags 100; does
	 * nothing before init.
	 */
	final void sendSingleArg(String title, String arg) {
		if (this.context == null) {
			return;
		}
		ArrayList<String> args = new ArrayList<String>();
		args.add(arg);
		MessageCommand command = new StringListCommand(false, title,
				this.context.getPackageName(), args);
		command.setFlags(100);
		handleMessage(command);
	}

	public final void notifyCallbackNoArgs(String str, int state) {
		PendingRequest takeCallback = takeCallback(str);
		if (takeCallback != null) {
			takeCallback.dispatch(state, new Object[0]);
		} else {
			Logger2.logDebug(StringResolver.resolve(""),
					StringResolver.resolve(""));
		}
	}

	// Stores the request under the next sequence number and returns that number as its key.
	private synchronized String registerCallback(PendingRequest pendingRequest) {
		this.pendingCallbacks.put(this.requestSeq, pendingRequest);
		int i = this.requestSeq;
		this.requestSeq = i + 1;
		// The first request gets key "0" and leaves requestSeq at 1.
		return Integer.toString(i);
	}

	/**
	 * Like sendSingleArg but sends the whole list as a StringListCommandV2 with flags 500.
	 */
	final void sendTagsRequest(String title, ArrayList<String> arrayList) {
		if (this.context == null) {
			return;
		}
		MessageCommand command = new StringListCommandV2(false, title,
				this.context.getPackageName(), arrayList);
		command.setFlags(500);
		handleMessage(command);
	}

	/**
	 * Parses the intent into a command, looks up the matching task, attaches the callback and
	 * queues it; an unparsable intent or a command without a task is only logged.
	 */
	public final void handleIntent(Intent intent, PushMessageCallback pushClient) {
		Entry findTask;
		PushCommand pushCommand = this.intentParser.createFromIntent(intent);
		Context context = getInstance().context;
		if (pushCommand == null) {
			Logger2.logVerbose(StringResolver.resolve(""),
					StringResolver
							.resolve(""));
			if (context != null) {
				Logger2.initLogger(
						context,
						StringResolver
								.resolve(""));
			}
		} else {
			findTask = this.intentParser.findTask(pushCommand);
			if (findTask == null) {
				Logger2.logVerbose(StringResolver.resolve(""),
						StringResolver
								.resolve("")
								+ pushCommand);
				if (context != null) {
					StringBuilder message = new StringBuilder(StringResolver
							.resolve(""));
					Logger2.initLogger(context, message.append(pushCommand)
							.append(StringResolver.resolve(""))
							.toString());
				}
			} else {
				// ConfigCommand intents run without this log entry.
				if (context != null && !(pushCommand instanceof ConfigCommand)) {
					Logger2
							.attachLogFile(
									context,
									StringResolver
											.resolve("")
											+ pushCommand);
				}
				// The callback is attached before queuing so the task already has it when it runs.
				findTask.setClient(pushClient);
				TaskExecutor.execute(findTask);
			}
		}
	}

	public final void sendCommand(PushCommand command) {
		handleMessage(command);
	}

	// a bind answer: the request id, the result code and the registration id
	public final void sendAppInfo(String requestId, int code, String regId) {
		notifyCallback(requestId, code, regId);
	}

	/**
	 * Every send path ends here: the router finds the store for the command and it is run on
	 * TaskExecutor; a null command or one without a store is only logged.
	 */
	public final void handleMessage(PushCommand command) {
		BaseFileSettingsStore findStore;
		Context context = getInstance().context;
		if (command == null) {
			Logger2.logVerbose(
					StringResolver.resolve(""),
					StringResolver
							.resolve(""));
			if (context != null) {
				Logger2.initLogger(context, StringResolver.resolve(""));
			}
		} else {
			findStore = this.intentParser.findStore(command);
			if (findStore == null) {
				Logger2.logVerbose(StringResolver.resolve(""),
						StringResolver.resolve("") + command);
				if (context != null) {
					Logger2.initLogger(context, StringResolver
							.resolve("") + command + StringResolver.resolve(""));
				}
			} else {
				Logger2.logDebug(StringResolver.resolve(""),
						StringResolver.resolve("") + command);
				TaskExecutor.execute(findStore);
			}
		}
	}

	/**
	 * Parses the key as an int and removes the entry as it is read, so a second lookup of the same
	 * key returns null; null or non-numeric keys return null.
	 */
	synchronized PendingRequest takeCallback(String str) {
		if (str == null) {
			return null;
		}
		try {
			int parseInt = Integer.parseInt(str);
			PendingRequest pendingRequest = this.pendingCallbacks.get(parseInt);
			this.pendingCallbacks.delete(parseInt);
			return pendingRequest;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Adds each tag to the stored JSON object with the current time as its value; an empty list
	 * leaves storage untouched, and unparsable stored JSON removes the tag entry.
	 */
	public final void addTags(List<String> list) {
		String stringValue;
		try {
			if (list.size() <= 0) {
				return;
			}
			stringValue = this.storage.getString(StringResolver.resolve(""));
			JSONObject jSONObject = TextUtils.isEmpty(stringValue) ? new JSONObject(): new JSONObject(stringValue);
			for (String str : list) {
				// A tag already present gets its time overwritten, so duplicates keep one entry
				// with the latest time.
				jSONObject.put(str, System.currentTimeMillis());
			}
			stringValue = jSONObject.toString();
			if (TextUtils.isEmpty(stringValue)) {
				this.storage.remove(StringResolver.resolve(""));
				return;
			}
			this.storage.putString(StringResolver.resolve(""), stringValue);
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			this.storage.remove(StringResolver.resolve(""));
			return;
		}
	}

	private boolean enabled = true;
	private boolean pushSupported;
	/**
	 * Null until checkPushSupported first runs.
	 */
	private Boolean pushAvailable;
	PrefsCache storage;
	private Context context;

	/**
	 * -1 means no registration request was sent yet, which isExpired treats as expired.
	 */
	private long lastRequestTime = -1;
	private Long versionCode;
	String regId;
	private String alias;
	private int status;

	/**
	 * Keyed by requestSeq; registerCallback adds and takeCallback removes entries, both
	 * synchronized on this instance.
	 */
	private SparseArray<PendingRequest> pendingCallbacks = new SparseArray<PendingRequest>();
	private PushRouter intentParser = new IntentHandlerFactory();
	private int requestSeq = 0;
}
