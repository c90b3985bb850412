/*
 * Gives screens one entry point for store actions and lists: arm and disarm, alarm stop, access
 * control, schedules, adding sensors and gateways, status checks and branch lists. Each method
 * forwards its arguments unchanged to the single ArmDisarmRepo created with this ViewModel and
 * returns the repo's LiveData, with no caching or state of its own. Because an androidx ViewModel
 * outlives configuration changes, the repo instance does too.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.AccessControlRequest;
import com.alrorio.sentry.Model.AccessControlResponse;
import com.alrorio.sentry.Model.AccessControlStatusResponse;
import com.alrorio.sentry.Model.AlarmStopResponse;
import com.alrorio.sentry.Model.ArmDisarmRequest;
import com.alrorio.sentry.Model.ArmDisarmResponse;
import com.alrorio.sentry.Model.BranchListResponse;
import com.alrorio.sentry.Model.BranchListResponseNew;
import com.alrorio.sentry.Model.GatewayAddRequest;
import com.alrorio.sentry.Model.GatewayAddResponse;
import com.alrorio.sentry.Model.ScheduleTimeRequest;
import com.alrorio.sentry.Model.ScheduleTimeResponse;
import com.alrorio.sentry.Model.SensorAddRequest;
import com.alrorio.sentry.Model.SensorAddResponse;
import com.alrorio.sentry.Model.SensorTypeResponse;
import com.alrorio.sentry.Model.StatusCheckResponse;
import com.alrorio.sentry.Repo.ArmDisarmRepo;

public class ArmDisarmViewModel extends ViewModel {

    /**
     * There is one repo per ViewModel instance; the field is final and set only in the
     * constructor.
     */
    private final ArmDisarmRepo repo;

    public ArmDisarmViewModel() {
        repo = new ArmDisarmRepo();
    }

    public LiveData<ArmDisarmResponse> getArmDisarmStatus(String token, int store_id, ArmDisarmRequest armDisarmRequest) {
        return repo.getArmDisarm(token, store_id, armDisarmRequest);
    }

    public LiveData<AlarmStopResponse> alarmStopResponse(String token, int store_id) {
        return repo.alarmStopResponse(token, store_id);
    }

    public LiveData<AccessControlResponse> getAccessControl(String token, AccessControlRequest request) {
        return repo.getAccessControl(token, request);
    }

    public LiveData<ScheduleTimeResponse> scheduleTimeResponse(String token, int store_id, ScheduleTimeRequest request) {
        return repo.scheduleTimeResponse(token, store_id, request);
    }

    public LiveData<SensorAddResponse> sensorAddResponse(String token, SensorAddRequest request) {
        return repo.sensorAddResponse(token, request);
    }

    public LiveData<GatewayAddResponse> gatewayAddResponse(String token, GatewayAddRequest request) {
        return repo.gatewayResponse(token, request);
    }

    public LiveData<StatusCheckResponse> emergencyStatusCheckResponse(String token, int store_id) {
        return repo.emergencyStatusCheckResponse(token, store_id);
    }

    public LiveData<AccessControlStatusResponse> accessControlStatusResponse(String token) {
        return repo.accessControlStatusResponse(token);
    }

    public LiveData<SensorTypeResponse> sensorTypeResponse(String token) {
        return repo.sensorTypeResponse(token);
    }

    public LiveData<BranchListResponse> branchListResponse(String token) {
        return repo.branchListResponse(token);
    }

    /**
     * Unlike branchListResponse, this method takes a page number and yields BranchListResponseNew.
     */
    public LiveData<BranchListResponseNew> branchListResponseNew(String token, int page) {
        return repo.branchListResponseNew(token, page);
    }

    /**
     * Returns the same BranchListResponse type as branchListResponse, but through a separate repo
     * call.
     */
    public LiveData<BranchListResponse> energyBranchListResponse(String token) {
        return repo.energyBranchListResponse(token);
    }
}
