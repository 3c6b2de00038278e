/*
 * Builds download and thumbnail URLs for stored files. buildUrl uses a record's non-empty md5
 * value as the URL, or otherwise assembles one from the record's decoded path and tag using the
 * configured download format, then adds a prefix and a size-derived suffix. The thumbnail methods
 * pick a ThumbnailMode and dimensions, which isValidSize checks and buildSizeParam formats.
 * appendQuery then joins the result to the URL, choosing the separator by inspecting the URL.
 * Invalid sizes or modes raise IllegalArgumentException.
 */
package com.netease.nimlib.thumbnail;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.config.ServerAddressHelper;
import com.netease.nimlib.config.ServerEnv;
import com.netease.nimlib.transfer.model.SyncRecord;
import com.netease.nimlib.nos.transfer.task.Logger2;

import java.net.URLDecoder;

public class ImageUrlBuilder {
    /**
     * There are two paths. A non-empty md5 value is taken as the URL and only gets a suffix, with
     * no prefix and no size check; otherwise path and tag are URL-decoded and combined. In both
     * paths Logger2.buildSuffix gets true as its second argument when the URL lacks a resolved
     * marker string, and an empty suffix leaves the URL unchanged.
     */
    public static String buildUrl(SyncRecord record, boolean dualChannel) {
        String encryptedUrl;
        String derivedUrl = record.getMd5();
        if (!TextUtils.isEmpty(derivedUrl)) {
            encryptedUrl = derivedUrl;
            boolean hasMarker = encryptedUrl.contains(StringResolver.resolve(""));
            String extension = Logger2.buildSuffix(record.getSize(), !hasMarker);
            return TextUtils.isEmpty(extension) ? encryptedUrl : encryptedUrl + extension;
        }
        encryptedUrl = URLDecoder.decode(record.getPath());
        String tag = URLDecoder.decode(record.getTag());
        String urlFormat = ServerAddressHelper.getNosDownloadUrlFormat();
        String constructedUrl;
        // When NosUrlRewriter recognizes the configured format, tag and path are substituted into
        // its placeholders. Otherwise they are joined onto the plain download base with resolved
        // separators.
        if (NosUrlRewriter.isNosUrl(urlFormat)) {
            constructedUrl = NosUrlRewriter.replacePlaceholders(urlFormat, tag, encryptedUrl);
        } else {
            String baseUrl = ServerAddressHelper.getNosDownload();
            constructedUrl = baseUrl + StringResolver.resolve("") + tag + StringResolver.resolve("") + encryptedUrl;
        }
        // dualChannel picks one of two resolved prefixes, placed in front of the whole URL.
        String prefix = dualChannel
                ? StringResolver.resolve("")
                : StringResolver.resolve("");
        constructedUrl = prefix + constructedUrl;
        // A size of 0 or less returns the prefixed URL with no suffix.
        if (record.getSize() <= 0) {
            return constructedUrl;
        }
        String extension = Logger2.buildSuffix(
                record.getSize(),
                !constructedUrl.contains(StringResolver.resolve(""))
        );
        return TextUtils.isEmpty(extension) ? constructedUrl : constructedUrl + extension;
    }

    /**
     * True only for a custom server whose address set has no nosAccess value.
     */
    private static boolean usesNosAccess() {
        return ServerEnv.isCustomServer() && NimContext.getServerAddresses().nosAccess == null;
    }

    /**
     * In that custom-server case the URL is returned as given; in every other case
     * NosUrlRewriter.rewriteUrl produces the result.
     */
    public static String toSafeUrl(String originalUrl) {
        String processedUrl;
        if (usesNosAccess()) {
            processedUrl = originalUrl;
        } else {
            processedUrl = NosUrlRewriter.rewriteUrl(originalUrl);
        }
        return processedUrl;
    }

    /**
     * buildSizeParam throws IllegalArgumentException for sizes that isValidSize rejects, so
     * invalid input fails before any URL text is built.
     */
    public static String buildSizedUrl(String url, ThumbnailMode mode, int width, int height) {
        String sizeParam = buildSizeParam(mode, width, height);
        return appendQuery(url, sizeParam);
    }

    /**
     * width and height only choose the mode; the size written into the URL is one value used for
     * both sides. For example, 1000x200 gives an integer ratio of 5, which is above 4, so
     * ELONGATED. 900x200 gives 4 by integer division, so FIT. A zero or negative dimension skips
     * the check and keeps FIT.
     */
    public static String buildThumbnailUrl(String originalUrl, int width, int height) {
        ThumbnailMode scaleMode;
        int resolvedWidth;
        scaleMode = ThumbnailMode.FIT;

        if (height > 0 && width > 0) {
            int aspectRatio;
            boolean isLandscape;

            isLandscape = width > height;
            if (isLandscape) {
                aspectRatio = width / height;
            } else {
                aspectRatio = height / width;
            }

            // very long or very tall images use their own mode
            int someMagicNumber = 4;
            int aspectThreshold = someMagicNumber;
            boolean exceedsThreshold = aspectRatio > aspectThreshold;
            if (exceedsThreshold) {
                scaleMode = ThumbnailMode.ELONGATED;
            } else {
                scaleMode = ThumbnailMode.FIT;
            }
        }


        // A positive configured thumbnailSize is used as is. Otherwise, on a 1080x2340 screen the
        // shorter side is 1080 and the size becomes 540. If the result is 0, isValidSize rejects
        // it and buildSizeParam throws.
        resolvedWidth = NimContext.getOptions().thumbnailSize;
        boolean sizeNotSet = resolvedWidth <= 0;

        if (sizeNotSet) {
            // fall back to half of the shorter screen side
            Context context = NimContext.getContext().getApplicationContext();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenMin = Math.min(metrics.widthPixels, metrics.heightPixels);
            int screenHalf = screenMin / 2;
            resolvedWidth = screenHalf;
        }

        String sizeParam = buildSizeParam(scaleMode, resolvedWidth, resolvedWidth);
        return appendQuery(originalUrl, sizeParam);
    }

