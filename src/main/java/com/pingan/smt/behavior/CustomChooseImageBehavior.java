/*
 * Serves a web page's request for one image from the camera or the photo album, and answers
 * through the supplied callback with a JSON response. handler parses count and sourceType, stores
 * the activity, callback and response object in fields, and then picks camera or album. A
 * permission request gates openCamera or openGallery. Each of these registers one shared result
 * callback with PascHybrid before it starts an activity. Camera results are copied and compressed;
 * album results are copied or taken from the custom picker's path list. The outcome goes out
 * through returnSuccess or returnError, which fill the stored nativeResponse and invoke the stored
 * callback.
 */
package com.pingan.smt.behavior;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.PascWebviewFragment;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.ActivityResultCallback;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.picture.pictureSelect.NewPictureSelectActivity;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps per-request state in instance fields rather than passing it along, so a second handler
 * call on the same instance, made before the first result arrives, replaces the callback, response
 * and activity that the pending result will use.
 */
public class CustomChooseImageBehavior implements BehaviorHandler, Serializable {
    /**
     * Both request codes act as markers in the shared result callback, which ignores results
     * carrying any other code.
     */
    private static final int REQUEST_CODE_CAMERA = 0x1003;
    private static final int REQUEST_CODE_GALLERY = 0x1004;

    private static final String TAG = "CustomChooseImageBehavior";

    /**
     * The three fields below are set by handler on every valid call and are read later by the
     * result handlers, returnSuccess and returnError.
     */
    private CallBackFunction callBackFunction;
    private NativeResponse nativeResponse;
    private Activity currentActivity;
    /**
     * FileProvider content URI set by openCamera and read by handleCameraResult; it stays null if
     * the camera was never launched by this instance.
     */
    private Uri cameraImageUri;
    /**
     * Defaults to 1 and is passed only to the custom picker used below Android 13; the system
     * picker path never reads it.
     */
    private int requestCount = 1;
    /**
     * Holds only the raw strings from params; showChooseDialog recognises just the exact lowercase
     * values "camera" and "album".
     */
    private String[] sourceType;
    private String mHost = "";
    // 创建Activity结果回调接口
    private ActivityResultCallback activityResultCallback;

    /**
     * Entry point from the web bridge. A context that is not an Activity is logged and returns
     * without invoking the callback, so the page receives no response in that case.
     */
    @Override
    public void handler(Context context, String params, CallBackFunction callBackFunction, NativeResponse nativeResponse) {
        Log.d(TAG, "handler() called with: context = [" + context + "], data = [" + params + "]");
        // The null check is redundant with instanceof, which is already false for null, but it
        // keeps the intent explicit.
        if (context == null || !(context instanceof Activity)) {
            Log.e(TAG, "Invalid context, must be an Activity");
            return;
        }

        this.currentActivity = (Activity) context;
        this.callBackFunction = callBackFunction;
        this.nativeResponse = nativeResponse;

        try {
            JSONObject jsonObject = new JSONObject(params);
            // optInt yields 1 when "count" is missing or not numeric, so the picker asks for one
            // image by default.
            requestCount = jsonObject.optInt("count", 1);
            Log.d(TAG, "Parsed requestCount: " + requestCount);

            // optJSONArray returns null when the key is absent or is not an array; an empty array
            // is treated the same way and falls back to both sources.
            JSONArray sourceArray = jsonObject.optJSONArray("sourceType");
            if (sourceArray != null && sourceArray.length() > 0) {
                sourceType = new String[sourceArray.length()];
                for (int i = 0; i < sourceArray.length(); i++) {
                    sourceType[i] = sourceArray.getString(i);
                }
                Log.d(TAG, "Parsed sourceType: " + Arrays.toString(sourceType));
            } else {
                // 默认支持相册和相机
                sourceType = new String[]{"album", "camera"};
                Log.d(TAG, "Using default sourceType: " + Arrays.toString(sourceType));
            }

            // 显示选择对话框
            Log.d(TAG, "Calling showChooseDialog()");
            // Any exception above this point, such as a params string that is not valid JSON,
            // skips the dialog and is reported through the catch below.
            showChooseDialog((Activity) context);
        } catch (Exception e) {
            Log.e(TAG, "Parse params error" + e);
            // This error reply goes through the callback and nativeResponse fields, which were
            // assigned before the try, so they are already in place.
            returnError("参数解析失败");
        }
    }

