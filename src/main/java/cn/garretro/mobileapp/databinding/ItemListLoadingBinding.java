/*
 * Wraps the item_list_loading layout, whose FrameLayout root has no bound child views, so the
 * binding carries only the root. bind does no child lookups; it checks for null and casts.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.garretro.mobileapp.R;

public final class ItemListLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemListLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListLoadingBinding bind(@NonNull View rootView) {
    // The explicit check is needed because casting null succeeds, so without it a null root would
    // pass silently into the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new ItemListLoadingBinding((FrameLayout) rootView);
  }
}
