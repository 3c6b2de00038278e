package app.device;

import com.gardalix.StringResolver;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Picks the per-core entries of the CPU directory (their names follow the hidden pattern). */
final class RootFileFilter implements FileFilter {
    private final DeviceInfo2 owner;

    RootFileFilter(DeviceInfo2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        return Pattern.matches(StringResolver.resolve(""), file.getName());
    }
}
