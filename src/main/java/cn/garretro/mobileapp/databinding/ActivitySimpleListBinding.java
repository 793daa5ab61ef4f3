/*
 * Binds the activity_simple_list layout to two typed fields: a RecyclerView named listView and a
 * nested toolbar binding. Both inflate methods end in bind, which finds each view by ID in the
 * order of the ID names and throws a NullPointerException naming the first one that is missing.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class ActivitySimpleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final IncludeToolbarBinding toolbarInclude;

  /**
   * Private, so that instances come only from bind after both views have been found.
   */
  private ActivitySimpleListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listView, @NonNull IncludeToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.listView = listView;
    this.toolbarInclude = toolbarInclude;
  }

  /**
   * Returns the same view object that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, inflate returns the layout's own root, which bind needs, while
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_simple_list, parent, false);
    // addView is called on parent, so a null parent with attachToParent set to true fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The include is found as a plain View and passed to IncludeToolbarBinding.bind. The field
      // holds the resulting binding.
      IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivitySimpleListBinding((LinearLayout) rootView, listView,
          binding_toolbarInclude);
    }
    // For example, if listView is not found, id is still R.id.listView and the message names it.
    // The toolbar lookup is never reached in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
