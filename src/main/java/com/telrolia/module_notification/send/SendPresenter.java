/*
 * Coordinates sending a notice for a SendView, using NoticeSendRepository for the network calls.
 * sendNotice first checks that a receiver was chosen and that no send is running, then builds one
 * RxJava chain that compresses the images with Luban, uploads the compressed files and posts the
 * notice with the resulting attachment ids. The chain switches to the main thread for view updates
 * and to the io scheduler for work. Upload progress returns through onProgress because the
 * presenter itself is passed to the repository as the listener.
 */
package com.telrolia.module_notification.send;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.ecloudbase.exception.ParseException;
import com.telrolia.module_notification.api.bean.FileUpload;
import com.telrolia.module_notification.api.bean.NoticeSend;
import com.telrolia.net.download.ProgressListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Sends a notice in steps: compress the images, upload them, then post the notice. It also
 * receives upload progress as the ProgressListener.
 */
public class SendPresenter extends BasePresenter2<SendView, NoticeSendRepository> implements
        ProgressListener {

    /**
     * Chain from the latest sendNotice; while it is live it blocks new sends, and it is what
     * cancel disposes.
     */
    private Disposable disposable;

    @Override
    public void onProgress(long progress, long total, boolean done) {
        // Converts bytes to a whole percentage, so 512 of 2048 bytes gives 25; the multiplication
        // is done in long before dividing.
        view.showUploadProgress((int) (progress * 100L / total), done);
    }

    public void cancel() {
        // Does nothing when no send has started or the last one has already ended.
        if (!(disposable == null || disposable.isDisposed())) {
            disposable.dispose();
        }
    }

    @Override
    protected NoticeSendRepository createModel() {
        return new NoticeSendRepository();
    }

    public void sendNotice(final AppCompatActivity activity, final String title, final String
            content, final List<String> imagePaths, final JSONObject receivers, final
    boolean needReceipt, final boolean needSms) {

        // Stops with a prompt when there is no selection or when both the department and user
        // lists are missing or empty; one non-empty list is enough to continue.
        if (receivers == null || (receivers.optJSONArray("departmentList") == null || receivers
                .optJSONArray("departmentList").length() == 0) && (receivers.optJSONArray
                ("userList") == null || receivers.optJSONArray("userList").length() == 0)) {
            view.showNoReceivers();
            return;
        }

        // A send still in progress makes this call do nothing, so repeated taps do not start a
        // second upload.
        if (!(disposable == null || disposable.isDisposed())) {

            return;
        }

        disposable = Flowable.create(new FlowableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(FlowableEmitter<List<String>> emitter) throws Exception {
                // The compressing dialog is shown from the subscribe callback, which runs on the
                // main thread because of subscribeOn.
                view.showCompressing();
                if (imagePaths == null) {
                    // No images becomes an empty list, so the later steps take the path without
                    // attachments.
                    emitter.onNext(new ArrayList<String>());
                } else {
                    emitter.onNext(imagePaths);
                }
            }
        }, BackpressureStrategy.DROP).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> strings) throws Exception {
                        // Compressed copies are written to the external download directory, which
                        // is created first if missing.
                        File destDir = new File(AppHelper.getExternalDownloadDir());
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }

                        List<File> compressedFiles = Luban.with(activity).load(strings).setFocusAlpha(true).filter(new
                                CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        // The predicate accepts a path only when it is non-empty
                                        // and points to an existing file.
                                        return !TextUtils.isEmpty(path) && new File(path).exists();
                                    }
                                }).ignoreBy(100)
                                .setTargetDir(destDir.getAbsolutePath()).get();
                        // A null result from Luban is treated as no files.
                        return compressedFiles == null ? new ArrayList<File>() : compressedFiles;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).map(new Function<List<File>, List<File>>() {
            @Override
            public List<File> apply(List<File> files) throws Exception {
                // Back on the main thread, the compress dialog is hidden before the upload starts.
                view.hideCompressing();
                return files;
            }
        }).observeOn(Schedulers.io()).flatMap
                (new Function<List<File>, Publisher<FileUpload>>() {
                    @Override
                    public Publisher<FileUpload> apply(List<File> files) throws Exception {
                        // With no files there is nothing to upload, so a FileUpload marked
                        // successful with no data is emitted, and postNotice then sends an empty
                        // attachment list.
                        if (files.size() == 0) {
                            FileUpload fileUpload = new FileUpload();
                            fileUpload.setSuccess(true);
                            return Flowable.just(fileUpload);
                        }

                        // The presenter is the progress listener, so the view's progress dialog
                        // follows this upload.
                        return model.uploadFiles(files, SendPresenter.this);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).map(new Function<FileUpload,
                FileUpload>() {
                    @Override
                    public FileUpload apply(FileUpload fileUpload) throws Exception {
                        // Once the upload result is in, the view's general progress indicator is
                        // shown for the posting step.
                        view.showProgress();

                        // A failed upload throws, which ends the chain in the error consumer and
                        // reports the send as failed.
                        if (!fileUpload.isSuccess()) {
                            throw new ParseException("附件上报失败！");
                        }

                        return fileUpload;
                    }
                }).observeOn(Schedulers.io()).flatMap(new Function<FileUpload,
                Publisher<NoticeSend>>() {
                    @Override
                    public Publisher<NoticeSend> apply(FileUpload fileUpload) throws Exception {
                        return model.postNotice(title, content, fileUpload, receivers,
                                needReceipt, needSms);
                    }
                }).compose(SchedulerUtils.transformer(activity)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NoticeSend
                >() {
                    @Override
                    public void accept(NoticeSend noticeSend)
                            throws Exception {
                        // On success the progress indicator is hidden and the view is told the
                        // send worked.
                        view.hideProgress();
                        view.onSendSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error from compression, upload, the failure check or the post hides
                        // both indicators and reports failure.
                        view.hideProgress();
                        view.hideCompressing();
                        view.onSendFailed();
                    }
                });
        disposables.add(disposable);
    }

}
