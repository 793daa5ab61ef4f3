/*
 * Wraps the item_brand layout, a LinearLayout root with three TextViews (badge, description and
 * title) and one ImageView, so callers reach each child through a final field. Both inflate
 * overloads funnel into bind. bind checks the four children in the order badge, description, icon,
 * title, and either builds the binding or throws naming the first missing id.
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

public final class ItemBrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView brandBadge;

  @NonNull
  public final TextView brandDesc;

  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final TextView brandTitle;

  private ItemBrandBinding(@NonNull LinearLayout rootView, @NonNull TextView brandBadge,
      @NonNull TextView brandDesc, @NonNull ImageView brandIcon, @NonNull TextView brandTitle) {
    this.rootView = rootView;
    this.brandBadge = brandBadge;
    this.brandDesc = brandDesc;
    this.brandIcon = brandIcon;
    this.brandTitle = brandTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_brand, parent, false);
    // Attaching happens here rather than in the inflater call, so the same root reaches bind
    // either way; a null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBrandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each step stores the id before the lookup so that, on a break, id names exactly the view
      // that was not found; if brandDesc is absent, the icon and title lookups never run.
      id = R.id.brandBadge;
      TextView brandBadge = ViewBindings.findChildViewById(rootView, id);
      if (brandBadge == null) {
        break missingId;
      }

      id = R.id.brandDesc;
      TextView brandDesc = ViewBindings.findChildViewById(rootView, id);
      if (brandDesc == null) {
        break missingId;
      }

      id = R.id.brandIcon;
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.brandTitle;
      TextView brandTitle = ViewBindings.findChildViewById(rootView, id);
      if (brandTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of any other type makes this
      // throw ClassCastException rather than the missing-view error.
      return new ItemBrandBinding((LinearLayout) rootView, brandBadge, brandDesc, brandIcon,
          brandTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
