/*
 * Two-outcome callback: implementers supply onAllowed for the allowed case and onDenied for the
 * refused case.
 */
package com.calroza.base.policy;

public interface ResultListener {
    void onAllowed();

    void onDenied();
}
