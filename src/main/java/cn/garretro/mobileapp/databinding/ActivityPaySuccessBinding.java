/*
 * Binds the views of the activity_pay_success layout to typed public fields: four text views and a
 * nested toolbar binding. Both inflate methods end in bind, and bind can also be called on a view
 * the caller already holds. bind looks up each required view by ID and stops at the first one that
 * is absent, so an instance exists only when every field is set.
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

public final class ActivityPaySuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goHomeBtn;

  @NonNull
  public final TextView goReportsBtn;

  @NonNull
  public final TextView orderIdText;

  @NonNull
  public final TextView successDesc;

  @NonNull
  public final IncludeToolbarBinding toolbarInclude;

  /**
   * Private, so that instances come only from bind, which has already checked each argument.
   */
  private ActivityPaySuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView goHomeBtn,
      @NonNull TextView goReportsBtn, @NonNull TextView orderIdText,
      @NonNull TextView successDesc, @NonNull IncludeToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.goHomeBtn = goHomeBtn;
    this.goReportsBtn = goReportsBtn;
    this.orderIdText = orderIdText;
    this.successDesc = successDesc;
    this.toolbarInclude = toolbarInclude;
  }

  /**
   * Returns the same view object that bind received as rootView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false, so parent only supplies layout parameters and
    // inflate returns the layout's own root, not parent; attaching is done by hand below so that
    // bind still receives that root.
    View root = inflater.inflate(R.layout.activity_pay_success, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaySuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in the order of the ID names, so when several views are missing, the one
    // reported is the first in that order.
    missingId: {
      id = R.id.goHomeBtn;
      TextView goHomeBtn = ViewBindings.findChildViewById(rootView, id);
      if (goHomeBtn == null) {
        break missingId;
      }

      id = R.id.goReportsBtn;
      TextView goReportsBtn = ViewBindings.findChildViewById(rootView, id);
      if (goReportsBtn == null) {
        break missingId;
      }

      id = R.id.orderIdText;
      TextView orderIdText = ViewBindings.findChildViewById(rootView, id);
      if (orderIdText == null) {
        break missingId;
      }

      id = R.id.successDesc;
      TextView successDesc = ViewBindings.findChildViewById(rootView, id);
      if (successDesc == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The include is found as a plain View and handed to IncludeToolbarBinding.bind, so the
      // field holds that binding, not the raw view.
      IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);

      // Reached only when all five lookups succeeded; the cast requires the layout's root to be a
      // LinearLayout.
      return new ActivityPaySuccessBinding((LinearLayout) rootView, goHomeBtn, goReportsBtn,
          orderIdText, successDesc, binding_toolbarInclude);
    }
    // Here id still holds the ID whose lookup failed. For example, if goHomeBtn is found but
    // goReportsBtn is not, id is R.id.goReportsBtn, and getResourceName turns it into its
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
