/*
 * Runs DrmManager.initializeWasabi on an AsyncTask background thread; an ErrorCodeException is
 * only logged, so the caller learns nothing of success or failure.
 */
package com.brentvatne.drm.b;

import android.os.AsyncTask;
import android.util.Log;

import com.quasaza.wasabi.ErrorCodeException;

import e.e.b.DrmManager;

public class InitWasabiTask extends AsyncTask<Void, Void, Void>
{
  private final DrmManager rgDrm;

  public InitWasabiTask(final DrmManager rgDrm)
  {
    this.rgDrm = rgDrm;
  }

  @Override
  protected Void doInBackground(final Void... params)
  {
    try
    {
      this.rgDrm.initializeWasabi();
    }
    catch (ErrorCodeException e)
    {
      Log.e("InitWasabiTask", "Wasabi initialization failed", e);
    }
    return null;
  }
}
