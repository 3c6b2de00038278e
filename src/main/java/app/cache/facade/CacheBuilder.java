package app.cache.facade;

import android.content.Context;

import app.log.ErrorLogger;
import app.client.AppSettings;
import app.cache.report.core.base.util.BitmapUtils;
import app.cache.loader.EventSender;
import app.cache.loader.ResourceRequest;
import app.cache.loader.SdkHelper;
import com.gardalix.StringResolver;

public class CacheBuilder {
    String key;
    Context context;
    AppSettings primaryConfig;
    AppSettings secondaryConfig;

    public CacheBuilder(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.primaryConfig = new AppSettings();
        this.secondaryConfig = new AppSettings();
    }

    @Deprecated
    public CacheBuilder setDiskCache(boolean enable) {
        ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
        this.primaryConfig.getSettings().setEnabled(enable);
        this.secondaryConfig.getSettings().setEnabled(enable);
        return this;
    }

    @Deprecated
    public CacheBuilder setMemoryCache(boolean enable) {
        ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
        this.primaryConfig.getSettings().setWriteOnly(enable);
        this.secondaryConfig.getSettings().setWriteOnly(enable);
        return this;
    }

    public CacheBuilder setCacheMode(int location, String mode) {
        ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve("") + location);
        if (!BitmapUtils.isValid(mode)) {
            mode = "";
        }
        AppSettings config = null;
        switch (location) {
            case 0:
                config = this.primaryConfig;
                break;
            case 1:
                config = this.secondaryConfig;
                break;
            default:
                ErrorLogger.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this;
        }
        config.setMode(mode);
        return this;
    }

    @Deprecated
    public CacheBuilder setWriteOnly(boolean enable) {
        ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
        this.primaryConfig.getSettings().setReadOnly(enable);
        this.secondaryConfig.getSettings().setReadOnly(enable);
        return this;
    }

    public CacheBuilder setKey(String id) {
        ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
        this.key = id;
        return this;
    }

    public void build() {
        if (this.context == null) {
            ErrorLogger.warn(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
        ResourceRequest request = new ResourceRequest(StringResolver.resolve(""));
        request.setPrimaryConfig(new AppSettings(this.primaryConfig));
        request.setSecondaryConfig(new AppSettings(this.secondaryConfig));
        SdkHelper.getInstance().setContext(this.context);
        EventSender.getInstance().setContext(this.context);
        InstanceHolder.getInstance().setRequest(request);
        SdkHelper.getInstance().setKey(this.key);
    }

    public void setReadOnly(boolean cancel) {
        ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
        AppSettings cacheConfig = new AppSettings(this.secondaryConfig);
        AppSettings diskConfig = new AppSettings(this.primaryConfig);
        ResourceRequest cacheer = InstanceHolder.getInstance().getCurrent();
        if (cacheer == null) {
            ErrorLogger.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        cacheer.setState(1, cacheConfig);
        cacheer.setState(0, diskConfig);
        if (this.key != null) {
            SdkHelper.getInstance().setKey(this.key);
        }
        if (cancel) {
            SdkHelper.getInstance().setFlag(StringResolver.resolve(""));
        }
    }
}
