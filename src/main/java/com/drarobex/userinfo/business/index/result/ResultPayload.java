package com.drarobex.userinfo.business.index.result;

/** The entries of the "Me" page's function grid. */
public enum ResultPayload {
    MYCALL, VIP, BAG, WELFARE, ANCHOR, OPENLIVE, PRIVILEGE, LEVEL, NODISTURB, BEAUTY, SERVICE, FEEDBACK, SYSTEM, WEBVIEWTEST
}