    /**
     * Appends the default parameter, the resolved size prefix followed by 1, with no mode and no
     * validation.
     */
    public static String withThumbnailSize(String originalUrl) {
        String defaultSize = defaultSizeParam();
        return appendQuery(originalUrl, defaultSize);
    }


    private static String defaultSizeParam() {
        int defaultSize = 1;
        return formatSize(defaultSize);
    }

    /**
     * Returns null when the option is off. buildSizeParam tests the result with TextUtils.isEmpty,
     * which treats null and empty alike, so in either case nothing is added.
     */
    private static final String animatedParam() {
        boolean animatedEnabled = NimContext.getOptions().animatedImageThumbnailEnabled;
        if (animatedEnabled) {
            return StringResolver.resolve("");
        }
        return null;
    }

    /**
     * Returns null for a null base instead of throwing. The separator depends on whether the base
     * already contains a resolved marker string. queryParams is appended as given, and a null
     * value becomes the text null through StringBuilder.
     */
    public static String appendQuery(String baseUrl, String queryParams) {
        if (baseUrl == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl);
        String separator;

        boolean containsMarker = baseUrl.contains(
                StringResolver.resolve("")
        );

        if (containsMarker) {
            separator = StringResolver.resolve("");
        } else {
            separator = StringResolver.resolve("");
        }
        builder.append(separator);
        builder.append(queryParams);

        return builder.toString();
    }

    /**
     * The output order is prefix, width, mode string, height, footer, then the optional animated
     * suffix. For FIT with 300 and 300 it is the resolved prefix, 300, the FIT string, 300 and the
     * footer.
     */
    private static String buildSizeParam(ThumbnailMode scalingMode, int width, int height) {
        StringBuilder builder;
        String format;
        boolean valid;
        String animatedSuffix;

        valid = isValidSize(scalingMode, width, height);
        if (!valid) {
            format = StringResolver.resolve("");
            throw new IllegalArgumentException(format + width + StringResolver.resolve("") + height);
        }

        builder = new StringBuilder();

        String sizePrefix = StringResolver.resolve("");
        builder.append(sizePrefix);

        builder.append(width);

        String scalingSuffix = modeToString(scalingMode);
        builder.append(scalingSuffix);

        builder.append(height);

        String footer = StringResolver.resolve("");
        builder.append(footer);

        animatedSuffix = animatedParam();
        if (!TextUtils.isEmpty(animatedSuffix)) {
            builder.append(animatedSuffix);
        }

        return builder.toString();
    }

    /**
     * Both values must be non-negative. FIT accepts one zero side, so 0x200 passes, while EXACT
     * and ELONGATED need both sides positive, so 0x200 fails. A null mode throws
     * NullPointerException at the switch instead of returning false.
     */
    private static boolean isValidSize(ThumbnailMode scalingMode, int width, int height) {
        boolean valid = false;

        boolean widthValid = width >= 0;
        boolean heightValid = height >= 0;
        if (widthValid) {
            if (heightValid) {
                switch (scalingMode) {
                    case FIT:
                        boolean notMinimum = width > 0 || height > 0;
                        if (notMinimum) {
                            valid = true;
                        } else {
                            valid = false;
                        }
                        break;
                    case EXACT:
                    case ELONGATED:
                        boolean bothPositive = width > 0 && height > 0;
                        if (bothPositive) {
                            valid = true;
                        } else {
                            valid = false;
                        }
                        break;
                    default:
                        valid = false;
                        break;
                }
            }
        }

        return valid;
    }

    private static String formatSize(int size) {
        String prefix = StringResolver.resolve("");
        return prefix + size;
    }

    /**
     * Each listed mode maps to its own resolved string. Any other value throws
     * IllegalArgumentException with the mode appended to a resolved message, and a null mode
     * throws NullPointerException at the switch.
     */
    private static String modeToString(ThumbnailMode mode) {
        String result;
        switch (mode) {
            case FIT:
                result = StringResolver.resolve("");
                break;
            case EXACT:
                result = StringResolver.resolve("");
                break;
            case ELONGATED:
                result = StringResolver.resolve("");
                break;
            default:
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append(StringResolver.resolve(""));
                errorBuilder.append(mode);
                String errorMessage = errorBuilder.toString();
                throw new IllegalArgumentException(errorMessage);
        }
        return result;
    }

}
