/*
 * Runs the login screen: it wires the phone and password fields, the show-password checkbox and
 * the login, register and forgot links to a LoginPresenter, and carries out that presenter's view
 * calls. A text edit in either field asks the presenter whether to enable the login button, and a
 * tap hands the entered phone and password to onLogin. The activity also owns one MediaPlayer in
 * mMediaPlayer. playSound, pauseSound, stopSound, playContentUri and onStop all use it, and a
 * start sound plays when the screen is set up.
 */
package id.evvemex.android.feature.login;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.Intrinsics;

import id.evvemex.android.R;
import id.evvemex.android.base.BaseActivity;
import id.evvemex.android.feature.forgot.ForgotActivity;
import id.evvemex.android.feature.register.RegisterActivity;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.ui.ext.CustomExtKt;

import java.io.IOException;

public final class LoginActivity extends BaseActivity<LoginPresenter, LoginContract.View> implements LoginContract.View {

    /**
     * Null when no sound is loaded. onStop and stopSound release it and set it back to null, so
     * the next playSound builds a new player from R.raw.start instead of starting a released one.
     */
    private MediaPlayer mMediaPlayer;

    public int createLayout() {
        return R.layout.activity_login;
    }

    public LoginPresenter createPresenter() {
        // The activity is passed twice: once as the Context used for dialogs, strings and the REST
        // model, and once as the view the presenter calls back.
        return new LoginPresenter(this, this);
    }

    public void enableLoginBtn(boolean enable) {
        // The button is looked up on each call, and the presenter calls this after every text
        // change in either field.
        Button button = (MaterialButton) this.findViewById(R.id.btn_login);
        Intrinsics.checkNotNullExpressionValue(button, "btn_login");
        button.setEnabled(enable);
    }

    public final MediaPlayer getMMediaPlayer() {
        return this.mMediaPlayer;
    }

