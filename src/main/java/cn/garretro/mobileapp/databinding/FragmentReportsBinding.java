/*
 * Exposes the two views of the fragment_reports layout, a ViewPager2 and a TabLayout under a
 * LinearLayout root. Inflation flows through inflate into bind, which looks up reportPager first
 * and tabLayout second. If either is absent, bind throws a NullPointerException naming the first
 * one it cannot find.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.garretro.mobileapp.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentReportsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ViewPager2 reportPager;
    @NonNull
    public final TabLayout tabLayout;

    private FragmentReportsBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 reportPager,
            @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.reportPager = reportPager;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the layout root; with attachToParent true
        // the root is then added to parent, which must be non-null.
        View root = inflater.inflate(R.layout.fragment_reports, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReportsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If reportPager is missing, id keeps this value and tabLayout is never looked up, so
            // only the first gap is reported.
            id = R.id.reportPager;
            ViewPager2 reportPager = ViewBindings.findChildViewById(rootView, id);
            if (reportPager == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after both lookups succeed.
            return new FragmentReportsBinding((LinearLayout) rootView, reportPager, tabLayout);
        }
        // Reached only through a break; id names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
