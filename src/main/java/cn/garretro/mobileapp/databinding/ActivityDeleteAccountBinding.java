/*
 * Gives typed access to the delete-account layout: an alert icon, a heading, two LinearLayout
 * groups, a delete Button and the included toolbar. inflate creates the tree and passes it to
 * bind. bind resolves the ids in alphabetical order and builds the instance through the private
 * constructor. If any view is missing, bind stops and throws NullPointerException naming the
 * absent id.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView alertIcon;
    @NonNull
    public final LinearLayout clearItems;
    @NonNull
    public final Button deleteBtn;
    @NonNull
    public final TextView headTitle;
    @NonNull
    public final LinearLayout tips;
    @NonNull
    public final IncludeToolbarBinding toolbarInclude;
    private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView alertIcon, @NonNull LinearLayout clearItems,
            @NonNull Button deleteBtn, @NonNull TextView headTitle, @NonNull LinearLayout tips,
            @NonNull IncludeToolbarBinding toolbarInclude) {
        this.rootView = rootView;
        this.alertIcon = alertIcon;
        this.clearItems = clearItems;
        this.deleteBtn = deleteBtn;
        this.headTitle = headTitle;
        this.tips = tips;
        this.toolbarInclude = toolbarInclude;
    }
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull
    public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the root itself and a given parent only
        // provides layout parameters. Attaching happens next, and it needs a non-null parent when
        // the flag is true.
        View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before looking it up, so a break leaves id naming the absent view. For
        // example, if both alertIcon and tips are missing, the first lookup breaks and the message
        // names alertIcon.
        missingId: {
            id = R.id.alertIcon;
            ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
            if (alertIcon == null) {
                break missingId;
            }
            id = R.id.clearItems;
            LinearLayout clearItems = ViewBindings.findChildViewById(rootView, id);
            if (clearItems == null) {
                break missingId;
            }
            id = R.id.deleteBtn;
            // The assignment casts to Button, so a plain TextView under this id throws
            // ClassCastException rather than reaching the missing-view message.
            Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }
            id = R.id.headTitle;
            TextView headTitle = ViewBindings.findChildViewById(rootView, id);
            if (headTitle == null) {
                break missingId;
            }
            id = R.id.tips;
            LinearLayout tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }
            id = R.id.toolbarInclude;
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude == null) {
                break missingId;
            }
            // Wrapping the toolbar is the last step before construction, so here it runs only
            // after every other view has been found.
            IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityDeleteAccountBinding((LinearLayout) rootView, alertIcon, clearItems,
                    deleteBtn, headTitle, tips, binding_toolbarInclude);
        }
        // The message carries the full resource name, for example
        // "cn.garretro.mobileapp:id/deleteBtn", but the exception type is NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
