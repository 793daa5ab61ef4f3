/*
 * Exposes the views of the dialog_pay_sheet layout as typed fields: an amount label, back and
 * confirm buttons, and a row, a check image and, for one of them, a divider for each of two
 * payment options. inflate builds the tree and calls bind. bind finds all eight required children
 * before constructing the binding. getRoot returns the LinearLayout at the top of the tree.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class DialogPaySheetBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout; bind casts to it, so a layout with a different root type
   * throws ClassCastException.
   */
  @NonNull private final LinearLayout rootView;

  /**
   * alipayCheck and wechatCheck are ImageViews held separately from their rows, so showing or
   * hiding a check mark does not go through alipayRow or wechatRow.
   */
  @NonNull public final ImageView alipayCheck;
  @NonNull public final LinearLayout alipayRow;
  @NonNull public final TextView amountText;
  @NonNull public final ImageButton backBtn;
  @NonNull public final TextView confirmBtn;
  @NonNull public final ImageView wechatCheck;
  /**
   * A plain View, yet still required: bind throws if it is absent, even though it has no
   * type-specific behavior.
   */
  @NonNull public final View wechatDivider;
  @NonNull public final LinearLayout wechatRow;

  private DialogPaySheetBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageView alipayCheck,
      @NonNull LinearLayout alipayRow,
      @NonNull TextView amountText,
      @NonNull ImageButton backBtn,
      @NonNull TextView confirmBtn,
      @NonNull ImageView wechatCheck,
      @NonNull View wechatDivider,
      @NonNull LinearLayout wechatRow) {
    this.rootView = rootView;
    this.alipayCheck = alipayCheck;
    this.alipayRow = alipayRow;
    this.amountText = amountText;
    this.backBtn = backBtn;
    this.confirmBtn = confirmBtn;
    this.wechatCheck = wechatCheck;
    this.wechatDivider = wechatDivider;
    this.wechatRow = wechatRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaySheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaySheetBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root; the parent only shapes its
    // layout params.
    View view = inflater.inflate(R.layout.dialog_pay_sheet, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DialogPaySheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each sets id first, so on a break id identifies the first
    // view not found.
    missingId: {
      id = R.id.alipayCheck;
      ImageView alipayCheck = ViewBindings.findChildViewById(rootView, id);
      if (alipayCheck == null) {
        break missingId;
      }

      id = R.id.alipayRow;
      LinearLayout alipayRow = ViewBindings.findChildViewById(rootView, id);
      if (alipayRow == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.wechatCheck;
      ImageView wechatCheck = ViewBindings.findChildViewById(rootView, id);
      if (wechatCheck == null) {
        break missingId;
      }

      id = R.id.wechatDivider;
      View wechatDivider = ViewBindings.findChildViewById(rootView, id);
      if (wechatDivider == null) {
        break missingId;
      }

      id = R.id.wechatRow;
      LinearLayout wechatRow = ViewBindings.findChildViewById(rootView, id);
      if (wechatRow == null) {
        break missingId;
      }

      // Reached once all eight lookups succeed.
      return new DialogPaySheetBinding(
        (LinearLayout) rootView,
        alipayCheck,
        alipayRow,
        amountText,
        backBtn,
        confirmBtn,
        wechatCheck,
        wechatDivider,
        wechatRow);
    }
    // Example: if backBtn is missing, the three earlier lookups succeed, id is R.id.backBtn, and
    // the exception reports that id's resource name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
