package app.push.message;

import android.net.Uri;

import com.gardalix.StringResolver;

/** Content providers of the vivo push system app that the client queries. */
public final class ServiceUriRegistry {
    /** Installed push host packages. */
    public static final Uri uri = Uri.parse(StringResolver.resolve(""));
    /** App id and key of a package. */
    public static final Uri appIdUri = Uri.parse(StringResolver.resolve(""));
    /** The public key that push messages are signed with. */
    public static final Uri publicKeyUri = Uri.parse(StringResolver.resolve(""));
    /** Flags of a package. */
    public static final Uri flagUri = Uri.parse(StringResolver.resolve(""));

    private ServiceUriRegistry() {
    }
}
