/*
 * Wraps an item_service_option layout: a LinearLayout root with an icon ImageView and three
 * TextViews for the arrow, subtitle and title. inflate builds the tree and delegates to bind. bind
 * resolves all four children by id in a fixed order and returns a binding only when every one is
 * present. The first absent child stops binding, and its resource name goes into the exception.
 * Callers then reach the child views through the public final fields.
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

/**
 * Binding for item_service_option
 */
public final class ItemServiceOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optionArrow;

  /**
   * The only child that is not a TextView; bind assigns its lookup to an ImageView, so the layout
   * element with this id must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView optionIcon;

  @NonNull
  public final TextView optionSubtitle;

  @NonNull
  public final TextView optionTitle;

  private ItemServiceOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView optionArrow, @NonNull ImageView optionIcon,
      @NonNull TextView optionSubtitle, @NonNull TextView optionTitle) {
    this.rootView = rootView;
    this.optionArrow = optionArrow;
    this.optionIcon = optionIcon;
    this.optionSubtitle = optionSubtitle;
    this.optionTitle = optionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_service_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceOptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order optionArrow, optionIcon, optionSubtitle, optionTitle. If optionIcon
    // and optionTitle are both missing, the block breaks at optionIcon and the message names only
    // that id.
    missingId: {
      id = R.id.optionArrow;
      TextView optionArrow = ViewBindings.findChildViewById(rootView, id);
      if (optionArrow == null) {
        break missingId;
      }

      id = R.id.optionIcon;
      ImageView optionIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionIcon == null) {
        break missingId;
      }

      id = R.id.optionSubtitle;
      TextView optionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (optionSubtitle == null) {
        break missingId;
      }

      id = R.id.optionTitle;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      return new ItemServiceOptionBinding((LinearLayout) rootView, optionArrow, optionIcon,
          optionSubtitle, optionTitle);
    }
    // getResources().getResourceName maps the id left by the failed step to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
