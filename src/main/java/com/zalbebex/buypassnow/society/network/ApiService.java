/*
 * Declares the backend's HTTP calls as a Retrofit interface: each method returns an unexecuted
 * Call whose request is built from its annotations, with @Query values appended to the URL, @Body
 * objects serialized to JSON, @Header values sent as given and @Multipart parts encoded as form
 * data. Nothing runs until the caller executes or enqueues the Call, and the reply is converted
 * into the declared type, so changing a return type changes how the server's reply is read. Calls
 * are grouped by feature area in the section comments.
 */
package com.zalbebex.buypassnow.society.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbebex.buypassnow.model.GateDetail;
import com.zalbebex.buypassnow.model.google_map_models.MyPlaces;
import com.zalbebex.buypassnow.model.passes.PassesBaseResponse;
import com.zalbebex.buypassnow.model.payment_link.GetCheckSumResponse;
import com.zalbebex.buypassnow.model.payment_link.request.PaymentCheckSumRequest;
import com.zalbebex.buypassnow.model.payment_link.response.PaymentLinkResponse;
import com.zalbebex.buypassnow.model.razor_payment.OrderResponse;
import com.zalbebex.buypassnow.model.razor_payment.RazorPaymentLinkRequest;
import com.zalbebex.buypassnow.model.user_dashboard_report.CurrentCollectionData;
import com.zalbebex.buypassnow.model.user_dashboard_report.UserDashboardReport;
import com.zalbebex.buypassnow.notifications.CurrentSlotData;
import com.zalbebex.buypassnow.notifications.NotificationMsg;
import com.zalbebex.buypassnow.notifications.SlotDetails;
import com.zalbebex.buypassnow.society.models.Department;
import com.zalbebex.buypassnow.society.models.FlatDetail;
import com.zalbebex.buypassnow.society.models.QRPinResponse;
import com.zalbebex.buypassnow.society.models.Report.BaseReportData;
import com.zalbebex.buypassnow.society.models.Report.ReportData;
import com.zalbebex.buypassnow.society.models.adv.Advertisement;
import com.zalbebex.buypassnow.society.models.adv.AdvertisementData;
import com.zalbebex.buypassnow.society.models.drop_down.DropDownValues;
import com.zalbebex.buypassnow.society.models.employee.Employee;
import com.zalbebex.buypassnow.society.models.employee.EmployeeBase;
import com.zalbebex.buypassnow.society.models.meeting.AttendeeDetail;
import com.zalbebex.buypassnow.society.models.meeting.Meeting;
import com.zalbebex.buypassnow.society.models.meeting.MeetingBaseResponse;
import com.zalbebex.buypassnow.society.models.meeting.Participant;
import com.zalbebex.buypassnow.society.models.member.Member;
import com.zalbebex.buypassnow.visitor.VisitorDisplayConfig;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend's calls, relative to ApiUtils.BASE_URL. Call<String> bodies are the bare reply text
 * ("Done", "Success", "Uploads/..."), read by the scalars converter. @Url methods take a full URL
 * (Google, Paytm, Razorpay) or one relative to the base with its query already built.
 */
public interface ApiService {

    // Login, home, settings

    @POST("SaveDeviceToken")
    Call<String> sendTokenToServer(@Body JsonObject body);

    /**
     * The reply is a JSON array read into a list of GateDetail.
     */
    @GET("GetGateIdList")
    Call<List<GateDetail>> getGateIdList(@Query("UserId") String userId);

    /**
     * The caller builds the whole URL, query included; the reply is read into MyPlaces.
     */
    @GET
    Call<MyPlaces> getMyNearByPlaces(@Url String url);

    /**
     * A POST with no body: both values go in the query, the boolean as true or false.
     */
    @POST("ActivateNotification")
    Call<String> activateNotification(@Query("UserId") String userId, @Query("Status") boolean status);

    // Passes and payments

    @GET("GetValidatedPasses")
    Call<PassesBaseResponse> getValidatedPasses(@Header("Authorization") String authorization, @Query("Type") String type,
                                                @Query("Offset") int offset, @Query("Limit") int limit,
                                                @Query("UserId") String userId, @Query("Order") String order,
                                                @Query("BusinessLocationId") String businessLocationId);

    /**
     * Takes the same arguments in the same order as getValidatedPasses; only the endpoint differs.
     */
    @GET("GetUnValidatedPasses")
    Call<PassesBaseResponse> getUnValidatedPasses(@Header("Authorization") String authorization, @Query("Type") String type,
                                                  @Query("Offset") int offset, @Query("Limit") int limit,
                                                  @Query("UserId") String userId, @Query("Order") String order,
                                                  @Query("BusinessLocationId") String businessLocationId);

