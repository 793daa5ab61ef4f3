/*
 * Binds the activity_service_select layout to two typed fields: a LinearLayout named content and a
 * nested toolbar binding. Both inflate methods end in bind, which looks up the two views by ID and
 * throws a NullPointerException naming the first one it cannot find.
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

public final class ActivityServiceSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final IncludeToolbarBinding toolbarInclude;

  /**
   * Private, so that instances come only from bind after both lookups have succeeded.
   */
  private ActivityServiceSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull IncludeToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.content = content;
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
  public static ActivityServiceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root instead of parent, which bind needs.
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_service_select, parent, false);
    // addView is called on parent, so parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The included view is wrapped by IncludeToolbarBinding.bind, and the field stores that
      // binding.
      IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityServiceSelectBinding((LinearLayout) rootView, content,
          binding_toolbarInclude);
    }
    // id still holds whichever of the two IDs failed. For example, if content is found but
    // toolbarInclude is not, the message names toolbarInclude.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
