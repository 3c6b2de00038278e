/*
 * Turns a public key string into a PublicKey. The text is fed through PemReader in chunks, and the
 * bytes it writes out are collected. A KeyFactory for a resolved algorithm then reads those bytes
 * as an X.509-encoded key. Any exception, including one from a null input, is logged when
 * debugging is on and yields null.
 */
package com.sdk.rsa;

import com.gardalix.StringResolver;
import com.sdk.config.SdkFlags;
import com.sdk.decoder.PemEndException;
import com.sdk.decoder.PemReader;
import com.sdk.util.CheckUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PushbackInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RsaKeyParser {

    public static final String logTag = StringResolver.resolve("");
    public static Boolean debugEnabled = SdkFlags.debugEnabled;

    public static PublicKey parsePublicKey(String publicKeyString) {
        PublicKey publicKey = null;
        try {

            PemReader pemReader = new PemReader();
            byte[] bytes = new byte[publicKeyString.length()];
            // This getBytes form keeps only the low 8 bits of each char, one byte per char, which
            // is why the array is sized to the string length.
            publicKeyString.getBytes( 0, publicKeyString.length(), bytes, 0);

            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            PushbackInputStream pushbackInputStream = new PushbackInputStream(inputStream);

            int blockSize = 4; //read the stream in chunks of blockSize bytes
            int endPos = 72;

            try{
                // read line after line until the reader signals the end
                while(true){
                    // pos goes 0, 4, ..., 64 across seventeen 4-byte reads; at pos 68 the sum
                    // equals 72, so an eighteenth read of 4 ends the line at 72 bytes.
                    int pos = 0;
                    while(true){
                        if( (pos+blockSize) < endPos){
                            pemReader.readChunk( pushbackInputStream, outputStream, 4);
                            pos += blockSize;
                        }else{
                            if( (pos+blockSize) == endPos ){
                                pemReader.readChunk( pushbackInputStream, outputStream, 4);
                            }else{
                                pemReader.readChunk( pushbackInputStream, outputStream, (endPos-pos) );
                            }
                            break;
                        }
                    }
                }

            }catch(PemEndException ex){
                //The end of the Key was reached
            }

            //Converting the bytearray with encoded rsa public key to the type 'PublicKey'
            byte[] keyBytes = outputStream.toByteArray();

            // The bytes are taken as an X.509 SubjectPublicKeyInfo encoding; if they form no valid
            // key, generatePublic throws and null is returned.
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyBytes);

            KeyFactory kf = KeyFactory.getInstance(StringResolver.resolve(""));
            publicKey = kf.generatePublic( publicKeySpec);

        }catch( Exception ex ){
            CheckUtils.logError(logTag, ex.toString(), debugEnabled);
        }

        return publicKey;

    }

}