    /**
     * The order here is UserId, Limit, Offset, Type, unlike the two calls above, so positional
     * arguments must follow this signature.
     */
    @GET("GetValetPasses")
    Call<PassesBaseResponse> getValetPasses(@Header("Authorization") String authorization, @Query("UserId") String userId,
                                            @Query("Limit") int limit, @Query("Offset") int offset,
                                            @Query("Type") String type);

    /**
     * The request object is serialized as the JSON body; the reply is read into
     * GetCheckSumResponse.
     */
    @POST("GetCheckSumForPaymentLink")
    Call<GetCheckSumResponse> getCheckSumForPayTM(@Body PaymentCheckSumRequest request);

    /**
     * Posts a prepared JsonObject to a caller-supplied URL and reads the reply as
     * PaymentLinkResponse.
     */
    @POST
    Call<PaymentLinkResponse> createPaymentLink(@Url String url, @Body JsonObject body);

    /**
     * Sends a pass id with an order id, both in the query and with no body.
     */
    @POST("SaveInvoiceId")
    Call<String> saveInvoiceId(@Query("PassesId") String passesId, @Query("OrderId") String orderId);

    /**
     * Takes the order id; the status comes back as the bare reply text.
     */
    @GET("GetLinkTransStatus")
    Call<String> getLinkTransStatus(@Query("OrderId") String orderId);

    /**
     * RazorPaymentLinkRequest serves as both body and reply type; the Authorization header value
     * is sent exactly as the caller builds it.
     */
    @POST
    Call<RazorPaymentLinkRequest> createRazorPayPaymentLink(@Url String url, @Header("Authorization") String authorization,
                                                            @Body RazorPaymentLinkRequest request);

    /**
     * Status for one invoice id, returned as reply text.
     */
    @GET("GetRazorPayPaymentLinkTransStatus")
    Call<String> getRazorPayPaymentLinkTransStatus(@Query("InvoiceId") String invoiceId);

    /**
     * As in createRazorPayPaymentLink, one class, OrderResponse, is both the body sent and the
     * reply read.
     */
    @POST
    Call<OrderResponse> createRazorPayOrder(@Url String url, @Header("Authorization") String authorization,
                                            @Body OrderResponse request);

    /**
     * Both ids go in the query; the POST has no body.
     */
    @POST("CancelPassOnPaymentFail")
    Call<String> cancelPassOnPaymentFail(@Query("PassId") String passId, @Query("UserId") String userId);

    /**
     * One file part, with its name passed separately in the FileName query.
     */
    @Multipart
    @POST("UploadValetVehicleImage")
    Call<String> uploadValetVehicleImage(@Part MultipartBody.Part file, @Query("FileName") String fileName);

    // Reports and notifications

    @GET("GetUserReportData")
    Call<UserDashboardReport> getUserReportData(@Header("Authorization") String authorization, @Query("Date") String date,
                                                @Query("BusinessId") String businessId, @Query("VenueId") String venueId,
                                                @Query("IsDealWise") boolean isDealWise,
                                                @Query("VehicleType") String vehicleType);

    /**
     * Carries the same filters as getUserReportData plus an Email, with the exported file as the
     * single multipart part.
     */
    @Multipart
    @POST("ExportDashboardData")
    Call<String> exportDashboardData(@Header("Authorization") String authorization, @Part MultipartBody.Part file,
                                     @Query("FileName") String fileName, @Query("Date") String date,
                                     @Query("BusinessId") String businessId, @Query("VenueId") String venueId,
                                     @Query("IsDealWise") boolean isDealWise, @Query("VehicleType") String vehicleType,
                                     @Query("Email") String email);

    /**
     * Unlike getUserReportData it sends no Authorization header and takes only date, business and
     * venue.
     */
    @GET("GetCurrentCollectionData")
    Call<CurrentCollectionData> getCurrentCollectionData(@Query("Date") String date, @Query("BusinessId") String businessId,
                                                         @Query("VenueId") String venueId);

    /**
     * All notifications for one user, as a list.
     */
    @GET("GetAllNotifications")
    Call<List<NotificationMsg>> getAllNotifications(@Query("UserId") String userId);

    /**
     * Identifies a slot by notification id, date and slot time, all as strings.
     */
    @GET("GetCurrentSlotData")
    Call<List<CurrentSlotData>> getCurrentSlotData(@Query("NotificationId") String notificationId, @Query("UserId") String userId,
                                                   @Query("NotificationDate") String notificationDate,
                                                   @Query("SlotTime") String slotTime);

