/*
 * Holds the result of an alias deletion and, when run, passes the type, alias list, tag list and
 * alias, with the owning task's context, to its callback's onDelAlias.
 */
package app.push.handler;

import java.util.List;

final class AliasDeleteTask implements Runnable {

    final TagTask owner;
    final int type;
    final List aliases;
    final List tags;
    final String alias;

    /**
     * Only stores references; the callback is reached later, when run executes.
     */
    AliasDeleteTask(TagTask task, int resultType, List aliasList, List tagList, String aliasValue) {
        owner = task;
        type = resultType;
        aliases = aliasList;
        tags = tagList;
        alias = aliasValue;
    }

    @Override
    public final void run() {
        owner.callback.onDelAlias(owner.context, type, aliases, tags, alias);
    }
}
