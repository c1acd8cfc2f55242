/*
 * Runs a profile editing screen where the user can pick an avatar through AvatarEditor and type a
 * name that AccountManager submits. Avatar results arrive as messages on weakHandler and land in
 * handleMessage. The name result comes back through onModifyNameResult, because the activity is
 * registered as an account state listener from onCreate until onDestroy. The avatar upload and the
 * name request both show the shared progress dialog first, and the callbacks dismiss it. A back
 * press or an empty finish opens a dialog that cannot be cancelled, whose two buttons are wired to
 * ContinueModifyClickListener and UseDefaultNameClickListener.
 */
package com.ss.android.article.base.feature.user.social;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountManager;
import com.ss.android.account.action.AccountStateListener;
import com.ss.android.account.action.AvatarEditor;
import com.ss.android.account.activity.mobile.LoginEventHelper;
import com.ss.android.account.activity.mobile.MobileFragments;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;

public class EditProfileActivity extends com.ss.android.newmedia.activity.BaseTitleBarActivity implements WeakHandler.CollectionListener, AvatarEditor.EditorListener, AccountStateListener
{
  /**
   * Weak handler that carries AvatarEditor's upload messages back to handleMessage; as a field
   * initializer it already exists when onCreate hands it to AvatarEditor.
   */
  private com.bytedance.common.utility.collection.WeakHandler weakHandler = new com.bytedance.common.utility.collection.WeakHandler(this);
  
  com.ss.android.account.action.AvatarEditor accountHelper;
  private AccountManager accountManager;
  private AsyncImageView avatarImage;
  Button finishButton;
  private android.widget.ImageView clearNameButton;
  LoginEventHelper loginEventHelper = new LoginEventHelper("login_register");
  private ProgressDialog progressDialog;
  private android.view.View userFrame;
  private TextView uploadImageTip;
  EditText usernameInput;
  /**
   * Trimmed name last sent by submitName; onModifyNameResult formats it into the messages for
   * error codes 106 and 107.
   */
  private String username;
  