    /**
     * Same four slot keys as getCurrentSlotData plus VehicleId, returning one SlotDetails object
     * instead of a list.
     */
    @GET("GetCurrentSlotDataInDetail")
    Call<SlotDetails> getCurrentSlotDataInDetail(@Query("NotificationId") String notificationId, @Query("UserId") String userId,
                                                 @Query("NotificationDate") String notificationDate,
                                                 @Query("SlotTime") String slotTime, @Query("VehicleId") String vehicleId);

    // Visitor form

    @GET("GetVisitorDisplayData")
    Call<List<VisitorDisplayConfig>> getVisitorDisplayConfigData(@Query("UserId") String userId);

    /**
     * apiName is the action, "InsertVisitorMemberDetails" or "InsertEmployeeRegistrationDetails".
     */
    @POST("{apiName}")
    Call<ResponseBody> addVisitor(@Path("apiName") String apiName, @Query("UserId") String userId, @Body JsonObject body);

    /**
     * Returned as a raw JsonArray, so the caller picks out the fields itself.
     */
    @GET("GetVisitorDataByMobNo")
    Call<JsonArray> getVisitorDataByMobNo(@Query("MobileNo") String mobileNo, @Query("UserId") String userId);

    /**
     * Same shape as uploadValetVehicleImage, against the UploadImage endpoint.
     */
    @Multipart
    @POST("UploadImage")
    Call<String> uploadImage(@Part MultipartBody.Part file, @Query("FileName") String fileName);

    // Society members, guests, delivery and staff

    @GET("GetMemberDetails")
    Call<List<Member>> getMemberDetails(@Query("UserId") String userId);

    /**
     * Each call in this group up to addGuest returns a list of Member, so one model covers
     * members, helpers and guests.
     */
    @GET("GetMemberList")
    Call<List<Member>> getMemberList(@Query("UserId") String userId);

    @GET("GetCommunityHelperList")
    Call<List<Member>> getCommunityHelperList(@Query("UserId") String userId);

    /**
     * The caller supplies the full relative path with its query, so no parameters are declared
     * here.
     */
    @GET
    Call<List<Member>> getMemberGuestList(@Url String url);

    /**
     * Looks up by mobile number; UserType travels with it in the query.
     */
    @GET("GetMemberDetailsByMobNo")
    Call<List<Member>> getMemberDetailsByMobNo(@Query("UserType") String userType, @Query("MobileNo") String mobileNo,
                                               @Query("UserId") String userId);

    /**
     * Sends a Member as the JSON body to a caller-built URL and reads a list of Member back.
     */
    @POST
    Call<List<Member>> addGuest(@Url String url, @Body Member member);

    /**
     * Member body again; the reply is parsed as a bare integer.
     */
    @POST("ReSendQrCode")
    Call<Integer> reSendQrCode(@Body Member member);

    /**
     * Type, mobile number and user id all travel in the query; the POST has no body.
     */
    @POST("SendOTP")
    Call<String> sendOTP(@Query("Type") String type, @Query("MobileNo") String mobileNo, @Query("UserId") String userId);

    /**
     * Five query values and no body; DeviceId is passed with the rest.
     */
    @POST("DoExit")
    Call<String> doExit(@Query("UserId") String userId, @Query("MobileNo") String mobileNo,
                        @Query("TowerName") String towerName, @Query("Type") String type,
                        @Query("DeviceId") String deviceId);

    @GET("GetFlatDetails")
    Call<List<FlatDetail>> getFlatDetails(@Query("UserId") String userId);

    /**
     * One DropDownValues object rather than a list.
     */
    @GET("GetAllDropDownValues")
    Call<DropDownValues> getAllDropDownValues(@Query("UserId") String userId);

    @GET("GetAdvertisementList")
    Call<AdvertisementData> getAdvertisementList(@Query("UserId") String userId);

    /**
     * Raw ResponseBody: the caller parses it and, as with any OkHttp body, must close it.
     */
    @GET("GetBluetoothDevices")
    Call<ResponseBody> getBluetoothDevices(@Query("UserId") String userId);

    @GET("GetEmployeeQrCode")
    Call<String> getEmployeeQrCode(@Query("UserId") String userId, @Query("MobileNo") String mobileNo);

    // Meetings

    @GET("GetMeetingList")
    Call<MeetingBaseResponse> getMeetingList(@Query("UserId") String userId);

