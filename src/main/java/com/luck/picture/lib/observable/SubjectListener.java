package com.luck.picture.lib.observable;

public interface SubjectListener {
}
