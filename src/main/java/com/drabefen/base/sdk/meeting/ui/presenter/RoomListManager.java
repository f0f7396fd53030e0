/*
 * Fetches meeting and room lists from the network and creates instant meetings, handing each
 * result to an IRoomListResultInterface listener. Every method builds a new NetRepository, runs
 * the request's Observable off the main thread and delivers results on the Android main thread.
 * Results reach the listener through succeed with the whole response, or through failed with a
 * code and a message. The three list queries add their subscriptions to one shared
 * CompositeDisposable and remove them on success. Each call also stores its listener in a field,
 * so that field holds only the most recent one.
 */
package com.drabefen.base.sdk.meeting.ui.presenter;

import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.base.sdk.roomlist.IRoomListResultInterface;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.PageResponse;
import com.drabefen.sdk.repository.bean.CloudRoomInfo;
import com.drabefen.sdk.repository.bean.InstantMeetingDto;
import com.drabefen.sdk.repository.bean.ScheduleMeetingInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoomListManager extends BaseManager {

    /**
     * Overwritten by every public method. Callbacks use the listener captured by their own call,
     * so overlapping requests still report to the right caller.
     */
    private IRoomListResultInterface iRoomListResultInterface;

    /**
     * Shared by all requests of this manager; a success removes only its own request.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 查询预定会议
     *
     * @param page       页码
     * @param pageSize   每页记录条数
     * @param listener   回调监听
     */
    public void getMeetingScheduleList(String keyword, int page, int pageSize, int status, final IRoomListResultInterface listener) {
        iRoomListResultInterface = listener;
        NetRepository netRepository = new NetRepository();
        Observable<BaseResponse<PageResponse<ScheduleMeetingInfo>>> observable = netRepository.meetingSchedule(keyword, page, pageSize, status);
        // The request is subscribed on a fresh thread, while onNext and onError run on the Android
        // main thread, so a listener can update views directly.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new BaseObserver<BaseResponse<PageResponse<ScheduleMeetingInfo>>>() {
            // Kept per observer so that onNext can remove exactly this request's subscription from
            // the shared set.
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseResponse<PageResponse<ScheduleMeetingInfo>> pageDataBaseResponse) {
                // Only this request leaves the shared set; others still pending go on.
                compositeDisposable.remove(disposable);
                // A null listener is accepted; the response is then dropped after the subscription
                // has been removed.
                if (listener != null) {
                    listener.succeed(pageDataBaseResponse);
                }
            }

            @Override
            public void onError(Throwable e, int code) {
                // The code comes from BaseObserver's error handling; only the exception's message
                // text is passed along with it.
                if (listener != null) {
                    listener.failed(code, e.getMessage());
                }
            }
        });
    }



    /**
     * 获取即时会议列表
     *
     * @param listener   回调监听
     */
    public void getInstantMeetings(int type, final IRoomListResultInterface listener) {
        iRoomListResultInterface = listener;
        NetRepository netRepository = new NetRepository();
        Observable<BaseResponse<InstantMeetingDto>> observable = netRepository.instantMeetings(type);
        // Same threading and bookkeeping as the schedule query, but the response carries a single
        // InstantMeetingDto rather than a page.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new BaseObserver<BaseResponse<InstantMeetingDto>>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseResponse<InstantMeetingDto> pageDataBaseResponse) {
                compositeDisposable.remove(disposable);
                if (listener != null) {
                    listener.succeed(pageDataBaseResponse);
                }
            }

            @Override
            public void onError(Throwable e, int code) {
                if (listener != null) {
                    listener.failed(code, e.getMessage());
                }
            }
        });
    }

    /**
     * 根据房间名称分页查询云会议室
     *
     * @param page       页码
     * @param pageSize   每页记录条数
     * @param roomName   查询关键字
     * @param listener   回调监听
     */
    public void getOrQueryCloudMeetingRoom(String roomName, int pageSize, int page, final IRoomListResultInterface listener) {
        this.iRoomListResultInterface = listener;
        NetRepository netRepository = new NetRepository();
        // The repository takes page first, then roomName and pageSize, so the arguments are
        // reordered from this method's own signature.
        Observable<BaseResponse<List<CloudRoomInfo>>> observable = netRepository.queryMeetingRoomByRoomName(page, roomName, pageSize);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new BaseObserver<BaseResponse<List<CloudRoomInfo>>>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                compositeDisposable.add(d);
            }
            @Override
            public void onNext(BaseResponse<List<CloudRoomInfo>> basePageData) {
                compositeDisposable.remove(disposable);
                // The response is passed on unchanged, so the listener must cast the generic
                // payload to a list of CloudRoomInfo.
                if (listener != null) {
                    listener.succeed(basePageData);
                }
            }
            @Override
            public void onError(Throwable e, int code) {
                if (listener != null) {
                    listener.failed(code, e.getMessage());
                }
            }
        });
    }

    public void createInstantMeeting(String pwd, List<Long> users
            , int showLevel, int mutedOnHostJoin, String mutePwd, String title, IRoomListResultInterface listener) {
        this.iRoomListResultInterface = listener;

        NetRepository netRepository = new NetRepository();
        // Runs on the computation scheduler and uses plain lambdas instead of BaseObserver. Every
        // error therefore reaches the listener with code -1, and the listener is called without a
        // null check, so callers must pass one.
        netRepository.createInstantMeeting(pwd, showLevel, 3, users, 3, mutedOnHostJoin, mutePwd, title)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(InstantMeetingDtoBaseResponse ->
                        listener.succeed(InstantMeetingDtoBaseResponse), e -> listener.failed(-1, e.getMessage()));

    }

}
