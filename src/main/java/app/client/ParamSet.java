package app.client;

import app.log.ErrorLogger;
import com.gardalix.StringResolver;

public class ParamSet {
    private AppSettings head;
    private AppSettings tail;
    private AppSettings meta;
    private AppSettings body;

    public ParamSet(String name) {
    }

    public AppSettings getHead() {
        return head;
    }

    public void setHead(AppSettings head) {
        this.head = head;
    }

    public AppSettings getMeta() {
        return meta;
    }

    public void setMeta(AppSettings meta) {
        this.meta = meta;
    }

    public AppSettings getTail() {
        return tail;
    }

    public AppSettings findByKey(String key) {
        if (key.equals(StringResolver.resolve(""))) {
            return getMeta();
        } else if (key.equals(StringResolver.resolve(""))) {
            return getTail();
        } else if (key.equals(StringResolver.resolve(""))) {
            return getHead();
        } else if (key.equals(StringResolver.resolve(""))) {
            return getBody();
        } else {
            ErrorLogger.endpoint(StringResolver.resolve(""), StringResolver.resolve("") + key);
        }
        return null;
    }

    public void setTail(AppSettings tail) {
        this.tail = tail;
    }

    public AppSettings getBody() {
        return body;
    }

    public void setBody(AppSettings body) {
        this.body = body;
    }
}
