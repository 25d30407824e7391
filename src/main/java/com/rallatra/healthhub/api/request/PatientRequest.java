/*
 * Retrofit interface for the patient endpoints. The paths carry no leading slash, so they are
 * resolved against the base URL of the Retrofit that creates the interface. GET methods turn every
 * map entry into an encoded query parameter, and form POSTs turn them into body fields; Retrofit
 * rejects a null key or value in either map with an IllegalArgumentException when the call is
 * built. Each returned Call runs once and must be cloned to repeat. Replies are decoded into the
 * declared type, and every write is answered as a Message.
 */
package com.rallatra.healthhub.api.request;

import com.rallatra.healthhub.api.pojo.AdviceList;
import com.rallatra.healthhub.api.pojo.DashBoardAddEditPojo;
import com.rallatra.healthhub.api.pojo.DashBoardDetailTest;
import com.rallatra.healthhub.api.pojo.DashBoardDiet;
import com.rallatra.healthhub.api.pojo.DashBoardInvestigationList;
import com.rallatra.healthhub.api.pojo.DashBoardSymptoms;
import com.rallatra.healthhub.api.pojo.DashBoardSymptomsDetail;
import com.rallatra.healthhub.api.pojo.DashBoardTest;
import com.rallatra.healthhub.api.pojo.DashBoardVital;
import com.rallatra.healthhub.api.pojo.EhrDiagnosis;
import com.rallatra.healthhub.api.pojo.EhrFamilyHistorys;
import com.rallatra.healthhub.api.pojo.EhrGeneralExaminations;
import com.rallatra.healthhub.api.pojo.EhrHistoryPresent;
import com.rallatra.healthhub.api.pojo.EhrInvestigation;
import com.rallatra.healthhub.api.pojo.EhrNotes;
import com.rallatra.healthhub.api.pojo.EhrPastHistorys;
import com.rallatra.healthhub.api.pojo.EhrReport;
import com.rallatra.healthhub.api.pojo.EhrSocialHistorys;
import com.rallatra.healthhub.api.pojo.EhrSystematicExaminations;
import com.rallatra.healthhub.api.pojo.EhrTreatment;
import com.rallatra.healthhub.api.pojo.EhrVitals;
import com.rallatra.healthhub.api.pojo.MedicineList;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.MyDoctorList;
import com.rallatra.healthhub.api.pojo.PatientAccount;
import com.rallatra.healthhub.api.pojo.PatientAccountDetails;
import com.rallatra.healthhub.api.pojo.PatientProfileSetUp;
import com.rallatra.healthhub.api.pojo.PrintPdf;
import com.rallatra.healthhub.api.pojo.SelectPatient;
import com.rallatra.healthhub.api.pojo.VisitSummaryDetail;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * The patient's side of the backend. Reads take the callers' keys as a query; writes are forms.
 */
