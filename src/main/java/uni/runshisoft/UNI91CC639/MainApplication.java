/*
 * Starts the meeting SDK with the application context when the process starts. initDirs separately
 * creates a log folder under external storage.
 */
package uni.runshisoft.UNI91CC639;

import android.os.Environment;
import android.util.Log;

import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;

import io.dcloud.application.DCloudApplication;

import java.io.File;

public class MainApplication extends DCloudApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        HstLoginManager.getInstance().initSdk(getApplicationContext());
    }



    public void initDirs() {
        String dir=Environment.getExternalStorageDirectory().getPath()+"/fsmeeting/log/android";
        File file=new File(dir);
        Log.d("dirFile", ""+file);
        // mkdirs also creates any missing parent folders; success or failure is only logged, never
        // returned.
        if(!file.exists()){
            if (file.mkdirs()) {
                Log.e("Runshisoft","文件夹创建成功");
            }else{
                Log.e("Runshisoft", "文件夹创建失败");
            }
        }
    }
}
