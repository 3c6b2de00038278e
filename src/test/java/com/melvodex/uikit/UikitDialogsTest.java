package com.melvodex.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.melvodex.uikit.dialog.CommonDialog;
import com.melvodex.uikit.dialog.DualButtonDialog;
import com.melvodex.uikit.dialog.InputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UikitDialogsTest {

    private Activity activity;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void alertDialogShowsItsTextsAndReportsButtons() {
        Dialog dialog = new CommonDialog.AlertDialogBuilder(activity)
                .setTitle("title").setMessage("message")
                .setPositiveText("yes").setNegativeText("no")
                .setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onPosClick() {
                        clicks.add("pos");
                    }

                    @Override
                    public void onNegClick() {
                        clicks.add("neg");
                    }
                }).create();
        dialog.show();
        assertEquals("message", ((TextView) dialog.findViewById(R.id.uikit_dialog_message)).getText().toString());
        assertEquals("yes", ((TextView) dialog.findViewById(R.id.uikit_dialog_right)).getText().toString());

        dialog.findViewById(R.id.uikit_dialog_right).performClick();
        assertEquals(List.of("pos"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleButtonDialogHasNoOtherButtonAndDualPutsPositiveLeft() {
        Dialog single = new CommonDialog.Builder(activity).setMessage("m").setRightText("ok").create();
        single.show();
        assertNull(single.findViewById(R.id.uikit_dialog_left));

        Dialog dual = new DualButtonDialog.Builder(activity).setPositiveText("go").setNegativeText("stay")
                .setClickListener(new DualButtonDialog.DualClickListener() {
                    @Override
                    public void OnLeftClickListener() {
                        clicks.add("left");
                    }

                    @Override
                    public void OnRightClickListener() {
                        clicks.add("right");
                    }
                }).create();
        dual.show();
        TextView left = dual.findViewById(R.id.uikit_dialog_left);
        assertEquals("go", left.getText().toString());
        left.performClick();
        assertEquals(List.of("left"), clicks);
    }

    @Test
    public void inputDialogHandsOnTheEnteredText() {
        Dialog dialog = new InputDialog.Builder(activity).setDefaultValue("old")
                .setListener(new InputDialog.OnInputListener() {
                    @Override
                    public void onConfirm(String value) {
                        clicks.add(value);
                    }

                    @Override
                    public void OnLeftClickListener() {
                        clicks.add("cancel");
                    }
                }).create();
        dialog.show();
        ((EditText) dialog.findViewById(R.id.uikit_dialog_input)).setText("http://host");
        dialog.findViewById(R.id.uikit_dialog_right).performClick();
        assertEquals(List.of("http://host"), clicks);
    }
}
