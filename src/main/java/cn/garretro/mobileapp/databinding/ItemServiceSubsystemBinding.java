/*
 * Wraps an item_service_subsystem layout, a LinearLayout root with three TextViews for a name, a
 * description and a price. Both inflate overloads build the tree from
 * R.layout.item_service_subsystem and pass it to bind. bind finds the three children by id and
 * builds the binding only when all are present; otherwise it throws NullPointerException naming
 * the first missing id.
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

/**
 * Binding for item_service_subsystem
 */
public final class ItemServiceSubsystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subDesc;

  @NonNull
  public final TextView subName;

  @NonNull
  public final TextView subPrice;

  /**
   * Private, so instances come only from bind, after every child has been checked to be non-null.
   */
  private ItemServiceSubsystemBinding(@NonNull LinearLayout rootView, @NonNull TextView subDesc,
      @NonNull TextView subName, @NonNull TextView subPrice) {
    this.rootView = rootView;
    this.subDesc = subDesc;
    this.subName = subName;
    this.subPrice = subPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceSubsystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceSubsystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_service_subsystem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceSubsystemBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching. For example, with subDesc present and subName
    // missing, the block breaks on the second step, id holds R.id.subName, and subPrice is never
    // looked up.
    missingId: {
      id = R.id.subDesc;
      TextView subDesc = ViewBindings.findChildViewById(rootView, id);
      if (subDesc == null) {
        break missingId;
      }

      id = R.id.subName;
      TextView subName = ViewBindings.findChildViewById(rootView, id);
      if (subName == null) {
        break missingId;
      }

      id = R.id.subPrice;
      TextView subPrice = ViewBindings.findChildViewById(rootView, id);
      if (subPrice == null) {
        break missingId;
      }

      // Reached only after all three children are found; the root cast needs a LinearLayout.
      return new ItemServiceSubsystemBinding((LinearLayout) rootView, subDesc, subName, subPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
