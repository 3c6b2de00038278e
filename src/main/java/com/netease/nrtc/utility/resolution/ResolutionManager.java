/*
 * Keeps one process-wide manager for a network-derived size level and for video size and frame
 * rate per id, and notifies registered listeners of changes. init reads the current network type,
 * stores it and registers with NetworkMonitor, so later onChanged calls update the level.
 * onChanged and setForcedSize store their value, push the effective level into the shared
 * ResolutionState and notify with stateChanged set. Per-id entries are created on demand under
 * sizesLock, and listeners are kept in a set guarded by listenersLock. release empties both,
 * unregisters and drops the singleton.
 */
package com.netease.nrtc.utility.resolution;

import android.content.Context;
import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.netease.nrtc.utility.network.NetworkMonitor;
import com.netease.nrtc.utility.network.NetworkUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.util.HashSet;
import java.util.Set;

public class ResolutionManager implements NetworkMonitor.Observer2 {
    private static ResolutionManager instance;
    private Set<SizeListener> listeners;
    /**
     * Last level reported by the network monitor; volatile so that a value written on one thread
     * is visible to the others.
     */
    private volatile int currentSize = 0;
    /**
     * Zero means no floor; any other value is a lower bound applied by effectiveSize.
     */
    private volatile int forcedSize = 0;
    private final Object sizesLock = new Object();
    private final Object listenersLock = new Object();
    private ResolutionState sizeState = new ResolutionState();
    private SparseArray<SizeEntry> sizesById = new SparseArray<>();

    public interface SizeListener {
        /**
         * The three flags say which kind of change fired; id is -1 unless the change belongs to
         * one size entry.
         */
        void onChanged(boolean stateChanged, boolean flagsChanged, boolean sizeChanged, int id);
    }

    private void applyCurrentSize() {
        this.sizeState.setSize(effectiveSize(this.currentSize));
        notifyListeners(true, false, false, -1);
    }

    /**
     * Get-or-create under sizesLock, so two threads asking for the same id receive the same entry;
     * the entry is used after the lock is released.
     */
    private SizeEntry sizeFor(int id) {
        SizeEntry sizeEntry;
        synchronized (this.sizesLock) {
            SizeEntry existing = this.sizesById.get(id);
            if (existing == null) {
                sizeEntry = new SizeEntry();
                sizesById.put(id, sizeEntry);
            } else {
                sizeEntry = existing;
            }
        }
        return sizeEntry;
    }

    /**
     * With forced 3, a network level of 1 gives 3 and a level of 4 gives 4; with forced 0 the
     * network level passes through unchanged.
     */
    private int effectiveSize(int size) {
        return this.forcedSize != 0 ? Math.max(this.forcedSize, size) : size;
    }

    private ResolutionManager() {
        this.listeners = new HashSet<>();
    }

    /**
     * Backed by a HashSet, so registering the same listener twice keeps one copy, and removing an
     * absent listener does nothing.
     */
    public void registerListener(SizeListener sizeListener, boolean register) {
        synchronized (this.listenersLock) {
            if (register) {
                this.listeners.add(sizeListener);
            } else {
                this.listeners.remove(sizeListener);
            }
        }
    }

    @Override // com.netease.nrtc.utility.network.NetworkMonitor.Observer2
    public void onChanged(int size) {
        this.currentSize = size;
        applyCurrentSize();
    }

    public Size getSize(int id) {
        return sizeFor(id).getSize();
    }

    public void setSizeWidth(int width, int id) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + id);
        sizeFor(id).setWidth(width);
    }

    public IntRange getSizeState() {
        ResolutionState resolutionState = this.sizeState;
        // Builds a new IntRange on every call, so the constructor's ordering check runs against
        // the current state values.
        return new IntRange(resolutionState.minSize, resolutionState.currentSize, resolutionState.maxSize);
    }

    public int getFps(int id) {
        return sizeFor(id).getFps();
    }

    /**
     * The instance is created lazily, with a second check under the class lock so that only one is
     * built.
     */
    public static ResolutionManager getInstance() {
        if (instance == null) {
            synchronized (ResolutionManager.class) {
                if (instance == null) {
                    instance = new ResolutionManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        synchronized (this.listenersLock) {
            this.listeners.clear();
        }
        synchronized (this.sizesLock) {
            this.sizesById.clear();
        }
        NetworkMonitor.getInstance().removeObserver(this);
        // Clearing the static field makes the next getInstance build a fresh manager; callers
        // still holding this one no longer receive network changes.
        instance = null;
    }

    public void init(Context context) {
        this.currentSize = NetworkUtils.getNetworkType(context);
        // init stores the raw network type in the state, without applying forcedSize.
        this.sizeState.setSize(this.currentSize);
        NetworkMonitor.getInstance().addObserver(this);
    }

    public void setForcedSize(int size) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + size);
        this.forcedSize = size;
        applyCurrentSize();
    }

    public void setFlags(boolean primary, boolean secondary) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + primary + StringResolver.resolve("") + secondary);
        this.sizeState.setFlags(primary, secondary);
        // A flags change notifies with only flagsChanged set and id -1.
        notifyListeners(false, true, false, -1);
    }

    public void setSize(int width, int height, int id) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + id);
        SizeEntry entry = sizeFor(id);
        // The old size is read before setSize, so listeners are notified only when the width or
        // height actually changes.
        Size size = entry.getSize();
        entry.setSize(width, height);
        if (!(size.getWidth() == width && size.getHeight() == height)) {
            notifyListeners(false, false, true, id);
        }
    }

    public void setFps(int fps, int id) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + fps + StringResolver.resolve("") + id);
        sizeFor(id).setFps(fps);
    }

    public void setSizeAndFps(int width, int height, int fps, int id) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + fps + StringResolver.resolve("") + id);
        // The frame rate is set first and notifies no one, so a call that changes only fps fires
        // no listener.
        setFps(fps, id);
        setSize(width, height, id);
    }

    /**
     * Listeners run while listenersLock is held, so a listener must not register or unregister
     * from inside onChanged, because that would change the set during iteration.
     */
    private void notifyListeners(boolean stateChanged, boolean flagsChanged, boolean sizeChanged, int id) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + stateChanged + StringResolver.resolve("") + flagsChanged + StringResolver.resolve("") + sizeChanged + StringResolver.resolve("") + id + StringResolver.resolve(""));
        synchronized (this.listenersLock) {
            for (SizeListener sizeListener : this.listeners) {
                sizeListener.onChanged(stateChanged, flagsChanged, sizeChanged, id);
            }
        }
    }
}