    /**
     * 显示选择对话框
     */
    private void showChooseDialog(Activity activity) {
        // No dialog is actually shown. The source is chosen from sourceType: for ["camera"] the
        // camera opens, for ["album"] the album opens, and for both, or for only unrecognised
        // values such as ["video"], both flags stay false or both are true and the else branch
        // opens the album.
        Log.d(TAG, "showChooseDialog() called");
        // 检查可用的选择方式
        boolean hasCamera = false;
        boolean hasAlbum = false;

        if (sourceType != null) {
            for (String source : sourceType) {
                if ("camera".equals(source)) {
                    hasCamera = true;
                } else if ("album".equals(source)) {
                    hasAlbum = true;
                }
            }
        }

        Log.d(TAG, "hasCamera: " + hasCamera + ", hasAlbum: " + hasAlbum);

        // Camera is used only when it is the sole recognised source; whenever album is also
        // allowed, the album wins.
        if (hasCamera && !hasAlbum) {
            // 只支持相机
            Log.d(TAG, "Requesting camera permission and opening camera");
            requestCameraPermissionAndOpen(activity);
        } else if (hasAlbum && !hasCamera) {
            // 只支持相册
            Log.d(TAG, "Requesting storage permission and opening gallery");
            requestStoragePermissionAndOpen(activity);
        } else {
            // 同时支持相册和相机，直接打开相册
            Log.d(TAG, "Both camera and album available, opening gallery by default");
            requestStoragePermissionAndOpen(activity);
        }
    }

