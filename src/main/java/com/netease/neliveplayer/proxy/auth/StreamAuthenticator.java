/*
 * Checks whether a media source carries a digest that matches a supplied certificate, and
 * separately fetches and unscrambles a content key from a remote service. verifyStream validates
 * its inputs, then sends URLs with one of two accepted schemes to verifyRemoteStream and
 * scheme-less paths to verifyLocalFile. Both sniff the first bytes: FLV data goes to
 * verifyFlvHeader, and playlist text goes through the engine's hlsParseKey into verifyHlsInfo.
 * Each of those compares digestHex of the certificate with a digest string stored in the media,
 * and reports the outcome as a small integer code. requestKey is separate from that path: it reads
 * the public fields queryString, token and contentLength, which must be set first, and records
 * responseCode, failed and the resulting key bytes on the instance.
 */
package com.netease.neliveplayer.proxy.auth;

import android.net.Uri;
import android.util.Base64;

import com.gardalix.StringResolver;
import com.netease.neliveplayer.NEMediaPlayerEngine;
import com.netease.neliveplayer.misc.HLSInfo;
import com.netease.neliveplayer.proxy.crypto.ByteOps;
import com.netease.neliveplayer.proxy.crypto.KeyDerivation;
import com.netease.neliveplayer.util.hash.UrlHashUtil;
import com.netease.neliveplayer.util.log.Logger2;
import com.netease.neliveplayer.util.storage.StorageManager2;
import com.netease.neliveplayer.util.storage.StoragePaths;
import com.netease.neliveplayer.util.storage.StorageType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class StreamAuthenticator {
    /**
     * Used by verifyStream and both HLS branches; when it is left null, as with the no-argument
     * constructor, verifyStream returns 4 before any other check.
     */
    private NEMediaPlayerEngine engine;
    /**
     * Searched by getParameter and sent as the JSON body of requestKey; getParameter dereferences
     * it without a null check, so it must be set first.
     */
    public String queryString;
    public String region;
    public String accessKey;
    /**
     * Base64 text taken from the nested JSON of a 200 response; cleared when the service answers
     * 711.
     */
    private String encryptedKey;
    /**
     * Last key produced by requestKey; most failures reset it to null, but code 711 returns
     * whatever value it held before.
     */
    private byte[] keyBytes;
    /**
     * Parsed as a long in requestKey to give the rotation offset; non-numeric text ends in a null
     * key through the generic catch.
     */
    public String contentLength;
    public String appId;
    public String appSecret;
    /**
     * Set to true only when requestKey hits an IOException; nothing shown here resets it.
     */
    public boolean failed;
    /**
     * Read with optInt, so a missing code field reads as 0 and ends in the null-key branch.
     */
    public int responseCode;
    /**
     * Its bytes feed KeyDerivation.derive; a null token makes the 200 branch throw, which the
     * generic catch turns into a null key.
     */
    public String token;

    public StreamAuthenticator() {
    }

    public StreamAuthenticator(NEMediaPlayerEngine engine) {
        this.engine = engine;
    }

    /**
     * Returns 4 for rejected input, 2 for a scheme outside the two accepted ones, and otherwise
     * whatever the remote or local verifier returns; the checks run in the order shown, so a null
     * engine takes precedence over every other problem.
     */
    public final int verifyStream(String streamUrl, byte[] certificate) {
        Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + streamUrl + StringResolver.resolve("") + "***");
        //参数校验
        if (engine == null) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return 4;
        }
        // Rejects any URL containing a resolved marker substring before the certificate is
        // examined; a null URL passes this test and is caught two checks later.
        if (streamUrl != null && streamUrl.contains(StringResolver.resolve(""))) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return 4;
        }
        if (certificate == null) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return 4;
        }
        if (streamUrl == null || streamUrl.isEmpty()) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return 4;
        }
        Uri uri = Uri.parse(streamUrl);
        // Uri.parse gives no scheme for a plain filesystem path, which is how local files are told
        // apart from network URLs.
        if (uri.getScheme() != null) {
            //check scheme
            if (uri.getScheme().equalsIgnoreCase(StringResolver.resolve("")) || uri.getScheme().equalsIgnoreCase(StringResolver.resolve(""))) {
                return verifyRemoteStream(streamUrl, certificate);
            } else {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve("") + uri.getScheme() + StringResolver.resolve(""));
                return 2;
            }
        } else {
            //支持验证本地FLV文件和HLS文件
            File f = new File(streamUrl);
            // A missing path returns 4 here, before verifyLocalFile tries to open it.
            if (streamUrl == null || !f.exists()) {
                return 4;
            }
            return verifyLocalFile(streamUrl, certificate);
        }
    }

    /**
     * 验证本地文件的数字证书
     *
     * @param filePath    本地文件路径
     * @param certificate 待验证数字证书
     * @return 返回验证结果代码
     */
    private int verifyLocalFile(String filePath, byte[] certificate) {
        File file = new File(filePath);
        FileInputStream in = null;
        ByteArrayOutputStream byteOut = null;
        try {
            in = new FileInputStream(file);
            byteOut = new ByteArrayOutputStream();
            byte[] buff = new byte[200];
            int rc = 0;
            // Keeps reading until at least 200 bytes or end of file, since a read may fill the
            // buffer only partly; reads of 150 then 200 bytes leave 350, so up to 399 bytes can be
            // handed on.
            while (rc < 200) {
                int length = in.read(buff);
                Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + length + StringResolver.resolve("") + rc);
                if (length > 0) {
                    byteOut.write(buff, 0, length);
                    rc += length;
                    if (rc > 200) {
                        break;
                    }
                } else {
                    break;
                }
            }
            byte[] in_b = byteOut.toByteArray();
            // The three-byte FLV signature is tested first; only otherwise is the text tested as a
            // playlist.
            if (in_b.length >= 3 && in_b[0] == 'F' && in_b[1] == 'L' && in_b[2] == 'V') {
                return verifyFlvHeader(in_b, certificate);
            } else if (isHlsPlaylist(in_b)) {
                // The engine gets the path, not the sniffed bytes, so it rereads the whole
                // playlist from disk.
                HLSInfo hlsInfo = engine.hlsParseKey(filePath);
                return verifyHlsInfo(hlsInfo, certificate);
            } else {
                return 4;
            }
        } catch (FileNotFoundException e) {
            return 4;
        } catch (IOException e) {
            e.printStackTrace();
            return 4;
        } finally {
            // A return in finally replaces the try's result: a failing close gives 6, and a null
            // byteOut, which happens only when the file could not be opened, gives 4.
            if (byteOut != null) {
                try {
                    byteOut.close();

                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    return 6;
                }
            } else {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return 4;
            }
        }
    }

    /**
     * 验证远程文件的数字证书
     * 只支持FLV和HLS格式
     *
     * @param streamUrl   远程文件路径
     * @param certificate 待验证数字证书
     * @return 返回验证结果代码
     */
    private int verifyRemoteStream(String streamUrl, byte[] certificate) {
        Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + streamUrl + StringResolver.resolve("") + "***");
        URL url = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        ByteArrayOutputStream bos = null;
        try {
            url = new URL(streamUrl);
            conn = (HttpURLConnection) url.openConnection();
            // The request method comes from a resolved constant; both timeouts are 10 seconds.
            conn.setRequestMethod(StringResolver.resolve(""));
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 ends in 4 without reading the body.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                byte[] buff = new byte[200];
                // One read decides the format; if it returns fewer than three bytes, the unfilled
                // slots stay zero and the FLV test fails.
                int len = is.read(buff);
                if (buff[0] == 'F' && buff[1] == 'L' && buff[2] == 'V') {
                    //flv
                    bos = new ByteArrayOutputStream();
                    bos.write(buff, 0, len);
                    // Same accumulation as for local files, with len as the running total: reading
                    // stops at 200 or more bytes or at end of stream.
                    while (len < 200) {
                        int length = is.read(buff);
                        Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + length + StringResolver.resolve("") + len);
                        if (length > 0) {
                            bos.write(buff, 0, length);
                            len += length;
                            if (len > 200) {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    byte[] in_b = bos.toByteArray();
                    return verifyFlvHeader(in_b, certificate);
                } else if (isHlsPlaylist(buff)) {
                    //hls
                    StorageManager2.getInstance().prepare();
                    // The playlist is cached in the file storage directory under a name built from
                    // the URL hash, so repeated checks of one URL overwrite the same file;
                    // prepare() runs before the directory is requested.
                    String playlistPath = StoragePaths.getDirectory(StorageType.TYPE_FILE) + UrlHashUtil.hash(streamUrl) + StringResolver.resolve("");
                    File playlistFile = new File(playlistPath);
                    FileOutputStream fos = new FileOutputStream(playlistFile);
                    // The chunk already used for sniffing is written first, so the saved file
                    // holds the complete body.
                    fos.write(buff, 0, len);

                    byte[] fileBuff = new byte[1024];
                    while (true) {
                        len = is.read(fileBuff);
                        if (len == -1) {
                            break;
                        }
                        fos.write(fileBuff, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    conn.disconnect();

                    // The engine parses the saved copy, just as it does for local playlists.
                    HLSInfo hlsInfo = engine.hlsParseKey(playlistFile.getAbsolutePath());
                    return verifyHlsInfo(hlsInfo, certificate);

                } else {
                    //other
                    return 4;
                }
            } else {
                return 4;
            }
        } catch (MalformedURLException e) {
            return 4;
        } catch (IOException e) {
            return 6;
        } finally {
            // These returns replace the try or catch result: a failing close gives 6, and when no
            // body stream was opened, for example on a non-200 status or an exception before
            // getInputStream, the result becomes 4 even where the IOException branch had returned
            // 6.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    return 6;
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    return 6;
                }
            } else {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return 4;
            }
        }
    }

    /**
     * Decodes the whole buffer, trailing zero bytes included, with a resolved charset; an
     * unsupported charset leaves line null and gives false. A match needs a resolved prefix plus
     * at least one of three resolved markers anywhere in the text.
     */
    private static boolean isHlsPlaylist(byte[] header) {
        String line = null;
        try {
            line = new String(header, StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (line != null && line.startsWith(StringResolver.resolve(""))
                && (line.contains(StringResolver.resolve("")) || line.contains(StringResolver.resolve("")) || line.contains(StringResolver.resolve("")))) {
            return true;
        }
        return false;
    }

    // 计算摘要并转为十六进制字符串
    private static String digestHex(byte[] src) {
        if (src == null) {
            return null;
        }
        try {
            MessageDigest digest;
            digest = MessageDigest.getInstance(StringResolver.resolve(""));
            digest.update(src);
            byte[] b = digest.digest();
            String ret = "";
            for (int i = 0; i < b.length; i++) {
                // Adding 256 forces three hex digits, so dropping the first keeps a zero-padded
                // pair: byte 0x0a gives 266, "10a", then "0a", and 0xff gives 511, "1ff", "ff".
                // The output is lowercase, so a stored digest must be lowercase to compare equal.
                int d = b[i] & 0xff;
                d += 256;
                ret += Integer.toString(d, 16).substring(1);
            }
            return ret;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 验证flv头
     */
    private static int verifyFlvHeader(byte[] data, byte[] certificate) {

        // Fixed offsets up to 41 are read before the loop's own bounds checks start, so more than
        // 150 bytes are required up front; shorter data gives 7.
        if (data.length <= 150) {
            return 7;
        }

        try {
            if (data[0] != 'F' || data[1] != 'L' || data[2] != 'V') {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return 4;
            }
            //TypeFlag
            //pos: 4
            int pos = 4;
            // Byte 4 is the flags byte of the 9-byte FLV header; when bit 0x02 is clear the method
            // returns 0 and no digest is compared.
            int typeFlag = (data[pos] & 0xff);

            if ((typeFlag & 0x02) != 0x02) {
                return 0;
            }

            // Skips the rest of the 9-byte header and the 4-byte previous-tag-size field, landing
            // on the first tag at offset 13.
            pos += 9;

            //pos: 13
            if ((data[pos] & 0x1F) != 18) {
                return 7;
            }

            pos += 1;

            //pos: 14
            int size = ((data[pos++] & 0xff) << 16) | ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
            if (size < 100) {
                return 7;
            }

            // Skips the 3-byte timestamp, the extended timestamp byte and the 3-byte stream id to
            // reach the tag body at offset 24.
            pos += 7;

            //pos: 24
            if ((data[pos] & 0xFF) != 2) {
                return 7;
            }
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));

            pos += 1;

            //pos: 25
            int type_length = ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);

            //pos: 27
            if (type_length != 10 || data[pos++] != 'o' || data[pos++] != 'n' || data[pos++] != 'M' || data[pos++] != 'e' || data[pos++] != 't' ||
                    data[pos++] != 'a' || data[pos++] != 'D' || data[pos++] != 'a' || data[pos++] != 't' || data[pos++] != 'a') {
                return 7;
            }
            //pos: 37
            if (data[pos++] != 8) {
                return 7;
            }
            //pos: 38
            size = ((data[pos++] & 0xff) << 24) | ((data[pos++] & 0xff) << 16) | ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
            if (size < 2) {
                return 7;
            }
            String versionString = null;
            String digestString = null;
            // Only two entries are read, each starting with a 2-byte name length and the name; a
            // value is read only for two resolved property names, one holding the version and one
            // the digest.
            for (int tagindex = 0; tagindex < 2; tagindex++) {
                Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + tagindex);
                if (pos + 2 > data.length) {
                    return 7;
                }
                int xml_length = ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
                if (xml_length > data.length - pos) {
                    return 7;
                }
                byte[] b = new byte[xml_length];
                System.arraycopy(data, pos, b, 0, xml_length);
                pos += xml_length;
                String property = new String(b, StringResolver.resolve(""));

                if (property.equals(StringResolver.resolve(""))) {
                    Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
                    if (pos + 3 > data.length) {
                        return 7;
                    }
                    byte arr_type = data[pos++];
                    //type 2
                    if (arr_type != 2) {
                        return 7;
                    }
                    xml_length = ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
                    // Besides fitting in data, the version string must end before offset 100.
                    if (pos + xml_length > 100 || xml_length > data.length - pos) {
                        return 7;
                    }
                    b = new byte[xml_length];
                    System.arraycopy(data, pos, b, 0, xml_length);
                    pos += xml_length;
                    versionString = new String(b, StringResolver.resolve(""));
                    Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
                } else if (property.equals(StringResolver.resolve(""))) {
                    Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
                    if (pos + 3 > data.length) {
                        return 7;
                    }
                    byte arr_type = data[pos++];
                    //type 2
                    if (arr_type != 2) {
                        Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
                        return 7;
                    }
                    xml_length = ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
                    if (xml_length > data.length - pos) {
                        return 7;
                    }
                    b = new byte[xml_length];
                    System.arraycopy(data, pos, b, 0, xml_length);
                    pos += xml_length;
                    try {
                        digestString = new String(b, StringResolver.resolve(""));
                    } catch (UnsupportedEncodingException e) {
                        Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + e.toString());
                    }
                    Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
                }
            }

            // The version stays 0 when no version property was seen; a non-numeric value throws
            // NumberFormatException out of this method, because only IOException is caught.
            int version = 0;
            if (versionString != null) {
                version = Integer.parseInt(versionString);
                Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + version);
            }
            // Only version 0 passes: a matching digest gives 1, a different or missing one gives
            // 3, and any other version gives 8.
            if (version <= 0 && version == 0) {
                Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
                if (digestHex(certificate).equals(digestString)) {
                    return 1;
                } else {
                    return 3;
                }
            } else {
                return 8;
            }
        } catch (IOException e) {
            return 6;
        }
    }

    /**
     * 自定义数字证书
     * private data 保存数字证书的摘要
     *
     * @param hlsInfo     HLSInfo
     * @param certificate 待验证数字证书
     * @return 返回验证结果代码
     */
    private static int verifyHlsInfo(HLSInfo hlsInfo, byte[] certificate) {
        // Missing info, version or private data gives 8, the same code as an unsupported version.
        if (hlsInfo == null || hlsInfo.getVersion() == null || hlsInfo.getPrivateData() == null) {
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
            return 8;
        }
        int version = 0;
        try {
            // A non-numeric version is logged and leaves version at 0, so it is checked as version
            // 0, unlike the FLV path, which throws.
            version = Integer.parseInt(hlsInfo.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (version <= 0 && version == 0) {
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
            // Success gives 10 where the FLV path gives 1; a mismatch gives 3 in both.
            if (digestHex(certificate).equals(hlsInfo.getPrivateData())) {
                return 10;
            } else {
                return 3;
            }
        } else {
            return 8;
        }
    }

    public final String getParameter(String name) {
        String value = null;
        //判断参数是否存在
        int position = this.queryString.indexOf(name);
        if (position != -1) {
            //取得参数完整信息
            String temp = this.queryString.substring(position);
            char ch = temp.charAt(0);
            //如果是最后一个参数
            if (temp.indexOf('&') == -1) {
                value = temp.substring(name.length());
            } else {
                //取得完整参数值
                int j = 0;
                // j ends one past the first '&', hence j - 1: for "a=" in "a=1&b=2", j stops at 4
                // and the value is substring(2, 3), "1"; an absent name returns null.
                while (ch != '&') {
                    ch = temp.charAt(j);
                    j++;
                }
                value = temp.substring(name.length(), j - 1);
            }
        }
        return value;
    }

    public final byte[] requestKey(String concatenatedData, String accessPath, String apiSignature) {
        try {
            String apiUrl = StringResolver.resolve("");
            final URL urlConnect = new URL(apiUrl);
            final HttpURLConnection connection = (HttpURLConnection) urlConnect.openConnection();
            // Only a 2-second connect timeout is set; no read timeout is set for the response.
            connection.setConnectTimeout(2000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(StringResolver.resolve(""));
            connection.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
            connection.setRequestProperty(StringResolver.resolve(""), concatenatedData);
            connection.setRequestProperty(StringResolver.resolve(""), accessPath);
            connection.setRequestProperty(StringResolver.resolve(""), apiSignature);
            JSONObject json = new JSONObject();
            try {
                json.put(StringResolver.resolve(""), this.queryString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // One resolved substring of the serialized JSON is replaced before it is sent.
            String result = json.toString().replace(StringResolver.resolve(""), StringResolver.resolve(""));
            OutputStream out = connection.getOutputStream();
            out.write(result.getBytes());
            InputStream in = connection.getInputStream();
            Scanner scanner = new Scanner(in).useDelimiter(StringResolver.resolve(""));
            // An empty body yields "", which the JSONObject constructor rejects; that exception
            // reaches the generic catch and the key is null.
            result = scanner.hasNext() ? scanner.next() : "";
            if (result == null) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this.keyBytes = null;
            }
            json = new JSONObject(result);
            this.responseCode = json.optInt(StringResolver.resolve(""));
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.responseCode);
            if (this.responseCode != 200) {
                final String errorMessage = json.optString(StringResolver.resolve(""));
                Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + errorMessage);
            }
            // Each listed code logs and clears the key; 711 alone keeps the previous keyBytes and
            // clears encryptedKey.
            if (this.responseCode == 400) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this.keyBytes = null;
            } else if (this.responseCode == 700) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this.keyBytes = null;
            } else if (this.responseCode == 710) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this.keyBytes = null;
            } else if (this.responseCode == 711) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                this.encryptedKey = null;
                return this.keyBytes;
            } else if (this.responseCode == 720) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this.keyBytes = null;
            } else if (this.responseCode == 721) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this.keyBytes = null;
            } else if (this.responseCode == 722) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this.keyBytes = null;
            } else if (this.responseCode == 723) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this.keyBytes = null;
            } else if (this.responseCode == 724) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this.keyBytes = null;
            } else if (this.responseCode == 727) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                return this.keyBytes = null;
            } else {
                // Codes not listed above and other than 200 also end with a null key, but this
                // branch closes the stream and disconnects first.
                if (this.responseCode == 200) {
                    String data = json.optString(StringResolver.resolve(""));
                    if (data == null) {
                        return this.keyBytes;
                    }
                    // The data field holds a JSON string, which is parsed again to obtain the
                    // Base64 key field.
                    this.encryptedKey = new JSONObject(data).optString(StringResolver.resolve(""));
                    new KeyConfig();
                    new ByteOps();
                    byte[] tokenBytes = this.token.getBytes();
                    long offset = Long.parseLong(this.contentLength);
                    // Flag 0 selects Base64.DEFAULT decoding.
                    byte[] encrypted = Base64.decode(this.encryptedKey, 0);
                    // The key derived from the token is used both for the cipher and afterwards
                    // for ByteOps.applyKey on the decrypted bytes.
                    byte[] secretKey = KeyDerivation.derive(tokenBytes);
                    String algorithm = StringResolver.resolve("");
                    String algorithmUpper = algorithm.toUpperCase();
                    Cipher cipher = Cipher.getInstance(algorithm);
                    SecretKeySpec keySpec = new SecretKeySpec(secretKey, StringResolver.resolve(""));
                    // The algorithm name, compared in upper case, must contain a resolved marker;
                    // otherwise the thrown exception reaches the generic catch and the key is
                    // null.
                    if (!algorithmUpper.contains(StringResolver.resolve(""))) {
                        throw new Exception(algorithm + StringResolver.resolve(""));
                    }
                    cipher.init(Cipher.DECRYPT_MODE, keySpec);
                    byte[] decrypted = cipher.doFinal(encrypted);
                    ByteOps.applyKey(decrypted, secretKey);
                    Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + decrypted.length);
                    // 按偏移量循环移动解密后的数据
                    if (decrypted.length != 0 && offset > 0L) {
                        // Three range reversals around split perform the rotation: length 4 with
                        // offset 5 gives shift 1 and split 3, reversing 0..2, then 3..3, then
                        // 0..3, which as inclusive reversals turns abcd into dabc; a shift of 0
                        // leaves split at the full length and the data unchanged after the
                        // reversals.
                        int shift = (int) (offset % decrypted.length);
                        int split = decrypted.length - shift;
                        if (split != 0) {
                            ByteOps.reverse(decrypted, 0, split - 1);
                            ByteOps.reverse(decrypted, split, decrypted.length - 1);
                            ByteOps.reverse(decrypted, 0, decrypted.length - 1);
                        }
                    }
                    this.keyBytes = decrypted;
                } else {
                    this.keyBytes = null;
                }
                in.close();
                connection.disconnect();
                return this.keyBytes;
            }
        } catch (IOException e) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
            this.failed = true;
            return this.keyBytes = null;
        } catch (Exception e) {
            return this.keyBytes = null;
        }
    }
}
