/*
 * Holds typed references to the views of the document picker screen so that callers do not look
 * them up one by one. Both inflate methods build the layout and pass its root to bind. bind finds
 * each required child by id, wraps the included toolbar in its own binding, and only then calls
 * the private constructor. Because bind is the only way in, every field of a returned instance is
 * set. A layout that lacks any of the ids throws instead.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

import com.google.android.material.tabs.TabLayout;

public final class ActivityDocumentPickerBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; bind casts the given view to LinearLayout,
   * so a root of any other type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView selectedFileName;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Nested binding for the included toolbar, made by IncludeToolbarBinding.bind from the view
   * found under the include's id.
   */
  @NonNull
  public final IncludeToolbarBinding toolbarInclude;

  /**
   * Private, so bind is the only caller; it stores the references it is given without checking
   * them again.
   */
  private ActivityDocumentPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmBtn, @NonNull TextView emptyText, @NonNull RecyclerView fileList,
      @NonNull ProgressBar loading, @NonNull TextView selectedFileName,
      @NonNull TabLayout tabLayout, @NonNull IncludeToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.emptyText = emptyText;
    this.fileList = fileList;
    this.loading = loading;
    this.selectedFileName = selectedFileName;
    this.tabLayout = tabLayout;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so a given parent only supplies layout parameters and the
    // view is added by hand below; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_document_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentPickerBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error below.
    int id;
    // id is set before each search, so when a check fails it still holds the missing view's id.
    // Checks run in this order: if confirmBtn and fileList are both absent, the error names
    // confirmBtn.
    missingId: {
      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.fileList;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.selectedFileName;
      TextView selectedFileName = ViewBindings.findChildViewById(rootView, id);
      if (selectedFileName == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Only the include's root view is found here; the toolbar's own children are resolved inside
      // IncludeToolbarBinding.bind.
      IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);

      return new ActivityDocumentPickerBinding((LinearLayout) rootView, confirmBtn, emptyText,
          fileList, loading, selectedFileName, tabLayout, binding_toolbarInclude);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
