/*
 * Holds typed references to the views of the bottom_sheet_phone_login layout: the phone, code and
 * four OTP inputs, the OTP row, and the send, submit and close buttons. Either inflate overload
 * builds the view tree and passes its root to bind. bind finds each required child by id, then
 * calls the private constructor, which stores them. getRoot returns the top-level FrameLayout.
 * Every field is final and set once, so a binding always refers to the single tree it was bound
 * to.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class BottomSheetPhoneLoginBinding implements ViewBinding {
  /**
   * bind casts the given root to FrameLayout only after every lookup has succeeded, so a layout
   * whose root is another type fails there with a ClassCastException.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final EditText codeInput;
  @NonNull public final TextView loginSubmitBtn;
  /**
   * otp1 to otp4 are four separate EditText fields, each found by its own id, so code that steps
   * through them in order has to name each one.
   */
  @NonNull public final EditText otp1;
  @NonNull public final EditText otp2;
  @NonNull public final EditText otp3;
  @NonNull public final EditText otp4;
  @NonNull public final LinearLayout otpRow;
  @NonNull public final EditText phoneInput;
  @NonNull public final TextView sendCodeBtn;
  @NonNull public final ImageButton sheetCloseBtn;

  private BottomSheetPhoneLoginBinding(
      @NonNull FrameLayout rootView,
      @NonNull EditText codeInput,
      @NonNull TextView loginSubmitBtn,
      @NonNull EditText otp1,
      @NonNull EditText otp2,
      @NonNull EditText otp3,
      @NonNull EditText otp4,
      @NonNull LinearLayout otpRow,
      @NonNull EditText phoneInput,
      @NonNull TextView sendCodeBtn,
      @NonNull ImageButton sheetCloseBtn) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.loginSubmitBtn = loginSubmitBtn;
    this.otp1 = otp1;
    this.otp2 = otp2;
    this.otp3 = otp3;
    this.otp4 = otp4;
    this.otpRow = otpRow;
    this.phoneInput = phoneInput;
    this.sendCodeBtn = sendCodeBtn;
    this.sheetCloseBtn = sheetCloseBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPhoneLoginBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; the parent, when given, only supplies layout params, and attaching happens
    // explicitly below.
    View view = inflater.inflate(R.layout.bottom_sheet_phone_login, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static BottomSheetPhoneLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the lookup, so breaking out leaves id holding the first view
    // that was not found; ids after it are never searched.
    missingId: {
      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.loginSubmitBtn;
      TextView loginSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginSubmitBtn == null) {
        break missingId;
      }

      id = R.id.otp1;
      EditText otp1 = ViewBindings.findChildViewById(rootView, id);
      if (otp1 == null) {
        break missingId;
      }

      id = R.id.otp2;
      EditText otp2 = ViewBindings.findChildViewById(rootView, id);
      if (otp2 == null) {
        break missingId;
      }

      id = R.id.otp3;
      EditText otp3 = ViewBindings.findChildViewById(rootView, id);
      if (otp3 == null) {
        break missingId;
      }

      id = R.id.otp4;
      EditText otp4 = ViewBindings.findChildViewById(rootView, id);
      if (otp4 == null) {
        break missingId;
      }

      id = R.id.otpRow;
      LinearLayout otpRow = ViewBindings.findChildViewById(rootView, id);
      if (otpRow == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.sendCodeBtn;
      TextView sendCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeBtn == null) {
        break missingId;
      }

      id = R.id.sheetCloseBtn;
      ImageButton sheetCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (sheetCloseBtn == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new BottomSheetPhoneLoginBinding(
          (FrameLayout) rootView,
          codeInput,
          loginSubmitBtn,
          otp1,
          otp2,
          otp3,
          otp4,
          otpRow,
          phoneInput,
          sendCodeBtn,
          sheetCloseBtn);
    }
    // Example: if otp3 is absent, the first four lookups succeed, id is R.id.otp3, and the
    // exception message ends with that id's full resource name, whose entry part is otp3.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
