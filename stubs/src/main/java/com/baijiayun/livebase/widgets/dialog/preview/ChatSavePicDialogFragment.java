// Stand-in for the SDK's save-picture dialog (not served): saves a chat picture into the device's pictures.
package com.baijiayun.livebase.widgets.dialog.preview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.bumptech.glide.Glide;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class ChatSavePicDialogFragment extends DialogFragment {
    private final String url;

    public ChatSavePicDialogFragment(String url) {
        this.url = url;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.content.Context context = requireContext().getApplicationContext();
        return new AlertDialog.Builder(requireContext())
                .setItems(new String[]{"保存图片"}, (dialog, which) -> Completable.fromAction(() -> {
                    Bitmap bitmap = Glide.with(context).asBitmap().load(url).submit().get();
                    BaseUtilsKt.saveChatImageFile(new BitmapDrawable(null, bitmap), "chat_" + System.currentTimeMillis() + ".jpg");
                }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe())
                .create();
    }
}
