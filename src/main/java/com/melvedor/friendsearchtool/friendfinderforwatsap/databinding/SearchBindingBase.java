/*
 * Declares the abstract base of the search-screen binding. The constructor receives every view the
 * binding found in the layout and stores each in a public final field, so screen code reaches
 * views through the binding instead of looking them up by id. The view model sits in a protected
 * field that only a concrete subclass fills, through setViewModel. setVariable is the generic
 * entry point of the data binding runtime: it sends binding id 1 to setViewModel and reports every
 * other id as not handled.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hbb20.CountryCodePicker;
import com.melvedor.friendsearchtool.friendfinderforwatsap.CounterState;

/**
 * Base of the search screen binding: holds its views and the view model variable.
 */
public abstract class SearchBindingBase extends ViewDataBinding {
    /**
     * Views of the layout, each assigned once in the constructor and never reassigned; countText
     * is the view MainScreenTest reads the remaining search count from.
     */
    public final CountryCodePicker ccpPicker;
    public final RelativeLayout fRelatGender;
    public final FrameLayout fram1;
    public final FrameLayout fram2;
    public final ImageView imgUser1;
    public final ImageView imgUser2;
    public final ImageView imgUser3;
    public final ImageView imgUser4;
    public final ImageView imgUser5;
    public final RelativeLayout inviteLink;
    public final RelativeLayout linearmain;
    public final FrameLayout priFrame;
    public final ProgressBar progressMain;
    public final RelativeLayout relCountryPicker;
    public final RelativeLayout relDeleteNum;
    public final RelativeLayout relDirectChat;
    public final RelativeLayout relPrivacy;
    public final RelativeLayout relSearchFriends;
    public final LinearLayout relTop1;
    public final LinearLayout reltop2;
    public final TextView removeYourNumber;
    public final TextView textSearches1;
    public final TextView countText;
    public final TextView tvIn1;
    public final TextView tvIn2;
    public final TextView tvIn3;
    public final TextView tvIn4;
    public final TextView tvIn5;
    public final TextView txtAddNum;
    public final TextView txtSelectCountry;

    /**
     * The base class never writes this field; it is left to the subclass's setViewModel, and
     * subclasses can read it when they refresh views.
     */
    protected CounterState viewModel;

    /**
     * The view arguments are stored in the same order as the fields are declared, so adding a view
     * to the layout means adding a parameter here and an argument in the subclass; localFieldCount
     * is handed on unchanged to ViewDataBinding.
     */
    protected SearchBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CountryCodePicker ccpPicker, RelativeLayout fRelatGender, FrameLayout fram1,
            FrameLayout fram2, ImageView imgUser1, ImageView imgUser2, ImageView imgUser3,
            ImageView imgUser4, ImageView imgUser5, RelativeLayout inviteLink,
            RelativeLayout linearmain, FrameLayout priFrame, ProgressBar progressMain,
            RelativeLayout relCountryPicker, RelativeLayout relDeleteNum,
            RelativeLayout relDirectChat, RelativeLayout relPrivacy,
            RelativeLayout relSearchFriends, LinearLayout relTop1, LinearLayout reltop2,
            TextView removeYourNumber, TextView textSearches1, TextView countText, TextView tvIn1,
            TextView tvIn2, TextView tvIn3, TextView tvIn4, TextView tvIn5, TextView txtAddNum,
            TextView txtSelectCountry) {
        super(bindingComponent, root, localFieldCount);
        this.ccpPicker = ccpPicker;
        this.fRelatGender = fRelatGender;
        this.fram1 = fram1;
        this.fram2 = fram2;
        this.imgUser1 = imgUser1;
        this.imgUser2 = imgUser2;
        this.imgUser3 = imgUser3;
        this.imgUser4 = imgUser4;
        this.imgUser5 = imgUser5;
        this.inviteLink = inviteLink;
        this.linearmain = linearmain;
        this.priFrame = priFrame;
        this.progressMain = progressMain;
        this.relCountryPicker = relCountryPicker;
        this.relDeleteNum = relDeleteNum;
        this.relDirectChat = relDirectChat;
        this.relPrivacy = relPrivacy;
        this.relSearchFriends = relSearchFriends;
        this.relTop1 = relTop1;
        this.reltop2 = reltop2;
        this.removeYourNumber = removeYourNumber;
        this.textSearches1 = textSearches1;
        this.countText = countText;
        this.tvIn1 = tvIn1;
        this.tvIn2 = tvIn2;
        this.tvIn3 = tvIn3;
        this.tvIn4 = tvIn4;
        this.tvIn5 = tvIn5;
        this.txtAddNum = txtAddNum;
        this.txtSelectCountry = txtSelectCountry;
    }

    /**
     * Implemented by the concrete binding; setVariable below is the generic path into it, so its
     * cast decides which objects can arrive here.
     */
    public abstract void setViewModel(CounterState viewModel);

    /**
     * Binding id 1 is the view model; no other variable exists.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 is the same number DataBinderMapperImpl.convertBrIdToString maps to "viewModel"; if
        // the binding ids change, both places must change together.
        if (variableId == 1) {
            // A value that is not a CounterState throws ClassCastException here instead of
            // returning false, while null passes the cast and reaches setViewModel as null.
            setViewModel((CounterState) variable);
            return true;
        }
        // False tells the runtime the id is not a variable of this layout, for example id 3, which
        // the mapper names "count".
        return false;
    }
}
