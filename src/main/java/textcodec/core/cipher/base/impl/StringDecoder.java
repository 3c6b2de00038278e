package textcodec.core.cipher.base.impl;

/** The app's string decoder: the tree's strings are hidden, and nothing is decoded: the input comes back unchanged. */
public class StringDecoder {

    public StringDecoder() {
    }

    public String decode(String value, String key) {
        return value;
    }
}
