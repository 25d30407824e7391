/*
 * Builds a dialog in which a doctor prices a care package for one patient, named by the arguments
 * bundle, and posts it. On creation it fetches the doctor's packages, monitoring durations and
 * per-consultation rate, fills the two spinners and keeps that response in fields. Every edit,
 * nurse-switch toggle or spinner selection calls calculateAndShowValue, which recomputes the
 * totals and writes them into the summary text views. The submit handler reads those text views
 * back, so what is posted is whatever the last recalculation displayed. Both network calls start
 * only when the host's progress bar is idle, and both report through the host activity's listener.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DoctorPackage;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.MonitoringDuration;
import com.rallatra.healthhub.api.pojo.PackageList;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity's ParentDialogsListener shows and hides progress and shows result messages for
 * both requests; it is bound in onAttach.
 */
@SuppressWarnings({"EmptyCatchBlock", "UnusedAssignment"})
public class CreatePackageStep2 extends DialogFragment {
    NextCloseDialogListener mListener;
    ParentDialogsListener parentDialogListener;
    ImageView imageView_close;
    LinearLayout btnSubmit;
    EditText editManagementCharge,editVideoConsultation,editDiscount;
    TextView txtViewPatientName,txtViewAddress,txtViewDiscount,txtConsultationCharge,txtNurseCharge,txtTax,txtTotalMonitoringCost
            ,txtTotalPrice,txtGrandTotal;
    ImageView imageViewPatientImage;
    SwitchButton switchWithNurse;
    RadioButton radioButtonOnline;
    String payment;
    // Price of one video consultation, taken from the package response; it stays 0 until that
    // response arrives, so any consultation total computed earlier is 0.
    int videoConsultationCharge=0;
    Spinner spinnerPackage,spinnerSelectDuration;
    // Filled from the response in getCreatePackage and backing the package spinner; null until
    // then.
    List<PackageList> packageLists;
    // Read from the arguments in onCreateDialog and posted unchanged as patient_id.
    String patientId;
    // Filled from the same response and backing the duration spinner, whose selected position is
    // used as a multiplier.
    List<MonitoringDuration> monitoringDurationList;

    // Fails at attach time with a ClassCastException when the host activity does not implement
    // ParentDialogsListener, because every request callback reports through it.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        /* Verify that the host activity implements the callback interface */
        try {
            /* Instantiate the ParentDialogsListener so we can send events to the host*/
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            /* The activity doesn't implement the interface, throw exception*/
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @SuppressWarnings({"ConstantConditions", "RedundantCast"})
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogue_fragment_create_package_2step, null);
        builder.setView(view);

        // The arguments bundle must be set before the dialog is shown, because it is read without
        // a null check; a missing key gives null, and setText then shows empty text.
        Bundle bundle=getArguments();
        patientId=bundle.getString("patient_id");
        String patientName=bundle.getString("patient_name");
        String patientAddress=bundle.getString("patient_address");
        String url = bundle.getString("patient_image_url");
        Dialog dialog=builder.create();
        // A transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        editManagementCharge=view.findViewById(R.id.editTextManagementCharge);
        editVideoConsultation=view.findViewById(R.id.editTextVideoConsultation);
        editDiscount=view.findViewById(R.id.editTextDiscount);
        txtViewPatientName=view.findViewById(R.id.txtViewPatientName);
        txtViewAddress=view.findViewById(R.id.txtViewAddress);
        txtViewDiscount=view.findViewById(R.id.txtDiscount);
        txtConsultationCharge=view.findViewById(R.id.txtConsultationCharge);
        txtNurseCharge=view.findViewById(R.id.txtNurseCharge);
        txtTax=view.findViewById(R.id.txtTax);
        // This field is bound to the management-charge view, but it shows the computed total
        // monitoring cost, not the doctor's typed charge.
        txtTotalMonitoringCost=view.findViewById(R.id.txtManagementCharge);
        txtTotalPrice=view.findViewById(R.id.txtTotalPrice);
        txtGrandTotal=view.findViewById(R.id.txtGrandTotal);

        switchWithNurse=view.findViewById(R.id.switchWithNurse);

        imageViewPatientImage=view.findViewById(R.id.imageViewPatientImage);

        radioButtonOnline=view.findViewById(R.id.radioButtonOnline);

        txtViewPatientName.setText(patientName);
        txtViewAddress.setText(patientAddress);

