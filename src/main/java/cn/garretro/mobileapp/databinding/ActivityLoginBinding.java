/*
 * Holds typed references to the views of the login screen. These are a logo and title, an
 * agreement checkbox with its text, two Space views, a phone login row with its icon and label,
 * several sign-in rows held as LinearLayouts, a group for other options, and the included toolbar.
 * inflate builds the layout and hands its root to bind. bind checks seventeen children in a fixed
 * order, builds the nested toolbar binding as soon as the include is found, and returns only when
 * every view is present. The first missing view is reported by its resource name.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to LinearLayout, so another root type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The checkbox and agreementText are separate fields; nothing here links the text to the box, so
   * the using code handles any clicks on the text.
   */
  @NonNull
  public final CheckBox agreementCheck;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView brandTitle;

  /**
   * Space views take up room in the layout but draw nothing, so they are kept only for changing
   * their size or visibility.
   */
  @NonNull
  public final Space classicBottomSpace;

  @NonNull
  public final Space classicTopSpace;

  @NonNull
  public final LinearLayout huaweiLoginBtn;

  @NonNull
  public final ImageView logoImage;

  /**
   * A LinearLayout that holds otherQqBtn and otherWechatBtn in the layout; these two rows are
   * still found and stored as their own fields.
   */
  @NonNull
  public final LinearLayout otherLoginGroup;

  @NonNull
  public final LinearLayout otherQqBtn;

  @NonNull
  public final LinearLayout otherWechatBtn;

  @NonNull
  public final LinearLayout phoneLoginBtn;

  @NonNull
  public final ImageView phoneLoginIcon;

  @NonNull
  public final TextView phoneLoginLabel;

  @NonNull
  public final LinearLayout qqLoginBtn;

  /**
   * Nested binding for the included toolbar; it sits between qqLoginBtn and wechatLoginBtn because
   * fields and checks follow the same order.
   */
  @NonNull
  public final IncludeToolbarBinding toolbarInclude;

  @NonNull
  public final LinearLayout wechatLoginBtn;

  @NonNull
  public final LinearLayout xiaomiLoginBtn;

  /**
   * Private, so only bind creates instances. Eight parameters after rootView are LinearLayouts, so
   * swapping two of them would compile and quietly wire the wrong row; keep the order matched to
   * the assignments below.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull CheckBox agreementCheck,
      @NonNull TextView agreementText, @NonNull TextView brandTitle,
      @NonNull Space classicBottomSpace, @NonNull Space classicTopSpace,
      @NonNull LinearLayout huaweiLoginBtn, @NonNull ImageView logoImage,
      @NonNull LinearLayout otherLoginGroup, @NonNull LinearLayout otherQqBtn,
      @NonNull LinearLayout otherWechatBtn, @NonNull LinearLayout phoneLoginBtn,
      @NonNull ImageView phoneLoginIcon, @NonNull TextView phoneLoginLabel,
      @NonNull LinearLayout qqLoginBtn, @NonNull IncludeToolbarBinding toolbarInclude,
      @NonNull LinearLayout wechatLoginBtn, @NonNull LinearLayout xiaomiLoginBtn) {
    this.rootView = rootView;
    this.agreementCheck = agreementCheck;
    this.agreementText = agreementText;
    this.brandTitle = brandTitle;
    this.classicBottomSpace = classicBottomSpace;
    this.classicTopSpace = classicTopSpace;
    this.huaweiLoginBtn = huaweiLoginBtn;
    this.logoImage = logoImage;
    this.otherLoginGroup = otherLoginGroup;
    this.otherQqBtn = otherQqBtn;
    this.otherWechatBtn = otherWechatBtn;
    this.phoneLoginBtn = phoneLoginBtn;
    this.phoneLoginIcon = phoneLoginIcon;
    this.phoneLoginLabel = phoneLoginLabel;
    this.qqLoginBtn = qqLoginBtn;
    this.toolbarInclude = toolbarInclude;
    this.wechatLoginBtn = wechatLoginBtn;
    this.xiaomiLoginBtn = xiaomiLoginBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only sets layout parameters; attaching happens
    // through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error below.
    int id;
    // id is set before each search so a failed check leaves the missing view's id in it. Order
    // decides which id is reported: with logoImage and xiaomiLoginBtn both absent, the message
    // names logoImage.
    missingId: {
      id = R.id.agreementCheck;
      CheckBox agreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheck == null) {
        break missingId;
      }

      id = R.id.agreementText;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.brandTitle;
      TextView brandTitle = ViewBindings.findChildViewById(rootView, id);
      if (brandTitle == null) {
        break missingId;
      }

      id = R.id.classicBottomSpace;
      Space classicBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (classicBottomSpace == null) {
        break missingId;
      }

      id = R.id.classicTopSpace;
      Space classicTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (classicTopSpace == null) {
        break missingId;
      }

      id = R.id.huaweiLoginBtn;
      LinearLayout huaweiLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (huaweiLoginBtn == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.otherLoginGroup;
      LinearLayout otherLoginGroup = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginGroup == null) {
        break missingId;
      }

      id = R.id.otherQqBtn;
      LinearLayout otherQqBtn = ViewBindings.findChildViewById(rootView, id);
      if (otherQqBtn == null) {
        break missingId;
      }

      id = R.id.otherWechatBtn;
      LinearLayout otherWechatBtn = ViewBindings.findChildViewById(rootView, id);
      if (otherWechatBtn == null) {
        break missingId;
      }

      id = R.id.phoneLoginBtn;
      LinearLayout phoneLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginBtn == null) {
        break missingId;
      }

      id = R.id.phoneLoginIcon;
      ImageView phoneLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginIcon == null) {
        break missingId;
      }

      id = R.id.phoneLoginLabel;
      TextView phoneLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginLabel == null) {
        break missingId;
      }

      id = R.id.qqLoginBtn;
      LinearLayout qqLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (qqLoginBtn == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Built before the last two checks, so if wechatLoginBtn or xiaomiLoginBtn is missing, this
      // toolbar binding is dropped when the exception is thrown.
      IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);

      id = R.id.wechatLoginBtn;
      LinearLayout wechatLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (wechatLoginBtn == null) {
        break missingId;
      }

      id = R.id.xiaomiLoginBtn;
      LinearLayout xiaomiLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (xiaomiLoginBtn == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, agreementCheck, agreementText,
          brandTitle, classicBottomSpace, classicTopSpace, huaweiLoginBtn, logoImage,
          otherLoginGroup, otherQqBtn, otherWechatBtn, phoneLoginBtn, phoneLoginIcon,
          phoneLoginLabel, qqLoginBtn, binding_toolbarInclude, wechatLoginBtn, xiaomiLoginBtn);
    }
    // getResourceName maps the numeric id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
