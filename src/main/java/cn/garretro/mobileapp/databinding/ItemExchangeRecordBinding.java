/*
 * Binds the item_exchange_record layout: a LinearLayout root with a coupon ImageView and six
 * TextViews covering amount, description, tag, title, validity and the use button. Callers reach
 * each child through a public final field once a binding exists. The inflate overloads inflate the
 * layout and hand the root to bind, and bind can also be used on a root inflated elsewhere. bind
 * resolves all seven children in sequence and either returns the complete binding or throws with
 * the name of the first id it could not find.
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

public final class ItemExchangeRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView couponIcon;

  @NonNull
  public final TextView recordAmount;

  @NonNull
  public final TextView recordDesc;

  @NonNull
  public final TextView recordTag;

  @NonNull
  public final TextView recordTitle;

  @NonNull
  public final TextView recordValidity;

  @NonNull
  public final TextView useBtn;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemExchangeRecordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView couponIcon, @NonNull TextView recordAmount, @NonNull TextView recordDesc,
      @NonNull TextView recordTag, @NonNull TextView recordTitle, @NonNull TextView recordValidity,
      @NonNull TextView useBtn) {
    this.rootView = rootView;
    this.couponIcon = couponIcon;
    this.recordAmount = recordAmount;
    this.recordDesc = recordDesc;
    this.recordTag = recordTag;
    this.recordTitle = recordTitle;
    this.recordValidity = recordValidity;
    this.useBtn = useBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExchangeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExchangeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attachToParent is honored by the addView call
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_exchange_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExchangeRecordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The seven lookups run in a fixed order. If, say, recordTag and useBtn are both missing, the
    // block exits at recordTag and useBtn is never looked up, so the message names only recordTag.
    missingId: {
      id = R.id.couponIcon;
      ImageView couponIcon = ViewBindings.findChildViewById(rootView, id);
      if (couponIcon == null) {
        break missingId;
      }

      id = R.id.recordAmount;
      TextView recordAmount = ViewBindings.findChildViewById(rootView, id);
      if (recordAmount == null) {
        break missingId;
      }

      id = R.id.recordDesc;
      TextView recordDesc = ViewBindings.findChildViewById(rootView, id);
      if (recordDesc == null) {
        break missingId;
      }

      id = R.id.recordTag;
      TextView recordTag = ViewBindings.findChildViewById(rootView, id);
      if (recordTag == null) {
        break missingId;
      }

      id = R.id.recordTitle;
      TextView recordTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordTitle == null) {
        break missingId;
      }

      id = R.id.recordValidity;
      TextView recordValidity = ViewBindings.findChildViewById(rootView, id);
      if (recordValidity == null) {
        break missingId;
      }

      id = R.id.useBtn;
      TextView useBtn = ViewBindings.findChildViewById(rootView, id);
      if (useBtn == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the cast requires the layout's top
      // element to be a LinearLayout.
      return new ItemExchangeRecordBinding((LinearLayout) rootView, couponIcon, recordAmount,
          recordDesc, recordTag, recordTitle, recordValidity, useBtn);
    }
    // Converts the numeric id into its resource name so the exception text identifies the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