    public void onDestroy() {
        super.onDestroy();
        // getPresenter may return null, so the presenter, and through it the interactor, is told
        // to shut down only when one exists.
        LoginPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }

    }

    public void onStop() {
        super.onStop();
        // Releasing on stop frees the player when the screen leaves view. Because the field is
        // nulled, a later playSound creates a fresh player.
        if (this.mMediaPlayer != null) {
            Intrinsics.checkNotNull(this.mMediaPlayer);
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }

    }

    public void openForgotPage() {
        this.startActivity(new Intent(this, ForgotActivity.class));
    }

    public void openRegisterPage() {
        this.startActivity(new Intent(this, RegisterActivity.class));
    }

    public final void pauseSound() {
        if (this.mMediaPlayer != null) {
            MediaPlayer player = this.mMediaPlayer;
            Intrinsics.checkNotNull(player);
            // Only a playing player is paused. The instance is kept, so the else branch of
            // playSound can resume it with start.
            if (player.isPlaying()) {
                player = this.mMediaPlayer;
                if (player != null) {
                    player.pause();
                }
            }
        }

    }

    /**
     * The player made here replaces mMediaPlayer once it plays, so onStop, pauseSound and stopSound
     * reach it; one that fails to prepare is released at once.
     */
    public final void playContentUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");

        MediaPlayer player = new MediaPlayer();
        try {
            // If setDataSource or prepare throws IOException, the steps below are skipped, nothing
            // is stored and the previous player is left as it was.
            player.setDataSource(this.getApplication(), uri);
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());

            player.prepare();
            player.start();
            // The old player is stopped and released only after the new one has started; then the
            // field is overwritten with the new one.
            this.stopSound();
            this.mMediaPlayer = player;
        } catch (IOException e) {
            player.release();
        }

    }

    public void playSound() {
        // With no player yet, one is created from the bundled start sound and played once without
        // looping. Otherwise the existing player is started again, which resumes it after
        // pauseSound.
        if (this.mMediaPlayer == null) {
            this.mMediaPlayer = MediaPlayer.create(this, R.raw.start);
            this.mMediaPlayer.setLooping(false);
            MediaPlayer created = this.mMediaPlayer;
            Intrinsics.checkNotNull(created);
            created.start();
        } else {
            MediaPlayer existing = this.mMediaPlayer;
            Intrinsics.checkNotNull(existing);
            existing.start();
        }

    }

    public final void setMMediaPlayer(MediaPlayer mediaPlayer) {
        this.mMediaPlayer = mediaPlayer;
    }

    public void showLoginSuccess() {
        this.restartMainActivity();
    }

    public void showMessage(int code, String message) {
        // The loading dialog is hidden first, then one case is picked by code. User-not-found
        // restarts this login screen, and the maintenance and update-app codes open their screens.
        // Any other code shows message as a toast. For example, an unmatched code with a null
        // message only hides the dialog.
        this.hideLoadingDialog();
        RestException.Companion companion = RestException.Companion;
        if (code == companion.getCODE_USER_NOT_FOUND()) {
            this.restartLoginActivity();
        } else if (code == companion.getCODE_MAINTENANCE()) {
            this.openMaintenanceActivity();
        } else if (code == companion.getCODE_UPDATE_APP()) {
            this.openUpdateActivity();
        } else if (message != null) {
            CustomExtKt.toast(this, this, message);
        }

    }

    public void startingUpActivity(Bundle bundle) {
        // Order matters here. Listeners are wired before the presenter runs onViewCreated, which
        // clears the stored session and requests the device token, and the start sound plays last.
        this.renderView();
        LoginPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }

        this.playSound();
    }

    public final void stopSound() {
        if (this.mMediaPlayer != null) {
            MediaPlayer player = this.mMediaPlayer;
            Intrinsics.checkNotNull(player);
            player.stop();
            player = this.mMediaPlayer;
            Intrinsics.checkNotNull(player);
            player.release();
            this.mMediaPlayer = null;
        }

    }

    private final void renderView() {
        ((CheckBox) this.findViewById(R.id.btn_password))
           .setOnCheckedChangeListener(new OnCheckedChangeListener() {
              public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                 // Checked shows the password as plain text; unchecked masks it again.
                 if (isChecked) {
                    EditText passwordText = (EditText) LoginActivity.this.findViewById(R.id.et_password);
                    Intrinsics.checkNotNullExpressionValue(passwordText, "et_password");
                    passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                 } else {
                    EditText passwordText = (EditText) LoginActivity.this.findViewById(R.id.et_password);
                    Intrinsics.checkNotNullExpressionValue(passwordText, "et_password");
                    passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                 }

              }
           });
        // Either field's change re-checks both, so the button is enabled only for a valid phone and a
        // password of 6 or more.
        TextWatcher loginCheck = new TextWatcher() {
           public void beforeTextChanged(CharSequence text, int start, int count, int after) {
           }

           public void onTextChanged(CharSequence text, int start, int before, int count) {
           }

           public void afterTextChanged(Editable text) {
              LoginPresenter presenter = LoginActivity.this.getPresenter();
              if (presenter != null) {
                 presenter.onBtnLoginCheck(((EditText) LoginActivity.this.findViewById(R.id.et_email)).getText().toString(),
                    ((EditText) LoginActivity.this.findViewById(R.id.et_password)).getText().toString());
              }
           }
        };
        ((EditText) this.findViewById(R.id.et_email)).addTextChangedListener(loginCheck);
        ((EditText) this.findViewById(R.id.et_password)).addTextChangedListener(loginCheck);
        ((MaterialButton) this.findViewById(R.id.btn_login))
           .setOnClickListener(new OnClickListener() {
              public final void onClick(View view) {
                 EditText input = (EditText) LoginActivity.this.findViewById(R.id.et_email);
                 Intrinsics.checkNotNullExpressionValue(input, "et_email");
                 // Both values are passed unchanged. Validation and error dialogs happen in the
                 // presenter's onLogin, not here.
                 String email = input.getText().toString();
                 input = (EditText) LoginActivity.this.findViewById(R.id.et_password);
                 Intrinsics.checkNotNullExpressionValue(input, "et_password");
                 String password = input.getText().toString();
                 LoginPresenter presenter = LoginActivity.this.getPresenter();
                 if (presenter != null) {
                    presenter.onLogin(email, password);
                 }

              }
           });
        ((LinearLayout) this.findViewById(R.id.btn_register))
           .setOnClickListener(new OnClickListener() {
              public final void onClick(View view) {
                 LoginActivity.this.openRegisterPage();
              }
           });
        ((TextView) this.findViewById(R.id.btn_forgot)).setOnClickListener(new OnClickListener() {
           public final void onClick(View view) {
              LoginActivity.this.openForgotPage();
           }
        });
    }
}
