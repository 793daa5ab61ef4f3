/*
 * Provides typed, non-null access to the views of the fragment_profile layout, whose root must be
 * a ScrollView. Either inflate overload inflates the layout, optionally adds it to a parent, and
 * hands the root to bind, which looks up 14 child views by id in a fixed order. The binding is
 * built only when all 14 are present. A missing id ends the lookups at once with a
 * NullPointerException naming that id, and a root of another type raises a ClassCastException at
 * the final cast.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

/**
 * Each public field is final and set once by the private constructor, so one binding always refers
 * to the views of the single tree it was built from.
 */
public final class FragmentProfileBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView accountId;
    @NonNull
    public final LinearLayout accountRow;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final FrameLayout balanceCard;
    @NonNull
    public final LinearLayout balanceLoggedIn;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final ImageView copyIcon;
    @NonNull
    public final TextView goLoginBtn;
    @NonNull
    public final LinearLayout profileHeader;
    @NonNull
    public final LinearLayout profileNameCol;
    @NonNull
    public final TextView rechargeBtn;
    @NonNull
    public final LinearLayout serviceGrid;
    @NonNull
    public final TextView userName;
    @NonNull
    public final TextView versionText;

    /**
     * Only bind calls this, after every lookup has succeeded, so the NonNull promises on the
     * parameters hold without checks here.
     */
    private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull TextView accountId,
            @NonNull LinearLayout accountRow, @NonNull ImageView avatar,
            @NonNull FrameLayout balanceCard, @NonNull LinearLayout balanceLoggedIn,
            @NonNull TextView balanceText, @NonNull ImageView copyIcon,
            @NonNull TextView goLoginBtn, @NonNull LinearLayout profileHeader,
            @NonNull LinearLayout profileNameCol, @NonNull TextView rechargeBtn,
            @NonNull LinearLayout serviceGrid, @NonNull TextView userName,
            @NonNull TextView versionText) {
        this.rootView = rootView;
        this.accountId = accountId;
        this.accountRow = accountRow;
        this.avatar = avatar;
        this.balanceCard = balanceCard;
        this.balanceLoggedIn = balanceLoggedIn;
        this.balanceText = balanceText;
        this.copyIcon = copyIcon;
        this.goLoginBtn = goLoginBtn;
        this.profileHeader = profileHeader;
        this.profileNameCol = profileNameCol;
        this.rechargeBtn = rechargeBtn;
        this.serviceGrid = serviceGrid;
        this.userName = userName;
        this.versionText = versionText;
    }

    /**
     * Returns the ScrollView that bind cast from its argument, the same object on every call.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into layout params and nothing
     * is attached; the caller adds getRoot where needed.
     */
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so root is the layout's own ScrollView rather than
        // parent; parent only shapes the root's layout params, and attaching happens just below
        // when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any inflated tree of this layout and searches below rootView by id; a found view of
     * another widget class fails its assignment with ClassCastException.
     */
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that a break leaves it at the id that was not found.
        int id;
        missingId: {
            id = R.id.accountId;
            TextView accountId = ViewBindings.findChildViewById(rootView, id);
            // The first null ends the search. For example, if balanceCard were absent, accountId,
            // accountRow and avatar are found, id stays at R.id.balanceCard, the remaining ten
            // lookups are skipped, and the message ends in id/balanceCard.
            if (accountId == null) {
                break missingId;
            }

            id = R.id.accountRow;
            LinearLayout accountRow = ViewBindings.findChildViewById(rootView, id);
            if (accountRow == null) {
                break missingId;
            }

            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.balanceCard;
            FrameLayout balanceCard = ViewBindings.findChildViewById(rootView, id);
            if (balanceCard == null) {
                break missingId;
            }

            id = R.id.balanceLoggedIn;
            LinearLayout balanceLoggedIn = ViewBindings.findChildViewById(rootView, id);
            if (balanceLoggedIn == null) {
                break missingId;
            }

            id = R.id.balanceText;
            TextView balanceText = ViewBindings.findChildViewById(rootView, id);
            if (balanceText == null) {
                break missingId;
            }

            id = R.id.copyIcon;
            ImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
            if (copyIcon == null) {
                break missingId;
            }

            id = R.id.goLoginBtn;
            TextView goLoginBtn = ViewBindings.findChildViewById(rootView, id);
            if (goLoginBtn == null) {
                break missingId;
            }

            id = R.id.profileHeader;
            LinearLayout profileHeader = ViewBindings.findChildViewById(rootView, id);
            if (profileHeader == null) {
                break missingId;
            }

            id = R.id.profileNameCol;
            LinearLayout profileNameCol = ViewBindings.findChildViewById(rootView, id);
            if (profileNameCol == null) {
                break missingId;
            }

            id = R.id.rechargeBtn;
            TextView rechargeBtn = ViewBindings.findChildViewById(rootView, id);
            if (rechargeBtn == null) {
                break missingId;
            }

            id = R.id.serviceGrid;
            LinearLayout serviceGrid = ViewBindings.findChildViewById(rootView, id);
            if (serviceGrid == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.versionText;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            // Reached only when all 14 lookups have succeeded; the root cast comes last, after
            // every child has been found.
            return new FragmentProfileBinding((ScrollView) rootView, accountId, accountRow, avatar,
                    balanceCard, balanceLoggedIn, balanceText, copyIcon, goLoginBtn, profileHeader,
                    profileNameCol, rechargeBtn, serviceGrid, userName, versionText);
        }
        // Builds the error from the resource name of the first missing id, in package:type/entry
        // form, rather than from the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
