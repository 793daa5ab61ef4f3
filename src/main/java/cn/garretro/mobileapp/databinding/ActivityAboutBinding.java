/*
 * Wraps the about-screen layout in a typed holder. inflate builds the view tree and passes it to
 * bind. bind looks up the logout button, the menu list and the included toolbar by id. It throws
 * NullPointerException naming the first id it cannot find, so callers get direct references
 * without repeated findViewById calls.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView logoutBtn;
    @NonNull
    public final RecyclerView menuList;
    @NonNull
    public final IncludeToolbarBinding toolbarInclude;
    private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView logoutBtn, @NonNull RecyclerView menuList, @NonNull IncludeToolbarBinding toolbarInclude) {
        this.rootView = rootView;
        this.logoutBtn = logoutBtn;
        this.menuList = menuList;
        this.toolbarInclude = toolbarInclude;
    }
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so a given parent only supplies layout parameters.
        // Attaching happens below, and a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the absent view, and
        // lookups stop at the first absent one.
        missingId: {
            id = R.id.logoutBtn;
            TextView logoutBtn = ViewBindings.findChildViewById(rootView, id);
            if (logoutBtn == null) {
                break missingId;
            }
            id = R.id.menuList;
            RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
            if (menuList == null) {
                break missingId;
            }
            id = R.id.toolbarInclude;
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude == null) {
                break missingId;
            }
            // The included toolbar is stored as its own binding rather than a plain View.
            IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);
            // The cast requires the layout root to be a LinearLayout; any other root throws
            // ClassCastException here.
            return new ActivityAboutBinding((LinearLayout) rootView, logoutBtn, menuList,
                    binding_toolbarInclude);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
