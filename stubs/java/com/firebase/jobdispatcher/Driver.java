// Stand-in for Firebase JobDispatcher (a job scheduling service, not rebuilt here): scheduling a job
// starts its JobService at once, with the job tag as the "tag" extra.
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);
}
