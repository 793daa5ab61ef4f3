/*
 * Wraps the include_toolbar layout: a MaterialToolbar looked up by id, and the LinearLayout root
 * exposed twice, through getRoot and as pageToolbarChrome. inflate inflates the layout, optionally
 * attaches it, and passes the root to bind. bind throws a NullPointerException naming pageToolbar
 * if that view is absent.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class IncludeToolbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final MaterialToolbar pageToolbar;
    /**
     * Always the same object as rootView, since bind passes the root for both.
     */
    @NonNull
    public final LinearLayout pageToolbarChrome;

    private IncludeToolbarBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialToolbar pageToolbar, @NonNull LinearLayout pageToolbarChrome) {
        this.rootView = rootView;
        this.pageToolbar = pageToolbar;
        this.pageToolbarChrome = pageToolbarChrome;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.include_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.pageToolbar;
            MaterialToolbar pageToolbar = ViewBindings.findChildViewById(rootView, id);
            if (pageToolbar == null) {
                break missingId;
            }

            // No lookup is done for this field because it is the root itself; a root that is not a
            // LinearLayout fails here with ClassCastException, after pageToolbar has already been
            // found.
            LinearLayout pageToolbarChrome = (LinearLayout) rootView;

            return new IncludeToolbarBinding((LinearLayout) rootView, pageToolbar,
                    pageToolbarChrome);
        }
        // pageToolbar is the only id that can reach this error path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
