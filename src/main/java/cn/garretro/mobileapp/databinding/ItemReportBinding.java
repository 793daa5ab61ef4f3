/*
 * Wraps one inflated item_report layout, whose root is a FrameLayout, and holds direct references
 * to its eight child views so callers do not repeat lookups. Either inflate overload builds the
 * view tree from R.layout.item_report and hands it to bind. bind finds each child by id and
 * constructs the binding only when all of them are present. bind can also be called on a tree that
 * was inflated elsewhere. The fields are final and set once in the private constructor, so a
 * binding always refers to the same views.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

/**
 * Binding for item_report
 */
public final class ItemReportBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to FrameLayout, so a root of any other type
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView demoWatermark;

  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final LinearLayout reportLowerText;

  @NonNull
  public final TextView reportStatus;

  @NonNull
  public final TextView reportSummaryValue;

  @NonNull
  public final TextView reportTag;

  @NonNull
  public final TextView reportTime;

  @NonNull
  public final TextView reportTitle;

  private ItemReportBinding(@NonNull FrameLayout rootView, @NonNull TextView demoWatermark,
      @NonNull TextView downloadBtn, @NonNull LinearLayout reportLowerText,
      @NonNull TextView reportStatus, @NonNull TextView reportSummaryValue,
      @NonNull TextView reportTag, @NonNull TextView reportTime, @NonNull TextView reportTitle) {
    this.rootView = rootView;
    this.demoWatermark = demoWatermark;
    this.downloadBtn = downloadBtn;
    this.reportLowerText = reportLowerText;
    this.reportStatus = reportStatus;
    this.reportSummaryValue = reportSummaryValue;
    this.reportTag = reportTag;
    this.reportTime = reportTime;
    this.reportTitle = reportTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes get no parent
   * container to be resolved against.
   */
  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attachment here is
    // always false and is done by addView below only when asked, so the root is added at most
    // once.
    View root = inflater.inflate(R.layout.item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first
    // missing view. For example, if reportStatus is absent, the first three lookups succeed, the
    // fourth breaks, and the last four are never tried.
    missingId: {
      id = R.id.demoWatermark;
      TextView demoWatermark = ViewBindings.findChildViewById(rootView, id);
      if (demoWatermark == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      TextView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.reportLowerText;
      LinearLayout reportLowerText = ViewBindings.findChildViewById(rootView, id);
      if (reportLowerText == null) {
        break missingId;
      }

      id = R.id.reportStatus;
      TextView reportStatus = ViewBindings.findChildViewById(rootView, id);
      if (reportStatus == null) {
        break missingId;
      }

      id = R.id.reportSummaryValue;
      TextView reportSummaryValue = ViewBindings.findChildViewById(rootView, id);
      if (reportSummaryValue == null) {
        break missingId;
      }

      id = R.id.reportTag;
      TextView reportTag = ViewBindings.findChildViewById(rootView, id);
      if (reportTag == null) {
        break missingId;
      }

      id = R.id.reportTime;
      TextView reportTime = ViewBindings.findChildViewById(rootView, id);
      if (reportTime == null) {
        break missingId;
      }

      id = R.id.reportTitle;
      TextView reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new ItemReportBinding((FrameLayout) rootView, demoWatermark, downloadBtn,
          reportLowerText, reportStatus, reportSummaryValue, reportTag, reportTime, reportTitle);
    }
    // Turns the numeric id left in id into its resource name, so the error text names the layout
    // id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
