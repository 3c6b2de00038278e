/*
 * Serializable bean describing one module's servers: a name, standard and newer API addresses, an
 * H5 address, a statistics address, and a selection flag. It has plain getters and setters with no
 * validation, so every string may be null until it is set. No serialVersionUID is declared, so
 * adding, removing or renaming fields changes the default serialized form. Data written by older
 * builds may then fail to deserialize.
 */
package com.calroza.base.server;

import java.io.Serializable;

public class ModuleServerConfig implements Serializable {
    private String moduleName;
    private String serverApi;
    private String serverNewApi;
    private String serverH5;
    private String serverStatistics;
    /**
     * Read through isSelect() and written through setSelect(boolean).
     */
    private boolean isSelect;

    public String getModuleName() {
        return moduleName;
    }

    public String getServerApi() {
        return serverApi;
    }

    public String getServerH5() {
        return serverH5;
    }

    public String getServerNewApi() {
        return serverNewApi;
    }

    public String getServerStatistics() {
        return serverStatistics;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setServerApi(String serverApi) {
        this.serverApi = serverApi;
    }

    public void setServerH5(String serverH5) {
        this.serverH5 = serverH5;
    }

    public void setServerNewApi(String serverNewApi) {
        this.serverNewApi = serverNewApi;
    }

    public void setServerStatistics(String serverStatistics) {
        this.serverStatistics = serverStatistics;
    }
}
