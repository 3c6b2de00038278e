/*
 * Maps media URLs to files in one cache directory, keeping the mapping as a list of records saved
 * to an XML index file there. setCacheDir must run first: it creates the directory and loads the
 * index, which also creates the record list and in-use set that getCacheFile relies on.
 * getCacheFile normalises the URL, then either returns the matching record's file and moves that
 * record to the list's tail, or evicts the oldest records not in use and creates a new record
 * named by the URL's digest. Every change to the list rewrites the whole index through saveIndex,
 * and releaseItem ends a record's in-use mark and can delete its files.
 */
package com.tencent.liteav.txcvodplayer.cache;

import android.net.Uri;
import android.util.Log;

import com.gardalix.StringResolver;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
cache 模块的逻辑大概是：
1. 初始化：使用 setCacheDir 设置缓存文件目录后，会尝试读取当前目录下已的 index 信息，如果不存在则默认相当于一个全新的空目录进入缓存状态。
2. 获取文件：使用 getCacheFile 来获取对应 url 的缓存文件对象，如果还没有被缓存到，则会根据url生成的缓存记录中的唯一路径。
3. 文件管理：关于文件的 index 索引，最近使用时间的管理都封装在该模块中了，缓存和清理均由代码自行处理。
*/

public class PlayCacheManager {
    private static final String TAG = "";
    
    /**
     * Eagerly created shared instance that getInstance returns.
     */
    private static PlayCacheManager instance = new PlayCacheManager();
    /**
     * Set by setCacheDir with a resolved string appended; while it is null, getCacheFile returns
     * null.
     */
    private String cacheDir;

    /**
     * Records in least-recently-used order: hits are moved to the tail and new records are
     * appended there, so eviction walks from the head.
     */
    private ArrayList<CacheItem> items;
    /**
     * Records currently handed out, which eviction skips; CacheItem does not override equals or
     * hashCode, so membership is by object identity.
     */
    private HashSet<CacheItem> inUse;
    /**
     * Eviction threshold; as an int field it is 0 until setMaxCount runs, and then a miss evicts
     * every record not in use.
     */
    private int maxCount;
    /**
     * Optional extra ending for paths of the first file-type group in createCacheItem; null means
     * none.
     */
    private String fileSuffix;

    public static PlayCacheManager getInstance() {
        return instance;
    }

