package com.valletra.app.mall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.app.AppTestCase;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the mall, monitor, collection, message and web page tests. */
abstract class MallTestCase extends AppTestCase {

    protected static final String MEMBER = "10001";

    /** The page of this type that a pager in the activity holds. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return (T) f;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /** The texts of the list's visible rows, in order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static View sheet() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Types into the bottom sheet on top and taps its submit button. */
    protected static void submitSheet(int editId, String text, int submitId) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(editId)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(submitId).performClick();
    }
}
