/*
 * Binds the item_recharge_record layout: a LinearLayout root with a copy ImageView and four
 * TextViews for amount, order number, pay type tag and time. Either inflate overload builds the
 * tree and hands the root to bind, and bind may also be called on a root obtained another way.
 * bind resolves the five children in order. It either returns a binding with every field set or
 * throws with the resource name of the first missing one.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class ItemRechargeRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountMain;

  @NonNull
  public final ImageView copyBtn;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView payTypeTag;

  @NonNull
  public final TextView timeText;

  /**
   * Private, so the only way to get an instance is through bind, after all five lookups succeed.
   */
  private ItemRechargeRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountMain, @NonNull ImageView copyBtn, @NonNull TextView orderNo,
      @NonNull TextView payTypeTag, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.amountMain = amountMain;
    this.copyBtn = copyBtn;
    this.orderNo = orderNo;
    this.payTypeTag = payTypeTag;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRechargeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recharge_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeRecordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in the order amountMain, copyBtn, orderNo, payTypeTag, timeText. If copyBtn is
    // missing, id holds R.id.copyBtn when the block is exited, and the last three lookups are
    // skipped.
    missingId: {
      id = R.id.amountMain;
      TextView amountMain = ViewBindings.findChildViewById(rootView, id);
      if (amountMain == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      ImageView copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.payTypeTag;
      TextView payTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (payTypeTag == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new ItemRechargeRecordBinding((LinearLayout) rootView, amountMain, copyBtn, orderNo,
          payTypeTag, timeText);
    }
    // The resource name, such as one ending in id/timeText, makes the exception text identify the
    // layout element directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
