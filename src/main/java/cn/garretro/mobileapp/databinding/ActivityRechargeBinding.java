/*
 * Binds the views of the activity_recharge layout to typed public fields. The fields are text
 * views, frame and linear layouts, an EditText, a nested toolbar binding, and four
 * ItemRechargeAmountBinding objects built from included views. Both inflate methods end in bind,
 * which looks up twenty-one views by ID in the order of their ID names and throws at the first one
 * that is absent. A constructed instance therefore always has every field set. Unlike the other
 * layouts here, the root must be a FrameLayout, and getRoot returns it as that type.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class ActivityRechargeBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot. bind casts it to
   * FrameLayout, so the layout's outer element must be of that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accountLabel;

  @NonNull
  public final TextView agreeBtn;

  @NonNull
  public final TextView agreementBody;

  @NonNull
  public final FrameLayout agreementMask;

  @NonNull
  public final FrameLayout balanceCard;

  @NonNull
  public final TextView balanceMain;

  @NonNull
  public final TextView balanceSub;

  /**
   * Like cell200, cell50 and cell500, this holds a separate ItemRechargeAmountBinding. Each is
   * bound from its own included view, so the four cells do not share child views.
   */
  @NonNull
  public final ItemRechargeAmountBinding cell100;

  @NonNull
  public final ItemRechargeAmountBinding cell200;

  @NonNull
  public final ItemRechargeAmountBinding cell50;

  @NonNull
  public final ItemRechargeAmountBinding cell500;

  /**
   * Unlike the four cells above it, this is a plain LinearLayout, not an
   * ItemRechargeAmountBinding, so its children are reached through the other public fields.
   */
  @NonNull
  public final LinearLayout cellCustom;

  @NonNull
  public final EditText customAmountInput;

  @NonNull
  public final TextView customDesc;

  @NonNull
  public final LinearLayout customEditing;

  @NonNull
  public final LinearLayout customIdle;

  @NonNull
  public final TextView disagreeBtn;

  @NonNull
  public final TextView payBtn;

  @NonNull
  public final TextView recordsLink;

  @NonNull
  public final IncludeToolbarBinding toolbarInclude;

  @NonNull
  public final TextView upCoinRuleLink;

  /**
   * Private, so that instances come only from bind once all twenty-one lookups have succeeded.
   */
  private ActivityRechargeBinding(@NonNull FrameLayout rootView, @NonNull TextView accountLabel,
      @NonNull TextView agreeBtn, @NonNull TextView agreementBody,
      @NonNull FrameLayout agreementMask, @NonNull FrameLayout balanceCard,
      @NonNull TextView balanceMain, @NonNull TextView balanceSub,
      @NonNull ItemRechargeAmountBinding cell100, @NonNull ItemRechargeAmountBinding cell200,
      @NonNull ItemRechargeAmountBinding cell50, @NonNull ItemRechargeAmountBinding cell500,
      @NonNull LinearLayout cellCustom, @NonNull EditText customAmountInput,
      @NonNull TextView customDesc, @NonNull LinearLayout customEditing,
      @NonNull LinearLayout customIdle, @NonNull TextView disagreeBtn, @NonNull TextView payBtn,
      @NonNull TextView recordsLink, @NonNull IncludeToolbarBinding toolbarInclude,
      @NonNull TextView upCoinRuleLink) {
    this.rootView = rootView;
    this.accountLabel = accountLabel;
    this.agreeBtn = agreeBtn;
    this.agreementBody = agreementBody;
    this.agreementMask = agreementMask;
    this.balanceCard = balanceCard;
    this.balanceMain = balanceMain;
    this.balanceSub = balanceSub;
    this.cell100 = cell100;
    this.cell200 = cell200;
    this.cell50 = cell50;
    this.cell500 = cell500;
    this.cellCustom = cellCustom;
    this.customAmountInput = customAmountInput;
    this.customDesc = customDesc;
    this.customEditing = customEditing;
    this.customIdle = customIdle;
    this.disagreeBtn = disagreeBtn;
    this.payBtn = payBtn;
    this.recordsLink = recordsLink;
    this.toolbarInclude = toolbarInclude;
    this.upCoinRuleLink = upCoinRuleLink;
  }

  /**
   * Returns the same view object that bind received, as a FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching, so it returns the layout's own root rather than parent.
    // That root is what bind needs, and parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_recharge, parent, false);
    // addView is called on parent here, so a null parent together with attachToParent set to true
    // fails at this point.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The lookup sequence is one labelled block. Any break leaves it with id set to the ID that
    // failed, and falling off the end is impossible because the block ends in a return.
    missingId: {
      id = R.id.accountLabel;
      TextView accountLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.agreeBtn;
      TextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.agreementBody;
      TextView agreementBody = ViewBindings.findChildViewById(rootView, id);
      if (agreementBody == null) {
        break missingId;
      }

      id = R.id.agreementMask;
      FrameLayout agreementMask = ViewBindings.findChildViewById(rootView, id);
      if (agreementMask == null) {
        break missingId;
      }

      id = R.id.balanceCard;
      FrameLayout balanceCard = ViewBindings.findChildViewById(rootView, id);
      if (balanceCard == null) {
        break missingId;
      }

      id = R.id.balanceMain;
      TextView balanceMain = ViewBindings.findChildViewById(rootView, id);
      if (balanceMain == null) {
        break missingId;
      }

      id = R.id.balanceSub;
      TextView balanceSub = ViewBindings.findChildViewById(rootView, id);
      if (balanceSub == null) {
        break missingId;
      }

      // The cells are looked up in character order of their ID names, not by number. cell50 comes
      // after cell200 because the character 5 sorts after 2, so with cell200 and cell50 both
      // missing, cell200 is the one reported.
      id = R.id.cell100;
      View cell100 = ViewBindings.findChildViewById(rootView, id);
      if (cell100 == null) {
        break missingId;
      }
      // The included view is passed to ItemRechargeAmountBinding.bind, and its result, not the raw
      // view, becomes the cell field. The same pattern repeats for the other three cells.
      ItemRechargeAmountBinding binding_cell100 = ItemRechargeAmountBinding.bind(cell100);

      id = R.id.cell200;
      View cell200 = ViewBindings.findChildViewById(rootView, id);
      if (cell200 == null) {
        break missingId;
      }
      ItemRechargeAmountBinding binding_cell200 = ItemRechargeAmountBinding.bind(cell200);

      id = R.id.cell50;
      View cell50 = ViewBindings.findChildViewById(rootView, id);
      if (cell50 == null) {
        break missingId;
      }
      ItemRechargeAmountBinding binding_cell50 = ItemRechargeAmountBinding.bind(cell50);

      id = R.id.cell500;
      View cell500 = ViewBindings.findChildViewById(rootView, id);
      if (cell500 == null) {
        break missingId;
      }
      ItemRechargeAmountBinding binding_cell500 = ItemRechargeAmountBinding.bind(cell500);

      id = R.id.cellCustom;
      LinearLayout cellCustom = ViewBindings.findChildViewById(rootView, id);
      if (cellCustom == null) {
        break missingId;
      }

      id = R.id.customAmountInput;
      EditText customAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (customAmountInput == null) {
        break missingId;
      }

      id = R.id.customDesc;
      TextView customDesc = ViewBindings.findChildViewById(rootView, id);
      if (customDesc == null) {
        break missingId;
      }

      id = R.id.customEditing;
      LinearLayout customEditing = ViewBindings.findChildViewById(rootView, id);
      if (customEditing == null) {
        break missingId;
      }

      id = R.id.customIdle;
      LinearLayout customIdle = ViewBindings.findChildViewById(rootView, id);
      if (customIdle == null) {
        break missingId;
      }

      id = R.id.disagreeBtn;
      TextView disagreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (disagreeBtn == null) {
        break missingId;
      }

      id = R.id.payBtn;
      TextView payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.recordsLink;
      TextView recordsLink = ViewBindings.findChildViewById(rootView, id);
      if (recordsLink == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The toolbar include is wrapped in IncludeToolbarBinding the same way the cells are
      // wrapped.
      IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);

      // This is the last lookup. If it fails, the toolbar and cell bindings built above are
      // dropped, and bind throws for upCoinRuleLink.
      id = R.id.upCoinRuleLink;
      TextView upCoinRuleLink = ViewBindings.findChildViewById(rootView, id);
      if (upCoinRuleLink == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires rootView to be a FrameLayout,
      // otherwise a ClassCastException is raised here.
      return new ActivityRechargeBinding((FrameLayout) rootView, accountLabel, agreeBtn,
          agreementBody, agreementMask, balanceCard, balanceMain, balanceSub, binding_cell100,
          binding_cell200, binding_cell50, binding_cell500, cellCustom, customAmountInput,
          customDesc, customEditing, customIdle, disagreeBtn, payBtn, recordsLink,
          binding_toolbarInclude, upCoinRuleLink);
    }
    // getResourceName turns the failed ID into its package:id/entry name for the message. For
    // example, a missing customDesc is reported even though accountLabel through customAmountInput
    // were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