    /**
     * Hashes the string's bytes with a resolved algorithm and encoding and returns the digest
     * bytes as hex text.
     */
    public static String digestHex(String s) {
        byte[] btInput;
        try {
            // 获得摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance(StringResolver.resolve(""));
            // 使用指定的字节更新摘要
            btInput = s.getBytes(StringResolver.resolve(""));
            mdInst.update(btInput);
            // MessageDigest的digest方法完成哈希计算，返回计算的结果
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            StringBuilder ret = new StringBuilder(md.length * 2);
            for (byte aMd : md) {
                // 下面这个就是用来进行byte[]到十六进制的转换
                int val = ((int) aMd) & 0xff;
                // toHexString gives a single digit for values below 16 (10 gives a), so a resolved
                // string is put in front in that case.
                if (val < 16) ret.append(StringResolver.resolve(""));
                ret.append(Integer.toHexString(val));
            }
            return ret.toString();
        } catch (NoSuchAlgorithmException e) {
            // Failure is printed and reported to the caller as null.
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 设置缓存目录。
    public void setCacheDir(String cacheDir) {
        String parent;
        // cacheDir must be non-null here; both branches append a resolved string to form the
        // stored directory value.
        if(cacheDir.endsWith(StringResolver.resolve(""))){
            parent = cacheDir.concat(StringResolver.resolve(""));
        } else {
            parent = cacheDir.concat(StringResolver.resolve(""));
        }

        // Same directory as before: the index is not reloaded, so in-memory records and in-use
        // marks are kept.
        if(this.cacheDir != null && this.cacheDir.equals(parent)){
            return;
        }

        this.cacheDir = parent;
        if(this.cacheDir == null){
            return;
        }

        // mkdirs creates missing parents; loadIndex then replaces items and inUse, dropping the
        // previous directory's records and in-use marks.
        new File(this.cacheDir).mkdirs();
        if (!loadIndex()){
            checkDirNotEmpty();
        }

    }

    // 精简URL，结果作为缓存记录的查找键
    public String normalizeUrl(String url) {

        // Two steps with resolved markers: if a second marker follows the first one before the
        // last character, the span from the first marker through the second marker's first
        // character is cut out (with markers M and N, pMxNq becomes pq); then everything from a
        // third marker on is dropped.
        String str1 = StringResolver.resolve("");
        int s = url.indexOf(str1);
        if(s > -1){
            int begin = url.indexOf(StringResolver.resolve(""), s+str1.length());
            if(begin > -1 && begin < url.length() - 1){
                String prefix = url.substring(0, s);
                String suffix = url.substring(begin+1);
                url = prefix + suffix;
            }
        }

        s = url.indexOf(StringResolver.resolve(""));
        String prefix ;
        if(s > -1){
            prefix = url.substring(0, s);
            return prefix;
        }

        return url;
    }

    public CacheFile getCacheFile(String url) {
        // Null before setCacheDir has run, or for a null URL.
        if (cacheDir == null || url==null)
            return null;

        url = normalizeUrl(url);

        // mkdirs returns false when the directory already exists, so null is returned only when no
        // directory is left.
        File d = new File(cacheDir);
        boolean succ = d.mkdirs();
        if (!succ && !d.isDirectory()) {
            return null;
        }

        // 查找缓存中是否存在
        for (CacheItem item : items) {
            // Linear scan by normalised URL; the first matching record wins.
            if (item.url.equals(url)) {
                // refreshItem changes items inside this for-each, but the method returns straight
                // after, so the loop never advances again.
                String filepath = item.path;
                // cache命中，更新当前item的时间，让他排到最后
                refreshItem(item);
                inUse.add(item);
                return new CacheFile(filepath, cacheDir, item.fileType);
            }
        }

        // 未命中，删掉过多的item
        Iterator<CacheItem> it = items.iterator();
        // Walks from the oldest record, deleting files and records not in use until at most
        // maxCount remain. E.g. maxCount 3 with five records, the oldest in use: the second and
        // third are removed, leaving three.
        while (it.hasNext() && items.size() > maxCount){
            CacheItem item = it.next();
            if(!inUse.contains(item)){
                deleteItem(item);
                it.remove();
            }
        }

        // Null when the URL path has none of the accepted endings; then nothing is marked in use
        // and no file is returned.
        CacheItem item = createCacheItem(url);
        if(item!= null){
            inUse.add(item);
            return new CacheFile(item.path, cacheDir, item.fileType);
        }
        return null;
    }

    public boolean isCacheableUrl(String url) {
        Uri uri = Uri.parse(url);
        // Rejects URLs without a scheme or path; the scheme must start with a resolved prefix and
        // the path must end with one of four resolved endings.
        if (uri == null || uri.getPath() == null || uri.getScheme() == null)
            return false;

        if(!uri.getScheme().startsWith(StringResolver.resolve("")))
            return false;

        if (uri.getPath().endsWith(StringResolver.resolve("")) ||
                uri.getPath().endsWith(StringResolver.resolve("")) ||
                uri.getPath().endsWith(StringResolver.resolve("")) ||
                uri.getPath().endsWith(StringResolver.resolve(""))) {
            return true;
        }
        return false;
    }

    CacheItem createCacheItem(String url){

        CacheItem item = new PlayCacheManager.CacheItem();
        item.url = url;
        item.time = System.currentTimeMillis();
        // The file name comes from the hex digest of the normalised URL, so the same URL always
        // maps to the same path.
        String key = digestHex(url);
        Uri uri = Uri.parse(url);

        // The path ending picks the file ending and type: the first group may add fileSuffix, the
        // second uses a fixed ending, and any other ending gives null and no record.
        if (uri.getPath().endsWith(StringResolver.resolve("")) || uri.getPath().endsWith(StringResolver.resolve(""))){
            if(fileSuffix != null){
                item.setPath(key + StringResolver.resolve("") + fileSuffix);
            } else {
                item.setPath(key + StringResolver.resolve(""));
            }
            item.setFileType(StringResolver.resolve(""));
        } else if (uri.getPath().endsWith(StringResolver.resolve("")) || uri.getPath().endsWith(StringResolver.resolve(""))){
            item.setPath(key + StringResolver.resolve(""));
            item.setFileType(StringResolver.resolve(""));
        } else {
            return null;
        }

        // A new record goes to the tail as the most recent one, and the index is rewritten at
        // once.
        items.add(item);
        saveIndex();

        return item;

    }

    public void setMaxCount(int maxCount) {

        this.maxCount = maxCount;
    }

    public void setFileSuffix(String fileSuffix) {

        this.fileSuffix = fileSuffix;
    }

    void refreshItem(CacheItem item){

        // Removing and re-adding moves the record to the tail, which keeps items in
        // least-recently-used order for eviction; remove matches by identity.
        item.time = System.currentTimeMillis();
        items.remove(item);
        items.add(item);
        saveIndex();
    }

    private void deleteCachedFiles(String path, String fileType){
        // Deletes the record's file and, for one resolved file type, a companion file whose name
        // adds a resolved ending; fileType must be non-null because equals is called on it.
        String filePath = cacheDir + StringResolver.resolve("") +path;
        File file = new File(filePath);
        file.delete();

        if(fileType.equals(StringResolver.resolve(""))){
            String indexFilePath = filePath.concat(StringResolver.resolve(""));
            File indexFile = new File(indexFilePath);

            indexFile.delete();
        }


        Log.w(TAG, StringResolver.resolve("") + filePath);
    }

    void saveIndex(){
        try {

            // 根节点
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            // Writes the whole list in order, with one child element per record holding path,
            // time, URL and file type; loadIndex matches the same element names, so the two must
            // stay in step.
            Element rootEle = doc.createElement(StringResolver.resolve(""));
            doc.appendChild(rootEle);

            // 添加每一个纪录
            for(CacheItem item : items){
                Element child = doc.createElement(StringResolver.resolve(""));
                rootEle.appendChild(child);

                Element e1 = doc.createElement(StringResolver.resolve(""));
                e1.appendChild(doc.createTextNode(item.getPath()));
                child.appendChild(e1);

                e1 = doc.createElement(StringResolver.resolve(""));
                e1.appendChild(doc.createTextNode(item.getTime().toString()));
                child.appendChild(e1);

                e1 = doc.createElement(StringResolver.resolve(""));
                e1.appendChild(doc.createTextNode(item.getUrl()));
                child.appendChild(e1);

                e1 = doc.createElement(StringResolver.resolve(""));
                e1.appendChild(doc.createTextNode(item.getFileType()));
                child.appendChild(e1);

            }

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            DOMSource source = new DOMSource(doc);

            StreamResult xmlResult=new StreamResult();
            xmlResult.setSystemId(new File(cacheDir, StringResolver.resolve("")).getAbsolutePath());
            transformer.transform(source, xmlResult);
            System.out.println(StringResolver.resolve(""));
        } catch (Exception e){
            // Any failure is only printed and does not reach the caller.
            e.printStackTrace();
        }


    }

    boolean loadIndex(){
        // Starts from an empty list and in-use set, so records already in memory are dropped
        // before parsing.
        items = new ArrayList<>();
        inUse = new HashSet<>();
        String indexFileName = cacheDir + StringResolver.resolve("") + StringResolver.resolve("");

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.parse(new File(indexFileName));
            NodeList root = dom.getElementsByTagName(StringResolver.resolve(""));
            // Takes the first element with the resolved root name and reads each of its child
            // nodes as one record.
            Node itemListNode = root.item(0);
            //获取根标签下所有的子节点
            Node tempNode = itemListNode.getFirstChild();
            // Every sibling node becomes a record, text nodes included; a node without children
            // adds a record whose fields are all null, and unknown element names are ignored.
            while(tempNode != null){
                CacheItem item = new PlayCacheManager.CacheItem();
                Node itemNode = tempNode.getFirstChild();
                while (itemNode != null){
                    if(itemNode.getNodeName().equals(StringResolver.resolve(""))){
                        item.setPath(itemNode.getFirstChild().getNodeValue());
                    } else if(itemNode.getNodeName().equals(StringResolver.resolve(""))) {
                        item.setTime(Long.parseLong(itemNode.getFirstChild().getNodeValue()));
                    } else if(itemNode.getNodeName().equals(StringResolver.resolve(""))) {
                        item.setUrl(itemNode.getFirstChild().getNodeValue());
                    } else if(itemNode.getNodeName().equals(StringResolver.resolve(""))) {
                        item.setFileType(itemNode.getFirstChild().getNodeValue());
                    }
                    itemNode = itemNode.getNextSibling();
                }
                items.add(item);
                tempNode = tempNode.getNextSibling();
            }
        } catch (Exception e){
            // A missing or malformed file stops parsing here; records read before the failure stay
            // in items.
            e.printStackTrace();
        }
        // Returns true whether or not parsing succeeded.
        return true;
    }
    
    public void releaseItem(String path, boolean needToDelete){
        // Clears the in-use mark of every record with this path; with needToDelete, its files and
        // record are removed too and the index is rewritten.
        Iterator<CacheItem> it = inUse.iterator();
        while(it.hasNext()){
            CacheItem item = it.next();
            if(item.getPath().equals(path)){
                it.remove();
                if(needToDelete){
                    deleteItem(item);
                    items.remove(item);
                    saveIndex();
                }
            }
        }
    }

    /**
     * Logs a warning when the directory already holds files, with the directory placed between two
     * resolved strings.
     */
    private void checkDirNotEmpty(){
        File dir = new File(cacheDir);
        File files[] = dir.listFiles();
        int fileNum = files.length;
        if(fileNum > 0)
        {
            Log.w(TAG, StringResolver.resolve("") + cacheDir + StringResolver.resolve(""));
        }
    }

    private void deleteItem(CacheItem item){
        deleteCachedFiles(item.getPath(), item.getFileType());
    }

    /**
     * One cache record; time is the last access in epoch milliseconds, set on creation and by
     * refreshItem and stored as text in the index.
     */
    static class CacheItem implements Serializable {
        String url;
        String path;
        Long time;
        String fileType;

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }

        public Long getTime() {
            return time;
        }

        public String getFileType() {
            // Records read without a fileType element get a type derived from the path ending;
            // other null cases stay null.
            if (fileType == null && path != null){
                if (path.endsWith(StringResolver.resolve(""))){
                    return StringResolver.resolve("");
                } else if (path.endsWith(StringResolver.resolve(""))){
                    return StringResolver.resolve("");
                }
            }
            return fileType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setFileType(String fileType){
            this.fileType = fileType;
        }

        public void setTime(Long time) {
            this.time = time;
        }
    }
}
