/*
 * Declares the doctor-side endpoints as a Retrofit service, covering profile, degrees, clinics,
 * documents, packages, slots, appointments, patient records, prescriptions, bank details and
 * patient dashboard configuration. Several paths are mapped by more than one method. Some are
 * overloads that build the body differently: explicit list fields versus a flat map, or with
 * versus without file parts. Others decode the same endpoint into different response types. Form
 * methods send url-encoded bodies, and @Multipart methods assemble a multipart body from
 * RequestBody and MultipartBody.Part values supplied by the caller.
 */
package com.rallatra.healthhub.api.request;

import com.rallatra.healthhub.api.pojo.AppointmentList;
import com.rallatra.healthhub.api.pojo.AvailableSlot;
import com.rallatra.healthhub.api.pojo.ConfigureDashBoardPhase1;
import com.rallatra.healthhub.api.pojo.ConfigureDashBoardPhase2;
import com.rallatra.healthhub.api.pojo.ConfigureDashBoardPhase3;
import com.rallatra.healthhub.api.pojo.DashBoardPatientList;
import com.rallatra.healthhub.api.pojo.DiseaseDashBoardDetail;
import com.rallatra.healthhub.api.pojo.DiseaseDashboard;
import com.rallatra.healthhub.api.pojo.DoctorAccount;
import com.rallatra.healthhub.api.pojo.DoctorClinic;
import com.rallatra.healthhub.api.pojo.DoctorDegree;
import com.rallatra.healthhub.api.pojo.DoctorDocumentList;
import com.rallatra.healthhub.api.pojo.DoctorDocumentUpload;
import com.rallatra.healthhub.api.pojo.DoctorMasterDegree;
import com.rallatra.healthhub.api.pojo.DoctorPackage;
import com.rallatra.healthhub.api.pojo.DoctorPrescription;
import com.rallatra.healthhub.api.pojo.DoctorProfile;
import com.rallatra.healthhub.api.pojo.DoctorSlot;
import com.rallatra.healthhub.api.pojo.EhrTreatment;
import com.rallatra.healthhub.api.pojo.Events;
import com.rallatra.healthhub.api.pojo.GetInvestigation;
import com.rallatra.healthhub.api.pojo.GetProcedure;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.MsgSchedule;
import com.rallatra.healthhub.api.pojo.PatientList;
import com.rallatra.healthhub.api.pojo.PatientListSpinner;
import com.rallatra.healthhub.api.pojo.ProfileSetUp;
import com.rallatra.healthhub.api.pojo.ProfileSetUpBankDetails;
import com.rallatra.healthhub.api.pojo.ServiceList;
import com.rallatra.healthhub.api.pojo.ServiceListSpinner;
import com.rallatra.healthhub.api.pojo.TimeSlot;
import com.rallatra.healthhub.api.pojo.ViewEhrDiagnosis;
import com.rallatra.healthhub.api.pojo.ViewEhrReport;
import com.rallatra.healthhub.api.pojo.ViewEhrTreatment;
import com.rallatra.healthhub.api.pojo.ViewEhrVisitSummary;
import com.rallatra.healthhub.api.pojo.VisitSummary_List;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface DoctorRequest {

    @GET("rallatraRest/api/doctor/timeslots")
    Call<TimeSlot> getTimeSlot();

    @GET("rallatraRest/api/doctor/doctordocuments")
    Call<DoctorDocumentList> getDoctorDocuments(@QueryMap Map<String, String> model);

    /**
     * Reads the same document resource as getDoctorDocuments, but puts the doctor id in the path
     * instead of a query map.
     */
    @GET("rallatraRest/api/doctor/doctordocuments/doctor_id/{id}")
    Call<DoctorDocumentList> getDoctorDocument(@Path("id") int id);

    @DELETE("rallatraRest/api/doctor/doctordocuments/doctor_id/{id}")
    Call<Message> deleteDoctorDocument(@Path("type") String type, @Path("id") int id, @Path("doctor_id") int doctor_id);


    @GET("rallatraRest/api/doctor/doctor_package")
    Call<DoctorPackage> getDoctorPackage(@QueryMap Map<String, String> model);

    /**
     * Shares its path with getDoctorPackage; the GET reads packages and this form POST writes
     * them.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/doctor_package")
    Call<Message> postDoctorPackage(@FieldMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/doctorclinic")
    Call<DoctorClinic> getDoctorClinic(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/doctorclinic/doctor_id/{id}")
    Call<DoctorClinic> getDoctorClinicDetails(@Path("id") int id);

    /**
     * Each ArrayList is sent as one repeated field per element under the same bracketed name. For
     * example, cList ["1","2"] becomes country_id[]=1&country_id[]=2, with the brackets
     * percent-encoded. Null elements are skipped. The lists are encoded independently, and nothing
     * here checks that their lengths match.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/doctorclinic")
    Call<Message> postDoctorClinic(@Field("doctor_id") String doctor_id,
                                        @Field("mobile_number") String mobile_number,
                                        @Field("secondry_mobile_number") String secondry_mobile_number,
                                        @Field("country_id[]") ArrayList<String> cList,
                                        @Field("state_id[]") ArrayList<String> sList,
                                        @Field("city_id[]") ArrayList<String> cityList,
                                        @Field("pin_code[]") ArrayList<String> pincodeList,
                                        @Field("phone_number[]") ArrayList<String> phone,
                                        @Field("clinic_name[]") ArrayList<String> clinicNameList,
                                        @Field("clinic_address[]") ArrayList<String> addressList);

    /**
     * Posts to the same path as postDoctorClinic but takes a flat map. A map holds one value per
     * key, so this overload cannot send repeated bracketed fields.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/doctorclinic")
    Call<Message> doctorClinicDetailsSave(@FieldMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/degree_speciality")
    Call<DoctorDegree> getDoctorDegreeDetails(@QueryMap Map<String, String> model);

    /**
     * The four lists go out as repeated degree[], speciality[], registration_number[] and
     * registration_council[] fields, one pair per element. doctor_id is sent once.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/degree_speciality")
    Call<Message> postDoctorDegreeDetails(@Field("doctor_id") String doctor_id,
                                          @Field("degree[]") ArrayList<String> degreeList,
                                          @Field("speciality[]") ArrayList<String> specialityList,
                                          @Field("registration_number[]") ArrayList<String> regNoList,
                                          @Field("registration_council[]") ArrayList<String> regCouncilList);

    /**
     * Overload of the list form on the same path. The method is chosen by argument type at compile
     * time, and here each key carries a single value.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/degree_speciality")
    Call<Message> postDoctorDegreeDetails(@FieldMap Map<String, String> model);

    /**
     * Posts to the same path with the same map signature as postDoctorDegreeDetails(Map).
     * Annotation order does not matter to Retrofit, so the two requests are built identically.
     */
    @POST("rallatraRest/api/doctor/degree_speciality")
    @FormUrlEncoded
    Call<Message> postDoctorMasterDegree(@FieldMap Map<String, String> model);

    /**
     * Both path segments are filled from the given strings, each percent-encoded. For example,
     * ("a","12") requests degree_speciality/a/12.
     */
    @DELETE("rallatraRest/api/doctor/degree_speciality/{type}/{id}")
    Call<Message> deleteDoctorDegreeDetails(@Path("type") String type, @Path("id") String id);

    /**
     * A DELETE with a query map sends no body; every entry becomes a URL query parameter.
     */
    @DELETE("rallatraRest/api/doctor/degree_speciality")
    Call<Message> deleteDoctorMasterDegree(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/master_degree_speciality")
    Call<DoctorMasterDegree> getDoctorMasterDegree(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/doctorprofile/doctor_id/{id}")
    Call<DoctorProfile> getDoctorProfile(@Path("id") int id);

    @POST("rallatraRest/api/doctor/doctorprofile")
    @FormUrlEncoded
    Call<Message> doctorProfileSave(@FieldMap Map<String, String> model);

    /**
     * Retrofit converts each Object value with toString before form-encoding it. A number is
     * therefore sent as its digits, and a List is sent as its bracketed string form, not as
     * repeated fields.
     */
    @POST("rallatraRest/api/doctor/doctor_slot")
    @FormUrlEncoded
    Call<Message> postDoctorSlot(@FieldMap Map<String, Object> model);

    /**
     * Only weekdayList becomes repeated weekday_1[] fields. The four scalar parameters are each
     * sent as a single pair.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/doctor_slot")
    Call<Message> postDoctorSlot(@Field("doctor_id") String doctor_id,
                                 @Field("from_time") String from_time,
                                 @Field("to_time") String to_time,
                                 @Field("slot_duration") String slot_duration,
                                  @Field("weekday_1[]") ArrayList<String> weekdayList);

    @GET("rallatraRest/api/doctor/doctor_slot")
    Call<DoctorSlot> getDoctorSlot(@QueryMap Map<String, String> model);

    /**
     * Reads the patientapp path, while getPatientAppointment below reads doctorapp. Both decode
     * into AppointmentList.
     */
    @GET("rallatraRest/api/doctor/patientapp")
    Call<AppointmentList> getDoctorAppointment(@QueryMap Map<String, String> model);

    /**
     * The string id is percent-encoded into the last path segment of doctor_slot.
     */
    @DELETE("rallatraRest/api/doctor/doctor_slot/{id}")
    Call<Message> deleteDoctorSlot(@Path("id") String id);

    @GET("rallatraRest/api/doctor/serviceList/doctor_id/{id}")
    Call<ServiceList> getServiceList(@Path("id") int id);

    /**
     * Requests the same URL as getServiceList. The two differ only in the class the response body
     * is converted into.
     */
    @GET("rallatraRest/api/doctor/serviceList/doctor_id/{id}")
    Call<ServiceListSpinner> getServiceListSpinner(@Path("id") int id);

    /**
     * getEhrTreatment reads this same doctorapp path but decodes the response as EhrTreatment
     * instead of AppointmentList.
     */
    @GET("rallatraRest/api/doctor/doctorapp")
    Call<AppointmentList> getPatientAppointment(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/patientList")
    Call<PatientList> getPatientList(@QueryMap Map<String, String> model);

    /**
     * Same patientList resource as getPatientList, but with the id in the path and a different
     * response type.
     */
    @GET("rallatraRest/api/doctor/patientList/doctor_id/{id}")
    Call<PatientListSpinner> getPatientListSpinner(@Path("id") int id);

    /**
     * Each entry of data becomes a form-data part named by its key. Each MultipartBody.Part in
     * file is added exactly as given, so it must already carry its own name and filename, as
     * MultipartBody.Part.createFormData sets. Null array elements are left out.
     */
    @Multipart
    @POST("rallatraRest/api/doctor/configure_prescription")
    Call<Message> postDoctorPrescription(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part[] file);

    /**
     * Overload without file parts for requests with no attachments; it posts the same multipart
     * endpoint with only the map parts.
     */
    @Multipart
    @POST("rallatraRest/api/doctor/configure_prescription")
    Call<Message> postDoctorPrescription(@PartMap Map<String, RequestBody> data);

    @GET("rallatraRest/api/doctor/prescription")
    Call<DoctorPrescription> getDoctorPrescription(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/doctorapp")
    Call<EhrTreatment> getEhrTreatment(@QueryMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/addAppointment")
    Call<Message> saveAppointment(@FieldMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/reports")
    Call<ViewEhrReport> getReportList(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/treatment")
    Call<ViewEhrTreatment> getTreatmentList(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/diagnosis")
    Call<ViewEhrDiagnosis> getDiagnosisList(@QueryMap Map<String, String> model);

    /**
     * Has the same path and signature as saveAppointment, so both build identical requests.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/addAppointment")
    Call<Message> addAppointment(@FieldMap Map<String, String> model);

    /**
     * Shares the bankdetails path with getProfileSetupBankDetails; this form POST writes, and the
     * GET reads.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/bankdetails")
    Call<Message> postBankDetails(@FieldMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/accounts")
    Call<DoctorAccount> getDoctorAccount(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/bankdetails")
    Call<ProfileSetUpBankDetails> getProfileSetupBankDetails(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/patient_visit_summary")
    Call<ViewEhrVisitSummary> getVisitSummaryList(@QueryMap Map<String, String> model);

    /**
     * Uses a separate path from getVisitSummaryList, patient_visit_summary_date, and returns a
     * different type, VisitSummary_List.
     */
    @GET("rallatraRest/api/doctor/patient_visit_summary_date")
    Call<VisitSummary_List> getVisitSummary(@QueryMap Map<String, String> model);

    /**
     * Same doctorprofile resource as getDoctorProfile and doctorProfileSave. This variant passes
     * its parameters as a query map instead of an id path segment.
     */
    @GET("rallatraRest/api/doctor/doctorprofile")
    Call<ProfileSetUp> getProfileSetupDoctor(@QueryMap Map<String, String> model);

    /**********************Suggestions and Procedures******************************/
    @GET("rallatraRest/api/doctor/suggestion_investigations")
    Call<GetInvestigation> getInvestigationList(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/suggestion_procedure")
    Call<GetProcedure> getProcedureList(@QueryMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/procedure")
    Call<Message> postProcedure(@FieldMap Map<String, String> model);


    /**
     * doctorSlot and doctorSlots post the same form body shape to the same slots path. The
     * response is decoded as DoctorSlot here and as AvailableSlot in the overload below.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/slots")
    Call<DoctorSlot> doctorSlot(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/slots")
    Call<AvailableSlot> doctorSlots(@FieldMap Map<String, String> model);

    /******************Doctor Home Dashboard Setting CODE********************/
    @GET("rallatraRest/api/doctor/manage_patient_dashboard")
    Call<DashBoardPatientList> getConfigureDashboardPatientList(@QueryMap Map<String, String> model);

    /**
     * Dashboard steps 1 and 2, and the alarm, each pair a GET that loads the current settings with
     * a form POST on the same path that saves them.
     */
    @GET("rallatraRest/api/doctor/step1_patient_dashboard")
    Call<ConfigureDashBoardPhase1> getConfigureDashboardStep1(@QueryMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/step1_patient_dashboard")
    Call<Message> postConfigureDashboardStep1(@FieldMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/step2_patient_dashboard")
    Call<ConfigureDashBoardPhase2> getConfigureDashboardStep2(@QueryMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/step2_patient_dashboard")
    Call<Message> postConfigureDashboardStep2(@FieldMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/dashboard_alarm")
    Call<ConfigureDashBoardPhase3> getDashBoardAlarm(@QueryMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/dashboard_alarm")
    Call<Message> postDashBoardAlarm(@FieldMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/diseasedashboard")
    Call<DiseaseDashboard> getDiseaseDashboard(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/doctor/display_dashboard_page")
    Call<DiseaseDashBoardDetail> getDiseaseDashboardDetail(@QueryMap Map<String, String> model);

    /**
     * The C-style file[] declaration is the same type as MultipartBody.Part[]. Parts are added as
     * given, and null elements are skipped, as in postDoctorPrescription.
     */
    @Multipart
    @POST("rallatraRest/api/doctor/display_dashboard_page")
    Call<Message> postDiseaseDashBoardDetail(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file[]);

    /**
     * Overload without file parts for saving dashboard page data that has no attachments.
     */
    @Multipart
    @POST("rallatraRest/api/doctor/display_dashboard_page")
    Call<Message> postDiseaseDashBoardDetail(@PartMap Map<String, RequestBody> data);

    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/clone_dashboard")
    Call<Message> postCloneDashboard(@FieldMap Map<String, String> model);

    /************Doctor Events and Message Schedule**********/
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/eventByDoctor")
    Call<Events> getevents(@FieldMap Map<String, String> model);

    /**
     * Sends its parameters in a form POST body rather than a query, and the result is decoded as
     * MsgSchedule.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/msg_schedule")
    Call<MsgSchedule> getmsgschedule(@FieldMap Map<String, String> model);

    /******************Doctor Request Additional*****************************/
    @FormUrlEncoded
    @POST("rallatraRest/api/doctor/request_additional")
    Call<Message> postRequestParams(@Field("doctor_id") String doctor_id,
                                        @Field("dashboard_item_id") String dashboard_item_id,
                                        @Field("message") String message);

    /**
     * description is sent as a part named "description", with the content type taken from its
     * RequestBody. The file part supplies its own name.
     */
    @Multipart
    @POST("rallatraRest/api/doctor/upload")
    Call<Message> upload(@Part("description") RequestBody description,
                         @Part MultipartBody.Part file);

    @Multipart
    @POST("rallatraRest/api/doctor/doctor_doc")
    Call<Message> uploadDocuments(@Part("doctor_id") RequestBody doctor_id,
                                  @Part MultipartBody.Part tenth_certificate,
                                  @Part MultipartBody.Part twelve_certificate,
                                  @Part MultipartBody.Part degree_certificate,
                                  @Part MultipartBody.Part masterDegreeCertificate,
                                  @Part MultipartBody.Part entity_Certificate,
                                  @Part MultipartBody.Part doctor_service_agreement);

    /**
     * Array overload for a variable number of files on the same doctor_doc path. doctor_id is
     * still sent as its own named part.
     */
    @Multipart
    @POST("rallatraRest/api/doctor/doctor_doc")
    Call<Message> uploadDocuments(@Part("doctor_id") RequestBody doctor_id,
                                  @Part MultipartBody.Part[] filePart);

}
