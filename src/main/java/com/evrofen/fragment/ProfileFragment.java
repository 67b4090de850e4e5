/*
 * Shows and edits the signed-in user's profile. onCreateView fills the form from values kept in
 * Prefs, checkValidation gates each Update tap, and CallService sends the text fields. A picked
 * photo goes through onActivityResult, which compresses it and leaves its path in Profile for
 * UpdateImage to upload. Both requests run behind the shared loader dialog, and each of their
 * callback branches dismisses it. A successful reply writes the server's values back into the same
 * Prefs keys the form is filled from, so the screen shows them the next time it is created.
 */
package com.evrofen.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evrofen.R;
import com.evrofen.custom.BaseFragment;
import com.evrofen.custom.FileUtils;
import com.evrofen.custom.Helpers;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.ImageResp;
import com.evrofen.webservice.responsepojo.ProfileResp;
import com.pixplicity.easyprefs.library.Prefs;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The spinner's item-selected callbacks come to this class, and they are the only place
 * qualification is set.
 */
public class ProfileFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    private String TAG=getClass().getName();
    private TextView txtUpdate;
    private EditText edtName,edtMobile,edtEmail,edtCountry;
    private CardView cardProfile;
    private ImageView imgProfile;
    private Dialog dialog;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Path of the latest compressed photo waiting to be uploaded. Empty means there is nothing to
     * send, and UpdateImage sends only when it is non-empty.
     */
    private String Profile="";
    private String selectedFilePath="";

    public Spinner spinnerEducation;
    /**
     * Text of the spinner's current item, copied by onItemSelected. It stays empty until the
     * spinner reports a selection, and checkValidation refuses to submit while it is empty.
     */
    public String qualification="";
    /**
     * Backs the spinner's adapter, so its order decides which index setSpinnerData selects.
     */
    public List<String> qualifications=new ArrayList<>();

    public CountryCodePicker countryCodePicker;

    /**
     * Ignores its argument and does the same as the no-argument constructor.
     */
    public ProfileFragment(Context context) {
    }

    public ProfileFragment() {
    }

    /**
     * Glide.with(this) ties the load to this fragment's lifecycle and shows the placeholder
     * drawable until the image arrives.
     */
    private void LoadImage(String str,ImageView imageView) {
        Glide.with(this)
                .load(str)
                .placeholder(R.drawable.placeholder)
                .into(imageView);

    }
    /**
     * Fills the shared list afresh on every call, so a view created again shows each option once.
     * Index 0 is "Bsc" and 1 is "Diploma", matching the selections below.
     */
    private void setSpinnerData() {

        qualifications.clear();
        qualifications.add("Bsc");
        qualifications.add("Diploma");

        ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,qualifications);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spinnerEducation.setAdapter(aa);


        // Matching is exact and case-sensitive, so "bsc" or an empty stored value leaves the
        // spinner on its first item.
        if(Prefs.getString("Education", "").equals("Bsc")) {
            spinnerEducation.setSelection(0);
        }
        else if(Prefs.getString("Education", "").equals("Diploma")) {
            spinnerEducation.setSelection(1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewProfile= inflater.inflate(R.layout.fragment_profile, container, false);
        // A new non-cancelable loader is built for each created view, so only the request
        // callbacks can close it once it is shown.
        dialog=new Dialog(getContext(),R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        // Nammu needs a context before askForPermission is used below.
        Nammu.init(getContext());

        //ask for the permission
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asks only when storage write permission is missing. Both callbacks are empty, so the
            // answer matters only through the check in the cardProfile click listener, which runs
            // again at tap time.
            Nammu.askForPermission(ProfileFragment.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                }
                @Override
                public void permissionRefused() {
                }
            });
        }

        // Taken photos are copied to the public gallery folder and picked ones are not. Multiple
        // pick is off, which is why onImagesPicked reads only the first file.
        EasyImage.configuration(getContext())
                .setImagesFolderName("OSCE")
                .setCopyTakenPhotosToPublicGalleryAppFolder(true)
                .setCopyPickedImagesToPublicGalleryAppFolder(false)
                .setAllowMultiplePickInGallery(false);

        spinnerEducation=viewProfile.findViewById(R.id.spinner);
        imgProfile=viewProfile.findViewById(R.id.imgProfile);
        edtName=viewProfile.findViewById(R.id.edtName);
        countryCodePicker = viewProfile.findViewById(R.id.country_code);
        edtMobile=viewProfile.findViewById(R.id.edtMobile);
        edtEmail=viewProfile.findViewById(R.id.edtEmail);
        edtCountry=viewProfile.findViewById(R.id.edtCountry);
        txtUpdate=viewProfile.findViewById(R.id.txtUpdate);
        cardProfile=viewProfile.findViewById(R.id.cardProfile);

        // Offline, the spinner gets neither adapter nor listener, so qualification stays empty and
        // checkValidation will not submit until the view is created again while online.
        if (isOnline(getContext())) {
            setSpinnerData();
            spinnerEducation.setOnItemSelectedListener(this);

        }else {
            showToast("Please Check Your Internet Connection.");
        }

        // These keys are the ones CallService's success branch overwrites, so a recreated screen
        // shows the last saved reply.
        edtName.setText(""+ Prefs.getString("Name", ""));
        edtMobile.setText(""+ Prefs.getString("Mobile", ""));
        edtEmail.setText(""+ Prefs.getString("Email", ""));
        edtCountry.setText(""+ Prefs.getString("Country", ""));
        final String storedCountryCode = Prefs.getString("country_code", "");
        Log.i(TAG, "country_name :->" + storedCountryCode);
        // With no stored code (empty, or the text "null") the picker keeps its default. A code such
        // as "+91" becomes 91 once the plus sign is stripped.
        if (!storedCountryCode.isEmpty() && !storedCountryCode.equals("null")) {
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(storedCountryCode.replace("+", "")));
        }

        Log.v("XXX","Edu: "+ Prefs.getString("Education", ""));


        // A tap only validates; the request starts from checkValidation when every check passes
        // and the device is online.
        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();

            }
        });
        // With no stored profile image, the layout's own image stays in place.
        if(Prefs.getString("Profile", "").length()!=0) {
            LoadImage(""+ Prefs.getString("Profile", ""), imgProfile);
        }

        //============================= CHECK Value Valid While User Type country Name =================================
        edtCountry.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                // An empty source, as when text is deleted, is returned as is. Other input is kept
                // only when every character is in the 7-bit range and is otherwise dropped whole,
                // so typing "Ano" is kept while pasting "Año" inserts nothing.
                if (src.equals("")) {
                    return src;
                }
                if (src.toString().matches("[\\x00-\\x7F]+")) {
                    return src;
                }
                return "";
            }
        }
        });
        //============================= CECK VALUE Valid While User Type Name =================================//
        edtName.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                if (src.equals("")) {
                    return src;
                }
                if (src.toString().matches("[\\x00-\\x7F]+")) {
                    return src;
                }
                return "";
            }
        }
        });
       //============================= DATA ABOUT SELECT AND SET PROFILE =================================//
        cardProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v("XXX","Clicked");
                // Permission is checked again at tap time; without it the tap only logs and no
                // chooser opens.
                if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The chosen image comes back through onActivityResult, which hands it to
                    // EasyImage's callbacks.
                    EasyImage.openChooserWithGallery(ProfileFragment.this, "Select Image", 0);

                }else{
                    Log.v("XXX","Clicked 22222");
                }
            }
        });

        return viewProfile;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // Stores the item's text rather than its index, so with the list above position 1 gives
        // "Diploma", the value CallService sends.
        qualification=""+parent.getItemAtPosition(position).toString();
        Log.v("XXX","qq:i "+position);
        Log.v("XXX","qq: "+parent.getItemAtPosition(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sends the code currently shown in the picker, not the stored one, along with the trimmed
     * name, mobile, spinner qualification and country, the Prefs UserId and an empty last
     * argument. The caller must show the dialog first, because every callback branch below
     * dismisses it.
     */
    public void CallService() {

        final String selectedCountryCode=countryCodePicker.getSelectedCountryCode();


        final EvroFenWebService api = RetrofitClientInstance.createService(EvroFenWebService.class);
        Call<ProfileResp> call = api.updateProfile(""+ Prefs.getString("UserId", ""),""+edtName.getText().toString().trim(),selectedCountryCode,edtMobile.getText().toString().trim(),qualification.toString().trim(),edtCountry.getText().toString().trim(),"");
        call.enqueue(new Callback<ProfileResp>() {

            @Override
            public void onResponse(Call<ProfileResp> call, Response<ProfileResp> response) {
                // On a true status every profile key in Prefs, UserId included, is replaced with
                // the server's values. A null value is stored as the text "null", which the
                // country code check in onCreateView skips.
                if(response.body().getStatus()) {
                    Log.v("XXX",""+response.body().getMessage());
                    Log.v("XXX","UserId"+response.body().getId());
                    dialog.dismiss();

                    showToast(""+response.body().getMessage());
                    Prefs.putString("Email",""+response.body().getEmail());
                    Prefs.putString("Name", ""+response.body().getAccountName());
                    Prefs.putString("country_code",""+response.body().getCountry_code());
                    Prefs.putString("Mobile",""+response.body().getPhone());
                    Prefs.putString("Education",""+response.body().getQualification());
                    Prefs.putString("Country",""+response.body().getCountryName());
                    Prefs.putString("Profile",""+response.body().getProfile());
                    Prefs.putString("UserId",""+response.body().getId());

                }else{
                    dialog.dismiss();
                    Log.v("XXX",""+response.body().getMessage());
                    showToast(""+response.body().getMessage());
                }
            }
            @Override
            public void onFailure(Call<ProfileResp> call, Throwable t) {
                dialog.dismiss();
                Log.d("XXX", "" + t);
                showToast(""+t.getMessage());
            }
        });
    }

    //========================================== Check Validation ===========================================================
    public void checkValidation() {
        Log.v("XXX","uu: "+qualification);
        // Checks run in order and stop at the first failure, so one tap shows at most one toast.
        // Emptiness is tested on trimmed text but the mobile length on raw text, so "  12345 " (8
        // characters) passes while "1234567" is rejected. The country is not trimmed, so spaces
        // alone pass.
        if (edtName.getText().toString().trim().length() == 0) {
            showToast("Please Enter Name");
            edtName.getParent().requestChildFocus(edtName, edtName);
        }
        else if (edtMobile.getText().toString().trim().length() == 0) {
            showToast("Please Enter Mobile Number");
            edtMobile.getParent().requestChildFocus(edtMobile, edtMobile);
        }
        else if (edtMobile.getText().toString().length() < 8){
            showToast("Please Enter Proper Mobile Number");
            edtMobile.getParent().requestChildFocus(edtMobile, edtMobile);

        }
        else if (qualification.trim().length() == 0) {

            showToast("Please select Qualification");
        }
        else if (edtCountry.getText().toString().length()==0){
            showToast("Please Enter Your Country");
            edtCountry.getParent().requestChildFocus(edtCountry, edtCountry);

        }

        else {

            // The loader is shown here rather than in CallService, so any other caller of
            // CallService must show it too.
            if (isOnline(getContext())) {
                dialog.show();
                CallService();
            }else{
                showToast("Please Check Your Internet Connection.");
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the results to Nammu lets the storage request made in onCreateView reach its
        // callback.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only this request code gets its own handling here; every code still reaches Nammu
            // above.
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(getContext(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                    }

                } else {

                    showToast("permission denied");
                }
                return;
            }

        }
    }

    //=================================================== ACTIVITY METHOD (OUR) ========================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("XX","onActivity");
        // EasyImage matches the result to the chooser opened from cardProfile and calls one of the
        // callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

                e.printStackTrace();
                Log.v("XXX",""+e);
            }

            @Override
            public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                try {
                    // Only the first picked file is used. It is scaled to at most 1024 pixels wide
                    // and written as JPEG at quality 75.
                    File compressed = new Compressor(getContext())
                            .setMaxWidth(1024)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .compressToFile(imagesFiles.get(0));

                    selectedFilePath=compressed.getPath();
                    Log.v("XXX",""+selectedFilePath);
                    // UpdateImage reads Profile, and the preview switches to the compressed file
                    // before the upload starts.
                    Profile=selectedFilePath;
                    imgProfile.setImageURI(Uri.fromFile(compressed));

                    // Offline, the preview is still changed and Profile keeps the path, but
                    // nothing is uploaded.
                    if (isOnline(getContext())) {
                        dialog.show();
                        UpdateImage();
                    }else{
                        showToast("Please Check Your Internet Connection.");
                    }

                }
                catch (IOException e) {
                    // When compression fails, Profile and the preview stay as they were and no
                    // upload starts.
                    e.printStackTrace();
                    Log.v("XXX",""+e);

                }

            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {

            }
        });

    }

    /**
     * Wraps plain text as a multipart form-data body so it can sit in the part map beside the
     * image.
     */
    public static RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }
    /**
     * Only the user id from Prefs travels with the image, or an empty text when none is stored.
     */
    public HashMap<String, RequestBody> generateEditProfileReqData() {
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user_id", createPartFromString(Prefs.getString("UserId", "")));
        return map;
    }
    /**
     * Does nothing when Profile is empty. Otherwise it builds an "image" part from the file, takes
     * its media type from Helpers.getMimeType, and uploads it with the user id.
     */
    public void UpdateImage() {
        HashMap<String, RequestBody> maprequest= generateEditProfileReqData();
        MultipartBody.Part imagePart = null;

        if(!Profile.isEmpty()){
            Uri file = Uri.fromFile(new File(Profile));
            File mFileObject = FileUtils.getFile(getContext(), file);
            RequestBody profileReqBody = RequestBody.create(MediaType.parse(Helpers.getMimeType(getContext(),file)), mFileObject);
            imagePart = MultipartBody.Part.createFormData("image", mFileObject.getName(), profileReqBody);

            final EvroFenWebService api = RetrofitClientInstance.createService(EvroFenWebService.class);

            Call<ImageResp> call = api.updateImage(maprequest,imagePart);
            call.enqueue(new Callback<ImageResp>() {
                @Override
                public void onResponse(Call<ImageResp> call, Response<ImageResp> response) {
                    if(response.body().getStatus()) {

                        // Clearing Profile on success means a later call without a new pick sends
                        // nothing; after a false status the path stays set.
                        Profile="";
                        Log.v("XXX",""+response.body().getMessage());
                        dialog.dismiss();

                        showToast(""+response.body().getMessage());

                        // onCreateView loads this stored value into imgProfile the next time the
                        // view is created.
                        Prefs.putString("Profile",""+response.body().getProfile());



                    }else{

                        dialog.dismiss();
                        Log.v("XXX",""+response.body().getMessage());
                        showToast(""+response.body().getMessage());
                    }
                }
                @Override
                public void onFailure(Call<ImageResp> call, Throwable t) {
                    dialog.dismiss();
                    Log.d("XXX", "" + t);
                    showToast(""+t.getMessage());
                }
            });
        }
    }
}
