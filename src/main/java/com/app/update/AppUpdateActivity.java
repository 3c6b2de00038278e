/*
 * Shows an update screen for a newer app version, then downloads and installs its package.
 * Settings arrive as intent extras, are saved and restored when the activity is recreated, and
 * fill the views set up in initView. The update button either installs a file that is already
 * downloaded or starts an UpdateThread that reports back through downloadListener. Its onStart
 * callback schedules a DownloadManager query whose progress drives the bar, and completion
 * triggers a plain install or, when an authority was given, a verified one. The subscription field
 * links that query to cancelDownload, which onDestroy also calls.
 */
package com.app.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.tool.tool.DeviceUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Generic over a presenter type only to satisfy the base activity; initPresenter returns null, so
 * no presenter is created.
 */
public class AppUpdateActivity<T extends Presenter> extends YRBaseActivity<T> implements View.OnClickListener {
  /**
   * Each key names both an intent extra and the matching entry in the saved-state bundle.
   */
  public static final String EXTRA_APK_NAME_KEY = StringResolver.resolve("");
  public static final String EXTRA_NEW_VERSION_KEY = StringResolver.resolve("");
  public static final String EXTRA_APK_URL_KEY = StringResolver.resolve("");
  public static final String EXTRA_UPDATE_LOG_KEY = StringResolver.resolve("");
  public static final String EXTRA_FORCE_UPDATE_KEY = StringResolver.resolve("");
  public static final String EXTRA_AUTHORITY_KEY = StringResolver.resolve("");

  private String apkName;
  private String newVersion;
  private String apkUrl;
  private String updateLog;
  private String authority;
  private String forceUpdateFlag;

  /**
   * Derived from newVersion in initView; both install paths read it, so it must be set before any
   * click or download callback.
   */
  private File apkFile;
  private UpdateThread downloadTask;

  private ImageView closeView;
  private TextView newVersionView;
  private TextView updateLogView;
  private Button updateButton;
  private ViewGroup progressLayout;
  private ProgressBar progressBar;
  private TextView progressTextView;

  /**
   * Every UI change is posted through runOnUiThread, so these callbacks can be invoked from any
   * thread.
   */
  private ApkUpdater.UpdateListener downloadListener = new ApkUpdater.UpdateListener() {
    @Override
    public void onProgress(final int progress) {
      runOnUiThread(() -> {
            progressTextView.setText(StringResolver.resolve("") + progress + StringResolver.resolve(""));
            progressBar.setProgress(progress);
          }
      );
    }

    @Override
    public void onFailure() {
      runOnUiThread(() -> {
            progressLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setText(StringResolver.resolve(""));
          }
      );
    }

    @Override
    public void onComplete() {
      runOnUiThread(() -> {
            progressBar.setProgress(100);
            progressLayout.setVisibility(View.GONE);
            // The button comes back with new text, and a later click installs directly once
            // isUpdateApkReady reports the file.
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setText(StringResolver.resolve(""));
            // With no authority the plain installer is used; otherwise the authority is passed to
            // the verified install.
            if (authority != null) {
              ApkUpdater.installVerified(mContext, apkFile, authority);
            } else {
              ApkUpdater.installApk(mContext, apkFile);
            }
          }
      );
    }

    @Override
    public void onStart(final long downloadId) {
      // Disposes any earlier poll so only one timer owns the subscription field.
      cancelDownload();
      // timer emits a single value after two seconds, so this observer queries the download once;
      // onNext is delivered on the main thread.
      Observable.timer(2L, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
              subscription = disposable;
            }

            @Override
            public void onNext(Long aLong) {
              // Skips the query if cancelDownload ran between the emission and its delivery.
              if (subscription.isDisposed()) {
                return;
              }
              DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
              Cursor cursor = null;
              try {
                DownloadManager downloadManager = (DownloadManager) getSystemService(StringResolver.resolve(""));
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                  long currentBytes = cursor.getLong(cursor.getColumnIndexOrThrow(
                      StringResolver.resolve("")));
                  long totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(
                      StringResolver.resolve("")));

                  // Multiplying before dividing keeps integer precision: 512000 of 2048000 bytes
                  // gives 51200000 / 2048000 = 25, while dividing first would give 0.
                  final int progress = (int) ((currentBytes * 100) / totalBytes);
                  onProgress(progress);
                  // Only an exact 100 finishes here; any lower value just updates the bar.
                  if (progress == 100) {
                    // the listener's completion, not this observer's own onComplete
                    downloadListener.onComplete();
                    cancelDownload();
                  }
                }
              } finally {
                // Runs even when a column lookup throws, so the cursor is always closed.
                if (cursor != null) {
                  cursor.close();
                }
              }
            }

            @Override
            public void onError(Throwable e) {
              // Reports the failure through the listener and drops the subscription.
              onFailure();
              cancelDownload();
            }

