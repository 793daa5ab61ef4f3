/*
 * Wraps an item_report_tip layout whose root is itself a TextView with no bound children, so bind
 * only checks for null and casts. Both inflate overloads build the tree from
 * R.layout.item_report_tip and pass it to bind.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.garretro.mobileapp.R;

/**
 * Binding for item_report_tip
 */
public final class ItemReportTipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemReportTipBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportTipBinding bind(@NonNull View rootView) {
    // An explicit guard, because there is no child lookup that would fail on a null root; the
    // exception message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemReportTipBinding((TextView) rootView);
  }
}
