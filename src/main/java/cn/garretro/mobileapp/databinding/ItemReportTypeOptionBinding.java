/*
 * Wraps an item_report_type_option layout, a LinearLayout root that holds one TextView,
 * optionLabel. The inflate overloads build the tree from R.layout.item_report_type_option and call
 * bind. bind looks up optionLabel and constructs the binding only if it is found; otherwise it
 * throws with that id's resource name.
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
 * Binding for item_report_type_option
 */
public final class ItemReportTypeOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optionLabel;

  private ItemReportTypeOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView optionLabel) {
    this.rootView = rootView;
    this.optionLabel = optionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportTypeOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportTypeOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then attaches through addView only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_report_type_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportTypeOptionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so the error path after the block knows which view was missing.
    missingId: {
      id = R.id.optionLabel;
      TextView optionLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionLabel == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemReportTypeOptionBinding((LinearLayout) rootView, optionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
