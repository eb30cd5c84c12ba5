// Stand-in for Firebase JobDispatcher (a job scheduling service, not rebuilt here): scheduling a job
// starts its JobService at once, with the job tag as the "tag" extra.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // false means no work is left running, so the service stops.
        if (!onStartJob(new JobParameters(intent.getStringExtra("tag")))) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
