/*
 * App update dialog configured through chained setters before it is shown. It displays the new
 * version name and release notes. Optional updates start a background download; forced updates
 * download inside the dialog with a progress bar and then launch the APK installer. A static flag
 * stops a second dialog from showing while one is marked as showing. The RxJava subscription for
 * the forced download is kept so repeated taps are ignored and the download is cancelled when the
 * view is destroyed.
 */
package com.telrolia.ecloudbase.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.telrolia.dialog.fragment.BaseDialog;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.download.DownloadHelper;
import com.telrolia.ecloudbase.widget.progress.UpdateProgressView;
import com.telrolia.net.download.ProgressListener;
import com.telrolia.util.AppUtil;
import com.telrolia.util.FileUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import java.io.File;

public class UpdateDialog extends BaseDialog implements View.OnClickListener, ProgressListener {

  /**
   * 是否已显示, 避免重复弹出对话框
   */
  public static boolean isShowing = false;
  private String downloadUrl;
  private boolean forceUpdate;
  private String content;
  private Disposable disposable;
  private String versionName;
  private UpdateProgressView progressView;

  @Override public void showDialog(FragmentManager fragmentManager) {
    // The flag is static, so the guard spans every instance; setShowingState(true) clears it.
    if (isShowing) {
      return;
    }
    isShowing = true;
    super.showDialog(fragmentManager);
  }

  @Override public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.base_dialog_update, null, false);
    initViews(view);
    return view;
  }

  /**
   * Reads versionName, content and forceUpdate, so the setters must be called before the view is
   * created.
   */
  private void initViews(View view) {
    ImageView closeButton = view.findViewById(R.id.imgClose);
    closeButton.setOnClickListener(this);

    TextView tvVersion = view.findViewById(R.id.tvNewVerson);
    tvVersion.setText(String.format(view.getContext().getResources().getString(R.string.base_dialog_new_version), versionName));
    TextView tvContent = view.findViewById(R.id.tvUpdateContent);
    tvContent.setText(content);

    progressView = view.findViewById(R.id.progressView);
    progressView.setOnClickListener(this);
    progressView.setText(forceUpdate ? view.getContext().getResources().getString(R.string.base_dialog_update_now) : view.getContext().getResources().getString(R.string.base_dialog_update_background));

    // Forced updates cannot be dismissed by back, outside taps or the close icon, and they keep
    // the tips text visible; optional updates hide the tips instead.
    if(forceUpdate){
      // 强制更新, 不允许点击按钮和空白区域取消弹窗
      setCancelable(false);
      setCancelOnTouchOutside(false);
      closeButton.setVisibility(View.GONE);
    }else {
      view.findViewById(R.id.tvTips).setVisibility(View.GONE);
      view.findViewById(R.id.tvTipsContent).setVisibility(View.GONE);
    }
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.imgClose) {
      dismiss();
    } else if (id == R.id.progressView) {
      onProgressClick();
    }
  }

  /**
   * 点击进度条的事件处理
   */
  private void onProgressClick() {
    // Forced updates download inside the dialog so progress stays visible; optional ones close the
    // dialog and hand the URL to DownloadHelper.
    if (forceUpdate) {
      downloadApk();
    } else {
      dismiss();
      startDownload();
    }
  }

  private void startDownload() {
    DownloadHelper.download(getActivity(), downloadUrl);
  }

  /**
   * 下载app
   */
  private void downloadApk() {
    // 正在下载, 避免重复下载
    if(disposable != null && !disposable.isDisposed()){
      return;
    }

    // This dialog, which implements ProgressListener, is passed as the handler for the download
    // service.
    disposable = ApiClient.getInstance().createServiceWithHandler(this, ApiService.class)
        .downloadFile(downloadUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onTerminateDetach()
        .map(new Function<ResponseBody, File>() {
          @Override public File apply(ResponseBody responseBody) throws Exception {
            // 保存文件
            File file = new File(AppHelper.getDownloadDir(), FileUtil.getFileNameWithoutExtension(downloadUrl) + FileUtil.getFileExtension(downloadUrl));
            FileUtil.writeFile(responseBody.byteStream(), file);
            return file;
          }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
      @Override public void accept(File file) throws Exception {
        // The FileProvider authority is the package name plus .fileprovider, which must match the
        // provider declared in the manifest.
        AppUtil.installApk(getActivity(), getActivity().getPackageName()+".fileprovider", file.getAbsolutePath());
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        // On failure the bar returns to its text state so a tap can retry, since the terminated
        // subscription no longer blocks a new one; the toast is skipped when the dialog is
        // detached.
        progressView.setStatus(UpdateProgressView.statusText);
        if(getActivity() != null){
          Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.base_toast_update_failed), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * 回调文件下载进度
   *
   * @param aBytesRead     当前读取长度
   * @param aContentLength 文件总长度
   * @param aDone          是否读取完成
   */
  @Override public void onProgress(long aBytesRead, long aContentLength, boolean aDone) {
    if (aDone) {
      // Completion switches the bar back to text. An unknown length of 0 or less leaves it
      // unchanged. Otherwise the percentage is computed in long arithmetic, e.g. 512 of 2048 bytes
      // gives 25.
      progressView.setStatus(UpdateProgressView.statusText);
    } else if (aContentLength > 0) {
      progressView.setProgress((int) (aBytesRead * 100 / aContentLength));
    }
  }

  @Override public void onDestroyView() {
    if (disposable != null) {
      // Disposing stops an in-flight download so its callbacks do not touch the destroyed view.
      disposable.dispose();
    }
    super.onDestroyView();
  }

  public UpdateDialog setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
    return this;
  }

  public UpdateDialog setForceUpdate(boolean forceUpdate) {
    this.forceUpdate = forceUpdate;
    return this;
  }

  public UpdateDialog setContent(String content) {
    this.content = content;
    return this;
  }

  public UpdateDialog setVersionName(String versionName) {
    this.versionName = versionName;
    return this;
  }

  /**
   * 为 true 时重置显示标记
   *
   * @param showing 当前是否显示
   *
   * @return this
   */
  public UpdateDialog setShowingState(boolean showing) {
    // Passing true clears the static flag so the next showDialog can display; false leaves it as
    // it is.
    if(showing) {
      isShowing = false;
    }
    return this;
  }
}
