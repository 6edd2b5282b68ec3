/*
 * Singleton that keeps the pending payment notifications as a list in memory and saves it in one
 * file under the activity's cache directory. The file holds the list after Java serialization and
 * Base64 encoding. The first call to getPayNotifyList loads the file, and later calls return that
 * same list object. Callers change that object and then pass it to savePayNotifyListToFile, which
 * rewrites the whole file. The file name takes its app id from a static initializer, so
 * SDKCentral.getActivity() must be usable before the class is first touched. An external-storage
 * path is also computed, but only the cache file is read or written.
 */
package com.gm88.thirdskeleton.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.SDKLog;
import com.gm88.thirdskeleton.SDKCentral;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SerializeUtils {
    private static final String TAG = SerializeUtils.class.getSimpleName();

    private static SerializeUtils mInstance;
    /**
     * Lock used only while creating the singleton.
     */
    private static Object object = new Object();
    /**
     * Cached list; null until the first load and again after deleteFile, which forces a reload.
     */
    private List<PayNotifyBean> mAccoutList;
    private String mFilePath;
    private String newmFilePath;

    /**
     * Computed once when the class loads; the app id is appended straight to the file name.
     */
    private static final String ACCOUNT_FILE_NAME = "/guaimao/hw" + SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId();

    public static SerializeUtils getInstance() {
        // The null check is repeated inside the lock so two threads cannot both create an
        // instance.
        if (mInstance == null) {
            synchronized (object) {
                if (mInstance == null) {
                    mInstance = new SerializeUtils();
                }
            }
        }

        return mInstance;
    }

    private SerializeUtils() {

    }

    //内存中的list
    public List<PayNotifyBean> getPayNotifyList() {
        // A missing, empty or unreadable file gives null, and an empty list is substituted; the
        // returned list is the shared cache.
        if (mAccoutList == null) {
            mAccoutList = getPayNotifyListFromFile();
        }

        if (mAccoutList == null) {
            mAccoutList = new ArrayList<PayNotifyBean>();
        }

        return mAccoutList;
    }

    //文件中返回PayNotifyBean的list
    public List<PayNotifyBean> getPayNotifyListFromFile() {
        File accountFileSdCard = new File(getFilePath());
        File accountFileCache = new File(getDiskCacheDir());

        // The external-storage file only counts toward this check. Reading always uses the cache
        // file, so if only the external one exists the open throws and null is returned.
        if ((accountFileSdCard != null && accountFileSdCard.exists())
                || (accountFileCache != null && accountFileCache.exists())) {

            String content = "";
            try {
                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(accountFileCache)));

                // Rejoins the lines with the platform separator before decoding.
                String line = br.readLine();
                if (line != null) {
                    sb.append(line);
                    while ((line = br.readLine()) != null) {
                        sb.append(System.getProperty("line.separator"));
                        sb.append(line);
                    }
                }
                br.close();
                content = sb.toString();//最终的字符串

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // An empty file, such as the one deleteFile leaves behind, means no records.
            if (TextUtils.isEmpty(content)) {//字符串为空，account就为null
                SDKLog.w(TAG, "file account is emtpy !!!");
                return null;
            }

            List<PayNotifyBean> list = null;
            try {
                // Only a List is accepted, and the cast is unchecked, so elements are not checked
                // to be PayNotifyBean. Any decode or deserialize error leaves list null.
                byte[] buffer = Base64.decode(content, Base64.DEFAULT);
                ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bis);
                Object obj = ois.readObject();

                SDKLog.e(TAG, "Object list is ?  : " + (obj == null ? "null" : obj.toString()));

                if (obj instanceof List) {
                    list = (List<PayNotifyBean>) obj;

                    SDKLog.e(TAG, "list is  ?  : " + (list == null ? "null" : list.toString()));

                } else {
                    SDKLog.w(TAG, "[getPayNotifyListFromFile] raed base64 can not convert to list !!!");
                }

            } catch (Exception e) {
                SDKLog.e(TAG, "[getPayNotifyListFromFile] failed,", e);
            }

            SDKLog.d(TAG, "[getPayNotifyListFromFile] PayNotifyBean list size: " + (list == null ? "0" : list.size()));

            return list;

        } else {
            Log.w(TAG, "file account is not exists !!!");
        }

        return null;
    }

    public void savePayNotify(PayNotifyBean pl) {
        if (getPayNotifyList() == null) {
            mAccoutList = new ArrayList<PayNotifyBean>();
        }

        // Replacing and then inserting at index 0 keeps the list newest first. For example, saving
        // B' over [A, B] gives [B', A].
        int index = getUserIndex(pl, mAccoutList);
        SDKLog.d(TAG, "save user index:" + index);
        if (index != -1) {//更新
            mAccoutList.remove(index);//删除原来
        }

        mAccoutList.add(0, pl);

        savePayNotifyListToFile(mAccoutList);
    }

    /**
     * Matches on purchaseId only. A record with an empty or null id never matches, so it is always
     * added as a new entry.
     */
    private int getUserIndex(PayNotifyBean pl, List<PayNotifyBean> list) {
        if (pl == null || list == null) {
            SDKLog.w(TAG, "[getUserIndex] user is null or list is null !!!");
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            SDKLog.d(TAG, "list user,  getPurchaseId:" + list.get(i).getPurchaseId());

            if (!TextUtils.isEmpty(pl.getPurchaseId())
                    && pl.getPurchaseId().equals(list.get(i).getPurchaseId())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A null list is ignored. Errors are only logged, so callers cannot tell whether the file was
     * written, while the in-memory list may already be changed.
     */
    public void savePayNotifyListToFile(List<PayNotifyBean> list) {
        if (list == null) {
            SDKLog.w(TAG, "[savePayNotifyListToFile]  PayNotifyBean list is null !!!");
            return;
        }

        SDKLog.d(TAG, "PayNotifyBean list size:" + list.size());
        SDKLog.d(TAG, "PayNotifyBean list :" + list.toString());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(list);
            byte[] buffer = baos.toByteArray();
            String account = new String(android.util.Base64.encode(buffer, android.util.Base64.DEFAULT));

            File fileCache = new File(getDiskCacheDir());

            SDKLog.d(TAG, "getFilePath  :  " + fileCache.getAbsolutePath());

            File file = fileCache;

            // Creates missing parent directories; FileWriter then creates the file and truncates
            // any old content.
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
            bw.write(account);
            bw.close();
        } catch (Exception e) {
            SDKLog.e(TAG, "[savePayNotifyListToFile] error,", e);
        }
    }

    /**
     * Empties the records: the cache-dir file is deleted and recreated, and the in-memory list is
     * dropped.
     */
    public void deleteFile() {
        // The next getPayNotifyList reloads; the file recreated below is empty, so that reload
        // yields an empty list.
        mAccoutList = null;
        File file = new File(getDiskCacheDir());
        // When no file exists, nothing is created.
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getFilePath() {
        // Computed once; later calls reuse the path even if storage state changes.
        if (TextUtils.isEmpty(mFilePath)) {
            mFilePath = getSDCardPath() + ACCOUNT_FILE_NAME;
        }

        return mFilePath;
    }

    public String getDiskCacheDir() {
        if (TextUtils.isEmpty(newmFilePath)) {
            // The app cache directory needs no storage permission.
            newmFilePath = SDKCentral.getActivity().getCacheDir() + ACCOUNT_FILE_NAME;
        }

        return newmFilePath;
    }

    public String getSDCardPath() {
        if (isSDCardExist()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        // Fixed fallback used when external storage is not mounted.
        return "/sdcard/";
    }

    private boolean isSDCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //申请read_write的sdcard存储权限
    public boolean isGrantExternalRW(Activity activity) {

        // On API 23 and above without write permission, this asks for read and write with request
        // code 1 and returns false at once; the answer arrives through the activity's permission
        // result. Older versions return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            return false;
        }

        return true;
    }

}