            @Override
            public void onComplete() {
            }
          });
    }

  };
  /**
   * Set in onSubscribe and cleared by cancelDownload.
   */
  private Disposable subscription;

  private void initView() {
    closeView = (ImageView) findViewById(R.id.iv_close);
    newVersionView = (TextView) findViewById(R.id.tv_new_version);
    updateLogView = (TextView) findViewById(R.id.tv_update_log);
    updateButton = (Button) findViewById(R.id.btn_update);
    progressLayout = (ViewGroup) findViewById(R.id.ll_progress);
    progressBar = (ProgressBar) findViewById(R.id.pb_progress);
    progressTextView = (TextView) findViewById(R.id.tv_progress);
    // When the flag matches, the close button is hidden, and with the back key swallowed the
    // screen cannot be left without updating.
    if (StringResolver.resolve("").equals(forceUpdateFlag)) {
      closeView.setVisibility(View.GONE);
    } else {
      closeView.setOnClickListener(this);
    }
    newVersionView.setText(newVersion);
    updateLogView.setText(updateLog);
    updateButton.setOnClickListener(this);

    // If the file for this version is already present, the button text changes and a click
    // installs it without downloading.
    apkFile = ApkUpdater.getDownloadFile(newVersion);
    if (ApkUpdater.isUpdateApkReady(this, newVersion)) {
      updateButton.setText(StringResolver.resolve(""));
    }
  }

  /**
   * Nulling after dispose makes repeated calls harmless, as from onStart, onNext, onError and
   * onDestroy.
   */
  private void cancelDownload() {
    if (subscription != null) {
      subscription.dispose();
      subscription = null;
    }
  }

  @Override
  protected T initPresenter() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.update_app_activity_force_update;
  }

  @Override
  protected void initEventAndData(Bundle savedInstanceState) {
    Intent intent = getIntent();

    newVersion = intent.getStringExtra(EXTRA_NEW_VERSION_KEY);
    apkUrl = intent.getStringExtra(EXTRA_APK_URL_KEY);
    updateLog = intent.getStringExtra(EXTRA_UPDATE_LOG_KEY);
    forceUpdateFlag = intent.getStringExtra(EXTRA_FORCE_UPDATE_KEY);
    authority = intent.getStringExtra(EXTRA_AUTHORITY_KEY);
    apkName = intent.getStringExtra(EXTRA_APK_NAME_KEY);

    // Saved values replace the intent ones after recreation; apkName is read from the intent only.
    if (savedInstanceState != null) {
      newVersion = savedInstanceState.getString(EXTRA_NEW_VERSION_KEY);
      apkUrl = savedInstanceState.getString(EXTRA_APK_URL_KEY);
      updateLog = savedInstanceState.getString(EXTRA_UPDATE_LOG_KEY);
      forceUpdateFlag = savedInstanceState.getString(EXTRA_FORCE_UPDATE_KEY);
      authority = savedInstanceState.getString(EXTRA_AUTHORITY_KEY);
    }

    initView();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btn_update) {
      // apkName must be present in the intent, since equals is called on it; a match hands apkUrl
      // to DeviceUtils instead of downloading.
      if (apkName.equals(StringResolver.resolve(""))){
        DeviceUtils.resolve(mContext,apkUrl);
      }else {
        if (ApkUpdater.isUpdateApkReady(this, newVersion)) {
          if (authority != null) {
            ApkUpdater.installVerified(mContext, apkFile, authority);
          } else {
            ApkUpdater.installApk(mContext, apkFile);
          }
        } else {
          // Shows a toast and starts nothing when isNetworkAvailable returns false.
          if (!isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
          } else {
            // Cancels an earlier task so two downloads do not report to the same listener.
            if (downloadTask != null) {
              downloadTask.cancel();
            }
            // A null authority is passed on as an empty string.
            if (authority == null) {
              downloadTask = new UpdateThread(this, newVersion, apkUrl, "", downloadListener);
            } else {
              downloadTask = new UpdateThread(this, newVersion, apkUrl, authority, downloadListener);
            }
            downloadTask.startUpdate();
            // Swaps the button for the progress area reset to 0 until the listener reports
            // progress.
            updateButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            progressTextView.setText(StringResolver.resolve(""));
            progressBar.setProgress(0);
          }
        }
      }
    } else if (id == R.id.iv_close) {
      // Closing cancels any running download before the activity finishes.
      if (downloadTask != null) {
        downloadTask.cancel();
      }
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposes a pending poll so its callbacks do not touch views after destruction.
    cancelDownload();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the back key, so the screen closes only through the close button.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Mirrors the restore order in initEventAndData; the same keys are used for both.
    outState.putString(EXTRA_NEW_VERSION_KEY, newVersion);
    outState.putString(EXTRA_APK_URL_KEY, apkUrl);
    outState.putString(EXTRA_UPDATE_LOG_KEY, updateLog);
    outState.putString(EXTRA_FORCE_UPDATE_KEY, forceUpdateFlag);
    outState.putString(EXTRA_AUTHORITY_KEY, authority);
  }

  /**
   * 检查网络连接
   */
  public static boolean isNetworkAvailable(Context context) {
    // Returns false when no manager is available and true when the lookup throws, so a lookup
    // error still lets the download be attempted.
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
        StringResolver.resolve(""));
    if (manager != null) {
      try {
        NetworkInfo info = manager.getActiveNetworkInfo();

        return info != null && info.isConnected();
      } catch (Exception ex) {
        ex.printStackTrace();
        return true;
      }
    }
    return false;
  }

}
