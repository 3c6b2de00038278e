package com.sdk.task;

/** Runs a request's work on the executor that it was handed to. */
public class DeliveryTask implements Runnable {

    private final Runnable work;

    public DeliveryTask(Object tag, Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}
