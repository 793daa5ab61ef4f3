/*
 * Binds the dialog_report_type layout, which has a LinearLayout root and a single required child,
 * optionList, also a LinearLayout. inflate builds the tree and calls bind, which finds optionList
 * or throws.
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

public final class DialogReportTypeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final LinearLayout optionList;

  private DialogReportTypeBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout optionList) {
    this.rootView = rootView;
    this.optionList = optionList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportTypeBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the layout root and not the parent.
    View view = inflater.inflate(R.layout.dialog_report_type, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DialogReportTypeBinding bind(@NonNull View rootView) {
    int id;
    // optionList is the only lookup, so if the block exits early, id is always R.id.optionList.
    missingId: {
      id = R.id.optionList;
      LinearLayout optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      return new DialogReportTypeBinding(
        (LinearLayout) rootView,
        optionList);
    }
    // If optionList is missing, the message ends with the resource name of R.id.optionList.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