        // Both spinners stay empty until getCreatePackage fills them; with no items the selected
        // position is -1, so calculateAndShowValue shows zeros.
        spinnerSelectDuration=view.findViewById(R.id.spinnerMonitoring);

        spinnerPackage=view.findViewById(R.id.spinnerChoosePackage);

        // Every change recalculates the totals, also clearing a field.
        editDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateAndShowValue();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        editManagementCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateAndShowValue();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        editVideoConsultation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateAndShowValue();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        // Toggling the switch must recalculate, because the package's nurse price counts only
        // while the switch is checked.
        switchWithNurse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculateAndShowValue();
            }
        });


        // Appends the file name from the arguments to a fixed upload path, shows the patients
        // drawable while the image loads and crops the result to a circle.
        Glide.with(getActivity()).load("https://clinic-portal.example/assets/uploads/users/"+url)
                .placeholder(ContextCompat.getDrawable(getActivity(),R.drawable.patients))
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(imageViewPatientImage);

        RadioGroup radioGroup=view.findViewById(R.id.radioGroup);

        payment="Online";

        // Maps the checked button id to a payment label; any other id leaves the current label
        // unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radioButtonCash:
                        payment="Cash";
                        break;
                    case R.id.radioButtonOnline:
                        payment="Online";
                        break;
                }
            }
        });

        // Fetches the packages of the signed-in doctor, whose id comes from shared preferences.
        getCreatePackage(MySharedPreferenceClass.getMyUserId(getActivity()));

        // SetUp Submit Button.
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String doctor_id=MySharedPreferenceClass.getMyUserId(getActivity());
                String patient_id=patientId;
                // Flags are sent as strings: the nurse flag is "1" only when the switch is on, and
                // the payment mode is "online" only when the online button is checked, otherwise
                // "cash".
                String nurse_availble="0";
                if(switchWithNurse.isChecked()){
                    nurse_availble="1";
                }
                String payment_mode="cash";
                if(radioButtonOnline.isChecked()){
                    payment_mode="online";
                }
                // Values this dialog has no input for are posted as fixed "0" strings.
                String monitoring_price="0";
                // These amounts are read back from the summary views, so they are the numbers last
                // written by calculateAndShowValue, or "0" after it found no valid selection; tax
                // is the package's rate as shown, not the computed tax amount.
                String tax=txtTax.getText().toString();
                String video_charge=txtConsultationCharge.getText().toString();
                String mes_charge="0";
                String monitoring_duration="0";
                // Before the package response arrives there is no selected item, and the tap
                // sends nothing.
                PackageList selectedPackage=(PackageList) spinnerPackage.getSelectedItem();
                if(selectedPackage==null){
                    return;
                }
                String package_id=selectedPackage.id;
                String total_cost=txtGrandTotal.getText().toString();
                String discount=txtViewDiscount.getText().toString();
                String sub_total=txtTotalPrice.getText().toString();
                String nurse_charge=txtNurseCharge.getText().toString();
                String message_count="0";
                // vc_count and total_monitoring_charge are the raw texts of two edit fields and
                // may be empty; management_charge is the computed total monitoring cost.
                String vc_count=editVideoConsultation.getText().toString();
                String rallatra_monitoring_charge="0";
                String management_charge=txtTotalMonitoringCost.getText().toString();
                String total_monitoring_charge=editManagementCharge.getText().toString();
                postCreatePackage(doctor_id, patient_id, nurse_availble,
                                payment_mode, monitoring_price,
                                tax, video_charge, mes_charge,
                                monitoring_duration, package_id,
                                total_cost, discount, sub_total,
                                nurse_charge, message_count, vc_count,
                                rallatra_monitoring_charge, management_charge,
                                total_monitoring_charge);

            }
        });

        // Close Imageview
        imageView_close = view.findViewById(R.id.imageView_close);
        // Closing dismisses the dialog without posting anything.
        imageView_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    // Requests the doctor's packages with doctor_id as the only form field. The call is skipped
    // when the host's progress bar is already running, so it does nothing while another request is
    // in flight; otherwise progress is shown here and hidden in both callbacks.
    @SuppressWarnings({"NullableProblems", "ConstantConditions"})
    void getCreatePackage(String id){
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService =BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> data=new HashMap<>();
            data.put("doctor_id",id);

            Call<DoctorPackage> call = apiService.getDoctorPackage(data);
            call.enqueue(new Callback<DoctorPackage>() {
                @SuppressWarnings("ConstantConditions")
                @Override
                public void onResponse(@NonNull Call<DoctorPackage> call, @NonNull Response<DoctorPackage> response) {
                    // Retrofit gives a null body for non-success status codes; that case is passed
                    // to the host's message dialog in the else branch.
                    if(response.body()!=null) {
                        // An exception thrown in this block is caught and dropped: whatever was
                        // set before the throw remains, and the progress dialog is still hidden
                        // below.
                        try {
                                packageLists=response.body().packageList;
                                monitoringDurationList=response.body().montrDuration;

                                // Both spinners share one item layout, and ArrayAdapter shows each
                                // item through its toString.
                                ArrayAdapter<MonitoringDuration> adp2=new ArrayAdapter<>(getActivity(), R.layout.fragment_add_edit_diet_search_spinner, monitoringDurationList);
                                adp2.setDropDownViewResource(R.layout.fragment_add_edit_diet_search_spinner);
                                spinnerSelectDuration.setAdapter(adp2);
                                // A new duration recalculates, since its position is the number of
                                // periods the monitoring price is multiplied by.
                                spinnerSelectDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        calculateAndShowValue();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            ArrayAdapter<PackageList> adp=new ArrayAdapter<>(getActivity(), R.layout.fragment_add_edit_diet_search_spinner, packageLists);
                            adp.setDropDownViewResource(R.layout.fragment_add_edit_diet_search_spinner);
                            spinnerPackage.setAdapter(adp);
                            // A new package recalculates with that package's management, nurse and
                            // tax figures.
                            spinnerPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    calculateAndShowValue();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                                // Stored after both adapters are set; calculateAndShowValue
                                // multiplies the typed consultation count by this rate.
                                videoConsultationCharge=response.body().videoConsultationCharge;

                        } catch(Exception e) {
                        }
                    } else {
                        parentDialogListener.showMessageDialog(response,null,null);
                    }
                    // Progress is hidden whether or not a body arrived.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<DoctorPackage> call, @NonNull Throwable t) {
                    // Network and conversion failures end here; progress is hidden before the
                    // error message is shown.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }

    // Recomputes the price summary from the two spinners, the three edit fields and the nurse
    // switch. Position 0 of either spinner counts as no choice, as does -1 for an empty spinner,
    // and then every summary view is reset to 0.
    void calculateAndShowValue(){
        int selectSpinnerDurationPosition=spinnerSelectDuration.getSelectedItemPosition();
        int selectSpinnerPackagePosition=spinnerPackage.getSelectedItemPosition();
        if(selectSpinnerDurationPosition>0 && selectSpinnerPackagePosition>0){
            PackageList packageList=(PackageList) spinnerPackage.getSelectedItem();
            // The selected package supplies the base management price, the nurse price and the tax
            // rate; the nurse price drops to 0 when the switch is off.
            double managementPrice=packageList.managementPrice;
            double nursePrice=packageList.rallatraNursePrice;
            double tax=packageList.tax;

            double totalVideoConsultationCharge=0;
            double discount=0;
            if(!switchWithNurse.isChecked()){
                nursePrice=0;
            }
            // An empty field counts as zero; the consultation total is the typed count times the
            // per-consultation rate, for example 2 × 50 = 100.
            if(editVideoConsultation.getText().length()>0) {
                double videoConsultationNumber = Double.parseDouble(editVideoConsultation.getText().toString());
                totalVideoConsultationCharge=videoConsultationNumber*videoConsultationCharge;
            }
            if(editDiscount.getText().length()>0){
                discount=Double.parseDouble(editDiscount.getText().toString());
            }
            // The discount is a percentage of the doctor's own charge only, never of the package's
            // price: with a package price of 100, a doctor charge of 200 and a discount of 10, the
            // charge becomes 200 − 20 = 180, giving a per-period price of 280.
            if(editManagementCharge.getText().length()>0){
                double doctorManagementPrice=Double.parseDouble(editManagementCharge.getText().toString());
                if(discount>0){
                    double discountValue=(discount*doctorManagementPrice)/100d;
                    doctorManagementPrice=doctorManagementPrice-discountValue;
                }
                managementPrice=managementPrice+doctorManagementPrice;
            }
            // The duration position is the multiplier: continuing the example, position 3 gives
            // 280 × 3 = 840, and adding 2 consultations at 50 and a nurse price of 150 makes a
            // total of 1090.
            double totalManagementPrice=managementPrice*selectSpinnerDurationPosition;
            double total=totalManagementPrice+totalVideoConsultationCharge+nursePrice;
            double grandTotal=total;
            // Tax is a percentage added on top of the total: at 18, 1090 × 18 / 100 = 196.2, so
            // the grand total is 1286.2; a rate of 0 or below leaves the grand total equal to the
            // total.
            if(tax>0){
                double taxValue=(tax*total)/100d;
                grandTotal=grandTotal+taxValue;
            }

            // Values are shown through String.valueOf on doubles, so whole amounts read like
            // 840.0; txtTax shows the rate rather than the tax amount, and txtViewDiscount shows
            // the percentage.
            txtTotalMonitoringCost.setText(String.valueOf(totalManagementPrice));
            txtConsultationCharge.setText(String.valueOf(totalVideoConsultationCharge));
            txtViewDiscount.setText(String.valueOf(discount));
            txtNurseCharge.setText(String.valueOf(nursePrice));
            txtTax.setText(String.valueOf(tax));
            txtTotalPrice.setText(String.valueOf(total));
            txtGrandTotal.setText(String.valueOf(grandTotal));

        }
        else {
            // With no valid selection every summary view reads 0, and that is what a submit would
            // then post.
            txtTotalMonitoringCost.setText(String.valueOf(0));
            txtConsultationCharge.setText(String.valueOf(0));
            txtViewDiscount.setText(String.valueOf(0));
            txtNurseCharge.setText(String.valueOf(0));
            txtTax.setText(String.valueOf(0));
            txtTotalPrice.setText(String.valueOf(0));
            txtGrandTotal.setText(String.valueOf(0));
        }
    }

    // Posts the package as form fields. Taps made while the
    // host's progress bar is running send nothing.
    void postCreatePackage(String doctor_id,
                           String patient_id,
                           String nurse_availble,
                           String payment_mode,
                           String monitoring_price,
                           String tax,
                           String video_charge,
                           String mes_charge,
                           String monitoring_duration,
                           String package_id,
                           String total_cost,
                           String discount,
                           String sub_total,
                           String nurse_charge,
                           String message_count,
                           String vc_count,
                           String rallatra_monitoring_charge,
                           String management_charge,
                           String total_monitoring_charge){
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService =BasicBuilder.getClient().create(DoctorRequest.class);

            // Each argument is sent unchanged as one string field, including empty strings from
            // blank edit fields.
            Map<String, String> data=new HashMap<>();
            data.put("doctor_id",doctor_id);
            data.put("patient_id",patient_id);
            data.put("nurse_available",nurse_availble);
            data.put("payment_mode",payment_mode);
            data.put("monitoring_price",monitoring_price);
            data.put("tax",tax);
            data.put("video_charge",video_charge);
            data.put("mes_charge",mes_charge);
            data.put("monitoring_duration",monitoring_duration);
            data.put("package_id",package_id);
            data.put("total_cost",total_cost);
            data.put("discount",discount);
            data.put("sub_total",sub_total);
            data.put("nurse_charge",nurse_charge);
            data.put("message_count",message_count);
            data.put("vc_count",vc_count);
            data.put("rallatra_monitoring_charge",rallatra_monitoring_charge);
            data.put("management_charge",management_charge);
            data.put("total_monitoring_charge",total_monitoring_charge);

            Call<Message> call = apiService.postDoctorPackage(data);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(@NonNull Call<Message> call, @NonNull Response<Message> response) {
                    // A non-null body means a success status: its message is shown and the dialog
                    // closes. Otherwise the response is still passed to the host to report, and
                    // the dialog stays open so the doctor can submit again.
                    if(response.body()!=null) {
                        parentDialogListener.showMessageDialog(response,null,null);
                        dismiss();
                    } else {
                        parentDialogListener.showMessageDialog(response,null,null);
                    }
                    // Progress is hidden after either branch, once the dialog has already been
                    // dismissed on success.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<Message> call, @NonNull Throwable t) {
                    // On a transport failure the dialog stays open; progress is hidden before the
                    // error is shown.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                }
            });
        }
   }
}
