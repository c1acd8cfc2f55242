/*
 * Presents the kid profile form, with nickname, gender and birth date, inflated into this frame
 * and preloaded from AppSettings. Gender taps are stored in AppSettings at once. The nickname and
 * birth date stay in the views until saveInfo, which stores them and posts any birth or gender
 * fields as JSON through KidInfoRequestHandler. The birth date lives as yyyy-MM-dd text in
 * birthText: BirthDateListener writes it there, and it is parsed back to local-midnight
 * milliseconds. setAttachedActivity must be called before the birth field is first tapped.
 */
package com.ss.android.kids.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.util.json.JsonUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class KidInfoViewGroup extends FrameLayout implements View.OnClickListener {

    /**
     * JSON keys for the upload body.
     */
    private static String KEY_BIRTH = "birth";
    private static String KEY_GENDER = "gender";
    /**
     * Gender codes are stored in AppSettings and sent as strings. GENDER_NONE means no choice, and
     * it is left out of uploads.
     */
    private static int GENDER_NONE = 0;
    private static int GENDER_BOY = 1;
    private static int GENDER_GIRL = 2;
    /**
     * Used as the earliest selectable date in the picker, not as a prefilled value.
     */
    private static String DEFAULT_BIRTH_DATE = "1997-01-01";
    private EditText nickInput;
    private ImageView boyIcon;
    private ImageView girlIcon;
    /**
     * Package-visible so that BirthDateListener can write the picked date.
     */
    TextView birthText;
    private ImageView birthNarrowIcon;
    private View boyContainer;
    private View girlContainer;
    private KidInfoRequestHandler requestSender;
    /**
     * Read by the nickname listeners to restore fullscreen, and used as the owner of the date
     * picker dialog.
     */
    Activity activity;
    /**
     * Created lazily on the first birth tap and then reused, so its bounds and starting date are
     * fixed at that moment.
     */
    private DatePickerDialog datePickerDialog;
    private DatePickerDialog.OnDateSetListener dateSetListener = new BirthDateListener(this);


    public KidInfoViewGroup(Context context) {
        super(context);
        initViews();
    }

    public KidInfoViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates with this view as the parent, so the children are attached and the findViewById
        // calls below can find them.
        inflate(getContext(), AppResources.LayoutRes.kid_info_layout, this);
        nickInput = (EditText) findViewById(AppResources.IdRes.kid_info_nick_input);
        boyIcon = (ImageView) findViewById(AppResources.IdRes.kid_info_boy);
        girlIcon = (ImageView) findViewById(AppResources.IdRes.kid_info_girl);
        birthText = (TextView) findViewById(AppResources.IdRes.kid_info_birth);
        birthNarrowIcon = (ImageView) findViewById(AppResources.IdRes.kid_info_birth_narrow);
        boyContainer = findViewById(AppResources.IdRes.kid_info_boy_container);
        girlContainer = findViewById(AppResources.IdRes.kid_info_girl_container);

        boyContainer.setOnClickListener(this);
        girlContainer.setOnClickListener(this);
        nickInput.setOnClickListener(this);
        birthText.setOnClickListener(this);
        birthNarrowIcon.setOnClickListener(this);
        // Taps on empty areas of the form also reach onClick, which hides the nickname cursor and
        // drops its focus.
        setOnClickListener(this);
        nickInput.setOnFocusChangeListener(new NickFocusListener(this));
        nickInput.setOnEditorActionListener(new NickEditorActionListener(this));
        // Runs after the views are found, because it writes into them. The request sender is
        // created afterwards and is only used by saveInfo.
        refreshFromStorage();
        requestSender = new KidInfoRequestHandler(getContext());

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every tap except one on the nickname field hides its cursor and clears its focus. Losing
        // focus then lets NickFocusListener restore fullscreen.
        boolean useNickInput = false;
        if (id == AppResources.IdRes.kid_info_girl_container) {
            AppSettings.getInstance().gender.set(GENDER_GIRL);
            girlIcon.setImageResource(AppResources.DrawableRes.kid_ok);
            boyIcon.setImageResource(AppResources.ImageRes.transparent);
        } else if (id == AppResources.IdRes.kid_info_boy_container) {
            AppSettings.getInstance().gender.set(GENDER_BOY);
            girlIcon.setImageResource(AppResources.ImageRes.transparent);
            boyIcon.setImageResource(AppResources.DrawableRes.kid_ok);
        } else if (id == AppResources.IdRes.kid_info_nick_input) {
            useNickInput = true;
        } else if (id == AppResources.IdRes.kid_info_birth || id ==
                AppResources.IdRes.kid_info_birth_narrow) {
            // The picker ranges from 1997-01-01 at local midnight to now. Its starting date comes
            // from storage, or is today when nothing is stored.
            if (datePickerDialog == null) {
                datePickerDialog = createDatePicker();
                DatePicker datePicker = datePickerDialog.getDatePicker();
                datePicker.setMinDate(parseDateToMillis(DEFAULT_BIRTH_DATE));
                datePicker.setMaxDate(System.currentTimeMillis());
            }

            datePickerDialog.show();
        }
        nickInput.setCursorVisible(useNickInput);
        if (!useNickInput) {
            nickInput.clearFocus();
        }
    }

    /**
     * Unset values leave the views as they are: an empty nickname keeps the layout's text, gender
     * 0 shows neither check mark, and birth date 0 shows an empty field.
     */
    private void refreshFromStorage() {
        String nickName = AppSettings.getInstance().nickname.get();
        int gender = (int) AppSettings.getInstance().gender.get();

        if (!TextUtils.isEmpty(nickName)) {
            nickInput.setText(nickName);
        }
        if (gender == GENDER_GIRL) {
            girlIcon.setImageResource(AppResources.DrawableRes.kid_ok);
            boyIcon.setImageResource(AppResources.ImageRes.transparent);
        } else if (gender == GENDER_BOY) {
            girlIcon.setImageResource(AppResources.ImageRes.transparent);
            boyIcon.setImageResource(AppResources.DrawableRes.kid_ok);
        }

        long birthDate = (long) AppSettings.getInstance().birthDate.get();
        String birthDateString = "";
        // Stored millis for local midnight of 2010-03-05 give the parts {2010, 2, 5}. The month is
        // zero-based, so adding 1 prints 2010-03-05.
        if (birthDate != 0) {
            int[] birthDates = getBirthDateParts();
            birthDateString = String.format("%d-%02d-%02d", birthDates[0], (birthDates[1] + 1), birthDates[2]);
        }
        birthText.setText(birthDateString);
    }

    /**
     * The nickname is stored locally only and is never put into the upload.
     */
    public void saveInfo() {
        String nickName = nickInput.getText().toString();
        String birthDate = birthText.getText().toString();
        AppSettings.getInstance().nickname.set(nickName);
        JSONObject dataObj = new JSONObject();
        if (!TextUtils.isEmpty(birthDate)) {
            // The text converts to local midnight, so saving an unchanged date again stores the
            // same value.
            long birthDateMills = parseDateToMillis(birthDate);
            AppSettings.getInstance().birthDate.set(birthDateMills);
            // Sent in whole seconds: integer division turns 1262304000123 ms into "1262304000".
            JsonUtils.append(dataObj, KEY_BIRTH, String.valueOf(birthDateMills / 1000));
        }
        // Gender is read back from storage, where onClick already put it, not from the icons.
        int gender = (int) AppSettings.getInstance().gender.get();
        if (gender != GENDER_NONE) {
            JsonUtils.append(dataObj, KEY_GENDER, String.valueOf(gender));
        }
        // Nothing is sent when neither birth date nor gender is set. Otherwise, type 0 sends to
        // the user info endpoint.
        if (dataObj.length() >= 1) {
            Logger.d("KidInfoViewGroup", dataObj.toString());
            requestSender.sendInfo(dataObj, 0);
        }
    }

    public void setAttachedActivity(Activity activity) {
        this.activity = activity;
    }

    private DatePickerDialog createDatePicker() {
        int[] birthDates = getBirthDateParts();
        // Passes the zero-based month straight through, which matches DatePickerDialog's month
        // convention. activity must be non-null here.
        DatePickerDialog datePicker = new DatePickerDialog(activity, dateSetListener,
                birthDates[0], birthDates[1], birthDates[2]);
        return datePicker;
    }

    /**
     * Turns yyyy-MM-dd into local-midnight millis. If a part is not numeric, the stack trace is
     * printed and that part and the parts after it stay 0. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    private long parseDateToMillis(String date) {

        Calendar calendar = Calendar.getInstance();

        String[] dateArray = date.split("-");
        int y = 0, m = 0, d = 0;
        try {
            y = Integer.parseInt(dateArray[0]);
            m = Integer.parseInt(dateArray[1]) - 1;
            d = Integer.parseInt(dateArray[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.YEAR, y);
        calendar.set(Calendar.MONTH, m);
        calendar.set(Calendar.DATE, d);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    private int[] getBirthDateParts() {
        long date = (long) AppSettings.getInstance().birthDate.get();

        Calendar calendar = Calendar.getInstance();
        // A stored 0 means unset, so the calendar keeps the current time and today's date is
        // returned.
        if (date != 0) {
            calendar.setTime(new Date(date));
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The month is zero-based (January is 0), as Calendar returns it.
        int[] dateParts = new int[]{year, month, day};
        return dateParts;
    }
}
