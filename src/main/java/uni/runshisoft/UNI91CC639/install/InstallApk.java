/*
 * Opens the system package installer for an APK kept under the app's external data folder. It
 * checks that the file exists and picks a content or file URI by Android version.
 */
package uni.runshisoft.UNI91CC639.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

public class InstallApk {

    public void openFile(String apkPath, Context context) {
        // Removing /files turns .../Android/data/app/files/downloads into
        // .../Android/data/app/downloads, then apkPath is appended. replace removes every /files
        // match.
        String path = context.getExternalFilesDir("downloads").getAbsolutePath().replace("/files","") + File.separator + apkPath;
        Log.d("路径",path);
        Intent intent = new Intent();
        File file = new File(path);
        System.out.println(file.getAbsolutePath());
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在！");
            return ;
         
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            uri = FileProvider.getUriForFile(context, getClass().getPackage().getName() + ".installFileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        System.out.println(" uri:" + uri);
        // The read grant lets the installer open the content URI. NEW_TASK allows starting the
        // activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);

    }
}
