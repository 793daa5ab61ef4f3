/*
 * Wraps the dialog_manage_storage layout in typed fields: two text buttons, a permission row, and
 * three switch-named views. inflate builds the tree and hands it to bind. bind resolves every
 * required view by id before calling the constructor, and getRoot returns the top-level
 * FrameLayout.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class DialogManageStorageBinding implements ViewBinding {
  /**
   * Set from the root passed to bind, cast to FrameLayout after all six children are found.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView authorizeBtn;
  @NonNull public final TextView laterBtn;
  @NonNull public final LinearLayout permissionRow;
  /**
   * switchThumb and switchTrackBg are plain Views, so without a cast only View methods apply to
   * them. switchTrack is a FrameLayout. Each one is looked up separately under the root, so
   * nothing here assumes one sits inside another.
   */
  @NonNull public final View switchThumb;
  @NonNull public final FrameLayout switchTrack;
  @NonNull public final View switchTrackBg;

  private DialogManageStorageBinding(
      @NonNull FrameLayout rootView,
      @NonNull TextView authorizeBtn,
      @NonNull TextView laterBtn,
      @NonNull LinearLayout permissionRow,
      @NonNull View switchThumb,
      @NonNull FrameLayout switchTrack,
      @NonNull View switchTrackBg) {
    this.rootView = rootView;
    this.authorizeBtn = authorizeBtn;
    this.laterBtn = laterBtn;
    this.permissionRow = permissionRow;
    this.switchThumb = switchThumb;
    this.switchTrack = switchTrack;
    this.switchTrackBg = switchTrackBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManageStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root receives no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManageStorageBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never handed to the inflater, so the returned view is the layout root,
    // which bind expects.
    View view = inflater.inflate(R.layout.dialog_manage_storage, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with null this throws a
      // NullPointerException.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DialogManageStorageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the first missing view,
    // checked in the order written.
    missingId: {
      id = R.id.authorizeBtn;
      TextView authorizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (authorizeBtn == null) {
        break missingId;
      }

      id = R.id.laterBtn;
      TextView laterBtn = ViewBindings.findChildViewById(rootView, id);
      if (laterBtn == null) {
        break missingId;
      }

      id = R.id.permissionRow;
      LinearLayout permissionRow = ViewBindings.findChildViewById(rootView, id);
      if (permissionRow == null) {
        break missingId;
      }

      id = R.id.switchThumb;
      View switchThumb = ViewBindings.findChildViewById(rootView, id);
      if (switchThumb == null) {
        break missingId;
      }

      id = R.id.switchTrack;
      FrameLayout switchTrack = ViewBindings.findChildViewById(rootView, id);
      if (switchTrack == null) {
        break missingId;
      }

      id = R.id.switchTrackBg;
      View switchTrackBg = ViewBindings.findChildViewById(rootView, id);
      if (switchTrackBg == null) {
        break missingId;
      }

      // Only reached when all six views were found.
      return new DialogManageStorageBinding(
        (FrameLayout) rootView,
        authorizeBtn,
        laterBtn,
        permissionRow,
        switchThumb,
        switchTrack,
        switchTrackBg);
    }
    // Example: if laterBtn is missing, authorizeBtn was found, id is R.id.laterBtn, and the
    // message names that id's resource.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
