package com.luck.picture.lib.observable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SelectedMediaHolder  implements SubjectListener{

    private List<LocalMedia> selection;

    private static SelectedMediaHolder instance = null;


    private SelectedMediaHolder() {
        selection = new ArrayList<>();
    }

    public static SelectedMediaHolder getInstance() {
        if (null == instance) {
            synchronized (SelectedMediaHolder.class) {
                if (null == instance) {
                    instance = new SelectedMediaHolder();
                }
            }
        }
        return instance;
    }

    public List<LocalMedia> getSelection() {
        if (selection == null) {
            selection = new ArrayList<>();
        }
        return selection;
    }

    public void setSelection(List<LocalMedia> selection) {
        this.selection = selection;
    }


    public void clearSelection() {
        if (selection != null) {
            selection.clear();
        }
    }
}
