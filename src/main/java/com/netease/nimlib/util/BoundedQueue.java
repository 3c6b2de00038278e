/*
 * Keeps at most a fixed number of elements in a singly linked chain from head to tail, and drops
 * the oldest element when a new one arrives at full capacity. add compares the count with the
 * capacity, calls removeFirst if the queue is full, then appends through addLast. toList walks
 * from head to copy the values in insertion order.
 */
package com.netease.nimlib.util;

import com.gardalix.StringResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 容量有限的队列
 */

public class BoundedQueue<T> {

    private class Node2 {
        T value;
        Node2 next;
    }

    private int size = 0;
    private final int capacity;

    private Node2 head;

    private Node2 tail;

    /**
     * Capacity must be at least one; zero or a negative value throws.
     */
    public BoundedQueue(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }

        this.capacity = capacity;
    }

    private void addLast(T value) {
        if (size == 0) {
            // Special handling for empty list.
            head = new Node2();
            head.value = value;
            tail = head;
            ++size;
        } else if (size > 0) {
            Node2 node = new Node2();
            node.value = value;
            tail.next = node;
            tail = node;
            ++size;
        }

    }

    public void add(T t) {
        // Example: with capacity 3 holding a, b, c, add(d) removes a, leaving b, c, d, so the size
        // stays 3.
        if (size() == capacity) {
            removeFirst();
            addLast(t);
        } else {
            addLast(t);
        }
    }

    public int size() {
        return size;
    }

    public List<T> toList() {
        List<T> list = new ArrayList<T>(size());
        Node2 current = head;
        while (current != null) {
            list.add(current.value);
            current = current.next;
        }

        return list;
    }

    public T removeFirst() {
        if (size == 0) {
            // An empty queue throws rather than returning null.
            throw new ArrayIndexOutOfBoundsException();
        }

        Node2 last = head;
        head = head.next;
        --size;
        return last.value;
    }

    public void clear() {
        while (size() != 0) {
            removeFirst();
        }
    }
}
