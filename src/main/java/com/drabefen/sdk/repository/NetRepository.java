/*
 * Wraps the platform's endpoints in Retrofit with RxJava Observables. Each public method forwards
 * its arguments unchanged to the matching Api call. Only login adds work: it stores the returned
 * token on RetrofitRxApiClient when resCode is 1. That token is set in doOnNext, so it is stored
 * only when a subscriber receives the login answer.
 */
package com.drabefen.sdk.repository;

import com.drabefen.manager.beans.CompanyUserDto;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.manager.beans.GroupDto;
import com.drabefen.manager.beans.GroupMemberDto;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.repository.bean.CloudRoomInfo;
import com.drabefen.sdk.repository.bean.InstantMeetingDto;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;
import com.drabefen.sdk.repository.bean.ScheduleMeetingInfo;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/**
 * The platform web API, at the host set on RetrofitRxApiClient. Pages start at 1.
 */
public class NetRepository {

    /**
     * Retrofit builds the Api proxy from the annotations below once per NetRepository instance;
     * the host comes from RetrofitRxApiClient, so the paths here are relative.
     */
    private final Api api = RetrofitRxApiClient.getInstance().create(Api.class);

    /**
     * Account login. The result holds userId, displayName, companyId and token; on success the
     * token goes with every later call.
     */
    public Observable<BaseResponse<JsonObject>> login(String account, String password) {
        // doOnNext runs before the value reaches the subscriber, so a successful login has already
        // stored its token when the caller sees it.
        return api.login(account, password).doOnNext(response -> {
            // Any other resCode leaves the stored token as it was. If a success has no token key,
            // get returns null and getAsString throws; RxJava passes that to the subscriber's
            // onError.
            if (response.getResCode() == 1) {
                RetrofitRxApiClient.setToken(response.getResult().get("token").getAsString());
            }
        });
    }

    /**
     * @param status 0 for all, else 1 not started, 2 in progress, 3 ended
     */
    public Observable<BaseResponse<PageResponse<ScheduleMeetingInfo>>> meetingSchedule(String keyword, int page, int pageSize, int status) {
        return api.meetingSchedule(keyword, page, pageSize, status);
    }

    public Observable<BaseResponse<InstantMeetingDto>> instantMeetings(int type) {
        return api.instantMeetings(type);
    }

    /**
     * Arguments go in the order page, roomName, pageSize, unlike meetingSchedule's keyword-first
     * order, so callers must match it.
     */
    public Observable<BaseResponse<List<CloudRoomInfo>>> queryMeetingRoomByRoomName(int page, String roomName, int pageSize) {
        return api.queryMeetingRoomByRoomName(page, roomName, pageSize);
    }

    public Observable<BaseResponse<InstantMeetingInfo>> createInstantMeeting(String pwd, int showLevel, int type, List<Long> users,
                                                                            int inviteType, int mutedOnHostJoin, String mutePwd, String title) {
        return api.createInstantMeeting(pwd, showLevel, type, users, inviteType, mutedOnHostJoin, mutePwd, title);
    }

    /**
     * The department tree from the company's top department.
     */
    public Observable<DepartmentResultDto> departments() {
        return api.departments();
    }

    public Observable<CompanyUserDto> employee(int pageNum, int pageSize) {
        return api.employee(pageNum, pageSize);
    }

    public Observable<GroupDto> queryGroups(String keyword) {
        return api.queryGroups(keyword);
    }

    public Observable<GroupMemberDto> queryGroupUsers(Long departmentId) {
        return api.queryGroupUsers(departmentId);
    }

    /**
     * Package-private, so only this repository reaches the endpoints; each method's annotations
     * give its path and how its arguments are encoded.
     */
    interface Api {
        @FormUrlEncoded
        @POST("api/login")
        Observable<BaseResponse<JsonObject>> login(@Field("account") String account, @Field("password") String password);

        @GET("api/meetings/schedule")
        Observable<BaseResponse<PageResponse<ScheduleMeetingInfo>>> meetingSchedule(@Query("keyword") String keyword,
                @Query("page") int page, @Query("pageSize") int pageSize, @Query("status") int status);

        @GET("api/meetings/instant")
        Observable<BaseResponse<InstantMeetingDto>> instantMeetings(@Query("type") int type);

        @GET("api/rooms")
        Observable<BaseResponse<List<CloudRoomInfo>>> queryMeetingRoomByRoomName(@Query("page") int page,
                @Query("roomName") String roomName, @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("api/meetings/instant")
        Observable<BaseResponse<InstantMeetingInfo>> createInstantMeeting(@Field("pwd") String pwd, @Field("showLevel") int showLevel,
                @Field("type") int type, @Field("users") List<Long> users, @Field("inviteType") int inviteType,
                @Field("mutedOnHostJoin") int mutedOnHostJoin, @Field("mutePwd") String mutePwd, @Field("title") String title);

        /**
         * This call and the three below return their DTO types directly instead of a BaseResponse,
         * so callers have no resCode to check on them.
         */
        @GET("api/departments")
        Observable<DepartmentResultDto> departments();

        @GET("api/employees")
        Observable<CompanyUserDto> employee(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

        @GET("api/groups")
        Observable<GroupDto> queryGroups(@Query("keyword") String keyword);

        @GET("api/groups/users")
        Observable<GroupMemberDto> queryGroupUsers(@Query("groupId") Long groupId);
    }
}
