/*
 * Holds four lists of ModuleServerConfig returned by AssetConfigReader.readConfig;
 * MiApplication.configureServers adds all four in debug and only the release list otherwise.
 * Getters return the stored lists as they are, null when absent.
 */
package com.gardalix.main.bean;

import com.calroza.base.server.ModuleServerConfig;

import java.util.List;

public class AppConfigBean {

    private List<ModuleServerConfig> server_debug;
    private List<ModuleServerConfig> server_release;
    private List<ModuleServerConfig> server_debug_test;
    private List<ModuleServerConfig> server_release_test;

    public List<ModuleServerConfig> getServerDebug() {
        return server_debug;
    }

    public List<ModuleServerConfig> getServerRelease() {
        return server_release;
    }

    public List<ModuleServerConfig> getServer_debug_test() {
        return server_debug_test;
    }

    public List<ModuleServerConfig> getServer_release_test() {
        return server_release_test;
    }
}
