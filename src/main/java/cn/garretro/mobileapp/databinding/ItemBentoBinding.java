/*
 * Holds typed references to the views of the item_bento layout: a LinearLayout root with one
 * ImageView and two TextViews. Callers either inflate the layout through one of the inflate
 * overloads, both of which end in bind, or pass an already inflated root to bind directly. bind
 * looks up each child by id and fails with the resource name of the first one that is absent, so a
 * returned binding always has all three fields set.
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

public final class ItemBentoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bentoIcon;

  @NonNull
  public final TextView bentoSubtitle;

  @NonNull
  public final TextView bentoTitle;

  private ItemBentoBinding(@NonNull LinearLayout rootView, @NonNull ImageView bentoIcon,
      @NonNull TextView bentoSubtitle, @NonNull TextView bentoTitle) {
    this.rootView = rootView;
    this.bentoIcon = bentoIcon;
    this.bentoSubtitle = bentoSubtitle;
    this.bentoTitle = bentoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBentoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done by hand below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_bento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBentoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bentoIcon;
      ImageView bentoIcon = ViewBindings.findChildViewById(rootView, id);
      if (bentoIcon == null) {
        break missingId;
      }

      id = R.id.bentoSubtitle;
      TextView bentoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (bentoSubtitle == null) {
        break missingId;
      }

      id = R.id.bentoTitle;
      TextView bentoTitle = ViewBindings.findChildViewById(rootView, id);
      if (bentoTitle == null) {
        break missingId;
      }

      return new ItemBentoBinding((LinearLayout) rootView, bentoIcon, bentoSubtitle, bentoTitle);
    }
    // Turns the numeric id into its full resource name for the message; if only bentoSubtitle were
    // missing, id would still hold R.id.bentoSubtitle here, and the message would end in
    // id/bentoSubtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
