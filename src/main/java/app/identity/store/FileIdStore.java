/*
 * Derives the seed string that DeviceIdStore encrypts its identifier with, from four generated key
 * parts kept in files under the app's files directory. While the preferences timestamp is missing
 * or older than a year, generateKey regenerates all four parts, rewrites them and resets the
 * timestamp. Otherwise it reads each part, creating any missing file. It XORs three parts with the
 * default name and passes the result, with the fourth part's bytes, to CipherFactory.combine.
 */
package app.identity.store;

import static sdk.security.core.internal.util.crypto.CipherFactory.KeyType.KEY_MATERIAL;

import java.io.File;
import java.io.IOException;

import sdk.security.core.internal.util.crypto.CipherFactory;
import app.io.IoUtil;
import app.log.ErrorLogger;
import app.prefs.PrefsHelper;
import app.store.AppFacade;
import com.gardalix.StringResolver;

public class FileIdStore {
    /**
     * Read at construction, so AppFacade must already hold a context when a FileIdStore is
     * created.
     */
    private String baseDirectory = AppFacade.getContext().getFilesDir().getPath();

    /**
     * Substitutes the part name into a resolved template and appends the result to the files
     * directory.
     */
    private String resolvePath(String name) {
        return baseDirectory + StringResolver.resolve("").replace(StringResolver.resolve(""), name);
    }

    FileIdStore() {}

    /**
     * A missing timestamp reads as the -1 default and counts as expired, so the first run
     * generates and writes fresh parts.
     */
    private boolean isExpired() {
        long timestamp = PrefsHelper.getLong(AppFacade.getContext(), StringResolver.resolve(""), StringResolver.resolve(""), -1);
        if(-1 == timestamp) {
            ErrorLogger.log(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return true;
        }
        // 31536000000 ms = 365 days
        return System.currentTimeMillis() - timestamp > 31536000000L;
    }

    /**
     * An existing file is read as-is; a missing one gets new key material written to it, so later
     * calls return the same value.
     */
    private String loadOrCreateValue(String name) {
        File file = new File(resolvePath(name), StringResolver.resolve("") + name);
        String result;
        if(file.exists()) {
            result = IoUtil.readFileToString(file);
        } else {
            CipherFactory factory = CipherFactory.getInstance();
            result = factory.generate(KEY_MATERIAL);
            IoUtil.writeStringToFile(file, result);
        }
        return result;
    }

    /**
     * Creates the part's directory if needed, then writes only if the file exists or can be
     * created; otherwise it logs an error and stores nothing.
     */
    private void writeValue(String name, String value) {
        File dir = new File(resolvePath(name));
        File file = new File(resolvePath(name), StringResolver.resolve("") + name);

        if(!dir.exists()) {
            if(dir.mkdirs()) {
                ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
        if(ensureFile(file)) {
            IoUtil.writeStringToFile(file, value);
        } else {
            ErrorLogger.logError(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    /**
     * Returns false when creation throws IOException; createNewFile also returns false if the file
     * already exists.
     */
    private boolean ensureFile(File file) {
        if(file.exists()) {
            return true;
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                ErrorLogger.logError(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            return false;
        }
    }

    // XORs the byte forms of the four keys, truncated to the shortest one
    private char[] combineKeys(String key1, String key2, String key3, String key4) {
        CipherFactory factory = CipherFactory.getInstance();
        byte[] k1 = factory.toBytes(key1);
        byte[] k2 = factory.toBytes(key2);
        byte[] k3 = factory.toBytes(key3);
        byte[] k4 = factory.toBytes(key4);
        // Byte lengths 32, 16, 24 and 32 give 16 chars. Bytes sign-extend before XOR, so 0x80 ^
        // 0x01 ^ 0x01 ^ 0x01 gives int 0xFFFFFF81, which the char cast keeps as 0xFF81.
        int length = k1.length;
        if(length > k2.length) {
            length = k2.length;
        }
        if(length > k3.length) {
            length = k3.length;
        }
        if(length > k4.length) {
            length = k4.length;
        }

        char[] output = new char[length];
        for(int i = 0; i < length; i++) {
            output[i] = (char)(k1[i] ^ k2[i] ^ k3[i] ^ k4[i]);
        }
        return output;
    }

    private String defaultName() {
        return StringResolver.resolve("");
    }

    public String generateKey() {
        String name = defaultName();
        String key1;
        String key2;
        String key3;
        String key4;
        // Key parts are regenerated and rewritten once they are older than a year
        if(isExpired()) {
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
            CipherFactory factory = CipherFactory.getInstance();
            key1 = factory.generate(KEY_MATERIAL);
            writeValue(StringResolver.resolve(""), key1);
            key2 = factory.generate(KEY_MATERIAL);
            writeValue(StringResolver.resolve(""), key2);
            key3 = factory.generate(KEY_MATERIAL);
            writeValue(StringResolver.resolve(""), key3);
            key4 = factory.generate(KEY_MATERIAL);
            writeValue(StringResolver.resolve(""), key4);
            // The timestamp is reset only after all four writes run, so a run interrupted earlier
            // leaves it expired and the next call regenerates every part.
            PrefsHelper.putLong(AppFacade.getContext(), StringResolver.resolve(""), StringResolver.resolve(""), System.currentTimeMillis());
        } else {
            key1 = loadOrCreateValue(StringResolver.resolve(""));
            key2 = loadOrCreateValue(StringResolver.resolve(""));
            key3 = loadOrCreateValue(StringResolver.resolve(""));
            key4 = loadOrCreateValue(StringResolver.resolve(""));
        }
        // key4 takes no part in the XOR; its bytes go to combine unchanged, and the default name
        // fills the fourth XOR slot.
        char[] firstPart = combineKeys(key1, key2, key3, name);
        byte[] lastPart = CipherFactory.getInstance().toBytes(key4);
        return CipherFactory.getInstance().combine(firstPart, lastPart);
    }

}
