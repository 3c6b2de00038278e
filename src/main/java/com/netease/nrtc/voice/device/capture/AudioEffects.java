/*
 * Holds the Android AcousticEchoCanceler, NoiseSuppressor and AutomaticGainControl for one capture
 * session, together with the enabled state requested for each. Code in this package first records
 * requests through applyAecEnabled, applyNsEnabled and applyAgcEnabled. It then calls initialize
 * with the audio session id, which creates each effect that AudioSettings allows and switches it
 * to the stored state. release frees the effects and clears their references, after which the
 * stored flags may change freely again.
 */
package com.netease.nrtc.voice.device.capture;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.trace.Trace;

public class AudioEffects {

    /**
     * Each reference is null until initialize creates the effect and again after release; while
     * one is non-null, the matching apply method refuses to change its flag.
     */
    private AcousticEchoCanceler echoCanceler = null;
    private NoiseSuppressor noiseSuppressor = null;
    private AutomaticGainControl gainControl = null;

    /**
     * The requested states start out false, so an effect created without a prior apply call is
     * explicitly disabled even when the platform enables it by default.
     */
    private boolean aecEnabled = false;
    private boolean nsEnabled = false;
    private boolean agcEnabled = false;

    private AudioEffects() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    /**
     * Returns null on devices older than Jelly Bean, so callers must check the result before use.
     */
    public static AudioEffects create() {
        if (!com.netease.yunxin.base.utils.Compatibility.runningOnJellyBeanOrHigher()) {
            Trace.e(StringResolver.resolve(""), -99998L,
                    StringResolver.resolve(""));
            return null;
        }
        return new AudioEffects();
    }

    boolean applyNsEnabled(final boolean enabled) {
        Trace.d(StringResolver.resolve(""), -99998L, StringResolver.resolve("") +
                enabled + StringResolver.resolve(""));
        // When AudioSettings disallows the effect, the request fails and the flag is forced to
        // false.
        if (!com.netease.nrtc.voice.device.AudioSettings.canEnableNs()) {
            Trace.e(StringResolver.resolve(""), -99998L,
                    StringResolver.resolve(""));
            nsEnabled = false;
            return false;
        }
        // The state cannot change once the effect exists
        if (noiseSuppressor != null && enabled != nsEnabled) {
            Trace.e(StringResolver.resolve(""), -99998L,
                    StringResolver.resolve(""));
            return false;
        }
        // Reached when no effect exists yet or the value matches the current one; for example,
        // asking for true while the effect exists with nsEnabled true still returns true.
        nsEnabled = enabled;
        return true;
    }

    boolean applyAgcEnabled(final boolean enabled) {
        Trace.d(StringResolver.resolve(""), -99998L, StringResolver.resolve("") +
                enabled + StringResolver.resolve(""));
        if (!com.netease.nrtc.voice.device.AudioSettings.canEnableAgc()) {
            Trace.e(StringResolver.resolve(""), -99998L,
                    StringResolver.resolve(""));
            agcEnabled = false;
            return false;
        }
        // Same rule as for noise suppression: once gainControl exists, only a request matching
        // agcEnabled succeeds.
        if (gainControl != null && enabled != agcEnabled) {
            Trace.e(StringResolver.resolve(""), -99998L,
                    StringResolver.resolve(""));
            return false;
        }
        agcEnabled = enabled;
        return true;
    }

    boolean applyAecEnabled(final boolean enabled) {
        Trace.d(StringResolver.resolve(""), -99998L, StringResolver.resolve("") +
                enabled + StringResolver.resolve(""));
        if (!com.netease.nrtc.voice.device.AudioSettings.canEnableAec()) {
            Trace.e(StringResolver.resolve(""), -99998L,
                    StringResolver.resolve(""));
            aecEnabled = false;
            return false;
        }
        // Once echoCanceler exists, a request that differs from aecEnabled is refused and the flag
        // is left unchanged.
        if (echoCanceler != null && enabled != aecEnabled) {
            Trace.e(StringResolver.resolve(""), -99998L,
                    StringResolver.resolve(""));
            return false;
        }
        aecEnabled = enabled;
        return true;
    }

