// Stand-in for the beauty kit's BeautyDialog (camera beauty/filter panel, maker unknown, not served): an empty
// bottom panel; the GPU filters it would drive are not rebuilt, so it offers no options.
package beauty.kit.ui.dialog.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

public class BeautyDialog extends DialogFragment {

    public static BeautyDialog newInstance() {
        return new BeautyDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
