// Stand-in for datatransport's com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
// (the code reads a static int under R8's name c, which no release has; here c counts the jobs started).
// This class takes the place of the runtime's own and does its work: each scheduled job uploads the
// events of its backend and priority through the runtime's Uploader, then finishes.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.util.PriorityMapping;

public class JobInfoSchedulerService extends JobService {
    public static int c;

    @Override
    public boolean onStartJob(JobParameters params) {
        synchronized (JobInfoSchedulerService.class) {
            c++;
        }
        String backendName = params.getExtras().getString("backendName");
        String extras = params.getExtras().getString("extras");
        int priority = params.getExtras().getInt("priority");
        int attemptNumber = params.getExtras().getInt("attemptNumber");
        TransportRuntime.initialize(getApplicationContext());
        TransportContext.Builder transportContext = TransportContext.builder()
                .setBackendName(backendName)
                .setPriority(PriorityMapping.valueOf(priority));
        if (extras != null) {
            transportContext.setExtras(Base64.decode(extras, Base64.DEFAULT));
        }
        TransportRuntime.getInstance().getUploader()
                .upload(transportContext.build(), attemptNumber, () -> jobFinished(params, false));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
