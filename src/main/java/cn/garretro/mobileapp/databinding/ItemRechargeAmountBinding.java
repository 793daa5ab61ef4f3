/*
 * Binds the item_recharge_amount layout, a LinearLayout root with two TextViews, amountDesc and
 * amountMain. Both inflate overloads end in bind. bind finds the two children by id, and if either
 * is absent it throws and names the first missing one.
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

public final class ItemRechargeAmountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountDesc;

  @NonNull
  public final TextView amountMain;

  private ItemRechargeAmountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountDesc, @NonNull TextView amountMain) {
    this.rootView = rootView;
    this.amountDesc = amountDesc;
    this.amountMain = amountMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRechargeAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the view is added by addView below, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_recharge_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeAmountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // amountDesc is checked first, so if both children are missing the message names amountDesc;
    // amountMain is reported only when amountDesc exists.
    missingId: {
      id = R.id.amountDesc;
      TextView amountDesc = ViewBindings.findChildViewById(rootView, id);
      if (amountDesc == null) {
        break missingId;
      }

      id = R.id.amountMain;
      TextView amountMain = ViewBindings.findChildViewById(rootView, id);
      if (amountMain == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type causes a ClassCastException instead of the
      // missing-view exception.
      return new ItemRechargeAmountBinding((LinearLayout) rootView, amountDesc, amountMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
