/*
 * Gives typed access to 39 views of the check-form layout. They include four tabs, each built from
 * a frame, a label and an underline, four brand text views, three EditText inputs, and the upload,
 * paste, fee and submit views. inflate builds the tree and hands it to bind. bind resolves each id
 * in alphabetical order and wraps the included toolbar in its own binding. Only when every lookup
 * succeeds does it call the private constructor. Otherwise it stops at the first absent id and
 * throws NullPointerException naming it.
 */
package cn.garretro.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garretro.mobileapp.R;

/**
 * Instances come only from bind, because the constructor is private. The public final fields are
 * fixed at bind time and are never looked up again if the tree later changes.
 */
public final class ActivityCheckFormBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, typed as the LinearLayout that bind cast the root
     * to.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText authorInput;
    @NonNull
    public final LinearLayout brandCard;
    /**
     * These four TextViews are each found by their own id. bind does not check where they sit
     * relative to brandCard in the tree.
     */
    @NonNull
    public final TextView brandDaya;
    @NonNull
    public final TextView brandWanfang;
    @NonNull
    public final TextView brandWeipu;
    @NonNull
    public final TextView brandZhiwang;
    @NonNull
    public final TextView estimateCostText;
    @NonNull
    public final LinearLayout feeCard;
    @NonNull
    public final TextView fileNameText;
    /**
     * fileTypeIcon and folderTabBg are the only ImageView fields. A different view class under
     * either id makes bind throw ClassCastException instead of the missing-view message.
     */
    @NonNull
    public final ImageView fileTypeIcon;
    @NonNull
    public final LinearLayout folderPanel;
    @NonNull
    public final ImageView folderTabBg;
    @NonNull
    public final LinearLayout folderTabsWrap;
    @NonNull
    public final TextView pasteCounter;
    @NonNull
    public final EditText pasteInput;
    @NonNull
    public final FrameLayout pastePanel;
    @NonNull
    public final TextView pickFileBtn;
    @NonNull
    public final LinearLayout pricingUnitRow;
    @NonNull
    public final TextView pricingUnitText;
    @NonNull
    public final LinearLayout reduceTabsRow;
    @NonNull
    public final TextView reuploadHint;
    @NonNull
    public final TextView serviceTip;
    @NonNull
    public final TextView submitBtn;
    /**
     * Each of the four tabs has a FrameLayout, a TextView label and a line field. The line fields
     * are typed View, so any view class carrying that id binds without a cast failure.
     */
    @NonNull
    public final FrameLayout tabDocReduce;
    @NonNull
    public final TextView tabDocReduceLabel;
    @NonNull
    public final View tabDocReduceLine;
    @NonNull
    public final FrameLayout tabPaste;
    @NonNull
    public final TextView tabPasteLabel;
    @NonNull
    public final View tabPasteLine;
    @NonNull
    public final FrameLayout tabReportReduce;
    @NonNull
    public final TextView tabReportReduceLabel;
    @NonNull
    public final View tabReportReduceLine;
    @NonNull
    public final FrameLayout tabUpload;
    @NonNull
    public final TextView tabUploadLabel;
    @NonNull
    public final View tabUploadLine;
    @NonNull
    public final EditText titleInput;
    /**
     * A nested binding rather than a View, because bind wraps the raw included view before
     * construction.
     */
    @NonNull
    public final IncludeToolbarBinding toolbarInclude;
    @NonNull
    public final LinearLayout uploadPanel;
    @NonNull
    public final TextView uploadPlus;
    /**
     * Parameters follow the same alphabetical order as the fields and the lookups, and bind
     * matches them by position only. When adding or removing a view, change the field, this list,
     * the assignment and the argument list in bind together. Many neighbours share a type, so a
     * swapped pair still compiles but binds the wrong view.
     */
    private ActivityCheckFormBinding(@NonNull LinearLayout rootView, @NonNull EditText authorInput,
            @NonNull LinearLayout brandCard, @NonNull TextView brandDaya,
            @NonNull TextView brandWanfang, @NonNull TextView brandWeipu,
            @NonNull TextView brandZhiwang, @NonNull TextView estimateCostText,
            @NonNull LinearLayout feeCard, @NonNull TextView fileNameText,
            @NonNull ImageView fileTypeIcon, @NonNull LinearLayout folderPanel,
            @NonNull ImageView folderTabBg, @NonNull LinearLayout folderTabsWrap,
            @NonNull TextView pasteCounter, @NonNull EditText pasteInput,
            @NonNull FrameLayout pastePanel, @NonNull TextView pickFileBtn,
            @NonNull LinearLayout pricingUnitRow, @NonNull TextView pricingUnitText,
            @NonNull LinearLayout reduceTabsRow, @NonNull TextView reuploadHint,
            @NonNull TextView serviceTip, @NonNull TextView submitBtn,
            @NonNull FrameLayout tabDocReduce, @NonNull TextView tabDocReduceLabel,
            @NonNull View tabDocReduceLine, @NonNull FrameLayout tabPaste,
            @NonNull TextView tabPasteLabel, @NonNull View tabPasteLine,
            @NonNull FrameLayout tabReportReduce, @NonNull TextView tabReportReduceLabel,
            @NonNull View tabReportReduceLine, @NonNull FrameLayout tabUpload,
            @NonNull TextView tabUploadLabel, @NonNull View tabUploadLine,
            @NonNull EditText titleInput, @NonNull IncludeToolbarBinding toolbarInclude,
            @NonNull LinearLayout uploadPanel, @NonNull TextView uploadPlus) {
        this.rootView = rootView;
        this.authorInput = authorInput;
        this.brandCard = brandCard;
        this.brandDaya = brandDaya;
        this.brandWanfang = brandWanfang;
        this.brandWeipu = brandWeipu;
        this.brandZhiwang = brandZhiwang;
        this.estimateCostText = estimateCostText;
        this.feeCard = feeCard;
        this.fileNameText = fileNameText;
        this.fileTypeIcon = fileTypeIcon;
        this.folderPanel = folderPanel;
        this.folderTabBg = folderTabBg;
        this.folderTabsWrap = folderTabsWrap;
        this.pasteCounter = pasteCounter;
        this.pasteInput = pasteInput;
        this.pastePanel = pastePanel;
        this.pickFileBtn = pickFileBtn;
        this.pricingUnitRow = pricingUnitRow;
        this.pricingUnitText = pricingUnitText;
        this.reduceTabsRow = reduceTabsRow;
        this.reuploadHint = reuploadHint;
        this.serviceTip = serviceTip;
        this.submitBtn = submitBtn;
        this.tabDocReduce = tabDocReduce;
        this.tabDocReduceLabel = tabDocReduceLabel;
        this.tabDocReduceLine = tabDocReduceLine;
        this.tabPaste = tabPaste;
        this.tabPasteLabel = tabPasteLabel;
        this.tabPasteLine = tabPasteLine;
        this.tabReportReduce = tabReportReduce;
        this.tabReportReduceLabel = tabReportReduceLabel;
        this.tabReportReduceLine = tabReportReduceLine;
        this.tabUpload = tabUpload;
        this.tabUploadLabel = tabUploadLabel;
        this.tabUploadLine = tabUploadLine;
        this.titleInput = titleInput;
        this.toolbarInclude = toolbarInclude;
        this.uploadPanel = uploadPanel;
        this.uploadPlus = uploadPlus;
    }
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root that bind received, not a copy or a lookup.
        return rootView;
    }
    @NonNull
    public static ActivityCheckFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching. Because LayoutInflater has no parent to build layout
        // parameters from, the layout_ attributes on the root are not applied.
        return inflate(inflater, null, false);
    }
    @NonNull
    public static ActivityCheckFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so inflate returns the inflated root rather than the parent,
        // which is what bind needs as its starting point.
        View root = inflater.inflate(R.layout.activity_check_form, parent, false);
        // Attaching by hand keeps the returned view the root. parent must be non-null whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if it throws, the root is already in the parent.
        return bind(root);
    }
    @NonNull
    public static ActivityCheckFormBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so it is still in scope after a break, holding the
        // last id tried.
        int id;
        // Any lookup that returns null jumps past the return to the throw below. Because lookups
        // are alphabetical, the reported id is the alphabetically first missing one. For example,
        // with submitBtn and uploadPlus both absent, the break at submitBtn happens first and
        // uploadPlus is never tried.
        missingId: {
            id = R.id.authorInput;
            // findChildViewById returns null when no view below rootView has the id. The typed
            // assignment inserts a cast, so a view of another class under this id throws
            // ClassCastException here instead of breaking.
            EditText authorInput = ViewBindings.findChildViewById(rootView, id);
            if (authorInput == null) {
                break missingId;
            }
            id = R.id.brandCard;
            LinearLayout brandCard = ViewBindings.findChildViewById(rootView, id);
            if (brandCard == null) {
                break missingId;
            }
            id = R.id.brandDaya;
            TextView brandDaya = ViewBindings.findChildViewById(rootView, id);
            if (brandDaya == null) {
                break missingId;
            }
            id = R.id.brandWanfang;
            TextView brandWanfang = ViewBindings.findChildViewById(rootView, id);
            if (brandWanfang == null) {
                break missingId;
            }
            id = R.id.brandWeipu;
            TextView brandWeipu = ViewBindings.findChildViewById(rootView, id);
            if (brandWeipu == null) {
                break missingId;
            }
            id = R.id.brandZhiwang;
            TextView brandZhiwang = ViewBindings.findChildViewById(rootView, id);
            if (brandZhiwang == null) {
                break missingId;
            }
            id = R.id.estimateCostText;
            TextView estimateCostText = ViewBindings.findChildViewById(rootView, id);
            if (estimateCostText == null) {
                break missingId;
            }
            id = R.id.feeCard;
            LinearLayout feeCard = ViewBindings.findChildViewById(rootView, id);
            if (feeCard == null) {
                break missingId;
            }
            id = R.id.fileNameText;
            TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
            if (fileNameText == null) {
                break missingId;
            }
            id = R.id.fileTypeIcon;
            ImageView fileTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (fileTypeIcon == null) {
                break missingId;
            }
            id = R.id.folderPanel;
            LinearLayout folderPanel = ViewBindings.findChildViewById(rootView, id);
            if (folderPanel == null) {
                break missingId;
            }
            id = R.id.folderTabBg;
            ImageView folderTabBg = ViewBindings.findChildViewById(rootView, id);
            if (folderTabBg == null) {
                break missingId;
            }
            id = R.id.folderTabsWrap;
            LinearLayout folderTabsWrap = ViewBindings.findChildViewById(rootView, id);
            if (folderTabsWrap == null) {
                break missingId;
            }
            // The paste views are resolved in the same pattern. The EditText, its panel and its
            // counter are three independent lookups, so any one missing fails the whole bind.
            id = R.id.pasteCounter;
            TextView pasteCounter = ViewBindings.findChildViewById(rootView, id);
            if (pasteCounter == null) {
                break missingId;
            }
            id = R.id.pasteInput;
            EditText pasteInput = ViewBindings.findChildViewById(rootView, id);
            if (pasteInput == null) {
                break missingId;
            }
            id = R.id.pastePanel;
            FrameLayout pastePanel = ViewBindings.findChildViewById(rootView, id);
            if (pastePanel == null) {
                break missingId;
            }
            id = R.id.pickFileBtn;
            TextView pickFileBtn = ViewBindings.findChildViewById(rootView, id);
            if (pickFileBtn == null) {
                break missingId;
            }
            id = R.id.pricingUnitRow;
            LinearLayout pricingUnitRow = ViewBindings.findChildViewById(rootView, id);
            if (pricingUnitRow == null) {
                break missingId;
            }
            id = R.id.pricingUnitText;
            TextView pricingUnitText = ViewBindings.findChildViewById(rootView, id);
            if (pricingUnitText == null) {
                break missingId;
            }
            id = R.id.reduceTabsRow;
            LinearLayout reduceTabsRow = ViewBindings.findChildViewById(rootView, id);
            if (reduceTabsRow == null) {
                break missingId;
            }
            id = R.id.reuploadHint;
            TextView reuploadHint = ViewBindings.findChildViewById(rootView, id);
            if (reuploadHint == null) {
                break missingId;
            }
            id = R.id.serviceTip;
            TextView serviceTip = ViewBindings.findChildViewById(rootView, id);
            if (serviceTip == null) {
                break missingId;
            }
            id = R.id.submitBtn;
            TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
            if (submitBtn == null) {
                break missingId;
            }
            // Tab lookups fall into groups of frame, label and line for each tab, which is how
            // plain alphabetical id order happens to sort them.
            id = R.id.tabDocReduce;
            FrameLayout tabDocReduce = ViewBindings.findChildViewById(rootView, id);
            if (tabDocReduce == null) {
                break missingId;
            }
            id = R.id.tabDocReduceLabel;
            TextView tabDocReduceLabel = ViewBindings.findChildViewById(rootView, id);
            if (tabDocReduceLabel == null) {
                break missingId;
            }
            id = R.id.tabDocReduceLine;
            View tabDocReduceLine = ViewBindings.findChildViewById(rootView, id);
            if (tabDocReduceLine == null) {
                break missingId;
            }
            id = R.id.tabPaste;
            FrameLayout tabPaste = ViewBindings.findChildViewById(rootView, id);
            if (tabPaste == null) {
                break missingId;
            }
            id = R.id.tabPasteLabel;
            TextView tabPasteLabel = ViewBindings.findChildViewById(rootView, id);
            if (tabPasteLabel == null) {
                break missingId;
            }
            id = R.id.tabPasteLine;
            View tabPasteLine = ViewBindings.findChildViewById(rootView, id);
            if (tabPasteLine == null) {
                break missingId;
            }
            id = R.id.tabReportReduce;
            FrameLayout tabReportReduce = ViewBindings.findChildViewById(rootView, id);
            if (tabReportReduce == null) {
                break missingId;
            }
            id = R.id.tabReportReduceLabel;
            TextView tabReportReduceLabel = ViewBindings.findChildViewById(rootView, id);
            if (tabReportReduceLabel == null) {
                break missingId;
            }
            id = R.id.tabReportReduceLine;
            View tabReportReduceLine = ViewBindings.findChildViewById(rootView, id);
            if (tabReportReduceLine == null) {
                break missingId;
            }
            id = R.id.tabUpload;
            FrameLayout tabUpload = ViewBindings.findChildViewById(rootView, id);
            if (tabUpload == null) {
                break missingId;
            }
            id = R.id.tabUploadLabel;
            TextView tabUploadLabel = ViewBindings.findChildViewById(rootView, id);
            if (tabUploadLabel == null) {
                break missingId;
            }
            id = R.id.tabUploadLine;
            View tabUploadLine = ViewBindings.findChildViewById(rootView, id);
            if (tabUploadLine == null) {
                break missingId;
            }
            id = R.id.titleInput;
            EditText titleInput = ViewBindings.findChildViewById(rootView, id);
            if (titleInput == null) {
                break missingId;
            }
            id = R.id.toolbarInclude;
            // Looked up as a plain View because only its id is known at this level. It is then
            // passed to IncludeToolbarBinding.bind.
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude == null) {
                break missingId;
            }
            // The toolbar is wrapped before uploadPanel and uploadPlus are checked. Its bind
            // therefore runs even when one of those two is then found missing and the whole call
            // throws.
            IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);
            id = R.id.uploadPanel;
            LinearLayout uploadPanel = ViewBindings.findChildViewById(rootView, id);
            if (uploadPanel == null) {
                break missingId;
            }
            id = R.id.uploadPlus;
            TextView uploadPlus = ViewBindings.findChildViewById(rootView, id);
            if (uploadPlus == null) {
                break missingId;
            }
            // The cast requires the layout root to be a LinearLayout. Another root type throws
            // ClassCastException after all lookups have already passed.
            return new ActivityCheckFormBinding((LinearLayout) rootView, authorInput, brandCard,
                    brandDaya, brandWanfang, brandWeipu, brandZhiwang, estimateCostText, feeCard,
                    fileNameText, fileTypeIcon, folderPanel, folderTabBg, folderTabsWrap,
                    pasteCounter, pasteInput, pastePanel, pickFileBtn, pricingUnitRow,
                    pricingUnitText, reduceTabsRow, reuploadHint, serviceTip, submitBtn,
                    tabDocReduce, tabDocReduceLabel, tabDocReduceLine, tabPaste, tabPasteLabel,
                    tabPasteLine, tabReportReduce, tabReportReduceLabel, tabReportReduceLine,
                    tabUpload, tabUploadLabel, tabUploadLine, titleInput, binding_toolbarInclude,
                    uploadPanel, uploadPlus);
        }
        // getResourceName yields the package:type/entry form, for example
        // "cn.garretro.mobileapp:id/submitBtn". Callers that want to handle a missing view must
        // catch NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only by a break, because the block's only other exit is the return above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
