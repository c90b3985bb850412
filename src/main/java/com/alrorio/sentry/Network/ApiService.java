/*
 * Declares the backend HTTP endpoints as a Retrofit interface, from which Retrofit generates an
 * implementation at runtime. Each method returns an unexecuted Call that the caller runs once,
 * with enqueue or execute. The converter configured on the Retrofit instance parses the reply into
 * the named model type. The login, registration, password and OTP methods take only a request
 * body, while those from deviceList onward also take an Authorization header. The header value is
 * sent exactly as the caller passes it, so the caller must add any scheme prefix itself. Calls
 * scoped to a store pass it as a store_id query parameter.
 */
package com.alrorio.sentry.Network;

import com.alrorio.sentry.Model.AboutDeviceResponse;
import com.alrorio.sentry.Model.AccessControlRequest;
import com.alrorio.sentry.Model.AccessControlResponse;
import com.alrorio.sentry.Model.AccessControlStatusResponse;
import com.alrorio.sentry.Model.AlarmEventStatusResponse;
import com.alrorio.sentry.Model.AlarmStopResponse;
import com.alrorio.sentry.Model.ArmDisarmRequest;
import com.alrorio.sentry.Model.ArmDisarmResponse;
import com.alrorio.sentry.Model.BranchListResponse;
import com.alrorio.sentry.Model.BranchListResponseNew;
import com.alrorio.sentry.Model.ChangePasswordRequest;
import com.alrorio.sentry.Model.ChangePasswordResponse;
import com.alrorio.sentry.Model.DeviceDataListGraphResponse;
import com.alrorio.sentry.Model.DeviceListRequest;
import com.alrorio.sentry.Model.DeviceListResponse;
import com.alrorio.sentry.Model.EnergyGraphDataResponse;
import com.alrorio.sentry.Model.EnergyMeterResponse;
import com.alrorio.sentry.Model.ExcelDownloadRequest;
import com.alrorio.sentry.Model.ExcelDownloadResponse;
import com.alrorio.sentry.Model.ExistUserCheckRequest;
import com.alrorio.sentry.Model.ExistUserCheckResponse;
import com.alrorio.sentry.Model.FCMTokenUpdateRequest;
import com.alrorio.sentry.Model.FCMTokenUpdateResponse;
import com.alrorio.sentry.Model.ForgetPasswordRequest;
import com.alrorio.sentry.Model.ForgetPasswordResponse;
import com.alrorio.sentry.Model.GatewayAddRequest;
import com.alrorio.sentry.Model.GatewayAddResponse;
import com.alrorio.sentry.Model.LoginRequest;
import com.alrorio.sentry.Model.LoginResponse;
import com.alrorio.sentry.Model.MasterArmDisarmRequest;
import com.alrorio.sentry.Model.NotificationHistoryRequest;
import com.alrorio.sentry.Model.NotificationHistoryResponse;
import com.alrorio.sentry.Model.NotificationHistoryResponseForSecurity;
import com.alrorio.sentry.Model.NotificationListResponse;
import com.alrorio.sentry.Model.NotificationTodayResponse;
import com.alrorio.sentry.Model.OTPVerifyArmDisarmResponse;
import com.alrorio.sentry.Model.OTPVerifyArmDisarmResquest;
import com.alrorio.sentry.Model.OTPVerifyRequest;
import com.alrorio.sentry.Model.OTPVerifyResponse;
import com.alrorio.sentry.Model.RegistrationRequest;
import com.alrorio.sentry.Model.RegistrationResponse;
import com.alrorio.sentry.Model.ResendOTPRequest;
import com.alrorio.sentry.Model.ResendOTPResponse;
import com.alrorio.sentry.Model.ResetPasswordRequest;
import com.alrorio.sentry.Model.ResetPasswordResponse;
import com.alrorio.sentry.Model.ScheduleTimeRequest;
import com.alrorio.sentry.Model.ScheduleTimeResponse;
import com.alrorio.sentry.Model.SecurityLogResponse;
import com.alrorio.sentry.Model.SecurityNotificationResponse;
import com.alrorio.sentry.Model.SendOTPArmRequest;
import com.alrorio.sentry.Model.SendOTPArmResponse;
import com.alrorio.sentry.Model.SendOTPRequest;
import com.alrorio.sentry.Model.SendOTPResponse;
import com.alrorio.sentry.Model.SensorAddRequest;
import com.alrorio.sentry.Model.SensorAddResponse;
import com.alrorio.sentry.Model.SensorTypeResponse;
import com.alrorio.sentry.Model.StatusCheckResponse;
import com.alrorio.sentry.Model.TempDeviceResponse;
import com.alrorio.sentry.Model.UserProfileDataResponse;
import com.alrorio.sentry.Model.UserProfileUpdateRequest;
import com.alrorio.sentry.Model.UserProfileUpdateResponse;
import com.alrorio.sentry.Model.WeatherInfoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Sent without an Authorization header, like every method up to and including refreshToken.
     */
    @POST("auth/login/email/")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    @POST("auth/registration/")
    Call<RegistrationResponse> registration(@Body RegistrationRequest registrationRequest);

    @POST("auth/user/existing/check/")
    Call<ExistUserCheckResponse> existUserCheckResponse(@Body ExistUserCheckRequest existUserCheckRequest);

    @POST("auth/user/otp/send/")
    Call<SendOTPResponse> sendOTPResponse(@Body SendOTPRequest sendOTPRequest);

    @POST("auth/user/otp/verify/")
    Call<OTPVerifyResponse> verifyOtp(@Body OTPVerifyRequest otpVerifyRequest);

    @POST("auth/user/forgot/password/")
    Call<ForgetPasswordResponse> forgetPassword(@Body ForgetPasswordRequest forgetPasswordRequest);

    @POST("auth/user/reset/password/")
    Call<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest resetPasswordRequest);

    @POST("auth/user/otp/resend/")
    Call<ResendOTPResponse> resendOTP(@Body ResendOTPRequest resendOTPRequest);

    /**
     * Pairs with getOTPArmDis below, which posts to the matching verify path under auth/user/otp.
     */
    @POST("auth/user/otp/send/arm-disarm/")
    Call<SendOTPArmResponse> getOTPArm_Disarm(@Body SendOTPArmRequest sendOTPArmRequest);

    @POST("auth/user/otp/verify/arm-disarm")
    Call<OTPVerifyArmDisarmResponse> getOTPArmDis(@Body OTPVerifyArmDisarmResquest otpVerifyArmDisarmResquest);
    /**
     * Form-encoded rather than JSON: the token string travels as a single field named token. The
     * reply is declared as a plain Object, so callers must interpret whatever structure the
     * converter produces.
     */
    @FormUrlEncoded
    @POST("auth/refresh_token/")
    Call<Object> refreshToken(@Field("token") String token);

    @POST("devices/data/with/assets/")
    Call<DeviceListResponse> deviceList(@Header("Authorization") String authToken, @Body DeviceListRequest deviceListRequest);

    @POST("auth/user/fcm/token/update/")
    Call<FCMTokenUpdateResponse> fcmTokenUpdate(@Header("Authorization") String authToken, @Body FCMTokenUpdateRequest fcmTokenUpdateRequest);

    /**
     * The store is named in the query string and the arm or disarm details in the JSON body.
     * Because storeId is a primitive int, it is always sent, even when it is 0.
     */
    @POST("sentry/arm-disarm/")
    Call<ArmDisarmResponse> getArmDisarmStatus(@Header("Authorization") String authToken, @Query("store_id") int storeId, @Body ArmDisarmRequest armDisarmRequest);

    @GET("branch/store-list/")
    Call<BranchListResponse> branchList(@Header("Authorization") String authToken);

    /**
     * The page number is a primitive int, so it is always included; for example, page 2 gives
     * branch/branch-list/?page=2.
     */
    @GET("branch/branch-list/")
    Call<BranchListResponseNew> branchListNew(@Header("Authorization") String authToken, @Query("page") int pageNumber);

    /**
     * Posts to the same path as getSecurityNotificationHistoryList; the two methods differ only in
     * the model the reply is parsed into.
     */
    @POST("sentry/history/")
    Call<NotificationHistoryResponse> getNotificationHistoryList(@Header("Authorization") String authToken, @Body NotificationHistoryRequest historyRequest);

    /**
     * Retrofit substitutes userId into the {user_id} segment, so userId 42 requests
     * notification/today/list/42/.
     */
    @GET("notification/today/list/{user_id}/")
    Call<NotificationTodayResponse> getNotificationToday(@Header("Authorization") String authToken, @Path("user_id") int userId);

    @GET("notification/all/list/{user_id}/")
    Call<NotificationListResponse> getNotificationList(@Header("Authorization") String authToken, @Path("user_id") int userId);

    @GET("auth/user/details/")
    Call<UserProfileDataResponse> getUserProfileData(@Header("Authorization") String authToken);

    @POST("auth/user/profile/update/")
    Call<UserProfileUpdateResponse> getUserProfileUpdateData(@Header("Authorization") String authToken, @Body UserProfileUpdateRequest userProfileUpdateRequest);

    @POST("auth/user/password/change/")
    Call<ChangePasswordResponse> changePassword(@Header("Authorization") String authToken, @Body ChangePasswordRequest changePasswordRequest);

    @GET("assets/about-image")
    Call<AboutDeviceResponse> getPicture(@Header("Authorization") String authToken);

    @POST("sentry/update-schedule/")
    Call<ScheduleTimeResponse> scheduleTime(@Header("Authorization") String authToken, @Query("store_id") int storeId, @Body ScheduleTimeRequest scheduleTimeRequest);

    /**
     * A read-only GET; the store is identified only through the store_id query parameter.
     */
    @GET("sentry/store-status/")
    Call<StatusCheckResponse> emergencyStatusCheckResponse(@Header("Authorization") String authToken, @Query("store_id") int storeId);

    /**
     * A POST with no body, so the store_id query parameter is the only input.
     */
    @POST("sentry/stop-alarm/")
    Call<AlarmStopResponse> alarmStop(@Header("Authorization") String authToken, @Query("store_id") int storeId);

    @GET("energy/energy-data-latest/")
    Call<EnergyMeterResponse> energyMeterResponse(@Header("Authorization") String authToken, @Query("store_id") int storeId);

    /**
     * Unlike the other energy calls, the store is not passed as a query parameter; all parameters
     * travel in the request body.
     */
    @POST("energy/download-excel/")
    Call<ExcelDownloadResponse> getExcel(@Header("Authorization") String authToken, @Body ExcelDownloadRequest request);

    /**
     * The leading slash makes Retrofit resolve this path against the host root of the base URL.
     * Any path segment in the base URL is dropped, unlike for the other, relative paths.
     */
    @GET("/temperature/sensor-overview/")
    Call<TempDeviceResponse> tempDeviceList(@Header("Authorization") String authToken, @Query("store_id") int storeId);

    /**
     * Same endpoint as getDataForEnergyUsagesMonth but without month-year. For example, deviceId 7
     * with type T requests energy/energy-graph-data/7?type=T, and a null type would be left out of
     * the query.
     */
    @GET("energy/energy-graph-data/{deviceId}")
    Call<EnergyGraphDataResponse> getDataForEnergyUsages(@Header("Authorization") String authToken, @Path("deviceId") int deviceId, @Query("type") String type);

    /**
     * Adds a month-year query parameter whose hyphenated name is sent literally. If monthYear is
     * null, Retrofit drops it and the request matches getDataForEnergyUsages.
     */
    @GET("energy/energy-graph-data/{deviceId}")
    Call<EnergyGraphDataResponse> getDataForEnergyUsagesMonth(@Header("Authorization") String authToken, @Path("deviceId") int deviceId, @Query("type") String type, @Query("month-year") String monthYear);

    /**
     * The temperature counterpart of getDataForEnergyUsages, with the same path substitution and
     * type query.
     */
    @GET("temperature/temperature-graph-data/{deviceId}")
    Call<DeviceDataListGraphResponse> getDataForTemp(@Header("Authorization") String authToken, @Path("deviceId") int deviceId, @Query("type") String type);

    /**
     * Adds month-year to the temperature request, as getDataForEnergyUsagesMonth does for energy.
     */
    @GET("temperature/temperature-graph-data/{deviceId}")
    Call<DeviceDataListGraphResponse> getDataForTempMonth(@Header("Authorization") String authToken, @Path("deviceId") int deviceId, @Query("type") String type, @Query("month-year") String monthYear);

    @GET("auth/weather/report/")
    Call<WeatherInfoResponse> getWeatherInfo(@Header("Authorization") String authToken);

    /**
     * Reuses the BranchListResponse model of branchList, but requests a different path.
     */
    @GET("branch/energy-store-list/")
    Call<BranchListResponse> energyBranchList(@Header("Authorization") String authToken);

    /**
     * GET and POST share this path: this one reads the current settings, and getAccessStatus sends
     * new ones in its body.
     */
    @GET("auth/notification-control/")
    Call<AccessControlStatusResponse> getAccessControlStatus(@Header("Authorization") String authToken);

    @POST("auth/notification-control/")
    Call<AccessControlResponse> getAccessStatus(@Header("Authorization") String authToken, @Body AccessControlRequest accessControlRequest);

    /**
     * The gateway and sensor creation calls below take all their details in the request body and
     * no store_id query parameter.
     */
    @POST("sentry/gateway-create/")
    Call<GatewayAddResponse> getGatewayResponse(@Header("Authorization") String authToken, @Body GatewayAddRequest gatewayAddRequest);

    @POST("sentry/sensor-create/")
    Call<SensorAddResponse> getSensorResponse(@Header("Authorization") String authToken, @Body SensorAddRequest sensorAddRequest);

    @GET("sentry/sensor-type-list/")
    Call<SensorTypeResponse> getSensorType(@Header("Authorization") String authToken);

    @GET("sentry/override-log/")
    Call<SecurityLogResponse> getSecurityLog(@Header("Authorization") String authToken);

    /**
     * The same request as getNotificationHistoryList, but the reply is parsed into the
     * security-specific model.
     */
    @POST("sentry/history/")
    Call<NotificationHistoryResponseForSecurity> getSecurityNotificationHistoryList(@Header("Authorization") String authToken, @Body NotificationHistoryRequest notificationHistoryRequest);

    @GET("sentry/alerts/recent/")
    Call<SecurityNotificationResponse> getSecurityNotification(@Header("Authorization") String authToken);

    /**
     * Three methods share AlarmEventStatusResponse: this GET, a bodiless POST to the same path,
     * and masterArmDisarmStatus.
     */
    @GET("smart/alarm_event_status/")
    Call<AlarmEventStatusResponse> getAlarmEventStatus(@Header("Authorization") String authToken);

    /**
     * Sends a POST with no body to the path the GET above reads, so only the header is
     * transmitted.
     */
    @POST("smart/alarm_event_status/")
    Call<AlarmEventStatusResponse> provideAlarmEventStatus(@Header("Authorization") String authToken);

    /**
     * Sends a MasterArmDisarmRequest body to a separate path, yet parses the reply into the same
     * model as the alarm_event_status calls.
     */
    @POST("smart/master-arm-disarm/")
    Call<AlarmEventStatusResponse> masterArmDisarmStatus(@Header("Authorization") String authToken , @Body MasterArmDisarmRequest masterArmDisarmRequest);

}