    // 请求相机权限并打开相机
    private void requestCameraPermissionAndOpen(final Activity activity) {
        // Asks for the camera together with image-read access. The image permission name changed
        // at API 33 (TIRAMISU), where READ_MEDIA_IMAGES replaced READ_EXTERNAL_STORAGE for images.
        Log.d(TAG, "requestCameraPermissionAndOpen() called");
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        Log.d(TAG, "Requesting camera permissions: " + Arrays.toString(permissions));

        // The subscriber reacts to the Boolean that the request emits: true opens the camera,
        // false reports a denial, and an error signal reports a failed request, each with its own
        // message.
        PermissionUtils.requestWithDialog(activity,
                permissions
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                Log.d(TAG, "Camera permission granted: " + granted);
                if (granted) {
                    Log.d(TAG, "Opening camera");
                    openCamera(activity);
                } else {
                    Log.e(TAG, "Camera permission denied");
                    returnError("需要相机权限");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "Camera permission request error" + throwable);
                returnError("请求相机权限失败");
            }
        });
    }

    // 请求存储权限并打开相册
    private void requestStoragePermissionAndOpen(final Activity activity) {
        // Mirrors the camera request but asks only for image-read access, choosing the permission
        // name by API level in the same way.
        Log.d(TAG, "requestStoragePermissionAndOpen() called");
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        Log.d(TAG, "Requesting storage permissions: " + Arrays.toString(permissions));

        // A true result opens the gallery, false reports a missing permission, and an error signal
        // reports a failed request.
        PermissionUtils.requestWithDialog(activity,
                permissions
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                Log.d(TAG, "Storage permission granted: " + granted);
                if (granted) {
                    Log.d(TAG, "Opening gallery");
                    openGallery(activity);
                } else {
                    Log.e(TAG, "Storage permission denied");
                    returnError("需要相册权限");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "Storage permission request error" + throwable);
                returnError("请求相册权限失败");
            }
        });
    }

    // 打开相机
    private void openCamera(Activity activity) {
        // Creates a target file, exposes it through FileProvider, and launches the capture intent
        // with that URI as output. The result is handled later by the registered callback, not in
        // this method.
        Log.d(TAG, "openCamera() called");
        try {
            // 创建临时文件，保存到外部存储的应用专属目录
            File tempDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp");

            // The directory lives under the app-specific external Pictures folder. If creation
            // fails, the request is answered with an error and no camera is launched.
            if (!tempDir.exists()) {
                boolean created = tempDir.mkdirs();
                Log.d(TAG, "Temp directory created: " + created);
                if (!created) {
                    Log.e(TAG, "Failed to create temp directory");
                    returnError("无法创建临时目录");
                    return;
                }
            }

            // The "h5_camera_" prefix and ".jpg" suffix matter, because findLatestCameraFile lists
            // files by that pattern when the URI cannot be resolved.
            File photoFile = new File(tempDir, "h5_camera_" + System.currentTimeMillis() + ".jpg");
            Log.d(TAG, "Camera photo path: " + photoFile.getAbsolutePath());

            // The authority must match a FileProvider declared for this package; getUriForFile
            // throws IllegalArgumentException when the file lies outside its configured paths,
            // which the catch below reports.
            String authority = activity.getPackageName() + ".fileprovider";
            Log.d(TAG, "FileProvider authority: " + authority);

            cameraImageUri = FileProvider.getUriForFile(activity, authority, photoFile);
            Log.d(TAG, "Camera image URI: " + cameraImageUri);
            Log.d(TAG, "Camera image URI authority: " + cameraImageUri.getAuthority());
            Log.d(TAG, "Camera image URI path: " + cameraImageUri.getPath());

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the full image to this URI and the returned
            // intent usually carries no data, which is why handleCameraResult reads cameraImageUri
            // rather than the intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // 授予URI权限给所有相机应用
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Grants read and write on the URI to every package that can handle the capture
            // intent, in addition to the flags carried on the intent itself.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, cameraImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Log.d(TAG, "Granted URI permission to package: " + packageName);
            }

            // 添加更多标志
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The callback is registered only when a camera activity resolves, right before
            // launch; when none resolves, the request ends with an error and nothing is
            // registered.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                // 设置Activity结果回调
                setupActivityResultCallback();
                Log.d(TAG, "Starting camera activity with requestCode: " + REQUEST_CODE_CAMERA);
                activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } else {
                Log.e(TAG, "No camera app found");
                returnError("找不到相机应用");
            }
        } catch (Exception e) {
            Log.e(TAG, "Open camera error" + e);
            returnError("打开相机失败: " + e.getMessage());
        }
    }

    /**
     * A Gson-serialised entry with a path and a size; size stays 0 when the file does not exist at
     * response time.
     */
    private static class ImageResult {
        @SerializedName("path")
        public String path;
        @SerializedName("size")
        public long size = 0L;
    }

    /**
     * Serialised as {"tempFiles":[...]} and placed in nativeResponse.data by returnSuccess.
     */
    public static class ImageResults {
        @SerializedName("tempFiles")
        public List<ImageResult> imageResults;
    }

    // 打开相册
    private void openGallery(Activity activity) {
        Log.d(TAG, "openGallery() called");
        try {
            int currentApiVersion = Build.VERSION.SDK_INT;
            Log.d(TAG, "Starting gallery, SDK_INT: " + currentApiVersion);

            // Android 13及以上使用系统相册，低于13使用自定义相册
            if (currentApiVersion >= Build.VERSION_CODES.TIRAMISU) {
                Log.d(TAG, "Using system photo picker for Android 13+");
                // 设置Activity结果回调
                setupActivityResultCallback();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                Log.d(TAG, "Starting gallery activity with requestCode: " + REQUEST_CODE_GALLERY);
                activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
            } else {
                Log.d(TAG, "Using custom picture selector for Android < 13");
                // Sets a static flag on the picker before launch, so it applies to the next picker
                // started from anywhere.
                NewPictureSelectActivity.setIsHeadImg(false);
                // 设置Activity结果回调
                setupActivityResultCallback();
                // The picker is launched with REQUEST_CODE_GALLERY, so its result reaches the same
                // callback as the system picker and is told apart only by the API-level check in
                // handleGalleryResult.
                NewPictureSelectActivity.actionStart(activity, REQUEST_CODE_GALLERY, requestCount);
            }
        } catch (Exception e) {
            Log.e(TAG, "Open gallery error" + e);
            returnError("打开相册失败");
        }
    }

    // 设置Activity结果回调
    private void setupActivityResultCallback() {
        // The anonymous callback is created once per instance and then reused, but it is handed to
        // the PascHybrid singleton again before every launch. It reads the instance fields when
        // the result arrives, so it sees whatever handler stored last.
        Log.d(TAG, "setupActivityResultCallback() called");
        Log.d(TAG, "Current PascHybrid activityResultCallback is null: " + (PascHybrid.getInstance().activityResultCallback == null));

        // 创建回调对象
        if (activityResultCallback == null) {
            activityResultCallback = new ActivityResultCallback() {
                @Override
                public void activityResult(int requestCode, int resultCode, Intent data) {
                    Log.d(TAG, "activityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
                    Log.d(TAG, "Current callback function is null: " + (callBackFunction == null));
                    Log.d(TAG, "Current native response is null: " + (nativeResponse == null));
                    Log.d(TAG, "Current activity is null: " + (currentActivity == null));
                    
                    // Results for other request codes pass through untouched, which lets other
                    // behaviours share the same global callback.
                    boolean isOurRequest = (requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_GALLERY);
                    Log.d(TAG, "Is our request: " + isOurRequest);
                    
                    if (!isOurRequest) {
                        Log.d(TAG, "Not our request, returning");
                        return;
                    }

                    // Any result other than RESULT_OK, for example RESULT_CANCELED (0) when the
                    // user backs out, is reported as a user cancel, whichever source was used.
                    if (resultCode != Activity.RESULT_OK) {
                        Log.w(TAG, "Activity result not OK, resultCode: " + resultCode);
                        returnError("用户取消");
                        return;
                    }

                    // The request code alone picks the branch; the camera branch ignores data
                    // because the image was written to cameraImageUri.
                    if (requestCode == REQUEST_CODE_CAMERA) {
                        Log.d(TAG, "Handling camera result");
                        handleCameraResult();
                    } else if (requestCode == REQUEST_CODE_GALLERY) {
                        Log.d(TAG, "Handling gallery result");
                        handleGalleryResult(data);
                    }
                }
            };
        }

        // 设置回调到PascHybrid
        Log.d(TAG, "Setting activityResultCallback to PascHybrid");
        PascHybrid.getInstance().setActivityResultCallback(activityResultCallback);
        Log.d(TAG, "Activity result callback set successfully");
    }

    // 处理相机结果
    private void handleCameraResult() {
        // Resolves the camera URI to a readable local path, checks that the file exists,
        // compresses it and replies with the compressed path. Each failed step yields its own
        // error message.
        Log.d(TAG, "handleCameraResult() called");
        Log.d(TAG, "Current callback function is null: " + (callBackFunction == null));
        Log.d(TAG, "Current native response is null: " + (nativeResponse == null));
        Log.d(TAG, "Current activity is null: " + (currentActivity == null));
        
        try {
            // A null URI means openCamera never ran on this instance, so there is no file to look
            // for.
            if (cameraImageUri != null) {
                Log.d(TAG, "Camera image URI is not null: " + cameraImageUri);
                Log.d(TAG, "Camera image URI authority: " + cameraImageUri.getAuthority());
                Log.d(TAG, "Camera image URI path: " + cameraImageUri.getPath());
                
                // 从URI获取真实路径
                String realPath = getRealPathFromUri(cameraImageUri);
                Log.d(TAG, "Resolved path from URI: " + realPath);

                // getRealPathFromUri can return null only when there is no activity, when the
                // stream cannot be opened, or when its file-scan fallback finds nothing.
                if (realPath != null) {
                    File photoFile = new File(realPath);
                    Log.d(TAG, "拍照文件是否存在: " + photoFile.exists());

                    if (photoFile.exists()) {
                        Log.d(TAG, "拍照文件路径: " + realPath);
                        Log.d(TAG, "拍照文件大小: " + photoFile.length() + " bytes");

                        // 压缩图片
                        Log.d(TAG, "Compressing image...");
                        // compressImage returns the original path when it throws, so null here
                        // comes only from its explicit checks: no activity, a missing source file,
                        // or an undecodable bitmap.
                        String compressedPath = compressImage(realPath);
                        Log.d(TAG, "Compressed path: " + compressedPath);

                        if (compressedPath != null) {
                            Log.d(TAG, "压缩后文件路径: " + compressedPath);
                            Log.d(TAG, "压缩后文件大小: " + new File(compressedPath).length() + " bytes");

                            // 返回成功
                            returnSuccess(compressedPath);
                        } else {
                            Log.e(TAG, "图片压缩失败");
                            returnError("图片压缩失败");
                        }
                    } else {
                        Log.e(TAG, "拍照文件不存在, path: " + realPath);
                        Log.e(TAG, "可能原因：1. 相机应用未成功保存图片 2. 权限问题 3. FileProvider配置问题");
                        returnError("拍照文件不存在");
                    }
                } else {
                    Log.e(TAG, "无法从URI获取文件路径");
                    returnError("获取拍照文件失败");
                }
            } else {
                Log.e(TAG, "Camera image URI is null");
                returnError("拍照失败");
            }
        } catch (Exception e) {
            Log.e(TAG, "Handle camera result error" + e);
            returnError("处理拍照结果失败: " + e.getMessage());
        }
    }

    // 从URI获取真实路径
    private String getRealPathFromUri(Uri uri) {
        // For file URIs the path is returned directly. For content URIs, which is what openCamera
        // produces through FileProvider, the bytes are copied into a new h5_camera_ file in the
        // temp directory. Every other outcome falls back to findLatestCameraFile.
        Log.d(TAG, "getRealPathFromUri() called with uri: " + uri);
        if (uri == null) {
            Log.e(TAG, "URI is null");
            return null;
        }

        Log.d(TAG, "URI scheme: " + uri.getScheme() + ", URI path: " + uri.getPath());

        try {
            if (currentActivity == null) {
                Log.e(TAG, "Current activity is null");
                return null;
            }

            // Comparison is case-sensitive and exact, so only lowercase "file" and "content" take
            // these branches.
            if ("file".equals(uri.getScheme())) {
                // 直接从URI获取文件路径
                String path = uri.getPath();
                Log.d(TAG, "File URI path: " + path);
                return path;
            } else if ("content".equals(uri.getScheme())) {
                // 处理content URI，拷贝文件到应用专属目录
                Log.d(TAG, "Content URI, copying file...");
                File tempDir = new File(currentActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp");
                if (!tempDir.exists()) {
                    boolean created = tempDir.mkdirs();
                    Log.d(TAG, "Temp directory created: " + created);
                }

                // The copy uses the same h5_camera_ prefix as the captured photo, so a later
                // fallback scan may pick up either the copy or the original, whichever was
                // modified last.
                File tempFile = new File(tempDir, "h5_camera_" + System.currentTimeMillis() + ".jpg");
                Log.d(TAG, "Temp file path: " + tempFile.getAbsolutePath());

                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = currentActivity.getContentResolver().openInputStream(uri);
                    // A null stream returns null directly and does not fall back to the file scan,
                    // unlike the exception paths.
                    if (is == null) {
                        Log.e(TAG, "Input stream is null");
                        return null;
                    }

                    fos = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[4096];
                    int n;
                    // Copies in 4096-byte chunks until read returns -1 at end of stream.
                    while ((n = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, n);
                    }

                    String copiedPath = tempFile.getAbsolutePath();
                    Log.d(TAG, "Copied file path: " + copiedPath);
                    return copiedPath;
                } catch (Exception e) {
                    Log.e(TAG, "Error copying file from URI" + e);
                    // 删除不完整的副本，再从我们的临时目录查找拍照文件
                    tempFile.delete();
                    return findLatestCameraFile();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            Log.e(TAG, "Error closing input stream" + e);
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            Log.e(TAG, "Error closing output stream" + e);
                        }
                    }
                }
            } else {
                // 即使URI scheme未知，也尝试查找拍照文件
                Log.w(TAG, "Unknown URI scheme: " + uri.getScheme());
                return findLatestCameraFile();
            }
        } catch (Exception e) {
            Log.e(TAG, "getRealPathFromUri error" + e);
            e.printStackTrace();
            // 即使出错，也尝试查找拍照文件
            return findLatestCameraFile();
        }
    }

    // 查找最新的拍照文件
    private String findLatestCameraFile() {
        // Scans the app temp directory for names matching h5_camera_*.jpg and returns the most
        // recently modified one, or null.
        Log.d(TAG, "findLatestCameraFile() called - using fallback method");
        try {
            if (currentActivity == null) {
                Log.e(TAG, "Current activity is null");
                return null;
            }

            File tempDir = new File(currentActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp");
            Log.d(TAG, "Temp directory: " + tempDir.getAbsolutePath());
            // listFiles returns null when the directory does not exist or cannot be read, which is
            // treated like finding no files.
            File[] files = tempDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.getName().startsWith("h5_camera_") && file.getName().endsWith(".jpg");
                }
            });

            Log.d(TAG, "Found h5_camera_ files: " + (files != null ? files.length : "null"));
            if (files != null && files.length > 0) {
                // 按修改时间排序，取最新的
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return Long.compare(f2.lastModified(), f1.lastModified());
                    }
                });
                String latestPath = files[0].getAbsolutePath();
                Log.d(TAG, "Latest h5_camera_ file path: " + latestPath);
                return latestPath;
            } else {
                Log.w(TAG, "No h5_camera_ files found");
            }
        } catch (Exception e) {
            Log.e(TAG, "findLatestCameraFile error" + e);
        }
        return null;
    }

    // 处理相册结果
    private void handleGalleryResult(Intent data) {
        // Gallery images are returned without compression, unlike camera photos.
        Log.d(TAG, "handleGalleryResult() called with data: " + data);
        Log.d(TAG, "Current callback function is null: " + (callBackFunction == null));
        Log.d(TAG, "Current native response is null: " + (nativeResponse == null));
        Log.d(TAG, "Current activity is null: " + (currentActivity == null));
        
        try {
            // The system-picker branch needs API 33 or above and a data URI. Otherwise, including
            // on 33+ when getData is null, the code looks for the custom picker's "images" string
            // list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && data != null && data.getData() != null) {
                // Android 13使用系统相册，返回Uri
                Uri uri = data.getData();
                Log.d(TAG, "系统相册返回 Uri: " + uri);
                // 转换content://为实际文件路径的逻辑
                String realPath = getPathFromGalleryUri(uri);
                Log.d(TAG, "Resolved path from gallery URI: " + realPath);
                if (realPath != null) {
                    Log.d(TAG, "转换后的路径: " + realPath);
                    returnSuccess(realPath);
                } else {
                    Log.e(TAG, "无法获取图片路径");
                    returnError("无法获取图片路径");
                }
            } else if (data != null) {
                // 自定义相册返回图片路径列表
                ArrayList<String> pathList = data.getStringArrayListExtra("images");
                Log.d(TAG, "Pictures from custom gallery: " + pathList);
                // A missing or empty list is answered with the same "no image selected" error as a
                // null intent.
                if (pathList != null && !pathList.isEmpty()) {
                    String path = pathList.get(0);
                    Log.d(TAG, "从自定义相册选择图片路径 = " + path);
                    returnSuccess(path);
                } else {
                    Log.e(TAG, "未选择图片 from custom gallery");
                    returnError("未选择图片");
                }
            } else {
                Log.e(TAG, "Data is null");
                returnError("未选择图片");
            }
        } catch (Exception e) {
            Log.e(TAG, "Handle gallery result error" + e);
            returnError("处理相册结果失败");
        }
    }

    // 从gallery URI获取文件路径
    private String getPathFromGalleryUri(Uri uri) {
        // Copies the picked content into a new h5_selected_ file in the temp directory and returns
        // its absolute path. The different prefix keeps these copies out of findLatestCameraFile's
        // scan. Any failure returns null.
        Log.d(TAG, "getPathFromGalleryUri() called with uri: " + uri);
        try {
            if (currentActivity == null) {
                Log.e(TAG, "Current activity is null");
                return null;
            }

            // 创建临时文件，保存到外部存储
            File tempDir = new File(currentActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp");
            Log.d(TAG, "Temp directory: " + tempDir.getAbsolutePath());
            // A failed mkdirs is only logged; opening the output stream would then throw, and the
            // catch returns null.
            if (!tempDir.exists()) {
                boolean created = tempDir.mkdirs();
                Log.d(TAG, "Temp directory created: " + created);
            }

            File tempFile = new File(tempDir, "h5_selected_" + System.currentTimeMillis() + ".jpg");
            Log.d(TAG, "Temp file path: " + tempFile.getAbsolutePath());

            // 从URI读取数据并写入临时文件
            InputStream is = currentActivity.getContentResolver().openInputStream(uri);
            if (is == null) {
                Log.e(TAG, "Input stream is null");
                return null;
            }

            // Declaring the already-open stream as a resource lets try-with-resources close it and
            // the output stream, even if the FileOutputStream constructor throws.
            try (InputStream in = is; FileOutputStream fos = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, n);
                }
            }

            String copiedPath = tempFile.getAbsolutePath();
            Log.d(TAG, "Copied file path: " + copiedPath);
            return copiedPath;
        } catch (Exception e) {
            // All failures, including an unreadable URI, return null, which handleGalleryResult
            // reports as an error.
            Log.e(TAG, "getPathFromGalleryUri error" + e);
        }
        return null;
    }

    // 图片压缩
    private String compressImage(String imagePath) {
        // Downsamples the image to roughly 800 px on its shorter side, writes it as JPEG at
        // quality 90, and then lowers quality in steps of 10 until the file is at most 100 KB or
        // quality reaches 10.
        Log.d(TAG, "compressImage() called with imagePath: " + imagePath);
        try {
            if (currentActivity == null) {
                Log.e(TAG, "Current activity is null");
                return null;
            }

            File sourceFile = new File(imagePath);
            if (!sourceFile.exists()) {
                Log.e(TAG, "Source file does not exist: " + imagePath);
                return null;
            }
            Log.d(TAG, "Source file size: " + sourceFile.length() + " bytes");

            // 创建临时文件，保存到外部存储的应用专属目录
            File tempDir = new File(currentActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp");
            // tempDir is not created here; it normally exists because the camera step used it, and
            // if it were missing, opening the output stream would throw and the catch would return
            // the original path.
            File compressedFile = new File(tempDir, "h5_compressed_" + System.currentTimeMillis() + ".jpg");
            Log.d(TAG, "Compressed file path: " + compressedFile.getAbsolutePath());

            // 读取图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; on an
            // unreadable file these stay -1 and the full decode below returns null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            Log.d(TAG, "Original image dimensions: " + imageWidth + "x" + imageHeight);

            // The sample size doubles while both half-dimensions divided by it stay at least 800.
            // For 4000x3000 the halves are 2000x1500: at 1 both pass, giving 2; at 2 the height
            // gives 750, so it stops at 2, for about 2000x1500. For 1000x600 the half width of 500
            // fails at once and the size stays 1.
            int inSampleSize = 1;
            if (imageWidth > 800 || imageHeight > 800) {
                int halfWidth = imageWidth / 2;
                int halfHeight = imageHeight / 2;
                while ((halfWidth / inSampleSize) >= 800 && (halfHeight / inSampleSize) >= 800) {
                    inSampleSize *= 2;
                }
            }
            Log.d(TAG, "Calculated inSampleSize: " + inSampleSize);

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which is harmless
            // because the output is JPEG.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // 加载图片
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap == null) {
                Log.e(TAG, "Failed to decode bitmap");
                return null;
            }
            Log.d(TAG, "Decoded bitmap dimensions: " + bitmap.getWidth() + "x" + bitmap.getHeight());

            // 压缩图片
            FileOutputStream fos = new FileOutputStream(compressedFile);
            // The first write uses quality 90; the loop below rewrites the same file in place.
            int quality = 90;
            Log.d(TAG, "Compressing with quality: " + quality);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();
            Log.d(TAG, "Compressed file size: " + compressedFile.length() + " bytes");

            // 如果文件大小仍然超过100KB，继续压缩
            while (compressedFile.length() > 100 * 1024 && quality > 10) {
                quality -= 10;
                Log.d(TAG, "Re-compressing with quality: " + quality);
                fos = new FileOutputStream(compressedFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.close();
                Log.d(TAG, "Re-compressed file size: " + compressedFile.length() + " bytes");
            }

            // The bitmap is recycled only after the last write, since every pass compresses from
            // it.
            bitmap.recycle();

            String compressedPath = compressedFile.getAbsolutePath();
            Log.d(TAG, "Final compressed file path: " + compressedPath + ", size: " + compressedFile.length() + " bytes");
            return compressedPath;
        } catch (Exception e) {
            Log.e(TAG, "Compress image error" + e);
            // 即使压缩失败，也返回原始路径
            Log.d(TAG, "Returning original imagePath as fallback: " + imagePath);
            return imagePath;
        }
    }

    /**
     * Sets mHost to the scheme and authority of the page shown in the current web view activity,
     * or to an empty string when the context is of another type, the fragment or web view is
     * absent, the URL cannot be parsed into both parts, or anything throws.
     */
    private void getFullHostUrl(Context context) {
        try {
            if (!(context instanceof PascWebviewActivity)) {
                Log.e(TAG, "Context is not PascWebviewActivity");
                mHost = "";
                return;
            }
            PascWebviewFragment webviewFragment = ((PascWebviewActivity) context).mWebviewFragment;
            if (webviewFragment == null || webviewFragment.mWebView == null) {
                Log.e(TAG, "WebView or WebviewFragment is null");
                mHost = "";
                return;
            }


            WebView webView = webviewFragment.mWebView;
            // 处理url 确保是正确的可用的url链接;
            mHost = webView.getUrl();
            // isEmpty covers both null and "", so getOriginalUrl is tried whenever getUrl gives
            // nothing usable.
            if (TextUtils.isEmpty(mHost)) {
                mHost = webView.getOriginalUrl();
            }
            if (mHost == null) {
                mHost = "";
            } else {
                // The URL is percent-decoded before parsing, so an encoded authority is compared
                // and kept in decoded form.
                mHost = Uri.decode(mHost);
            }

            // 只保留 scheme://authority 部分
            Uri uri = Uri.parse(mHost);
            if (uri.getScheme() == null || uri.getAuthority() == null) {
                mHost = "";
            } else {
                mHost = uri.getScheme() + "://" + uri.getAuthority();
            }
        } catch (Exception e) {
            Log.e(TAG, "getFullHostUrl error: " + e.getMessage());
            e.printStackTrace();
            mHost = "";
        }
    }

    // 返回成功结果
    private void returnSuccess(String imagePath) {
        // Wraps a single path in a one-element list so that both callers share the multi-image
        // formatting.
        Log.d(TAG, "returnSuccess() called with imagePath: " + imagePath);
        List<String> imagePaths = new ArrayList<>();
        imagePaths.add(imagePath);
        returnSuccess(imagePaths);
    }

    // 返回成功结果（多张图片）
    private void returnSuccess(List<String> imagePaths) {
        Log.d(TAG, "returnSuccess() called with imagePaths: " + imagePaths);
        try {
            // The host is refreshed on every reply, so it reflects the page showing at result
            // time, not at request time.
            getFullHostUrl(currentActivity);
            // 准备返回数据
            List<ImageResult> imageResults = new ArrayList<>();
            for (String imagePath : imagePaths) {
                String path = mHost + "/data://fh5ios.com" + imagePath;
                ImageResult imageResult = new ImageResult();
                imageResult.path = path;

                // 获取真实文件大小
                File file = new File(imagePath);
                if (file.exists()) {
                    imageResult.size = file.length();
                }

                imageResults.add(imageResult);
                Log.d(TAG, "Added file info: path=" + path + ", size=" + imageResult.size);
                // Each composed path is registered with the PascHybrid singleton before the
                // response is sent.
                PascHybrid.getInstance().addAuthorizationPath(path);
            }

            ImageResults results = new ImageResults();
            results.imageResults = imageResults;
            Log.d(TAG, "Prepared image results: " + imageResults);

            // The nativeResponse object from handler is reused and mutated; code 0 marks success,
            // and data carries the tempFiles list.
            nativeResponse.code = 0;
            nativeResponse.message = "成功";
            nativeResponse.data = results;
            // Gson serialises the whole response object, so the page receives code, message and
            // data nested as {"tempFiles":[{"path":...,"size":...}]}.
            String response = new Gson().toJson(nativeResponse);
            Log.d(TAG, "Sending success response: " + response);
            callBackFunction.onCallBack(response);
            Log.d(TAG, "Successfully called callBackFunction.onCallBack()");
        } catch (Exception e) {
            Log.e(TAG, "Return success error" + e);
            returnError("返回结果失败: " + e.getMessage());
        }
    }

    // 返回错误结果
    private void returnError(String message) {
        // Sets code -1 and the message on the shared response object; other fields, including
        // data, keep whatever values the object already holds.
        Log.d(TAG, "returnError() called with message: " + message);
        try {
            nativeResponse.code = -1;
            nativeResponse.message = message;
            String response = new Gson().toJson(nativeResponse);
            Log.d(TAG, "Sending error response: " + response);
            callBackFunction.onCallBack(response);
            Log.d(TAG, "Successfully called callBackFunction.onCallBack() for error");
        } catch (Exception e) {
            Log.e(TAG, "Return error failed" + e);
        }
    }
}
