/*
 * Holds typed references to the views of the exchange screen. That screen has a code input with a
 * redeem button, a record list with an empty-state text, two panels, and a row of two tabs, each
 * made of a container, a label and a line. inflate creates the layout and hands its root to bind.
 * bind resolves all fourteen children in a fixed order and throws on the first one that is
 * missing. The binding only keeps references; which panel or tab line is shown is left to the code
 * that uses it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class ActivityExchangeBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to LinearLayout, so a root of any other
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final RecyclerView recordList;

  @NonNull
  public final TextView recordsEmpty;

  /**
   * Container of the records part, held as a FrameLayout; recordList and recordsEmpty are separate
   * fields, so neither needs to be found inside it.
   */
  @NonNull
  public final FrameLayout recordsPanel;

  @NonNull
  public final TextView redeemBtn;

  @NonNull
  public final LinearLayout redeemPanel;

  /**
   * Each tab is a FrameLayout paired with a label (tabRecordsLabel) and a line (tabRecordsLine);
   * the redeem tab repeats the same three-part pattern.
   */
  @NonNull
  public final FrameLayout tabRecords;

  @NonNull
  public final TextView tabRecordsLabel;

  /**
   * Typed as plain View, so only View methods such as setVisibility or setBackgroundColor are
   * available on it without a cast.
   */
  @NonNull
  public final View tabRecordsLine;

  @NonNull
  public final FrameLayout tabRedeem;

  @NonNull
  public final TextView tabRedeemLabel;

  @NonNull
  public final View tabRedeemLine;

  @NonNull
  public final LinearLayout tabsRow;

  /**
   * Nested binding for the included toolbar, built from the view that carries the include's id.
   */
  @NonNull
  public final IncludeToolbarBinding toolbarInclude;

  /**
   * Private, so instances come only from bind, which passes non-null views. Several parameters
   * share a type (FrameLayout, TextView, View), so a swapped argument would still compile; keep
   * the order in line with the fields.
   */
  private ActivityExchangeBinding(@NonNull LinearLayout rootView, @NonNull EditText codeInput,
      @NonNull RecyclerView recordList, @NonNull TextView recordsEmpty,
      @NonNull FrameLayout recordsPanel, @NonNull TextView redeemBtn,
      @NonNull LinearLayout redeemPanel, @NonNull FrameLayout tabRecords,
      @NonNull TextView tabRecordsLabel, @NonNull View tabRecordsLine,
      @NonNull FrameLayout tabRedeem, @NonNull TextView tabRedeemLabel,
      @NonNull View tabRedeemLine, @NonNull LinearLayout tabsRow,
      @NonNull IncludeToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.recordList = recordList;
    this.recordsEmpty = recordsEmpty;
    this.recordsPanel = recordsPanel;
    this.redeemBtn = redeemBtn;
    this.redeemPanel = redeemPanel;
    this.tabRecords = tabRecords;
    this.tabRecordsLabel = tabRecordsLabel;
    this.tabRecordsLine = tabRecordsLine;
    this.tabRedeem = tabRedeem;
    this.tabRedeemLabel = tabRedeemLabel;
    this.tabRedeemLine = tabRedeemLine;
    this.tabsRow = tabsRow;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so a given parent only supplies layout parameters; the
    // addView below does the attaching, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error below.
    int id;
    // id is updated before each search, so a failed check leaves it holding the missing view's id.
    // The first absent view in this order is the one reported: with tabRedeem and tabsRow both
    // missing, the error names tabRedeem.
    missingId: {
      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.recordList;
      RecyclerView recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.recordsEmpty;
      TextView recordsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (recordsEmpty == null) {
        break missingId;
      }

      id = R.id.recordsPanel;
      FrameLayout recordsPanel = ViewBindings.findChildViewById(rootView, id);
      if (recordsPanel == null) {
        break missingId;
      }

      id = R.id.redeemBtn;
      TextView redeemBtn = ViewBindings.findChildViewById(rootView, id);
      if (redeemBtn == null) {
        break missingId;
      }

      id = R.id.redeemPanel;
      LinearLayout redeemPanel = ViewBindings.findChildViewById(rootView, id);
      if (redeemPanel == null) {
        break missingId;
      }

      id = R.id.tabRecords;
      FrameLayout tabRecords = ViewBindings.findChildViewById(rootView, id);
      if (tabRecords == null) {
        break missingId;
      }

      id = R.id.tabRecordsLabel;
      TextView tabRecordsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabRecordsLabel == null) {
        break missingId;
      }

      id = R.id.tabRecordsLine;
      View tabRecordsLine = ViewBindings.findChildViewById(rootView, id);
      if (tabRecordsLine == null) {
        break missingId;
      }

      id = R.id.tabRedeem;
      FrameLayout tabRedeem = ViewBindings.findChildViewById(rootView, id);
      if (tabRedeem == null) {
        break missingId;
      }

      id = R.id.tabRedeemLabel;
      TextView tabRedeemLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabRedeemLabel == null) {
        break missingId;
      }

      id = R.id.tabRedeemLine;
      View tabRedeemLine = ViewBindings.findChildViewById(rootView, id);
      if (tabRedeemLine == null) {
        break missingId;
      }

      id = R.id.tabsRow;
      LinearLayout tabsRow = ViewBindings.findChildViewById(rootView, id);
      if (tabsRow == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      // The include is found by its own id, and its root is then wrapped by
      // IncludeToolbarBinding.bind.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);

      return new ActivityExchangeBinding((LinearLayout) rootView, codeInput, recordList,
          recordsEmpty, recordsPanel, redeemBtn, redeemPanel, tabRecords, tabRecordsLabel,
          tabRecordsLine, tabRedeem, tabRedeemLabel, tabRedeemLine, tabsRow,
          binding_toolbarInclude);
    }
    // Resolves the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
