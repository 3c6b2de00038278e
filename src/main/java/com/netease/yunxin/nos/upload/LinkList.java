package com.netease.yunxin.nos.upload;

import java.util.ArrayList;
import java.util.List;

/** Upload link addresses: the ones from the LBS answer first, then the default ones. */
final class LinkList {
    private final String[] links;
    private final String[] defLinks;

    LinkList(String[] links, String[] defLinks) {
        this.links = links == null ? new String[0] : links;
        this.defLinks = defLinks == null ? new String[0] : defLinks;
    }

    String[] getAvailableLinkAddresses() {
        List<String> out = new ArrayList<>();
        for (String s : links) {
            if (s != null && s.length() > 0 && !out.contains(s)) {
                out.add(s);
            }
        }
        for (String s : defLinks) {
            if (s != null && s.length() > 0 && !out.contains(s)) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    int getLinkCount() {
        return links.length;
    }

    int getDefLinkCount() {
        return defLinks.length;
    }
}