  public EditProfileActivity() {}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    accountManager = com.ss.android.account.AccountManager.getInstance();
    // AvatarEditor gets weakHandler for its result messages and this activity as its
    // EditorListener, which is why onPhotoSubmit and onDescSubmit are implemented here.
    accountHelper = new com.ss.android.account.action.AvatarEditor(this, null, weakHandler, this);
    avatarImage = ((AsyncImageView)findViewById(AppResources.IdRes.avatar));
    ViewUtils.setupAvatarView((View) avatarImage);
    userFrame = findViewById(AppResources.IdRes.user_frame);
    usernameInput = ((EditText)findViewById(AppResources.IdRes.username_input));
    usernameInput.setFilters(AppData.getUserNameFilters());
    clearNameButton = ((android.widget.ImageView)findViewById(AppResources.IdRes.clear_name));
    MobileFragments.bindClearButton(usernameInput, clearNameButton);
    uploadImageTip = ((TextView)findViewById(AppResources.IdRes.upload_image_tip));
    titleView.setText(AppResources.StringRes.edit_profile);
    // The title bar's back view is hidden (8 is View.GONE), and the right text view is shown (0 is
    // View.VISIBLE) and turned into the cancel action below.
    backView.setVisibility(8);
    rightTextView.setText(AppResources.StringRes.category_edit_guide_cancle);
    rightTextView.setVisibility(0);
    finishButton = ((Button)findViewById(AppResources.IdRes.finish_btn));
    // Starts disabled; finishButton, usernameInput and accountHelper are package-visible, so the
    // watcher and listeners built with this activity can use them.
    finishButton.setEnabled(false);
    usernameInput.addTextChangedListener(new UsernameTextWatcher(this));
    finishButton.setOnClickListener(new FinishClickListener(this));
    avatarImage.setOnClickListener(new AvatarClickListener(this));
    rightTextView.setOnClickListener(new CancelClickListener(this));
    // Paired with removeStateListener in onDestroy, so name results stop reaching this activity
    // once it is destroyed.
    accountManager.addStateListener((AccountStateListener) this);
  }
  
  @Override
  protected int getLayoutId()
  {
    return AppResources.LayoutRes.edit_profile_activity;
  }
  
  @Override
  public void onBackPressed()
  {
    // super.onBackPressed is never called, so back does not close the screen; the no-name dialog
    // appears instead, whatever the input holds.
    showNoNameDialog();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // AvatarEditor gets the first claim on every result; only a result it returns false for
    // reaches the base class.
    if (!accountHelper.onActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  @Override
  public void onDestroy()
  {
    accountManager.removeStateListener((AccountStateListener) this);
    super.onDestroy();
  }
  
  void finishEditing()
  {
    // Trimmed so a name made only of spaces counts as empty and opens the no-name dialog instead
    // of being sent.
    String name = usernameInput.getText().toString().trim();
    // The keyboard is hidden on both branches, before the dialog appears or the request starts.
    hideKeyboard();
    if (android.text.TextUtils.isEmpty(name))
    {
      showNoNameDialog();
      return;
    }
    submitName();
  }
  
  private void showNoNameDialog()
  {
    // Logs finish_no_name on every call, including each back press.
    loginEventHelper.onEvent(this, "finish_no_name");
    com.ss.android.common.dialog.AdDialog.AlertDialogBuilder builder = AppData.getInstance().createDialog(this);
    View dialogView = getLayoutInflater().inflate(AppResources.LayoutRes.default_name_dialog, null);
    Object textView = (TextView)dialogView.findViewById(AppResources.IdRes.prompt_text);
    Resources res = getResources();
    ((TextView)textView).setTextColor(res.getColor(com.ss.android.ripple.compat.ThemeUtils.getResId(AppResources.ColorRes.default_text)));
    textView = (TextView)dialogView.findViewById(AppResources.IdRes.default_name);
    ((TextView)textView).setTextColor(res.getColor(com.ss.android.ripple.compat.ThemeUtils.getResId(AppResources.ColorRes.mobile_highlight_text)));
    ((TextView)textView).setText(getString(AppResources.StringRes.default_name_prompt2, new Object[] { AccountManager.getInstance().getUserName() }));
    // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons has to
    // be pressed.
    builder.setCancelable(false);
    builder.setView(dialogView);
    builder.setPositiveButton(AppResources.StringRes.label_continue_modify, new ContinueModifyClickListener(this));
    builder.setNegativeButton(AppResources.StringRes.label_use_this, new UseDefaultNameClickListener(this));
    builder.show();
  }
  
  void focusNameInput()
  {
    // Runs FocusInputRunnable 100 ms later on the input view's queue rather than immediately.
    usernameInput.postDelayed(new FocusInputRunnable(this), 100L);
  }
  
  private void hideKeyboard()
  {
    ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
  }
  
  private void submitName()
  {
    // Reads and trims the input again, and keeps the result in username for the error messages.
    username = usernameInput.getText().toString().trim();
    if (android.text.TextUtils.isEmpty(username))
    {
      // finishEditing only calls this with a non-empty name; an empty one here closes with
      // RESULT_OK (-1) and sends no request.
      setResult(-1);
      finish();
      return;
    }
    showProgressDialog();
    // The outcome is delivered to onModifyNameResult, which dismisses the progress dialog shown
    // above.
    accountManager.updateUserName(this, username);
  }
  
  @Override
  public void onModifyNameResult(boolean success, int errorCode, String tip)
  {
    // A result that arrives after the activity is no longer active is dropped, so nothing touches
    // its dialog or shows a toast.
    if (!isActive()) {
      return;
    }
    dismissProgressDialog();
    if (success)
    {
      loginEventHelper.onEvent(this, "register_finish");
      setResult(-1);
      finish();
      return;
    }
    // A non-empty server tip is shown as is; only an empty tip lets errorCode pick a local
    // message. For example, code 106 with an empty tip and username abc gives ss_username_exists
    // formatted with abc, and any unlisted code gives ss_modify_retry.
    if (android.text.TextUtils.isEmpty(tip)) {
      switch (errorCode)
      {
      default: 
        tip = getString(AppResources.StringRes.ss_modify_retry);
        break;
      case 114: 
        tip = getString(AppResources.StringRes.ss_username_pgc_dont_support);
        break;
      case 107: 
        tip = String.format(getString(AppResources.StringRes.ss_username_invalid), new Object[] { username });
        break;
      case 106: 
        tip = String.format(getString(AppResources.StringRes.ss_username_exists), new Object[] { username });
      }
    }
    com.bytedance.common.utility.UIUtils.displayToast(this, tip);
    // After any failure the input is refocused so the name can be edited and submitted again.
    focusNameInput();
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    if (!isActive()) {
      return;
    }
    // The progress dialog is dismissed for every message, including those that fall to the default
    // branch.
    dismissProgressDialog();
    switch (msg.what)
    {
    default: 
      return;
    // avatar upload succeeded
    case 1023: 
    {
      com.bytedance.common.utility.UIUtils.displayToast(this, AppResources.StringRes.account_upload_avatar_success);
      String avatarUrl;
      // A missing or non-String obj leaves avatarUrl null; the account URL is then left unchanged,
      // but the tip is still hidden and setImage still gets an Image built from null.
      if ((msg.obj instanceof String)) {
        avatarUrl = (String)msg.obj;
      } else {
        avatarUrl = null;
      }
      if (!StringUtils.isEmpty(avatarUrl)) {
        accountManager.setAvatarUrl(avatarUrl);
      }
      if (uploadImageTip != null) {
        uploadImageTip.setVisibility(8);
      }
      avatarImage.setImage(new Image(avatarUrl));
      return;
    }
    // avatar upload failed
    case 1024: 
      com.bytedance.common.utility.UIUtils.displayToast(this, AppResources.StringRes.account_upload_avatar_fail);
    }
  }
  
  @Override
  public void onPhotoSubmit()
  {
    // Covers the avatar upload; handleMessage dismisses it when either result message arrives.
    showProgressDialog();
  }
  
  @Override
  public void onDescSubmit(String desc) {}
  
  /**
   * The dialog is created once and reused. Calling again while it is showing does nothing, so
   * onPhotoSubmit and submitName can both call it.
   */
  private ProgressDialog showProgressDialog()
  {
    if (progressDialog == null)
    {
      AppData.getInstance();
      progressDialog = AppData.createProgressDialog(this);
      progressDialog.setCanceledOnTouchOutside(false);
    }
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
    return progressDialog;
  }
  
  private void dismissProgressDialog()
  {
    // These three checks let any callback call this even when no dialog was ever created or it has
    // already closed.
    if ((isActive()) && (progressDialog != null) && (progressDialog.isShowing())) {
      progressDialog.dismiss();
    }
  }
}
