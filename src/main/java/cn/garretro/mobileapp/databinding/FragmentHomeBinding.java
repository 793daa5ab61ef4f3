/*
 * Gives typed, non-null access to the views of the fragment_home layout. Either inflate overload
 * inflates the layout, optionally adds it to a parent, and hands the root to bind. bind looks up
 * 29 child views by id in a fixed order and passes them, with the root cast to NestedScrollView,
 * to the private constructor. If any lookup returns null, bind stops at that id and throws a
 * NullPointerException naming it, so a returned binding holds every view. The fields are final and
 * set once, so each binding refers to exactly one inflated tree, whose root the caller gets back
 * through getRoot.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.garretro.mobileapp.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds one inflated view tree: the root plus one public field per looked-up child. Each field is
 * set exactly once by the private constructor and never reassigned, so reading it at any time
 * yields the same view object bind found.
 */
public final class FragmentHomeBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, typed as NestedScrollView because bind casts
     * the inflated root to that type.
     */
    @NonNull
    private final NestedScrollView rootView;
    /**
     * The public view fields are declared NonNull because bind reaches the constructor only after
     * every lookup has returned a view; the constructor itself does no checking.
     */
    @NonNull
    public final LinearLayout bannerDots;
    @NonNull
    public final ViewPager2 bannerPager;
    @NonNull
    public final FrameLayout featuredAigcReduce;
    @NonNull
    public final ImageView featuredAigcReduceBg;
    @NonNull
    public final TextView featuredAigcReduceSub;
    @NonNull
    public final TextView featuredAigcReduceTitle;
    @NonNull
    public final MaterialCardView featuredBrand;
    @NonNull
    public final ImageView featuredBrandBg;
    @NonNull
    public final TextView featuredBrandBtn;
    @NonNull
    public final TextView featuredBrandSub;
    @NonNull
    public final TextView featuredBrandTitle;
    @NonNull
    public final FrameLayout featuredReportReduce;
    @NonNull
    public final ImageView featuredReportReduceBg;
    @NonNull
    public final TextView featuredReportReduceSub;
    @NonNull
    public final TextView featuredReportReduceTitle;
    @NonNull
    public final LinearLayout groupAigc;
    @NonNull
    public final TextView groupAigcSub;
    @NonNull
    public final TextView groupAigcTitle;
    @NonNull
    public final LinearLayout groupCheck;
    @NonNull
    public final TextView groupCheckSub;
    @NonNull
    public final TextView groupCheckTitle;
    @NonNull
    public final ShapeableImageView newsBanner;
    @NonNull
    public final TextView newsSectionTitle;
    @NonNull
    public final TextView quickBtn;
    @NonNull
    public final LinearLayout quickCard;
    @NonNull
    public final ImageView quickIcon;
    @NonNull
    public final TextView quickSubtitle;
    @NonNull
    public final TextView quickTitle;
    @NonNull
    public final LinearLayout serviceGrid;

    /**
     * Private so that instances come only from bind, directly or through inflate, which ensures
     * every argument was found in the same root; arguments are stored as given, in parameter
     * order.
     */
    private FragmentHomeBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout bannerDots,
            @NonNull ViewPager2 bannerPager, @NonNull FrameLayout featuredAigcReduce,
            @NonNull ImageView featuredAigcReduceBg, @NonNull TextView featuredAigcReduceSub,
            @NonNull TextView featuredAigcReduceTitle, @NonNull MaterialCardView featuredBrand,
            @NonNull ImageView featuredBrandBg, @NonNull TextView featuredBrandBtn,
            @NonNull TextView featuredBrandSub, @NonNull TextView featuredBrandTitle,
            @NonNull FrameLayout featuredReportReduce, @NonNull ImageView featuredReportReduceBg,
            @NonNull TextView featuredReportReduceSub, @NonNull TextView featuredReportReduceTitle,
            @NonNull LinearLayout groupAigc, @NonNull TextView groupAigcSub,
            @NonNull TextView groupAigcTitle, @NonNull LinearLayout groupCheck,
            @NonNull TextView groupCheckSub, @NonNull TextView groupCheckTitle,
            @NonNull ShapeableImageView newsBanner, @NonNull TextView newsSectionTitle,
            @NonNull TextView quickBtn, @NonNull LinearLayout quickCard, @NonNull ImageView quickIcon,
            @NonNull TextView quickSubtitle, @NonNull TextView quickTitle,
            @NonNull LinearLayout serviceGrid) {
        this.rootView = rootView;
        this.bannerDots = bannerDots;
        this.bannerPager = bannerPager;
        this.featuredAigcReduce = featuredAigcReduce;
        this.featuredAigcReduceBg = featuredAigcReduceBg;
        this.featuredAigcReduceSub = featuredAigcReduceSub;
        this.featuredAigcReduceTitle = featuredAigcReduceTitle;
        this.featuredBrand = featuredBrand;
        this.featuredBrandBg = featuredBrandBg;
        this.featuredBrandBtn = featuredBrandBtn;
        this.featuredBrandSub = featuredBrandSub;
        this.featuredBrandTitle = featuredBrandTitle;
        this.featuredReportReduce = featuredReportReduce;
        this.featuredReportReduceBg = featuredReportReduceBg;
        this.featuredReportReduceSub = featuredReportReduceSub;
        this.featuredReportReduceTitle = featuredReportReduceTitle;
        this.groupAigc = groupAigc;
        this.groupAigcSub = groupAigcSub;
        this.groupAigcTitle = groupAigcTitle;
        this.groupCheck = groupCheck;
        this.groupCheckSub = groupCheckSub;
        this.groupCheckTitle = groupCheckTitle;
        this.newsBanner = newsBanner;
        this.newsSectionTitle = newsSectionTitle;
        this.quickBtn = quickBtn;
        this.quickCard = quickCard;
        this.quickIcon = quickIcon;
        this.quickSubtitle = quickSubtitle;
        this.quickTitle = quickTitle;
        this.serviceGrid = serviceGrid;
    }

    /**
     * Returns the same root object on every call, the very view bind received and cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes are not turned into layout
     * params and nothing is attached; the caller must add getRoot to a hierarchy itself.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the code calls parent.addView
     * on it; passing true with a null parent fails there before bind runs.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching is requested, so the call
        // returns the layout's own root rather than parent; parent is still used to build layout
        // params for that root.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // Attaching by hand after inflation keeps root pointing at the layout root, which is what
        // bind must search and cast.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups run after any attach, so a missing view still throws even though the root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Accepts any inflated tree that matches fragment_home and searches below rootView with
     * ViewBindings.findChildViewById. A found view of a different widget class than the local it
     * is assigned to fails that assignment with ClassCastException.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; it is assigned before each lookup so that, when
        // a lookup fails and control breaks out, it still names the missing view.
        int id;
        // The labeled block lets every failed lookup jump to one shared error path below; control
        // cannot fall off its end because the block finishes with a return.
        missingId: {
            id = R.id.bannerDots;
            LinearLayout bannerDots = ViewBindings.findChildViewById(rootView, id);
            // A null result breaks out at once, so later ids are never looked up and the error
            // reports only the first missing view in this order.
            if (bannerDots == null) {
                break missingId;
            }

            id = R.id.bannerPager;
            ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
            if (bannerPager == null) {
                break missingId;
            }

            id = R.id.featuredAigcReduce;
            FrameLayout featuredAigcReduce = ViewBindings.findChildViewById(rootView, id);
            if (featuredAigcReduce == null) {
                break missingId;
            }

            id = R.id.featuredAigcReduceBg;
            ImageView featuredAigcReduceBg = ViewBindings.findChildViewById(rootView, id);
            if (featuredAigcReduceBg == null) {
                break missingId;
            }

            id = R.id.featuredAigcReduceSub;
            TextView featuredAigcReduceSub = ViewBindings.findChildViewById(rootView, id);
            if (featuredAigcReduceSub == null) {
                break missingId;
            }

            id = R.id.featuredAigcReduceTitle;
            TextView featuredAigcReduceTitle = ViewBindings.findChildViewById(rootView, id);
            if (featuredAigcReduceTitle == null) {
                break missingId;
            }

            // Example: if the layout lacked featuredBrand, the six lookups above succeed, id is
            // left at R.id.featuredBrand, the break skips the remaining 22 lookups, and the thrown
            // message ends in id/featuredBrand.
            id = R.id.featuredBrand;
            MaterialCardView featuredBrand = ViewBindings.findChildViewById(rootView, id);
            if (featuredBrand == null) {
                break missingId;
            }

            id = R.id.featuredBrandBg;
            ImageView featuredBrandBg = ViewBindings.findChildViewById(rootView, id);
            if (featuredBrandBg == null) {
                break missingId;
            }

            id = R.id.featuredBrandBtn;
            TextView featuredBrandBtn = ViewBindings.findChildViewById(rootView, id);
            if (featuredBrandBtn == null) {
                break missingId;
            }

            id = R.id.featuredBrandSub;
            TextView featuredBrandSub = ViewBindings.findChildViewById(rootView, id);
            if (featuredBrandSub == null) {
                break missingId;
            }

            id = R.id.featuredBrandTitle;
            TextView featuredBrandTitle = ViewBindings.findChildViewById(rootView, id);
            if (featuredBrandTitle == null) {
                break missingId;
            }

            id = R.id.featuredReportReduce;
            FrameLayout featuredReportReduce = ViewBindings.findChildViewById(rootView, id);
            if (featuredReportReduce == null) {
                break missingId;
            }

            id = R.id.featuredReportReduceBg;
            ImageView featuredReportReduceBg = ViewBindings.findChildViewById(rootView, id);
            if (featuredReportReduceBg == null) {
                break missingId;
            }

            id = R.id.featuredReportReduceSub;
            TextView featuredReportReduceSub = ViewBindings.findChildViewById(rootView, id);
            if (featuredReportReduceSub == null) {
                break missingId;
            }

            id = R.id.featuredReportReduceTitle;
            TextView featuredReportReduceTitle = ViewBindings.findChildViewById(rootView, id);
            if (featuredReportReduceTitle == null) {
                break missingId;
            }

            id = R.id.groupAigc;
            LinearLayout groupAigc = ViewBindings.findChildViewById(rootView, id);
            if (groupAigc == null) {
                break missingId;
            }

            id = R.id.groupAigcSub;
            TextView groupAigcSub = ViewBindings.findChildViewById(rootView, id);
            if (groupAigcSub == null) {
                break missingId;
            }

            id = R.id.groupAigcTitle;
            TextView groupAigcTitle = ViewBindings.findChildViewById(rootView, id);
            if (groupAigcTitle == null) {
                break missingId;
            }

            id = R.id.groupCheck;
            LinearLayout groupCheck = ViewBindings.findChildViewById(rootView, id);
            if (groupCheck == null) {
                break missingId;
            }

            id = R.id.groupCheckSub;
            TextView groupCheckSub = ViewBindings.findChildViewById(rootView, id);
            if (groupCheckSub == null) {
                break missingId;
            }

            id = R.id.groupCheckTitle;
            TextView groupCheckTitle = ViewBindings.findChildViewById(rootView, id);
            if (groupCheckTitle == null) {
                break missingId;
            }

            id = R.id.newsBanner;
            ShapeableImageView newsBanner = ViewBindings.findChildViewById(rootView, id);
            if (newsBanner == null) {
                break missingId;
            }

            id = R.id.newsSectionTitle;
            TextView newsSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (newsSectionTitle == null) {
                break missingId;
            }

            id = R.id.quickBtn;
            TextView quickBtn = ViewBindings.findChildViewById(rootView, id);
            if (quickBtn == null) {
                break missingId;
            }

            id = R.id.quickCard;
            LinearLayout quickCard = ViewBindings.findChildViewById(rootView, id);
            if (quickCard == null) {
                break missingId;
            }

            id = R.id.quickIcon;
            ImageView quickIcon = ViewBindings.findChildViewById(rootView, id);
            if (quickIcon == null) {
                break missingId;
            }

            id = R.id.quickSubtitle;
            TextView quickSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (quickSubtitle == null) {
                break missingId;
            }

            id = R.id.quickTitle;
            TextView quickTitle = ViewBindings.findChildViewById(rootView, id);
            if (quickTitle == null) {
                break missingId;
            }

            // Last required view; once it is found every local is non-null, so the return below is
            // reached only with a complete set.
            id = R.id.serviceGrid;
            LinearLayout serviceGrid = ViewBindings.findChildViewById(rootView, id);
            if (serviceGrid == null) {
                break missingId;
            }

            // The root is cast only after all children are found, so a root of the wrong type
            // shows up as a ClassCastException rather than as the missing-view error.
            return new FragmentHomeBinding((NestedScrollView) rootView, bannerDots, bannerPager,
                    featuredAigcReduce, featuredAigcReduceBg, featuredAigcReduceSub,
                    featuredAigcReduceTitle, featuredBrand, featuredBrandBg, featuredBrandBtn,
                    featuredBrandSub, featuredBrandTitle, featuredReportReduce,
                    featuredReportReduceBg, featuredReportReduceSub, featuredReportReduceTitle,
                    groupAigc, groupAigcSub, groupAigcTitle, groupCheck, groupCheckSub,
                    groupCheckTitle, newsBanner, newsSectionTitle, quickBtn, quickCard, quickIcon,
                    quickSubtitle, quickTitle, serviceGrid);
        }
        // Reached only through a break, with id holding the first missing view; getResourceName
        // turns it into the package:type/entry form, so the message names the view instead of a
        // raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The local String reuses the label's name without conflict because Java keeps labels and
        // variables in separate namespaces; the failure is reported as a NullPointerException, not
        // as a resource exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
