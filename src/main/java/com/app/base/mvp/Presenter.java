package com.app.base.mvp;

/**
 * MVP中的P: the view (activity, fragment or dialog) tells its presenter about its life cycle.
 */
public interface Presenter {

    /** The view is built and its data initialised. */
    default void onViewCreated() {
    }

    /** The fragment's view is destroyed. */
    default void onDestroyView() {
    }

    /** The view is destroyed: pending work is dropped. */
    default void onDestroy() {
    }
}
