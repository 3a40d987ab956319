/*
 * Runnable that holds an activity with an e-mail and password and, when run, passes them to its
 * openNewProfile to open the profile screen.
 */
package com.soltator.activities;

public final class OpenProfileRunnable
  implements Runnable
{
  public final String email;
  public final String password;
  public final CreateNewAccountActivity activity;

  public OpenProfileRunnable(CreateNewAccountActivity activity, String email, String password)
  {
    this.activity = activity;
    this.email = email;
    this.password = password;
  }
  
  @Override
  public final void run()
  {
    activity.openNewProfile(
      email, 
      password);
  }
}
