/*
 * Holds one cached media file's location (directory, relative path and file type) as built by the
 * cache manager, and joins directory and path into a full path.
 */
package com.tencent.liteav.txcvodplayer.cache;

import com.gardalix.StringResolver;

public class CacheFile {

    String dir;
    String path;
    String fileType;

    CacheFile(String path, String dir, String fileType){
        this.dir = dir;
        this.path = path;
        this.fileType = fileType;
    }

    public String getFullPathOrNull(){
        // Returns the joined path only when the stored type equals one resolved type string; any
        // other type, null included, yields null.
        if(StringResolver.resolve("").equals(fileType)){
            return getFullPath();
        }
        return null;
    }

    public String getFullPathOrNullCheck(){
        if(StringResolver.resolve("").equals(fileType)){
            return getFullPath();
        }
        return null;
    }

    public String getFullPath(){
        return dir + StringResolver.resolve("") + path;
    }

    public String getPath(){
        return path;
    }


}