    /**
     * Participants for one meeting id, returned as a list of Participant.
     */
    @GET("GetMeetingParticipantsList")
    Call<List<Participant>> getMeetingParticipantsList(@Query("MeetingId") String meetingId, @Query("UserId") String userId);

    /**
     * Employees are read as AttendeeDetail objects, not Employee.
     */
    @GET("GetEmployeeList")
    Call<List<AttendeeDetail>> getEmployeeList(@Query("UserId") String userId);

    /**
     * meetingId "0" creates a meeting; any other id updates that one.
     */
    @POST("CreateMeeting")
    Call<String> createMeeting(@Query("UserId") String userId, @Query("MeetingId") String meetingId, @Body Meeting meeting);

    // Statistics and attendance reports

    @GET("GetReportData")
    Call<BaseReportData> getReportData(@Query("Time") String time, @Query("Offset") String offset,
                                       @Query("Limit") String limit, @Query("UserId") String userId);

    /**
     * Offset and Limit follow UserId here, whereas getReportData puts UserId last; all values,
     * numbers included, go as strings.
     */
    @GET("GetReportDataByDate")
    Call<BaseReportData> getReportDataByDate(@Query("FromDate") String fromDate, @Query("ToDate") String toDate,
                                             @Query("UserId") String userId, @Query("Offset") String offset,
                                             @Query("Limit") String limit);

    /**
     * Returns entry and exit rows as ReportData; EnterTime and ExitTime are passed as query text.
     */
    @GET("GetMemberReportData")
    Call<List<ReportData>> getMemberReportData(@Query("Category") String category, @Query("MemberId") String memberId,
                                               @Query("UserId") String userId, @Query("EnterTime") String enterTime,
                                               @Query("ExitTime") String exitTime);

    /**
     * Takes the report filters and a title as query values; the POST carries no body.
     */
    @POST("ExportToPDF")
    Call<String> exportToPDF(@Query("FromDate") String fromDate, @Query("ToDate") String toDate, @Query("Time") String time,
                             @Query("ReportTitle") String reportTitle, @Query("UserId") String userId);

    @GET("GetDepartmentNames")
    Call<List<Department>> getDepartmentNames(@Query("UserId") String userId);

    /**
     * Paged like getReportDataByDate but with Time as well and UserId last.
     */
    @GET("GetEmpAttendanceReportData")
    Call<EmployeeBase> getEmpAttendanceReportData(@Query("FromDate") String fromDate, @Query("ToDate") String toDate,
                                                  @Query("Time") String time, @Query("Offset") String offset,
                                                  @Query("Limit") String limit, @Query("UserId") String userId);

    /**
     * Detail rows for one employee between two dates, read into Employee.
     */
    @GET("GetEmpAttendanceDetailsReportData")
    Call<List<Employee>> getEmpAttendanceDetailsReportData(@Query("UserId") String userId, @Query("EmployeeId") String employeeId,
                                                           @Query("FromDate") String fromDate, @Query("ToDate") String toDate);

    /**
     * Same filters as exportToPDF with an extra Email.
     */
    @POST("ExportToPDFEmpAttendanceReport")
    Call<String> exportToPDFEmpAttendanceReport(@Query("FromDate") String fromDate, @Query("ToDate") String toDate,
                                                @Query("Time") String time, @Query("ReportTitle") String reportTitle,
                                                @Query("UserId") String userId, @Query("Email") String email);

    // EnterPinActivity, MemberProfileActivity, AdConfigurationActivity

    @GET("VerifyPin")
    Call<QRPinResponse> verifyPin(@Query("PinNum") String pinNum, @Query("UserId") String userId);

    /**
     * MemberId is a primitive int here, while most other ids in this interface are strings.
     */
    @GET("VerifyOTP")
    Call<QRPinResponse> verifyOTP(@Query("MemberId") int memberId, @Query("OTP") String otp, @Query("UserId") String userId);

    /**
     * Sends the Member as the JSON body with UserId in the query.
     */
    @POST("UpdateMemberProfile")
    Call<String> updateMemberProfile(@Query("UserId") String userId, @Body Member member);

    /**
     * The caller assembles the whole JSON body.
     */
    @POST("ChangeMemberPassword")
    Call<String> changeMemberPassword(@Body JsonObject body);

    /**
     * Advertisement object as the JSON body, UserId in the query.
     */
    @POST("ConfigureAdvertisement")
    Call<String> configureAdvertisement(@Query("UserId") String userId, @Body Advertisement advertisement);
}
