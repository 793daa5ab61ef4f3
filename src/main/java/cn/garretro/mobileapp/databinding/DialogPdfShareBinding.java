/*
 * Binds the dialog_pdf_share layout, which has a LinearLayout root and three required LinearLayout
 * rows. inflate builds the tree and passes it to bind, which finds each row by id and then
 * constructs the binding.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class DialogPdfShareBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final LinearLayout qqRow;
  @NonNull public final LinearLayout saveRow;
  @NonNull public final LinearLayout wechatRow;

  private DialogPdfShareBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout qqRow,
      @NonNull LinearLayout saveRow,
      @NonNull LinearLayout wechatRow) {
    this.rootView = rootView;
    this.qqRow = qqRow;
    this.saveRow = saveRow;
    this.wechatRow = wechatRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPdfShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPdfShareBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root rather than the parent.
    View view = inflater.inflate(R.layout.dialog_pdf_share, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DialogPdfShareBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so when a row is missing, id holds that row's id for the
    // message below.
    missingId: {
      id = R.id.qqRow;
      LinearLayout qqRow = ViewBindings.findChildViewById(rootView, id);
      if (qqRow == null) {
        break missingId;
      }

      id = R.id.saveRow;
      LinearLayout saveRow = ViewBindings.findChildViewById(rootView, id);
      if (saveRow == null) {
        break missingId;
      }

      id = R.id.wechatRow;
      LinearLayout wechatRow = ViewBindings.findChildViewById(rootView, id);
      if (wechatRow == null) {
        break missingId;
      }

      // Only reached when all three rows were found.
      return new DialogPdfShareBinding(
        (LinearLayout) rootView,
        qqRow,
        saveRow,
        wechatRow);
    }
    // Example: if saveRow is missing after qqRow was found, id is R.id.saveRow and the message
    // names that resource.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
