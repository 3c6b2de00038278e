package app.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ParamManager {
    private static ParamManager instance;
    static Map<String, ParamSet> paramSets = new HashMap<>();
    private ClientInfo clientInfo = new ClientInfo();

    private ParamManager() {
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new ParamManager();
        }
    }

    public static ParamManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public Set<String> getKeys() {
        return paramSets.keySet();
    }

    public ParamSet getParamSet(String key) {
        return paramSets.get(key);
    }

    public void putParamSet(String key, ParamSet paramSet) {
        paramSets.put(key, paramSet);
    }
}
