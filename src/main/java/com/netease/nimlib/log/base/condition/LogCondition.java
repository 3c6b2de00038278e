package com.netease.nimlib.log.base.condition;

/** Extra condition for writing a log line (for example: the cache directory is usable). */
public interface LogCondition {
    boolean isMet();
}
