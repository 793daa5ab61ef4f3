/*
 * Binds the views of the activity_pdf_preview layout to typed public fields: a WebView, an error
 * text view, a progress bar, a RecyclerView and a nested toolbar binding. Both inflate methods end
 * in bind, which finds each view by ID in the order of the ID names. bind throws a
 * NullPointerException naming the first view it cannot find, so every field of a returned instance
 * is set.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class ActivityPdfPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView docxView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView pages;

  @NonNull
  public final IncludeToolbarBinding toolbarInclude;

  /**
   * Private, so that instances come only from bind once all five lookups have succeeded.
   */
  private ActivityPdfPreviewBinding(@NonNull LinearLayout rootView, @NonNull WebView docxView,
      @NonNull TextView errorText, @NonNull ProgressBar loading, @NonNull RecyclerView pages,
      @NonNull IncludeToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.docxView = docxView;
    this.errorText = errorText;
    this.loading = loading;
    this.pages = pages;
    this.toolbarInclude = toolbarInclude;
  }

  /**
   * Returns the same view object that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent. That root is
    // what bind expects, and parent only provides layout parameters.
    View root = inflater.inflate(R.layout.activity_pdf_preview, parent, false);
    // addView is called on parent, so parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried. The
    // throw after the block uses that id.
    missingId: {
      id = R.id.docxView;
      WebView docxView = ViewBindings.findChildViewById(rootView, id);
      if (docxView == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pages;
      RecyclerView pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The include is found as a plain View and passed to IncludeToolbarBinding.bind, and the
      // resulting binding is what gets stored.
      IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);

      // The cast requires the inflated root to be a LinearLayout.
      return new ActivityPdfPreviewBinding((LinearLayout) rootView, docxView, errorText, loading,
          pages, binding_toolbarInclude);
    }
    // For example, if docxView and errorText are found but loading is not, id is R.id.loading, and
    // the message carries its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
