/*
 * Binds the item_about_row layout: a LinearLayout root holding rowArrow, rowDivider and rowTitle.
 * inflate inflates the layout, optionally adds it to parent, and passes the root to bind. bind
 * looks up the three children in that order and throws a NullPointerException naming the first one
 * missing.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class ItemAboutRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView rowArrow;
    /**
     * Typed as plain View, so a view of any widget class with this id is accepted; the other two
     * fields require TextView.
     */
    @NonNull
    public final View rowDivider;
    @NonNull
    public final TextView rowTitle;

    private ItemAboutRowBinding(@NonNull LinearLayout rootView, @NonNull TextView rowArrow,
            @NonNull View rowDivider, @NonNull TextView rowTitle) {
        this.rootView = rootView;
        this.rowArrow = rowArrow;
        this.rowDivider = rowDivider;
        this.rowTitle = rowTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAboutRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAboutRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that bind gets this layout's root; when
        // attachToParent is true the code adds the root itself, and parent must then be non-null.
        View root = inflater.inflate(R.layout.item_about_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAboutRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rowArrow;
            TextView rowArrow = ViewBindings.findChildViewById(rootView, id);
            if (rowArrow == null) {
                break missingId;
            }

            id = R.id.rowDivider;
            View rowDivider = ViewBindings.findChildViewById(rootView, id);
            if (rowDivider == null) {
                break missingId;
            }

            // If rowDivider was missing, control never gets here, and id still names rowDivider in
            // the message.
            id = R.id.rowTitle;
            TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
            if (rowTitle == null) {
                break missingId;
            }

            return new ItemAboutRowBinding((LinearLayout) rootView, rowArrow, rowDivider,
                    rowTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
