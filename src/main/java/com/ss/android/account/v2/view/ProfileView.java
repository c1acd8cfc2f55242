/*
 * The contract ProfileFragment implements for the profile setup screen. startActivityForResult is
 * met by the Fragment method of the same signature.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;

import com.ss.android.account.mvp.AccountDialogBase;
import com.ss.android.image.Image;

import java.io.File;

public interface ProfileView extends AccountDialogBase {
    void showAvatar(Image image);

    void showToast(String toast);

    void showImageChooser(File tempDir);

    void showNameConfirmDialog(String s, boolean fromNext);

    void showLoading();

    void hideLoading();

    void startActivityForResult(Intent intent, int code);
}
