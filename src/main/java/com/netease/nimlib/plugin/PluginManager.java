/*
 * Keeps one shared registry of plugin objects that the rest of the SDK queries for packet
 * handlers, service bindings and message attachments. loadPlugins resolves a fixed list of class
 * names, loads each one through the context's class loader, keeps those that implement Plugin
 * (optionally only those carrying PluginInfo), instantiates them and attaches the context.
 * initPlugins and startPlugins then pass the context to each plugin in load order, and on an empty
 * list they do nothing. The aggregation methods merge every plugin's map in list order, so a later
 * plugin's entry replaces an earlier one for the same key.
 */
package com.netease.nimlib.plugin;

import android.content.Context;

import com.gardalix.StringResolver;
import com.netease.nimlib.biz.handler.PacketHandler;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.util.JsonUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PluginManager {
    private static PluginManager instance = new PluginManager();
    /**
     * Plugins in load order; each loadPlugins call appends to this list, and nothing here removes
     * or deduplicates entries.
     */
    private List<Plugin> plugins = new ArrayList<>(8);

    public static PluginManager getInstance() {
        return instance;
    }

    private List<Plugin> getPlugins() {
        return plugins;
    }

    /**
     * 将已加载的插件与上下文绑定
     */
    private void attachPlugins(Context ctx) {
        // Iterates the whole list, so plugins added by an earlier load are attached again.
        for (Plugin p : getPlugins()) {
            p.attach(ctx);
        }
    }

    /**
     * 收集所有可用的Packet Handlers
     */
    public Map<Class<? extends ImPacket>, PacketHandler> getHandlers() {
        // A new map is built on each call; plugins returning null are skipped, and with no plugins
        // the result is an empty map.
        Map<Class<? extends ImPacket>, PacketHandler> handlers = new HashMap<>();
        for (Plugin p : getPlugins()) {
            Map<Class<? extends ImPacket>, PacketHandler> pktHandlers = p.getPacketHandlers();
            if (pktHandlers != null) {
                handlers.putAll(pktHandlers);
            }
        }

        return handlers;
    }

    /**
     * 收集所有插件提供的服务
     */
    public Map<Class<?>, Class<? extends BaseService>> getInteractors() {
        // Same merge rule as getHandlers: each key class maps to a service class, and the last
        // plugin to supply a key wins.
        Map<Class<?>, Class<? extends BaseService>> interactors = new HashMap<>();
        for (Plugin p : getPlugins()) {
            Map<Class<?>, Class<? extends BaseService>> pktHandlers = p.getServices();
            if (pktHandlers != null) {
                interactors.putAll(pktHandlers);
            }
        }

        return interactors;
    }

    /**
     * Accepts any class implementing Plugin, whether or not it carries PluginInfo.
     */
    public void loadPlugins(Context ctx) {
        loadPlugins(ctx, false);
    }

    public void startPlugins(Context ctx) {
        for (Plugin p : getPlugins()) {
            p.start(ctx);
        }
    }

    private static List<String> getClassNames() {
        // Built fresh on every call from eleven resolved class names, so the candidate set is
        // fixed here.
        List<String> classes = new ArrayList<>(16);
        classes.add(StringResolver.resolve(""));
        classes.add(StringResolver.resolve(""));
        classes.add(StringResolver.resolve(""));
        classes.add(StringResolver.resolve(""));
        classes.add(StringResolver.resolve(""));
        classes.add(StringResolver.resolve(""));
        classes.add(StringResolver.resolve(""));
        classes.add(StringResolver.resolve(""));
        classes.add(StringResolver.resolve(""));
        classes.add(StringResolver.resolve(""));
        classes.add(StringResolver.resolve(""));
        return classes;
    }

    /**
     * 加载Plugins
     * 如果有内置的plugin class, 则加载之
     */
    public void loadPlugins(Context ctx, boolean onlyUseAnnotatedPlugin) {
        List<String> classNames = getClassNames();
        if (classNames == null || classNames.size() == 0) {
            return;
        }
        List<Class> pluginClasses = new ArrayList<>(5);
        for (String name : classNames) {
            try {
                // Any failure, such as a missing class or a linkage error, is swallowed by the
                // catch below, so an absent candidate is simply skipped.
                Class<?> clazz = ctx.getClassLoader().loadClass(name);
                Annotation ann = clazz.getAnnotation(PluginInfo.class);
                // In annotated-only mode, a class without PluginInfo is dropped even if it
                // implements Plugin.
                if (onlyUseAnnotatedPlugin && ann == null) {
                    continue;
                }
                // Classes that do not implement Plugin are ignored without logging; only accepted
                // ones are logged.
                if (Plugin.class.isAssignableFrom(clazz)) {
                    pluginClasses.add(clazz);
                    Logger2.warn(StringResolver.resolve(""), StringResolver.resolve("") + name + StringResolver.resolve(""));
                }
            } catch (Throwable e) {
            }
        }

        // Instantiation is a second pass and needs an accessible no-arg constructor; a class that
        // fails is logged and left out, and the others are still added.
        for (Class<?> clazz : pluginClasses) {
            try {
                plugins.add((Plugin) clazz.newInstance());
            } catch (Throwable e) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve("") + clazz.getName(), e);
            }
        }

        // Attaching happens only after every instance exists.
        attachPlugins(ctx);
    }

    public void initPlugins(Context ctx) {
        for (Plugin p : getPlugins()) {
            p.init(ctx);
        }
    }

    public void loadAnnotatedPlugins(Context ctx) {
        loadPlugins(ctx, true);
    }

    public MsgAttachment createAttachment(int msgType, String content) {
        // The content is parsed once and shared; the first plugin returning a non-null attachment
        // wins, so list order decides, and null means no plugin handled the type.
        JSONObject obj = JsonUtils.parse(content);
        for (Plugin p : getPlugins()) {
            MsgAttachment attachment = p.createAttachment(msgType, obj);
            if (attachment != null) {
                return attachment;
            }
        }

        return null;
    }
}
