/*
 * Gives typed access to the item_document_file layout: a LinearLayout root holding two ImageViews
 * (the check and file icons) and two TextViews (meta and name). Inflating through either overload
 * and binding an existing root both pass through bind. As a result, every binding returned has all
 * four children resolved.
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

public final class ItemDocumentFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileMeta;

  @NonNull
  public final TextView fileName;

  private ItemDocumentFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkIcon,
      @NonNull ImageView fileIcon, @NonNull TextView fileMeta, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.fileIcon = fileIcon;
    this.fileMeta = fileMeta;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout attributes into layout params, so
    // the root comes back without params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_document_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentFileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The labeled block lets any failed lookup skip the constructor call and drop to the shared
    // error path below. The four checks run in the order checkIcon, fileIcon, fileMeta, fileName,
    // so only the first missing one is reported.
    missingId: {
      id = R.id.checkIcon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.fileIcon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileMeta;
      TextView fileMeta = ViewBindings.findChildViewById(rootView, id);
      if (fileMeta == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      return new ItemDocumentFileBinding((LinearLayout) rootView, checkIcon, fileIcon, fileMeta,
          fileName);
    }
    // getResourceName gives the package-qualified name; for example, the message ends in
    // id/fileMeta when fileMeta is the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
