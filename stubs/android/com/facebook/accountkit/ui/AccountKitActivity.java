// Stand-in for Facebook Account Kit's login screen (a sign-in service that can't be had here): a
// phone number field and a button, built in code. A number becomes the current account; an empty
// one answers with an error; back answers cancelled.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;

import java.util.UUID;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
    public static final String RESULT_EXTRA = "account_kit_log_in_result";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText phone = new EditText(this);
        phone.setHint("Phone number");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button next = new Button(this);
        next.setText("Log in");
        layout.addView(phone);
        layout.addView(next);
        setContentView(layout);

        // The configuration extra is never read, and any non-empty number logs in at once with a
        // random token, whereas Account Kit first verifies the number with a code sent to it.
        next.setOnClickListener(v -> {
            String number = phone.getText().toString().trim();
            if (number.isEmpty()) {
                answer(RESULT_OK, new AccountKitLoginResult(null,
                        new AccountKitError(AccountKitError.Type.INVALID_PARAMETERS), false));
            } else {
                AccountKit.preferences(this).edit().putString(AccountKit.KEY_PHONE, number).commit();
                answer(RESULT_OK, new AccountKitLoginResult(UUID.randomUUID().toString(), null, false));
            }
        });
    }

    @Override
    public void onBackPressed() {
        answer(RESULT_CANCELED, new AccountKitLoginResult(null, null, true));
    }

    private void answer(int resultCode, AccountKitLoginResult result) {
        setResult(resultCode, new Intent().putExtra(RESULT_EXTRA, result));
        finish();
    }
}
