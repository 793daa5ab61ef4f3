/*
 * Holds the views of the dialog_privacy_consent layout: agree and disagree buttons and a message
 * text, under a FrameLayout root. inflate builds the tree and hands it to bind. bind looks up all
 * three by id before calling the constructor, and getRoot gives back the root.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class DialogPrivacyConsentBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView agreeBtn;
  @NonNull public final TextView disagreeBtn;
  /**
   * A TextView distinct from the two buttons; text put here does not change the buttons.
   */
  @NonNull public final TextView privacyMessage;

  private DialogPrivacyConsentBinding(
      @NonNull FrameLayout rootView,
      @NonNull TextView agreeBtn,
      @NonNull TextView disagreeBtn,
      @NonNull TextView privacyMessage) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.disagreeBtn = disagreeBtn;
    this.privacyMessage = privacyMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyConsentBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is never delegated to the inflater, so the returned view is always this layout's
    // root.
    View view = inflater.inflate(R.layout.dialog_privacy_consent, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or addView throws a
      // NullPointerException.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DialogPrivacyConsentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the first missing view.
    missingId: {
      id = R.id.agreeBtn;
      TextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.disagreeBtn;
      TextView disagreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (disagreeBtn == null) {
        break missingId;
      }

      id = R.id.privacyMessage;
      TextView privacyMessage = ViewBindings.findChildViewById(rootView, id);
      if (privacyMessage == null) {
        break missingId;
      }

      return new DialogPrivacyConsentBinding(
        (FrameLayout) rootView,
        agreeBtn,
        disagreeBtn,
        privacyMessage);
    }
    // Example: if privacyMessage is absent, both buttons were found, id is R.id.privacyMessage,
    // and the exception carries that id's resource name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
