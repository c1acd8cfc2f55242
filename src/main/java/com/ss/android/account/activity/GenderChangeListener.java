/*
 * Writes the chosen gender to AccountManager: 1 for the male button and 2 for the female button.
 * Other ids are ignored, and the fragment's onStop sends the change to the server.
 */
package com.ss.android.account.activity;

import android.widget.RadioGroup;

import com.ss.android.account.R;

class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {

    final AccountSettingsFragment activity;

    GenderChangeListener(AccountSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.gender_male_button){
            activity.accountManager.setGender(1);

        }else if(checkedId == R.id.gender_famale_button){
            activity.accountManager.setGender(2);
        }
    }

}
