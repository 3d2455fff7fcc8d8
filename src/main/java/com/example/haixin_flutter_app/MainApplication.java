/*
 * Before the application finishes starting, checks three app-private locations for a replacement
 * libapp.so and logs whether and how large each one is. The first file found is passed to the
 * Flutter engine loader as the AOT library, and its directory as the assets path. When no file
 * exists, the app runs its bundled code. Any exception is logged and startup continues, and
 * super.onCreate always runs last.
 */
package com.example.haixin_flutter_app;

import injection.Injector;

import util.Lists;

import loader.EngineLoader;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public final class MainApplication extends Application {
    @Override
    public final void onCreate() {
        try {
            File codeCachePatchSo = new File(getCodeCacheDir(), "patch_assets/libapp.so");
            // The parent of the files directory is the app's data directory, so this resolves to a
            // sibling app_flutter folder.
            File appFlutterPatchSo = new File(getFilesDir().getParentFile(), "app_flutter/patch_assets/libapp.so");
            File filesPatchSo = new File(getFilesDir(), "patch_assets/libapp.so");
            Log.i("MainApplication", "====== [HotUpdate Diagnostic] 开始检测本地补丁文件 ======");
            Log.i("MainApplication", "  1) codeCachePatchSo: " + codeCachePatchSo.getAbsolutePath() + " (exists: " + codeCachePatchSo.exists() + ", size: " + (codeCachePatchSo.exists() ? codeCachePatchSo.length() : 0L) + " bytes)");
            Log.i("MainApplication", "  2) appFlutterPatchSo: " + appFlutterPatchSo.getAbsolutePath() + " (exists: " + appFlutterPatchSo.exists() + ", size: " + (appFlutterPatchSo.exists() ? appFlutterPatchSo.length() : 0L) + " bytes)");
            Log.i("MainApplication", "  3) filesPatchSo: " + filesPatchSo.getAbsolutePath() + " (exists: " + filesPatchSo.exists() + ", size: " + (filesPatchSo.exists() ? filesPatchSo.length() : 0L) + " bytes)");

            // The first existing location wins.
            File patchSo = codeCachePatchSo.exists() ? codeCachePatchSo : appFlutterPatchSo.exists() ? appFlutterPatchSo : filesPatchSo.exists() ? filesPatchSo : null;

            // patchSo is non-null only when one of the candidates exists, so the exists call
            // re-checks the chosen file.
            if (patchSo != null && patchSo.exists()) {
                File parentFile = patchSo.getParentFile();
                Log.i("MainApplication", "====== 🎉 [HotUpdate] 命中有效热更新补丁: " + patchSo.getAbsolutePath() + " (大小: " + patchSo.length() + " 字节) ======");

                EngineLoader loader = Injector.instance().loader;
                // The absolute path is required because the engine resolves it outside this
                // process's working directory.
                ArrayList<String> args = Lists.arrayListOf(new String[]{"--aot-shared-library-name=" + patchSo.getAbsolutePath()});
                if (parentFile != null && parentFile.exists()) {
                    args.add("--assets-path=" + parentFile.getAbsolutePath());
                }
                Log.i("MainApplication", "====== [HotUpdate] 给 FlutterLoader 传递初始化参数: " + args + " ======");
                // initialize must run before completeInitialization, which applies the extra
                // engine arguments.
                loader.initialize(this);
                loader.completeInitialization(this, args.toArray(new String[0]));
            } else {
                Log.w("MainApplication", "====== ⚠️ [HotUpdate] 检查完成：未发现任何有效沙盒 libapp.so 补丁，使用内置 APK 原生代码运行 ======");
            }
        } catch (Exception e) {
            Log.e("MainApplication", "====== ❌ [HotUpdate] 启动加载补丁发生严重异常: " + e.getMessage() + " ======", e);
        }
        // Runs after the patch attempt, so the loader is configured before any later startup code
        // can create an engine.
        super.onCreate();
    }
}
