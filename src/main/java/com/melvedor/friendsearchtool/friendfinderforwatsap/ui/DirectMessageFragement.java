/*
 * Lets the user type a phone number next to a country picker and open a WhatsApp chat with it
 * through a view intent, and shows a native ad from the com.facebook.ads library. onCreateView
 * links the picker to the number field and wires the two buttons, and onViewCreated starts the ad
 * load. The ad listener fills the ad layout once the ad arrives. Each onResume restyles the host
 * toolbar and copies a number passed in the arguments into the field, and onDestroy hides the
 * toolbar and releases the ad.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.List;

public class DirectMessageFragement extends Fragment {

    private CountryCodePicker countryPicker;
    private EditText phoneEditText;
    private NativeAd nativeAd;

    //Navigate To Contacts
    private static void navigateToContacts(View view, View v1) {
        // Navigates through the controller found from the fragment's root view, with no arguments
        // or options.
        Navigation.findNavController(view).navigate(R.id.action_directMessageFragement_to_allContactsFragment, null, null);

    }

    private void populateNativeAd(NativeAd nativeAd, View nativeAdLayout) {

        // Detaches the ad from any view it was bound to before binding it to the newly inflated
        // layout.
        nativeAd.unregisterView();
        NativeAdLayout adContainer = nativeAdLayout.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflated without attaching so that the layout params come from the container, then added
        // by hand; each call adds one more child.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, adContainer, false);
        adContainer.addView(adView);

        LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeAd, adContainer);
        // Emptied first, so only one options view is shown even if this method runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        //Create native UI using the ad metadata
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        //Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        //Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are passed as clickable views.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        //Register the Title and CTA buttons helper.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    private void loadNativeAd(View nativeAdLayout) {
        // The ad placement id is read from the f_fb_native string resource.
        nativeAd = new NativeAd(getActivity(), getString(R.string.f_fb_native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                //Native ad finished downloading all assets.
                Log.e("taggggg", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                //Native ad failed to load
                Log.e("taggggg", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //Native ad is loaded and ready to be displayed.
                populateNativeAd(nativeAd, nativeAdLayout);
                Log.d("taggggg", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                //Native ad clicked.
                Log.d("taggggg", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                //Native ad impression.
                Log.d("taggggg", "Native ad impression logged!");
            }
        };
        // The listener is attached before loadAd, so every callback of this load reaches it.
        // onAdLoaded is the only callback that changes the screen.
        nativeAd.setAdListener(nativeAdListener);

        nativeAd.loadAd();
    }

    private void openWhatsApp(View view) {

        String smsNumber = countryPicker.getFullNumberWithPlus();

        // A number that is blank after trimming, or one the picker judges invalid, ends in the
        // "Please Enter Correct Number" toast.
        if (!smsNumber.trim().isEmpty() && countryPicker.isValidFullNumber()) {
            // Every "+" becomes a space, so "+441234567890" turns into " 441234567890", and the
            // link below then carries "+" followed by that string.
            smsNumber = smsNumber.replace("+", " ");
            Intent i = new Intent(Intent.ACTION_VIEW);
            try {
                // If no app can handle the link, startActivity throws, and the catch shows the
                // "cannot be opened" toast instead of crashing.
                String url = "http://api.whatsapp.com/" + "send?phone=" + "+" + smsNumber;
                i.setData(Uri.parse(url));
                startActivity(i);

            } catch (Exception e) {
                Toast.makeText(getActivity(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(), "Please Enter Correct Number", Toast.LENGTH_SHORT).show();
        }


    }

    public DirectMessageFragement() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_direct_message_fragement, container, false);
        phoneEditText = view.findViewById(R.id.et_country);
        countryPicker = view.findViewById(R.id.ccp_direct);
        // Links the text field to the picker, so openWhatsApp can read the typed digits back
        // through the picker.
        countryPicker.registerCarrierNumberEditText(phoneEditText);

        view.findViewById(R.id.button_send_message).setOnClickListener(this :: openWhatsApp);
        // The contacts button navigates through the captured root view, not through the tapped
        // button.
        view.findViewById(R.id.button_select_from_contacts).setOnClickListener(v1 -> navigateToContacts(view,v1));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ad load starts only once the view exists, because onAdLoaded fills views found under
        // this root.
        loadNativeAd(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {

        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        // nativeAd stays null if onViewCreated never ran, so destroy is skipped in that case.
        if (nativeAd != null){
            nativeAd.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbar.setBackground(new ColorDrawable
                (getResources().getColor(R.color.color_green)));
        ((MainActivity) getActivity()).toolbar.setTitle("Direct Message");

        //Set the number field when navigating from a contact or a public number
        if (getArguments() != null) {
            // A contact number wins over a public one when both are present; with neither, the
            // field keeps its text. This runs on every resume, so coming back to the screen resets
            // the field to the passed number.
            String contactNumber = getArguments().getString("number_contact");
            String publicNumber = getArguments().getString("number_public");
            if (contactNumber != null) {
                phoneEditText.setText(contactNumber);
            } else if (publicNumber != null) {
                phoneEditText.setText(publicNumber);
            }
        }

        super.onResume();
    }
}
