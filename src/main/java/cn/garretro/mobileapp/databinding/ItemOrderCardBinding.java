/*
 * Holds references into the item_order_card layout: a LinearLayout root with a copy ImageView and
 * six TextViews for amount, order number, pay type, time, type and the view-result button. Either
 * inflate overload builds the tree and passes its root to bind, which is also the entry point for
 * a root inflated elsewhere. bind resolves the seven children one at a time in a fixed order and
 * stops at the first that is absent. A caller therefore gets either a binding with every field set
 * or an exception naming a single missing id.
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

public final class ItemOrderCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final TextView orderAmount;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderPayType;

  @NonNull
  public final TextView orderTime;

  @NonNull
  public final TextView orderType;

  @NonNull
  public final TextView viewResultBtn;

  private ItemOrderCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView copyIcon,
      @NonNull TextView orderAmount, @NonNull TextView orderNo, @NonNull TextView orderPayType,
      @NonNull TextView orderTime, @NonNull TextView orderType,
      @NonNull TextView viewResultBtn) {
    this.rootView = rootView;
    this.copyIcon = copyIcon;
    this.orderAmount = orderAmount;
    this.orderNo = orderNo;
    this.orderPayType = orderPayType;
    this.orderTime = orderTime;
    this.orderType = orderType;
    this.viewResultBtn = viewResultBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params from the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; attaching is done by addView below, so the
    // path to bind is the same either way.
    View root = inflater.inflate(R.layout.item_order_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The shared int id is reassigned before every lookup, which lets the code after the block
    // report which view failed without a separate exception per child.
    missingId: {
      id = R.id.copyIcon;
      ImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.orderAmount;
      TextView orderAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderAmount == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.orderPayType;
      TextView orderPayType = ViewBindings.findChildViewById(rootView, id);
      if (orderPayType == null) {
        break missingId;
      }

      id = R.id.orderTime;
      TextView orderTime = ViewBindings.findChildViewById(rootView, id);
      if (orderTime == null) {
        break missingId;
      }

      id = R.id.orderType;
      TextView orderType = ViewBindings.findChildViewById(rootView, id);
      if (orderType == null) {
        break missingId;
      }

      id = R.id.viewResultBtn;
      TextView viewResultBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewResultBtn == null) {
        break missingId;
      }

      // Runs only after all seven children were found; a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ItemOrderCardBinding((LinearLayout) rootView, copyIcon, orderAmount, orderNo,
          orderPayType, orderTime, orderType, viewResultBtn);
    }
    // For a layout missing orderPayType, id still equals R.id.orderPayType here, and the message
    // ends in id/orderPayType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
