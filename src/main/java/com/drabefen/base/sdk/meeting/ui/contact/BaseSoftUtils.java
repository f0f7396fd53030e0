/*
 * Filters and sorts a list by keyword on a background handler, then posts the result to a UI
 * handler, which calls a SoftListListener. Subclasses supply the two steps: findKeyWordUsers, then
 * sortUserList on its result. Callers set the list with setSortList and the listener with
 * setListListener, then start work with searchAndSortKeywordUsers or soft(). The keyword and
 * search flag are shared with the runnables, and the runnables read them when they run, not when
 * they are posted. Reposting one of the two fixed runnable instances first removes its pending
 * copy, so rapid calls collapse into one run.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import android.app.Activity;

import com.drabefen.manager.interfaceclass.BackgroundHandler;
import com.drabefen.manager.interfaceclass.BaseUiHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseSoftUtils<T> {

    //屏幕刷新接口
    private SoftListListener<T> listListener;
    //搜索、排序用户列表
    private List<T> sortList;
    //是否在搜索状态
    private boolean isSearch = false;
    //关键词
    private volatile String keyword;
    //用于搜索、排序的消息发起器
    private volatile BackgroundHandler backgroundHandler;
    //用于回到 UI 线程的消息发起器
    private volatile BaseUiHandler uiHandler;



    private Activity activity;

    /**
     * Package-private, so only classes in this package can construct it; the handlers exist as
     * soon as construction ends.
     */
    BaseSoftUtils(Activity activity) {
        this.activity = activity;
        createHandler();
    }

    private void createHandler() {
        if (backgroundHandler == null) {
            backgroundHandler = BackgroundHandler.newInstance();

            // The activity is held through a WeakReference here, so this handler keeps no strong
            // reference to it.
            uiHandler = new BaseUiHandler(new WeakReference<>(activity));
        }
    }
    /**
     * 回调
     * @param listListener
     */
    public void setListListener(SoftListListener<T> listListener) {
        this.listListener = listListener;
    }

    /**
     * 内部提供要排序搜索的集合
     * @param sourceList
     */
    public void setSortList(List<T> sourceList) {
        this.sortList = sourceList;
    }

    /**
     * 发布搜索线程开始搜索 -- 搜索联系人列表关键字监听
     * @param newText 关键词
     * @param delayMillis 延迟发布
     * @param isSearchClickPush  是否是搜索按键发布
     */
    public void searchAndSortKeywordUsers(String newText, long delayMillis, boolean isSearchClickPush) {
        // The keyword is lowercased once here so that subclasses can match it against lowercased
        // names; a null newText throws at this point.
        keyword = newText.toLowerCase();
        isSearch =  true;
        // 保护机制，防止退出界面后，线程还在执行
        if (backgroundHandler == null) {
            return;
        }
        // A search-button push cancels both pending kinds, so only it runs. A text change cancels
        // only the previous text change, so a pending button search still runs. For example,
        // typing "a" then "ab" with delay 300 gives one run, which reads "ab".
        if (isSearchClickPush) {
            //发布搜索线程 --点击搜索按键
            backgroundHandler.removeCallbacks(keywordUsersSearchClickRunnable);
            backgroundHandler.removeCallbacks(keywordUsersStateChangeRunnable);
            backgroundHandler.postDelayed(keywordUsersSearchClickRunnable, delayMillis);
        } else {
            //发布搜索线程 --监听关键词变化
            backgroundHandler.removeCallbacks(keywordUsersStateChangeRunnable);
            backgroundHandler.postDelayed(keywordUsersStateChangeRunnable, delayMillis);
        }

    }


    /**
     * Resets to a plain sort: the empty keyword makes CompanyUserSoftImpl keep every user, and
     * isSearch false goes to the listener. The run happens after 100 ms through the button
     * runnable, which replaces any pending search.
     */
    public void soft(){
        keyword = "";
        isSearch = false;
        if(backgroundHandler == null){ return;}
        backgroundHandler.removeCallbacks(keywordUsersSearchClickRunnable);
        backgroundHandler.removeCallbacks(keywordUsersStateChangeRunnable);
        backgroundHandler.postDelayed(keywordUsersSearchClickRunnable, 100);

    }

    /**
     * These fixed instances let removeCallbacks cancel a pending run by identity. They are
     * initialized before the constructor body runs.
     */
    private SearchAndSortKeywordUsersRunnable keywordUsersStateChangeRunnable = new SearchAndSortKeywordUsersRunnable(false);
    private SearchAndSortKeywordUsersRunnable keywordUsersSearchClickRunnable = new SearchAndSortKeywordUsersRunnable(true);


    /**
     * 搜索和排序的 Runnable
     */
    private class SearchAndSortKeywordUsersRunnable implements Runnable {

        boolean isClickSearch;

        SearchAndSortKeywordUsersRunnable(boolean isClickSearch) {
            this.isClickSearch = isClickSearch;
        }

        @Override
        public void run() {
            // Reading the volatile field once into a local means the null check and the later use
            // see the same handler.
            final BaseUiHandler handler = uiHandler;
            // 保护机制，防止退出界面后，线程还在执行
            if (handler == null) {
                return;
            }

            final String keyword = BaseSoftUtils.this.keyword;
            if (keyword == null) {
                return;
            }

            // A null or empty list ends the run without any callback, so the listener keeps its
            // previous list.
            if (sortList==null || sortList.isEmpty()){
                return;
            }
            //判断数据量是否在200以内
            boolean isSortUserName = isSortUserName();

            // Filtering and sorting run on the background handler's thread; only the listener call
            // moves to the UI thread.
            final List<T> sortKeywordUsers = getSortKeywordUsers(sortList, keyword, isSortUserName);


            handler.postEx(new BaseUiHandler.UiRunnable() {
                @Override
                public void runOnUiThread() {
                    // isSearch is read when this UI runnable runs, and listListener must already
                    // be set here.
                    listListener.refreshUserList(sortKeywordUsers,isSearch);
                }
            });
        }
    }

    /**
     * A list of 150 gives true and a list of 200 gives false. The flag reaches sortUserList, which
     * CompanyUserSoftImpl does not read.
     */
    private boolean isSortUserName() {
        return sortList.size() < 200;
    }

    private List<T> getSortKeywordUsers(List<T> sortList, String keyword, boolean isSortUserName) {
       return sortUserList(findKeyWordUsers(sortList, keyword), isSortUserName);
    }

    /**
     * The keyword arrives lowercased and may be empty after soft().
     */
    public abstract List<T> findKeyWordUsers(List<T> sortList, String keyword);

    public abstract List<T> sortUserList(List<T> sortList, boolean isSortUserName);

    /**
     * The listener is called on the UI handler with the filtered and sorted list.
     */
    public interface SoftListListener<T>{
        void refreshUserList(List<T> sortKeywordUsers, boolean isSearch);

    }




}
