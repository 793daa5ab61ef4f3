/*
 * Binds the views of the activity_payment layout to typed public fields: two radio buttons inside
 * a radio group, a text view, three buttons and a nested toolbar binding. Both inflate methods end
 * in bind, which looks up eight views by ID in the order of their ID names. bind throws on the
 * first missing view, so a constructed instance always has every field set. The root is cast to
 * LinearLayout, so the layout's top-level element must be of that type.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class ActivityPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton alipayRadio;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final Button cancelPayBtn;

  @NonNull
  public final Button confirmPaidBtn;

  @NonNull
  public final Button openPayBtn;

  @NonNull
  public final RadioGroup payMethodGroup;

  /**
   * Holds the binding built from the included toolbar view rather than the view itself, so its
   * child views are reached through it.
   */
  @NonNull
  public final IncludeToolbarBinding toolbarInclude;

  @NonNull
  public final RadioButton wechatRadio;

  /**
   * Private, so that instances come only from bind after each of the eight views has been found.
   */
  private ActivityPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton alipayRadio, @NonNull TextView amountText,
      @NonNull Button cancelPayBtn, @NonNull Button confirmPaidBtn, @NonNull Button openPayBtn,
      @NonNull RadioGroup payMethodGroup, @NonNull IncludeToolbarBinding toolbarInclude,
      @NonNull RadioButton wechatRadio) {
    this.rootView = rootView;
    this.alipayRadio = alipayRadio;
    this.amountText = amountText;
    this.cancelPayBtn = cancelPayBtn;
    this.confirmPaidBtn = confirmPaidBtn;
    this.openPayBtn = openPayBtn;
    this.payMethodGroup = payMethodGroup;
    this.toolbarInclude = toolbarInclude;
    this.wechatRadio = wechatRadio;
  }

  /**
   * Returns the same view object that bind received, as a LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, the result is the inflated root and not parent, which bind needs.
    // parent is used only for layout parameters.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    // addView is called on parent here, so a null parent with attachToParent set to true fails at
    // this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The block is left by break at the first failed lookup, with id still set to that lookup's
    // ID. The return inside the block is reached only when no break occurs.
    missingId: {
      id = R.id.alipayRadio;
      RadioButton alipayRadio = ViewBindings.findChildViewById(rootView, id);
      if (alipayRadio == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.cancelPayBtn;
      Button cancelPayBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelPayBtn == null) {
        break missingId;
      }

      id = R.id.confirmPaidBtn;
      Button confirmPaidBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmPaidBtn == null) {
        break missingId;
      }

      id = R.id.openPayBtn;
      Button openPayBtn = ViewBindings.findChildViewById(rootView, id);
      if (openPayBtn == null) {
        break missingId;
      }

      id = R.id.payMethodGroup;
      RadioGroup payMethodGroup = ViewBindings.findChildViewById(rootView, id);
      if (payMethodGroup == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The toolbar binding is built before wechatRadio is looked up. If wechatRadio is then
      // missing, this binding is simply dropped, and bind throws for wechatRadio.
      IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);

      id = R.id.wechatRadio;
      RadioButton wechatRadio = ViewBindings.findChildViewById(rootView, id);
      if (wechatRadio == null) {
        break missingId;
      }

      // All eight lookups succeeded. The cast requires rootView to be a LinearLayout, otherwise a
      // ClassCastException is thrown here.
      return new ActivityPaymentBinding((LinearLayout) rootView, alipayRadio, amountText,
          cancelPayBtn, confirmPaidBtn, openPayBtn, payMethodGroup, binding_toolbarInclude,
          wechatRadio);
    }
    // getResourceName turns the failed ID into its full package:id/entry name. For example, a
    // missing amountText is reported by its own name even though alipayRadio was found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
