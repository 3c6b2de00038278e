package app.net.api;

/*package*/ final class RawResponse {

    private final byte[] body;

    private final boolean encoded;

    /*package*/ RawResponse(boolean encoded, byte[] body) {
        this.encoded = encoded;
        this.body = body;
    }

    /*package*/ byte[] getBody() {
        return body;
    }

    /*package*/ boolean isEncoded() {
        return encoded;
    }
}
