/*
 * Binds the item_pdf_page layout, whose root is itself the ImageView exposed as pageImage, so no
 * child lookup is needed.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.garretro.mobileapp.R;

public final class ItemPdfPageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView pageImage;

  private ItemPdfPageBinding(@NonNull ImageView rootView, @NonNull ImageView pageImage) {
    this.rootView = rootView;
    this.pageImage = pageImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pdf_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfPageBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because the casts below would let a null root through unchecked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and pageImage are the same object, so both fields point at one ImageView; a root of
    // another view type throws ClassCastException here.
    ImageView pageImage = (ImageView) rootView;
    return new ItemPdfPageBinding((ImageView) rootView, pageImage);
  }
}
