package app.ui;

import androidx.appcompat.app.AppCompatActivity;

import app.ui2.LogoutTask;

/**
 * Base of the screens that switch or reset the signed-in account. A LogoutTask started by such a
 * screen reports its start and end to it.
 */
public abstract class AccountChangePresenter extends AppCompatActivity implements LogoutTask.LogoutListener {
}