public interface PatientRequest {
    /**
     * This path is shared by this read and by postDashBoardAddEdit below; only the HTTP method
     * tells them apart.
     */
    @GET("rallatraRest/api/patient/dashboard_add_edit")
    Call<DashBoardAddEditPojo> getDashBoardAddEditList(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/dashboard_investigation")
    Call<DashBoardInvestigationList> getDashBoardInvestigationList(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/dashboard_test")
    Call<DashBoardTest> getDashBoardTest(@QueryMap Map<String, String> model);

    /**
     * The detail read for one test widget. Which test it covers depends only on the keys the
     * caller puts in the map.
     */
    @GET("rallatraRest/api/patient/dashboard_test_detail")
    Call<DashBoardDetailTest> getTestDashBoardDetailTest(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/diet")
    Call<DashBoardDiet> getDiet(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/dashboard_symptoms")
    Call<DashBoardSymptoms> getSymptomsListTest(@QueryMap Map<String, String> model);

    /**
     * This read and postSymptoms share the symptoms_detail path.
     */
    @GET("rallatraRest/api/patient/symptoms_detail")
    Call<DashBoardSymptomsDetail> getSymptomsDetailList(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/dashboard_vitals")
    Call<DashBoardVital> getVitalList(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/doctorList")
    Call<MyDoctorList> getDoctorList(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/select_patient")
    Call<SelectPatient> getSelectPatient(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/accounts")
    Call<PatientAccount> getPatientAccount(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/account_details")
    Call<PatientAccountDetails> getPatientAccountDetails(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/patientprofile")
    Call<PatientProfileSetUp> getPatientProfileSetUp(@QueryMap Map<String, String> model);

    /**
     * Seven reads share ehrbasic and differ only in the class the reply is decoded into. The
     * caller's keys must select the matching section, or the decoded object comes back with its
     * fields left empty.
     */
    @GET("rallatraRest/api/patient/ehrbasic")
    Call<EhrFamilyHistorys> getEhrHistoryFamily(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/ehrbasic")
    Call<EhrPastHistorys> getEhrHistoryPast(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/ehrbasic")
    Call<EhrHistoryPresent> getEhrHistoryPresent(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/ehrbasic")
    Call<EhrSocialHistorys> getEhrHistorySocial(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/ehrbasic")
    Call<EhrGeneralExaminations> getEhrGeneralExamination(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/ehrbasic")
    Call<EhrSystematicExaminations> getEhrSystematicExamination(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/ehrbasic")
    Call<EhrNotes> getEhrNotes(@QueryMap Map<String, String> model);

    /**
     * From here on each record section has its own path, used by a read here and a write further
     * down.
     */
    @GET("rallatraRest/api/patient/diagnosis")
    Call<EhrDiagnosis> getEhrDiagnosis(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/investigation")
    Call<EhrInvestigation> getEhrInvestigation(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/vitals")
    Call<EhrVitals> getEhrVitals(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/treatment")
    Call<EhrTreatment> getEhrTreatment(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/advice")
    Call<AdviceList> getPatientAdviseList(@QueryMap Map<String, String> model);

    /**
     * Answered as a MedicineList of suggestions. Writes go to the separate medication path.
     */
    @GET("rallatraRest/api/patient/medication_suggestion")
    Call<MedicineList> getmedicationList(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/reports")
    Call<EhrReport> getReports(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/patient/visit_summary_detail")
    Call<VisitSummaryDetail> getVisitSummaryDetail(@QueryMap Map<String, String> model);

    /**
     * The reply is a PrintPdf object decoded from JSON, not raw file bytes.
     */
    @GET("rallatraRest/api/patient/print_pdf")
    Call<PrintPdf> getPDF(@QueryMap Map<String, String> model);

    /**
     * Form-encoded POST: each map entry becomes a body field. It shares its path with
     * getSymptomsDetailList above.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/patient/symptoms_detail")
    Call<Message> postSymptoms(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/patient/payment_success")
    Call<Message> postPaymentSuccess(@FieldMap Map<String, String> model);

    /**
     * Five writes share ehrbasic, just as the reads do, so the form fields alone decide which
     * section is saved.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/patient/ehrbasic")
    Call<Message> postEhrHistoryFamily(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/patient/ehrbasic")
    Call<Message> postEhrHistoryPast(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/patient/ehrbasic")
    Call<Message> postEhrHistorySocial(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/patient/ehrbasic")
    Call<Message> postEhrExamination(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/patient/ehrbasic")
    Call<Message> postEhrNotes(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/patient/diagnosis")
    Call<Message> postEhrDiagnosis(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/patient/investigation")
    Call<Message> postEhrInvestigation(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/patient/vitals")
    Call<Message> postEhrVitals(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/patient/advice")
    Call<Message> postPatientAdvise(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/patient/medication")
    Call<Message> postMedication(@FieldMap Map<String, String> model);

    /**
     * A typed report entry sent as form fields. Uploaded files go through uploadPatientReport
     * instead.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/patient/manual_report")
    Call<Message> postManualReport(@FieldMap Map<String, String> model);

    /**
     * Retrofit sends one save_dashboard[] field per element of the list. For example, ["3","7"]
     * gives save_dashboard[]=3&save_dashboard[]=7, while an empty list sends no such field.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/patient/dashboard_add_edit")
    Call<Message> postDashBoardAddEdit(@Field("patient_id") String patientId, @Field("dashboards_item_id") String dashboardsItemId,
                                       @Field("save_dashboard[]") ArrayList<String> saveDashboard);

    /**
     * Multipart: patient_id is a named text part. The file part carries no name here because a
     * MultipartBody.Part holds its own headers, including its form name.
     */
    @Multipart
    @POST("rallatraRest/api/patient/profile_pic")
    Call<Message> uploadImage(@Part("patient_id") RequestBody patientId, @Part MultipartBody.Part file);

    /**
     * Four named text parts followed by one part per element of files, in array order.
     */
    @Multipart
    @POST("rallatraRest/api/patient/upload_report")
    Call<Message> uploadPatientReport(@Part("patient_id") RequestBody patientId, @Part("title") RequestBody title,
                                      @Part("date") RequestBody date, @Part("doctor_id") RequestBody doctorId,
                                      @Part MultipartBody.Part[] files);
}