    public void release() {
        Trace.i(StringResolver.resolve(""), -99998L, StringResolver.resolve(""));
        // Each effect is released and nulled separately, so release handles whichever effects
        // initialize managed to create, and a second call does nothing.
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }
    }

    // Creates the platform effects for the session and applies the requested states
    public void initialize(final int audioSession) {
        // The apply methods must run before this call, because each effect's state is read from
        // its flag only here, when the effect is created.
        Trace.d(StringResolver.resolve(""), -99998L,
                StringResolver.resolve("") + audioSession + StringResolver.resolve(""));
        // The effect is created only when AudioSettings selects the built-in one; otherwise
        // echoCanceler stays null and applyAecEnabled stays unrestricted.
        if (com.netease.nrtc.voice.device.AudioSettings.useBuiltInAec()) {
            echoCanceler = AcousticEchoCanceler.create(audioSession);
            if (echoCanceler != null) {
                final boolean defaultEnabled = echoCanceler.getEnabled();
                // The request is checked again against canEnableAec, so a flag set earlier is
                // dropped if the setting has since become disallowed.
                final boolean requestEnabled = aecEnabled && com.netease.nrtc.voice.device.AudioSettings.canEnableAec();
                // A failed setEnabled is only logged and the effect is kept; the log then reports
                // the platform default, the requested value and the state actually in force.
                if (echoCanceler.setEnabled(requestEnabled) != AudioEffect.SUCCESS) {
                    Trace.e(StringResolver.resolve(""), -99998L, StringResolver.resolve(""));
                }
                Trace.i(StringResolver.resolve(""), -99998L,
                        StringResolver.resolve("") +
                                (defaultEnabled ? StringResolver.resolve("") : StringResolver.resolve("")) +
                                StringResolver.resolve("") + requestEnabled +
                                StringResolver.resolve("") + (echoCanceler.getEnabled() ? StringResolver.resolve("") : StringResolver.resolve("")));
            } else {
                // AcousticEchoCanceler.create returned null for this session, so the failure is
                // logged and echoCanceler stays null.
                Trace.e(StringResolver.resolve(""), -99998L,
                        StringResolver.resolve(""));
            }
        }

        if (com.netease.nrtc.voice.device.AudioSettings.useBuiltInNs()) {
            noiseSuppressor = NoiseSuppressor.create(audioSession);
            if (noiseSuppressor != null) {
                final boolean defaultEnabled = noiseSuppressor.getEnabled();
                // As with the echo canceller, nsEnabled is combined with canEnableNs; for example,
                // nsEnabled true with canEnableNs false gives setEnabled(false).
                final boolean requestEnabled = nsEnabled && com.netease.nrtc.voice.device.AudioSettings.canEnableNs();
                if (noiseSuppressor.setEnabled(requestEnabled) != AudioEffect.SUCCESS) {
                    Trace.e(StringResolver.resolve(""), -99998L,
                            StringResolver.resolve(""));
                }
                Trace.i(StringResolver.resolve(""), -99998L,
                        StringResolver.resolve("") +
                                (defaultEnabled ? StringResolver.resolve("") : StringResolver.resolve("")) +
                                StringResolver.resolve("") + requestEnabled +
                                StringResolver.resolve("") + (noiseSuppressor.getEnabled() ? StringResolver.resolve("") : StringResolver.resolve("")));
            } else {
                Trace.e(StringResolver.resolve(""), -99998L,
                        StringResolver.resolve(""));
            }
        }

        if (com.netease.nrtc.voice.device.AudioSettings.useBuiltInAgc()) {
            gainControl = AutomaticGainControl.create(audioSession);
            if (gainControl != null) {
                final boolean defaultEnabled = gainControl.getEnabled();
                // Gain control follows the same pattern: requestEnabled is agcEnabled &&
                // canEnableAgc, and a null from create leaves gainControl null.
                final boolean requestEnabled = agcEnabled && com.netease.nrtc.voice.device.AudioSettings.canEnableAgc();
                if (gainControl.setEnabled(requestEnabled) != AudioEffect.SUCCESS) {
                    Trace.e(StringResolver.resolve(""), -99998L,
                            StringResolver.resolve(""));
                }
                Trace.i(StringResolver.resolve(""), -99998L,
                        StringResolver.resolve("") +
                                (defaultEnabled ? StringResolver.resolve("") : StringResolver.resolve("")) +
                                StringResolver.resolve("") + requestEnabled +
                                StringResolver.resolve("") + (gainControl.getEnabled() ? StringResolver.resolve("") : StringResolver.resolve("")));
            } else {
                Trace.e(StringResolver.resolve(""), -99998L,
                        StringResolver.resolve(""));
            }
        }
    }
}
