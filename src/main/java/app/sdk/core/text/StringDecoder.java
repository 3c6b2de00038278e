/*
 * Contract that takes one input string to decode and returns nothing.
 */
package app.sdk.core.text;

public interface StringDecoder {
    void decode(String input);
}
